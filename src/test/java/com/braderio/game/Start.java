/*
 * Runs as a JUnit test under Robolectric and replays a scripted session. Each command is either
 * played as a user action or passed to CCallService, and then one frame of looper time passes. Log
 * lines go to standard output as they happen. At the end it prints the view tree, any dialog still
 * showing, whether the activity finishes, the latest toast and every started activity, and it
 * builds any started TwitterShareActivity so its screen can be printed too. addLauncher and
 * launcherOnTop are also used by RatePrompterTest.
 */
package com.braderio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appframework.core.ServiceLocator;
import com.braderio.game.service.CCallService;
import com.braderio.game.ui.GameActivity;
import com.braderio.game.ui.TwitterShareActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game host as Android would and hands it the commands of -Dcommands (separated by ';')
 * as the native game would, then prints the screen. A few commands play the user instead: "wait MS",
 * "back", "home" (to the launcher), "resume", "tap facebook|twitter|googleplus" and "tap TEXT" (a
 * dialog's button).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * One package is shared by addLauncher and launcherOnTop, so the top task matches the
     * registered home app.
     */
    static final String LAUNCHER = "com.example.launcher";
    /**
     * Milliseconds of looper time in one simulated frame, about one frame at 60 per second.
     */
    static final long FRAME = 17;

    @Test
    public void start() {
        // Logs recorded before the stream is attached are printed first, so nothing from test
        // startup is lost.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("CCallService", Log.DEBUG);
        // Time moves only as the commands say, so animations run at their own pace.
        ShadowChoreographer.setPaused(true);
        addLauncher(RuntimeEnvironment.getApplication());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        CCallService game = (CCallService) ServiceLocator.getService("CCALL_SERVICE");
        // An unset property gives an empty string, and empty pieces, such as after a trailing ';',
        // are skipped.
        for (String command : System.getProperty("commands", "").split(";")) {
            command = command.trim();
            if (command.isEmpty()) {
                continue;
            }
            System.out.println("> " + command);
            if (command.startsWith("wait ")) {
                // Waits in frame-sized steps. Counting the frame added after every command, the
                // total is the wait rounded up to whole frames, at least one: "wait 100" runs 5
                // steps (85 ms) plus one frame, 102 ms in all. A non-numeric wait throws
                // NumberFormatException.
                for (long waited = FRAME; waited < Long.parseLong(command.substring(5)); waited += FRAME) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
                }
            } else if (command.equals("back")) {
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (command.equals("home")) {
                // The launcher is put on top before the pause, so code that checks the top task
                // while pausing sees the home screen.
                launcherOnTop(activity);
                controller.pause();
            } else if (command.equals("resume")) {
                controller.resume();
            } else if (command.startsWith("tap ")) {
                tap(activity, command.substring(4));
            } else {
                // Anything else, including unknown words, goes to the game host as a call from the
                // game would.
                game.handleCommand(command);
            }
            // One frame passes, as between two of the game's calls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        }
        shadowOf(activity.getWindow().getDecorView()).dump();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is dumped, and only while it still shows.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            shadowOf(dialog.getWindow().getDecorView()).dump();
        }
        if (activity.isFinishing()) {
            System.out.println("GameActivity finishes");
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Intent> started = new ArrayList<Intent>();
        // getNextStartedActivity hands intents back newest first, so inserting each one at the
        // front prints them in the order they were started.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent intent : started) {
            System.out.println("started: " + intent.toUri(0));
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(TwitterShareActivity.class.getName())) {
                shadowOf(Robolectric.buildActivity(TwitterShareActivity.class, intent).setup().get().getWindow().getDecorView()).dump();
            }
        }
    }

    /** Registers a home screen app, as every device has one. */
    static void addLauncher(Context context) {
        // Resolves the home intent to LAUNCHER, so code that looks up the home app finds one.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = LAUNCHER;
        home.activityInfo.name = "Launcher";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
    }

    /** Makes the home screen the top task, as when the user presses home. */
    static void launcherOnTop(Context context) {
        // Replaces the whole task list with one task whose top activity is the launcher.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(LAUNCHER, "Launcher");
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private static void tap(GameActivity activity, String name) {
        // Share names map, in order, to frame children 2, 3 and 4.
        String[] shareButtons = {"facebook", "twitter", "googleplus"};
        for (int i = 0; i < shareButtons.length; i++) {
            if (shareButtons[i].equals(name)) {
                activity.getActivityFrame().getChildAt(2 + i).performClick();
                return;
            }
        }
        // Any other name is looked for as text in the latest dialog, if it still shows. tap does
        // not idle; the frame after the command runs any posted work.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), name) : null;
        if (button == null) {
            System.out.println("nothing to tap: " + name);
        } else {
            button.performClick();
        }
    }

    private static View find(View view, String text) {
        // Searches depth-first, parent before children, ignoring case, and the first match wins;
        // "ok" finds a button labelled OK.
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
