/*
 * Shows a fixed help text and an OK button on a 480x320 off-screen buffer, redrawn by its own
 * thread until the button is touched. The constructor loads the button image, hides ads and starts
 * the thread. run() then repeatedly clears and draws the buffer, checks the exit flag, sleeps to
 * fill about 30 ms and stretches the buffer onto the device canvas. pointerPressed sets
 * isSetScreen from the input side, and the next update() installs a new MainMenu and stops the
 * loop.
 */
package rennovel.gamehd.dragonball.j2me;

import android.graphics.Rect;

import rennovel.gamehd.dragonball.DragonBall;

import net.gate.android.game.core.graphics.CanvasScreen;
import net.gate.android.game.core.graphics.Font;
import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;
import net.gate.android.game.utils.GraphicsUtils;

public class HelpScreen extends CanvasScreen implements Runnable {

	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 320;
	public Image mBufferImage = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
	/**
	 * Ratio of device pixels to buffer pixels, used to map touches back into buffer coordinates.
	 * Example: a 960-wide device gives 2.0, so a touch at x 480 lands at buffer x 240.
	 */
	private final float SCALE_WIDTH = DragonBall.DEVICE_SCREEN_WIDTH / (float) SCREEN_WIDTH;
    private final float SCALE_HEIGHT = DragonBall.DEVICE_SCREEN_HEIGHT / (float) SCREEN_HEIGHT;
    String text;
    Thread myThread;
    DragonBall dragonBall;
    private int width, height;
    /**
     * volatile because pointerPressed writes it and the drawing thread reads it in update().
     */
    private volatile boolean isSetScreen;
    private Image okImage;
    
    public HelpScreen(DragonBall dragonBall) {
        super();
        setFullScreenMode(true);
        this.dragonBall = dragonBall;
        width = SCREEN_WIDTH;
        height = SCREEN_HEIGHT;
        isSetScreen = false;
        okImage = Image.createImage("other/ok.png");
        dragonBall.unshowAds();
        // start() runs last so the new thread already sees dragonBall, okImage and the size fields
        // set.
        start();
    }
    
    public void flushGraphics(CanvasScreen canvasScreen) 
    {
        if (canvasScreen != null) {
            if (canvasScreen.getGraphics() != null) {
                if (mBufferImage != null) {
                    if (mBufferImage.getBitmap() != null) {                    
                        // Stretches the whole 480x320 buffer over the full device size, which is
                        // why pointerPressed divides by the scale factors to undo it.
                        canvasScreen.getGraphics().drawBitmap(mBufferImage.getBitmap(), new Rect(0, 0,
                                        SCREEN_WIDTH, SCREEN_HEIGHT), new Rect(0, 0,
                        DragonBall.DEVICE_SCREEN_WIDTH, DragonBall.DEVICE_SCREEN_HEIGHT));
                        canvasScreen.flushGraphics();
                    }
                }
            }
        }
    }
    
    private void drawText(Graphics g)
    {
    	// isAds picks one of two fixed texts; the string is rebuilt on every frame.
    	if(!dragonBall.isAds)
    	{
    		text = "Songoku là một người Saiyan được phái xuống Trái Đất để thực hiện âm mưu xâm lấn Trái Đất của người Saiyan. "+
    		"Khi xuống Trái Đất, cậu gặp một tai nạn và bị mất trí nhớ; cậu đã quên đi tất cả những gì ở Sayda.."+
    		"Ở Trái Đất, cậu bé được học võ ở nhà quy lão Kamê và tham dự đại hội võ thuật - nơi quy tụ anh tài "+
    		"võ thuật khắp thế giới và ẩn chứa nhiều âm mưu đen tối…."+
    		"Sử dụng bàn phím ảo để di chuyển và tấn công, chúc bạn may mắn";
    	}
    	else
    	{
    		text = "Songoku is  a super Saiyan "+
    		"who was sent as a baby to the Earth"+
    		" with a view to "+
    		"destroying its inhabitants and clear "+
    		"the plannet for its future sale."+
    		"When landing the Earth, he met an accident resulting in "+
    		"losing his mind. He has forgotten everything in Sayan  land. "+
    		"On Earth, he was trained martial arts at Kame’s house "+
    		"and joined the world martial arts – a clash of many top-classed opponents "+
    		"and many secret conspiracy."+
    		"Use the imaginary touchpad to move and attack. Good luck";
    	}
    	g.setFont( Font.getFont( 0, 1, 18 ) );
    	if(g != null)
    	{
    		// Wraps the text in white inside a box starting at (20, 40), width - 50 = 430 wide and
    		// height - 200 = 120 tall.
    		GraphicsUtils.drawString(g, text, 0, text.length(), (byte)0, false, false, 0x00FFFFFF, 20, 40, width - 50, height - 200);
    	}
    	// Centres the button horizontally, 20 px above the bottom edge; pointerPressed repeats
    	// this formula for its hit box, so both must change together.
    	g.drawImage(okImage,  (width - okImage.getWidth())/2, height - okImage.getHeight() - 20);
    }
	
	public void start(){
        
        myThread = new Thread(this);
        myThread.start();
        
    }
    
    public void stop() {
        // Clearing the field is the only stop signal: run() compares it with the current thread
        // and leaves the loop on its next check.
        myThread = null;
    }
	

	@Override
	public void run() {
		Graphics g = mBufferImage.getLGraphics();
		
		long t1 = System.currentTimeMillis();
		
		while (true) 
        {
			if(myThread == Thread.currentThread())    
			{   
				drawScreen(g);
                update();
                
                Runtime.getRuntime().gc();
                
                long t2 = System.currentTimeMillis();
                
                // aim for about 30 ms per frame
                long delay = 30 + t1 - t2;
                
                try
                {
                    // Example: if drawing and update took 12 ms, the sleep is 18 ms; if they took
                    // 40 ms, delay is -10 and Math.max turns it into no sleep.
                    Thread.sleep(Math.max(0, delay));
                }
                catch (InterruptedException ex)
                {
                    ex.printStackTrace();
                }
    			
    			// The flush comes after the sleep and t1 restarts after it, so flush time is not
    			// counted against the next frame's 30 ms.
    			flushGraphics(this);
    			
    			t1 = System.currentTimeMillis();
			}
			else 
			{
				break;
			}
		}
		
	}
	
	  private void drawScreen( Graphics g)
	    {
	        g.setColor( 0, 0, 0 );
	        g.fillRect( 0, 0, width, height );
	        drawText(g);
	    }
	    
	    private void update()
	    {
	    	// After this runs, the current iteration still sleeps and flushes once more, and the
	    	// loop exits on the next myThread check.
	    	if(isSetScreen)
	    	{
	    		Runtime.getRuntime().gc();
	    		dragonBall.menu = new MainMenu(dragonBall);
                dragonBall.setCanvasScreen( dragonBall.menu );
                stop();
	    	}
	    }

	@Override
	public void keyPressed(int keyCode)
	{
		
	}

	@Override
	public void keyReleased(int keyCode)
	{
		
	}

	@Override
	public void paint(Graphics g) 
	{
		
	}

	@Override
	public void pointerPressed(double x, double y)
	{
		// Touches are ignored once stop() has cleared the thread.
		if (myThread != null)
        {
	        x = x / SCALE_WIDTH;
	        y = y / SCALE_HEIGHT;
	        // Example: on a 960x640 device with a 60x30 OK image, setX = 210 and setY = 270; a
	        // touch at (480, 580) becomes (240, 290), inside the button.
	        int setX = (width - okImage.getWidth())/2;
	        int setY = height - okImage.getHeight() - 20;
	        if(x >= setX && x <= setX + okImage.getWidth() && y >= setY && y <= setY + okImage.getHeight())
	        {
	        	isSetScreen = true;
	        }
        }
	}

	@Override
	public void pointerReleased(double x, double y)
	{
		
	}

	@Override
	public void pointerMove(double x, double y)
	{
		
	}

}
