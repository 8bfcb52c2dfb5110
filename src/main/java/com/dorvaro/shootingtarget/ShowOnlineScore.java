/*
 * Hook the game calls to display the online leaderboard on the current platform.
 */
package com.dorvaro.shootingtarget;

public interface ShowOnlineScore {
	public void showOnlineScores();
}
