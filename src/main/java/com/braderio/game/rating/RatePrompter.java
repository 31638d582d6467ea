/*
 * Decides when to ask the player to rate the app, keeping its state in the
 * WALLF_PREFERENCE_SERVICE preferences. scheduleHomeCheck runs on pause and, a second later, sets
 * KEY_SHOW_GOTO_COMMENT_DLG if the home launcher is on top; markGotoCommentDialog sets the same
 * flag directly. resumeAndPrompt counts each resume in KEY_REMAIN_NO_COMMENT_COUNT. When canPrompt
 * passes and the flag is set, it schedules a NoticeDialog and clears the flag. KEY_IS_COMMENTED
 * turns prompting off.
 */
package com.braderio.game.rating;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.braderio.game.ui.NoticeDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class RatePrompter<T extends Activity> {

    private WeakReference<T> activityRef;

    /**
     * Set by scheduleHomeCheck and cleared by resumeAndPrompt; the delayed dialog task reads it so
     * that no dialog appears while the activity is paused.
     */
    private boolean paused;

    /**
     * Milliseconds between resumeAndPrompt and the dialog task.
     */
    private final int delay = 3000;

    public RatePrompter(T activity) {
        activityRef = new WeakReference(activity);
    }

    /**
     * True only when the user has not commented and at least two resumes were counted. Any int % 1
     * is 0, so a count of 2 gives 0 and a count of 7 gives 5, and both pass.
     */
    public boolean canPrompt() {
        PreferenceService prefService = (PreferenceService)
                ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

        boolean isCommented = prefService.getBoolean("KEY_IS_COMMENTED");

        int revisitCount = prefService.getInt("KEY_REMAIN_NO_COMMENT_COUNT", 0);

        if (!isCommented && revisitCount >= 2) {

            revisitCount -= 2;

            return (revisitCount % 1) == 0;
        }

        return false;
    }

    public void scheduleHomeCheck() {

        // Set before the canPrompt check, so a dialog task that resumeAndPrompt already scheduled
        // is skipped on every pause, even when prompting is off.
        paused = true;

        if (!canPrompt()) {
            return;
        }

        ActivityManager activityManager = (ActivityManager)
                activityRef.get().getSystemService(Context.ACTIVITY_SERVICE);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo res = activityRef.get().getPackageManager().resolveActivity(i,
                PackageManager.MATCH_DEFAULT_ONLY);

        final String homePackage = res.activityInfo.packageName;

        Handler handler = new Handler(Looper.getMainLooper());

        // If the launcher is on top a second later, the user left the app: show the comment dialog next time
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                try {
                    // getRunningTasks(1) returns at most the top task. An exception in this check
                    // is treated like finding the launcher on top and also sets the flag.
                    List< ActivityManager.RunningTaskInfo > tasksInfo = activityManager.getRunningTasks(1);

                    if(tasksInfo != null && tasksInfo.size() > 0) {

                        String topPackage = tasksInfo.get(0).topActivity.getPackageName();

                        if (topPackage.equals(homePackage)) {

                            PreferenceService service = (PreferenceService)
                                    ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

                            service.putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
                        }
                    }

                } catch (Exception ex) {

                    PreferenceService service = (PreferenceService)
                            ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

                    service.putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
                }
            }
        }, 1000);
    }

    public void markGotoCommentDialog() {

        PreferenceService service = (PreferenceService)
                ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

        service.putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
    }

    public void resumeAndPrompt() {
        paused = false;

        PreferenceService prefService = (PreferenceService)
                ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");

        // Each resume adds one: the first resume gives 1 and canPrompt fails, and the second gives
        // 2 and canPrompt passes.
        int counter = prefService.getInt("KEY_REMAIN_NO_COMMENT_COUNT", 0);

        counter++;

        prefService.putInt("KEY_REMAIN_NO_COMMENT_COUNT", counter);

        if (canPrompt() && prefService.getBoolean("KEY_SHOW_GOTO_COMMENT_DLG")) {

            Runnable rateDialogTask = new Runnable() {
                @Override
                public void run() {
                    Activity activity = activityRef.get();

                    // Rechecked when the task runs, because during the 3000 ms the activity may
                    // have been collected, paused again, or another NoticeDialog may be showing.
                    if (activity == null || paused || NoticeDialog.showing) {
                        return;
                    }

                    NoticeDialog dlg = new NoticeDialog(activity);

                    dlg.setCancelable(false);
                    dlg.show();
                }
            };

            ServiceLocator.getScheduler().schedule(rateDialogTask, delay);

            // Cleared at once rather than when the dialog shows, so one flag leads to at most one
            // scheduled dialog.
            prefService.putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", false);
        }

    }

}
