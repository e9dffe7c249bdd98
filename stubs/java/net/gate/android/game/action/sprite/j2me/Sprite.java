// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.action.sprite.j2me;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

/** Frames of equal size cut from one image, left to right, then top to bottom. */
public class Sprite {

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private int[] sequence;
	private int index;
	private int x;
	private int y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		columns = image.getWidth() / frameWidth;
		int count = columns * (image.getHeight() / frameHeight);
		sequence = new int[count];
		for (int i = 0; i < count; i++) {
			sequence[i] = i;
		}
	}

	/** Also goes back to the first entry. */
	public void setFrameSequence(int[] sequence) {
		this.sequence = sequence.clone();
		index = 0;
	}

	/** Wraps to the first entry after the last. */
	public void nextFrame() {
		index = (index + 1) % sequence.length;
	}

	/** The index into the frame sequence. */
	public int getFrame() {
		return index;
	}

	public int getFrameSequenceLength() {
		return sequence.length;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void paint(Graphics g) {
		int frame = sequence[index];
		g.drawRegion(image, (frame % columns) * frameWidth, (frame / columns) * frameHeight, frameWidth,
				frameHeight, 0, x, y, 0);
	}
}
