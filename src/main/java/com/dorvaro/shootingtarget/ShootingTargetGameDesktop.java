/*
 * Desktop launcher: it wires fake service implementations into the game and runs it in a 498 by
 * 370 JOGL window.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.backends.jogl.JoglApplication;

public class ShootingTargetGameDesktop {
	public static void main(String[] args) {
		ShootingTargetGame game = new ShootingTargetGame();
		game.showInstruction = new FakeShowInstruction();
		game.showOnlineScore = new FakeShowOnlineScores();
		game.submitScoreService = new FakeSubmitScoreService();
		game.shareFriendService = new FakeShareFriendService();
		
		new JoglApplication(game, "Shooting Target", 498, 370, false);
	}
}
