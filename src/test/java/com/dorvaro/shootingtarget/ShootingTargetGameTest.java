package com.dorvaro.shootingtarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * The game as the desktop program joins it, with gdx's native parts (textures, batch, camera, GL,
 * input, audio) mocked, so that it runs on any machine.
 */
public class ShootingTargetGameTest {
	private final List<MockedConstruction<?>> constructions = new ArrayList<MockedConstruction<?>>();
	private ShootingTargetGame game;

	@Before
	public void setUp() {
		constructions.add(mockConstruction(Texture.class, (texture, context) -> {
			when(texture.getWidth()).thenReturn(1024);
			when(texture.getHeight()).thenReturn(1024);
		}));
		constructions.add(mockConstruction(SpriteBatch.class, withSettings().defaultAnswer(RETURNS_MOCKS)));
		constructions.add(mockConstruction(OrthographicCamera.class, (camera, context) -> {
			java.lang.reflect.Field position = Camera.class.getField("position");
			position.setAccessible(true);
			position.set(camera, new Vector3());
			doAnswer(invocation -> {
				Vector3 touch = invocation.getArgument(0);
				touch.y = 370 - touch.y;
				return null;
			}).when(camera).unproject(any(Vector3.class));
		}));
		Gdx.gl = mock(GL10.class);
		Gdx.input = mock(Input.class);
		Gdx.audio = mock(Audio.class, RETURNS_MOCKS);
		Gdx.files = mock(Files.class);
		Gdx.graphics = mock(Graphics.class);
		Screens.gameScreen = null;
		Screens.menuScreen = null;

		game = new ShootingTargetGame();
		game.showInstruction = mock(ShowInstruction.class);
		game.showOnlineScore = mock(ShowOnlineScore.class);
		game.submitScoreService = mock(SubmitScoreService.class);
		game.shareFriendService = mock(ShareFriendService.class);
		game.create();
	}

	@After
	public void tearDown() {
		for (MockedConstruction<?> construction : constructions) {
			construction.close();
		}
	}

	private void frame(float delta, boolean held) {
		when(Gdx.graphics.getDeltaTime()).thenReturn(delta);
		when(Gdx.input.isTouched()).thenReturn(held);
		game.render();
	}

	/** One frame with a touch at the middle of bound, given in game units (y up). */
	private void tap(Rectangle bound) {
		when(Gdx.input.justTouched()).thenReturn(true);
		when(Gdx.input.getX()).thenReturn((int) (bound.x + bound.width / 2));
		when(Gdx.input.getY()).thenReturn((int) (370 - (bound.y + bound.height / 2)));
		frame(0.01f, false);
		when(Gdx.input.justTouched()).thenReturn(false);
	}

	@Test
	public void menuAreasStartTheRoundOrCallTheirService() {
		assertSame(Screens.getMenuScreen(game), game.getScreen());
		tap(new Rectangle(10, 10, 20, 20));
		verifyNoInteractions(game.showInstruction, game.showOnlineScore, game.shareFriendService);

		tap(MenuScreen.INSTRUCTION_BOUND);
		verify(game.showInstruction).show();
		tap(MenuScreen.TOP_SCORES_BOUND);
		verify(game.showOnlineScore).showOnlineScores();
		tap(MenuScreen.SHARE_BOUND);
		verify(game.shareFriendService).share();
		assertSame(Screens.getMenuScreen(game), game.getScreen());

		tap(MenuScreen.START_BOUND);
		assertSame(Screens.getGameScreen(game), game.getScreen());
		assertEquals(GameScreen.GETTING_READY, Screens.getGameScreen(game).state);
	}

	@Test
	public void roundCountsDownShootsScoresAndSubmitsOnceThenTryAgainAndMenu() {
		tap(MenuScreen.START_BOUND);
		GameScreen screen = (GameScreen) game.getScreen();

		List<Integer> countdown = new ArrayList<Integer>();
		for (int i = 0; i < 60 && screen.state == GameScreen.GETTING_READY; i++) {
			frame(0.1f, true);
			if (countdown.isEmpty() || countdown.get(countdown.size() - 1) != screen.readyTimes) {
				countdown.add(screen.readyTimes);
			}
		}
		assertEquals(Arrays.asList(3, 2, 1, 0), countdown);
		assertEquals(GameScreen.SHOOTING, screen.state);
		assertEquals(0, screen.currentShootingBulletIndex);

		// Twelve held frames 0.09 s apart: press times 0.09 to 0.45, 0.54 to 0.99, then 1.08.
		for (int i = 0; i < 12; i++) {
			frame(0.09f, true);
		}
		assertEquals(12, screen.currentShootingBulletIndex);
		assertEquals(Arrays.asList(0, 0, 0, 1, 6, 5), toList(screen.shootingNumbers));

		for (int i = 0; i < 250 && screen.state == GameScreen.SHOOTING; i++) {
			frame(0.1f, false);
		}
		assertEquals(GameScreen.SHOWING_RESULT, screen.state);
		assertTrue(screen.shootingTime <= 0);
		assertEquals(12, screen.currentShootingBulletIndex);
		assertEquals(8 + 6 * 9 + 5 * 10, screen.score);
		verify(game.submitScoreService, never()).submitScore(anyInt());
		for (int i = 0; i < 40; i++) {
			frame(0.1f, false);
		}
		verify(game.submitScoreService, times(1)).submitScore(112);

		tap(GameScreen.TRYAGAIN_BOUND);
		assertSame(screen, game.getScreen());
		assertEquals(GameScreen.GETTING_READY, screen.state);
		assertEquals(0, screen.score);
		assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), toList(screen.shootingNumbers));

		// Held throughout, the 200-shot limit ends the second round before its 20 s timer.
		for (int i = 0; i < 400 && screen.state != GameScreen.SHOWING_RESULT; i++) {
			frame(0.09f, true);
		}
		assertEquals(GameScreen.SHOWING_RESULT, screen.state);
		assertEquals(200, screen.currentShootingBulletIndex);
		assertEquals(200, Arrays.stream(screen.shootingNumbers).sum());
		assertTrue(screen.shootingTime > 0);

		tap(GameScreen.TOMENU_BOUND);
		assertSame(Screens.getMenuScreen(game), game.getScreen());
	}

	private static List<Integer> toList(int[] numbers) {
		List<Integer> list = new ArrayList<Integer>();
		for (int number : numbers) {
			list.add(number);
		}
		return list;
	}

	@Test
	public void bulletMovesOnlyWhenShotAndLandsOnce() {
		Bullet bullet = new Bullet();
		bullet.prepare();
		assertEquals(Bullet.READY, bullet.state);
		assertTrue(bullet.groundY >= 2 && bullet.groundY <= 31);
		bullet.update(0.5f);
		assertEquals(new Vector2(100, 231), bullet.position);

		bullet.state = Bullet.SHOOTED;
		float vx = bullet.velocity.x;
		float vy = bullet.velocity.y;
		bullet.update(0.1f);
		assertEquals(vx, bullet.velocity.x, 0);
		assertEquals(vy - 55, bullet.velocity.y, 1e-3);
		assertEquals(100 + vx * 0.1f, bullet.position.x, 1e-3);

		for (int i = 0; i < 100 && bullet.state == Bullet.SHOOTED; i++) {
			bullet.update(0.05f);
		}
		assertEquals(Bullet.IN_GROUND, bullet.state);
		assertTrue(bullet.position.y < bullet.groundY);
		Vector2 landed = bullet.position.cpy();
		bullet.update(1f);
		assertEquals(landed, bullet.position);
		verify(Assets.pengSound, times(1)).play();
		assertTrue(bullet.needDraw());
		bullet.update(2.1f);
		assertFalse(bullet.needDraw());

		bullet.prepare();
		assertEquals(Bullet.READY, bullet.state);
		assertEquals(new Vector2(100, 231), bullet.position);
		assertTrue(bullet.needDraw());
	}
}
