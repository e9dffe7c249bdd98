// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

import net.gate.android.game.GameAndroid2DActivity;
import net.gate.android.game.core.graphics.device.Graphics;

public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Loads a picture from the app's assets; a leading "/" is dropped. */
	public static Image createImage(String path) {
		String name = path.startsWith("/") ? path.substring(1) : path;
		Bitmap bitmap;
		try (InputStream in = GameAndroid2DActivity.getActivity().getAssets().open(name)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("no image asset " + name, e);
		}
		if (bitmap == null) {
			throw new IllegalArgumentException("cannot decode image asset " + name);
		}
		return new Image(bitmap);
	}

	/** A mutable, transparent image. */
	public static Image createImage(int width, int height) {
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	/** A Graphics drawing into this image; only for images made by createImage(width, height). */
	public Graphics getLGraphics() {
		return new Graphics(new Canvas(bitmap));
	}
}
