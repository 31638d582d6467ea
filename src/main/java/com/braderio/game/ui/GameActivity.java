/*
 * Hosts the Cocos2d-x game and lays Android views over its frame: a countdown, a centered kill
 * message, three share buttons and an ad container. onCreate builds these views and hands the
 * activity to the CCALL_SERVICE. The public methods then show, hide or move the views, while game
 * commands go back to native code as strings through ccalljava.javacallc. Lifecycle callbacks pass
 * pause and resume on to the ad service, the countdown and the rate prompter, and level unlocking
 * depends on the KEY_IS_COMMENTED preference.
 */
package com.braderio.game.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.appframework.core.service.ServiceProvider;
import com.ccalljava;
import com.braderio.game.matchstickcs.R;
import com.braderio.game.rating.MarketLauncher;
import com.braderio.game.rating.RatePrompter;
import com.braderio.game.service.AdService;
import com.braderio.game.service.CCallService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {

    private FrameLayout adContainer;

    /**
     * Screen density, used to turn dp into pixels; at 2.0, a 50 dp height becomes 100 px.
     */
    private float density;

    private boolean destroyed;

    /**
     * When true, Back opens an exit dialog; when false, Back is sent to native code as the back
     * command.
     */
    private boolean handlesBack;

    private CountDownView countDown;

    private TextView messageView;

    /**
     * Kills since the last showCountDown; showKillMessage uses it to pick the message.
     */
    private int killCount;

    private RatePrompter ratePrompter;

    private ServiceProvider< AdService > adServices;

    private ServiceProvider<PreferenceService> prefServices;

    private ImageView facebookButton;
    private ImageView twitterButton;
    private ImageView googlePlusButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout flMainContainer = getActivityFrame();

        FrameLayout adContainer = new FrameLayout(GameActivity.this);

        // The literal flavor string does not end with _pro, so this branch runs and the container
        // gets a translucent black background.
        if (!"version_google_play_free".endsWith("_pro")) {
            adContainer.setBackgroundColor(Color.parseColor("#55000000"));
        }

        ratePrompter = new RatePrompter(this);

        density = getResources().getDisplayMetrics().density;

        adServices = ServiceLocator.getProvider("AD_SERVICE");

        prefServices = ServiceLocator.getProvider("WALLF_PREFERENCE_SERVICE");

        // Views are added in this order, and later ones draw on top: countdown, message, share
        // buttons, then the ad container.
        countDown = new CountDownView(getContext());

        countDown.setVisibility(View.GONE);

        FrameLayout.LayoutParams params;

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        flMainContainer.addView(countDown, params);

        messageView = new TextView(getContext());

        messageView.setTextColor(Color.RED);
        messageView.setTextSize(50f);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;

        flMainContainer.addView(messageView, params);

        addShareButtons();

        // The banner is 320 x 50 dp, placed top-left and pushed down by one banner height; at
        // density 1.5 that is 480 x 75 px with a 75 px top margin.
        int adBannerHeight = (int) (50 * density);

        params = new FrameLayout.LayoutParams(
                (int) (320 * density),
                (int) (50 * density));

        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.topMargin = adBannerHeight;

        flMainContainer.addView(adContainer, params);

        // The field is set only after the view is added, so the show and position methods below
        // require onCreate to have run.
        this.adContainer = adContainer;

        ((CCallService) ServiceLocator.getService("CCALL_SERVICE")).setUi(this);
    }

    /**
     * Called through showAd. Because the literal does not end in _pro, the else branch runs and
     * the ad service builds a banner named AdCocos2dAct inside adContainer, the same name used for
     * pause and resume.
     */
    private void setupAdView() {

        if ("version_google_play_free".endsWith("_pro")) {
            adContainer.setVisibility(View.GONE);

        } else {
            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.WRAP_CONTENT;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);

            adServices.get().createBanner("AdCocos2dAct", adContainer, layoutParams);
        }
    }

    /**
     * Adds Facebook, Twitter and Google+ buttons along the bottom right, 16 dp above the edge and
     * 145, 95 and 45 dp from the right. Each button opens its share method, and the views are kept
     * for hideShareButtons and showShareButtons.
     */
    private void addShareButtons() {

        FrameLayout container = getActivityFrame();

        ImageView button;

        FrameLayout.LayoutParams params;

        button = new ImageView(getContext());

        button.setImageResource(R.drawable.logo_facebook);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = (int) (145 * density);
        params.bottomMargin = (int) (16 * density);

        container.addView(button, params);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaFacebook();
            }
        });

        facebookButton = button;

        button = new ImageView(getContext());

        button.setImageResource(R.drawable.logo_twitter);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        container.addView(button, params);

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = (int) (95 * density);
        params.bottomMargin = (int) (16 * density);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaTwitter();
            }
        });

        twitterButton = button;

        button = new ImageView(getContext());

        button.setImageResource(R.drawable.logo_googleplus);

        params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        container.addView(button, params);

        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params.rightMargin = (int) (45 * density);
        params.bottomMargin = (int) (16 * density);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareViaGooglePlus();
            }
        });

        googlePlusButton = button;
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, which leaves ret
     * false.
     */
    public boolean isGooglePlusInstalled() {

        boolean ret = false;

        try {

            PackageManager manager = getPackageManager();

            ApplicationInfo info = manager.getApplicationInfo("com.google.android.apps.plus", 0);

            if (info != null) {
                ret = true;
            }

        } catch (PackageManager.NameNotFoundException e) {}

        return ret;
    }

    /**
     * Requires onCreate to have run, since addShareButtons sets these fields.
     */
    public void hideShareButtons() {

        facebookButton.setVisibility(View.GONE);
        twitterButton.setVisibility(View.GONE);
        googlePlusButton.setVisibility(View.GONE);
    }

    public void showShareButtons() {

        facebookButton.setVisibility(View.VISIBLE);
        twitterButton.setVisibility(View.VISIBLE);
        googlePlusButton.setVisibility(View.VISIBLE);
    }


	private void shareViaGooglePlus() {

        if (isGooglePlusInstalled()) {
            String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

            Intent shareIntent = new com.google.android.gms.plus.PlusShare.Builder(GameActivity.this)
                    .setType("text/plain")
                    .setText(getString(R.string.note_share_content))
                    .setContentUrl(Uri.parse(storeUrl))
                    .getIntent();

            startActivityForResult(shareIntent, 0);

        } else {
            Toast.makeText(GameActivity.this, R.string.warn_no_google_plus,
                    Toast.LENGTH_LONG).show();
        }

	}

    public static String buildShareText(Context context, boolean includeUrl) {
        String storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

        StringBuffer contentBuffer = new StringBuffer();

        contentBuffer.append(context.getString(R.string.note_share_content));

        if (includeUrl) {
            contentBuffer.append(" " + storeUrl).append("\n");
        }

        return contentBuffer.toString();
    }

	/**
	 * Tries up to three routes. The first is an installed Twitter app, reached through an explicit
	 * ACTION_SEND intent. The second is TwitterShareActivity with a tweet intent URL. If starting
	 * either throws ActivityNotFoundException, the third is a browser view of a tweet URL with the
	 * encoded text.
	 */
	private void shareViaTwitter() {

        boolean foundTwitterClient = false;

        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // Look for Twitter application
            final PackageManager pm = getPackageManager();
            List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (final ResolveInfo app : activityList) {
                // Package names are compared in lower case; the first match becomes the explicit
                // target and ends the loop.
                if ((app.activityInfo.packageName).toLowerCase().equals("com.twitter.android")) {
                    final ActivityInfo activity = app.activityInfo;
                    shareIntent.setClassName(activity.packageName, activity.name);

                    foundTwitterClient = true;
                    break;
                }
            }

            // Twitter application installed , populate extra string for twitter text
            if (foundTwitterClient) {
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, buildShareText(this, true));
                startActivity(shareIntent);
            }

            // No Twitter application, share through the in-app web page
            else {
                String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

                String shareText = buildShareText(this, false);

                // Here the store URL goes in the url parameter and the text without it goes in
                // text, so TwitterShareActivity loads a tweet page built from both.
                String tweetUrl = String.format("https://twitter.com/intent/tweet?url=%s&text=%s",
                        storeUrl, shareText);

                Intent intent = new Intent(GameActivity.this, TwitterShareActivity.class);
                intent.putExtra("SHARE_URL", tweetUrl);

                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // Show alternative Uri for share
            String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s",
                    urlEncode(buildShareText(this, true)));
            // This path puts the store URL inside the encoded text instead of in a separate url
            // parameter.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
            startActivity(intent);
        }
	}

    /**
     * UTF-8 is a charset every Java platform must support, so the RuntimeException branch exists
     * only to handle the checked exception.
     */
    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

	private void shareViaFacebook() {

        String storeUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

		// Shares only a link to the store listing, with no text.
		com.facebook.share.widget.ShareDialog.show(this, new com.facebook.share.model.ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(storeUrl))
                .build());
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;

        // Sets the flag directly, since System.exit below ends the process along with any check
        // still pending from scheduleHomeCheck; the next launch then prompts if canPrompt passes.
        ratePrompter.markGotoCommentDialog();

        // Ends the whole process after the superclass teardown is done.
        System.exit(0);
    }

    public boolean wasDestroyed() {
        return destroyed;
    }

    public void hideAdContainer() {

        adContainer.setVisibility(View.GONE);
    }

    /**
     * Moves the container to the bottom-left, 200 dp in from the left edge; only gravity and
     * leftMargin change, and the other margins keep their earlier values.
     */
    public void showAdAtBottom() {

        int leftMargin = (int) (200 * density);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();

        lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
        lp.leftMargin = leftMargin;

        adContainer.setLayoutParams(lp);

        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the container back at the top-left with the 50 dp top margin used in onCreate; only
     * gravity and topMargin change.
     */
    public void showAdAtTop() {

        int topMargin = (int) (50 * density);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();

        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.topMargin = topMargin;

        adContainer.setLayoutParams(lp);

        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * position and size are {x, y} and {width, height} in dp, and each needs at least two entries.
     * With density 2, position {10, 20} and size {320, 50} give margins of 20 and 40 px and a 640
     * x 100 px box.
     */
    public void positionAdContainer(int[] position, int[] size) {

        int left = (int) (position[0] * density);
        int top = (int) (position[1] * density);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();

        lp.gravity = Gravity.TOP | Gravity.LEFT;

        lp.leftMargin = left;
        lp.topMargin = top;

        lp.width = (int) (size[0] * density);
        lp.height = (int) (size[1] * density);

        adContainer.setLayoutParams(lp);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an interstitial through the ad service and leaves the banner container as it is.
     */
    public void refreshAd() {
        adServices.get().showInterstitial();
    }

    public void showAd() {

        setupAdView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only the Back key-up is consumed here; the key-down and all other keys still go to
        // super.
        if (handlesBack) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                showExitDialog();
                return true;
            }

        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                ccalljava.javacallc("back");
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void showExitDialog() {

        // The literal does not end with _amazon, so the else branch runs and RateDialog, which
        // also offers to open the store, is shown.
        if ("version_google_play_free".endsWith("_amazon")) {
            ExitDialog exitDialog = new ExitDialog(this);
            exitDialog.show();

        } else {
            RateDialog exitDialog = new RateDialog(this);
            exitDialog.show();
        }
    }

    public void setHandlesBack(boolean set) {
        handlesBack = set;
    }

    /**
     * Confirm opens the store details page for the pro app id through openStoreDetails, whose
     * details prefix makes the web fallback the details page for that id.
     */
    public void showBuyProDialog() {

        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setTitleText(getString(R.string.note_buy_pro_version))
                .setConfirmText(getString(R.string.label_goto_buy))
                .setCancelText(getString(android.R.string.cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        MarketLauncher.openStoreDetails(GameActivity.this, "com.example.game.pro.madmotocar");
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * There are two paths. If the user is already marked as commented, KEY_MAX_UNLOCK_LEVEL is
     * saved, golevel N is sent at once and unlock N one second later; level 4 gives golevel 4,
     * then unlock 4. Any other user first sees a dialog, and only its confirm button saves the
     * level, sets KEY_IS_COMMENTED and sends unlock N.
     */
    public void unlockLevel(final int level) {

        boolean isCommented = prefServices.get().getBoolean("KEY_IS_COMMENTED");

        if (isCommented) {

            prefServices.get().putInt("KEY_MAX_UNLOCK_LEVEL", level);

            String cmdGoLevel = "golevel " + level;
            ccalljava.javacallc(cmdGoLevel);

            ServiceLocator.getScheduler().schedule(new Runnable() {
                @Override
                public void run() {
                    String cmd = "unlock " + level;
                    ccalljava.javacallc(cmd);
                }
            }, 1000);

        } else {

            SweetAlertDialog dialog = new SweetAlertDialog(GameActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            dialog.setTitleText(getString(R.string.note_review_unlock))
                    .setCustomImage(R.drawable.ic_unlock)
                    .setConfirmText(getString(R.string.title_goto_comment))
                    .setCancelText(getString(android.R.string.cancel))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            // The store opens before the preferences change. KEY_IS_COMMENTED is
                            // set on this click whether or not a review is written, and it also
                            // stops RatePrompter from prompting.
                            MarketLauncher.openOwnStoreListing(GameActivity.this);

                            sweetAlertDialog.dismissWithAnimation();

                            prefServices.get().putInt("KEY_MAX_UNLOCK_LEVEL", level);

                            prefServices.get().putBoolean("KEY_IS_COMMENTED", true);

                            String cmdUnlock = "unlock " + level;
                            ccalljava.javacallc(cmdUnlock);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        adServices.get().resumeAd("AdCocos2dAct");

        countDown.resume();

        // Each resume increments the visit count in RatePrompter and may schedule the rate dialog
        // 3000 ms later.
        ratePrompter.resumeAndPrompt();
    }

    @Override
    protected void onPause() {

        // Runs before super.onPause and marks the prompter paused, so a rate dialog scheduled by
        // the last resume is skipped.
        ratePrompter.scheduleHomeCheck();

        adServices.get().pauseAd("AdCocos2dAct");

        countDown.pause();

        super.onPause();
    }

    public void showCountDown(int timeoutSeconds) {

        // Each countdown starts a new kill streak for showKillMessage.
        killCount = 0;

        countDown.setVisibility(View.VISIBLE);

        countDown.startCountDown(timeoutSeconds);
    }

    public void hideCountDown() {

        // Stopping removes queued ticks, so a hidden countdown does not keep updating.
        countDown.stopCountDown();

        countDown.setVisibility(View.GONE);
    }

    /**
     * The first three kills since showCountDown each get their own message, and every later kill
     * gets the same one; the fourth and fifth kills both show note_you_are_death.
     */
    public void showKillMessage() {

        killCount++;

        if (killCount == 1) {
            messageView.setText(R.string.note_first_blood);

        } else if (killCount == 2) {
            messageView.setText(R.string.note_double_kill);

        } else if (killCount == 3) {
            messageView.setText(R.string.note_triple_kill);

        } else {
            messageView.setText(R.string.note_you_are_death);
        }

        final Animation animFadeIn = AnimationUtils.loadAnimation(this, R.anim.scale_fade_in);

        // The fade-out starts only when the fade-in ends, and the text is cleared when the
        // fade-out ends, so the message disappears after both animations.
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                final Animation animFadeOut = AnimationUtils.loadAnimation(GameActivity.this,
                        R.anim.scale_fade_out);

                animFadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        messageView.setText("");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });

                messageView.startAnimation(animFadeOut);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        messageView.startAnimation(animFadeIn);
    }
}
