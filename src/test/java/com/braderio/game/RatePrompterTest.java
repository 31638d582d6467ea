/*
 * Checks when GameActivity shows the NoticeDialog rating prompt. Leaving to the home screen sets
 * KEY_SHOW_GOTO_COMMENT_DLG one second after the pause. A resume with that flag set shows the
 * prompt three seconds later. No prompt appears if the activity is paused again first, if a notice
 * is already showing or if the player has commented. Start's helpers register a launcher and put
 * it on top to play the user pressing home.
 */
package com.braderio.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.braderio.game.ui.GameActivity;
import com.braderio.game.ui.NoticeDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt that RatePrompter shows as GameActivity is paused and resumed. */
@RunWith(RobolectricTestRunner.class)
public class RatePrompterTest {
    private ActivityController<GameActivity> controller;

    @Before
    public void start() {
        // The launcher is registered before setup, so the home screen app already resolves when
        // the activity starts.
        Start.addLauncher(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(GameActivity.class).setup();
    }

    @After
    public void closeNotice() {
        // showing is static and one test sets it directly, so it is cleared after each test.
        NoticeDialog.showing = false;
    }

    private PreferenceService preferences() {
        return (PreferenceService) ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");
    }

    private void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void promptFollowsALeaveToTheHomeScreenFromTheSecondVisit() {
        // The first leave to the home screen is followed by a resume with no prompt.
        Start.launcherOnTop(controller.get());
        controller.pause();
        idleFor(1000);
        controller.resume();
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());

        // The second leave to the home screen sets the flag one second after the pause.
        controller.pause();
        idleFor(1000);
        assertTrue(preferences().getBoolean("KEY_SHOW_GOTO_COMMENT_DLG"));
        controller.resume();
        // The prompt appears exactly 3000 ms after resume: nothing at 2900 ms, shown at 3000 ms.
        // Showing it clears the flag.
        idleFor(2900);
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing() && NoticeDialog.showing);
        assertFalse(preferences().getBoolean("KEY_SHOW_GOTO_COMMENT_DLG"));

        // Cancel only closes the prompt and clears showing; the game keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || NoticeDialog.showing);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void homeCheckArmsNothingWhileTheGameStaysOnTop() {
        // Without launcherOnTop the game still counts as the top task, so no pause sets the flag.
        controller.pause().resume().pause();
        idleFor(1000);
        assertFalse(preferences().getBoolean("KEY_SHOW_GOTO_COMMENT_DLG"));
    }

    @Test
    public void armedPromptIsDroppedWhenPausedCommentedOrShowing() {
        preferences().putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
        // The activity is paused again one second after resume, before the three seconds pass, so
        // the pending prompt is dropped.
        controller.pause().resume();
        idleFor(1000);
        controller.pause();
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());

        // A notice that is already showing blocks a second one.
        NoticeDialog.showing = true;
        preferences().putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
        controller.resume();
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());

        // A commented player gets no prompt, and the flag is left set rather than cleared.
        preferences().putBoolean("KEY_IS_COMMENTED", true);
        preferences().putBoolean("KEY_SHOW_GOTO_COMMENT_DLG", true);
        NoticeDialog.showing = false;
        controller.pause().resume();
        idleFor(3000);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(preferences().getBoolean("KEY_SHOW_GOTO_COMMENT_DLG"));
    }
}
