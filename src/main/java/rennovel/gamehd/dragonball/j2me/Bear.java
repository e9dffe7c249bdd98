/*
 * Drives a bear enemy that chases goku, attacks at close range and is drawn from sprite sheets.
 * process() is the per-tick step. First effect() applies damage from the attack frame reached on
 * the previous tick. Then testPlayer() turns the bear toward goku and sets canMove or canFight,
 * and the handler for stateBear advances frame and may switch state. drawBear() reads the same
 * stateBear and frame, and records the cell size that testMoveRight() relies on. getHit() is how
 * damage reaches the bear; at zero blood it locks into DIE.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Bear {
	private Image move, stand, attack1, attack2, die, hit;
	/**
	 * xSpeed is both the walk step per tick and the margin addX() checks against the map edges;
	 * bearBlood is the starting infoBlood.
	 */
	final int xSpeed = 2, bearBlood = 4000;
	private int bearWidth, bearHeight;
	private final int STAND = 1, MOVE = 2, ATTACK1 = 3, ATTACK2 = 4, DIE = 5,
			HIT = 6, LEFT = 1, RIGHT = 2;
	/**
	 * frame is the column in the current sheet and is set to 0 on most state changes, so the new
	 * animation starts at its first cell.
	 */
	private int frame, stateBear;
	int lastDirection = -1;
	private Random rd = new Random();
	private GameScreen myGame;
	int x, y, x0, y0;
	private boolean isDie, canMove, canFight;
	int infoBlood, infoMagic, infoHealth, infoSword;

	public Bear(GameScreen myGame, int x, int y) {
		this.myGame = myGame;
		lastDirection = LEFT;
		this.x = x;
		this.y = y;
		x0 = x;
		y0 = y;
		isDie = false;
		loadImage();
		stateBear = MOVE;
		canMove = false;
		canFight = false;
		infoBlood = bearBlood;
		infoMagic = 250;
		infoSword = 40;
	}

	private void loadImage() {
		move = Image.createImage("/tuong gau/move.png");
		stand = Image.createImage("/tuong gau/stand.png");
		attack1 = Image.createImage("/tuong gau/attack1.png");
		attack2 = Image.createImage("/tuong gau/attack2.png");
		die = Image.createImage("/tuong gau/die.png");
		hit = Image.createImage("/tuong gau/trung-don.png");
	}

	public void freeImage() {
		stand = null;
		die = null;
		move = null;
		hit = null;
		attack2 = null;
		attack1 = null;
		Runtime.getRuntime().gc();

	}

	/**
	 * Each sheet is one row of equal cells, so the source x is frame times the cell width. The
	 * destination is x, y plus the camera offset, shifted so the cell sits around x; attack cells
	 * use a different shift per facing.
	 */
	public void drawBear(Graphics g, int delta_x, int delta_y) {
		int transform;
		// 0: no transform, 2: mirrored
		if (lastDirection == RIGHT) {
			transform = 0;
		} else {
			transform = 2;
		}
		switch (stateBear) {
		case STAND:
			g.drawRegion(stand, frame * 80, 0, 80, 73, transform, x + delta_x
					- 40, y - 40 + delta_y, 0);
			// Width and height follow the last drawn cell, so they stay 0 until the first draw.
			bearHeight = 73;
			bearWidth = 80;
			break;
		case MOVE:
			g.drawRegion(move, frame * 85, 0, 85, 73, transform, x + delta_x
					- 43, y - 40 + delta_y, 0);
			bearHeight = 73;
			bearWidth = 85;
			break;
		case ATTACK1:
			if (transform == 2) {
				g.drawRegion(attack1, frame * 140, 0, 140, 83, transform, x
						+ delta_x - 40, y - 40 + delta_y, 0);
			} else {
				g.drawRegion(attack1, frame * 140, 0, 140, 83, transform, x
						+ delta_x - 100, y - 40 + delta_y, 0);
			}
			bearHeight = 83;
			bearWidth = 140;
			break;
		case ATTACK2:
			if (transform == 2) {
				g.drawRegion(attack2, (frame % 8) * 112, 0, 112, 81, transform,
						x + delta_x - 32, y - 40 + delta_y, 0);
			} else {
				g.drawRegion(attack2, (frame % 8) * 112, 0, 112, 81, transform,
						x + delta_x - 80, y - 40 + delta_y, 0);
			}
			bearHeight = 81;
			bearWidth = 112;
			break;
		case DIE:
			// Death is drawn as two 70-pixel cells side by side, from columns 0 to 3 and 4 to 7,
			// with the transform flipped (RIGHT - transform turns 0 into 2 and 2 into 0).
			g.drawRegion(die, (frame % 4) * 70, 0, 70, 67, RIGHT - transform, x
					+ delta_x - 35, y - 30 + delta_y, 0);
			if (transform == 2) {
				g.drawRegion(die, (frame % 4 + 4) * 70, 0, 70, 67,
						RIGHT - transform, x + delta_x - 75, y - 30 + delta_y,
						0);
			} else {
				g.drawRegion(die, (frame % 4 + 4) * 70, 0, 70, 67,
						RIGHT - transform, delta_x + x, y - 30 + delta_y,
						0);
			}
			bearHeight = 67;
			bearWidth = 70;
			break;
		case HIT:
			g.drawRegion(hit, 0, 0, 75, 79, transform, x + delta_x - 38, y - 63
					+ delta_y, 0);
			bearHeight = 79;
			bearWidth = 75;
		}
	}

	/**
	 * A hit pose lasts one tick before returning to MOVE.
	 */
	private void processHit() {
		stateBear = MOVE;
		frame = 0;
	}

	private void processStand() {
		if (canFight) {
			stateBear = MOVE;
			frame = 0;
		} else {
			frame = (frame + 1) % 4;
		}
	}

	private void processDie() {
		if (frame < 3) {
			frame++;

		}
	}

	private void processMove() {
		if (canFight) {
			// ATTACK1 starts with chance 1/3, otherwise ATTACK2 with 1/3 of the rest (2/9
			// overall); in the remaining 4/9 the bear stays in MOVE without stepping.
			if (rd.nextInt(3) == 1) {
				stateBear = ATTACK1;
				frame = 0;
			} else {
				if (rd.nextInt(3) == 2) {
					stateBear = ATTACK2;
					frame = 0;
				}
			}

		} else {
			frame = (frame + 1) % 6;
			if (canMove) {

				if (lastDirection == LEFT) {
					x -= xSpeed;
				} else {
					x += xSpeed;
				}
			}
		}
	}

	private void processAttack1() {
		// Both attacks run frames 0 to 7, then fall back to STAND.
		if (frame == 7) {
			stateBear = STAND;
			frame = 0;
		} else {
			frame++;
		}
	}

	private void processAttack2() {
		if (frame == 7) {
			stateBear = STAND;
			frame = 0;
		} else {
			frame++;
		}
	}

	/**
	 * effect() runs first, so damage uses the state and frame left by the previous tick. When goku
	 * is more than 40 px away, canMove forces MOVE over any current state but death.
	 */
	public void process() {
		effect();
		testPlayer();
		if (canMove && !isDie) {
			stateBear = MOVE;
		}
		switch (stateBear) {
		case STAND:
			processStand();
			break;
		case MOVE:
			processMove();
			break;
		case ATTACK1:
			processAttack1();
			break;
		case ATTACK2:
			processAttack2();
			break;
		case DIE:
			processDie();
			break;
		case HIT:
			processHit();
		}
	}

	private void testPlayer() {
		canFight = false;
		canMove = false;
		// Facing is recomputed every tick; equal x counts as RIGHT.
		lastDirection = (x > myGame.goku.getX() ? LEFT : RIGHT);
		int gokuX = myGame.goku.getX();
		if (Math.abs(x - gokuX) <= 40) {
			if (rd.nextInt(2) == 1) {
				canFight = true;
			}
		} else {
			canMove = true;
		}
	}

	public void addX(int delta_x) {
		// The edge tests check one xSpeed step, not delta_x itself; a zero shift takes the left
		// branch and leaves x unchanged.
		if (delta_x > 0) {
			if (testMoveRight()) {
				x += delta_x;
			}
		} else {
			if (testMoveLeft()) {
				x += delta_x;
			}
		}
	}

	private void effect() {
		// Outside attack frames r_x stays -1, so neither range test can hold and no damage is
		// dealt. Example: ATTACK1 frame 5 facing LEFT hits goku from x - 40 to x, within 30 pixels
		// vertically, for infoSword * 2 = 80.
		int r_x = -1, r_y = -1, sword = -1;
		if (stateBear == ATTACK1 && frame >= 4 && frame <= 6) {
			r_x = 40;
			r_y = 30;
			sword = infoSword * 2;
		}
		if (stateBear == ATTACK2 && frame >= 6 && frame <= 7) {
			r_x = 40;
			r_y = 30;
			sword = infoSword;
		}
		if (lastDirection == LEFT) {
			if (myGame.goku.getX() <= x && myGame.goku.getX() >= x - r_x
					&& Math.abs(y - myGame.goku.getY()) <= r_y) {
				myGame.goku.getHit(-8, sword);
			}

		} else {
			if (myGame.goku.getX() >= x && myGame.goku.getX() <= x + r_x
					&& Math.abs(y - myGame.goku.getY()) <= r_y) {
				myGame.goku.getHit(8, sword);
			}
		}
		// Once goku has no blood left, the bear drops to STAND on every tick.
		if (myGame.goku.infoBlood <= 0) {
			stateBear = STAND;
			frame = 0;
		}
	}

	// lay g.x ,g.y ,chiem rong,chieu cao cua con gau
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return bearWidth;
	}

	public int getHeight() {
		return bearHeight;
	}

	// kiem tra co di chuyen sang trai hay khong
	private boolean testMoveLeft() {
		return (x - xSpeed >= myGame.background1.getX());
	}

	// kiem tra co di chuyen sang phai hay khong
	private boolean testMoveRight() {
		return (x + bearWidth + xSpeed <= myGame.background1.getX()
				+ myGame.mapWidth);
	}

	/**
	 * Once blood reaches 0 or below the bear enters DIE and isDie stops process() from forcing
	 * MOVE; a later call still resets frame to 0.
	 */
	public void getHit(int sword) {
		if (!isDie) {
			stateBear = HIT;
			infoBlood -= sword;
		}
		if (infoBlood <= 0) {
			stateBear = DIE;
			frame = 0;
			isDie = true;
		}
	}

	public void resume() {
		this.stateBear = MOVE;
	}
}
