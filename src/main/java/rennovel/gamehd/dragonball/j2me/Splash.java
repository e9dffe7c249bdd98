/*
 * Shows an animated logo centred on a white screen from a background thread, then hands the
 * display to the main menu. The constructor loads the sprite strip, centres it, asks for ads and
 * starts the thread. run plays each frame once, holds the last frame for ten more ticks, then
 * switches screens. The input and paint handlers do nothing.
 */
package rennovel.gamehd.dragonball.j2me;

import rennovel.gamehd.dragonball.DragonBall;

import net.gate.android.game.action.sprite.j2me.Sprite;
import net.gate.android.game.core.graphics.CanvasScreen;
import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Splash extends CanvasScreen implements Runnable{
    
    private volatile Thread splashThread; // Thread luong
    private boolean threadRun= false;
    		
    DragonBall dragonBall;
	private Sprite logo;
    /**
     * Khoi tao man hinh
     * @param dragonBall
     */
    public Splash(DragonBall dragonBall) {
    	this.dragonBall=dragonBall;
		Image img = Image.createImage("/menu/slash.png");
		// The strip is cut into 13 equal frames, so a 1300 px wide image gives 100 px frames.
		logo = new Sprite(img, img.getWidth()/13, img.getHeight());

		logo.setPosition((getWidth()-logo.getWidth())/2, (getHeight()-logo.getHeight())/2);
    	logo.setFrameSequence(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
    	
    	
    	//hien quang cao
    	dragonBall.showAds();
        
        start();
    }
    
    /**
     * Bat dau chay luong
     */
    public void start() {
        splashThread = new Thread(this);
        threadRun=true;
        splashThread.start();
    }
    
    /**
     * Dung luong
     */
    public void stop() {
    	// Clearing threadRun ends the loop in run at its next check, and run still switches to the
    	// menu afterwards.
    	threadRun=false;
        splashThread = null;        
    }
    
    /**
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
    	Graphics g = getGraphics();
    	int DEFAULT_DELAY=150;

        // Screens wider than 760 px wait one second before animating.
        if(getWidth()>760)
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		long startTime=System.currentTimeMillis();
		boolean begin=true;
		int timer=0;
        while(threadRun) {
			g.setColorRGB24(0xffffffff);
			g.fillRect(0,0,getWidth(),getHeight());
				
				logo.paint(g);
				
				//check ket thuc spirite
				if(!begin&&logo.getFrame()==logo.getFrameSequenceLength()-1){
					if(++timer>=10){
						stop();
						break;
					}
					
				}else{
					logo.nextFrame();
					if(logo.getFrame()==logo.getFrameSequenceLength()-1){
						begin=false;
					}
					
				}

			try {
				// Sleeps what remains of 150 ms since startTime: 40 ms of drawing leaves 110 ms,
				// and the wait is never negative.
				Thread.sleep(Math.max(0, DEFAULT_DELAY-(int)(System.currentTimeMillis()-startTime)));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
			flushGraphics(); //day len man hinh render
			startTime=System.currentTimeMillis(); //cap nhat lai thoi gian
			
		}
         
		// A menu is built only if none exists yet.
		if(dragonBall.menu==null)
			dragonBall.menu=new MainMenu(dragonBall);
		dragonBall.setCanvasScreen(dragonBall.menu);
			
    }
    
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void paint(Graphics g) {
    }

    public void pointerPressed(double x, double y) {
    }

    public void pointerMove(double x, double y) {
    }
    
    public void pointerReleased(double x, double y) {
    }
}
