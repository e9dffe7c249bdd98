/*
 * Turns touches on a directional pad image into a direction of -1, 0 or 1 on each axis. The three
 * pointer methods share the same steps. A touch is accepted inside the pad's box plus a 5 px
 * margin, clamped into the pad, turned into an offset from the centre between -0.5 and 0.5, and
 * passed through getValue's dead zone. A touch outside the box gives {0, 0}.
 */
package rennovel.gamehd.dragonball.j2me;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class MoveController {

	private Image mBaseControl;
	private int mBaseX;
	private int mBaseY;

	public MoveController(Image pBaseControl, int pBaseX, int pBaseY) {
		this.mBaseControl = pBaseControl;
		this.mBaseX = pBaseX;
		this.mBaseY = pBaseY;
	}

	public void paint(Graphics g) {
		g.drawImage(mBaseControl, mBaseX, mBaseY);
	}

	/**
	 * Example: a 100x100 pad at (20, 300) touched at (90, 310). direX = 70/100 - 0.5 = 0.2, which
	 * gives 1. direY = 10/100 - 0.5 = -0.4, which gives -1. The result is {1, -1}, toward larger x
	 * and smaller y.
	 */
	public byte[] pointerPressed(float x, float y) {
		byte[] v = {0, 0};
		if (x >= mBaseX - 5 && x <= mBaseX + mBaseControl.getWidth() + 5
				&& y >= mBaseY - 5 && y <= mBaseY + mBaseControl.getHeight() + 5) {	
			// The clamp is needed because the margin allows offsets from -5 to width+5. Clamping
			// keeps the result between -0.5 and 0.5.
			float direX = bringToBounds(0, mBaseControl.getWidth(), x - mBaseX) / mBaseControl.getWidth() - 0.5f;
			float direY =  bringToBounds(0, mBaseControl.getHeight(), y - mBaseY) / mBaseControl.getHeight() - 0.5f;
			getValue(direX, direY, v);
			
		}
		return v;
	}

	public byte[] pointerReleased(float x, float y) {
		byte[] v = {0, 0};
		if (x >= mBaseX - 5 && x <= mBaseX + mBaseControl.getWidth() + 5
				&& y >= mBaseY - 5 && y <= mBaseY + mBaseControl.getHeight() + 5) {
			float direX = bringToBounds(0, mBaseControl.getWidth(), x - mBaseX) / mBaseControl.getWidth() - 0.5f;
			float direY =  bringToBounds(0, mBaseControl.getHeight(), y - mBaseY) / mBaseControl.getHeight() - 0.5f;
			getValue(direX, direY, v);
		}
		return v;
	}

	public byte[] pointerMove(float x, float y) {
		byte[] v = {0, 0};
		if (x >= mBaseX - 5 && x <= mBaseX + mBaseControl.getWidth() + 5
				&& y >= mBaseY - 5 && y <= mBaseY + mBaseControl.getHeight() + 5) {
			float direX = bringToBounds(0, mBaseControl.getWidth(), x - mBaseX) / mBaseControl.getWidth() - 0.5f;
			float direY =  bringToBounds(0, mBaseControl.getHeight(), y - mBaseY) / mBaseControl.getHeight() - 0.5f;
			getValue(direX, direY, v);
		}
		return v;
	}

	/**
	 * Entries are only changed beyond plus or minus 0.08 of the pad size. On a 100-wide pad,
	 * touches within 8 px of the centre leave the entry at 0.
	 */
	private void getValue(float direX, float direY, byte[] v) {
		if (direX >= 0.08) {
			v[0] = 1;
		} else if (direX <= -0.08) {
			v[0] = -1;
		}
		
		if (direY >= 0.08) {
			v[1] = 1;
		} else if (direY <= -0.08) {
			v[1] = -1;
		}
	}

	/**
	 * Clamps pValue into the range from pMinValue to pMaxValue. This assumes pMinValue is not
	 * greater than pMaxValue.
	 */
	public float bringToBounds(float pMinValue, float pMaxValue, float pValue) {
		return Math.max(pMinValue, Math.min(pMaxValue, pValue));
	}
}
