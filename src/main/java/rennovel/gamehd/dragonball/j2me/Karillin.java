/*
 * Drives a computer-controlled fighter as a tick-based state machine against myGame.goku. Each
 * call to process() first applies damage from the current attack frame, regenerates magic and
 * rolls random choices, then may force a jump. After that it runs the handler for stateKarillin,
 * which advances frame and picks the next state, and finally switches to FALL if the fighter is
 * off the ground. drawKarillin draws the cell for the same stateKarillin and frame, and getHit is
 * the entry point for incoming damage. Position x, y and the state/frame pair are the state these
 * methods share.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Karillin {
    int x;
    int y;
    private int frame;
    private boolean isBack;
    private boolean canSkill;
    private boolean canFight;
    private boolean isJump;
    private boolean canMove;
    int transform;
    final int xSpeed = 4;
    final int ySpeed = 16;
    /**
     * Starting blood; karillinMagic below is both the starting magic and the cap that checkMagic
     * regenerates up to.
     */
    final int karillinBlood = 5000;
    final int karillinMagic = 500;
    int infoBlood;
    int infoMagic;
    /**
     * Damage dealt by a landed punch or kick; a skill beam deals three times this.
     */
    int infoSword;
    private int gokuX;
    private int numberHit;
    /**
     * Set every tick by testPlayer to face goku: RIGHT when goku is further right, LEFT otherwise,
     * including equal x.
     */
    private byte direction;
    private int stateSkill;
    private int stateKarillin;
    private byte magicCount;
    private byte timeCount;
    
     /**
      * State codes kept in stateKarillin; process() and drawKarillin() switch on these same
      * values.
      */
     private final int STAND_UP = 1;
	 private final int FALL = 2;
	 private final int HIT1 = 3;	 
 	 private final int JUMP1=5;
	 private final int JUMP2=6;
	 private final int DOWN = 7;	
	 private final int KICK1 = 8;
     private final int KICK2=9;
	 private final int LOSE = 10;
	 private final int MOVE = 11;
	 private final int PREPARE = 12;
	 private final int PUNCH1=13;
	 private final int PUNCH2 = 14;
	 private final int SKILL=15;
	 private final int START=16;	 
	 private final int VICTORY=17;
	 private final int KNOCK=18;	 
	 
	 private final int LEFT=1;
	 private final int RIGHT=2;
	 
	 private Image standUp;	
	 private Image knock;    
	 private Image fall;
	 private Image hit1;     
     private Image jump1;
     private Image jump2;
     private Image kick1;
     private Image kick2;
     private Image lose;
     private Image move;
     private Image prepare;
     private Image punch1;
     private Image punch2;
     private Image power;
     private Image start;
     private Image victory;    
     private Image skill; 
     
	 private Random rd = new Random ();
	 private GameScreen myGame;
	 
	 /**
	  * Starts in START with full blood and magic, and loads every sprite sheet up front.
	  */
	 public Karillin(GameScreen _game,int x, int y){
		 myGame = _game;
		 this.x = x;
		 this.y = y;
		 this.isBack = false;
		 this.canSkill = false;
		 this.canFight = false;
		 this.isJump = false;
		 this.canMove = false;
		 this.infoBlood = karillinBlood;
		 this.infoMagic = karillinMagic;
		 this.infoSword = 30;	
		 this.stateKarillin = START;
		 this.magicCount = 0;
		 this.timeCount = 0;
		 loadImage();
	 }
	 
	 private void loadImage(){
		 standUp = Image.createImage("/karillin/stand_up.png");
	 	 knock = Image.createImage("/karillin/knock.png");
	 	 fall = Image.createImage("/karillin/fall.png");
	 	 hit1 = Image.createImage("/karillin/getHit1.png");
	 	 jump1 = Image.createImage("/karillin/jump1.png");
	 	 jump2 = Image.createImage("/karillin/jump2.png");
	 	 kick1 = Image.createImage("/karillin/kick1.png");
	 	 kick2 = Image.createImage("/karillin/kick2.png");
	 	 lose = Image.createImage("/karillin/lose.png");
	 	 move = Image.createImage("/karillin/move.png");
	 	 prepare = Image.createImage("/karillin/prepare.png");
	 	 punch1 = Image.createImage("/karillin/punch1.png");
	 	 punch2 = Image.createImage("/karillin/punch2.png");
	 	 power = Image.createImage("/karillin/skill.png");
	 	 start = Image.createImage("/karillin/start.png");
	 	 victory = Image.createImage("/karillin/victory.png");	 	
	 	// The beam tiles come from a sheet in the goku folder, not the karillin one.
	 	skill = Image.createImage("/goku/skill4.png");
	 }
	 
	 public void freeImage(){
		 jump1 = null;
		 hit1 = null;
		 fall = null;
		 standUp = null;
		 power = null;
		 kick2 = null;
		 kick1 = null;
		 jump2 = null;
		 punch2 = null;
		 punch1 = null;
		 prepare = null;
		 move = null;
		 lose = null;
		 knock = null;
		 victory = null;
		 start = null;
		 skill = null;
		 Runtime.getRuntime().gc();
	 }
	 
	 /**
	  * Each state's sheet holds its frames side by side, so frame*width selects the cell and the
	  * offsets roughly centre it on (x, y); delta_x and delta_y shift world coordinates into view.
	  */
	 public void drawKarillin(Graphics g,int delta_x,int delta_y){
		 
		 // 0 draws as is, 2 mirrors horizontally
		 if (direction == RIGHT) {
              transform = 0;
          } else {
              transform = 2;
          }
		 
		 switch(stateKarillin){
		 case STAND_UP:
			 g.drawRegion(standUp, frame*34, 0, 34, 28, transform, x+delta_x-17, y-14+delta_y,0);
			 break;
		 case FALL:
			 g.drawRegion(fall, frame*28, 0, 28, 38, transform, x+delta_x-14, y-22+delta_y,0);
			 break;
		 case HIT1:
			 g.drawRegion(hit1, frame*30, 0, 30, 32, transform, x+delta_x-15, y-16+delta_y,0);
			 break;
		 case JUMP1:
			 g.drawRegion(jump1, frame*26, 0, 26, 38, transform, x+delta_x-13, y-22+delta_y,0);
			 break;
		 case JUMP2:
			 // JUMP2 counts frames up to 5 but its sheet has three cells, so frame%3 repeats them.
			 g.drawRegion(jump2, frame%3*28, 0, 28, 31, transform, x+delta_x-14, y-16+delta_y,0);
			 break;
		 case DOWN:
			 // DOWN reuses the fall sheet from its third cell on: frames 0..2 map to cells 2..4.
			 g.drawRegion(fall, (frame+2)*28, 0, 28, 38, transform, x+delta_x-14, y-22+delta_y,0);
			 break;
		 case KICK1:
			 g.drawRegion(kick1, frame*40, 0, 40, 34, transform, x+delta_x-20, y-18+delta_y,0);
			 break;
		 case KICK2:
			 g.drawRegion(kick2, frame*34, 0, 34, 37, transform, x+delta_x-19, y-21+delta_y,0);
			 break;
		 case LOSE:
			 g.drawRegion(lose, frame*30, 0, 30, 31, transform, x+delta_x-15, y-15+delta_y,0);
			 break;
		 case MOVE:
			 g.drawRegion(move, frame*30, 0, 30, 31, transform, x+delta_x-14, y-17+delta_y,0);
			 break;
		 case PREPARE:
			 g.drawRegion(prepare, frame*28, 0, 28, 32, transform, x+delta_x-14, y-17+delta_y,0);
			 break;
		 case PUNCH1:
			 g.drawRegion(punch1, frame*38, 0, 38, 38, transform, x+delta_x-19, y-22+delta_y,0);
			 break;
		 case PUNCH2:
			 g.drawRegion(punch2, frame*38, 0, 38, 30, transform, x+delta_x-19, y-14+delta_y,0);
			 break;
		 case SKILL:
			 g.drawRegion(power, frame*30, 0, 30, 31, transform, x+delta_x-15, y-15+delta_y,0);
			 if(frame >= 5){
				 if(transform == 0){
					 // Facing right, the beam runs to the right edge: one head tile from column
					 // 24, then k body tiles from column 0. Example: width 480, delta_x 0, x 100
					 // gives k = 435/24 = 18 tiles starting at x 134. 2 - transform mirrors the
					 // beam opposite to the body.
					 int k = (myGame.getWidth()-delta_x-x+55)/24;
					 g.drawRegion(skill, 24, stateSkill*24, 24, 24, 2-transform, x+delta_x+10, y-12+delta_y,0);
					 for(int i=0;i<k;i++){
						 g.drawRegion(skill, 0, stateSkill*24, 24, 24, 2-transform, i*24+(x+delta_x+34), y-12+delta_y,0);
					 }
				 }else{
					 // Facing left, k + 1 body tiles are laid leftwards from x + delta_x - 64
					 // until they pass the left edge.
					 int k = (x+delta_x+10)/24;
					 g.drawRegion(skill, 24, stateSkill*24, 24, 24, 2-transform, x+delta_x-40, y-12+delta_y,0);
					 for(int i=0; i<k+1; i++){
						 g.drawRegion(skill, 0, stateSkill*24, 24,24, 2-transform, x+delta_x-64-i*24, y-12+delta_y,0);
					 }
				 }

			 }
			 break;
		 case START:
			 g.drawRegion(start, frame*23, 0, 23, 36, transform, x+delta_x-12, y-20+delta_y,0);
			 break;
		 case VICTORY:
			 g.drawRegion(victory, frame*27, 0, 27, 35, transform, x+delta_x-14, y-19+delta_y,0);
			 break;
		 case KNOCK:
			 // KNOCK is drawn at the ground line and ignores delta_y.
			 g.drawRegion(knock, frame*30, 0, 30, 22, transform, x+delta_x-15, myGame.getGround(),0);
			 break;		 
		 }
	 }
	 
	 /**
	  * effect() runs first, so damage comes from the state and frame left by the previous tick.
	  * The ground test runs last, so any tick that ends above ground becomes FALL at frame 0.
	  */
	 public void process(){
		 effect();
		 checkMagic();
		 gokuX = myGame.goku.getX();
		 testPlayer();
		 testSkill();
		 // While Karillin has blood, these flags replace whatever state is active, even in the
		 // middle of an attack. A jump starts only from the ground; isBack restarts the JUMP2 frame
		 // on every tick it fires.
		 if(isJump&&testEarthFault()&&infoBlood>0){
			 stateKarillin = JUMP1;
			 frame = 0;
		 }else if(isBack&&infoBlood>0){
			 stateKarillin = JUMP2;
			 frame = 0;
		 }
		 	switch(stateKarillin){
		 		case STAND_UP:
		 			processStandUp();
		 			break;
		 		case FALL:
		 			processFall();
		 			break;
		 		case HIT1:
		 			processGetHit1();
		 			break;
		 		case JUMP1:
		 			processJump1();
		 			break;
		 		case JUMP2:
		 			processJump2();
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
		 		case LOSE:
		 			processLose();
		 			break;
		 		case MOVE:
		 			processMove();
		 			break;
		 		case PREPARE:
		 			processPrepare();
		 			break;
		 		case PUNCH1:
		 			processPunch1();
		 			break;
		 		case PUNCH2:
		 			processPunch2();
		 			break;
		 		case SKILL:
		 			processSkill();
		 			break;
		 		case START:
		 			processStart();
		 			break;
		 		case VICTORY:
		 			processVictory();
		 			break;
		 		case KNOCK:
		 			processKnock();
		 			break;	 		
		 		}
		 	if(!testEarthFault()){
		 		stateKarillin=FALL;
		 		frame = 0;
		 	}
	 }
	 
	 private void testSkill(){
		 canSkill = false;
		 // Within 32 px of goku, canSkill has a 1 in 7 chance each tick (nextInt(7) returns 1);
		 // otherwise it stays false.
		 int subX = Math.abs(x - gokuX);
		 if(subX <= 32){
			 if(rd.nextInt(7) == 1){
				 canSkill = true;
			 }
		 }
	 }
	 
	 private void checkMagic(){
		 // Adds 3 magic every sixth tick (the count runs 0..5) and never goes past karillinMagic
		 // (500). At 498, nothing is added.
		 if(magicCount == 5){
			 if((infoMagic+3) <= karillinMagic){
				 infoMagic+=3;
			 }
			 magicCount = 0;
		 }else{
			 magicCount++;
		 }
	 }
	 
	 private void testPlayer(){
		 if(x < gokuX){
			 direction = RIGHT;
		 }else{
			 direction = LEFT;
		 }
		 // Both flags are recomputed each tick. Within 20 px there is a 1 in 2 chance to attack,
		 // unless staggered. Farther away there is a 1 in 2 chance to keep walking.
		 canFight = false;
		 canMove = false;
		 int subX = Math.abs(x - myGame.goku.getX());
		 if(subX <= 20){
			 if(rd.nextInt(2) == 1){
				 if(stateKarillin!=HIT1){
					 canFight = true;
				 }
			 }
		 }else{
			 if(rd.nextInt(2) == 1){
				 canMove = true;
			 }
		 }
		 isJump = false;
	     isBack = false;
	     subX = Math.abs(x - gokuX);
	     if(subX <= 20){
	    	 // Goku states JUMP3..BEAT3 (13..21) give a 1-in-4 chance of jumping back. SKILL1 (22) and
	    	 // above give a 1-in-3 chance of jumping.
	    	 if((myGame.goku.getState() >= Songoku.JUMP3 )&&(myGame.goku.getState() < Songoku.SKILL1)){
	    		 if(rd.nextInt(4) == 1){
	    			 isBack = true;
	    		 }
	    	 }
	     }
	     if(myGame.goku.getState() >= Songoku.SKILL1 ){
	    	 if(rd.nextInt(3) == 1){
	    		 isJump = true;
	    	 }
	     }
	 }
	 
	 /**
	  * Damage is ignored while in HIT1 or SKILL; otherwise blood drops by sword, with a 1 in 2
	  * chance to stagger. The LOSE check runs in both cases.
	  */
	 public void getHit(int sword){
		 if((stateKarillin==HIT1)||(stateKarillin==SKILL)){
			 
		 }else{
			 if(rd.nextInt(2) == 1){
				 stateKarillin = HIT1;
				 frame = 0;
			 }
			 infoBlood -= sword;
		 }
		 if(infoBlood <= 0){
			 stateKarillin = LOSE;
			 frame = 0;
		 }
	 }
	 
	 /**
	  * Each attack has a reach r_x on the facing side and a vertical tolerance r_y, active only on
	  * the listed frames. Everywhere else r_x stays -1, which makes the x range empty: facing
	  * left, goku.x <= x and goku.x >= x + 1 cannot both hold, so nothing is hit.
	  */
	 private void effect(){
		 int r_x=-1, r_y=-1;
		 int sword=-1;
		 switch(stateKarillin){
		 	case KICK1:
		 		if((frame == 1)||(frame == 2)){
					r_x = 20;
			 		r_y = 34;
			 		sword = infoSword;
		 		}
		 		break;
		 	case KICK2:
		 		if((frame == 3)||(frame == 4)||(frame==5)){
		 			r_x = 20;
			 		r_y = 34;
			 		sword = infoSword;
		 		}
		 		break;
		 	case PUNCH1:
		 		if((frame == 3)||(frame == 2)){
		 			r_x = 25;
			 		r_y = 19;
			 		sword = infoSword;
		 		}
		 		break;
		 	case PUNCH2:
		 		if((frame == 3)||(frame == 2)){
		 			r_x = 19;
			 		r_y = 20;
			 		sword = infoSword;
		 		}
		 		break;
		 	case SKILL:
		 		if(frame>=5){
		 			r_x = myGame.getWidth();
			 		r_y = 30;
			 		// With infoSword at 30, each beam tick deals 90.
			 		sword = infoSword * 3;
		 		}
		 		break;
		 	default:
		 		r_x = -1;
		 		r_y = -1;
		 		break;
		 }
		 if(direction == LEFT){
			 if((myGame.goku.getX() <= x)&&(myGame.goku.getX() >= x-r_x)){
				 if(Math.abs(y - myGame.goku.getY()) <= r_y){
					 // The first argument is an 8 px push in the facing direction, passed along
					 // with the damage.
					 myGame.goku.getHit(-8, sword);
				 }
			 }
		 }else{
			 if((myGame.goku.getX() >= x)&&(myGame.goku.getX() <= x+r_x)){
				 if(Math.abs(y -myGame.goku.getY()) <= r_y){
					 myGame.goku.getHit(8, sword);
				 }
			 }
		 }
		 // The state guard keeps the victory animation from restarting at frame 0 on every tick.
		 if(myGame.goku.infoBlood <= 0&&stateKarillin != VICTORY){
			 stateKarillin = VICTORY;
			 frame = 0;
		 }
	 }

	 private void processStandUp(){
		 if(frame == 3){
			 stateKarillin = PREPARE;
			 frame = 0;
		 }else {
			frame++;
		 }
	 }
	 
	 private void processStart(){
		if(frame == 9){
			stateKarillin = MOVE;
			frame = 0;
		}else{
			frame++;
		}
	 }
	 
	 /**
	  * PUNCH1 chains into PUNCH2 and then a back jump, as KICK1 chains into KICK2. At the last
	  * frame in the air, it holds there and the end-of-tick ground test turns it into FALL.
	  */
	 private void processPunch1(){
		 if(frame == 5){
			 if(testEarthFault()){
				 stateKarillin = PUNCH2;
				 frame = 0;
			 }
		 }else{
			 frame++;
		 }
	 }
	 
	 private void processPunch2(){
		 if(frame == 5){
			 if(testEarthFault()){
				 stateKarillin = JUMP2;
				 frame = 0;
			 }else{
				 stateKarillin = FALL;
				 frame = 0;
			 }
		 }else{
			 frame++;
		 }
	 }
	 
	 private void processKick1(){
		if(frame == 6){
			stateKarillin = KICK2;
			frame = 0;
		}else{
			frame++;
		}
	 }
	 
	 private void processKick2(){
		 if(frame == 7){
			 if(testEarthFault()){
				 stateKarillin = JUMP2;
				 frame = 0;
			 }else{
				 stateKarillin = FALL;
				 frame = 0;
			 }
		 }else{
			 frame++;
		 }
	 }
	 
	 /**
	  * Rises ySpeed (16 px) per tick while frame is below 3; process() still switches to FALL at
	  * the end of any tick spent above ground.
	  */
	 private void processJump1(){
		 if(frame < 3){
			 y-=ySpeed;
			 frame ++;
		 }else{
			 stateKarillin = FALL;
			 frame = 0;
		 }
	 }
	 
	 /**
	  * Steps xSpeed away for frames 0..4 (20 px). At frame 5 it waits until timeCount reaches 2,
	  * three more ticks, then goes to PREPARE and resets the counter.
	  */
	 private void processJump2(){
		 if(frame == 5){
			 if(timeCount == 2){
				 stateKarillin = PREPARE;
				 frame = 0;
				 timeCount = 0;
			 }else{
				 timeCount ++;
			 }
		 }else{
			 // jump backwards, away from Goku
			 if(direction == LEFT){
				 x += xSpeed;
			 }else{
				 x -= xSpeed;			 
			}
			 frame++;
		 }
	 }
	 
	 /**
	  * A skill needs canSkill and at least 150 magic, which it spends. Otherwise a close goku
	  * triggers PUNCH1 or KICK1 at even odds. Failing both, it idles through frames 0..11 and then
	  * starts walking.
	  */
	 private void processPrepare(){
		 if(canSkill&&infoMagic >= 150){
			 stateKarillin = SKILL;
			 stateSkill = 0;
			 frame = 0;
			 infoMagic -= 150;
		 }else{
			 if(canFight){
			 	if(rd.nextInt(2) == 1){
			 		stateKarillin = PUNCH1;
			 		frame = 0;
			 	}else{
			 		stateKarillin= KICK1;
			 		frame = 0;
			 	}
			 }else{
				 if(frame == 11){
				 		stateKarillin = MOVE;
				 		frame = 0;
				 	}else{
				 		frame++;
				 	}
			 }	
		 }
	 }
	 
	 
	 /**
	  * Chooses like PREPARE, but when idle it walks xSpeed toward goku for 7 frames (28 px); at
	  * frame 7 it stands still until canMove restarts the walk.
	  */
	 private void processMove(){
		 if(canSkill&&infoMagic >= 150){
			 stateKarillin = SKILL;
			 stateSkill = 0;
			 frame = 0;
			 infoMagic -= 150;
		 }else{
			 if(canFight){
				 if(rd.nextInt(2) == 1){
					 	stateKarillin = PUNCH1;
					 	frame = 0;
					}else{
						 stateKarillin= KICK1;
						 frame = 0;
					}
			 }else{
				 if(frame == 7){
				 		if(canMove){
				 			stateKarillin = MOVE;
				 			frame = 0;
				 		}
				 		
				 	}else{
				 		if(direction == LEFT){
				 			x -= xSpeed;
				 		}else{
				 			x += xSpeed;
				 		}
				 		frame++;
				 	}
			 }
		 }
	 }
	 
	 /**
	  * KNOCK lasts 5 ticks, then STAND_UP takes 4 more before PREPARE.
	  */
	 private void processKnock(){
		 if(frame == 4){
			 stateKarillin = STAND_UP;
			 frame = 0;
		 }else{
			 frame++;
		 }
	 }
	 
	 /**
	  * LOSE and VICTORY stop at their last frame; these handlers never leave the state.
	  */
	 private void processLose(){
		 if(frame < 6){
			frame ++;
		}
 	}
	 
	 /**
	  * numberHit rises by one per stagger and is not cleared on the way back to MOVE. After ten
	  * staggers it equals 10, so the eleventh HIT1 becomes KNOCK and the count restarts.
	  */
	 private void processGetHit1(){
		 if(numberHit == 10){
			 stateKarillin = KNOCK;
			 frame = 0;
			 numberHit = 0;
		 }else{
			if(frame == 1){
				stateKarillin = MOVE;
				frame = 0;
			}else{
				frame ++;
				numberHit ++;
			}
		}
	 }
	 
	 /**
	  * Runs frames 0..10, then backs off with JUMP2. From frame 5, stateSkill cycles 0, 1, 2 to
	  * pick the beam sprite row, the same frames on which effect() deals damage.
	  */
	 private void processSkill(){
		 if(frame == 10){
			 stateKarillin = JUMP2;
			 frame = 0;
		 }else{
			 frame++;
			 if(frame>=5){
				 stateSkill = (stateSkill + 1)%3;
			 }
		 }
	 }
	 
	 /**
	  * Drops ySpeed per tick until testEarthFault holds, then lands through DOWN (3 ticks) into
	  * PREPARE.
	  */
	 private void processFall(){
		 if(testEarthFault()){
			 stateKarillin = DOWN;
			 frame = 0;
		 }else{
			 y+=ySpeed;
			 frame = (frame + 1)%2;
		 }
	 }
	 
	 private void processDown(){
		 if(frame == 2){
			 stateKarillin = PREPARE;
			 frame = 0;
		 }else{
			 frame ++;
		 }
	 }
	 
	 private void processVictory(){
		 if(frame < 2){
			frame ++;
		}
	 }
	 
	 /**
	  * Shift from outside this class, applied only if the bound on that side passes; the bound
	  * checks a step of xSpeed, whatever the size of delta_x.
	  */
	 public void addX(int delta_x){
				if(delta_x > 0){
					if(testMoveRight()){
						x += delta_x;
					}
				}else{
					if(testMoveLeft()){
						x += delta_x;
					}
				}
	 }

	 private boolean testMoveLeft(){
			// Left bound: x - 4 - 15 >= 0, so x must be at least 19.
			if(x-xSpeed-15 >= 0){
				return true;
			}else{
				return false;
			}
		}
		
		private boolean testMoveRight(){
			// Right bound: x + 30 + 4 must not exceed myGame.mapWidth.
			if(x+30+xSpeed > myGame.mapWidth){
				return false;
			}else{
				return true;
			}
		}
	 
		private boolean testEarthFault(){
		 // Anything within 5 px above the ground line, or below it, counts as grounded. Example:
		 // with ground 250, y 245 counts and y 244 does not.
		 if(y >= myGame.getGround() - 5){
			 return true;
		   }else{
			 return false;
		}
	 }
		
		public int getX(){
			 return x;
		 }
		 
		public int getY(){
			 return y;
		}
		
		public int getState(){
			 return stateKarillin;
		}
		
		/**
		 * Restarts the entrance animation; frame keeps whatever value it had.
		 */
		public void resume(){
			 stateKarillin = START;
		}

}
