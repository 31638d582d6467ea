/*
 * Asks the user to confirm leaving the app: the right button finishes the activity given to the
 * constructor, and the left button's listener does nothing.
 */
package com.braderio.game.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.braderio.game.matchstickcs.R;

public class ExitDialog extends BaseDialog {

    /**
     * Kept so that the quit listener can finish this activity.
     */
    private Activity activity;

    public ExitDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        setTitle(R.string.sure_exit_app);

        setRightButton(R.string.label_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ExitDialog.this.activity.finish();
            }
        });

        setLeftButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }
}
