/*
 * Lazily creates one game screen and one menu screen and caches them in static fields; later calls
 * return the same instances and ignore the game passed in.
 */
package com.dorvaro.shootingtarget;

public class Screens {
	public static GameScreen gameScreen;
	public static MenuScreen menuScreen;

	public static GameScreen getGameScreen(ShootingTargetGame game) {
		if (gameScreen == null) {
			gameScreen = new GameScreen(game);
		}

		return gameScreen;
	}

	public static MenuScreen getMenuScreen(ShootingTargetGame game) {
		if (menuScreen == null) {
			menuScreen = new MenuScreen(game);
		}

		return menuScreen;
	}

}
