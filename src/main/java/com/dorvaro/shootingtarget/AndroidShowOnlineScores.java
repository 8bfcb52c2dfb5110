/*
 * Opens the activity's score dialog on the UI thread; the static activity must be assigned before
 * showOnlineScores() runs.
 */
package com.dorvaro.shootingtarget;

public class AndroidShowOnlineScores implements ShowOnlineScore {
	public static MainActivity myActivity;
	
	public static Runnable SHOW_ONLINE_SCORES_RUNNABLE = new Runnable() {
		@Override
		public void run() {
			myActivity.showScoreDialog();
		}
	};
	
	@Override
	public void showOnlineScores() {
		myActivity.runOnUiThread(SHOW_ONLINE_SCORES_RUNNABLE);
	}

}
