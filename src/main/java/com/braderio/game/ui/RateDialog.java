/*
 * Exit dialog that also asks the user to rate the app: the left button finishes the activity, and
 * the right button opens the app's own store listing and then sets KEY_IS_COMMENTED.
 */
package com.braderio.game.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.braderio.game.matchstickcs.R;
import com.braderio.game.rating.MarketLauncher;

public class RateDialog extends BaseDialog {

    private Activity activity;

    public RateDialog(Activity activity) {
        super(activity);

        this.activity = activity;

        setTitle(R.string.sure_exit_app);

        setMessage(R.string.dlg_rate_notification);
        setImage(R.drawable.five_star);

        setLeftButton(R.string.label_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                RateDialog.this.activity.finish();
            }
        });

        setRightButton(R.string.goto_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                openStore();

                PreferenceService prefService = (PreferenceService)
                        ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

                // Set right after the store opens; once it is set, RatePrompter.canPrompt returns
                // false and GameActivity.unlockLevel unlocks levels without its review dialog.
                prefService.putBoolean("KEY_IS_COMMENTED", true);
            }
        });
    }

    private void openStore() {

        MarketLauncher.openOwnStoreListing(activity);
    }

}
