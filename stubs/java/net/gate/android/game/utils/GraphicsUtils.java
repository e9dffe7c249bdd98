// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.utils;

import android.graphics.Bitmap;

import net.gate.android.game.core.graphics.Font;
import net.gate.android.game.core.graphics.device.Graphics;

public class GraphicsUtils {

	/** A scaled copy, or the same bitmap when it already has that size. */
	public static Bitmap getResize(Bitmap bitmap, int width, int height) {
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Draws text[start, end) in the RGB colour, in the Graphics' font, wrapped word by word inside
	 * the box x, y, width, height; lines that do not fit below the box are dropped. The only caller
	 * passes 0, false, false for align, b1 and b2: their meaning is not known, and they are ignored.
	 */
	public static void drawString(Graphics g, String text, int start, int end, byte align, boolean b1, boolean b2,
			int color, int x, int y, int width, int height) {
		Font font = g.getFont();
		int lineHeight = font.getHeight();
		g.setColorRGB24(color);
		String[] words = text.substring(start, end).trim().split(" +");
		StringBuilder line = new StringBuilder();
		int lineY = y;
		for (String word : words) {
			if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
				if (lineY + lineHeight > y + height) {
					return;
				}
				g.drawString(line.toString(), x, lineY);
				lineY += lineHeight;
				line.setLength(0);
			}
			if (line.length() > 0) {
				line.append(' ');
			}
			line.append(word);
		}
		if (line.length() > 0 && lineY + lineHeight <= y + height) {
			g.drawString(line.toString(), x, lineY);
		}
	}
}
