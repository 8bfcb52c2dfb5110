/*
 * Opens the system share chooser with a plain-text game invitation, posting the work onto the
 * activity's UI thread so share() can be called from any thread.
 */
package com.dorvaro.shootingtarget;

import android.content.Intent;

public class AndroidShareFriendService implements ShareFriendService {
	/**
	 * Must be set before share(), or both methods hit null.
	 */
	public static MainActivity mainActivity;
	public Runnable shareFriendRunnable = new Runnable() {
		
		@Override
		public void run() {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Shooting Target Android Game");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "I am playing \"Shooting target\" in my android phone, it's fun. You can download it at market://details?id=com.dorvaro.shootingtarget");
			mainActivity.startActivity(Intent.createChooser(sendIntent, "Share..."));
		}
	};

	@Override
	public void share() {
		mainActivity.runOnUiThread(shareFriendRunnable);
	}
}
