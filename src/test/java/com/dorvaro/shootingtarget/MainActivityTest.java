package com.dorvaro.shootingtarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.ads.AdView;

import scoreboard.ScoreboardServer;

/**
 * MainActivity hosted by Robolectric, its scoreboard and flags served by the stand-in through the
 * JVM's HTTP proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ScoreboardServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new ScoreboardServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getPort());
		start();
	}

	private void start() {
		GdxNativesLoader.disableNativesLoading = true;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void stop() {
		controller.pause().stop().destroy();
	}

	@After
	public void tearDown() {
		stop();
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private String savedUuid() {
		return activity.getSharedPreferences(".shootingtarget", Context.MODE_PRIVATE).getString("uuid", null);
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	@Test
	public void startShowsGameAndAdAndKeepsOneUuid() {
		View decor = activity.getWindow().getDecorView();
		assertEquals(1, find(decor, GLSurfaceView.class, new ArrayList<GLSurfaceView>()).size());
		assertEquals(1, find(decor, AdView.class, new ArrayList<AdView>()).size());
		assertTrue(activity.game.showInstruction instanceof AndroidShowInstruction);
		assertTrue(activity.game.showOnlineScore instanceof AndroidShowOnlineScores);
		assertTrue(activity.game.submitScoreService instanceof AndroidSubmitScoreService);
		assertTrue(activity.game.shareFriendService instanceof AndroidShareFriendService);

		String uuid = savedUuid();
		assertNotNull(uuid);
		stop();
		start();
		assertEquals(uuid, savedUuid());
	}

	@Test
	public void instructionShowsItsDialog() {
		activity.game.showInstruction.show();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Instruction", dialog.getTitle());
		assertEquals("Touch the screen to fire, get as much scores as possible. ", dialog.getMessage());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void submitScoreSendsTheNamedScoreAndKeepsTheName() throws Exception {
		activity.game.submitScoreService.submitScore(57);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("You got 57 points. Do you want to submit?",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());

		dialog.findViewById(R.id.submitScoreButton).performClick();
		assertEquals("Name should not be empty!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.name)).setText("Ann Lee");
		dialog.findViewById(R.id.submitScoreButton).performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> "Score submited.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.getEntries().size());
		Map<String, String> entry = server.getEntries().get(0);
		assertEquals("Ann Lee", entry.get("name"));
		assertEquals("57", entry.get("score"));
		assertEquals(savedUuid(), entry.get("uuid"));
		assertEquals("996", entry.get("appId"));

		stop();
		start();
		activity.game.submitScoreService.submitScore(12);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Ann Lee", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
		dialog.findViewById(R.id.noThanksButton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1, server.getEntries().size());

		server.stop();
		activity.game.submitScoreService.submitScore(12);
		((EditText) dialog.findViewById(R.id.name)).setText("Bo");
		dialog.findViewById(R.id.submitScoreButton).performClick();
		waitFor(() -> "Failed to submit score.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Ann Lee", activity.getSharedPreferences(".shootingtarget", Context.MODE_PRIVATE).getString("name", null));
	}

	@Test
	public void topScoresFillTheHeaderAndPageTheList() throws Exception {
		String own = savedUuid();
		for (int i = 1; i <= 13; i++) {
			String uuid = i == 5 ? own : "player-" + i;
			HttpUtils.requestGetResponse("http://scoreboard.example/scores?action=post_score&uuid=" + uuid
					+ "&name=P" + i + "&score=" + (i * 10) + "&appId=996&countryCode=US", 1000, 1000);
		}
		HttpUtils.requestGetResponse("http://scoreboard.example/scores?action=post_score&uuid=x"
				+ "&name=Other&score=999&appId=7&countryCode=US", 1000, 1000);

		activity.game.showOnlineScore.showOnlineScores();
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		ListView list = (ListView) dialog.findViewById(R.id.scoreListView);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("P13", ((TextView) dialog.findViewById(R.id.firstName)).getText().toString());
		assertEquals("130", ((TextView) dialog.findViewById(R.id.firstScore)).getText().toString());
		assertEquals("P12", ((TextView) dialog.findViewById(R.id.secondName)).getText().toString());
		assertEquals("P11", ((TextView) dialog.findViewById(R.id.thirdName)).getText().toString());
		waitFor(() -> ((ImageView) dialog.findViewById(R.id.thirdFlag)).getDrawable() != null);

		for (int i = 0; i < 10; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals((i + 4) + ".", ((TextView) row.findViewById(R.id.label)).getText().toString());
			TextView name = (TextView) row.findViewById(R.id.name);
			assertEquals("P" + (10 - i), name.getText().toString());
			assertEquals(i == 5 ? Typeface.BOLD : Typeface.NORMAL, name.getTypeface().getStyle());
		}
	}

	@Test
	public void topScoresStayEmptyWhenTheScoreboardIsUnreachable() throws Exception {
		server.stop();
		activity.game.showOnlineScore.showOnlineScores();
		Dialog dialog = ShadowDialog.getShownDialogs().get(0);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(0, ((ListView) dialog.findViewById(R.id.scoreListView)).getAdapter().getCount());
		assertEquals("", ((TextView) dialog.findViewById(R.id.firstName)).getText().toString());
	}

	@Test
	public void shareStartsAChooserForText() {
		activity.game.shareFriendService.share();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Shooting Target Android Game", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am playing \"Shooting target\""));
	}
}
