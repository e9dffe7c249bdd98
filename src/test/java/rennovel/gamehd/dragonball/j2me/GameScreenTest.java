/*
 * Plays the game screen on the started app: first through taps on its controls, then, once halted
 * has stopped the play thread, by calling tick directly. That way stage changes, deaths and
 * rebirth happen at exact tick counts. Enemy rules are checked by stepping one enemy at a time
 * while Goku is held in a chosen state and place with full blood. Progress is read back from
 * record 1 of the options store.
 */
package rennovel.gamehd.dragonball.j2me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.function.IntSupplier;

import billing.BillingServer;

import net.gate.android.game.core.store.RecordStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameScreenTest extends AppRun {

	static final int NEW_GAME = 245, CONTINUE = 465;

	/** The saved record: stage, isActive, lives. */
	int[] saved() throws Exception {
		RecordStore store = RecordStore.openRecordStore("options", true);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		return new int[] { in.readInt(), in.readInt(), in.readInt() };
	}

	@Test
	public void newGameFightsTheBearWithPadFireAndSkills() {
		GameScreen game = play(NEW_GAME);
		assertEquals(1, game.stage);
		assertNotNull(game.bear);
		await("Goku ready", () -> game.goku.getState() == Songoku.STAND, 5000);
		int x = game.goku.getX();
		// On an 800x480 device screen the buffer is scaled by 5/3 across and 3/2 down, so this
		// touch lands on buffer point (78, 272), on the pad drawn from (8, 232).
		press(MotionEvent.ACTION_DOWN, 130, 408);
		await("Goku walking right", () -> game.goku.getX() > x + 8, 3000);
		press(MotionEvent.ACTION_UP, 130, 408);

		game.goku.x = game.bear.getX() - 30;
		int blood = game.bear.infoBlood;
		await("a blow on the bear", () -> {
			// (740, 420) maps to (444, 280), inside fireRect. The tap repeats because Goku's next
			// setKey spends the press whether or not a blow lands.
			tap(740, 420);
			return game.bear.infoBlood < blood;
		}, 8000);
		int magic = game.goku.infoMagic;
		await("a skill", () -> {
			// (440, 390) maps to (264, 260), inside the second skill button, which sets isSkill2.
			tap(440, 390);
			return game.goku.getState() == Songoku.SKILL2;
		}, 8000);
		assertTrue(game.goku.infoMagic < magic);
	}

	/** Stops the play thread, so the test steps the game itself. */
	GameScreen halted(GameScreen game) throws InterruptedException {
		game.isPlay = false;
		// The wait lets the play thread see isPlay cleared and leave its loop, so the test's own
		// tick calls are the only ones.
		Thread.sleep(300);
		return game;
	}

	void ticks(GameScreen game, int n) {
		for (int i = 0; i < n; i++) {
			game.tick();
		}
	}

	@Test
	public void beatingTheEnemyStartsTheNextStageAndSavesIt() throws Exception {
		GameScreen game = halted(play(NEW_GAME));
		game.bear.getHit(game.bear.infoBlood);
		// endTicks reaches END_TICKS (30) only on the thirtieth tick after the bear's blood is
		// gone: after 29 ticks the stage is still 1, and the next one loads stage 2 and saves.
		ticks(game, GameScreen.END_TICKS - 1);
		assertEquals(1, game.stage);
		game.tick();
		assertEquals(2, game.stage);
		assertNull(game.bear);
		assertNotNull(game.yamcha);
		assertNotNull(game.puala);
		// The record reads stage 2, isActive 0, lives 2: the new game's two lives are all kept
		// after a won fight.
		assertArrayEquals(new int[] { 2, 0, 2 }, saved());

		stage(game, GameScreen.LAST_STAGE);
		game.picolo.getHit(game.picolo.infoBlood);
		// Beating the last stage sets stage back to 1 and returns to the menu, so the record then
		// reads 1, 0, 2.
		ticks(game, GameScreen.END_TICKS);
		assertTrue(app.currentCanvasScreen instanceof MainMenu);
		assertArrayEquals(new int[] { 1, 0, 2 }, saved());
	}

	/** Steps an enemy once while Goku holds a state at x, his blood kept full. */
	void step(GameScreen game, Runnable enemy, int gokuState, int gokuX) {
		game.goku.setState(gokuState);
		game.goku.x = gokuX;
		game.goku.infoBlood = game.goku.gokuBlood;
		enemy.run();
	}

	/** In sixty steps a defeated enemy must not leave the place where it fell. */
	void staysDown(GameScreen game, IntSupplier x, IntSupplier y, Runnable enemy, int gokuState,
			int gokuX) {
		int[] fell = { x.getAsInt(), y.getAsInt() };
		for (int i = 0; i < 60; i++) {
			step(game, enemy, gokuState, gokuX);
			assertArrayEquals(fell, new int[] { x.getAsInt(), y.getAsInt() });
		}
	}

	/** The highest an enemy gets in 100 steps with Goku casting a skill beside it. */
	int highest(GameScreen game, Runnable enemy, IntSupplier x, IntSupplier y) {
		int highest = y.getAsInt();
		for (int i = 0; i < 100; i++) {
			step(game, enemy, Songoku.SKILL2, x.getAsInt());
			highest = Math.min(highest, y.getAsInt());
		}
		return highest;
	}

	GameScreen stage(GameScreen game, int stage) {
		game.stage = stage;
		game.loadStage();
		return game;
	}

	@Test
	public void aDefeatedEnemyNeitherWalksNorJumpsNorBacksOff() throws Exception {
		GameScreen game = halted(play(NEW_GAME));
		Bear bear = game.bear;
		bear.getHit(bear.infoBlood);
		staysDown(game, bear::getX, bear::getY, bear::process, Songoku.STAND, 60);
		Yamcha yamcha = stage(game, 2).yamcha;
		yamcha.getHit(yamcha.infoBlood);
		staysDown(game, yamcha::getX, yamcha::getY, yamcha::process, Songoku.SKILL2, 400);
		Karillin karillin = stage(game, 3).karillin;
		karillin.getHit(karillin.infoBlood);
		staysDown(game, karillin::getX, karillin::getY, karillin::process, Songoku.PUNCH1, 400);
		Giran giran = stage(game, 4).giran;
		giran.getHit(giran.infoBlood);
		staysDown(game, giran::getX, giran::getY, giran::process, Songoku.SKILL2, 400);
		Nam nam = stage(game, 5).nam;
		// One getHit call can leave Nam some blood, so the hits repeat until none is left.
		while (nam.infoBlood > 0) {
			nam.getHit(nam.infoBlood);
		}
		staysDown(game, nam::getX, nam::getY, nam::process, Songoku.SKILL2, 400);
		JackieChun chun = stage(game, 6).chun;
		chun.getHit(chun.infoBlood);
		staysDown(game, chun::getX, chun::getY, chun::process, Songoku.SKILL2, 400);
		Shinhan shinhan = stage(game, 7).shinhan;
		shinhan.getHit(shinhan.infoBlood);
		staysDown(game, shinhan::getX, shinhan::getY, shinhan::process, Songoku.SKILL2, 60);
		Picolo picolo = stage(game, 8).picolo;
		picolo.getHit(picolo.infoBlood);
		staysDown(game, picolo::getX, picolo::getY, picolo::process, Songoku.SKILL2, 400);
	}

	@Test
	public void enemiesMovesKeepToTheirRules() throws Exception {
		GameScreen game = halted(play(NEW_GAME));
		// Goku's blows push the bear both ways inside the map
		game.bear.x = 200;
		game.bear.addX(4);
		assertEquals(204, game.bear.getX());
		game.bear.addX(-4);
		assertEquals(200, game.bear.getX());

		// A jump starts from the ground, so a long skill of Goku's never lifts an enemy past one
		Giran giran = stage(game, 4).giran;
		// y grows downward, so the smallest y is the highest point; it must stay within 60 pixels
		// above the ground line, which means y >= 130 for ground 190.
		assertTrue(highest(game, giran::process, giran::getX, giran::getY) >= game.ground - 60);
		Nam nam = stage(game, 5).nam;
		assertTrue(highest(game, nam::process, nam::getX, nam::getY) >= game.ground - 60);
		JackieChun chun = stage(game, 6).chun;
		assertTrue(highest(game, chun::process, chun::getX, chun::getY) >= game.ground - 60);
		Shinhan shinhan = stage(game, 7).shinhan;
		assertTrue(highest(game, shinhan::process, shinhan::getX, shinhan::getY) >= game.ground - 60);
		Picolo picolo = stage(game, 8).picolo;
		assertTrue(highest(game, picolo::process, picolo::getX, picolo::getY) >= game.ground - 60);

		// Chun's air skills spend magic, not blood
		chun = stage(game, 6).chun;
		// Steps at most 600 times, stopping when Chun's magic first drops, with Goku casting at
		// Chun's own x; Chun's blood must still be full afterwards.
		for (int i = 0; i < 600 && chun.infoMagic == chun.chunMagic; i++) {
			step(game, chun::process, Songoku.SKILL2, chun.getX());
		}
		assertTrue(chun.infoMagic < chun.chunMagic);
		assertEquals(chun.chunBlood, chun.infoBlood);

		// Yamcha, five blows taken, casts in the air and the skill plays
		Yamcha yamcha = stage(game, 2).yamcha;
		yamcha.countHit = 5;
		boolean castInTheAir = false;
		for (int i = 0; i < 600 && !castInTheAir; i++) {
			step(game, yamcha::process, Songoku.SKILL2, 60);
			// Being 5 pixels above the ground rules out a cast made while standing.
			castInTheAir = yamcha.isSkill() && yamcha.getY() < game.ground - 5;
		}
		assertTrue(castInTheAir);
	}

	@Test
	public void losingEveryLifeSavesAndReturnsToTheMenu() throws Exception {
		GameScreen game = halted(play(NEW_GAME));
		// getHit(0, infoBlood) takes all of Goku's blood. After END_TICKS ticks gokuLife goes from
		// 2 to 1, and the same stage reloads with a new Goku at full blood.
		game.goku.getHit(0, game.goku.infoBlood);
		ticks(game, GameScreen.END_TICKS);
		assertEquals(1, game.gokuLife);
		assertEquals(1, game.stage);
		assertEquals(game.goku.gokuBlood, game.goku.infoBlood);
		assertTrue(app.currentCanvasScreen == game);
		game.goku.getHit(0, game.goku.infoBlood);
		// The second loss takes gokuLife to 0, so the screen returns to the menu and the record
		// saves 0 lives.
		ticks(game, GameScreen.END_TICKS);
		assertTrue(app.currentCanvasScreen instanceof MainMenu);
		assertNull(app.gameScreen);
		assertEquals(0, saved()[2]);
	}

	@Test
	public void rebirthRevivesGokuOnceWithFullBlood() throws Exception {
		GameScreen game = halted(play(NEW_GAME));
		app.receiveItem(4);
		game.goku.getHit(0, game.goku.infoBlood);
		boolean stoodUp = false;
		for (int i = 0; i < GameScreen.END_TICKS; i++) {
			// The first tick finds Goku's blood at 0 with rebirth set and restores full blood, so
			// the fight never counts as ended and no life is lost.
			game.tick();
			stoodUp |= game.goku.getState() == Songoku.STAND_UP;
		}
		assertTrue(stoodUp);
		assertEquals(0, app.isRebirth);
		assertEquals(2, game.gokuLife);
		assertEquals(game.goku.gokuBlood, game.goku.infoBlood);
		game.goku.getHit(0, game.goku.infoBlood);
		ticks(game, GameScreen.END_TICKS);
		assertEquals(1, game.gokuLife);
	}

	@Test
	public void backSavesAndAsksCancelPlaysOnAcceptLeaves() throws Exception {
		GameScreen game = play(NEW_GAME);
		// Back saves the stage at once, before the exit dialog is answered. Cancel keeps the game
		// running; OK stops it and shows the menu.
		back();
		assertEquals(1, saved()[0]);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Do you want to exit", shadowOf(dialog).getMessage().toString());
		click(Dialog.BUTTON_NEGATIVE);
		assertTrue(game.isPlay);
		assertTrue(app.currentCanvasScreen == game);
		back();
		click(Dialog.BUTTON_POSITIVE);
		assertFalse(game.isPlay);
		assertTrue(app.currentCanvasScreen instanceof MainMenu);
	}

	@Test
	public void anItemTheBillingStandInDoesNotSellEndsInNotBought() throws Exception {
		String master = System.getProperty("drarevex.master");
		// The server's default answers end a purchase in buyFail.
		BillingServer server = new BillingServer(Integer.parseInt(master.substring(master.indexOf(':') + 1))).start();
		try {
			GameScreen game = play(NEW_GAME);
			// (420, 453) maps to (252, 302), inside the third item button, which buys item 4
			// (rebirth) on a thread of its own.
			tap(420, 453);
			await("not bought", () -> game.buyFailTime != 0, 10000);
			assertEquals(0, app.isRebirth);
		} finally {
			server.close();
		}
	}

	@Test
	public void continueResumesTheSavedStageWithTheSavedLives() throws Exception {
		RecordStore store = RecordStore.openRecordStore("options", true);
		// Read as three big-endian ints: stage 3, isActive 0, lives 1, so Continue must start
		// stage 3 against Karillin with one life.
		byte[] record = { 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 1 };
		store.addRecord(record, 0, record.length);
		store.closeRecordStore();
		GameScreen game = play(CONTINUE);
		assertEquals(3, game.stage);
		assertEquals(1, game.gokuLife);
		assertNotNull(game.karillin);
	}
}
