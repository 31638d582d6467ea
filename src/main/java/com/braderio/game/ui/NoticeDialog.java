/*
 * Turns RateDialog into a notice with no title, whose negative button reads cancel and only closes
 * it. A static flag records whether one is on screen.
 */
package com.braderio.game.ui;

import android.app.Activity;

/**
 * The rating request that RatePrompter shows: RateDialog's store button, with cancel in place of
 * Quit. showing is true from show until dismiss.
 */
public class NoticeDialog extends RateDialog {

    /**
     * Static, so one flag is shared by every instance; tests also write it directly.
     */
    public static boolean showing;

    public NoticeDialog(Activity activity) {
        super(activity);

        setTitle(null);

        setLeftButton(android.R.string.cancel, null);
    }

    @Override
    public void show() {
        super.show();

        showing = true;
    }

    @Override
    public void dismiss() {
        showing = false;

        super.dismiss();
    }
}
