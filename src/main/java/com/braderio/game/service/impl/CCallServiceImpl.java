/*
 * Parses space-separated text commands and turns each into calls on the weakly held game activity.
 * Commands cover showing, hiding and placing the banner, refreshing the ad, level unlock or pro
 * purchase prompts, main-scene share and back handling, and countdown display. Every branch except
 * the ignored enable/disable commands and log reads the stored reference, so setUi must have been
 * called first. Once the activity has been collected, those commands do nothing. Unknown
 * operations fall through silently.
 */
package com.braderio.game.service.impl;

import android.text.TextUtils;

import com.appframework.core.ServiceLocator;
import com.appframework.core.preference.PreferenceService;
import com.appframework.core.service.BaseService;
import com.appframework.core.service.ServiceProvider;
import com.braderio.game.service.CCallService;
import com.braderio.game.ui.GameActivity;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CCallServiceImpl extends BaseService implements CCallService {
	/**
	 * Held weakly so that keeping the activity here does not stop it from being collected.
	 */
	private WeakReference<GameActivity> uiRef;
	private ServiceProvider<PreferenceService> preferences;

	private Logger getLogger() {
		return LoggerFactory.getLogger("CCallService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = ServiceLocator.getProvider("WALLF_PREFERENCE_SERVICE");
	}

	@Override
	public void setUi(GameActivity uiRef) {
		// A null or already destroyed activity is ignored, and any earlier reference stays in
		// place.
		if (uiRef != null && !uiRef.wasDestroyed()) {
			this.uiRef = new WeakReference<GameActivity>(uiRef);			
		}
	}

	@Override
	public void handleCommand(String command) {
		// Splitting on single spaces makes doubled spaces yield empty tokens. For example,
		// "displayban bottom" gives op displayban with argument bottom.
		String[] parts = command.split(" ");
		String op = parts[0];
		if(op.equals("hideban")) { // 隐藏广告
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.hideAdContainer();
			}
		} else if(op.equals("createban")) { // 显示广告
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.showAd();
			}
		} else if (op.equals("displayban")) { // 显示广告 在 top/bottom
			// Any position other than exactly "bottom", including a missing argument, puts the
			// banner at the top.
			String position = "up";
			if (parts.length > 1) {
				position = parts[1];
			}
			GameActivity ui = uiRef.get();
			if (ui != null) {
				if (position.equals("bottom")) {
					ui.showAdAtBottom();
				} else {
					ui.showAdAtTop();
				}
			}
		} else if(op.equals("displaybanxywh")) {
			// Missing arguments keep origin 0,0 and size -1,-1. For example, "displaybanxywh 10
			// 20" places the banner at 10,20 and leaves the size at -1. A non-numeric argument
			// throws NumberFormatException.
			int point[] = {0, 0};
			int size[] = {-1, -1};
			if (parts.length > 1) {
				point[0] = Integer.parseInt(parts[1]);
			}
			if (parts.length > 2) {
				point[1] = Integer.parseInt(parts[2]);
			}
			if (parts.length > 3) {
				size[0] = Integer.parseInt(parts[3]);
			}
			if (parts.length > 4) {
				size[1] = Integer.parseInt(parts[4]);
			}
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.positionAdContainer(point, size);
			}
		} else if(op.equals("displayint")) { // 显示插屏广告
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.refreshAd();
			}
		} else if(op.equals("disableban")
				|| op.equals("enableban")
				|| op.equals("disableint")
				|| op.equals("enableint")) { // 这些命令不做处理
		} else if(op.equals("log")) { // 日志输出
			getLogger().debug(TextUtils.join(" ", parts));
		} else if(op.equals("requirelevel")) {
			int targetLevel = 0;
			boolean isPro = false;
			if (parts.length > 1) {
				targetLevel = Integer.parseInt(parts[1]);
			}
			// Levels 15 and up prompt the pro purchase. For levels 5 to 14, only the level after
			// the stored maximum is unlocked (default 4, so level 5), and only when the target
			// reaches it. For example, with a stored maximum of 7, target 10 unlocks 8, while
			// target 6 unlocks nothing.
			if (targetLevel >= 15) {
				isPro = true;
			}
			GameActivity ui = uiRef.get();
			if (ui != null) {
				if (isPro) {
					ui.showBuyProDialog();
				} else if (targetLevel >= 5) {
					int maxLevel = preferences.get().getInt("KEY_MAX_UNLOCK_LEVEL", 4);
					maxLevel += 1;
					if (targetLevel >= maxLevel) {
						ui.unlockLevel(maxLevel);
					}
				}
			}
		} else if(op.equals("gotomainscene")) { // 回到主场景
			boolean isGotoMainScene = true;
			if (parts.length > 1) {
				// Only the value 1 counts as going to the main scene. Any other number hides the
				// share buttons instead, and the same flag sets back-key handling.
				isGotoMainScene = Integer.parseInt(parts[1]) == 1;
			}
			GameActivity ui = uiRef.get();
			if (ui != null) {
				if (isGotoMainScene) {
					ui.hideCountDown();
					ui.showShareButtons();
				} else {
					ui.hideShareButtons();
				}
				ui.setHandlesBack(isGotoMainScene);
			}
		} else if(op.equals("tickstart")) { // 倒计时开始
			GameActivity ui = uiRef.get();
			if (ui != null) {
				// The countdown always starts at 15.
				ui.showCountDown(15);
			}
		} else if(op.equals("tickend")) { // 倒计时结束
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.hideCountDown();
			}
		} else if(op.equals("killOne")) {
			GameActivity ui = uiRef.get();
			if (ui != null) {
				ui.showKillMessage();
			}
		}
	}
}
