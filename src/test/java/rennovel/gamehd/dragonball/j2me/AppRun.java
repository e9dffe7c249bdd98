/*
 * Base for tests that start the DragonBall activity under Robolectric and drive it as a user
 * would, with touches on the root view and Back key events. Because the game runs its own threads,
 * the tests wait in real time. start builds the activity before each test; stop halts the game
 * loop and cleans the menu after it. Every other helper waits through await.
 */
package rennovel.gamehd.dragonball.j2me;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import rennovel.gamehd.dragonball.DragonBall;

/** DragonBall started as the phone starts it, on an 800x480 landscape screen. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class AppRun {

	DragonBall app;

	@Before
	public void start() {
		// Gives every media source a fixed duration with no preparation delay, so the players that
		// AudioClip makes can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		app = Robolectric.buildActivity(DragonBall.class).setup().get();
	}

	@After
	public void stop() {
		if (app.gameScreen != null) {
			app.gameScreen.isPlay = false;
		}
		if (app.menu != null) {
			app.menu.clean();
		}
	}

	/** Lets real time pass, with the main looper idled, until the condition holds. */
	void await(String what, BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		// The condition is checked before the deadline, so one that already holds passes at once.
		// Each miss sleeps 20 ms and then runs the work the game's threads posted to the main
		// looper.
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The menu once the splash has given way to it. */
	MainMenu menu() {
		await("the menu", () -> app.menu != null && app.currentCanvasScreen == app.menu, 10000);
		return app.menu;
	}

	/** Taps a menu item until the menu takes it, once its loading animation is over. */
	void choose(int menuX) {
		MainMenu menu = menu();
		// The tap is repeated until the menu takes it: isPlayGame only turns positive once a touch
		// has been taken.
		await("the menu taking a touch", () -> {
			tap(menuX, 440);
			return menu.isPlayGame > 0;
		}, 10000);
	}

	GameScreen play(int menuX) {
		choose(menuX);
		await("play", () -> app.currentCanvasScreen instanceof GameScreen, 5000);
		return app.gameScreen;
	}

	void press(int action, float x, float y) {
		// The first child of the content frame is the view that gets the touches; down time and
		// event time are the same instant.
		View view = ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void tap(float x, float y) {
		press(MotionEvent.ACTION_DOWN, x, y);
		press(MotionEvent.ACTION_UP, x, y);
	}

	void click(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
