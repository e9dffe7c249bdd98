// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import net.gate.android.game.core.graphics.CanvasScreen;

/**
 * Activity that shows one CanvasScreen at a time in a single view and hands it touches and keys.
 */
public abstract class GameAndroid2DActivity extends Activity {

	private static GameAndroid2DActivity activity;

	private int maxWidth;
	private int maxHeight;
	private boolean option;
	private boolean ads;
	private int fps;
	private boolean debug;
	private boolean showLogo;
	private boolean adsShown;
	private volatile CanvasScreen screen;
	private ScreenView view;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		onMain();
	}

	public abstract void onMain();

	/** The running activity: the stand-in's own classes reach assets, files and the view through it. */
	public static GameAndroid2DActivity getActivity() {
		return activity;
	}

	public void maxScreen(int width, int height) {
		maxWidth = width;
		maxHeight = height;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	/** The first flag's meaning is not known from the callers; both are only kept. */
	public void initialization(boolean option, boolean ads) {
		this.option = option;
		this.ads = ads;
	}

	public void setFPS(int fps) {
		this.fps = fps;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
	}

	public void showScreen() {
		view = new ScreenView(this);
		setContentView(view);
	}

	/** Callable from any thread. */
	public void setScreen(CanvasScreen screen) {
		this.screen = screen;
		repaintScreen();
	}

	/** Asks the view to draw again; callable from any thread. */
	public void repaintScreen() {
		View v = view;
		if (v != null) {
			v.postInvalidate();
		}
	}

	/** The ad service is not part of this stand-in: no ads are shown, only the request is kept. */
	public void showAds() {
		adsShown = true;
	}

	public void unshowAds() {
		adsShown = false;
	}

	public void showAndroidProgress(final String title, final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
				}
				progress = ProgressDialog.show(GameAndroid2DActivity.this, title, message);
			}
		});
	}

	public void dismissAndroidProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
			}
		});
	}

	/**
	 * The framework's showDialog calls onCreateDialog(int, Bundle), which subclasses override;
	 * Robolectric's shadow of showDialog calls only onCreateDialog(int), so that is routed to the
	 * two-argument form. A subclass must override onCreateDialog(int, Bundle), or the two
	 * defaults call each other.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return onCreateDialog(id, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CanvasScreen s = screen;
		if (s != null && s.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		CanvasScreen s = screen;
		if (s != null) {
			s.keyReleased(keyCode);
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Shows the current screen's last flushed frame scaled to the view; touches go to the screen. */
	private class ScreenView extends View {

		ScreenView(Context context) {
			super(context);
			setBackgroundColor(Color.BLACK);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			CanvasScreen s = screen;
			if (s != null) {
				s.drawFrame(canvas, getWidth(), getHeight());
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			CanvasScreen s = screen;
			if (s != null) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					s.pointerPressed(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_MOVE:
					s.pointerMove(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_UP:
					s.pointerReleased(event.getX(), event.getY());
					break;
				}
			}
			return true;
		}
	}
}
