/*
 * A boss fighter driven by a per-tick state machine. process() samples Goku's position, applies
 * its own attack hits through effect(), regenerates magic, rolls random intentions (walk, fight,
 * back off, jump, skill) in testPlayer and testSkill, lets some of them override the current
 * state, and then runs that state's handler. Each handler steps `frame` and chains to the next
 * state at a fixed count, e.g. PUNCH1→PUNCH2→PUNCH3→BACK, KICK1→KICK2→KICK3→BACK, and
 * JUMP→PUNCH4→PUNCH5→FALL (or JUMP→FALL)→DOWN→MOVE. drawShinhan() renders the current frame from
 * that state's own strip, facing Goku. getHit() takes damage and can switch him into a hit or DIE
 * state.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Shinhan {
    private Image back ;
    private Image die ;
    private Image hit1 ;
    private Image hit2 ;
    private Image kick1 ;
    private Image kick2 ;
    private Image kick3 ;
    private Image move ;
    private Image prepare ;
    private Image punch1 ;
    private Image punch2 ;
    private Image punch3 ;
    private Image punch4 ;
    private Image punch5 ;
    private Image skill ;
    private Image standUp ;
    private Image jump ;
	final int xSpeed=5;
	final int ySpeed=6;
	/**
	 * Starting blood and the cap on magic; infoSword is the damage of the kicks and of PUNCH1-4.
	 */
	final int shinhanBlood=6000;
	final int shinhanMagic=600;
	final int infoSword=30;
	private final int BACK = 1;
	private final int DIE = 2;
	private final int HIT1 = 3;
	private final int HIT2 = 4;
	private final int STAND_UP = 7;
	private final int KICK1 = 8;
	private final int KICK2 = 9;
	private final int KICK3 = 10;
	private final int MOVE = 11;
	private final int PREPARE = 12;
	private final int PUNCH1 = 13;
	private final int PUNCH2 = 14;
	private final int PUNCH3 = 15;
	private final int PUNCH4 = 16;
	private final int PUNCH5 = 17;
	private final int SKILL = 18;
	private final int JUMP = 19;
	private final int FALL = 20;
	private final int DOWN = 21;
	private final int LEFT = 1;
	private final int RIGHT = 2;
	private Random rd = new Random();
	private GameScreen myGame ;
	int x, y;
	private boolean canJump, isBack, canSkill, canFight, isUp, canMove;
	private int  gokuX, gokuY;
	int infoBlood,infoMagic;
	/**
	 * timeMask counts HIT1 endings before he returns to PREPARE; timeCount counts ticks between
	 * magic regenerations.
	 */
	private byte timeMask, timeCount;
	private int stateShinhan, stateSkill, direction;
	/**
	 * numberHit counts finished hit reactions: reactions 1-10 increment it, and the next one to
	 * finish sends him to DIE.
	 */
	private int numberHit, frame;
	int transform;

	public Shinhan(GameScreen gameScreen,int x,int y) {
		this.myGame=gameScreen;
		this.x = x;
		this.y = y;
		canJump = false;
		isBack = false;
		canSkill = false;
		canFight = false;
		isUp = false;
		canMove = false;
		infoBlood = shinhanBlood;
		infoMagic = shinhanMagic;
		timeMask = 0;
		timeCount = 0;
		stateShinhan = MOVE;
		loadImage();
	}

	private void loadImage() {
		back = Image.createImage("/then xin hang/back.png");
		standUp = Image.createImage("/then xin hang/stand-up.png");
		hit1 = Image.createImage("/then xin hang/get-hit1.png");
		hit2 = Image.createImage("/then xin hang/get-hit2.png");
		kick1 = Image.createImage("/then xin hang/kick1.png");
		kick2 = Image.createImage("/then xin hang/kick2.png");
		kick3 = Image.createImage("/then xin hang/kick3.png");
		skill = Image.createImage("/then xin hang/skill.png");
		punch1 = Image.createImage("/then xin hang/punch1.png");
		punch2 = Image.createImage("/then xin hang/punch2.png");
		punch3 = Image.createImage("/then xin hang/punch3.png");
		punch4 = Image.createImage("/then xin hang/punch4.png");
		punch5 = Image.createImage("/then xin hang/punch5.png");
		move = Image.createImage("/then xin hang/move.png");
		prepare = Image.createImage("/then xin hang/prepare.png");
		die = Image.createImage("/then xin hang/die.png");
		jump = Image.createImage("/then xin hang/jump.png");
	}

	public void freeImage() {

		die = null;
		kick3 = null;
		kick2 = null;
		kick1 = null;
		hit2 = null;
		hit1 = null;
		back = null;
		standUp = null;
		punch5 = null;
		punch4 = null;
		punch3 = null;
		punch2 = null;
		punch1 = null;
		prepare = null;
		move = null;
		skill = null;
		Runtime.getRuntime().gc();
	}

	/**
	 * Unlike Puala, the strips face right, so RIGHT draws unmirrored.
	 */
	public void drawShinhan(Graphics g, int delta_x, int delta_y) {
		// 0 draws as is, 2 draws mirrored
		if (direction == RIGHT)
			transform = 0;
		else
			transform = 2;
		switch (stateShinhan) {

		// The back strip has only 3 frames while processBack counts to 8, hence frame % 3.
		case BACK:
			g.drawRegion(back, (frame % 3) * 42, 0, 42, 46, transform, x
					+ delta_x - 21, y -30 + delta_y, 0);
			break;
		case DIE:
			g.drawRegion(die, frame * 50, 0, 50, 40, transform, x + delta_x
					- 25, y - 35 + delta_y, 0);
			break;
		case HIT1:
			g.drawRegion(hit1, frame * 50, 0, 50, 50, transform, x + delta_x
					- 25, y - 37 + delta_y, 0);
			break;
		case HIT2:
			g.drawRegion(hit2, frame * 50, 0, 50, 64, transform, x + delta_x
					- 25, y - 30 + delta_y, 0);
			break;
		case JUMP:
			g.drawRegion(jump, frame * 36, 0, 36, 70, transform, x + delta_x
					- 18, y - 50 + delta_y, 0);
			break;
		case FALL:
			g.drawRegion(jump, (frame + 4) * 36, 0, 36, 70, transform, x
					+ delta_x - 18, y - 50 + delta_y, 0);
			break;
		// The jump strip holds JUMP in columns 0-3, FALL in 4-5 and DOWN in column 6 (216 = 6*36).
		case DOWN:
			g.drawRegion(jump, 216, 0, 36, 70, transform, x + delta_x
					- 18, y - 50 + delta_y, 0);
			break;
		case MOVE:
			g.drawRegion(move, frame * 42, 0, 42, 44, transform, x + delta_x
					- 21, y - 28 + delta_y, 0);
			break;
		case PUNCH1:
			g.drawRegion(punch1, frame * 47, 0, 47, 43, transform, x + delta_x
					- 24, y - 27 + delta_y, 0);
			break;
		case PUNCH2:
			g.drawRegion(punch2, frame * 52, 0, 52, 64, transform, x + delta_x
					- 26, y - 50 + delta_y, 0);
			break;
		case PUNCH3:
			g.drawRegion(punch3, frame * 50, 0, 50, 46, transform, x + delta_x
					- 25, y - 30 + delta_y, 0);
			break;
		case PUNCH4:
			g.drawRegion(punch4, frame * 50, 0, 50, 51, transform, x + delta_x
					- 25, y - 37 + delta_y, 0);
			break;
		case PUNCH5:
			g.drawRegion(punch5, frame * 52, 0, 52, 60, transform, x + delta_x
					- 26, y - 40 + delta_y, 0);
			break;
		case PREPARE:
			g.drawRegion(prepare, frame * 40, 0, 40, 44, transform, x + delta_x
					- 20, y - 28 + delta_y, 0);
			break;
		case SKILL:
			g.drawRegion(skill, stateSkill * 60, 0, 60, 58, transform, x
					+ delta_x - 30, y - 40 + delta_y, 0);
			break;
		case KICK1:
			g.drawRegion(kick1, frame * 66, 0, 66, 57, transform, x + delta_x
					- 33, y - 40 + delta_y, 0);
			break;
		case KICK2:
			g.drawRegion(kick2, frame * 60, 0, 60, 43, transform, x + delta_x
					- 30, y - 27 + delta_y, 0);
			break;
		case KICK3:
			g.drawRegion(kick3, frame * 58, 0, 58, 50, transform, x + delta_x
					- 29, y - 34 + delta_y, 0);
			break;
		case STAND_UP:
			g.drawRegion(standUp, frame * 46, 0, 46, 51, transform, x + delta_x
					- 23, y - 35 + delta_y, 0);
			break;
		}
	}

	public void process() {
		gokuX = myGame.goku.getX();
		gokuY = myGame.goku.getY();
		// effect() runs before the state advances, so hits are judged on the frame that was drawn
		// last.
		effect();
		checkMagic();
		testPlayer();
		testSkill();
		// canMove is applied after canJump, so a random walk replaces a jump; these overrides
		// apply whatever the current state, attacks and hits included, while he has blood.
		// A jump starts only from the ground.
		if (canJump && testEarthFault() && infoBlood > 0) {
			stateShinhan = JUMP;
			frame = 0;
		}
		if (canMove && infoBlood > 0) {
			stateShinhan = MOVE;
			frame = 0;
		} else if (isBack && infoBlood > 0) {
			stateShinhan = BACK;
			frame = 0;
		}
		switch (stateShinhan) {
		case MOVE:
			processMove();
			break;
		case FALL:
			processFall();
			break;
		case DOWN:
			processDown();
			break;
		case STAND_UP:
			processStandUp();
			break;
		case JUMP:
			processJump();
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
		case PUNCH5:
			processPunch5();
			break;
		case PREPARE:
			processPrepare();
			break;
		case SKILL:
			processSkill();
			break;
		case DIE:
			processDie();
			break;
		case HIT1:
			processHit1();
			break;
		case HIT2:
			processHit2();
			break;
		case BACK:
			processBack();
			break;
		}
	}

	private void effect() {
		// With the -1 defaults neither range test can pass, so frames that are not active deal no
		// damage.
		int r_x=-1, r_y=-1, sword=-1;
		switch (stateShinhan) {
        case KICK1:
            // Only these frames hit, e.g. KICK1 frames 2-4 reach Goku within 40 px ahead and 40 px
            // vertically.
            if (frame == 2 || frame == 3 || frame == 4) {
                r_x = 40;
                r_y = 40;
                sword = infoSword;
            }
            break;
        case KICK2:
            if (frame == 2 || frame == 3 || frame == 4) {
                r_x = 40;
                r_y = 43;
                sword = infoSword;
            }
            break;
        case KICK3:
            if (frame == 2 || frame == 3 || frame == 4) {
                r_x = 38;
                r_y = 25;
                sword = infoSword;
            }
            break;
        case PUNCH1:
            if (frame == 1 || frame == 2) {
                r_x = 24;
                r_y = 25;
                sword = infoSword;
            }
            break;
        case PUNCH2:
            if (frame == 4 || frame == 5 || frame == 6) {
                r_x = 26;
                r_y = 30;
                sword = infoSword;
            }
            break;
        case PUNCH3:
            if (frame == 5 || frame == 6) {
                r_x = 26;
                r_y = 30;
                sword = infoSword;
            }
            break;
        case PUNCH4:
            if (frame == 2 || frame == 3) {
                r_x = 26;
                r_y = 20;
                sword = infoSword;
            }
            break;
        case PUNCH5:
            if (frame == 1 || frame == 2) {
                r_x = 26;
                r_y = 60;
                sword = 45;
            }
            break;
        // The skill hits on every one of its frames, reaching 150 px for 60 damage.
        case SKILL:
            r_x = 150;
            r_y = 58;
            sword = 60;
            break;
		}
		// The first getHit argument is a push of 8 px in the facing direction.
		if (direction == LEFT) {
			if (myGame.goku.getX() <= x && myGame.goku.getX() >= x - r_x
					&& Math.abs(y - myGame.goku.getY()) <= r_y)
				myGame.goku.getHit(-8, sword);
		} else {
			if (myGame.goku.getX() >= x && myGame.goku.getX() <= x + r_x
					&& Math.abs(y - myGame.goku.getY()) <= r_y)
				myGame.goku.getHit(8, sword);
		}
		// Once Goku has no blood left he drops back to MOVE, so an attack chain stops.
		if (myGame.goku.infoBlood <= 0) {
			stateShinhan = MOVE;
			frame = 0;
		}

	}

	private void testSkill() {
		canSkill = false;
		// A 1 in 5 chance per tick; PREPARE and MOVE give it priority over fighting.
		if (rd.nextInt(5) == 1) {
			canSkill = true;
		}
	}

	private void testPlayer() {
		if (x < gokuX)
			direction = RIGHT;
		else
			direction = LEFT;
		// isUp makes PREPARE answer a fight roll with a jump attack.
		if (myGame.goku.getState() == Songoku.JUMP2)
			isUp = true;
		else
			isUp = false;
		canMove = false;
		canFight = false;
		// Close (within 25 px) he may fight, with 50% odds and not while reeling; farther away he
		// walks with 50% odds, so canMove and canFight are never both true.
		if (Math.abs(x - myGame.goku.getX()) <= 25) {
			if (rd.nextInt(2) == 1 && stateShinhan != HIT1
					&& stateShinhan != HIT2)
				canFight = true;
		} else {
			if (rd.nextInt(2) == 1)
				canMove = true;
		}
		isBack = false;
		canJump = false;
		// A 1 in 4 back-off when within 20 px while Goku is in a state from JUMP3 up to, but not
		// including, SKILL1.
		if (Math.abs(x - gokuX) <= 20
				&& (myGame.goku.getState() >= Songoku.JUMP3 && myGame.goku
						.getState() < Songoku.SKILL1))
			if (rd.nextInt(4) == 1)
				isBack = true;
		if (myGame.goku.getState() >= Songoku.SKILL1)
			canJump = true;
	}
	
	private void checkMagic(){
	    // +5 magic on every sixth tick; a gain that would pass 600 is skipped, so 598 stays 598.
	    if (timeCount == 5) {
	        if (infoMagic + 5 <=shinhanMagic)
	            infoMagic += 5;
	        timeCount = 0;
	    } else
	        timeCount++;
	}
	private void processBack() {
		// He retreats away from Goku for nine ticks (frames 0-8), 45 px in all.
		if (direction == LEFT)
			x += xSpeed;
		else
			x -= xSpeed;
		if (frame == 8) {
			stateShinhan = MOVE;
			frame = 0;
		} else
			frame++;
	}

	private void processDie() {
		// At frame 4 he stays down while blood is 0 or less; otherwise he stands up.
		if (frame == 4) {
			if (this.infoBlood > 0) {
				stateShinhan = STAND_UP;
				frame = 0;
			}
		} else
			frame++;
	}

	private void processJump() {
		// Three ticks of rising 6 px (18 px), then the frame-3 tick chooses PUNCH4 or FALL.
		if (frame == 3) {
			if (canFight && Math.abs(y - gokuY) <= 20) {
				stateShinhan = PUNCH4;
				frame = 0;
			} else {
				stateShinhan = FALL;
				frame = 0;
			}
		} else {
			y -= ySpeed;
			frame++;
			if (canMove)
				if (direction == LEFT)
					x -= xSpeed;
				else
					x += xSpeed;
		}
	}

	private void processFall() {
		// He descends 6 px per tick, alternating frames 0 and 1, until y reaches the ground.
		if (this.testEarthFault()) {
			stateShinhan = DOWN;
		} else {
			y += ySpeed;
			frame = (frame + 1) % 2;
			if (canMove)
				if (direction == LEFT)
					x -= xSpeed;
				else
					x += xSpeed;
		}
	}

	private void processDown() {
		stateShinhan = MOVE;
		frame = 0;
	}

	private void processStandUp() {
		if (frame == 5) {
			stateShinhan = PREPARE;
			frame = 0;
		} else
			frame++;
	}

	private void processHit1() {
		// When timeMask is 0, the state stays HIT1 at frame 4, so the next tick repeats this
		// block: two pushes of 5 px, two numberHit increments, then PREPARE.
		if (frame == 4) {
			if (direction == LEFT)
				x += xSpeed;
			else
				x -= xSpeed;
			if (numberHit >= 10) {
				stateShinhan = DIE;
				frame = 0;
				numberHit = 0;
			} else {
				numberHit++;
				if (timeMask == 1) {
					stateShinhan = PREPARE;
					frame = 0;
					timeMask = 0;
				} else
					timeMask++;
			}
		} else
			frame++;
	}

	private void processHit2() {
		// HIT2 ends in one tick and always resets timeMask.
		if (frame == 3) {
			if (direction == LEFT)
				x += xSpeed;
			else
				x -= xSpeed;
			if (numberHit >= 10) {
				stateShinhan = DIE;
				frame = 0;
				numberHit = 0;
			} else {
				numberHit++;
				stateShinhan = PREPARE;
				frame = 0;
				timeMask = 0;
			}
		} else
			frame++;
	}

	private void processKick1() {
		if (frame == 6) {
			stateShinhan = KICK2;
			frame = 0;
		} else
			frame++;
	}

	private void processKick2() {
		if (frame == 6) {
			stateShinhan = KICK3;
			frame = 0;
		} else
			frame++;
	}

	private void processKick3() {
		if (frame == 6) {
			stateShinhan = BACK;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch1() {
		if (frame == 3) {
			stateShinhan = PUNCH2;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch2() {
		if (frame == 7) {
			stateShinhan = PUNCH3;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch3() {
		if (frame == 7) {
			stateShinhan = BACK;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch4() {
		if (frame == 3) {
			stateShinhan = PUNCH5;
			frame = 0;
		} else
			frame++;
	}

	private void processPunch5() {
		if (frame == 4) {
			stateShinhan = FALL;
			frame = 0;
		} else
			frame++;
	}

	private void processSkill() {
		// The skill animation runs through stateSkill 0-10, 11 frames in all.
		if (stateSkill == 10) {
			stateShinhan = BACK;
			frame = 0;
		} else
			stateSkill++;
	}

	private void processMove() {
		if (!testEarthFault()) {
			stateShinhan = FALL;
			frame = 0;
		} else {
			// Any fight or skill roll leads to PREPARE, which picks the actual attack on the next
			// tick.
			if (canFight || canSkill) {
				stateShinhan = PREPARE;
				frame = 0;
			} else {
				frame = (frame + 1) % 6;
				if (canMove)
					if (direction == LEFT)
						x -= xSpeed;
					else
						x += xSpeed;
			}
		}
	}

	private void processPrepare() {
		// The skill starts even when magic is below 100; in that case nothing is deducted.
		if (canSkill) {
			stateShinhan = SKILL;
			stateSkill = 0;
			if (infoMagic >= 100)
				infoMagic -= 100;
		} else if (canFight) {
			if (isUp) {
				stateShinhan = JUMP;
				frame = 0;
			} else {
				if (rd.nextInt(2) == 1) {
					stateShinhan = PUNCH1;
					frame = 0;
				} else {
					stateShinhan = KICK1;
					frame = 0;
				}
			}
		} else
			frame = (frame + 1) % 3;
	}

	/**
	 * Both edge checks use xSpeed and fixed margins rather than delta_x: left needs x-20 >= 0,
	 * right needs x+55 <= mapWidth.
	 */
	public void addX(int delta_x) {
		if (delta_x > 0) {
			if (testMoveRight())
				x += delta_x;
		} else {
			if (testMoveLeft())
				x += delta_x;
		}
	}

	private boolean testMoveLeft() {
		return (x - xSpeed - 15 >= 0);
	}

	private boolean testMoveRight() {
		return (x + 50 + xSpeed) <= myGame.mapWidth;
	}

	/**
	 * y grows downward (falling adds ySpeed), so y at or below the ground level counts as
	 * standing.
	 */
	private boolean testEarthFault() {
		return y >= myGame.getGround();
	}
	public void getHit(int sword) {
		// Damage during a hit reaction or the skill is ignored completely. Otherwise it always
		// applies, with a 50% chance of a reaction: HIT2 in the air, and HIT1 on the ground only 1
		// time in 5 (1 in 10 overall).
		if (stateShinhan != HIT1 && stateShinhan != HIT2
				&& stateShinhan != SKILL) {
			if (rd.nextInt(2) == 1) {
				if (this.testEarthFault()) {
					if (rd.nextInt(5) == 2) {
						stateShinhan = HIT1;
						frame = 0;
					}
				} else {
					stateShinhan = HIT2;
					frame = 0;
				}
			}
			infoBlood -= sword;
		}
		// The death check runs even when the damage was ignored.
		if (infoBlood <= 0) {
			stateShinhan = DIE;
			frame = 0;
		}

	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	public void resume(){
	    stateShinhan=MOVE;
	}
}
