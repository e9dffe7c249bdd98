// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	private final Typeface typeface;
	private final int size;
	private final Paint metrics = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(Typeface typeface, int size) {
		this.typeface = typeface;
		this.size = size;
		metrics.setTypeface(typeface);
		metrics.setTextSize(size);
	}

	/** The face is not used (the callers pass 0, the system face); style bit 1 is bold; size in pixels. */
	public static Font getFont(int face, int style, int size) {
		return new Font(Typeface.create(Typeface.DEFAULT, (style & 1) != 0 ? Typeface.BOLD : Typeface.NORMAL), size);
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getSize() {
		return size;
	}

	public int stringWidth(String text) {
		return (int) Math.ceil(metrics.measureText(text));
	}

	/** Line height in pixels. */
	public int getHeight() {
		return (int) Math.ceil(metrics.getFontSpacing());
	}
}
