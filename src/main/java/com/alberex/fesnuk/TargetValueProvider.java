package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class TargetValueProvider implements Function0 {
    public final int kind;
    public final User target;
    public final MainActivity activity;

    /**
     * The two constructors differ only in parameter order and store the same fields. Kind is
     * always passed in, so either one can build any variant.
     */
    public TargetValueProvider(User user, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.target = user;
        this.activity = mainActivity;
    }

    public TargetValueProvider(MainActivity mainActivity, User user, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = user;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        User user = this.target;
        MainActivity mainActivity = this.activity;
        // Kinds 0 through 13 each map to one call below. Kind 14 and every out-of-range value
        // reach te, so a wrong kind is never reported.
        switch (kind) {
            case 0:
                return MainActivity.Sb(mainActivity, user);
            case 1:
                return MainActivity.F4(mainActivity, user);
            case 2:
                return MainActivity.d(mainActivity, user);
            case 3:
                return MainActivity.gf(mainActivity, user);
            case 4:
                return MainActivity.u(mainActivity, user);
            case 5:
                return MainActivity.Ld(mainActivity, user);
            case 6:
                return MainActivity.wa(mainActivity, user);
            case 7:
                return MainActivity.L2(mainActivity, user);
            case 8:
                return MainActivity.C9(mainActivity, user);
            case 9:
                return MainActivity.V5(mainActivity, user);
            case 10:
                return MainActivity.Y5(mainActivity, user);
            case 11:
                return MainActivity.Fb(mainActivity, user);
            case 12:
                return MainActivity.nb(mainActivity, user);
            case 13:
                return MainActivity.n7(mainActivity, user);
            default:
                return MainActivity.te(mainActivity, user);
        }
    }
}
