/*
 * Runs one round of a timed target-shooting game as a libGDX screen: a countdown, a 20-second
 * shooting phase, then a result page. render drives everything each frame, advancing a state
 * machine through GETTING_READY, SHOOTING and SHOWING_RESULT, reading touch input, updating the
 * bullet pool and drawing with one SpriteBatch through a fixed-size orthographic camera. Holding
 * the touch fires shots no more than once every 0.08 seconds, and the longer it is held the
 * farther from the centre each hit lands and the lower its ring. The per-ring counts in
 * shootingNumbers become the score. show resets every field so the same instance can replay a
 * round, and the try-again button calls it too.
 */
package com.dorvaro.shootingtarget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GameScreen implements Screen {
	/**
	 * Values of state; render only moves forward through them in this order, and only show returns
	 * to GETTING_READY.
	 */
	public static final int GETTING_READY = 0;
	public static final int SHOOTING = 1;
	public static final int SHOWING_RESULT = 2;

	/**
	 * Hit boxes for the result-page buttons in camera coordinates, also used as their draw
	 * positions; being static, they read Assets texture regions when the class is initialised, so
	 * those regions must already be loaded by then.
	 */
	public static final Rectangle TRYAGAIN_BOUND = new Rectangle(341, 65,
			Assets.tryAgainButtonTextureRegion.getRegionWidth(),
			Assets.tryAgainButtonTextureRegion.getRegionHeight());
	public static final Rectangle TOMENU_BOUND = new Rectangle(341, 28,
			Assets.menuButtonTextureRegion.getRegionWidth(),
			Assets.menuButtonTextureRegion.getRegionHeight());

	/**
	 * Baseline of the shooter sprite; smokeY sits 195 units above it, where the muzzle smoke is
	 * centred vertically.
	 */
	private float standY = Assets.SCREEN_HEIGHT - 339;
	private float smokeY = Assets.SCREEN_HEIGHT - 339 + 195;

	/**
	 * Both pools hold one slot per shot, 200 in all, matching the shot limit in render that keeps
	 * shootTimes and currentShootingBulletIndex below the array length.
	 */
	private BulletPosition[] bulletPositions = new BulletPosition[200];
	private Bullet[] bullets = new Bullet[200];

	public int state = GETTING_READY;
	public int readyTimes = 4;
	public float nextStartTime = 0;
	/**
	 * Remaining time in tenths of a second: render subtracts 10 per second, so 200 lasts 20
	 * seconds.
	 */
	public float shootingTime = 200;
	/**
	 * Zero means no end is scheduled; once set, render switches to SHOWING_RESULT when stateTime
	 * passes it.
	 */
	public float gotoShowResultViewTime = 0;
	public float showSubmitScoreDialogTime = 0;
	public boolean showedSubmitScoreDialog = false;
	/**
	 * Hit counts by ring, index 5 being the innermost worth 10 points and index 0 worth nothing;
	 * see the score formula in render.
	 */
	public int[] shootingNumbers = new int[6];
	public int score = 0;
	public int currentShootingBulletIndex = 0;

	private ShootingTargetGame game;
	private OrthographicCamera guiCam;
	private SpriteBatch batch;
	private float stateTime;// game state time
	/**
	 * Seconds the touch has been held, which selects the ring of each shot; it decays while the
	 * touch is released.
	 */
	private float pressTime;
	private float previousShotTime;// previous shot time
	private int shootTimes;
	private float smokeShowingTime;
	private TextureRegion previousSmoke;
	
	Vector3 touchPoint;

	/**
	 * Fills both pools up front so show and render can use every slot without null checks on the
	 * elements.
	 */
	public GameScreen(ShootingTargetGame game) {
		this.game = game;
		guiCam = new OrthographicCamera(Assets.SCREEN_WIDTH,
				Assets.SCREEN_HEIGHT);
		guiCam.position.set(Assets.SCREEN_WIDTH / 2.0f, Assets.SCREEN_HEIGHT / 2.0f,
				0);
		batch = new SpriteBatch();
		touchPoint = new Vector3();
		int i = 0;
		for (i = 0; i < bulletPositions.length; i++) {
			bulletPositions[i] = new BulletPosition();
		}
		for (i = 0; i < bullets.length; i++) {
			bullets[i] = new Bullet();
		}
	}

	@Override
	public void render(float delta) {

		// Caps the frame step at 0.1 seconds so a stall does not burn a large chunk of shooting
		// time or move bullets far in one step.
		if (delta > .1f)
			delta = .1f;
		stateTime += delta;

		boolean touched = false;
		boolean showSmoke = false;

		if (state == SHOWING_RESULT) {
			if (Gdx.input.justTouched()) {
				// Converts screen pixels to camera coordinates, flipping y to match the button
				// rectangles.
				guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				if (OverlapTester.pointInRectangle(TRYAGAIN_BOUND, touchPoint.x, touchPoint.y)) {
					show();
					return;	
				} else if (OverlapTester.pointInRectangle(TOMENU_BOUND, touchPoint.x, touchPoint.y)) {
					game.setScreen(Screens.getMenuScreen(game));
					return;
				}
			}

			// Two seconds into the result page the score is submitted once; the flag stops a
			// repeat, and the early return skips drawing for that frame.
			if (!showedSubmitScoreDialog && stateTime > showSubmitScoreDialogTime) {
				game.submitScoreService.submitScore(score);
				showedSubmitScoreDialog = true;
				return;
			}

		}

		if (gotoShowResultViewTime > 0 && state == SHOOTING
				&& stateTime > gotoShowResultViewTime) {
			state = SHOWING_RESULT;
			// Rings 1 to 5 score 6 to 10 points; ring 0 adds nothing. Example: 3 hits in ring 5
			// and 2 in ring 1 give 3*10 + 2*6 = 42.
			score = shootingNumbers[1] * 6 + shootingNumbers[2] * 7
					+ shootingNumbers[3] * 8 + shootingNumbers[4] * 9
					+ shootingNumbers[5] * 10;
			showSubmitScoreDialogTime = stateTime + 2;
		} else {
			if (state != SHOWING_RESULT) {
				for (Bullet bullet : bullets) {
					if (bullet.state == Bullet.SHOOTED
							|| bullet.state == Bullet.IN_GROUND)
						bullet.update(delta);
				}
			}
			// Shooting input only runs until an end is scheduled; during the following two seconds
			// bullets keep moving and drawing but no new shots fire.
			if (gotoShowResultViewTime == 0 && state == SHOOTING) {
				shootingTime -= 10 * delta;
				if (shootingTime <= 0) {
					gotoShowResultViewTime = stateTime + 2;
					return;
				}
				// Ends early once all 200 bullets are used, which also keeps the pool indices in
				// range.
				if (shootTimes >= 200) {
					gotoShowResultViewTime = stateTime + 2;
					return;
				}
				touched = Gdx.input.isTouched();
				if (touched) {
					pressTime += delta;
					// Limits fire rate to one shot per 0.08 seconds while held, so at most about
					// 12 shots a second.
					if (previousShotTime == 0
							|| stateTime > previousShotTime + .08f) {
						previousShotTime = stateTime;
						shootTimes++;
						bullets[currentShootingBulletIndex].state = Bullet.SHOOTED;
						currentShootingBulletIndex++;
						int randNum = Utils.getRandNum(0, 9);
						if (randNum < 3) {
							showSmoke = true;
						}
						Assets.shootingSound.play();
						int randStart = 0;
						int randEnd = 0;
						// Each half second of holding moves shots one ring outward; x becomes
						// Utils.getRandNum over the band divided by ten, the distance from the
						// centre. Example: pressTime 1.2 picks the 21 to 30 band, a distance near
						// 2.1 to 3.0, and counts a ring-8 hit. From 2 to 3 seconds both bands
						// count as ring 1, and beyond 3 seconds shots count in ring 0.
						if (pressTime <= 0.5) {
							randStart = 0;
							randEnd = 10;
							shootingNumbers[5] += 1;
						} else if (pressTime > 0.5 && pressTime <= 1) {
							randStart = 11;
							randEnd = 20;
							shootingNumbers[4] += 1;
						} else if (pressTime > 1 && pressTime <= 1.5) {
							randStart = 21;
							randEnd = 30;
							shootingNumbers[3] += 1;
						} else if (pressTime > 1.5 && pressTime <= 2) {
							randStart = 31;
							randEnd = 40;
							shootingNumbers[2] += 1;
						} else if (pressTime > 2 && pressTime <= 2.5) {
							randStart = 41;
							randEnd = 50;
							shootingNumbers[1] += 1;
						} else if (pressTime > 2.5 && pressTime <= 3) {
							randStart = 51;
							randEnd = 60;
							shootingNumbers[1] += 1;
						} else if (pressTime > 3 && pressTime < 3.5) {
							randStart = 61;
							randEnd = 70;
							shootingNumbers[0] += 1;
						} else {
							randStart = 71;
							randEnd = 120;
							shootingNumbers[0] += 1;
						}
						bulletPositions[shootTimes - 1].x = Utils.getRandNum(
								randStart, randEnd) / 10.0f;
						bulletPositions[shootTimes - 1].degree = Utils
								.getRandNum(0, 360);

						// The distance and angle are turned into an offset from the target centre,
						// scaled by 8 for the small in-game target with x halved, and by 25 for
						// the larger result target; each is computed only while still null.
						if (bulletPositions[shootTimes - 1].gamePosition == null) {
							bulletPositions[shootTimes - 1].gamePosition = new Vector2();
							bulletPositions[shootTimes - 1].gamePosition.y = (float) (Math
									.sin(bulletPositions[shootTimes - 1].degree) * bulletPositions[shootTimes - 1].x) * 8;
							bulletPositions[shootTimes - 1].gamePosition.x = (float) (Math
									.cos(bulletPositions[shootTimes - 1].degree) * bulletPositions[shootTimes - 1].x) * 8 * 0.5f;
						}

						if (bulletPositions[shootTimes - 1].resultPosition == null) {
							bulletPositions[shootTimes - 1].resultPosition = new Vector2();
							bulletPositions[shootTimes - 1].resultPosition.y = (float) (Math
									.sin(bulletPositions[shootTimes - 1].degree) * bulletPositions[shootTimes - 1].x) * 25;
							bulletPositions[shootTimes - 1].resultPosition.x = (float) (Math
									.cos(bulletPositions[shootTimes - 1].degree) * bulletPositions[shootTimes - 1].x) * 25;
						}
					}
				} else {
					// When released, pressTime is capped at 4 and falls by 2 per second down to
					// zero, so the aim recovers at twice the rate it drifts. Example: after
					// holding 1.5 seconds, 0.75 seconds of release brings it back to zero.
					if (pressTime > 4)
						pressTime = 4;
					if (pressTime >= 0) {
						pressTime -= 2 * delta;
					}
					if (pressTime < 0) {
						pressTime = 0;
					}
				}
			}

			GLCommon gl = Gdx.gl;
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			guiCam.update();

			batch.setProjectionMatrix(guiCam.combined);
			batch.enableBlending();
			batch.begin();
			if (state == GETTING_READY || state == SHOOTING) {
				batch.draw(Assets.backGroudTextureRegion, 0, 0);
				TextureRegion shootingTextureRegion = Assets.shootingManTextureRegions[0];
				// The animation plays only while the touch is held; otherwise the first shooter
				// frame is drawn.
				if (pressTime > 0 && touched)
					shootingTextureRegion = Assets.shootingAnimation
							.getKeyFrame(pressTime, true);
				batch.draw(shootingTextureRegion, 20, standY);
				if (state == GETTING_READY) {
					// Countdown: the first frame sets readyTimes to 3, and each later second
					// lowers it, showing 3, 2, 1 and then the go image; a second after go appears
					// the state becomes SHOOTING and the frame ends early.
					if (nextStartTime == 0 || stateTime > nextStartTime) {
						if (readyTimes == 0) {
							state = SHOOTING;
							batch.end();
							return;
						}
						readyTimes -= 1;
						nextStartTime = stateTime + 1;
					}
					if (readyTimes == 0)
						batch.draw(Assets.goTextureRegion, Assets.SCREEN_WIDTH
								/ 2.0f - Assets.goTextureRegion.getRegionWidth()
								/ 2, Assets.SCREEN_HEIGHT / 2.0f
								- Assets.goTextureRegion.getRegionHeight() / 2
								+ 60);
					else
						batch.draw(Assets.numbers[readyTimes], Assets.SCREEN_WIDTH
								/ 2.0f - Assets.numbers[readyTimes].getRegionWidth()
								/ 2, Assets.SCREEN_HEIGHT / 2.0f
								- Assets.numbers[readyTimes].getRegionHeight()
								/ 2 + 60);
				}
				if (state == SHOOTING) {
					// A chosen smoke image stays for 0.15 seconds; a new one is picked only when
					// none is showing, and it is first drawn on the next frame. Releasing the
					// touch clears it.
					if (previousSmoke != null && smokeShowingTime != 0
							&& stateTime < smokeShowingTime) {
						batch.draw(previousSmoke,
								Assets.shootingManTextureRegions[0]
										.getRegionWidth() + 20, smokeY
										- previousSmoke.getRegionHeight() / 2);
					} else if (showSmoke) {
						int smokeIndex = Utils.getRandNum(0, 2);
						previousSmoke = Assets.smokeTextureRegions[smokeIndex];
						smokeShowingTime = stateTime + 0.15f;
					}
					drawShootingDig();
					if (!touched)
						previousSmoke = null;
				}
				drawBulletNumbers();
				drawLeftTime();
			}
			if (state == SHOWING_RESULT) {
				batch.draw(Assets.showResultBackgroundTextureRegion, 0, 0);
				drawResultDig();
				drawResult();
				batch.draw(Assets.tryAgainButtonTextureRegion,
						TRYAGAIN_BOUND.x, TRYAGAIN_BOUND.y);
				batch.draw(Assets.menuButtonTextureRegion, TOMENU_BOUND.x,
						TOMENU_BOUND.y);
			}

			// Bullets are drawn after the backgrounds so they appear on top, rotated about their
			// lower-left corner by their own degree.
			if (state != SHOWING_RESULT) {
				for (Bullet bullet : bullets) {
					if ((bullet.state == Bullet.SHOOTED || bullet.state == Bullet.IN_GROUND)
							&& bullet.needDraw()) {
						batch.draw(Assets.bulletTextureRegion, bullet.position.x,
								bullet.position.y, 0, 0,
								Assets.bulletTextureRegion.getRegionWidth(),
								Assets.bulletTextureRegion.getRegionHeight(), 1,
								1, bullet.degree);
					}
				}
			}
			batch.end();
		}
	}

	/**
	 * Lays out the result table as rows spaced by a digit height plus 10, each showing the ring
	 * value, an x image and the ring's hit count, from 0 at the top to 10 at the bottom, followed
	 * by a rule and the total score.
	 */
	private void drawResult() {
		drawNumber(shootingNumbers[0], 458, Assets.SCREEN_HEIGHT - 30);
		batch.draw(Assets.xTextureRegion, 380, Assets.SCREEN_HEIGHT - 30);
		drawNumber(0, 370, Assets.SCREEN_HEIGHT - 30);

		drawNumber(shootingNumbers[1], 458,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 1);
		batch.draw(Assets.xTextureRegion, 380,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 1);
		drawNumber(6, 370, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 1);

		drawNumber(shootingNumbers[2], 458,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 2);
		batch.draw(Assets.xTextureRegion, 380,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 2);
		drawNumber(7, 370, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 2);

		drawNumber(shootingNumbers[3], 458,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 3);
		batch.draw(Assets.xTextureRegion, 380,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 3);
		drawNumber(8, 370, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 3);

		drawNumber(shootingNumbers[4], 458,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 4);
		batch.draw(Assets.xTextureRegion, 380,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 4);
		drawNumber(9, 370, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 4);

		drawNumber(shootingNumbers[5], 458,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 5);
		batch.draw(Assets.xTextureRegion, 380,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 5);
		drawNumber(10, 370, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 5);

		batch.draw(Assets.hengxianTextureRegion, 320,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 6 + 12);

		batch.draw(Assets.scoreTextureRegion, 320,
				Assets.SCREEN_HEIGHT - 30
						- (Assets.numbers[0].getRegionHeight() + 10) * 6 + 12
						- Assets.scoreTextureRegion.getRegionHeight() - 2);
		drawNumber(score, 458, Assets.SCREEN_HEIGHT - 30
				- (Assets.numbers[0].getRegionHeight() + 10) * 6 + 12
				- Assets.scoreTextureRegion.getRegionHeight() - 2);
	}

	/**
	 * Marks every shot on the result target, centring each mark at (165, SCREEN_HEIGHT - 167) plus
	 * the shot's resultPosition.
	 */
	private void drawResultDig() {
		Vector2 resultPosition = null;
		for (int i = 0; i < shootTimes; i++) {
			resultPosition = bulletPositions[i].resultPosition;
			if (resultPosition != null) {
				batch.draw(Assets.resultDig,
						165 - Assets.resultDig.getRegionWidth() / 2
								+ resultPosition.x,
						Assets.SCREEN_HEIGHT - 167 + resultPosition.y
								- Assets.resultDig.getRegionHeight() / 2);
			}
		}
	}

	/**
	 * Draws the digits from right to left, each 14 units further left, so x is the right edge.
	 * Example: 123 at x 458 puts 3 at 444, 2 at 430 and 1 at 416.
	 */
	private void drawNumber(int number, float x, float y) {
		String s = number + "";
		int index = 1;
		for (int i = s.length() - 1; i >= 0; i--) {
			batch.draw(Assets.numbers[Integer.parseInt("" + s.charAt(i))], x
					- index * 14, y);
			index += 1;
		}
	}

	private void drawLeftTime() {
		// Truncates toward zero, so a slightly negative shootingTime after the last frame still
		// shows 0 and 199.9 shows 199.
		int leftTime = (int) (shootingTime);
		drawNumber(leftTime, 216,
				Assets.SCREEN_HEIGHT - 40 - Assets.numbers[0].getRegionHeight());
	}

	private void drawBulletNumbers() {
		int leftBulletCount = 200 - shootTimes;
		drawNumber(leftBulletCount, 62, Assets.SCREEN_HEIGHT - 40
				- Assets.numbers[0].getRegionHeight());
	}

	/**
	 * Unlike the result marks, these are placed by their lower-left corner, offset from (436,
	 * SCREEN_HEIGHT - 145).
	 */
	private void drawShootingDig() {
		Vector2 gamePosition = null;
		for (int i = 0; i < shootTimes; i++) {
			gamePosition = bulletPositions[i].gamePosition;
			if (gamePosition != null) {
				batch.draw(Assets.shootingDig, 436 + gamePosition.x,
						Assets.SCREEN_HEIGHT - 145 + gamePosition.y);
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// render sets the projection from guiCam on each frame before drawing, replacing this
		// matrix.
		if(batch != null)
			batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

	}
	
	/**
	 * Returns every field to its start values for a fresh round, including the countdown, timers,
	 * ring counts and both pools; render's try-again path calls it too.
	 */
	@Override
	public void show() {
		showedSubmitScoreDialog = false;
		showSubmitScoreDialogTime = 0;
		currentShootingBulletIndex = 0;
		score = 0;
		gotoShowResultViewTime = 0;
		shootingTime = 200;
		nextStartTime = 0;
		state = GETTING_READY;
		readyTimes = 4;
		stateTime = 0;
		pressTime = 0;
		previousShotTime = 0;
		shootTimes = 0;
		smokeShowingTime = 0;
		previousSmoke = null;
		for (BulletPosition bulletPosition : bulletPositions) {
			if (bulletPosition != null) {
				bulletPosition.reset();
			}
		}
		for (int i = 0; i < 6; i++) {
			shootingNumbers[i] = 0;
		}
		
		for (Bullet bullet : bullets) {
			bullet.prepare();
		}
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
