/*
 * A computer-controlled fighter run as a state machine: each process() call is one tick, and
 * drawNam draws the current state from sprite strips. Each tick reads the player (myGame.goku),
 * deals damage if an attack is on an active frame, decides whether Nam can attack, walk or jump,
 * and then runs the handler for stateNam, which advances frame and picks the next state. Damage to
 * Nam arrives through getHit, and addX lets other code shift Nam within the left half of the map.
 * freeImage drops all sprite references.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Nam {
	final int xSpeed = 5;
	final int ySpeed = 6;
	final int namBlood = 4500;
	final int namMagic = 600;

	private final int MOVE = 1, DIE = 2, HIT = 3, JUMP = 4, FALL = 5,
			DOWN = 6, KICK1 = 7, KICK2 = 8, STAND_UP = 9, PUNCH = 10,
			PUNCH_AIR = 11, STAND = 12;
	private final byte LEFT = 1, RIGHT = 2;

	/**
	 * x is the horizontal centre of the sprite. Each state draws its frame above y by its own
	 * offset, and a larger y is lower on screen.
	 */
	int x, y;
	private int stateNam;
	private int frame;

	int infoBlood, infoMagic;
	final int infoSword = 30;

	/**
	 * Counts extra ticks that the last stand-up frame is held.
	 */
	private byte timeMask;

	private Image move;
	private Image die;
	private Image jump;
	private Image hit;
	private Image kick1;
	private Image kick2;
	private Image punch;
	private Image punch_air;
	private Image standUp;

	private Random rd = new Random();

	private byte direction;
	/**
	 * Frame index into the stand-up strip, kept apart from frame.
	 */
	private int stateStandUp;

	private int gokuX, gokuY;
	private boolean canFightAir, canJump, canFight, canMove;

	private GameScreen myGame;

	int transform;

	public Nam(GameScreen gameScreen, int pX, int pY) {
		myGame = gameScreen;
		x = pX;
		y = pY;
		infoBlood = namBlood;
		infoMagic = namMagic;
		stateNam = MOVE;
		loadImage();
	}

	private void loadImage() {
		move = Image.createImage("/nam/move.png");
		die = Image.createImage("/nam/die.png");
		jump = Image.createImage("/nam/jump.png");
		hit = Image.createImage("/nam/hit.png");
		kick1 = Image.createImage("/nam/kick1.png");
		kick2 = Image.createImage("/nam/kick2.png");
		punch = Image.createImage("/nam/punch.png");
		punch_air = Image.createImage("/nam/punch-air.png");
		standUp = Image.createImage("/nam/stand-up.png");
	}

	public void freeImage() {
		kick2 = null;
		kick1 = null;
		hit = null;
		jump = null;
		die = null;
		move = null;
		standUp = null;
		punch_air = null;
		punch = null;

		Runtime.getRuntime().gc();
	}

	public void drawNam(Graphics pG, int pDeltaX, int pDeltaY) {
		// transform is 0 when facing right and 2 otherwise. 2 is the J2ME value for a horizontal
		// mirror.
		if (direction == RIGHT) {
			transform = 0;
		} else {
			transform = 2;
		}
		// Each strip holds its frames side by side, so the source x is frame times the frame
		// width. For example, MOVE frame 2 reads pixels 84 to 126 of move.png and draws them at
		// x-21.
		switch (stateNam) {
		case MOVE:
			pG.drawRegion(move, frame * 42, 0, 42, 44, transform, x + pDeltaX
					- (42 >> 1), y - 28 + pDeltaY, 0);
			break;
		case DIE:
			pG.drawRegion(die, frame * 50, 0, 50, 31, transform, x + pDeltaX
					- (50 >> 1), y - 15 + pDeltaY, 0);
			break;
		case HIT:
			pG.drawRegion(hit, frame * 45, 0, 45, 47, transform, x + pDeltaX
					- (45 >> 1), y - 31 + pDeltaY, 0);
			break;
		case JUMP:
			pG.drawRegion(jump, frame * 54, 0, 54, 63, transform, x + pDeltaX
					- (54 >> 1), y - 47 + pDeltaY, 0);
			break;
		case FALL:
			// FALL and DOWN reuse later cells of the jump strip: FALL uses cells 4 and 5, and DOWN
			// uses cells 6 to 8.
			pG.drawRegion(jump, (4 + frame) * 54, 0, 54, 63, transform, x
					+ pDeltaX - (54 >> 1), y - 47 + pDeltaY, 0);
			break;
		case DOWN:
			pG.drawRegion(jump, (6 + frame) * 54, 0, 54, 63, transform, x
					+ pDeltaX - (54 >> 1), y - 47 + pDeltaY, 0);
			break;
		case KICK1:
			pG.drawRegion(kick1, frame * 55, 0, 55, 55, transform, x + pDeltaX
					- (55 >> 1), y - 39 + pDeltaY, 0);
			break;
		case KICK2:
			pG.drawRegion(kick2, frame * 47, 0, 47, 61, transform, x + pDeltaX
					- 24, y - 45 + pDeltaY, 0);
			break;
		case STAND_UP:
			pG.drawRegion(standUp, stateStandUp * 58, 0, 58, 53, transform, x
					+ pDeltaX - (58 >> 1), y - 37 + pDeltaY, 0);
			break;
		case PUNCH:
			pG.drawRegion(punch, frame * 53, 0, 53, 43, transform, x + pDeltaX
					- 27, y - 27 + pDeltaY, 0);
			break;
		case PUNCH_AIR:
			pG.drawRegion(punch_air, frame * 50, 0, 50, 55, transform, x
					+ pDeltaX - (50 >> 1), y - 39 + pDeltaY, 0);
			break;
		case STAND:
			// process() has no STAND case, so Nam stays still until resume() or a jump moves it
			// on.
			pG.drawRegion(move, 0, 0, 42, 44, transform, x + pDeltaX
					- (42 >> 1), y - 28 + pDeltaY, 0);
			break;
		}
	}

	/**
	 * The order matters. The player position is read first, the current attack frame is applied,
	 * and then the next state is picked. A true canJump starts a jump from any state on the ground
	 * while Nam has blood.
	 */
	public void process() {
		// These cached coordinates feed testPlayer's distance checks.
		gokuX = myGame.goku.getX();
		gokuY = myGame.goku.getY();
		effect();
		testPlayer();
		if (canJump && testEarthFault() && infoBlood > 0) {
			stateNam = JUMP;
			frame = 0;
		}
		switch (stateNam) {
		case MOVE:
			processMove();
			break;
		case DIE:
			processDie();
			break;
		case HIT:
			processHit();
			break;
		case JUMP:
			processJump();
			break;
		case FALL:
			processFall();
			break;
		case DOWN:
			processDown();
			break;
		case KICK1:
			processKick1();
			break;
		case KICK2:
			processKick2();
			break;
		case STAND_UP:
			processStandUp();
			break;
		case PUNCH:
			processPunch();
			break;
		case PUNCH_AIR:
			processPunchAir();
			break;
		}
	}

	private void testPlayer() {
		// Nam counts as close within 35 px horizontally, which allows an attack; otherwise it
		// walks. An air attack needs a jump while close, and a jump has a one-in-three chance each
		// tick while the player's state is at least Songoku.SKILL1.
		direction = (x > myGame.goku.getX() ? LEFT : RIGHT);
		canFightAir = canJump = canFight = canMove = false;
		if (Math.abs(x - gokuX) <= 35) {
			canFight = true;
		} else {
			canMove = true;
		}
		if (stateNam == JUMP && !canMove) {
			canFightAir = true;
		}
		if (myGame.goku.getState() >= Songoku.SKILL1 && rd.nextInt(3) == 1) {
			canJump = true;
		}
	}

	private void effect() {
		// Outside active attack frames all values stay -1. That makes the range checks below
		// impossible, so no damage is dealt.
		int rect_x = -1, rect_y = -1, sword = -1;
		switch (stateNam) {
		case KICK1:
			if (frame == 2 || frame == 3) {
				rect_x = 40;
				rect_y = 55;
				sword = infoSword;
			}
			break;
		case KICK2:
			if (frame == 3 || frame == 4 || frame == 5) {
				rect_x = 40;
				rect_y = 61;
				sword = infoSword;
			}
			break;
		case PUNCH:
			if (frame == 3 || frame == 4 || frame == 5) {
				rect_x = 50;
				rect_y = 40;
				sword = infoSword;
			}
			break;
		case PUNCH_AIR:
			if (frame == 3 || frame == 4 || frame == 5) {
				rect_x = 40;
				rect_y = 40;
				sword = infoSword;
			}
			break;
		}
		// Example: facing left at x=300 on KICK1 frame 2, a player at x=270 with y 20 px away is
		// inside the 40x55 box. goku.getHit then gets -8 (8 when facing right) and infoSword. A
		// hit is tested on every active frame.
		if (direction == LEFT) {
			if (myGame.goku.getX() <= x && myGame.goku.getX() >= x - rect_x) {
				if (Math.abs(y - myGame.goku.getY()) <= rect_y) {
					myGame.goku.getHit(-8, sword);
				}
			}
		} else if (myGame.goku.getX() >= x && myGame.goku.getX() <= x + rect_x) {
			if (Math.abs(y - myGame.goku.getY()) <= rect_y) {
				myGame.goku.getHit(8, sword);
			}
		}
		// Once the player's blood is gone, Nam freezes in STAND.
		if (myGame.goku.infoBlood <= 0) {
			stateNam = STAND;
		}
	}

	/**
	 * Plays death frames 0 to 6, then holds the last frame unless blood remains, in which case it
	 * stands up.
	 */
	private void processDie() {
		if (frame == 6) {
			if (infoBlood > 0) {
				stateNam = STAND_UP;
				stateStandUp = 0;
			}
		} else {
			frame++;
		}
	}

	private void processStandUp() {
		// After stand-up frames 0 to 9, the last frame is held for three ticks (timeMask 0 to 1, 1
		// to 2, then the switch) before walking again.
		if (stateStandUp == 9) {
			if (timeMask == 2) {
				stateNam = MOVE;
				frame = 0;
				timeMask = 0;
			} else {
				timeMask++;
			}
		} else {
			stateStandUp++;
		}
	}

	/**
	 * Grows by 3 during each HIT animation and is only reset when Nam falls, so five hit
	 * animations (15) knock Nam down even with blood left.
	 */
	private int numberHit;

	private void processHit() {
		if (frame == 3) {
			if (numberHit >= 15) {
				stateNam = DIE;
				frame = 0;
				numberHit = 0;
			} else {
				stateNam = MOVE;
				frame = 0;
			}
		} else {
			frame++;
			numberHit++;
		}
	}

	private void processKick1() {
		// KICK1 always chains straight into KICK2.
		if (frame == 5) {
			stateNam = KICK2;
			frame = 0;
		} else {
			frame++;
		}
	}

	private void processKick2() {
		if (frame == 8) {
			stateNam = MOVE;
			frame = 0;
		} else {
			frame++;
		}
	}

	private void processPunch() {
		if (frame == 6) {
			stateNam = MOVE;
			frame = 0;
		} else {
			frame++;
		}
	}

	private void processPunchAir() {
		if (frame == 6) {
			stateNam = FALL;
			frame = 0;
		} else {
			// The air punch only drifts toward the player while Nam is more than 35 px away.
			// Afterward Nam always falls.
			if (canMove) {
				if (direction == LEFT) {
					x -= xSpeed;
				} else {
					x += xSpeed;
				}
			}
			frame++;
		}
	}

	private void processMove() {
		// In the air Nam falls. When close, it picks PUNCH one time in three and KICK1 otherwise.
		// When far, it cycles four walk frames and steps 5 px toward the player.
		if (!testEarthFault()) {
			stateNam = FALL;
			frame = 0;
		} else {
			if (canFight) {
				if (rd.nextInt(3) == 1) {
					stateNam = PUNCH;
					frame = 0;
				} else {
					stateNam = KICK1;
					frame = 0;
				}
			} else {
				frame = ++frame % 4;
				if (canMove) {
					if (direction == LEFT) {
						x -= xSpeed;
					} else {
						x += xSpeed;
					}
				}
			}
		}
	}

	private void processJump() {
		// Nam rises 6 px on each of three ticks (frames 0 to 2), 18 px in all. At frame 3 it
		// punches in the air if close, or falls.
		if (frame == 3) {
			if (canFightAir) {
				stateNam = PUNCH_AIR;
				frame = 0;
			} else {
				stateNam = FALL;
				frame = 0;
			}
		} else {
			frame++;
			y -= ySpeed;
		}
	}

	private void processFall() {
		// Nam drops 6 px per tick until it counts as grounded, then plays the landing frames.
		if (testEarthFault()) {
			stateNam = DOWN;
			frame = 0;
		} else {
			y += ySpeed;
			frame = ++frame % 2;
		}
	}

	private void processDown() {
		if (frame == 2) {
			stateNam = MOVE;
			frame = 0;
		} else {
			frame++;
		}
	}

	private boolean testEarthFault() {
		// Nam counts as grounded at or below 8 px past myGame.getGround(), since y grows downward.
		if (y >= myGame.getGround() + 8) {
			return true;
		}
		return false;
	}

	public void getHit(int pInfoSword) {
		// Outside HIT, a hit has a one-in-three chance to cost pInfoSword blood and start HIT; the
		// rest do nothing. With 4500 blood and 30 damage, 150 landed hits are needed. Death is
		// checked on every call.
		if (stateNam != HIT) {
			if (rd.nextInt(3) == 1) {
				stateNam = HIT;
				frame = 0;
				infoBlood -= pInfoSword;
			}
		}
		if (infoBlood <= 0) {
			stateNam = DIE;
			frame = 0;
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void addX(int pDeltaX) {
		// A shift is allowed only while x+45 stays within half the map width, or x-20 stays at or
		// above 0. The limits use xSpeed rather than pDeltaX, so with mapWidth 1600 a rightward
		// shift is allowed up to x=755.
		if (pDeltaX > 0) {
			if (testMoveRight()) {
				x += pDeltaX;
			}
		} else if (testMoveLeft()) {
			x += pDeltaX;
		}
	}

	private boolean testMoveRight() {
		if (x + 40 + xSpeed <= myGame.mapWidth / 2) {
			return true;
		}
		return false;
	}

	private boolean testMoveLeft() {
		if (x - xSpeed - (55 - 40) >= 0) {
			return true;
		}
		return false;
	}

	public void resume() {
		// frame is left unchanged here, so it resumes from whatever value the last state left.
		stateNam = MOVE;
	}

}
