/*
 * Hook the game calls to show play instructions on the current platform.
 */
package com.dorvaro.shootingtarget;

public interface ShowInstruction {
	public void show();
}
