package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import rennovel.gamehd.dragonball.DragonBall;

/**
 * The phone, and no more: runs DragonBall under Robolectric on an 800x480 landscape screen and
 * plays the steps read from standard input, one a line, until the input ends:
 * tap X Y | back | wait MS | button positive|negative|neutral | shot FILE.png
 * Blank lines and lines starting with # are skipped. After each step it prints the current screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Phone.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	private DragonBall activity;
	private View view;

	@Test
	public void play() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// the phone's own device id, which RegisterInfo sends with its requests
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "0123456789abcdef");
		activity = Robolectric.buildActivity(DragonBall.class).setup().get();
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("start: " + state());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			try {
				step(line.split("\\s+"));
			} catch (RuntimeException e) {
				System.out.println("error in step '" + line + "': " + e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(line + ": " + state());
		}
	}

	private void step(String[] s) throws Exception {
		switch (s[0]) {
		case "tap":
			touch(MotionEvent.ACTION_DOWN, Float.parseFloat(s[1]), Float.parseFloat(s[2]));
			pass(100);
			touch(MotionEvent.ACTION_UP, Float.parseFloat(s[1]), Float.parseFloat(s[2]));
			break;
		case "back":
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "wait":
			pass(Long.parseLong(s[1]));
			break;
		case "button":
			int which = s[1].equals("positive") ? Dialog.BUTTON_POSITIVE
					: s[1].equals("negative") ? Dialog.BUTTON_NEGATIVE
					: s[1].equals("neutral") ? Dialog.BUTTON_NEUTRAL : 0;
			if (which == 0) {
				throw new IllegalArgumentException("no button " + s[1]);
			}
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
			break;
		case "shot":
			Bitmap shot = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(s[1])) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			break;
		default:
			System.out.println("error: unknown step " + String.join(" ", s));
		}
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Real time passes in 20 ms slices; the main looper runs posted work meanwhile. */
	private void pass(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	private String state() {
		String text = activity.currentCanvasScreen == null ? "screen: none"
				: "screen: " + activity.currentCanvasScreen.getClass().getSimpleName();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			text += ", dialog: " + shadowOf((AlertDialog) dialog).getMessage();
		}
		return text;
	}
}
