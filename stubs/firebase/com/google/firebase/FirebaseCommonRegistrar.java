// Stand-in for the Firebase SDK: the version extractors that com.google.firebase.c selects, read from the Context.
package com.google.firebase;

import android.content.Context;
import android.content.pm.PackageManager;

public final class FirebaseCommonRegistrar {
    /** The installer package, or "" when unknown. */
    public static String a(Context ctx) {
        try {
            String installer = ctx.getPackageManager().getInstallerPackageName(ctx.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) { return ""; }
    }
    /** The target SDK version. */
    public static String b(Context ctx) { return String.valueOf(ctx.getApplicationInfo().targetSdkVersion); }
    /** The minimum SDK version. */
    public static String c(Context ctx) { return String.valueOf(ctx.getApplicationInfo().minSdkVersion); }
    /** The device kind: "watch", "tv", "auto" or "". */
    public static String d(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) return "watch";
        if (pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) return "tv";
        if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) return "auto";
        return "";
    }
}
