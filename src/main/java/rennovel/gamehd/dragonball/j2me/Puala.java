/*
 * A small companion that runs a per-tick state machine and draws itself from one sprite sheet of
 * 24x34 frames. process() reads Goku's position and state from the shared GameScreen, picks a mood
 * state and advances that state's frame counter; drawPuala() then renders the matching frame.
 * While wandering it walks at random, and a random bomb run makes it follow Goku sideways. The
 * drop, its explosion and its damage all happen inside drawPuala through processBoom, so a run
 * only progresses on ticks that are drawn.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Puala {
    private Image boom ;
    private Image puala ;
	int x0, y0,infoBlood,infoMagic;
	final int xSpeed=3;
	final int ySpeed=4;
	private final int STAND = 1;
	private final int MOVE = 2;
	private final int CRY = 3;
	private final int HAPPY = 4;
	private final int WORRY = 5;
	private final int LEFT = 1;
	private final int RIGHT = 2;
	private Random rd = new Random();
	private GameScreen myGame ;
	int x, y;
	/**
	 * The state* fields are frame counters for each animation; stateFall counts 5-pixel drop
	 * steps, and startBoom holds the truncated millisecond time at which a bomb run began.
	 */
	private int count, stateFall, stateBoom, stateCry, stateMove, startBoom,
			stateHappy, stateWorry, gokuX, gokuY;
	private boolean isBoom, canMove, isLeft;
	/**
	 * lastDirection points toward Goku and is set in testPlayer; isLeft is used only by the random
	 * walk.
	 */
	private byte lastDirection;
	private int statePuala;
	int infoSword;

	public Puala(GameScreen gameScreen, int x, int y) {
		myGame = gameScreen;
		this.x = x;
		this.y = y;
		count = 0;
		stateFall = 0;
		stateBoom = 0;
		stateCry = 0;
		stateMove = 0;
		stateHappy = 0;
		stateWorry = 0;
		isBoom = false;
		canMove = false;
		isLeft = true;
		lastDirection = LEFT;
		loadImage();
		statePuala = MOVE;
		stateMove = 0;
		infoSword = 10;
	}

	private void loadImage() {
		boom = Image.createImage("/yamcha/boom.png");
		puala = Image.createImage("/yamcha/meo-yamcha.png");
	}

	public void freeImage() {
		puala = null;
		boom = null;
		Runtime.getRuntime().gc();
	}

	public void drawPuala(Graphics g, int delta_x, int delta_y) {
		int transform;
		// 0 draws as is, 2 draws mirrored
		if (lastDirection == LEFT)
			transform = 0;
		else
			transform = 2;
		// Columns on the sheet are 24 px wide: STAND uses 0, MOVE 1-3, HAPPY 4-6, WORRY 7-8 and
		// CRY 9-11, while column 12 (x=288) is the carrying pose used by processBoom.
		switch (statePuala) {
        case STAND:
            g.drawRegion(puala, 0, 0, 24, 34, transform, x + delta_x - 12, y
                    - 18 + delta_y, 0);
            break;
        case MOVE:
            g.drawRegion(puala, (stateMove + 1) * 24, 0, 24, 34, transform,
                    x + delta_x - 12, y - 18 + delta_y, 0);
            // The bomb is drawn only in MOVE, and process() forces MOVE for as long as isBoom is
            // set.
            if (isBoom)
                processBoom(g, delta_x, delta_y);
            break;
        case CRY:
            g.drawRegion(puala, (stateCry + 9) * 24, 0, 24, 34, transform, x
                    + delta_x - 12, y - 18 + delta_y, 0);
            break;
        case HAPPY:
            g.drawRegion(puala, (stateHappy + 4) * 24, 0, 24, 34, transform, x
                    + delta_x - 12, y - 18 + delta_y, 0);
            break;
        case WORRY:
            g.drawRegion(puala, (stateWorry + 7) * 24, 0, 24, 34, transform, x
                    + delta_x - 12, y - 18 + delta_y, 0);
            break;
		}
	}

	private void processMove() {
		if (isBoom) {
			if (canMove)
				if (lastDirection == LEFT)
					this.x -= xSpeed;
				else
					this.x += xSpeed;
		} else {
			// Ten ticks of 3 px in one direction (30 px), then one tick with no movement that
			// redraws the direction 50/50.
			if (count == 10) {
				if (rd.nextInt(2) == 1)
					isLeft = true;
				else
					isLeft = false;
				count = 0;
			} else {
				if (isLeft)
					this.x -= xSpeed;
				else
					this.x += xSpeed;
				count++;
			}
		}
		stateMove = (stateMove + 1) % 3;
	}

	private void processHappy() {
		// process() resets stateHappy to 0 on every tick while Goku is in HIT, so the face stays
		// on frame 1 until that ends.
		if (stateHappy == 2) {
			statePuala = MOVE;
			stateMove = 0;
		} else
			stateHappy = (stateHappy + 1) % 3;
	}

	private void processWorry() {
		if (stateWorry == 1) {
			statePuala = MOVE;
			stateMove = 0;
		} else
			stateWorry = (stateWorry + 1) % 2;
	}

	private void processCry() {
		if (stateCry == 2) {
			// process() has no STAND case, so the pose stays until resume() or another mood
			// overrides it.
			statePuala = STAND;
		} else
			stateCry = (stateCry + 1) % 3;
	}

	private void processBoom(Graphics g, int delta_x, int delta_y) {
		// The drop starts once Puala is within 40 px to the right of gokuX, or 5 s after
		// startBoom; int subtraction keeps that difference correct despite the truncation.
		if ((gokuX <= x && x <= gokuX + 40)
				|| ((int) System.currentTimeMillis() - startBoom >= 5000)) {
			// The explosion plays once the fall offset reaches both gokuY and the ground: 7 frames
			// 42x48.
			if (y + stateFall * 5 >= gokuY && y + stateFall * 5 >= myGame.ground) {
				if (stateBoom < 7) {
					g.drawRegion(boom, stateBoom * 42, 0, 42, 48, 0, x
							+ delta_x - 10, y - 2 + delta_y + stateFall * 5, 0);
					stateBoom++;
				}
			} else {
				g.drawRegion(puala, 288, 0, 24, 34, 0, x + delta_x - 10, y - 2
						+ delta_y + stateFall * 5, 0);
				stateFall++;
			}
			// Damage repeats on every drawn tick while the bomb is still above gokuY and over
			// Goku.
			if (y + stateFall * 5 < gokuY && gokuX <= x && x <= gokuX + 40)
				myGame.goku.getHit(0, infoSword);
			if (stateBoom == 7)
				isBoom = false;
		} else
			g.drawRegion(puala, 288, 0, 24, 34, 0, x + delta_x - 10, y - 2
					+ delta_y, 0);
	}

	public void process() {
		gokuX = myGame.goku.getX();
		gokuY = myGame.goku.getY();
		testPlayer();
		// Priority is the bomb run first, then Goku being hit, then the two yamcha states.
		if (isBoom)
			statePuala = MOVE;
		else if (myGame.goku.getState() == Songoku.HIT) {
			statePuala = HAPPY;
			stateHappy = 0;
		} else if ((myGame.yamcha.getState() == 6)
				|| (myGame.yamcha.getState() == 7)) {
			statePuala = WORRY;
			stateWorry = 0;
		}
		switch (statePuala) {

		case MOVE:
			processMove();
			break;
		case CRY:
			processCry();
			break;
		case HAPPY:
			processHappy();
			break;
		case WORRY:
			processWorry();
			break;
		}
	}

	private void testPlayer() {
		canMove = true;
		// A dead zone of xSpeed: with x=100 and gokuX=102 neither test passes, so canMove is false
		// and the direction is kept.
		if (x + xSpeed < gokuX)
			lastDirection = RIGHT;
		else if (x - xSpeed > gokuX)
			lastDirection = LEFT;
		else
			canMove = false;
		// Each tick with no run active has a 1 in 40 chance of starting one and resetting its
		// counters.
		if (isBoom == false && rd.nextInt(40) == 1) {
			isBoom = true;
			startBoom = (int) System.currentTimeMillis();
			stateBoom = 0;
			stateFall = 0;
		}
	}

	public void resume() {
		statePuala = MOVE;
	}

}
