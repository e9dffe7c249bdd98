/*
 * Runs one player fighter: its position, health and magic, sprite sheets and an integer state
 * machine that decides both behaviour and which animation is drawn. The game screen hands held
 * keys to setKey, calls process() once per tick and calls drawGoku to paint the current frame with
 * camera offsets added. Enemies damage it through getHit. process() first resolves this tick's
 * attack against the game screen's enemy references in effect(), then advances the current state's
 * handler, then forces FALL when airborne. stateGoku, frame and testHit are shared: the tick logic
 * writes them, and drawing reads them to choose sprites, hit sparks, combo digits and explosions.
 */
package rennovel.gamehd.dragonball.j2me;

import rennovel.gamehd.dragonball.R;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Songoku
{
	int x0, y0;
	/**
	 * Holds LEFT or RIGHT once the constructor has run. drawGoku draws with transform 0 for RIGHT
	 * and 2 otherwise, and effect() uses it to decide which side of x the attack box lies on.
	 */
	byte lastDirection = -1;
	/**
	 * xSpeed is the horizontal step per tick and also how far a struck enemy is pushed. ySpeed is
	 * the vertical step per tick while jumping or falling.
	 */
	final int xSpeed = 4, ySpeed = 16;
	/**
	 * Regeneration never raises infoMagic above gokuMagic. The constructor starts infoBlood and
	 * infoMagic at these values.
	 */
	final int gokuBlood = 5000, gokuMagic = 500;
	/**
	 * The two values stored in lastDirection.
	 */
	private final int LEFT = 1;
	private final int RIGHT = 2;
	/**
	 * Picks one of three hit-spark animations in drawEffect.
	 */
	private Random rd = new Random();
	private GameScreen myGame;

	/**
	 * Anchor point of the character. y grows downward: jumps subtract ySpeed and clamp at 0, falls
	 * add it, and testEarthFault treats y >= getGround() as standing.
	 */
	int x, y;
	/**
	 * testHit is rewritten by effect() every tick and read later by drawGoku and drawEffect to
	 * show sparks, the combo counter and explosions. isFire mirrors the attack key.
	 */
	private boolean testHit, isFire;
	/**
	 * Held-key flags copied in by setKey. Handlers test pairs such as isUp && !isDown, so holding
	 * both keys of a pair counts as neither.
	 */
	private boolean isDown, isUp;
	private boolean isRight, isLeft;
	/**
	 * 0 means no skill key. Otherwise it is 1, 2, 3 or 5, consumed by testSkill.
	 */
	private int pressedSkill;
	/**
	 * Number of extra STAND ticks during which process() only animates and ignores input. It is
	 * set at the end of combos and skills and counts down only in STAND.
	 */
	private int delay;
	/**
	 * Tracks jumps in the current airtime. The ground handlers set it to 1 on take-off, and
	 * processJump2 and processFall allow a second jump only while it is 1, raising it to 2.
	 */
	private int numberJump2;

	/**
	 * infoSword is the base damage (25) that effect() scales per attack. infoBlood drops in
	 * getHit, and infoMagic is spent by testSkill and refilled by checkMagic.
	 */
	int infoSword, infoBlood, infoMagic;

	/**
	 * Sounds played by effect() whenever an enemy was struck this tick.
	 */
	public AudioClip attack, soundSkill1, soundSkill2;

	/**
	 * Starts facing right at full blood and magic with all sprite sheets loaded, in START so that
	 * processStart plays the intro. The audio clips are built from myGame.dragonBall, so the game
	 * screen must be fully set up before construction.
	 */
	public Songoku(GameScreen game, int x, int y)
	{
		super();
		lastDirection = RIGHT;
		
		myGame = game;
		this.x = x;
		this.y = y;
		testHit = false;
		isFire = false;
		isDown = false;
		isUp = false;
		isRight = false;
		isLeft = false;
		pressedSkill = 0;
		delay = 0;
		numberJump2 = 0;

		infoSword = 25;
		infoBlood = gokuBlood;
		infoMagic = gokuMagic;

		attack = new AudioClip(this.myGame.dragonBall, R.raw.attack);
		soundSkill1 = new AudioClip(this.myGame.dragonBall, R.raw.skill1);
		soundSkill2 = new AudioClip(this.myGame.dragonBall, R.raw.skill2);

		// Sprite sheets are loaded here, before any drawGoku call, because drawing reads them
		// directly.
		loadMoveImage();
		loadEffectImage();
		loadFightImage();

		stateGoku = START;
	}

	/**
	 * Loads the locomotion, victory, death, stand-up and hit sheets. processPunch2 calls it again
	 * at the end of every second punch.
	 */
	private void loadMoveImage()
	{
		move = Image.createImage("/goku/move.png");
		run = Image.createImage("/goku/run.png");
		stand = Image.createImage("/goku/dung_yen.png");
		jump1 = Image.createImage("/goku/jump1.png");
		jump2 = Image.createImage("/goku/jump2.png");
		jump3 = Image.createImage("/goku/jump3.png");
		victory = Image.createImage("/goku/victory.png");
		die = Image.createImage("/goku/die.png");
		standUp = Image.createImage("/goku/stand_up.png");
		hit = Image.createImage("/goku/trung-don.png");
	}

	/**
	 * Loads the overlay sheets drawn on top of the body: hit sparks, take-off dust, shield, combo
	 * label, digits and explosions.
	 */
	private void loadEffectImage()
	{
		number = Image.createImage("/other/number.png");
		effectHit1 = Image.createImage("/effects/hit1.png");
		effectHit2 = Image.createImage("/effects/hit2.png");
		effectHit3 = Image.createImage("/effects/hit3.png");
		effectJump = Image.createImage("/effects/jump.png");
		defence = Image.createImage("/effects/defence.png");
		combo = Image.createImage("/other/combo.png");
		boom1 = Image.createImage("/effects/boom1.png");
		boom2 = Image.createImage("/effects/boom2.png");
		boom3 = Image.createImage("/effects/boom3.png");
	}

	/**
	 * Loads the attack and skill sheets. die is also assigned here, replacing the image loaded by
	 * loadMoveImage.
	 */
	private void loadFightImage()
	{
		kick1 = Image.createImage("/goku/kick1.png");
		kick2 = Image.createImage("/goku/kick2.png");
		kick3 = Image.createImage("/goku/kick3.png");
		punch1 = Image.createImage("/goku/punch1.png");
		punch2 = Image.createImage("/goku/punch2.png");
		beat1 = Image.createImage("/goku/beat1.png");
		beat2 = Image.createImage("/goku/beat2.png");
		beat3 = Image.createImage("/goku/beat3.png");
		start = Image.createImage("/goku/start.png");
		die = Image.createImage("/goku/die.png");
		power = Image.createImage("/goku/power.png");
		skill1 = Image.createImage("/goku/skill1.png");
		skill2 = Image.createImage("/goku/skill2.png");
		skill4 = Image.createImage("/goku/skill4.png");
		skill51 = Image.createImage("/goku/skill51.png");
		skill52 = Image.createImage("/goku/skill52.png");
		skill53 = Image.createImage("/goku/skill53.png");
	}

	/**
	 * Releases the sheet references so the images can be collected. Apart from the move images,
	 * nothing reloads them, so call it only once the character will no longer be drawn.
	 */
	public void freeImage()
	{
		beat3 = null;
		beat2 = null;
		beat1 = null;
		punch2 = null;
		punch1 = null;
		kick3 = null;
		kick2 = null;
		kick1 = null;
		power = null;
		hit = null;
		jump3 = null;
		jump2 = null;
		jump1 = null;
		stand = null;
		run = null;
		move = null;
		skill4 = null;
		skill2 = null;
		skill1 = null;
		standUp = null;
		start = null;
		victory = null;
		die = null;
		defence = null;
		effectJump = null;
		effectHit3 = null;
		effectHit2 = null;
		effectHit1 = null;
		skill53 = null;
		skill52 = null;
		skill51 = null;
	}

	/**
	 * Copies the held keys for the next process() call. The skill keys are resolved by priority 1,
	 * 2, 3, 5: with isSk2 and isSk5 both true, pressedSkill becomes 2. Afterwards the game
	 * screen's key state is cleared through deleteKey.
	 */
	protected void setKey(boolean isL, boolean isR, boolean isU, boolean isD,
			boolean isF, boolean isSk1, boolean isSk2, boolean isSk3,
			boolean isSk5)
	{
		isLeft = isL;
		isRight = isR;
		isUp = isU;
		isDown = isD;
		isFire = isF;

		if (isSk1)
			pressedSkill = 1;
		else if (isSk2)
			pressedSkill = 2;
		else if (isSk3)
			pressedSkill = 3;
		else if (isSk5)
			pressedSkill = 5;
		else
			pressedSkill = 0;

		myGame.deleteKey();
	}

	/**
	 * Each sheet lays its frames side by side horizontally, so drawGoku selects a cell as frame *
	 * cellWidth at source y 0.
	 */
	private Image stand, run, move, jump1, jump2, jump3, beat1, beat2, beat3, victory,
			die, defence;
	private Image kick1, kick2, kick3, punch1, punch2, hit, standUp, start;
	private Image power, skill1, skill2, skill4, skill51, skill52, skill53;
	private Image effectHit1, effectHit2, effectHit3, effectJump, number, combo;
	private Image boom1, boom2, boom3;

	/**
	 * Numeric order matters. process() treats PUNCH1..BEAT3 (17 to 21) as the combo range, and
	 * testSkill lets a skill start only below SKILL1 (22).
	 */
	public static final int STAND = 1;
	public static final int MOVE = 2;
	public static final int RUN = 3;
	public static final int START = 4;
	public static final int FALL = 5;
	public static final int STAND_UP = 6;
	public static final int DIE = 7;
	public static final int VICTORY = 8;
	public static final int DOWN = 9;
	public static final int HIT = 10;
	public static final int JUMP1 = 11;
	public static final int JUMP2 = 12;
	public static final int JUMP3 = 13;
	public static final int KICK1 = 14;
	public static final int KICK2 = 15;
	public static final int KICK3 = 16;
	public static final int PUNCH1 = 17;
	public static final int PUNCH2 = 18;
	public static final int BEAT1 = 19;
	public static final int BEAT2 = 20;
	public static final int BEAT3 = 21;
	public static final int SKILL1 = 22;
	public static final int SKILL2 = 23;
	public static final int SKILL3 = 24;
	public static final int SKILL5 = 25;

	/**
	 * Size of the frame most recently drawn, set by drawGoku. canMoveRight reads gokuWidth, and
	 * both are 0 until the first draw.
	 */
	private int gokuHeight, gokuWidth;
	/**
	 * frame is the animation index within stateGoku, and each handler resets it to 0 on a state
	 * change. stateEffect is one counter shared by all hit-spark and dust animations.
	 */
	private int frame, stateEffect, stateGoku;
	/**
	 * levelPunch and levelBeat count attack presses during a combo and decide whether the next
	 * stage follows. The stateSkill fields index the projectile or beam cells of each skill.
	 */
	private int levelPunch, levelBeat, stateSkill1, stateSkill2, stateSkill4, stateSkill5;
	/**
	 * Cycles 0 to 9 while the shield is up, selecting the 60-pixel shield cell.
	 */
	private int stateDefence;

	/**
	 * numberAttack is the combo counter drawn beside the combo label. frameBoom is one counter
	 * shared by all three explosion animations.
	 */
	private int numberAttack, frameBoom;
	/**
	 * x of the last non-null enemy examined in effect(). Explosions are drawn around it.
	 */
	private int enemyPosition;
	/**
	 * Set by drawGoku while a skill's hit is registered, and cleared by the matching processBoom
	 * when its animation runs out.
	 */
	private boolean isBoom1, isBoom2, isBoom3;
	
	/**
	 * Counts process() calls from 0 to 5 so that checkMagic regenerates once per six ticks.
	 */
	private byte timeCount;

	/**
	 * delta_x and delta_y are camera offsets added to the map position. Each case draws the
	 * current cell roughly centred on x, for example STAND's 28-pixel cell spans x-14 to x+14, and
	 * records the cell size for collision and movement checks.
	 */
	public void drawGoku(Graphics g, int delta_x,int delta_y)
	{
		// 0 draws the sheet as is and 2 is used when facing left. DIE, JUMP3 and the skill
		// projectiles pass 2 - transform, so those sheets are flipped the opposite way from the
		// body.
		int transform;
		if (lastDirection == RIGHT)
			transform = 0;
		else
			transform = 2;
		
		switch (stateGoku)
		{
			case STAND:
				g.drawRegion(stand, frame * 28, 0, 28, 38, transform, x
						+ delta_x - 14, y - 22 + delta_y, 20);

				gokuHeight = 38;
				gokuWidth = 28;
				break;
			case MOVE:
				g.drawRegion(move, frame * 28, 0, 28, 39, transform, x
						+ delta_x - 14, y - 23 + delta_y, 0);

				gokuHeight = 39;
				gokuWidth = 28;
				break;
			case RUN:
				g.drawRegion(run, frame * 34, 0, 34, 38, transform, x + delta_x
						- 17, y - 22 + delta_y, 0);
				gokuHeight = 38;
				gokuWidth = 34;
				break;
			case START:
				g.drawRegion(start, frame * 28, 0, 28, 42, transform, x
						+ delta_x - 14, y - 26 + delta_y, 0);
				gokuHeight = 42;
				gokuWidth = 28;
				break;
			case FALL:
				// FALL reuses the jump2 sheet. Frames 0 and 1 both map to cell 4 (116 = 4 * 29,
				// and (0 + 4) % 6 = 4), frame 2 maps to cell 0 and frame 3 to cell 1.
				if (frame == 1)
					g.drawRegion(jump2, 116, 0, 29, 43, transform, x + delta_x
							- 15, y - 26 + delta_y, 0);
				else
					g.drawRegion(jump2, (frame + 4) % 6 * 29, 0, 29, 43,
						transform, x + delta_x - 15, y - 26 + delta_y,
							0);

				gokuHeight = 43;
				gokuWidth = 29;
				break;
			case STAND_UP:
				g.drawRegion(standUp, frame * 38, 0, 38, 38, transform, x
						+ delta_x - 17, y - 22 + delta_y, 0);

				gokuHeight = 38;
				gokuWidth = 38;
				break;
			// The death pose is placed at getGround() - 10 rather than at y, and delta_y is not
			// added.
			case DIE:
				g.drawRegion(die, frame * 38, 0, 38, 38, 2 - transform, x
						+ delta_x - 19, myGame.getGround() - 10,
						0);

				gokuHeight = 38;
				gokuWidth = 38;
				break;
			case VICTORY:
				g.drawRegion(victory, frame * 34, 0, 34, 40, transform, x
						+ delta_x - 17, y - 20 + delta_y, 0);
				gokuHeight = 40;
				gokuWidth = 34;
				break;
			case DOWN:
				// DOWN also uses jump2. processDown runs frames 0 to 2, so frames 0 and 1 show
				// cell 6 (174 = 6 * 29) and frame 2 shows cell 0 ((2 + 6) % 8).
				if (frame == 1)
					g.drawRegion(jump2, 174, 0, 29, 43, transform, x + delta_x
							- 15, y - 26 + delta_y, 0);
				else
					g.drawRegion(jump2, (frame + 6) % 8 * 29, 0, 29, 43,
						transform, x + delta_x - 15, y - 26 + delta_y,
							0);

				gokuHeight = 43;
				gokuWidth = 29;
				break;
			case HIT:
				g.drawRegion(hit, frame * 38, 0, 38, 38, transform, x + delta_x
						- 19, y - 22 + delta_y, 0);
				gokuHeight = 38;
				gokuWidth = 38;
				break;
			case JUMP1:
				g.drawRegion(jump1, frame * 34, 0, 34, 34, transform, x + delta_x
						- 17, y - 17 + delta_y, 0);
				gokuHeight = 34;
				gokuWidth = 34;
				break;
			case JUMP2:
				g.drawRegion(jump2, frame * 29, 0, 29, 43, transform, x + delta_x
						- 15, y - 26 + delta_y, 0);

				// Take-off dust is drawn on the first two jump frames, placed at ground level by
				// drawEffect.
				if (frame == 0 || frame == 1)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 43;
				gokuWidth = 29;
				break;
			case JUMP3:
				// processJump3 runs frame 0 to 5, so frame % 3 plays source columns 0, 32 and 64
				// twice per cycle.
				g.drawRegion(jump3, frame % 3 * 32, 0, 32, 36, 2 - transform, x
						+ delta_x - 16, y - 20 + delta_y, 0);
				gokuHeight = 36;
				gokuWidth = 32;
				break;
			case KICK1:
				g.drawRegion(kick1, frame * 39, 0, 39, 43, transform, x + delta_x
						- 20, y - 26 + delta_y, 0);

				// drawEffect is called on the same frames in which effect() gives this attack a
				// hit box, so sparks line up with damage.
				if (frame == 1 || frame == 2)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 43;
				gokuWidth = 39;
				break;
			case KICK2:
				g.drawRegion(kick2, frame * 42, 0, 42, 39, transform, x + delta_x
						- 21, y - 20 + delta_y, 0);

				if (frame == 1 || frame == 2)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 39;
				gokuWidth = 42;
				break;
			case KICK3:
				g.drawRegion(kick3, frame * 60, 0, 60, 30, transform, x + delta_x
						- 30, y - 15 + delta_y, 0);

				gokuHeight = 30;
				gokuWidth = 60;
				break;
			case PUNCH1:
				g.drawRegion(punch1, frame * 35, 0, 35, 36, transform, x + delta_x
						- 18, y - 18 + delta_y, 0);

				if (frame >= 1)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 36;
				gokuWidth = 35;
				break;
			case PUNCH2:
				g.drawRegion(punch2, frame * 42, 0, 42, 39, transform, x + delta_x
						- 21, y - 20 + delta_y, 0);
				if (frame == 4)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 39;
				gokuWidth = 42;
				break;
			case BEAT1:
				// The 70-pixel cell is shifted so that its reaching part lies ahead: facing right
				// it spans x-20 to x+50, facing left x-50 to x+20.
				if (lastDirection == RIGHT)
					g.drawRegion(beat1, frame * 70, 0, 70, 45, transform, x
							+ delta_x - 20, y - 25 + delta_y, 0);
				else
					g.drawRegion(beat1, frame * 70, 0, 70, 45, transform, x
							+ delta_x - 50, y - 25 + delta_y, 0);

				if (frame == 1 || frame == 2 || frame == 3)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 45;
				gokuWidth = 70;
				break;
			case BEAT2:
				if (lastDirection == RIGHT)
					g.drawRegion(beat2, frame * 70, 0, 70, 37, transform, x
							+ delta_x - 20, y - 21 + delta_y, 0);
				else
					g.drawRegion(beat2, frame * 70, 0, 70, 37, transform, x
							+ delta_x - 50, y - 21 + delta_y, 0);

				if (frame == 2 || frame == 3)
					drawEffect(g, delta_x, delta_y);

				gokuHeight = 37;
				gokuWidth = 70;
				break;
			case BEAT3:
				if (lastDirection == RIGHT)
					g.drawRegion(beat3, frame * 56, 0, 56, 63, transform, x
							+ delta_x - 16, y - 32 + delta_y, 0);
				else
					g.drawRegion(beat3, frame * 56, 0, 56, 63, transform, x
							+ delta_x - 40, y - 32 + delta_y, 0);
				if (frame == 1 || frame == 2 || frame == 3)
					drawEffect(g, delta_x, delta_y);
				gokuHeight = 63;
				gokuWidth = 56;
				break;
			case SKILL1:
				// xung Alazem
				if (frame >= 2 && testHit == false)
				{
					if (transform == 2)
						g.drawRegion(skill1, stateSkill1 * 50, 0, 50, 73,
								2 - transform, x + delta_x - 30 - 16
										- (frame - 2) * 25, y - 35 + delta_y,
								0);
					else
						g.drawRegion(skill1, stateSkill1 * 50, 0, 50, 73,
								2 - transform, x + delta_x + 16 + (frame - 2)
										* 25, y - 35 + delta_y, 0);
				}

				// While the hit holds, the explosion flag is raised again on each draw, so the
				// explosion keeps restarting.
				if (testHit)
					isBoom1 = true;
				g.drawRegion(power, frame * 34, 0, 34, 38, transform, x
						+ delta_x - 17, y - 19 + delta_y, 0);
				gokuHeight = 38;
				gokuWidth = 34;
				break;
			case SKILL2:
				// cau vong

				if (frame >= 5 && frame <= 8 && testHit == false)
				{
					if (transform == 2)
						g.drawRegion(skill2, stateSkill2 * 32, 0, 32, 24,
								2 - transform, x + delta_x - 50 - (frame - 5)
										* 20, y - 12 + delta_y, 0);
					else
						g.drawRegion(skill2, stateSkill2 * 32, 0, 32, 24,
								2 - transform, x + delta_x + 20 + (frame - 5)
										* 20, y - 12 + delta_y, 0);
				}
				
				if (testHit)
					isBoom2 = true;

				g.drawRegion(power, frame * 34, 0, 34, 38, transform, x
						+ delta_x - 17, y - 19 + delta_y, 0);
				gokuHeight = 38;
				gokuWidth = 34;
				break;
			case SKILL3:
				// Kame Ha Me Ha

				g.drawRegion(power, frame * 34, 0, 34, 38, transform, x
						+ delta_x - 17, y - 19 + delta_y, 0);

				// The beam appears from frame 5: a head cell (source x 24) next to the body, then
				// body cells (source x 0) tiled outward. Facing left with x + delta_x = 110, k = 5
				// and six cells are drawn at screen x 46, 22, -2, -26, -50 and -74.
				if (frame >= 5)
				{
					if (transform == 2)
					{
						int k = (x + delta_x + 10) / 24;
						g.drawRegion(skill4, 24, stateSkill4 * 24, 24, 24,
								2 - transform, x + delta_x - 40,
								y - 12 + delta_y, 0);

						for (int i = 0; i < k + 1; i++)
							g.drawRegion(skill4, 0, stateSkill4 * 24, 24, 24,
									2 - transform, x + delta_x - 64 - i * 24,
									y - 12 + delta_y, 0);
					} else
					{
						// Facing right, cells are counted up to screen x 480 plus margin. With x +
						// delta_x = 200, k = 335 / 24 = 13 cells, starting at 234.
						int k = (480 - delta_x - x + 55) / 24;
						g.drawRegion(skill4, 24, stateSkill4 * 24, 24, 24,
								2 - transform, x + delta_x + 10,
								y - 12 + delta_y, 0);

						for (int i = 0; i < k; i++)
							g.drawRegion(skill4, 0, stateSkill4 * 24, 24, 24,
									2 - transform, x + delta_x + 34 + i * 24,
									y - 12 + delta_y, 0);
					}
				}
				if (testHit)
					isBoom3 = true;

				gokuHeight = 38;
				gokuWidth = 34;
				break;
			case SKILL5:
				// mat troi
				g.drawRegion(power, frame * 34, 0, 34, 38, transform, x
						+ delta_x - 17, y - 19 + delta_y, 0);
				// A large 94x96 burst cell is chosen by stateSkill5. A ray of 16-pixel skill52
				// cells follows while stateSkill5 is 4 to 7, then a thinner skill53 ray at 8. The
				// cell at source x 16 caps the far end after k plain cells.
				if (transform == 2)
				{
					int k = (x + delta_x + 10) / 16;

					g.drawRegion(skill51, stateSkill5 * 94, 0, 94, 96,
							transform, x + delta_x - 100, y - 50 + delta_y,
							0);

					if (stateSkill5 >= 4 && stateSkill5 <= 7)
					{
						for (int i = 0; i < k; i++)
							g.drawRegion(skill52, 0, 0, 16, 17, transform, x
									+ delta_x - 60 - i * 16, y - 10 + delta_y,
									0);

						g.drawRegion(skill52, 16, 0, 16, 17, transform, x
								+ delta_x - 60 - k * 16, y - 10 + delta_y,
								0);
					} else if (stateSkill5 == 8)
					{
						for (int i = 0; i < k; i++)
							g.drawRegion(skill53, 0, 0, 16, 5, transform, x
									+ delta_x - 60 - i * 16, y - 10 + delta_y,
									0);

						g.drawRegion(skill53, 16, 0, 16, 5, transform, x
								+ delta_x - 60 - k * 16, y - 10 + delta_y,
								0);
					}
				} else
				{

					// Same 480-pixel limit as SKILL3 but with 16-pixel cells. With x + delta_x =
					// 200, k = 335 / 16 = 20.
					int k = (480 - delta_x - x + 55) / 16;

					g.drawRegion(skill51, stateSkill5 * 94, 0, 94, 96,
							transform, delta_x + x, y - 50 + delta_y,
							0);

					if (stateSkill5 >= 4 && stateSkill5 <= 7)
					{
						for (int i = 0; i < k; i++)
							g.drawRegion(skill52, 0, 0, 16, 17, transform, i
									* 16 + (x + delta_x + 40), y - 10 + delta_y,
									0);

						g.drawRegion(skill52, 16, 0, 16, 17, transform, k * 16
								+ (x + delta_x + 40), y - 10 + delta_y,
								0);
					} else if (stateSkill5 == 8)
					{
						for (int i = 0; i < k; i++)
							g.drawRegion(skill53, 0, 0, 16, 5, transform, i * 16
									+ (x + delta_x + 40), y - 10 + delta_y,
									0);

						g.drawRegion(skill53, 16, 0, 16, 5, transform, k * 16
								+ (x + delta_x + 40), y - 10 + delta_y,
								0);
					}
				}

				gokuHeight = 38;
				gokuWidth = 34;
				break;
			default:
				g.drawRegion(stand, frame * 28, 0, 28, 38, transform, x
						+ delta_x - 14, y - 22 + delta_y, 0);
				gokuHeight = 38;
				gokuWidth = 28;
				break;
		}

		// The shield overlay is drawn over whatever pose is current while dragonBall.isDefence is
		// 1. getHit halves damage under the same flag.
		if (myGame.dragonBall.isDefence == 1)
			g.drawRegion(defence, stateDefence * 60, 0, 60, 60, transform, x
					+ delta_x - 30, y - 44 + delta_y, 0);

		// Explosions are drawn last so they sit on top of the body and the shield.
		if (isBoom1)
			processBoom1(g, delta_x, delta_y);
		if (isBoom2)
			processBoom2(g, delta_x, delta_y);
		if (isBoom3)
			processBoom3(g, delta_x, delta_y);
	}

	/**
	 * Called from drawGoku only on the attack frames. Sparks and the combo counter appear only
	 * when effect() registered a hit this tick.
	 */
	public void drawEffect(Graphics g, int delta_x, int delta_y)
	{
		switch (stateGoku)
		{
			case KICK1:
			case KICK2:
			case PUNCH1:
			case PUNCH2:
			case BEAT1:
			case BEAT2:
			case BEAT3:
				// hitEffect is drawn on every call, hit or not, so the hit effect chosen can
				// change from frame to frame.
				int hitEffect = rd.nextInt(3);
				if (testHit)
				{
					// The counter rises once per drawn hit frame, not once per button press.
					// process() resets it whenever the state leaves PUNCH1..BEAT3.
					numberAttack++;
					// processEffectHit draws at delta_x + x, so shifting delta_x moves the spark
					// ahead of the body: by a full width to the left, or by half a width to the
					// right.
					if (lastDirection == LEFT)
					{
						if (hitEffect == 0)
							processEffectHit1(g, delta_x - gokuWidth, delta_y);
						else if (hitEffect == 1)
							processEffectHit2(g, delta_x - gokuWidth, delta_y);
						else
							processEffectHit3(g, delta_x - gokuWidth, delta_y);
					}
					if (lastDirection == RIGHT)
					{
						if (hitEffect == 0)
							processEffectHit1(g, delta_x + gokuWidth / 2,
									delta_y);
						else if (hitEffect == 1)
							processEffectHit2(g, delta_x + gokuWidth / 2,
									delta_y);
						else
							processEffectHit3(g, delta_x + gokuWidth / 2,
									delta_y);
					}
					// The digits are 25-pixel cells at fixed screen positions. For 23 the tens
					// cell (source x 50) is drawn at 200 and the units cell (source x 75) at 225,
					// and a single digit is drawn at 230.
					if (numberAttack >= 10)
					{
						g.drawRegion(number, numberAttack / 10 * 25, 0, 25,
								25, 0, 200, 80, 0);
						g.drawRegion(number, numberAttack % 10 * 25, 0, 25,
								25, 0, 225, 80, 0);
					} else if (numberAttack > 0)
						g.drawRegion(number, numberAttack * 25, 0, 25, 25, 0,
								230, 80, 0);
					g.drawImage(combo, 260, 75);
				}
				break;
			case JUMP2:
				if (frame == 0 || frame == 1)
					processEffectJump(g, delta_x, myGame.getGround());
				break;
			default:
				break;
		}
	}

	/**
	 * One game tick. The order matters: effect() runs before the state handler, so damage uses the
	 * frame that was current when the tick began, and the gravity check runs last so it can
	 * override whatever state the handler chose.
	 */
	public void process()
	{
		// Advance the shield animation while defence is on.
		if (myGame.dragonBall.isDefence == 1)
			stateDefence = (stateDefence + 1) % 10;

		checkMagic();
		effect();
		// Leaving the PUNCH1..BEAT3 range, including for kicks and skills, clears the combo
		// counter.
		if ((stateGoku < PUNCH1 || stateGoku > BEAT3))
			numberAttack = 0;

		switch (stateGoku)
		{
			case STAND:
				// During the cooldown set by a finished combo or skill, STAND only cycles its 5
				// idle frames and input is ignored.
				if (delay > 0)
				{
					delay--;
					frame = (frame + 1) % 5;
				} else
					processStand();
				break;
			case MOVE:
				processMove();
				break;
			case RUN:
				processRun();
				break;
			case START:
				processStart();
				break;
			case FALL:
				processFall();
				break;
			case STAND_UP:
				processStandUp();
				break;
			case DIE:
				processDie();
				break;
			case VICTORY:
				processVictory();
				break;
			case DOWN:
				processDown();
				break;
			case HIT:
				processHit();
				break;
			case JUMP1:
				processJump1();
				break;
			case JUMP2:
				processJump2();
				break;
			case JUMP3:
				processJump3();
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
			case BEAT1:
				processBeat1();
				break;
			case BEAT2:
				processBeat2();
				break;
			case BEAT3:
				processBeat3();
				break;
			case SKILL1:
				processSkill1();
				break;
			case SKILL2:
				processSkill2();
				break;
			case SKILL3:
				processSkill3();
				break;
			case SKILL5:
				processSkill5();
				break;
			default:
				break;
		}

		// Airborne in any state other than JUMP2, BEAT3 or DIE means FALL from frame 0. JUMP2 and
		// BEAT3 move y themselves, and DIE is drawn at ground level.
		if (stateGoku != JUMP2 && !testEarthFault() && stateGoku != BEAT3
				&& stateGoku != DIE)
		{
			stateGoku = FALL;
			frame = 0;
		}
	}

	/**
	 * Builds an attack box from the state and frame: r_x is the reach in front of x, r_y the
	 * allowed vertical distance, and sword the damage. The -1 defaults leave an empty range (x <=
	 * ex <= x - 1), so no enemy can match outside attack frames.
	 */
	public void effect()
	{
		int r_x = -1;
		int r_y = -1;
		// hit
		int sword = 0;

		switch (stateGoku)
		{
			case KICK1:
				// Active frames and damage by attack. Kicks and punches deal infoSword / 2 = 12,
				// BEAT1, BEAT2 and KICK3 deal 25, BEAT3 and SKILL2 deal 50, SKILL1 and SKILL3 deal
				// 75, and SKILL5 deals 100. Damage repeats on each active tick, so KICK3 can land
				// 4 times (frames 3 to 6).
				if (frame == 1 || frame == 2)
				{
					r_x = 19;
					r_y = 23;
					sword = infoSword / 2;
				}
				break;
			case KICK2:
				if (frame == 1 || frame == 2)
				{
					r_x = 21;
					r_y = 39;
					sword = infoSword / 2;
				}
				break;
			case KICK3:
				if (frame >= 3 && frame <= 6)
				{
					r_x = 30;
					r_y = 30;
					sword = infoSword;
				}
				break;
			case PUNCH1:
				if (frame >= 1)
				{
					r_x = 15;
					r_y = 15;
					sword = infoSword / 2;
				}
				break;
			case PUNCH2:
				if (frame == 4)
				{
					r_x = 20;
					r_y = 15;
					sword = infoSword / 2;
				}
				break;
			case BEAT1:
				if (frame >= 1 && frame <= 3)
				{
					r_x = 70;
					r_y = 30;
					sword = infoSword;
				}
				break;
			case BEAT2:
				if (frame == 2 || frame == 3)
				{
					r_x = 70;
					r_y = 30;
					sword = infoSword;
				}
				break;
			case BEAT3:
				if (frame >= 2 && frame <= 4)
				{
					r_x = 60;
					r_y = 42;
					sword = infoSword * 2;
				}
				break;
			case SKILL1:
				if (frame >= 2)
				{
					// The SKILL1 reach grows with the projectile: frame 2 reaches 50 and frame 9
					// reaches 225.
					r_x = (frame - 2) * 25 + 50;
					r_y = 30;
					sword = infoSword * 3;
				}
				break;
			case SKILL2:
				if (frame >= 5)
				{
					r_x = (frame - 5) * 20 + 32;
					r_y = 30;
					sword = infoSword * 2;
				}
				break;
			case SKILL3:
				if (frame >= 5)
				{
					r_x = 250;
					r_y = 30;
					sword = infoSword * 3;
				}
				break;
			case SKILL5:
				if (frame >= 4)
				{
					r_x = 350;
					r_y = 40;
					sword = infoSword * 4;
				}
				break;
			default:
				r_x = -1;
				r_y = -1;
				break;
		}
		// Each non-null enemy is tested in a fixed order, and testHit and enemyPosition are
		// overwritten by each one. After the loop they describe the last enemy present, not
		// whether any enemy was struck.
		if (lastDirection == RIGHT)
		{
			if (myGame.bear != null)
			{
				// Facing right, the enemy must stand between x and x + r_x and within r_y
				// vertically. A struck enemy is pushed xSpeed further away.
				if (myGame.bear.getX() >= x && myGame.bear.getX() <= x + r_x
						&& Math.abs(y - myGame.bear.getY()) <= r_y)
				{
					myGame.bear.getHit(sword);
					testHit = true;
					if (myGame.bear.infoBlood <= 0)
					{
						// Killing an enemy switches straight to VICTORY, whose handler holds the
						// last frame.
						stateGoku = VICTORY;
						frame = 0;
					}

					myGame.bear.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.bear.getX();
			}
			if (myGame.yamcha != null)
			{
				if (myGame.yamcha.getX() >= x && myGame.yamcha.getX() <= x + r_x
						&& Math.abs(y - myGame.yamcha.getY()) <= r_y)
				{

					myGame.yamcha.getHit(sword);
					testHit = true;

					if (myGame.yamcha.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}

					myGame.yamcha.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.yamcha.getX();
			}
			if (myGame.karillin != null)
			{
				if (myGame.karillin.getX() >= x
						&& myGame.karillin.getX() <= x + r_x
						&& Math.abs(y - myGame.karillin.getY()) <= r_y)
				{
					myGame.karillin.getHit(sword);
					testHit = true;
					if (myGame.karillin.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.karillin.addX(xSpeed);
				} else
				{
					testHit = false;
				}
				enemyPosition = myGame.karillin.getX();
			}
			if (myGame.giran != null)
			{
				// giran takes damage and can end the fight but is not pushed back.
				if (myGame.giran.getX() >= x && myGame.giran.getX() <= x + r_x
						&& Math.abs(y - myGame.giran.getY()) <= r_y)
				{

					myGame.giran.getHit(sword);
					testHit = true;

					if (myGame.giran.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
				} else
					testHit = false;

				enemyPosition = myGame.giran.getX();
			}
			if (myGame.nam != null)
			{
				if (myGame.nam.getX() >= x && myGame.nam.getX() <= x + r_x
						&& Math.abs(y - myGame.nam.getY()) <= r_y)
				{

					myGame.nam.getHit(sword);
					testHit = true;

					if (myGame.nam.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.nam.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.nam.getX();
			}
			if (myGame.shinhan != null)
			{
				if (myGame.shinhan.getX() >= x
						&& myGame.shinhan.getX() <= x + r_x
						&& Math.abs(y - myGame.shinhan.getY()) <= r_y)
				{
					myGame.shinhan.getHit(sword);
					testHit = true;
					if (myGame.shinhan.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.shinhan.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.shinhan.getX();
			}
			if (myGame.picolo != null)
			{
				if (myGame.picolo.getX() >= x
						&& myGame.picolo.getX() <= x + r_x
						&& Math.abs(y - myGame.picolo.getY()) <= r_y)
				{

					myGame.picolo.getHit(sword);
					testHit = true;
					if (myGame.picolo.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.picolo.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.picolo.getX();
			}
			if (myGame.chun != null)
			{
				if (myGame.chun.getX() >= x && myGame.chun.getX() <= x + r_x
						&& Math.abs(y - myGame.chun.getY()) <= r_y)
				{

					myGame.chun.getHit(sword);
					testHit = true;

					if (myGame.chun.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.chun.addX(xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.chun.getX();
			}
		} else
		{
			// Mirror of the right-facing block: the enemy must lie between x - r_x and x, and is
			// pushed left.
			if (myGame.bear != null)
			{
				if (myGame.bear.getX() <= x && myGame.bear.getX() >= x - r_x
						&& Math.abs(y - myGame.bear.getY()) <= r_y)
				{

					myGame.bear.getHit(sword);
					testHit = true;

					if (myGame.bear.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.bear.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.bear.getX();
			}
			if (myGame.yamcha != null)
			{
				if (myGame.yamcha.getX() <= x && myGame.yamcha.getX() >= x - r_x
						&& Math.abs(y - myGame.yamcha.getY()) <= r_y)
				{

					myGame.yamcha.getHit(sword);
					testHit = true;
					if (myGame.yamcha.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.yamcha.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.yamcha.getX();
			}
			if (myGame.karillin != null)
			{
				if (myGame.karillin.getX() <= x
						&& myGame.karillin.getX() >= x - r_x
						&& Math.abs(y - myGame.karillin.getY()) <= r_y)
				{

					myGame.karillin.getHit(sword);
					testHit = true;

					if (myGame.karillin.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.karillin.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.karillin.getX();
			}
			if (myGame.giran != null)
			{
				if (myGame.giran.getX() <= x && myGame.giran.getX() >= x - r_x
						&& Math.abs(y - myGame.giran.getY()) <= r_y)
				{
					myGame.giran.getHit(sword);
					testHit = true;
					if (myGame.giran.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
				} else
					testHit = false;

				enemyPosition = myGame.giran.getX();
			}
			if (myGame.nam != null)
			{
				if (myGame.nam.getX() <= x && myGame.nam.getX() >= x - r_x
						&& Math.abs(y - myGame.nam.getY()) <= r_y)
				{

					myGame.nam.getHit(sword);
					testHit = true;
					if (myGame.nam.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.nam.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.nam.getX();
			}
			if (myGame.shinhan != null)
			{
				if (myGame.shinhan.getX() <= x
						&& myGame.shinhan.getX() >= x - r_x
						&& Math.abs(y - myGame.shinhan.getY()) <= r_y)
				{
					myGame.shinhan.getHit(sword);
					testHit = true;
					if (myGame.shinhan.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.shinhan.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.shinhan.getX();
			}
			if (myGame.chun != null)
			{
				if (myGame.chun.getX() <= x && myGame.chun.getX() >= x - r_x
						&& Math.abs(y - myGame.chun.getY()) <= r_y)
				{
					myGame.chun.getHit(sword);
					testHit = true;
					if (myGame.chun.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.chun.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.chun.getX();
			}
			if (myGame.picolo != null)
			{
				if (myGame.picolo.getX() <= x
						&& myGame.picolo.getX() >= x - r_x
						&& Math.abs(y - myGame.picolo.getY()) <= r_y)
				{
					myGame.picolo.getHit(sword);
					testHit = true;
					if (myGame.picolo.infoBlood <= 0)
					{
						stateGoku = VICTORY;
						frame = 0;
					}
					myGame.picolo.addX(-xSpeed);
				} else
					testHit = false;

				enemyPosition = myGame.picolo.getX();
			}
		}

		// The sound is chosen by the attack: SKILL1 and SKILL3 share one clip, SKILL2 and SKILL5
		// share another, and melee uses attack.
		if (testHit)
		{
			if (stateGoku == SKILL1 || stateGoku == SKILL3)
				soundSkill1.play();
			else if (stateGoku == SKILL2 || stateGoku == SKILL5)
				soundSkill2.play();
			else
				attack.play();
		}
	}
	
	/**
	 * The intro plays frames 0 to 10, one per tick, then hands over to STAND.
	 */
	private void processStart()
	{
		if (frame == 10)
		{
			stateGoku = STAND;
			frame = 0;
		} else
			frame++;
	}

	/**
	 * Advances to frame 4 and holds it. Nothing shown here leaves VICTORY.
	 */
	private void processVictory()
	{
		if (frame < 4)
			frame++;
	}

	/**
	 * After the fall animation reaches frame 4, it stays there while infoBlood is not positive. If
	 * blood has been restored above 0, it gets up through STAND_UP.
	 */
	private void processDie()
	{
		if (frame == 4)
		{
			if (infoBlood > 0)
			{
				stateGoku = STAND_UP;
				frame = 0;
			} else
				frame = 4;
		} else
			frame++;
	}

	/**
	 * Idle input handling, in priority order: falling, skill, attack (starting the BEAT1 combo at
	 * level 1), jump, run, otherwise the 5-frame idle loop.
	 */
	private void processStand()
	{
		if (!testEarthFault())
		{
			stateGoku = FALL;
			frame = 0;
		} else if (pressedSkill != 0)
			testSkill();
		else if (isFire)
		{
			stateGoku = BEAT1;
			frame = 0;
			levelBeat = 1;
		} else if (isUp && !isDown)
		{
			// The jump rises 16 pixels at once, clamped at the top (y = 0), and marks the first
			// jump. Holding left switches the state to KICK1 and holding right to MOVE, while the
			// height already gained stays.
			stateGoku = JUMP2;
			numberJump2 = 1;
			frame = 0;

			if (y >= ySpeed)
				y -= ySpeed;
			else
				y = 0;

			if (isLeft && !isRight)
			{
				if (canMoveLeft())
					x -= xSpeed;

				lastDirection = LEFT;
				stateGoku = KICK1;
				frame = 0;

			}
			if (!isLeft && isRight)
			{
				if (canMoveRight())
					x += xSpeed;

				lastDirection = RIGHT;
				stateGoku = MOVE;
				frame = 0;
			}
		} else if (isRight && !isLeft)
		{
			stateGoku = RUN;
			frame = 0;

			if (canMoveRight())
				x += xSpeed;

			lastDirection = RIGHT;
		} else if (!isRight && isLeft)
		{
			stateGoku = RUN;
			frame = 0;
			if (canMoveLeft())
				x -= xSpeed;
			lastDirection = LEFT;
		} else
			frame = (frame + 1) % 5;
	}

	/**
	 * Costs: skill 1 and 3 take 150 magic, skill 2 takes 100, skill 5 takes 200. With 120 magic,
	 * skill 1 is refused while skill 2 starts and leaves 20. SKILL3 does not reset stateSkill4, so
	 * its beam continues from the previous cell.
	 */
	private void testSkill()
	{
		// Skills start only from states numbered below SKILL1, so a running skill cannot be
		// restarted. This relies on the four SKILL constants being the highest values.
		// pressedSkill is cleared even when there was not enough magic, so a rejected press is not
		// retried.
		if (stateGoku < SKILL1)
		{
			switch (pressedSkill)
			{
				case 1:
					// xung Alazem
					if (infoMagic >= 150)
					{
						stateGoku = SKILL1;
						stateSkill1 = 0;
						frame = 0;
						infoMagic -= 150;
					}
					break;
				case 2:
					if (infoMagic >= 100)
					{
						stateGoku = SKILL2;
						stateSkill2 = 0;
						frame = 0;
						infoMagic -= 100;
					}
					break;
				case 3:
					// Kame Ha Me Ha
					if (infoMagic >= 150)
					{
						stateGoku = SKILL3;
						frame = 0;
						infoMagic -= 150;
					}
					break;
				case 5:
					// mat troi
					if (infoMagic >= 200)
					{
						stateGoku = SKILL5;
						stateSkill5 = 0;
						frame = 0;
						infoMagic -= 200;
					}
					break;
				default:
					break;
			}
			pressedSkill = 0;
		}
	}

	/**
	 * Running handler. The attack check is not chained to the direction checks below, so those can
	 * replace PUNCH1 in the same tick: with no direction held the result is STAND, and with the
	 * facing direction held it stays PUNCH1 but at frame 1.
	 */
	private void processRun()
	{
		if (!testEarthFault())
		{
			stateGoku = FALL;
			frame = 0;
		} else
		{
			if (pressedSkill != 0)
				testSkill();
			else if (isFire)
			{
				stateGoku = PUNCH1;
				frame = 0;
				levelPunch = 1;
			}

			if (isUp && !isDown)
			{
				stateGoku = JUMP2;
				numberJump2 = 1;
				frame = 0;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;

				if (isLeft && !isRight)
				{
					if (canMoveLeft())
						x -= xSpeed;
					lastDirection = LEFT;
				}

				if (!isLeft && isRight)
				{
					if (canMoveRight())
						x += xSpeed;
					lastDirection = RIGHT;
				}
			} else if (isDown && !isUp)
			{
				// Down plus the facing direction starts a JUMP3 slide. Down plus the other
				// direction, or down alone, stops in STAND.
				if (isLeft && !isRight)
				{
					if (lastDirection == LEFT)
					{
						if (canMoveLeft())
							x -= xSpeed;
						stateGoku = JUMP3;
						frame = 0;
					} else
					{
						stateGoku = STAND;
						frame = 0;
					}
				} else if (!isLeft && isRight)
				{
					if (lastDirection == RIGHT)
					{
						if (canMoveRight())
							x += xSpeed;
						stateGoku = JUMP3;
						frame = 0;
					} else
					{
						stateGoku = STAND;
						frame = 0;
					}
				} else
				{
					stateGoku = STAND;
					frame = 0;
				}
			} else if (isRight && !isLeft)
			{
				// Reversing direction goes through STAND first. Continuing cycles the 8 run frames
				// and moves xSpeed.
				if (lastDirection == LEFT)
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					frame = (frame + 1) % 8;

					if (canMoveRight())
						x += xSpeed;
				}
			} else if (!isRight && isLeft)
			{
				if (lastDirection == RIGHT)
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					frame = (frame + 1) % 8;
					if (canMoveLeft())
						x -= xSpeed;
				}
			} else
			{
				stateGoku = STAND;
				frame = 0;
			}
		}
	}

	/**
	 * Same movement rules as processRun, except that skills are not checked and the attack key
	 * starts PUNCH2 at punch level 2.
	 */
	private void processMove()
	{
		if (!testEarthFault())
		{
			stateGoku = FALL;
			frame = 0;
		} else
		{
			if (isFire)
			{
				stateGoku = PUNCH2;
				frame = 0;
				levelPunch = 2;
			}

			if (isUp && !isDown)
			{
				stateGoku = JUMP2;
				numberJump2 = 1;
				frame = 0;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;

				if (isLeft && !isRight)
				{
					if (canMoveLeft())
						x -= xSpeed;
					lastDirection = LEFT;
				}

				if (!isLeft && isRight)
				{
					if (canMoveRight())
						x += xSpeed;
					lastDirection = RIGHT;
				}
			} else if (isDown && !isUp)
			{
				if (isLeft && !isRight)
				{
					if (lastDirection == LEFT)
					{
						if (canMoveLeft())
							x -= xSpeed;
						stateGoku = JUMP3;
						frame = 0;
					} else
					{
						stateGoku = STAND;
						frame = 0;
					}
				} else if (!isLeft && isRight)
				{
					if (lastDirection == RIGHT)
					{
						if (canMoveRight())
							x += xSpeed;
						stateGoku = JUMP3;
						frame = 0;
					} else
					{
						stateGoku = STAND;
						frame = 0;
					}
				} else
				{
					stateGoku = STAND;
					frame = 0;
				}
			} else if (isRight && !isLeft)
			{
				if (lastDirection == LEFT)
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					frame = (frame + 1) % 8;

					if (canMoveRight())
						x += xSpeed;
				}
			} else if (!isRight && isLeft)
			{
				if (lastDirection == RIGHT)
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					frame = (frame + 1) % 8;
					if (canMoveLeft())
						x -= xSpeed;
				}
			} else
			{
				stateGoku = STAND;
				frame = 0;
			}
		}
	}
	
	/**
	 * Regenerates once per six calls: 6 magic while dragonBall.isStone is 1, otherwise 2. The gain
	 * is skipped whole if it would pass the cap, so at 497 with stone active magic stays 497, not
	 * 500.
	 */
	private void checkMagic()
	{
		if (timeCount == 5)
		{
			if (myGame.dragonBall.isStone == 1)
			{
				if (infoMagic + 6 <= gokuMagic)
					infoMagic += 6;
			} else
			{
				if (infoMagic + 2 <= gokuMagic)
					infoMagic += 2;
			}
			timeCount = 0;
		} else
			timeCount++;
	}

	/**
	 * Reached from KICK1 when turning around. Attack becomes KICK3, and up with a direction
	 * switches to RUN. With no keys it drifts forward through 5 frames, then returns to STAND.
	 */
	private void processJump1()
	{
		if (isFire)
		{
			stateGoku = KICK3;
			frame = 0;
		} else if (isUp && !isDown)
		{
			if (isLeft && !isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			} else if (!isLeft && isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			} else
			{
				stateGoku = JUMP2;
				frame = 0;
			}
		} else if (isDown && !isUp)
		{
			if (isLeft && !isRight)
			{
				// Down plus a direction slides while movement is allowed, restarting the animation
				// when the facing changes. Down alone enters JUMP3.
				if (canMoveLeft())
				{
					x -= xSpeed;
					if (lastDirection == LEFT)
						frame = (frame + 1) % 5;
					else
					{
						lastDirection = LEFT;
						frame = 0;
					}
				}
			} else if (!isLeft && isRight)
			{

				if (canMoveRight())
				{
					x += xSpeed;

					if (lastDirection == RIGHT)
						frame = (frame + 1) % 5;
					else
					{
						lastDirection = RIGHT;
						frame = 0;
					}
				}
			} else
			{
				stateGoku = JUMP3;
				frame = 0;
			}
		} else if (!isLeft && isRight)
		{
			if (lastDirection == LEFT)
			{
				lastDirection = RIGHT;
				stateGoku = RUN;
				frame = 0;
			} else
				frame = (frame + 1) % 5;

			if (canMoveRight())
				x += xSpeed;
		} else if (isLeft && !isRight)
		{

			if (lastDirection == RIGHT)
			{
				lastDirection = LEFT;
				stateGoku = RUN;
				frame = 0;
			} else
				frame = (frame + 1) % 5;

			if (canMoveLeft())
				x -= xSpeed;
		} else
		{
			if (frame == 4)
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				frame = (frame + 1) % 5;

				if (lastDirection == LEFT)
				{
					if (canMoveLeft())
						x -= xSpeed;
				}

				if (lastDirection == RIGHT)
				{
					if (canMoveRight())
						x += xSpeed;
				}
			}
		}
	}

	/**
	 * Rising phase. process() skips its gravity check in this state, so this handler alone moves y
	 * upward by ySpeed per frame and decides when to FALL or land in DOWN.
	 */
	private void processJump2()
	{
		if (pressedSkill != 0)
			testSkill();
		else if (isFire)
		{
			stateGoku = BEAT3;
			frame = 0;
		} else if (isUp && !isDown)
		{
			// Up again while numberJump2 is 1 is the double jump: the counter becomes 2, the
			// character rises again and the rise animation restarts. Once the counter is 2, the
			// rise ends at frame 3.
			if (numberJump2 == 1)
			{
				numberJump2 = 2;
				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;

				frame = 0;
			} else if (numberJump2 == 0)
			{
				numberJump2 = 1;
				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;
				stateGoku = FALL;
				frame = 0;
			} else if (frame == 3)
			{
				stateGoku = FALL;
				frame = 0;
			} else
			{
				frame = (frame + 1) % 4;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;
			}
			
			// Horizontal steering applies in the same tick as the vertical step.
			if (isLeft && !isRight)
			{
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			}
			if (!isLeft && isRight)
			{
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			}
		} else if (!isLeft && isRight)
		{
			if (canMoveRight())
				x += xSpeed;
			lastDirection = RIGHT;

			// At frame 3 the rise ends: DOWN if already at ground level, otherwise FALL.
			if (frame == 3)
				if (testEarthFault())
				{
					stateGoku = DOWN;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			else
			{
				frame = (frame + 1) % 4;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;
			}
		} else if (isLeft && !isRight)
		{
			if (canMoveLeft())
				x -= xSpeed;
			lastDirection = LEFT;

			if (frame == 3)
				if (testEarthFault())
				{
					stateGoku = DOWN;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			else
			{
				frame = (frame + 1) % 4;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;
			}
		} else
		{
			if (frame == 3)
			{
				stateGoku = FALL;
				frame = 0;
			} else
			{
				frame = (frame + 1) % 4;

				if (y >= ySpeed)
					y -= ySpeed;
				else
					y = 0;
			}
		}
	}

	/**
	 * Slide handler. Attack becomes BEAT3, up leads to RUN or JUMP2, and down with no direction
	 * leads to FALL. With no keys held it keeps cycling its 6 frames and drifting in the facing
	 * direction.
	 */
	private void processJump3()
	{
		if (isFire)
		{
			stateGoku = BEAT3;
			frame = 0;
		} else if (isUp && !isDown)
		{
			if (isLeft && !isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			} else if (!isLeft && isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			} else
			{
				stateGoku = JUMP2;
				frame = 0;
			}
		} else if (isDown && !isUp)
		{
			if (isLeft && !isRight)
			{
				if (canMoveLeft())
				{
					x -= xSpeed;
					if (lastDirection == LEFT)
						frame = (frame + 1) % 6;
					else
					{
						lastDirection = LEFT;
						frame = 0;
					}
				}
			} else if (!isLeft && isRight)
			{
				if (canMoveRight())
				{
					x += xSpeed;
					if (lastDirection == RIGHT)
						frame = (frame + 1) % 6;
					else
					{
						lastDirection = RIGHT;
						frame = 0;
					}
				}
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else if (!isLeft && isRight)
		{
			if (lastDirection == LEFT)
			{
				lastDirection = RIGHT;
				frame = 0;
			} else
				frame = (frame + 1) % 6;

			if (canMoveRight())
				x += xSpeed;
		} else if (isLeft && !isRight)
		{
			if (lastDirection == RIGHT)
			{
				lastDirection = LEFT;
				frame = 0;
			} else
				frame = (frame + 1) % 6;

			if (canMoveLeft())
				x -= xSpeed;
		} else
		{
			frame = (frame + 1) % 6;

			if (lastDirection == LEFT)
				if (canMoveLeft())
					x -= xSpeed;

			if (lastDirection == RIGHT)
				if (canMoveRight())
					x += xSpeed;
		}
	}

	/**
	 * Plays frames 0 to 2, then STAND.
	 */
	private void processStandUp()
	{
		if (frame == 2)
		{
			stateGoku = STAND;
			frame = 0;
		} else
			frame = (frame + 1) % 3;
	}

	/**
	 * Knock-back: frames 0 to 2 each move 2 pixels opposite to the facing, then STAND or FALL.
	 * Facing left at x = 479, 481 is not below 480, so x is set to 470. Facing right at x <= 2, x
	 * becomes 10.
	 */
	private void processHit()
	{
		if (frame == 3)
		{
			if (testEarthFault())
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else
		{
			frame = (frame + 1) % 4;

			if (lastDirection == LEFT)
				if (x + 2 < 480)
					x += 2;
				else
					x = 470;
			else if (x > 2)
				x -= 2;
			else
				x = 10;
		}
	}

	/**
	 * Landing: frames 0 to 2, then STAND.
	 */
	private void processDown()
	{
		if (frame == 2)
		{
			stateGoku = STAND;
			frame = 0;
		} else
			frame = (frame + 1) % 8;
	}

	/**
	 * Descent handler. The attack key gives KICK3 if already at ground level and an air BEAT3
	 * otherwise. Up while numberJump2 is 1 switches to JUMP2 as the second jump.
	 */
	private void processFall()
	{
		if (pressedSkill != 0)
			testSkill();
		else if (isFire)
		{
			if (testEarthFault())
			{
				stateGoku = KICK3;
				frame = 0;
			} else
			{
				stateGoku = BEAT3;
				frame = 0;
				levelBeat = 3;
			}
		} else if (isUp && !isDown)
		{
			if (numberJump2 == 1)
			{
				stateGoku = JUMP2;
				numberJump2 = 2;
				frame = 0;
				// Each falling step adds ySpeed, but if that would pass the screen height, y is
				// set to getHeight() - 50. With height 320 and y = 310, 326 > 320, so y becomes
				// 270.
				if (y + ySpeed <= myGame.getHeight())
					y += ySpeed;
				else
					y = myGame.getHeight() - 50;
			} else
			{
				if (testEarthFault())
				{
					stateGoku = DOWN;
					frame = 0;
				} else
				{
					if (y + ySpeed <= myGame.getHeight())
						y += ySpeed;
					else
						y = myGame.getHeight() - 50;

					frame = (frame + 1) % 4;
				}
			}

			if (isLeft && !isRight)
			{
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			}

			if (!isLeft && isRight)
			{
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			}
		} else if (!isLeft && isRight)
		{
			if (canMoveRight())
				x += xSpeed;
			lastDirection = RIGHT;

			if (testEarthFault())
			{
				stateGoku = DOWN;
				frame = 0;
			} else
			{
				if (y + ySpeed <= myGame.getHeight())
					y += ySpeed;
				else
					y = myGame.getHeight() - 50;

				frame = (frame + 1) % 4;
			}
		} else if (isLeft && !isRight)
		{
			if (canMoveLeft())
				x -= xSpeed;
			lastDirection = LEFT;
			if (testEarthFault())
			{
				stateGoku = DOWN;
				frame = 0;
			} else
			{
				if (y + ySpeed <= myGame.getHeight())
					y += ySpeed;
				else
					y = myGame.getHeight() - 50;

				frame = (frame + 1) % 4;
			}
		} else if (testEarthFault())
		{
			stateGoku = DOWN;
			frame = 0;
		} else
		{
			y += ySpeed;
			frame = (frame + 1) % 4;
		}
	}

	/**
	 * First combo stage. Each tick with the attack key held raises levelBeat, up to 3. At frame 5,
	 * level 2 or more continues to BEAT2, otherwise it ends. The character steps forward once, at
	 * frame 3.
	 */
	private void processBeat1()
	{
		if (isFire && levelBeat < 3)
			levelBeat++;
		if (frame == 5)
		{
			if (levelBeat >= 2)
			{
				stateGoku = BEAT2;
				frame = 0;
			} else if (testEarthFault())
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else
		{
			frame = (frame + 1) % 6;

			if (frame == 3)
				if (lastDirection == RIGHT)
				{
					if (canMoveRight())
						x += xSpeed;
				} else
				{
					if (canMoveLeft())
						x -= xSpeed;
				}
		}
	}

	/**
	 * Second stage: at frame 3, level 3 continues to BEAT3. Otherwise the combo ends with a 2-tick
	 * STAND cooldown.
	 */
	private void processBeat2()
	{
		if (isFire && levelBeat < 3)
			levelBeat++;
		if (frame == 3)
		{
			if (levelBeat == 3)
			{

				stateGoku = BEAT3;
				frame = 0;
			} else
			{
				delay = 2;
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			}
		} else
			frame = (frame + 1) % 4;
	}

	/**
	 * Finisher. It is exempt from process()'s gravity check and sinks ySpeed per frame while
	 * airborne. After frame 5 it sets a 3-tick cooldown that only takes effect if the next state
	 * is STAND. Holding attack on the ground chains straight into PUNCH1.
	 */
	private void processBeat3()
	{
		if (frame == 5)
		{
			if (testEarthFault())
				if (isFire)
				{
					stateGoku = PUNCH1;
					frame = 0;
					levelPunch = 1;
				} else
				{
					stateGoku = STAND;
					frame = 0;
				}
			else
			{
				stateGoku = FALL;
				frame = 0;
			}
			delay = 3;
		} else
		{
			frame = (frame + 1) % 6;
			if (!testEarthFault())
			{
				y += ySpeed;
			}
		}
	}

	/**
	 * Follows the slide handlers' layout. Reversing direction leads to JUMP1, and with no keys it
	 * runs frames 0 to 3, drifting forward, then lands in STAND or FALL.
	 */
	private void processKick1()
	{
		if (isUp && !isDown)
		{
			if (isLeft && !isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			} else if (!isLeft && isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			} else
			{
				stateGoku = JUMP2;
				frame = 0;
			}
		} else if (isDown && !isUp)
		{
			if (isLeft && !isRight)
			{
				if (canMoveLeft())
				{
					x -= xSpeed;
					if (lastDirection == LEFT)
						frame = (frame + 1) % 4;
					else
					{
						lastDirection = LEFT;
						frame = 0;
					}
				}
			} else if (!isLeft && isRight)
			{

				if (canMoveRight())
				{
					x += xSpeed;
					if (lastDirection == RIGHT)
						frame = (frame + 1) % 4;
					else
					{
						lastDirection = RIGHT;
						frame = 0;
					}
				}
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else if (!isLeft && isRight)
		{
			if (lastDirection == LEFT)
			{
				lastDirection = RIGHT;
				stateGoku = JUMP1;
				frame = 0;
			} else
				frame = (frame + 1) % 4;

			if (canMoveRight())
				x += xSpeed;
		} else if (isLeft && !isRight)
		{
			if (lastDirection == RIGHT)
			{
				lastDirection = LEFT;
				stateGoku = JUMP1;
				frame = 0;
			} else
				frame = (frame + 1) % 4;

			if (canMoveLeft())
				x -= xSpeed;
		} else
		{
			if (frame == 3)
			{
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			} else
			{
				frame = (frame + 1) % 4;
				if (lastDirection == LEFT)
					if (canMoveLeft())
						x -= xSpeed;

				if (lastDirection == RIGHT)
					if (canMoveRight())
						x += xSpeed;
			}
		}
	}

	/**
	 * Same as processKick1 except that reversing direction launches BEAT3.
	 */
	private void processKick2()
	{
		if (isUp && !isDown)
		{
			if (isLeft && !isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveLeft())
					x -= xSpeed;
				lastDirection = LEFT;
			} else if (!isLeft && isRight)
			{
				stateGoku = RUN;
				frame = 0;
				if (canMoveRight())
					x += xSpeed;
				lastDirection = RIGHT;
			} else
			{
				stateGoku = JUMP2;
				frame = 0;
			}
		} else if (isDown && !isUp)
		{
			if (isLeft && !isRight)
			{
				if (canMoveLeft())
				{
					x -= xSpeed;
					if (lastDirection == LEFT)
						frame = (frame + 1) % 4;
					else
					{
						lastDirection = LEFT;
						frame = 0;
					}
				}
			} else if (!isLeft && isRight)
			{
				if (canMoveRight())
				{
					x += xSpeed;
					if (lastDirection == RIGHT)
						frame = (frame + 1) % 4;
					else
					{
						lastDirection = RIGHT;
						frame = 0;
					}
				}
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else if (!isLeft && isRight)
		{
			if (lastDirection == LEFT)
			{
				lastDirection = RIGHT;
				stateGoku = BEAT3;
				frame = 0;
			} else
				frame = (frame + 1) % 4;
			if (canMoveRight())
				x += xSpeed;
		} else if (isLeft && !isRight)
		{
			if (lastDirection == RIGHT)
			{
				lastDirection = LEFT;
				stateGoku = BEAT3;
				frame = 0;
			} else
				frame = (frame + 1) % 4;

			if (canMoveLeft())
				x -= xSpeed;
		} else
		{
			if (frame == 3)
			{
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			} else
			{
				frame = (frame + 1) % 4;
				if (lastDirection == LEFT)
					if (canMoveLeft())
						x -= xSpeed;

				if (lastDirection == RIGHT)
					if (canMoveRight())
						x += xSpeed;
			}
		}
	}

	/**
	 * Plays 11 frames, moving xSpeed forward on each. Frames 3 to 6 carry the hit box.
	 */
	private void processKick3()
	{
		if (frame == 10)
		{
			if (testEarthFault())
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else
		{
			frame = (frame + 1) % 11;
			if (lastDirection == LEFT)
				if (canMoveLeft())
					x -= xSpeed;

			if (lastDirection == RIGHT)
				if (canMoveRight())
					x += xSpeed;
		}
	}

	/**
	 * Holding attack raises levelPunch to 2, so at frame 4 PUNCH2 follows. Otherwise the punch
	 * ends in STAND or FALL.
	 */
	private void processPunch1()
	{
		if (isFire && levelPunch < 2)
			levelPunch++;
		if (frame == 4)
		{
			if (levelPunch >= 2)
			{
				stateGoku = PUNCH2;
				frame = 0;
			} else if (testEarthFault())
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
		} else
			frame++;
	}

	/**
	 * At frame 4 the attack key chains into KICK1 on the ground or KICK2 in the air, and the
	 * 3-tick cooldown is set before the move images are reloaded.
	 */
	private void processPunch2()
	{
		if (frame == 4)
		{
			if (isFire)
			{
				if (testEarthFault())
				{
					stateGoku = KICK1;
					frame = 0;
				} else
				{
					stateGoku = KICK2;
					frame = 0;
				}
			} else if (testEarthFault())
			{
				stateGoku = STAND;
				frame = 0;
			} else
			{
				stateGoku = FALL;
				frame = 0;
			}
			delay = 3;
			loadMoveImage();
		} else
			frame++;
	}

	/**
	 * Plays 10 frames. From frame 2 the projectile cell advances up to cell 6. Ending sets a
	 * 4-tick cooldown.
	 */
	private void processSkill1()
	{
		// Xung Alazem
		if (frame == 9)
		{
			if (myGame != null)
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}

			delay = 4;
		} else
		{
			frame = (frame + 1) % 10;

			if (frame >= 2 && stateSkill1 < 6)
				stateSkill1++;
		}
	}

	/**
	 * From frame 5 the projectile alternates between its two cells.
	 */
	private void processSkill2()
	{
		// cau vong

		if (frame == 9)
		{
			if (myGame != null)
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
			delay = 4;

		} else
		{
			frame = (frame + 1) % 10;

			if (frame >= 5)
				stateSkill2 = (stateSkill2 + 1) % 2;
		}
	}

	/**
	 * From frame 5 the beam cycles three rows of its sheet. The cooldown is set only when ending
	 * on the ground.
	 */
	private void processSkill3()
	{
		// Kame Ha Me Ha

		if (frame == 9)
		{
			if (myGame != null)
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
					delay = 4;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}

		} else
		{
			frame = (frame + 1) % 10;
			if (frame >= 5)
				stateSkill4 = (stateSkill4 + 1) % 3;
		}
	}

	/**
	 * testSkill zeroes stateSkill5 and frame together, and both advance here, so stateSkill5
	 * equals frame. drawGoku's ray cells for values 4 to 8 therefore coincide with effect()'s hit
	 * window from frame 4.
	 */
	private void processSkill5()
	{
		// mat troi

		if (frame == 9)
		{
			if (myGame != null)
				if (testEarthFault())
				{
					stateGoku = STAND;
					frame = 0;
					delay = 4;
				} else
				{
					stateGoku = FALL;
					frame = 0;
				}
		} else
		{
			frame = (frame + 1) % 10;
			stateSkill5 = (stateSkill5 + 1) % 10;
		}
	}

	/**
	 * The explosion is placed from enemyPosition in screen terms without adding delta_x, and from
	 * the player's y. Nine cells are drawn, and the tenth call draws nothing and clears the flag.
	 * frameBoom is shared with the other explosions.
	 */
	private void processBoom1(Graphics g, int delta_x, int delta_y)
	{
		if (frameBoom < 9)
		{
			if (lastDirection == LEFT)
				g.drawRegion(boom1, frameBoom * 60, 0, 60, 81, 0,
						enemyPosition - 50, y - 60 + delta_y, 0);
			else
				g.drawRegion(boom1, frameBoom * 60, 0, 60, 81, 0,
						enemyPosition - 25, y - 45 + delta_y, 0);
			frameBoom++;
		} else
		{
			frameBoom = 0;
			isBoom1 = false;
		}
	}

	/**
	 * Two 112-pixel cells, then the flag is cleared on the third call.
	 */
	private void processBoom2(Graphics g, int delta_x, int delta_y)
	{
		if (frameBoom < 2)
		{
			if (lastDirection == LEFT)
				g.drawRegion(boom2, frameBoom * 112, 0, 112, 112, 0,
						enemyPosition - 50, y - 75 + delta_y, 0);
			else
				g.drawRegion(boom2, frameBoom * 112, 0, 112, 112, 0,
						enemyPosition - 25, y - 75 + delta_y, 0);
			frameBoom++;
		} else
		{
			frameBoom = 0;
			isBoom2 = false;
		}
	}

	/**
	 * Four 64-pixel cells, then the flag is cleared on the fifth call.
	 */
	private void processBoom3(Graphics g, int delta_x, int delta_y)
	{
		if (frameBoom < 4)
		{
			if (lastDirection == LEFT)
				g.drawRegion(boom3, frameBoom * 64, 0, 64, 64, 0,
						enemyPosition - 50, y - 30 + delta_y, 0);
			else
				g.drawRegion(boom3, frameBoom * 64, 0, 64, 64, 0,
						enemyPosition - 25, y - 30 + delta_y, 0);
			frameBoom++;
		} else
		{
			frameBoom = 0;
			isBoom3 = false;
		}
	}

	/**
	 * Shared stateEffect counter: an n-cell spark takes n + 1 calls, because the call at the limit
	 * only resets. Since drawEffect picks the sheet at random on each call, one count can mix
	 * sheets.
	 */
	private void processEffectHit1(Graphics g, int delta_x, int delta_y)
	{
		if (stateEffect < 4)
		{
			g.drawRegion(effectHit1, stateEffect * 28, 0, 28, 28, 0, delta_x
					+ x, y - 12 + delta_y, 0);
			stateEffect++;
		} else
			stateEffect = 0;
	}

	private void processEffectHit2(Graphics g, int delta_x, int delta_y)
	{
		if (stateEffect < 7)
		{
			g.drawRegion(effectHit2, stateEffect * 60, 0, 60, 60, 0, delta_x
					+ x, y - 22 + delta_y, 0);
			stateEffect++;
		} else
			stateEffect = 0;
	}

	private void processEffectHit3(Graphics g, int delta_x, int delta_y)
	{
		if (stateEffect < 8)
		{
			g.drawRegion(effectHit3, stateEffect * 50, 0, 50, 50, 0, delta_x
					+ x, y - 19 + delta_y, 0);
			stateEffect++;
		} else
			stateEffect = 0;
	}

	/**
	 * The single cell is drawn on alternate calls. Its vertical position comes from getGround() +
	 * 5, not from the delta_y argument.
	 */
	private void processEffectJump(Graphics g, int delta_x, int delta_y)
	{
		if (stateEffect < 1)
		{
			g.drawRegion(effectJump, stateEffect * 23, 0, 23, 19, 0, x + delta_x
					- 15, myGame.getGround() + 5, 0);
			stateEffect++;
		} else
			stateEffect = 0;
	}

	/**
	 * Allows a left step only while x - 4 - 20 > 0. At x = 25 the step to 21 is allowed, and at x
	 * = 24 it is refused.
	 */
	private boolean canMoveLeft()
	{
		return x - xSpeed - 20 > 0;// 20 is changeable
	}

	/**
	 * The right bound adds the camera offset viewPortX and the width of the last drawn frame, so a
	 * wider pose stops the character earlier.
	 */
	private boolean canMoveRight()
	{
		return x + xSpeed + gokuWidth + myGame.viewPortX <= myGame.mapWidth;
	}

	/**
	 * True when at or below ground level. Every landing and falling decision uses this check.
	 */
	public boolean testEarthFault()
	{
		return y >= myGame.getGround();
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	/**
	 * Ignored while in DIE. Only wind-up or recovery frames can be interrupted into HIT, and they
	 * are exactly the frames without a hit box in effect(). Active attack frames, skills, MOVE,
	 * HIT and VICTORY keep their state but still lose blood.
	 */
	public void getHit(int deltaX, final int sword)
	{
		if (stateGoku != DIE)
		{
			boolean interruptible = false;

			switch (stateGoku)
			{
				case JUMP1:
				case JUMP2:
				case JUMP3:
				case STAND:
				case FALL:
				case START:
				case RUN:
				case DOWN:
				case STAND_UP:
					interruptible = true;
					break;
				case KICK1:
					if (frame == 0 || frame == 3)
						interruptible = true;
					break;
				case KICK2:
					if (frame == 0 || frame == 3)
						interruptible = true;
					break;
				case KICK3:
					if (frame < 3 || frame > 6)
						interruptible = true;
					break;
				case PUNCH1:
					if (frame == 0)
						interruptible = true;
					break;
				case PUNCH2:
					if (frame < 4)
						interruptible = true;
					break;
				case BEAT1:
					if (frame == 0 || frame == 4 || frame == 5)
						interruptible = true;
					break;
				case BEAT2:
					if (frame == 0 || frame == 1)
						interruptible = true;
					break;
				case BEAT3:
					if (frame == 0 || frame == 1 || frame == 5)
						interruptible = true;
					break;
				default:
					break;
			}
			if (interruptible)
			{
				if (myGame != null)
					stateGoku = HIT;
				frame = 0;
			}

			// With the shield up, damage is halved by integer division: 25 costs 12. Blood at or
			// below 0 overrides any state with DIE.
			if (myGame.dragonBall.isDefence == 1)
				infoBlood -= sword / 2;
			else
				infoBlood -= sword;

			if (infoBlood <= 0)
			{
				stateGoku = DIE;
				frame = 0;
			}
		}
	}

	/**
	 * The size of the last drawn frame, 0 before the first draw.
	 */
	public int getWidth()
	{
		return gokuWidth;
	}

	public int getHeight()
	{
		return gokuHeight;
	}

	public int getState()
	{
		return stateGoku;
	}
	
	/**
	 * Changes only the state. frame is left as is, so the new state's handler continues from the
	 * current frame index.
	 */
	public void setState(int state)
	{
		this.stateGoku = state;
	}
}
