package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

/**
 * Lop doi tuong Yamcha
 *
 */
public class Yamcha {

    
    final int xSpeed=4;
    final int ySpeed=8;
    final int yamchaBlood=5000;
    final int yamchaMagic=450;
    
    /**
     * State codes for stateYamcha. Each has one drawing case, and every one except DIE has a
     * handler in process.
     */
    private final int STAND=1; //ton tai
    private final int BEAT=2; //de tan dong
    private final int STAND_UP=3; //dung len
    private final int JUMP=4; //nhay
    private final int PREPARE=5; //chuan bi
    private final int HIT1=6;//bi dam 1
    private final int HIT2=7;//bi dam 2
    private final int BACK=8;//lui lai
    private final int SKILL1=9;//skil 1
    private final int SKILL2=10;//skill 2
    private final int DIE=11;//chet
    private final int ADVANCE=12;//tien len
    private final int FALL=13;//roi xuong
    private final int DOWN=14;//dap nhay
    //-Anh yamcha-//
    private Image stand;
    private Image beat;
    private Image standUp;
    private Image jump;
    private Image prepare;
    private Image hit1;
    private Image hit2;
    private Image back;
    private Image skill1;
    private Image skill2;
    private Image die;
    private Image advance;
    
    //vi tri hien tai cua yamcha
    int x;
    int y;
    
    //-------------------------
    private int stateYamcha; //trang thai hien tai cua yamcha
    private int gokuX; //vi tri cua goku
    private int frame; //dem frame
    /**
     * timeCount paces magic regeneration. timeMask halves the frame rate of skills and holds the
     * last frame of BACK.
     */
    private byte timeCount; //dem thoi gian
    private byte timeMask;
    private int projectileFrame;
    private boolean canBack; //co the lui
    private boolean canMove; //co the tien len
    private boolean canSkill;//co the tung chieu
    private boolean isDie; //da chet
    private boolean canFight;//co the tan cong 
    private boolean canJump;//co the nhay
    private boolean isLeft;//huong
    //bien dung de nham nhi
    private Random rd;
    
    int countHit;
    
    private int jumpCount;
    
    //Nhung thong so cua yamcha
    //mau
    int infoBlood;
    //puchi
    int infoMagic;
    //gay
    int infoSword;
    
    private GameScreen myGame;
    
    //Ham khoi tao
    public Yamcha(GameScreen myGame,int x,int y){
        rd=new Random(); 
        this.myGame=myGame;
        this.x=x;
        this.y=y;
        loadImage();
        
        stateYamcha=STAND; //dang dung yen
        canBack=false;
        canMove=false;
        canSkill=false;
        isDie=false;
        canFight=false;
        canJump=false;
        isLeft=false;
        //Nhung thong so cua yamcha
        infoBlood=yamchaBlood;
        infoMagic=yamchaMagic;
        infoSword=20;
        //bat dau quay mat sang dai
        isLeft=true;
    }
    //Load hinh anh cho yamcha
    private void loadImage(){
        
        stand=Image.createImage("/yamcha/stand.png");
        beat=Image.createImage("/yamcha/beat.png");
        standUp=Image.createImage("/yamcha/stand_up.png");
        jump=Image.createImage("/yamcha/jump.png");
        die=Image.createImage("/yamcha/die.png");
        prepare=Image.createImage("/yamcha/prepare.png");
        hit1=Image.createImage("/yamcha/getHit1.png");
        hit2=Image.createImage("/yamcha/getHit2.png");
        back=Image.createImage("/yamcha/back.png");
        skill1=Image.createImage("/yamcha/skill1.png");
        skill2=Image.createImage("/yamcha/skill2.png");
        advance=Image.createImage("/yamcha/tien.png");
        Image.createImage("/yamcha/boom.png");
        
    }
    //Giai phong bo nho
    public void freeImage(){
        prepare=null;
        die=null;
        jump=null;
        standUp=null;
        beat=null;
        stand=null;
        advance=null;
        skill2=null;
        skill1=null;
        back=null;
        hit2=null;
        hit1=null;
    }
    //Ve yamcha
    public void drawYamcha(Graphics g,int delta_x, int delta_y) {
		try{
			//Lat canh dong doi tuong yamcha (2: lat guong, 0: giu nguyen)
			int transform;
			if(!isLeft)
				transform=2;
			else
				transform=0;
			//Xet trang thai yamcha
			switch(stateYamcha){
				case STAND:
					// Each strip is cut at frame times a fixed frame width. Subtracting about half
					// that width centres the sprite on x.
					g.drawRegion(stand, frame*40, 0, 40,62, transform, x+delta_x-20, y-50+delta_y, 0);
					break;
				case BEAT:
					g.drawRegion(beat, frame*58, 0, 58, 58, transform, x+delta_x-29, y-50+delta_y, 0);
					break;
				case STAND_UP:
					g.drawRegion(standUp, frame*55	, 0, 55, 40, transform, x+delta_x-27, y-50+delta_y, 0);
					break;
				case JUMP:
					g.drawRegion(jump, 0, 0, 47, 67, transform, x+delta_x-23, y-50+delta_y, 0);
					break;
				case PREPARE:
					g.drawRegion(prepare, frame*42, 0,  42,46,transform , x+delta_x-21, y-35+delta_y, 0);
					break;
				case HIT1://nhieu sprite
					g.drawRegion(hit1, frame*42, 0,  42,51,transform, x+delta_x-21, y-35+delta_y, 0);
					break;
				case HIT2:
					g.drawRegion(hit2, 0, 0,  38,39,transform , x+delta_x-19, y-35+delta_y, 0);
					break;
				case BACK:
					// The back strip has two frames, while processBack counts frame up to 5, hence
					// the modulo.
					g.drawRegion(back, (frame%2)*42, 0,  42,50,transform , x+delta_x-21, y-40+delta_y, 0);
					break;
				case SKILL1:
					g.drawRegion(skill1, frame*48, 0, 48,45,transform , x+delta_x-24, y-40+delta_y, 0);
					// The projectile uses skill2 frames 5 and 6, because projectileFrame alternates
					// between 0 and 1. It moves 20 px further out per frame, on the side the
					// sprite faces.
					if(frame>=1){
						if(transform==2)
							g.drawRegion(skill2,(projectileFrame+5)*62, 0, 62,62,transform,x+delta_x-14+frame*20, y-40+delta_y, 0);	
						else
							g.drawRegion(skill2,(projectileFrame+5)*62, 0, 62,62,transform ,x+delta_x-30-frame*20, y-40+delta_y, 0);
					}
					break;
				case SKILL2:
					g.drawRegion(skill2, frame*62, 0, 62,62,transform , x+delta_x-31, y-55+delta_y, 0);
					if(frame>=3){
						if(transform==2)
							g.drawRegion(skill2,(projectileFrame+5)*62, 0, 62,62,transform,x+delta_x-14+frame*20, y-40+delta_y, 0);	
						else
							g.drawRegion(skill2,(projectileFrame+5)*62, 0, 62,62,transform ,x+delta_x-30-frame*20, y-40+delta_y, 0);
					}	
					break;
				case DIE:
					try{
						g.drawRegion(die, 0, 0, 61, 33, transform, x+delta_x-30, y-17+delta_y, 0);
					}catch(Exception e){
						e.printStackTrace();
					}
					break;
				case ADVANCE:
					g.drawRegion(advance, 0, 0, 51, 47, transform, x+delta_x-25, y-40+delta_y, 0);
					break;
				case FALL:
					g.drawRegion(jump, 47, 0, 47, 67, transform, x+delta_x-23, y-40+delta_y, 0);
					break;
				case DOWN:
					g.drawRegion(jump, 94, 0, 47, 67, transform, x+delta_x-23, y-55+delta_y, 0);
					break;
				default:
					break;
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	
    }
    
    //Xu ly khi stand
    private void processStand(){
       
        // Frame 4 is the decision point. With nothing to do, the frame stays at 4 and the choice
        // is retried on the next tick. A skill is SKILL1 on a 1 in 3 roll (100 magic), otherwise
        // SKILL2 (150 magic). If there is not enough magic, nothing changes.
        if(frame==4){
            if(canSkill){ //Biet doi tuong goku xuat chieu
                if(rd.nextInt(3)==1){ //random
                    if(infoMagic>=100){
                        stateYamcha=SKILL1;
                        frame=0;//tu dau
                        infoMagic-=100;
                        
                    }
                }else{
                    if(infoMagic>=150){
                        stateYamcha=SKILL2;
                        frame=0;
                        infoMagic-=150;
                    }
                }
            }else{
                if(canFight){ //Di danh tan cong
                    stateYamcha=BEAT;
                    frame=0;
                }else{       //Di len tien
                   if(canMove){
                        stateYamcha=ADVANCE;
                    } 
                }
            }
        }else{
            if(canSkill||canFight){
                    stateYamcha=PREPARE;
                    frame=0;
            }else{
                frame=(frame+1)%5; // luon dung yen
            }
        }
    }
    
    private boolean testEarthFault(){
    	// Counts as grounded when y is within 5 px of the ground or below it.
    	return y>=myGame.getGround()-5;
    }
    
    //Hanh dong 
    private void testSkill(){
        canSkill=false;
        // A skill becomes possible only after at least 5 hits taken, and then only on a 1 in 15
        // roll each tick.
        if(rd.nextInt(15)==2)
             if(countHit>=5)
                canSkill=true;
    }
    /**
     * Called once per tick. Damage dealt in effect uses the state left by the previous tick,
     * before the decision flags are refreshed. Unless Yamcha is dead, a jump flag on the ground or a
     * back-off flag then replaces the current state before its handler runs.
     */
    public void process(){
        //Vi tri goku
        gokuX=myGame.goku.getX();
        
        effect(); //check hieu ung
        checkMagic();//Tinh lai magic
        testPlayer();
        testSkill();
        if(infoBlood<=0&&!isDie){
            isDie=true;
            frame=0;
        }else{
            if(isDie){
                frame++;
            }
        }
        if(canJump&&testEarthFault()&&!isDie){
            stateYamcha=JUMP;
            frame=0;
        }else{
            if(canBack&&!isDie){
                stateYamcha=BACK;
                frame=0;
            }
        }
        switch(stateYamcha){
            case STAND:
                processStand();
                break;
            case BEAT:
                processBeat();
                break;
            case STAND_UP:
                processStandUp();
                break;   
            case JUMP:
                processJump();
                break;
            case PREPARE:
                processPrepare();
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
            case SKILL1:
                processSkill1();
                break;
            case SKILL2:
                processSkill2();
                break;
            case ADVANCE:
                processAdvance();
                break;
            case FALL:
                processFall();
                break;
            case DOWN:
                processDown();
                break;
            default:
                break;
        }
        // Any state except JUMP, a skill or BEAT turns into FALL while above ground.
        if(stateYamcha!=JUMP&&!isSkill()&&stateYamcha!=BEAT){
	        //kiem tra rot xuong 
	        if(!testEarthFault()){
	        	stateYamcha=FALL;
	        }
        }
    }
    
    private void processHit1(){
        if(frame==2){
            stateYamcha=PREPARE;
            frame=0;
            countHit++;
        }else
            frame++;
    }
    
    /**
     * HIT2 lasts a single tick. Clearing timeMask stops a half-counted skill or back-off from
     * carrying over.
     */
    private void processHit2(){
        timeMask=0;
        stateYamcha=PREPARE;
        frame=0;
        countHit++;
    }
    
    private void processBeat(){
        // At the last frame, a 1 in 3 roll backs off, but only if there is room. When blocked,
        // BEAT stays at frame 7 and rolls again next tick.
        if(frame==7){
            if(rd.nextInt(3)==1){
                if((isLeft&&testMoveLeft())||(!isLeft&&testMoveRight())){
                    stateYamcha=BACK;
                    frame=0;
                }
            }
            else{
                stateYamcha=PREPARE;
                frame=0;
            }
        }else
            frame++;
    }
    
    private void processJump(){
        // isLeft means Goku is to the left, so the jump drifts away from him.
        if(isLeft){
            if(testMoveRight())
            	x=x+xSpeed;
        }
        else{
            if(testMoveLeft())
            	x=x-xSpeed;
        }
        if(canSkill){
            if(rd.nextInt(3)==1){    
                if(infoMagic>=100){
                    stateYamcha=SKILL1;
                    frame=0;
                    infoMagic-=100;
                }
            }else{
                if(infoMagic>=150){
                    stateYamcha=SKILL2;
                    frame=0;
                    infoMagic-=150;
                }
            }
        }else{
            if(canFight){
                stateYamcha=BEAT;
                frame=0;
            }else{
                // Rises 8 px per tick for 5 ticks, 40 px in all, then falls. The counter is reset
                // only here, so a jump broken off by a skill or an attack keeps its count.
                if(jumpCount==5){
                	stateYamcha=FALL;
                	this.jumpCount=0;
                }else{
                	y=y-ySpeed;
                	this.jumpCount++;
                }
                    
                	
            }
        }
    }

    private void processFall() {
		if(!testEarthFault()){
			y=y+ySpeed;
		}else{
			stateYamcha=DOWN;
		}
	}
    /**
     * The landing pose is shown for one tick; a dead Yamcha lies down again.
     */
    private void processDown() {
		stateYamcha=isDie?DIE:PREPARE;
		frame=0;
	}
    
    private void processBack(){
        // Retreats away from Goku, or toward him when the map edge blocks the way. Frame 5 is then
        // held one extra tick through timeMask.
        if(frame==5){
            if(timeMask==1){
                stateYamcha=PREPARE;
                frame=0;
                timeMask=0;
            }else{
                timeMask++;
            }
        }else{
            if(isLeft){
                if(testMoveRight()) // kiem tra di chuyen sang phai
                	x=x+xSpeed;
                else
                	x=x-xSpeed;
            }else{
                if(testMoveLeft())
                	x=x-xSpeed;
                else
                	x=x+xSpeed;
            }
            frame++;
        }
    }
    
    private void processSkill1(){
        // frame advances every second tick while projectileFrame flips every tick, so the skill
        // runs 6 ticks before returning to PREPARE.
        if(frame==3){
            stateYamcha=PREPARE;
            frame=0;
        }else{
            if(timeMask==1){
                frame++;
                projectileFrame++;
                projectileFrame=projectileFrame%2;
                timeMask=0;
            }else{
                timeMask++;
                projectileFrame++;
                projectileFrame=projectileFrame%2;
            }
        }
    }
    
    private void processSkill2(){
        if(frame==4){
            stateYamcha=STAND;
            // Leaving with frame 4 lets processStand choose the next move on the following tick
            // instead of idling.
            frame=4;
        }else{
            if(timeMask==1){
                frame++;
                projectileFrame++;
                projectileFrame=projectileFrame%2;
                timeMask=0;
            }else{
                timeMask++;
                projectileFrame++;
                projectileFrame=projectileFrame%2;
            }
        }
    }
    
    private void processStandUp(){
        if(frame==1){
            stateYamcha=STAND;
            frame=0;
        }else{
            frame++;
        }
    }
    
    private void processPrepare(){
        if(canSkill){
            if(rd.nextInt(3)==1){    
                if(infoMagic>=100){
                    stateYamcha=SKILL1;
                    frame=0;
                    infoMagic-=100;
                }
            }else{
                if(infoMagic>=150){
                    stateYamcha=SKILL2;
                    frame=0;
                    infoMagic-=150;
                }
            }
        }else{
            if(canFight){
                stateYamcha=BEAT;
                frame=0;
            }else{
                // With nothing to do, the prepare pose cycles frames 0 to 3.
                if(canMove)
                    stateYamcha=ADVANCE;
                else
                    frame=(frame+1)%4;
            }
        }
    }
    
    private void processAdvance(){
        if(canSkill||canFight){
            stateYamcha=PREPARE;
            frame=0;
        }else{
            if(canMove){ //kiem tra co the di chuyen
                if(isLeft)
                	x=x-xSpeed;
                else
                	x=x+xSpeed;
            }
        }
    }
    
    private void testPlayer(){
        
        // Always turns to face Goku.
        if(x<gokuX)
            isLeft=false;
        else
            isLeft=true;
        
        //Have the player move
        canMove=false;
        canFight=false;
        //check distance
        if(Math.abs(x-gokuX)>30){
            canMove=true;
        }
        else{
            //check player stand
            if(rd.nextInt(2)==0&&stateYamcha!=HIT1&&stateYamcha!=HIT2)
                canFight=true;
        }
        
        //Have the player back
        canBack=false;
        //Have the player jump
        canJump=false;
        // Goku's state is compared as ranges. At SKILL1 (22) or above, a jump comes on a 1 in 4
        // roll. From JUMP3 to BEAT3 (13 to 21) and within 20 px, a back-off comes on a 1 in 10
        // roll.
        if(myGame.goku.getState()>=Songoku.SKILL1){
            if(rd.nextInt(4)==2)
                canJump=true;
        }
        if(Math.abs(x-gokuX)<=20&&myGame.goku.getState()>=Songoku.JUMP3&&myGame.goku.getState()<Songoku.SKILL1){
            if(rd.nextInt(10)==1)
                canBack=true;
        }
    }
    
    public void getHit(int sword){
        // Damage is ignored while hit, preparing or using a skill. Otherwise it always lands, and
        // half the time it also interrupts with a hit state: HIT2 when Goku's state is PUNCH1 or
        // PUNCH2 (17 or 18), HIT1 otherwise.
        if(stateYamcha!=HIT1&&stateYamcha!=HIT2&&stateYamcha!=PREPARE&&stateYamcha!=SKILL1){
            if(stateYamcha!=SKILL2){
                if(rd.nextInt(2)==1){
                    if(myGame.goku.getState()==Songoku.PUNCH1||myGame.goku.getState()==Songoku.PUNCH2){
                        stateYamcha=HIT2;
                    }else{
                        stateYamcha=HIT1;
                        frame=0;
                    }
                }
                    
                infoBlood-=sword;
            }
        }
        // Checked even when the hit was ignored, so blood at or below zero always forces DIE.
        if(infoBlood<=0){
            stateYamcha=DIE;
            frame=0;
            isDie=true;
        }
    }
    
    public void addX(int delta_x) {
        // The edge test uses the fixed 4 px step whatever the size of delta_x.
        if(delta_x>0){
            if(testMoveRight())
                x=x+delta_x;
        }
        else{
            if(testMoveLeft())
                x=x+delta_x;
        }
    }
    
    private void checkMagic() {
		// Magic regains 2 points every sixth call, and only while the result stays at or below
		// 450.
		if(timeCount==5){
		 if(infoMagic+2<=yamchaMagic)
		     infoMagic+=2; 
		 timeCount=0;
		}
		else
		    timeCount++;
    }
    
    private void effect(){
        // A range of -1 means no attack. Facing left, the test then needs Goku's x to be both <= x
        // and >= x + 1, which never holds.
        int r_x=-1;
        int r_y=-1;
        int sword=-1;
        
        // Hit boxes: BEAT frames 3 to 5 reach 40 px ahead and 50 px vertically for infoSword (20).
        // SKILL1 from frame 1 reaches 100 px for 20. SKILL2 from frame 2 reaches 150 px for 40.
        // Damage is applied on every tick that Goku is inside the box.
        if(stateYamcha==BEAT&&(frame==3||frame==4||frame==5)){
            r_y=50;
            r_x=40;
            sword=infoSword;
        }
        
        if(stateYamcha==SKILL1&&frame>=1){
            r_x=100;
            r_y=30;
            sword=infoSword*1;
        }
        
        if(stateYamcha==SKILL2&&frame>=2){
            r_x=150;
            r_y=30;
            sword=infoSword*2;
        }
        if(isLeft){
            if(myGame.goku.getX()<=x&&myGame.goku.getX()>=x-r_x&&Math.abs(y-myGame.goku.getY())<=r_y)
                myGame.goku.getHit(-8,sword);
        }else{
            if(myGame.goku.getX()>=x&&
               myGame.goku.getX()<=x+r_x&&
               Math.abs(y-myGame.goku.getY())<=r_y){
                myGame.goku.getHit(8,sword);
            }
               
        }
        // Once Goku has no blood left, Yamcha drops back to standing.
        if(myGame.goku.infoBlood<=0){
            stateYamcha=STAND;
            frame=0;
        }
    }
    
    private boolean testMoveLeft(){
        // Moving left is allowed while x - 4 - 10 >= 0, that is x >= 14.
        if(x-xSpeed-40/4>=0)
            return true;
        else
            return false;
    }
    
    private boolean testMoveRight(){
        // Keeps a margin of 84 px plus background1's width before mapWidth.
        if(x+xSpeed+50+(myGame.background1.getWidth())+30<myGame.mapWidth)
            return true;
        else
            return false;
    }
    
    public int getX(){
        return x;
    }
    
    public int getY(){
        return y;
    }
    
    public boolean isSkill(){
        if(stateYamcha==SKILL1||stateYamcha==SKILL2)
            return true;
        else
            return false;
    }
    
    public int getState(){
        return stateYamcha;
    }
    
    public void resume(){
        // Only the state is reset; frame keeps its value.
        stateYamcha=STAND;
    }
}
