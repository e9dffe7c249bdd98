package rennovel.gamehd.dragonball.j2me;

import android.graphics.Rect;

import rennovel.gamehd.dragonball.DragonBall;
import rennovel.gamehd.dragonball.R;

import net.gate.android.game.action.sprite.j2me.Sprite;
import net.gate.android.game.core.graphics.CanvasScreen;
import net.gate.android.game.core.graphics.Font;
import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

/**
 * Fighting screen that every stage runs on. Like HelpScreen it draws into a fixed 480x320 buffer
 * on its own thread and scales the buffer to the device; touches are mapped back. One tick reads
 * the controls into Goku, steps Goku and the stage's enemy, checks the end of the fight and draws
 * one frame. Stages: 1 Bear, 2 Yamcha with Puala, 3 Karillin, 4 Giran, 5 Nam, 6 JackieChun,
 * 7 Shinhan, 8 Picolo.
 */
public class GameScreen extends CanvasScreen implements Runnable {

	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 320;
	public static final int LAST_STAGE = 8;
	/** Ticks an ended fight stays on screen, so Goku's victory or death plays out. */
	static final int END_TICKS = 30;
	/** How long the "not bought" line stays on the HUD, in ms. */
	static final int BUY_FAIL_TIME = 3000;
	public Image mBufferImage = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
	private final float SCALE_WIDTH = DragonBall.DEVICE_SCREEN_WIDTH / (float) SCREEN_WIDTH;
	private final float SCALE_HEIGHT = DragonBall.DEVICE_SCREEN_HEIGHT / (float) SCREEN_HEIGHT;

	public DragonBall dragonBall;
	public int stage;
	public int gokuLife;
	public volatile boolean isPlay;
	public boolean smsActive;
	public AudioClip bg_music;

	public Songoku goku;
	public Bear bear;
	public Yamcha yamcha;
	public Puala puala;
	public Karillin karillin;
	public Giran giran;
	public Nam nam;
	public Shinhan shinhan;
	public JackieChun chun;
	public Picolo picolo;

	/** One arena a screen wide: the view never scrolls. */
	public Sprite background1;
	public int mapWidth = SCREEN_WIDTH;
	public int viewPortX = 0;
	/** Fighters stand on this line; the controls lie below it. */
	public int ground = 190;

	/** The enemy's blood at the start of the fight, the full length of its bar. */
	private int enemyFullBlood;
	private int endTicks;
	long buyFailTime;
	private Thread gameThread;

	private MoveController pad;
	private Image fire, background;
	private final Image[] skills = new Image[4];
	private final Image[] items = new Image[3];
	private final Rect fireRect = new Rect(416, 252, 472, 308);
	private final Rect[] skillRects = { new Rect(180, 246, 232, 276), new Rect(238, 246, 290, 276),
			new Rect(296, 246, 348, 276), new Rect(354, 246, 406, 276) };
	private final Rect[] itemRects = { new Rect(100, 290, 156, 314), new Rect(162, 290, 218, 314),
			new Rect(224, 290, 280, 314) };
	/** Items the item buttons buy: stone, defence, rebirth. */
	private static final int[] ITEMS = { 2, 3, 4 };
	private static final int[] STAGE_COLORS = { 0xFF6FA8DC, 0xFF93C47D, 0xFFF6B26B, 0xFF8E7CC3,
			0xFFE06666, 0xFF76A5AF, 0xFFC27BA0, 0xFF999999 };

	/** Pad directions last for as long as the pad is held; the buttons are one-shot. */
	private volatile boolean left, right, up, down;
	private volatile boolean isFire, isSkill1, isSkill2, isSkill3, isSkill5;
	private boolean padHeld;

	public GameScreen(DragonBall dragonBall, int stage) {
		setFullScreenMode(true);
		this.dragonBall = dragonBall;
		this.stage = stage;
		gokuLife = dragonBall.gokuLife;
		pad = new MoveController(Image.createImage("control/pad.png"), 8, 232);
		fire = Image.createImage("control/fire.png");
		String[] skillNames = { "skill1", "skill2", "skill3", "skill5" };
		for (int i = 0; i < skills.length; i++) {
			skills[i] = Image.createImage("control/" + skillNames[i] + ".png");
		}
		String[] itemNames = { "stone", "defence", "rebirth" };
		for (int i = 0; i < items.length; i++) {
			items[i] = Image.createImage("control/" + itemNames[i] + ".png");
		}
		background = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
		background1 = new Sprite(background, SCREEN_WIDTH, SCREEN_HEIGHT);
		loadStage();
		bg_music = new AudioClip(dragonBall, R.raw.bg);
		bg_music.loop();
		dragonBall.unshowAds();
		isPlay = true;
		gameThread = new Thread(this);
		gameThread.start();
	}

	/** Builds Goku on the left and the stage's enemy on the right, both on the ground. */
	void loadStage() {
		freeStage();
		Graphics bg = background.getLGraphics();
		bg.setColor(STAGE_COLORS[stage - 1]);
		bg.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		bg.setColor(0xFF5B3A1E);
		bg.fillRect(0, ground + 26, SCREEN_WIDTH, SCREEN_HEIGHT - ground - 26);
		goku = new Songoku(this, 60, ground);
		int x = 400;
		switch (stage) {
		case 1:
			bear = new Bear(this, x, ground);
			break;
		case 2:
			yamcha = new Yamcha(this, x, ground);
			puala = new Puala(this, x - 40, ground);
			break;
		case 3:
			karillin = new Karillin(this, x, ground);
			break;
		case 4:
			giran = new Giran(this, x, ground);
			break;
		case 5:
			nam = new Nam(this, x, ground);
			break;
		case 6:
			chun = new JackieChun(this, x, ground);
			break;
		case 7:
			shinhan = new Shinhan(this, x, ground);
			break;
		default:
			picolo = new Picolo(this, x, ground);
			break;
		}
		enemyFullBlood = getEnemyBlood();
		endTicks = 0;
	}

	private void freeStage() {
		if (goku != null) {
			goku.freeImage();
		}
		bear = null;
		yamcha = null;
		puala = null;
		karillin = null;
		giran = null;
		nam = null;
		chun = null;
		shinhan = null;
		picolo = null;
	}

	/** The current enemy's blood; Puala only keeps Yamcha company. */
	int getEnemyBlood() {
		switch (stage) {
		case 1:
			return bear.infoBlood;
		case 2:
			return yamcha.infoBlood;
		case 3:
			return karillin.infoBlood;
		case 4:
			return giran.infoBlood;
		case 5:
			return nam.infoBlood;
		case 6:
			return chun.infoBlood;
		case 7:
			return shinhan.infoBlood;
		default:
			return picolo.infoBlood;
		}
	}

	private void processEnemy() {
		switch (stage) {
		case 1:
			bear.process();
			break;
		case 2:
			yamcha.process();
			puala.process();
			break;
		case 3:
			karillin.process();
			break;
		case 4:
			giran.process();
			break;
		case 5:
			nam.process();
			break;
		case 6:
			chun.process();
			break;
		case 7:
			shinhan.process();
			break;
		default:
			picolo.process();
			break;
		}
	}

	private void drawEnemy(Graphics g) {
		switch (stage) {
		case 1:
			bear.drawBear(g, viewPortX, 0);
			break;
		case 2:
			yamcha.drawYamcha(g, viewPortX, 0);
			puala.drawPuala(g, viewPortX, 0);
			break;
		case 3:
			karillin.drawKarillin(g, viewPortX, 0);
			break;
		case 4:
			giran.drawGiran(g, viewPortX, 0);
			break;
		case 5:
			nam.drawNam(g, viewPortX, 0);
			break;
		case 6:
			chun.drawChun(g, viewPortX, 0);
			break;
		case 7:
			shinhan.drawShinhan(g, viewPortX, 0);
			break;
		default:
			picolo.drawPicolo(g, viewPortX, 0);
			break;
		}
	}

	public int getGround() {
		return ground;
	}

	/** Called by Songoku.setKey once it has read the keys: the one-shot buttons are spent. */
	public void deleteKey() {
		isFire = false;
		isSkill1 = false;
		isSkill2 = false;
		isSkill3 = false;
		isSkill5 = false;
	}

	public void buySuccess() {
		dragonBall.receiveItem(dragonBall.menu.mRegisterInfo.item);
	}

	public void buyFail() {
		buyFailTime = System.currentTimeMillis();
	}

	/**
	 * One step of the game. When a fight has ended and its last pose has played, the next stage,
	 * the same stage again or the menu follows.
	 */
	void tick() {
		goku.setKey(left, right, up, down, isFire, isSkill1, isSkill2, isSkill3, isSkill5);
		goku.process();
		processEnemy();
		if (goku.infoBlood <= 0 && dragonBall.isRebirth == 1) {
			// Rebirth is spent once: Songoku's death turns into STAND_UP as his blood is back.
			dragonBall.isRebirth = 0;
			goku.infoBlood = goku.gokuBlood;
		}
		if (goku.infoBlood <= 0 || getEnemyBlood() <= 0) {
			if (++endTicks >= END_TICKS) {
				endFight();
			}
		}
	}

	private void endFight() {
		if (getEnemyBlood() <= 0 && goku.infoBlood > 0) {
			if (stage < LAST_STAGE) {
				stage++;
				loadStage();
				dragonBall.saveData();
			} else {
				// The game is won: Continue starts it again.
				stage = 1;
				returnToMenu();
			}
		} else if (--gokuLife > 0) {
			loadStage();
		} else {
			returnToMenu();
		}
	}

	private void returnToMenu() {
		isPlay = false;
		dragonBall.saveData();
		dragonBall.menu = new MainMenu(dragonBall);
		dragonBall.setCanvasScreen(dragonBall.menu);
	}

	public void run() {
		Graphics g = mBufferImage.getLGraphics();
		while (isPlay) {
			long startTime = System.currentTimeMillis();
			tick();
			if (!isPlay) {
				break;
			}
			drawScreen(g);
			flushGraphics(this);
			long timeTake = System.currentTimeMillis() - startTime;
			if (timeTake < MainMenu.DELAY_DEFAULT) {
				try {
					Thread.sleep(MainMenu.DELAY_DEFAULT - timeTake);
				} catch (InterruptedException ie) {
				}
			} else {
				Thread.yield();
			}
		}
	}

	public void flushGraphics(CanvasScreen canvasScreen) {
		Graphics screen = canvasScreen.getGraphics();
		if (screen != null) {
			screen.drawBitmap(mBufferImage.getBitmap(), new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT),
					new Rect(0, 0, DragonBall.DEVICE_SCREEN_WIDTH, DragonBall.DEVICE_SCREEN_HEIGHT));
			canvasScreen.flushGraphics();
		}
	}

	void drawScreen(Graphics g) {
		background1.paint(g);
		drawEnemy(g);
		goku.drawGoku(g, viewPortX, 0);
		goku.drawEffect(g, viewPortX, 0);
		drawHud(g);
		pad.paint(g);
		g.drawImage(fire, fireRect.left, fireRect.top);
		for (int i = 0; i < skills.length; i++) {
			g.drawImage(skills[i], skillRects[i].left, skillRects[i].top);
		}
		for (int i = 0; i < items.length; i++) {
			g.drawImage(items[i], itemRects[i].left, itemRects[i].top);
		}
	}

	/** Goku's blood and magic on the left, the enemy's blood on the right, lives and stage between. */
	private void drawHud(Graphics g) {
		drawBar(g, 8, 6, goku.infoBlood, goku.gokuBlood, 0xFFE02020);
		drawBar(g, 8, 18, goku.infoMagic, goku.gokuMagic, 0xFF2060E0);
		drawBar(g, 322, 6, getEnemyBlood(), enemyFullBlood, 0xFFE02020);
		g.setFont(Font.getFont(0, 1, 12));
		g.setColor(0xFFFFFFFF);
		g.drawString("Lives " + gokuLife + "   Stage " + stage, 176, 4);
		if (buyFailTime != 0 && System.currentTimeMillis() - buyFailTime < BUY_FAIL_TIME) {
			g.setColor(0xFFFFFF00);
			g.drawString("Item not bought", 190, 40);
		}
	}

	private void drawBar(Graphics g, int x, int y, int value, int max, int color) {
		g.setColor(0xFF000000);
		g.fillRect(x, y, 150, 8);
		g.setColor(color);
		g.fillRect(x, y, 150 * Math.max(0, Math.min(value, max)) / max, 8);
	}

	@Override
	public void keyPressed(int keyCode) {
	}

	@Override
	public void keyReleased(int keyCode) {
	}

	@Override
	public void paint(Graphics g) {
	}

	@Override
	public void pointerPressed(double x, double y) {
		int bx = (int) (x / SCALE_WIDTH);
		int by = (int) (y / SCALE_HEIGHT);
		if (fireRect.contains(bx, by)) {
			isFire = true;
			return;
		}
		for (int i = 0; i < skillRects.length; i++) {
			if (skillRects[i].contains(bx, by)) {
				isSkill1 = i == 0;
				isSkill2 = i == 1;
				isSkill3 = i == 2;
				isSkill5 = i == 3;
				return;
			}
		}
		for (int i = 0; i < itemRects.length; i++) {
			if (itemRects[i].contains(bx, by)) {
				final int item = ITEMS[i];
				// Buying talks to the billing server, so it runs off the UI thread; RegisterInfo
				// answers through buySuccess or buyFail.
				new Thread() {
					public void run() {
						dragonBall.menu.mRegisterInfo.buyItem(GameScreen.this, item);
					}
				}.start();
				return;
			}
		}
		byte[] v = pad.pointerPressed(bx, by);
		padHeld = v[0] != 0 || v[1] != 0;
		setDirections(v);
	}

	@Override
	public void pointerMove(double x, double y) {
		if (padHeld) {
			setDirections(pad.pointerMove((float) (x / SCALE_WIDTH), (float) (y / SCALE_HEIGHT)));
		}
	}

	@Override
	public void pointerReleased(double x, double y) {
		padHeld = false;
		setDirections(new byte[] { 0, 0 });
	}

	private void setDirections(byte[] v) {
		left = v[0] < 0;
		right = v[0] > 0;
		up = v[1] < 0;
		down = v[1] > 0;
	}
}
