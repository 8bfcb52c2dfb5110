/*
 * libGDX root game that loads the assets and then opens the menu screen; launchers assign the four
 * service fields before it starts.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.Game;

public class ShootingTargetGame extends Game {

	public ShowInstruction showInstruction;
	public ShowOnlineScore showOnlineScore;
	public SubmitScoreService submitScoreService;

	public ShareFriendService shareFriendService;
	
	@Override
	public void create() {
		Assets.load();
		this.setScreen(Screens.getMenuScreen(this));
	}
}
