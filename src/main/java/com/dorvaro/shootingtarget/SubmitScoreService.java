/*
 * Hook the game calls with a score so the platform can offer submitting it.
 */
package com.dorvaro.shootingtarget;

public interface SubmitScoreService {
	public void submitScore(int score);
}
