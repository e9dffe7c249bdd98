/*
 * Runs Jackie Chun as a computer-controlled fighter against Goku, one call of process() per game
 * tick, with drawChun() rendering the result. Each tick reads Goku's position, applies damage for
 * the current attack frame, regenerates magic, rolls random decisions into per-tick flags, and
 * then advances a state machine. stateChun and frame are shared by drawing, hit testing and state
 * advance, and together they pick both the sprite column and the hit window. Other code reaches in
 * through getHit(), addX() and resume(), and freeImage() drops every sprite once Chun is no longer
 * drawn.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class JackieChun {
	//Thong so cua Chun
	final int xSpeed = 5;
	/**
	 * Pixels per tick when rising or falling; y grows downward, since a jump subtracts it.
	 */
	final int ySpeed = 8;
	final int chunBlood = 6500;
	final int chunMagic = 600;
	/**
	 * Base damage for melee hits; SKILL1 variants deal twice this and SKILL2 variants three times
	 * this.
	 */
	final int infoSword = 40;
	/**
	 * State codes held in stateChun; each one selects both a sprite strip in drawChun and a
	 * handler in process.
	 */
	private final int BACK = 1;
	private final int DIE = 2;
	private final int HIT1 = 3;
	private final int VICTORY = 4;
	private final int JUMP = 5;
	private final int FALL = 6;
	private final int DOWN = 7;
	private final int KICK1 = 8;
	private final int KICK2 = 9;
	private final int KICK3 = 10;
	private final int KICK4 = 11;
	private final int KICK5 = 12;
	private final int MOVE = 13;
	private final int SKILL2_AIR = 14;
	private final int SKILL1_AIR = 15;
	private final int PUNCH1 = 16;
	private final int PUNCH2 = 17;
	private final int PUNCH3 = 18;
	private final int PUNCH4 = 19;
	private final int PUNCH_AIR = 20;
	private final int SKILL1 = 21;
	private final int SKILL2 = 22;
	private final int STAND_UP = 23;
	private final int START = 24;
	private final byte LEFT = 1;
	private final byte RIGHT = 2;
	private Random rd = new Random();
	private GameScreen myGame;
	/**
	 * x is the horizontal centre of the sprite (drawing subtracts half the frame width), and y is
	 * a body anchor compared against the ground line.
	 */
	int x, y;
	/**
	 * Decision flags, all cleared and re-rolled every tick by testPlayer and testSkill, so they
	 * only describe the current tick.
	 */
	private boolean canJump, isBack, canSkill, canFight, canMove;

	// Thong so cua Chun
	int infoBlood;
	int infoMagic;
	/**
	 * timeMask counts ticks spent lying on the last death frame before standing up; timeCount
	 * counts ticks between magic refills.
	 */
	private byte timeMask, timeCount;
	// Anh cua Chun
	private Image back, die, hit1, jump, kick1, kick2, kick3, kick4, kick5, move,
			punch1, punch2, punch3, punch4, punch_air, power, power_air,
			stand_up, start, victory, skill1, skill2;
	// Bien ve : frame,transform,direction
	private int frame;
	/**
	 * 0 draws the strip as stored (facing right) and 2 mirrors it (J2ME TRANS_MIRROR) for facing
	 * left.
	 */
	int transform;
	private byte direction;

	private int stateChun;
	private boolean canSkillAir;
	private boolean canFightAir;
	/**
	 * Goku's position cached at the start of process(); testPlayer and testSkill read these
	 * copies.
	 */
	private int gokuY, gokuX;
	/**
	 * Phase of the skill effect sprites: SKILL1 toggles 0/1 on the ground and climbs 0..4 in the
	 * air, while SKILL2 cycles 0..2.
	 */
	private int stateSkill1;
	private int stateSkill2;
	/**
	 * Incremented once per tick spent in HIT1, not once per hit, so one full stagger adds 4; at 5
	 * or more ground skills become possible, and reaching 20 knocks Chun down and resets it.
	 */
	private int numberHit;

	/**
	 * direction starts at 0, which is not RIGHT, so the sprite is mirrored until the first
	 * testPlayer call sets it.
	 */
	public JackieChun(GameScreen myGame, int x, int y) {
		//Khoi tao cac thong so
		this.myGame = myGame;
		this.x = x;
		this.y = y;
		canJump = false;
		isBack = false;
		canSkill = false;
		canFight = false;
		canMove = false;
		infoBlood = chunBlood;
		infoMagic = chunMagic;
		timeMask = 0;
		timeCount = 0;
		stateChun = MOVE;
		loadImage();
	}
	// Nap anh
	private void loadImage() {
		// Each image is a horizontal strip of equal-width frames; drawChun selects a column by
		// frame times width.
		back = Image.createImage("/JackieChun/back.png");
		die = Image.createImage("/JackieChun/die.png");
		hit1 = Image.createImage("/JackieChun/getHit1.png");
		jump = Image.createImage("/JackieChun/jump.png");
		kick1 = Image.createImage("/JackieChun/kick1.png");
		kick2 = Image.createImage("/JackieChun/kick2.png");
		kick3 = Image.createImage("/JackieChun/kick3.png");
		kick4 = Image.createImage("/JackieChun/kick4.png");
		kick5 = Image.createImage("/JackieChun/kick5.png");
		move = Image.createImage("/JackieChun/move.png");
		punch1 = Image.createImage("/JackieChun/punch1.png");
		punch2 = Image.createImage("/JackieChun/punch2.png");
		punch3 = Image.createImage("/JackieChun/punch3.png");
		punch4 = Image.createImage("/JackieChun/punch4.png");
		punch_air = Image.createImage("/JackieChun/punch-air.png");
		power = Image.createImage("/JackieChun/power.png");
		power_air = Image.createImage("/JackieChun/power-air.png");
		stand_up = Image.createImage("/JackieChun/stand-up.png");
		start = Image.createImage("/JackieChun/start.png");
		victory = Image.createImage("/JackieChun/victory.png");
		// nap skill goku
		skill1 = Image.createImage("/goku/skill2.png");
		skill2 = Image.createImage("/goku/skill4.png");
	}
	// Giai phong anh
	public void freeImage() {
		kick5=null;
		kick4=null;
		kick3=null;
		kick2=null;
		kick1=null;
		jump=null;
		hit1=null;
		die=null;
		back=null;
		punch_air = null;
		punch4 = null;
		punch3 = null;
		punch2 = null;
		punch1 = null;
		move = null;
		skill2 = null;
		skill1 = null;
		victory = null;
		start = null;
		stand_up = null;
		power_air = null;
		power = null;
		// Every sprite reference is now null, so drawChun must not be called after this.
		Runtime.getRuntime().gc();
	}

	// ve player
	public void drawChun(Graphics g, int delta_x, int delta_y) {
		// Facing is decided in testPlayer, so a draw before the first process() uses the
		// constructor default.
		if (direction == RIGHT) {
			transform = 0;
		} else {
			transform = 2;
		}
		switch (stateChun) {
		case BACK:
			// processBack runs frames 0..5, so frame % 2 alternates between the first two columns
			// of the strip.
			g.drawRegion(back, (frame % 2) * 46, 0, 46, 48, transform, x
					+ delta_x - 23, y - 30 + delta_y, 0);
			break;
		case DIE:
			g.drawRegion(die, frame * 54, 0, 54, 51, transform, x + delta_x
					- 27, y - 35 + delta_y, 0);
			break;
		case HIT1:
			g.drawRegion(hit1, frame * 45, 0, 45, 50, transform, x + delta_x
					- 27, y - 34 + delta_y, 0);
			break;
		case VICTORY:
			g.drawRegion(victory, frame * 40, 0, 40, 48, transform, x + delta_x
					- 20, y - 32 + delta_y, 0);
			break;
		case JUMP:
			g.drawRegion(jump, frame * 46, 0, 46, 56, transform, x + delta_x
					- 23, y - 40 + delta_y, 0);
			break;
		case FALL:
			// FALL and DOWN reuse the jump strip: JUMP uses columns 0..2, FALL (frame 0..1) uses
			// columns 4..5, and DOWN (frame 0..2) uses columns 7..9.
			g.drawRegion(jump, (frame + 4) * 46, 0, 46, 56, transform, x
					+ delta_x - 23, y - 40 + delta_y, 0);
			break;
		case DOWN:
			g.drawRegion(jump, (frame + 7) * 46, 0, 46, 56, transform, x
					+ delta_x - 23, y - 40 + delta_y, 0);
			break;
		case KICK1:
			g.drawRegion(kick1, frame * 52, 0, 52, 50, transform, x + delta_x
					- 26, y - 34 + delta_y, 0);
			break;
		case KICK2:
			g.drawRegion(kick2, frame * 46, 0, 46, 51, transform, x + delta_x
					- 23, y - 35 + delta_y, 0);
			break;
		case KICK3:
			g.drawRegion(kick3, frame * 60, 0, 60, 52, transform, x + delta_x
					- 30, y - 36 + delta_y, 0);
			break;
		case KICK4:
			g.drawRegion(kick4, frame * 46, 0, 46, 51, transform, x + delta_x
					- 23, y - 35 + delta_y, 0);
			break;
		case KICK5:
			g.drawRegion(kick5, frame * 50, 0, 50, 50, transform, x + delta_x
					- 25, y - 34 + delta_y, 0);
			break;
		case MOVE:
			g.drawRegion(move, frame * 44, 0, 44, 46, transform, x + delta_x
					- 22, y - 30 + delta_y, 0);
			break;
		// Beam drawn only on frames 3..6, which are also the frames effect() treats as damaging;
		// its row is stateSkill2.
		case SKILL2_AIR:
			g.drawRegion(power_air, frame * 40, 0, 40, 51, transform, x
					+ delta_x - 20, y - 35 + delta_y, 0);
			if (frame >= 3 && frame <= 6) {
				int k;
				if (transform == 2) {
					k = (x + delta_x + 10) / 24;
					// The effect uses 2 - transform, so it is mirrored exactly when the body is
					// not. Column 24 holds the beam head and column 0 the body tiles.
					g.drawRegion(skill2, 24, stateSkill2 * 24, 24, 24,
							2 - transform, x + delta_x - 40, y - 12 + delta_y,
							0);
					// Ve skill tu dong can vat
					for (int i = 0; i < k + 1; i++) {
						g.drawRegion(skill2, 0, stateSkill2 * 24, 24, 24,
								2 - transform, x + delta_x - 64 - i * 24, y
										- 12 + delta_y, 0);
					}
				} else {
					// Tiles extend to the right edge plus slack: with a width of 240 and a screen
					// x of 100, k is (240 - 100 + 55) / 24 = 8 tiles, starting at 134.
					k = (myGame.getWidth() - delta_x - x + 55) / 24;

					g.drawRegion(skill2, 24, stateSkill2 * 24, 24, 24,
							2 - transform, x + delta_x + 10, y - 12 + delta_y,
							0);
					for (int i = 0; i < k; i++) {
						g.drawRegion(skill2, 0, stateSkill2 * 24, 24, 24,
								2 - transform, i * 24 + (x + delta_x + 34), y
										- 12 + delta_y, 0);
					}
				}
			}// if

			break;
		case SKILL1_AIR:
			g.drawRegion(power_air, frame * 40, 0, 40, 51, transform, x
					+ delta_x - 20, y - 35 + delta_y, 0);
			if (frame >= 3 && frame <= 6) {
				// The 48-wide ball column follows stateSkill1 (0..4 in the air) and moves 20 px
				// further from Chun with each phase.
				if (transform == 2) {
					g.drawRegion(skill1, stateSkill1 * 48, 0, 48, 24,
							2 - transform, x + delta_x - 50 - stateSkill1 * 20,
							y - 12 + delta_y, 0);
				} else {
					g.drawRegion(skill1, stateSkill1 * 48, 0, 48, 24,
							2 - transform, x + delta_x + stateSkill1 * 20, y
									- 12 + delta_y, 0);
				}

			}
			break;
		case SKILL1:
			g.drawRegion(power, frame * 46, 0, 46, 42, transform, x + delta_x
					- 23, y - 30 + delta_y, 0);
			// The ground skill is active on frames 2..5 and uses 32-wide columns, with stateSkill1
			// only toggling 0/1.
			if (frame >= 2 && frame <= 5) {
				if (transform == 2) {
					g.drawRegion(skill1, stateSkill1 * 32, 0, 32, 24,
							2 - transform, x + delta_x - 50 - stateSkill1 * 20,
							y - 12 + delta_y, 0);
				} else {
					g.drawRegion(skill1, stateSkill1 * 32, 0, 32, 24,
							2 - transform, x + delta_x + stateSkill1 * 20, y
									- 12 + delta_y, 0);
				}
			}
			break;
		// Same beam layout as SKILL2_AIR, but tied to the ground power strip's frames 2..5.
		case SKILL2:
			g.drawRegion(power, frame * 46, 0, 46, 42, transform, x + delta_x
					- 23, y - 30 + delta_y, 0);
			if (frame >= 2 && frame <= 5) {
				int k;
				if (transform == 2) {
					k = (x + delta_x + 10) / 24;
					g.drawRegion(skill2, 24, stateSkill2 * 24, 24, 24,
							2 - transform, x + delta_x - 40, y - 12 + delta_y,
							0);
					// Ve skill tu dong can vat
					for (int i = 0; i < k + 1; i++) {
						g.drawRegion(skill2, 0, stateSkill2 * 24, 24, 24,
								2 - transform, x + delta_x - 64 - i * 24, y
										- 12 + delta_y, 0);
					}
				} else {
					k = (myGame.getWidth() - delta_x - x + 55) / 24;
					g.drawRegion(skill2, 24, stateSkill2 * 24, 24, 24,
							2 - transform, x + delta_x + 10, y - 12 + delta_y,
							0);
					for (int i = 0; i < k; i++) {
						g.drawRegion(skill2, 0, stateSkill2 * 24, 24, 24,
								2 - transform, i * 24 + (x + delta_x + 34), y
										- 12 + delta_y, 0);
					}
				}
			}
			break;
		case STAND_UP:
			g.drawRegion(stand_up, frame * 46, 0, 46, 56, transform, x
					+ delta_x - 23, y - 35 + delta_y, 0);
			break;
		case START:
			g.drawRegion(start, frame * 47, 0, 47, 47, transform, x + delta_x
					- 23, y - 31 + delta_y, 0);
			break;
		case PUNCH1:
			g.drawRegion(punch1, frame * 58, 0, 58, 42, transform, x + delta_x
					- 29, y - 36 + delta_y, 0);
			break;
		case PUNCH2:
			g.drawRegion(punch2, frame * 50, 0, 50, 41, transform, x + delta_x
					- 25, y - 25 + delta_y, 0);
			break;
		case PUNCH3:
			g.drawRegion(punch3, frame * 62, 0, 62, 41, transform, x + delta_x
					- 31, y - 35 + delta_y, 0);
			break;
		case PUNCH4:
			g.drawRegion(punch4, frame * 53, 0, 53, 50, transform, x + delta_x
					- 26, y - 34 + delta_y, 0);
			break;
		case PUNCH_AIR:
			g.drawRegion(punch_air, frame * 58, 0, 58, 53, transform, x
					+ delta_x - 29, y - 37 + delta_y, 0);
			break;

		}

	}// draw player
	//Kiem tra Magic
	private void checkMagic() {
		// Khoi phuc magic
		if (timeCount == 5) {
			if (infoMagic + 5 <= chunMagic)
				infoMagic += 5;
			timeCount = 0;
		} else
			timeCount++;
	}

	public void process() {
		// Position is cached before testPlayer and testSkill, which compare against it.
		gokuX = myGame.goku.getX();
		gokuY = myGame.goku.getY();
		// effect() runs before the state advances, so damage is judged on the frame reached by the
		// previous tick.
		effect();
		checkMagic();
		testPlayer();
		testSkill();
		// While Chun has blood, a jump or back-step decided this tick overrides whatever state is
		// running, attacks included, and restarts at frame 0. A jump starts only from the ground.
		if (canJump && testEarthFault() && infoBlood > 0) {
			stateChun = JUMP;
			frame = 0;
		} else if (isBack && infoBlood > 0) {
			stateChun = BACK;
			frame = 0;
		}
		switch (stateChun) {
		case BACK:
			processBack();
			break;
		case DIE:
			processDie();
			break;
		case HIT1:
			processHit();
			break;
		case VICTORY:
			processVictory();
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
		case KICK3:
			processKick3();
			break;
		case KICK4:
			processKick4();
			break;
		case KICK5:
			processKick5();
			break;
		case MOVE:
			processMove();
			break;
		case SKILL2_AIR:
			processSkill2Air();
			break;
		case SKILL1_AIR:
			processSkill1Air();
			break;
		case PUNCH1:
			processPunch1();
			break;
		case PUNCH2:
			processPunch2();
			break;
		case PUNCH3:
			processPunch3();
			break;
		case PUNCH4:
			processPunch4();
			break;
		case PUNCH_AIR:
			processPunchAir();
			break;
		case SKILL1:
			processSkill1();
			break;
		case SKILL2:
			processSkill2();
			break;
		case STAND_UP:
			processStandUp();
			break;
		}// switch
	}// proccess

	/**
	 * Chooses the reach r_x, vertical tolerance r_y and damage for the current attack frame.
	 * Outside those frames all three stay -1, and both range tests below then become impossible,
	 * so nothing is hit.
	 */
	private void effect() {
		int r_x = -1, r_y = -1, sword = -1;
		switch (stateChun) {
		case KICK1:
			// Damage is applied on every tick that sits in an active frame, so a PUNCH3 landing on
			// all three active frames deals 3 × 40 = 120.
			if (frame == 3 || frame == 4) {
				r_x = 40;
				r_y = 30;
				sword = infoSword;
			}
			break;
		case KICK2:
			if (frame == 3 || frame == 4 || frame == 2) {
				r_x = 35;
				r_y = 51;
				sword = infoSword;
			}
			break;
		case KICK3:
			if (frame == 3 || frame == 2) {
				r_x = 40;
				r_y = 52;
				sword = infoSword;
			}
			break;
		case KICK4:
			if (frame == 3 || frame == 2) {
				r_x = 30;
				r_y = 51;
				sword = infoSword;
			}
			break;
		case KICK5:
			if (frame == 3 || frame == 2) {
				r_x = 35;
				r_y = 50;
				sword = infoSword;
			}
			break;
		case PUNCH1:
			if (frame == 1 || frame == 2) {
				r_x = 35;
				r_y = 21;
				sword = infoSword;
			}
			break;
		case PUNCH2:
			if (frame == 1 || frame == 2) {
				r_x = 30;
				r_y = 21;
				sword = infoSword;
			}
			break;
		case PUNCH3:
			if (frame == 1 || frame == 2 || frame == 3) {
				r_x = 40;
				r_y = 21;
				sword = infoSword;
			}
			break;
		case PUNCH4:
			if (frame == 1 || frame == 2 || frame == 3) {
				r_x = 40;
				r_y = 25;
				sword = infoSword;
			}
			break;
		case PUNCH_AIR:
			if (frame == 5 || frame == 6 || frame == 7) {
				r_x = 40;
				r_y = 27;
				sword = infoSword;
			}
			break;
		case SKILL2_AIR:
			if (frame >= 3 && frame <= 6) {
				// Beam skills reach a full screen width horizontally; they are not limited by
				// where the beam is drawn.
				r_x = myGame.getWidth();
				r_y = 30;
				sword = 3 * infoSword;
			}
			break;
		case SKILL1_AIR:
			if (frame >= 3 && frame <= 6) {
				r_x = 250;
				r_y = 30;
				sword = 2 * infoSword;
			}
			break;
		case SKILL1:
			if (frame >= 2 && frame <= 5) {
				r_x = 250;
				r_y = 30;
				sword = 2 * infoSword;
			}
			break;
		case SKILL2:
			if (frame >= 2 && frame <= 5) {
				r_x = myGame.getWidth();
				r_y = 30;
				sword = 3 * infoSword;
			}
			break;
		}
		// kiem tra va cham
		if (direction == LEFT) {

			// Goku must lie between Chun and r_x pixels ahead in the facing direction; the sign of
			// the first getHit argument follows that facing.
			if (myGame.goku.getX() <= x && myGame.goku.getX() >= x - r_x) {
				if (Math.abs(y - myGame.goku.getY()) <= r_y) {
					myGame.goku.getHit(-8, sword);
				}
			}
		} else {
			if (myGame.goku.getX() >= x && myGame.goku.getX() <= x + r_x) {
				if (Math.abs(y - myGame.goku.getY()) <= r_y) {
					myGame.goku.getHit(8, sword);
				}
			}
		}// if
			// Kiem tra goku het mau
		if (myGame.goku.infoBlood <= 0 && stateChun != VICTORY) {
			stateChun = VICTORY;
			frame = 0;
		}
	}// effect

	// Xac dinh huong va trang thai theo goku
	private void testPlayer() {
		// Xdinh direction
		direction = (x > myGame.goku.getX()) ? LEFT : RIGHT;
		canFight = false;
		canMove = false;
		canFightAir = false;
		canJump = false;
		isBack = false;
		// Within 30 px, Chun fights with a 1 in 2 chance unless staggered; farther away, there is
		// a 1 in 2 chance to walk closer.
		if (Math.abs(x - gokuX) <= 30) {
			if (rd.nextInt(2) == 1 && stateChun != HIT1) {
				canFight = true;
			}
		} else if (rd.nextInt(2) == 1) {
			canMove = true;
		}
		// An air punch is allowed when Goku is at least 20 px lower than Chun and Chun is not
		// walking; processJump reads it at the top of the jump.
		if (y + 20 <= gokuY && !canMove)
			canFightAir = true;
		// Kiem tra back khi danh vs goku
		if (Math.abs(x - gokuX) <= 20 && myGame.goku.getState() >= Songoku.JUMP3
				&& myGame.goku.getState() < Songoku.SKILL1) {
			if (rd.nextInt(4) == 1) {
				isBack = true;
			}
		}
		// Any Goku state at or above SKILL1 gives a 1 in 3 chance to jump this tick.
		if (myGame.goku.getState() >= Songoku.SKILL1 && rd.nextInt(3) == 1) {
			canJump = true;
		}
	}// testplayer
	// skill
	private void testSkill() {
		canSkillAir = false;
		canSkill = false;
		if (testEarthFault()) {
			if (rd.nextInt(9) == 3 && numberHit >= 5) {
				canSkill = true;
			}
		} else {
			if (Math.abs(y - gokuY) <= 30 && !canMove) {
				if (rd.nextInt(3) == 1) {
					canSkillAir = true;
				}
			}
		}
	}

	// Chun bi danh
	private void processHit() {
		numberHit++;
		if (frame == 3) {
			if (numberHit >= 20) {
				stateChun = DIE;
				frame = 0;
				numberHit = 0;
			} else {
				stateChun = MOVE;
				frame = 0;
			}
		} else
			frame++;
	}

	/**
	 * Runs frames 0..7 and then returns to MOVE. stateSkill2 steps only when the new frame is
	 * 2..5, so starting at 0 it goes 1, 2, 0, 1.
	 */
	private void processSkill2() {
		if (frame == 7) {
			stateChun = MOVE;
			frame = 0;
		} else {
			frame++;
			if (frame >= 2 && frame <= 5) {
				stateSkill2 = (stateSkill2 + 1) % 3;
			}
		}
	}

	/**
	 * Same timing as processSkill2, but stateSkill1 alternates between 0 and 1.
	 */
	private void processSkill1() {
		if (frame == 7) {
			stateChun = MOVE;
			frame = 0;
		} else {
			frame++;
			if (frame >= 2 && frame <= 5) {
				stateSkill1 = (stateSkill1 + 1) % 2;
			}
		}
	}

	/**
	 * Air skills end in FALL rather than MOVE, because Chun is still above the ground.
	 */
	private void processSkill2Air() {
		if (frame == 7) {
			stateChun = FALL;
			frame = 0;
		} else {
			frame++;
			if (frame >= 3 && frame <= 6) {
				stateSkill2 = (stateSkill2 + 1) % 3;
			}
		}
	}

	/**
	 * stateSkill1 climbs on frames 3..6 from 0 to 4 and then holds, pushing the ball 20 px outward
	 * per phase.
	 */
	private void processSkill1Air() {
		if (frame == 7) {
			stateChun = FALL;
			frame = 0;
		} else {
			frame++;
			if (frame >= 3 && frame <= 6) {
				if (stateSkill1 < 4)
					stateSkill1++;
			}
		}
	}

	/**
	 * Backs away from Goku for five ticks (frames 1..5), up to 25 px, with each step skipped if it
	 * would cross a map limit.
	 */
	private void processBack() {
		if (frame == 5) {
			stateChun = MOVE;
			frame = 0;
		} else {
			frame++;
			if (direction == LEFT) {
				if (testMoveRight())
					x += xSpeed;
			} else {
				if (testMoveLeft())
					x -= xSpeed;
			}
		}
	}// proccess Back

	// Chun nga
	private void processDie() {
		if (frame == 6) {
			if (infoBlood > 0) {
				if (timeMask == 5) {
					stateChun = STAND_UP;
					frame = 0;
					timeMask = 0;
				} else
					timeMask++;
			}// if
		} else
			frame++;
	}

	/**
	 * Nine frames (0..8) of getting up, then back to MOVE.
	 */
	private void processStandUp() {
		if (frame == 8) {
			stateChun = MOVE;
			frame = 0;
		} else
			frame += 1;
	}

	// kick1->kick2->kick3->kick4->kick5
	private void processKick1() {
		if (frame == 6) {
			stateChun = KICK2;
			frame = 0;
		} else
			frame += 1;
	}

	private void processKick2() {
		if (frame == 6) {
			stateChun = KICK3;
			frame = 0;
		} else
			frame++;
	}

	private void processKick3() {
		if (frame == 5) {
			stateChun = KICK4;
			frame = 0;
		} else
			frame++;
	}

	private void processKick4() {
		if (frame == 7) {
			stateChun = KICK5;
			frame = 0;
		} else
			frame++;
	}

	private void processKick5() {
		if (frame == 6) {
			stateChun = BACK;
			frame = 0;
		} else
			frame++;
	}

	// punch

	private void processPunch1() {
		if (frame == 3) {
			stateChun = PUNCH2;
			frame = 0;
		} else
			frame += 1;
	}

	private void processPunch2() {
		if (frame == 4) {
			stateChun = PUNCH3;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch3() {
		if (frame == 4) {
			stateChun = PUNCH4;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch4() {
		if (frame == 4) {
			stateChun = BACK;
			frame = 0;
		} else
			frame++;
	}

	/**
	 * A diving punch: each tick moves 5 px toward the facing side and, while still airborne, 8 px
	 * down. At frame 7 it falls if still airborne, otherwise it backs off.
	 */
	private void processPunchAir() {
		if (frame == 7) {
			if (!testEarthFault()) {
				stateChun = FALL;
				frame = 0;
			} else {
				stateChun = BACK;
				frame = 0;
			}
		} else {
			frame++;
			// Neu chua cham dat
			if (!testEarthFault())
				y += ySpeed;
			if (direction == LEFT) {
				x -= xSpeed;
			} else {
				x += xSpeed;
			}
		}
	}

	/**
	 * Stops at frame 6 and holds that pose; no handler leaves VICTORY.
	 */
	private void processVictory() {
		if (frame < 6) {
			frame += 1;
		}
	}

	private void processDown() {
		if (frame == 2) {
			stateChun = MOVE;
			frame = 0;
		} else
			frame += 1;
	}

	/**
	 * Priority order: not grounded leads to FALL, then a skill, then a melee kick, then walking or
	 * idling. If a skill roll lacks magic, nothing else happens this tick.
	 */
	private void processMove() {
		// Kiem tra cham dat chua
		if (!testEarthFault()) {
			stateChun = FALL;
		} else {
			// Kiem tra skill
			if (canSkill) {
				// SKILL1 is picked with 1 in 3 odds and costs 100 magic; otherwise SKILL2 costs
				// 150. The phase counter is reset so the effect starts from its first column.
				if (rd.nextInt(3) == 1) {
					if (infoMagic >= 100) {
						stateChun = SKILL1;
						stateSkill1 = 0;
						frame = 0;
						infoMagic -= 100;
					}
				} else {
					if (infoMagic >= 150) {
						stateChun = SKILL2;
						stateSkill2 = 0;
						frame = 0;
						infoMagic -= 150;
					}
				}// else
			}// cansKill
			else if (canFight) {
				if (rd.nextInt(2) == 1) {
					stateChun = KICK1;
					frame = 0;
				} else {
					stateChun = KICK2;
					frame = 0;
				}
			} else {
				// The walk strip has six columns, so the frame wraps 0..5 whether or not Chun
				// actually moves.
				frame = (frame + 1) % 6;
				if (canMove) {
					if (direction == LEFT) {
						x -= xSpeed;
					} else {
						x += xSpeed;
					}
				}
			}// else
		}// else
	}// process Move

	/**
	 * Rises 8 px on each of frames 0 and 1 (16 px total), then decides at frame 2. If a chosen air
	 * skill lacks magic, Chun stays at frame 2 without rising and decides again next tick.
	 */
	private void processJump() {
		if (frame == 2) {
			if (canSkillAir) {
				if (rd.nextInt(3) == 1) {
					if (infoMagic >= 100) {
						stateChun = SKILL1_AIR;
						stateSkill1 = 0;
						frame = 0;
						infoMagic -= 100;
					}
				} else {
					if (infoMagic >= 150) {
						stateChun = SKILL2_AIR;
						stateSkill2 = 0;
						frame = 0;
						infoMagic -= 150;
					}
				}
			} else {
				if (canFightAir) {
					stateChun = PUNCH_AIR;
					frame = 0;
				} else {
					stateChun = FALL;
					frame = 0;
				}
			}
		} else {
			y -= ySpeed;
			frame++;
		}
	}

	/**
	 * There is no snapping to the ground line, so landing is detected on the first tick y is at or
	 * below ground + 8.
	 */
	private void processFall() {
		if (testEarthFault()) {
			stateChun = DOWN;
			frame = 0;
		} else {
			y += ySpeed;
			frame = (frame + 1) % 2;
		}
	}

	/**
	 * Grounded means y has reached ground + 8 or lower on screen; larger y is lower.
	 */
	private boolean testEarthFault() {
		if (y >= myGame.getGround() + 8) {
			return true;
		}
		return false;
	}

	/**
	 * Damage is ignored during a stagger or a ground skill; otherwise it always applies, with a 1
	 * in 2 chance of staggering. The death check still runs when damage is ignored.
	 */
	public void getHit(int sword) {
		if (stateChun != HIT1 && stateChun != SKILL1 && stateChun != SKILL2) {
			if (rd.nextInt(2) == 1) {
				stateChun = HIT1;
				frame = 0;
			}
			infoBlood -= sword;
		}
		if (infoBlood <= 0) {
			stateChun = DIE;
			frame = 0;
		}
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	// Dich chuyen x neu con trong ban do
	public void addX(int delta_x) {
		if (delta_x > 0) {
			if (testMoveRight()) {
				x += delta_x;
			}
		} else {
			if (testMoveLeft()) {
				x += delta_x;
			}
		}
	}// addX

	private boolean testMoveRight() {
		// The right limit is half the map width minus a 55 px margin: with mapWidth 480, moves are
		// allowed while x ≤ 185.
		if (x + 50 + xSpeed <= myGame.mapWidth / 2) {
			return true;
		}
		return false;
	}

	private boolean testMoveLeft() {
		// Moves left are allowed while x ≥ 20, keeping a 15 px margin after the step.
		if (x - xSpeed - 15 >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns Chun to MOVE without resetting frame, so the walk cycle resumes from whatever frame
	 * was current.
	 */
	public void resume() {
		stateChun = MOVE;
	}
}// class
