package com.dorvaro.shootingtarget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

/**
 * The menu: Start, Instruction and Top Scores are areas of the menu background, Share is the share
 * button drawn over it.
 */
public class MenuScreen implements Screen {
	public static final Rectangle START_BOUND = new Rectangle(174, 220, 150, 40);
	public static final Rectangle INSTRUCTION_BOUND = new Rectangle(174, 165, 150, 40);
	public static final Rectangle TOP_SCORES_BOUND = new Rectangle(174, 110, 150, 40);
	public static final Rectangle SHARE_BOUND = new Rectangle(330, 10,
			Assets.shareButtonTextureRegion.getRegionWidth(),
			Assets.shareButtonTextureRegion.getRegionHeight());

	private ShootingTargetGame game;
	private OrthographicCamera guiCam;
	private SpriteBatch batch;

	Vector3 touchPoint;

	public MenuScreen(ShootingTargetGame game) {
		this.game = game;
		guiCam = new OrthographicCamera(Assets.SCREEN_WIDTH,
				Assets.SCREEN_HEIGHT);
		guiCam.position.set(Assets.SCREEN_WIDTH / 2.0f, Assets.SCREEN_HEIGHT / 2.0f,
				0);
		batch = new SpriteBatch();
		touchPoint = new Vector3();
	}

	@Override
	public void render(float delta) {
		if (Gdx.input.justTouched()) {
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			if (OverlapTester.pointInRectangle(START_BOUND, touchPoint.x, touchPoint.y)) {
				game.setScreen(Screens.getGameScreen(game));
				return;
			} else if (OverlapTester.pointInRectangle(INSTRUCTION_BOUND, touchPoint.x, touchPoint.y)) {
				game.showInstruction.show();
			} else if (OverlapTester.pointInRectangle(TOP_SCORES_BOUND, touchPoint.x, touchPoint.y)) {
				game.showOnlineScore.showOnlineScores();
			} else if (OverlapTester.pointInRectangle(SHARE_BOUND, touchPoint.x, touchPoint.y)) {
				game.shareFriendService.share();
			}
		}

		GLCommon gl = Gdx.gl;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();

		batch.setProjectionMatrix(guiCam.combined);
		batch.enableBlending();
		batch.begin();
		batch.draw(Assets.menuBackgroundTextureRegion, 0, 0);
		batch.draw(Assets.shareButtonTextureRegion, SHARE_BOUND.x, SHARE_BOUND.y);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
