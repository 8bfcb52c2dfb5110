/*
 * Shows the activity's instruction dialog by posting showDialog onto the UI thread; the static
 * activity must be set first.
 */
package com.dorvaro.shootingtarget;

public class AndroidShowInstruction implements ShowInstruction{
	public static MainActivity myActivity;
	
	public Runnable SHOW_INSTRUCTION_RUNNABLE = new Runnable() {	
		@Override
		public void run() {
			myActivity.showDialog(MainActivity.SHOW_INSTRUCTION_DIALOG);
		}
	};
	
	@Override
	public void show() {
		myActivity.runOnUiThread(SHOW_INSTRUCTION_RUNNABLE);
	}

}
