/*
 * Logs a score and asks the activity to show its submit-score dialog on the UI thread.
 */
package com.dorvaro.shootingtarget;

import android.util.Log;

public class AndroidSubmitScoreService implements SubmitScoreService {
	public static MainActivity myActivity;
	public static ShowSubmitScoreRunnable SHOW_SUBMIT_SCORE_DIALOG_RUNNABLE = new ShowSubmitScoreRunnable();
	@Override
	public void submitScore(int score) {
		Log.i("SubmitScore", "submit score:" + score);
		// The score is stored on the shared runnable, which reads it only when the UI thread runs
		// it.
		SHOW_SUBMIT_SCORE_DIALOG_RUNNABLE.score = score;
		myActivity.runOnUiThread(SHOW_SUBMIT_SCORE_DIALOG_RUNNABLE);
	}
	
	private static class ShowSubmitScoreRunnable implements Runnable {
		public int score;
		
		@Override
		public void run() {
			myActivity.showSubmitScoreDialog(score);
		}
	}
}
