/*
 * Turns a dialog button press into a call on MainActivity for one Report. The constructor fixes a
 * kind, and onClick switches on it to pick a static handler. The activity, the report, the
 * callback and the dialog's own arguments are passed through unchanged. Nothing here runs the
 * callback; it is handed to the chosen handler.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Function0 callback;
    public final Report target;

    /**
     * This constructor fixes kind 0 (resolveReport). The four-argument one accepts any kind: 1 selects dismissReport and
     * all others select closeReportDialog.
     */
    public ConfirmDialogListener(Report report, MainActivity mainActivity, Function0 callback) {
        this.kind = 0;
        this.target = report;
        this.activity = mainActivity;
        this.callback = callback;
    }

    public ConfirmDialogListener(MainActivity mainActivity, Report report, Function0 callback, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = report;
        this.callback = callback;
    }

    /**
     * The fields are final and set only in the constructors, so the handler an instance calls
     * never changes after it is built.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        Function0 callback = this.callback;
        Report report = this.target;
        switch (kind) {
            case 0:
                MainActivity.resolveReport(mainActivity, report, callback, dialogInterface, which);
                return;
            case 1:
                MainActivity.dismissReport(mainActivity, report, callback, dialogInterface, which);
                return;
            default:
                MainActivity.closeReportDialog(mainActivity, report, callback, dialogInterface, which);
                return;
        }
    }
}
