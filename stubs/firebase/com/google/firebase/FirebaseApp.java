// Stand-in for the Firebase SDK (a push service that can't be had here): keeps the initialised apps
// in this process; a second default app throws as the real one does.
package com.google.firebase;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    private static final List<FirebaseApp> APPS = new ArrayList<>();
    private final FirebaseOptions options;

    private FirebaseApp(FirebaseOptions options) { this.options = options; }

    public static synchronized List<FirebaseApp> getApps(Context ctx) { return new ArrayList<>(APPS); }

    public static synchronized FirebaseApp initializeApp(Context ctx, FirebaseOptions options) {
        if (!APPS.isEmpty()) throw new IllegalStateException("FirebaseApp [DEFAULT] already exists");
        FirebaseApp app = new FirebaseApp(options);
        APPS.add(app);
        return app;
    }
}
