/*
 * Drives GameActivity under Robolectric in three ways: it feeds string commands into the
 * CCallService registered with ServiceLocator, presses back and clicks views. It then checks the
 * frame's overlays, dialogs, saved preferences, started intents and log output. Each test builds a
 * fresh activity. The helpers run the main looper after every command so posted work takes effect.
 * They address the activity frame's children by position: 0 is the count-down, 1 the kill message,
 * 2 to 4 the share buttons and 5 the ad container.
 */
package com.braderio.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.braderio.game.matchstickcs.R;
import com.braderio.game.service.AdService;
import com.braderio.game.service.CCallService;
import com.braderio.game.ui.ExitDialog;
import com.braderio.game.ui.GameActivity;
import com.braderio.game.ui.TwitterShareActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's commands and the player's taps, through GameApp and GameActivity as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private FrameLayout frame;
    private float density;

    @Before
    public void start() {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // services are registered and the overlays laid out before each test body runs.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        frame = activity.getActivityFrame();
        // Converts the dp values used in commands into the pixel values asserted; for example, at
        // density 2 a margin of 200 becomes 400.
        density = activity.getResources().getDisplayMetrics().density;
    }

    private void send(String command) {
        ((CCallService) ServiceLocator.getService("CCALL_SERVICE")).handleCommand(command);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PreferenceService preferences() {
        return (PreferenceService) ServiceLocator.getService("WALLF_PREFERENCE_SERVICE");
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Returns, in order, every message recorded under the tag so far, so assertions see
        // everything logged since the test began.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> gameReceived() {
        // Messages the host sends back to the game appear under this tag as "game receives: ...".
        return logs("ccalljava");
    }

    private View countDown() {
        return frame.getChildAt(0);
    }

    private TextView message() {
        return (TextView) frame.getChildAt(1);
    }

    private FrameLayout adContainer() {
        return (FrameLayout) frame.getChildAt(5);
    }

    private void pressBack() {
        // Back is acted on at key up after a tracked key down, so both events are dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStartedUrl() {
        // Takes the most recent started-activity intent off Robolectric's list and returns its
        // data URI as a string.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(Dialog dialog) {
        // The confirm button is found by the id from the SweetAlert library's resources.
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    @Test
    public void startRegistersServicesAndLaysOverlays() {
        assertTrue(ServiceLocator.getService("AD_SERVICE") instanceof AdService);
        assertTrue(preferences() != null && ServiceLocator.getService("ANALYTICS_SERVICE") != null);
        // The six overlays are the count-down, the kill message, three share buttons and the ad
        // container.
        assertEquals(6, frame.getChildCount());
        assertEquals(View.GONE, countDown().getVisibility());
        assertEquals(0x55000000, ((ColorDrawable) adContainer().getBackground()).getColor());
        assertEquals(1, logs("FacebookSdk").size());

        // Terminating the application empties ServiceLocator, so lookups return null afterwards.
        RuntimeEnvironment.getApplication().onTerminate();
        assertNull(ServiceLocator.getService("CCALL_SERVICE"));
    }

    @Test
    public void bannerIsCreatedPlacedHiddenAndFollowsTheActivity() {
        // createban adds exactly one view to the ad container.
        send("createban");
        assertEquals(1, adContainer().getChildCount());

        // With "bottom", the container is pinned bottom-left with a 200 dp left margin, for
        // example 200 px at density 1.
        send("displayban bottom");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, params.gravity);
        assertEquals((int) (200 * density), params.leftMargin);

        // The params object fetched above is read again here, so the assertion passes only because
        // the same LayoutParams object is changed in place. Without an argument, the banner goes
        // top-left, 50 dp from the top.
        send("displayban");
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals((int) (50 * density), params.topMargin);

        send("hideban");
        assertEquals(View.GONE, adContainer().getVisibility());

        // One pause and one resume of the activity pause and resume the banner exactly once each,
        // as the AdView log shows.
        controller.pause().resume();
        assertEquals(1, logs("AdView").stream().filter(m -> m.startsWith("banner paused")).count());
        assertEquals(1, logs("AdView").stream().filter(m -> m.startsWith("banner resumed")).count());
    }

    @Test
    public void bannerPositionTakesDefaultsForMissingParts() {
        // The arguments are x, y, w and h in dp. A missing w and h default to -1, scaled by
        // density like the others, so at density 1 both read -1.
        send("displaybanxywh 10 20");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adContainer().getLayoutParams();
        assertEquals((int) (10 * density), params.leftMargin);
        assertEquals((int) (20 * density), params.topMargin);
        assertEquals((int) (-1 * density), params.width);
        assertEquals((int) (-1 * density), params.height);

        // A full set of four values replaces the size, and the command also makes the container
        // visible.
        send("displaybanxywh 1 2 300 60");
        assertEquals((int) (300 * density), params.width);
        assertEquals((int) (60 * density), params.height);
        assertEquals(View.VISIBLE, adContainer().getVisibility());
    }

    @Test
    public void interstitialShowsASecondLaterAndAnotherIsRequested() {
        send("displayint");
        // The show is delayed: right after the command nothing has been shown yet.
        assertFalse(logs("InterstitialAd").contains("interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> logs = logs("InterstitialAd");
        // The last two log lines give the order: the interstitial is shown first, then the next
        // one is loaded.
        assertEquals("interstitial shown: YOUR_INTERSTITIAL_AD_UNIT_ID", logs.get(logs.size() - 2));
        assertEquals("interstitial loaded: YOUR_INTERSTITIAL_AD_UNIT_ID", logs.get(logs.size() - 1));
    }

    @Test
    public void proLevelsOpenTheBuyProDialog() {
        // Level 15 is past the free range and opens a SweetAlertDialog; confirming it starts the
        // store page of the pro app.
        send("requirelevel 15");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SweetAlertDialog && dialog.isShowing());

        confirm(dialog);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game.pro.madmotocar", nextStartedUrl());
    }

    @Test
    public void commentedPlayerUnlocksTheNextLevelDirectly() {
        // A player already marked as commented skips the review dialog.
        preferences().putBoolean("KEY_IS_COMMENTED", true);

        // With nothing stored, requesting 7 sends golevel 5 at once and stores 5 as the new
        // maximum, not 7; the unlock message follows one second later.
        send("requirelevel 7");
        assertEquals(List.of("game receives: golevel 5"), gameReceived());
        assertEquals(5, preferences().getInt("KEY_MAX_UNLOCK_LEVEL", 4));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("game receives: golevel 5", "game receives: unlock 5"), gameReceived());
    }

    @Test
    public void otherPlayersUnlockAfterTheReviewDialog() {
        // Without the commented flag, a review dialog opens first and nothing goes to the game
        // until it is confirmed.
        send("requirelevel 5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(gameReceived().isEmpty());

        // Confirming sends unlock 5, marks the player commented, stores 5 as the maximum and opens
        // the game's own store page.
        confirm(dialog);
        assertEquals(List.of("game receives: unlock 5"), gameReceived());
        assertTrue(preferences().getBoolean("KEY_IS_COMMENTED"));
        assertEquals(5, preferences().getInt("KEY_MAX_UNLOCK_LEVEL", 4));
        assertEquals("https://play.google.com/store/apps/details?id=com.braderio.game.matchstickcs", nextStartedUrl());
    }

    @Test
    public void levelsOutsideTheUnlockRangeDoNothing() {
        preferences().putBoolean("KEY_IS_COMMENTED", true);
        // 4 is not above the maximum (4 when nothing is stored) and 8 is not above a stored 8, so
        // neither request sends anything or opens a dialog.
        send("requirelevel 4");
        preferences().putInt("KEY_MAX_UNLOCK_LEVEL", 8);
        send("requirelevel 8");
        assertTrue(gameReceived().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());

        // 14 is above the stored 8 and below the pro level 15, so the game is sent to 8 + 1 = 9,
        // not to 14.
        send("requirelevel 14");
        assertEquals(List.of("game receives: golevel 9"), gameReceived());
    }

    @Test
    public void mainSceneShowsShareButtonsAndBackOpensTheRateDialog() {
        // tickstart shows the count-down; gotomainscene 1 hides it again and shows the share
        // buttons.
        send("tickstart");
        send("gotomainscene 1");
        assertEquals(View.GONE, countDown().getVisibility());
        assertEquals(View.VISIBLE, frame.getChildAt(2).getVisibility());

        // On scene 1, back opens the rate dialog instead of reaching the game, and the dialog's
        // negative button finishes the activity.
        pressBack();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(activity.isFinishing());
        assertTrue(gameReceived().isEmpty());
    }

    @Test
    public void otherScenesHideShareButtonsAndSendBackToTheGame() {
        // Scene 2 hides the share buttons, and back is forwarded to the game as "back" with no
        // dialog.
        send("gotomainscene 2");
        assertEquals(View.GONE, frame.getChildAt(3).getVisibility());

        pressBack();
        assertEquals(List.of("game receives: back"), gameReceived());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogStoreButtonMarksThePlayerCommented() {
        // gotomainscene without a number acts like scene 1 here: back opens the rate dialog.
        send("gotomainscene");
        pressBack();
        // The positive button marks the player commented and opens the store page without
        // finishing the activity.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));

        assertTrue(preferences().getBoolean("KEY_IS_COMMENTED"));
        assertEquals("https://play.google.com/store/apps/details?id=com.braderio.game.matchstickcs", nextStartedUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitDialogQuitsOrCloses() {
        ExitDialog dialog = new ExitDialog(activity);
        dialog.show();
        // The negative button only closes the dialog. The same dialog can be shown again, and its
        // positive button finishes the activity.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog.show();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countDownTicksPausesAndEnds() {
        // The count-down starts at 15s and drops by one for each second of looper time.
        send("tickstart");
        TextView text = (TextView) countDown().findViewById(R.id.count_down);
        assertEquals(View.VISIBLE, countDown().getVisibility());
        assertEquals("15s", text.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("14s", text.getText().toString());

        // While the activity is paused, three seconds pass with no tick. The first idle after
        // resume already shows 13s.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("14s", text.getText().toString());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13s", text.getText().toString());

        // tickend hides the count-down and stops the ticks, so three more seconds leave the text
        // at 13s.
        send("tickend");
        assertEquals(View.GONE, countDown().getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("13s", text.getText().toString());
    }

    @Test
    public void killsAreCountedUntilTheNextCountDown() {
        CCallService game = (CCallService) ServiceLocator.getService("CCALL_SERVICE");
        // These are the messages for the first, second, third and every later kill; the fourth and
        // fifth are the same.
        String[] expected = {"First blood!", "Double kill!", "Triple kill!", "You are death!", "You are death!"};
        for (String text : expected) {
            // handleCommand is called here without idling, so the text is set synchronously.
            game.handleCommand("killOne");
            assertEquals(text, message().getText().toString());
        }

        // tickstart resets the kill count, so the next kill is the first again.
        game.handleCommand("tickstart");
        game.handleCommand("killOne");
        assertEquals("First blood!", message().getText().toString());

        // The message is cleared once two seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", message().getText().toString());
    }

    @Test
    public void logGoesToTheDebugLogAndOtherWordsAreIgnored() {
        ShadowLog.setLoggable("CCallService", Log.DEBUG);
        send("log level 3 started");
        send("disableban");
        send("enableint");
        send("jump");

        // Only "log" writes under this tag, with the whole command at debug level. disableban,
        // enableint and an unknown word add nothing there and do not throw.
        assertEquals(List.of("log level 3 started"), logs("CCallService"));
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("CCallService").get(0).type);
    }

    @Test
    public void facebookSharesTheStoreLink() {
        // No idle follows the click, so the share link is logged synchronously.
        frame.getChildAt(2).performClick();
        assertEquals(List.of("share link: https://play.google.com/store/apps/details?id=com.braderio.game.matchstickcs"),
                logs("ShareDialog"));
    }

    @Test
    public void twitterSharesThroughTheAppOrTheWebPage() {
        // With no app for plain-text ACTION_SEND, sharing opens TwitterShareActivity with a web
        // intent URL that carries the store link and the message.
        frame.getChildAt(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwitterShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://twitter.com/intent/tweet?url=https://play.google.com/store/apps/details?id="
                + "com.braderio.game.matchstickcs&text=Come and play this game with me!", intent.getStringExtra("SHARE_URL"));

        // Once a Twitter activity resolves plain-text ACTION_SEND, the share targets it directly
        // with the message, the store link and a trailing newline.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.Composer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
        frame.getChildAt(3).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.Composer", intent.getComponent().getClassName());
        assertEquals("Come and play this game with me! https://play.google.com/store/apps/details?id="
                + "com.braderio.game.matchstickcs\n", intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void googlePlusSharesWhenInstalledAndWarnsOtherwise() {
        // Without the Google+ package installed, a toast warns and no activity starts.
        frame.getChildAt(4).performClick();
        assertEquals("Google+ is not installed.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After the package is installed, an ACTION_SEND limited to that package carries only the
        // message.
        PackageInfo plus = new PackageInfo();
        plus.packageName = "com.google.android.apps.plus";
        shadowOf(activity.getPackageManager()).installPackage(plus);
        frame.getChildAt(4).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.google.android.apps.plus", intent.getPackage());
        assertEquals("Come and play this game with me!", intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
