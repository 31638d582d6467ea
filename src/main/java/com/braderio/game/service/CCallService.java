/*
 * Links a game activity to a dispatcher that drives its UI from text commands.
 */
package com.braderio.game.service;

import com.braderio.game.ui.GameActivity;

public interface CCallService {
	void setUi(GameActivity gameActivity);
	void handleCommand(String command);
}
