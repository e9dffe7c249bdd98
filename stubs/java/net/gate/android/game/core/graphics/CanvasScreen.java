// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import net.gate.android.game.GameAndroid2DActivity;
import net.gate.android.game.core.graphics.device.Graphics;

/**
 * A screen the size given to maxScreen. Its thread draws into a back bitmap through getGraphics();
 * flushGraphics copies that into the frame the view shows.
 */
public abstract class CanvasScreen {

	private final Object lock = new Object();
	private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect frameRect = new Rect();
	private Bitmap back;
	private Graphics graphics;
	private Bitmap frame;
	private Canvas frameCanvas;
	private boolean destroyed;
	private boolean fullScreenMode;

	public int getWidth() {
		return GameAndroid2DActivity.getActivity().getMaxWidth();
	}

	public int getHeight() {
		return GameAndroid2DActivity.getActivity().getMaxHeight();
	}

	/** Null once the screen is destroyed. */
	public Graphics getGraphics() {
		synchronized (lock) {
			if (destroyed) {
				return null;
			}
			if (graphics == null) {
				back = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				graphics = new Graphics(new Canvas(back));
			}
			return graphics;
		}
	}

	/** Callable from any thread. */
	public void flushGraphics() {
		synchronized (lock) {
			if (destroyed || back == null) {
				return;
			}
			if (frame == null) {
				frame = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
				frameCanvas = new Canvas(frame);
			}
			frame.eraseColor(Color.TRANSPARENT);
			frameCanvas.drawBitmap(back, 0, 0, null);
		}
		GameAndroid2DActivity.getActivity().repaintScreen();
	}

	/** Draws the last flushed frame scaled to width x height; called by the activity's view. */
	public void drawFrame(Canvas canvas, int width, int height) {
		synchronized (lock) {
			if (frame != null) {
				frameRect.set(0, 0, width, height);
				canvas.drawBitmap(frame, null, frameRect, framePaint);
			}
		}
	}

	/**
	 * The shown frame is recycled. The back bitmap is only dropped, not recycled: the screen's own
	 * thread may still be finishing a frame through a Graphics it got earlier.
	 */
	public void destroy() {
		synchronized (lock) {
			destroyed = true;
			graphics = null;
			back = null;
			if (frame != null) {
				frame.recycle();
			}
			frame = null;
			frameCanvas = null;
		}
	}

	public void setFullScreenMode(boolean mode) {
		fullScreenMode = mode;
	}

	/** Hands the key to keyPressed; returns whether the key was consumed. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		keyPressed(keyCode);
		return false;
	}

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void paint(Graphics g);

	public abstract void pointerPressed(double x, double y);

	public abstract void pointerMove(double x, double y);

	public abstract void pointerReleased(double x, double y);
}
