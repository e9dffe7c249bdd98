// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import net.gate.android.game.core.graphics.Font;
import net.gate.android.game.core.graphics.Image;

/** J2ME-style drawing on an Android Canvas, in pixels, from the top-left corner. */
public class Graphics {

	/** drawRegion transforms (J2ME Sprite.TRANS_NONE and TRANS_MIRROR). */
	private static final int TRANS_NONE = 0;
	private static final int TRANS_MIRROR = 2;
	/** drawRegion anchors: 0, and 20 (J2ME TOP | LEFT), both the top-left corner. */
	private static final int ANCHOR_NONE = 0;
	private static final int ANCHOR_TOP_LEFT = 20;

	private final Canvas canvas;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	private Font font;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		// Bitmaps are drawn pixel for pixel, never scaled for the display density.
		canvas.setDensity(Bitmap.DENSITY_NONE);
		paint.setColor(Color.BLACK);
		setFont(Font.getFont(0, 0, 16));
	}

	public void drawImage(Image image, int x, int y) {
		canvas.drawBitmap(image.getBitmap(), x, y, bitmapPaint);
	}

	public void drawRegion(Image src, int sx, int sy, int width, int height, int transform, int dx, int dy,
			int anchor) {
		if (anchor != ANCHOR_NONE && anchor != ANCHOR_TOP_LEFT) {
			throw new IllegalArgumentException("anchor " + anchor);
		}
		srcRect.set(sx, sy, sx + width, sy + height);
		dstRect.set(dx, dy, dx + width, dy + height);
		if (transform == TRANS_NONE) {
			canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, bitmapPaint);
		} else if (transform == TRANS_MIRROR) {
			canvas.save();
			canvas.scale(-1, 1, dx + width / 2f, 0);
			canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, bitmapPaint);
			canvas.restore();
		} else {
			throw new IllegalArgumentException("transform " + transform);
		}
	}

	public void setColor(int argb) {
		paint.setColor(argb);
	}

	public void setColor(int red, int green, int blue) {
		paint.setColor(Color.rgb(red, green, blue));
	}

	/** The alpha of rgb is ignored: the colour is opaque. */
	public void setColorRGB24(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	public void drawBitmap(Bitmap bitmap, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, bitmapPaint);
	}

	public void drawBitmap(Bitmap bitmap, Rect src, Rect dst) {
		canvas.drawBitmap(bitmap, src, dst, bitmapPaint);
	}

	public void setFont(Font font) {
		this.font = font;
		paint.setTypeface(font.getTypeface());
		paint.setTextSize(font.getSize());
	}

	public Font getFont() {
		return font;
	}

	/** Text whose top-left corner is at x, y, in the current colour and font. */
	public void drawString(String text, int x, int y) {
		canvas.drawText(text, x, y - paint.ascent(), paint);
	}
}
