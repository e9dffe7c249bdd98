/*
 * Shows a splash screen with a loading animation for 3.5 seconds, then a three-button menu.
 * Everything is drawn at a fixed 800x480 into mBufferImage, which is stretched to the device
 * screen after every frame. The constructor loads one of two image sets, depending on
 * dragonBall.isAds, plays the intro clip and starts a thread that runs run(). A touch on a button
 * stores the choice in isPlayGame, which ends the loop in run(). run() then stops the menu through
 * clean() and has a Timer carry out the chosen action one second later.
 */
package rennovel.gamehd.dragonball.j2me;

import android.view.KeyEvent;

import drarevex.RegisterInfo;

import rennovel.gamehd.dragonball.DragonBall;
import rennovel.gamehd.dragonball.R;

import java.util.Timer;
import java.util.TimerTask;

import net.gate.android.game.action.sprite.j2me.Sprite;
import net.gate.android.game.core.graphics.CanvasScreen;
import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;
import net.gate.android.game.utils.GraphicsUtils;

public class MainMenu extends CanvasScreen implements Runnable {

	public static int DELAY_DEFAULT = 100;
	public static int VERTICAL = 1;
	public static int HORIZONTAL = 0;
	boolean isTouched = false;
	public final int SCREEN_WIDTH = 800;
	public final int SCREEN_HEIGHT = 480;
	/**
	 * Every frame is drawn into this 800x480 buffer. flushGraphics scales it to the device size.
	 */
	public Image mBufferImage = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
	/**
	 * Ratio of device pixels to design pixels. pointerPressed divides touch points by it, so on a
	 * 1600-wide device a touch at x=1500 maps to 750.
	 */
	private final float SCALE_WIDTH = DragonBall.DEVICE_SCREEN_WIDTH
			/ (float) SCREEN_WIDTH;
	private final float SCALE_HEIGHT = DragonBall.DEVICE_SCREEN_HEIGHT
			/ (float) SCREEN_HEIGHT;
	public boolean isMenu = true;
	private Image menuImage;
	private Image[] menuItem = new Image[3];
	private long delay = 70;
	private Thread gameThread;
	/**
	 * Stays 0 until a button is touched. It is then 1, 2 or 3 for the left, middle or right
	 * button, because the hit test gives the rightmost button index 2.
	 */
	int isPlayGame;
	int curStage;
	private Image dragon;
	int[] status = new int[10];
	public AudioClip introduce;
	private boolean isConnect;

	Timer timer;
	TimerTask timerTask;
	long score;

	public RegisterInfo mRegisterInfo;
	public boolean isSound;

	DragonBall dragonBall;

	public MainMenu(DragonBall dragonBall) {
		setFullScreenMode(true);
		this.dragonBall = dragonBall;
		// Any earlier game screen has its music stopped and is dropped, so by the RegisterInfo
		// call below gameScreen has been cleared.
		if (this.dragonBall.gameScreen != null) {
			this.dragonBall.gameScreen.bg_music.stop();
			this.dragonBall.gameScreen = null;
		}

		// Both image sets have a background and three buttons. The ads variant adds a "1" to each
		// name, so index 1 loads mn_21.png instead of mn_2.png.
		if (!dragonBall.isAds) {
			if (menuImage == null) {
				menuImage = Image.createImage("/menu/mn_bg.jpg");
				for (int i = menuItem.length - 1; i >= 0; i--) {
					menuItem[i] = Image.createImage("/menu/mn_" + (i + 1) + ".png");
				}
			}
		} else if (menuImage == null) {
			menuImage = Image.createImage("/menu/mn_bg1.jpg");
			for (int i = menuItem.length - 1; i >= 0; i--) {
				menuItem[i] = Image.createImage("/menu/mn_" + (i + 1) + "1.png");
			}
		}
		mRegisterInfo = new RegisterInfo(dragonBall, dragonBall.gameScreen);
		introduce = new AudioClip(dragonBall, R.raw.introduce);
		introduce.play();
		this.dragonBall.showAds();
		start();
	}

	public void flushGraphics(CanvasScreen pCanvasScreen) {
		try {
			// Any exception while scaling or drawing is swallowed, so a failed frame is skipped
			// and the loop keeps running.
			if (pCanvasScreen != null) {
				pCanvasScreen
						.getGraphics()
						.drawBitmap(
								GraphicsUtils.getResize(
										mBufferImage.getBitmap(),
										DragonBall.DEVICE_SCREEN_WIDTH,
										DragonBall.DEVICE_SCREEN_HEIGHT), 0, 0);
				pCanvasScreen.flushGraphics();
			}
		} catch (Exception e) {			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean isKeyDown = false;
		// Only Back is handled. clean() stops the render loop before the key goes to the
		// superclass, and every other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clean();
			isKeyDown = super.onKeyDown(keyCode, msg);
		}
		return isKeyDown;
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerReleased(double x, double y) {

	}

	public void pointerPressed(double x, double y) {
		// Touches are ignored once clean() has nulled the thread, and while isTouched is set,
		// which covers the splash and the time after a choice.
		if (gameThread == null || isTouched) {
			return;
		}				
		x /= SCALE_WIDTH;
		y /= SCALE_HEIGHT;
		// This layout must match drawMenu. All buttons take the size of menuItem[0], the rightmost
		// sits 15 px from the right edge and 10 px from the bottom, and each next one is wi+20
		// further left. With wi=150, index 2 starts at x=635, index 1 at 465 and index 0 at 295.
		int wi = menuItem[0].getWidth();
		int hi = menuItem[0].getHeight();
		int xx = SCREEN_WIDTH - wi - 15;
		int yy = SCREEN_HEIGHT - hi - 10;
		int i = menuItem.length;
		while (--i >= 0) {
			if (x >= xx && x <= xx + wi && y >= yy && y <= yy + hi) {
				switch (i) {
				case 0:
					isPlayGame = 1;
					isTouched = true;
					return;
				case 1:					
					isPlayGame = 2;
					isTouched = true;
					return;
				case 2:					
					isPlayGame = 3;
					isTouched = true;
					return;
				}
				break;
			}
			xx -= wi + 20;
		}
	}

	public void pointerMove(double x, double y) {

	}

	public void paint(Graphics g) {

	}

	private void start() {

		gameThread = new Thread(this);
		gameThread.start();
	}

	protected void drawScreen(Graphics g) {
		// The black fill clears the previous frame, because the buffer is reused.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (isMenu) {
			drawMenu(g);
		}
	}

	public void drawMenu(Graphics g) {
		g.drawImage(menuImage, 0, 0);
		int wi = menuItem[0].getWidth();
		int hi = menuItem[0].getHeight();
		int xx = SCREEN_WIDTH - wi - 15;
		int yy = SCREEN_HEIGHT - hi - 10;
		int i = menuItem.length;
		while (--i >= 0) {
			g.drawImage(menuItem[i], xx, yy);
			xx -= wi + 20;
		}
	}

	public void clean() {
		// Nulling gameThread ends the loop in run(), which only continues while the running thread
		// is still gameThread.
		isMenu = false;
		if (gameThread != null) {
			gameThread = null;
		}
		Runtime.getRuntime().gc();
	}

	public void run() {
		Graphics g = mBufferImage.getLGraphics();
		Thread currentThread = Thread.currentThread();
		long timeSchedule = System.currentTimeMillis();
		int load = 0;
		int timeLoad = 0;
		// Blocks menu touches for the whole splash.
		isTouched = true;
		Sprite loading = GameDesign.getLoading();
		dragon = Image.createImage("/other/dragon.png");
		// Centres the loading sprite on x=400, the middle of the design width, 50 px below the
		// dragon image.
		loading.setPosition(400 - loading.getWidth() / 2, dragon.getHeight()
				+ 50 + 50);

		// Splash screen with the loading animation
		while (System.currentTimeMillis() - timeSchedule <= 3500) {
			g.setColor(0xFF000000);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.drawImage(dragon, (SCREEN_WIDTH - dragon.getWidth()) / 2, 50);
			++timeLoad;
			if (timeLoad >= 15) {
				++load;
				timeLoad = 0;
			}
			loading.paint(g);
			loading.nextFrame();
			if (load >= 15) {
				load = 0;
			}

			// The splash loop does not wait between frames, so it redraws as often as it can for
			// 3.5 seconds.
			flushGraphics(this);
		}
		isTouched = false;

		while (currentThread == gameThread) {
			long startTime = System.currentTimeMillis();
			drawScreen(g);
			flushGraphics(this);

			// The loop exits right after the frame in which a choice appeared, so no further
			// frames are drawn.
			if (isPlayGame > 0) {
				break;
			}

			long timeTake = System.currentTimeMillis() - startTime;

			// Keeps about one frame per delay (70 ms). If a frame took 20 ms, the thread waits 50
			// ms.
			if (timeTake < delay) {
				synchronized (this) {
					try {
						wait(delay - timeTake);

					} catch (InterruptedException ie) {
					}
				}
			} else {
				Thread.yield();
			}
		}
		// Stops the menu before the delayed action switches screens.
		clean();
		if (isPlayGame == 1) {
			// Each task cancels itself and the shared timer when it fires, so the timer thread
			// ends after this single one-second delay.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					cancel();
					timer.cancel();
					dragonBall.processNewGame();
				}
			};

			if (timer == null)
				timer = new Timer();
			timer.schedule(timerTask, 1000);
		} else if (isPlayGame == 2) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					cancel();
					timer.cancel();
					dragonBall.processContGame();

				}
			};

			if (timer == null)
				timer = new Timer();
			timer.schedule(timerTask, 1000);
		} else if (isPlayGame == 3) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					cancel();
					timer.cancel();
					// The help screen is created fresh and installed as the current canvas.
					dragonBall.helpScreen = new HelpScreen(dragonBall);
					dragonBall.setCanvasScreen(dragonBall.helpScreen);
				}
			};

			if (timer == null)
				timer = new Timer();
			timer.schedule(timerTask, 1000);
		}
	}

}
