/*
 * Runs a computer-controlled fighter as a per-tick state machine keyed by statePi and frame, set
 * against the game's goku object. Each process() call scores hits for the current state, refills
 * magic, rolls random choices in testPlayer() and testSkill(), then runs one processXxx step that
 * advances frame and may switch statePi. drawPicolo() renders the same statePi and frame from the
 * sprite strip that the last step loaded, so a strip stays null and undrawn until its state's step
 * has run once. Most steps call freeImage() and reload their strips every tick. getHit() is called
 * from outside to apply damage and may cut into the current state.
 */
package rennovel.gamehd.dragonball.j2me;

import java.util.Random;

import net.gate.android.game.core.graphics.Image;
import net.gate.android.game.core.graphics.device.Graphics;

public class Picolo {
	/**
	 * Pixels moved per tick: xSpeed for walking, backing off and jump drift, ySpeed for rising and
	 * falling.
	 */
	final int xSpeed=6;
	final int ySpeed=8;
	/**
	 * Starting health and magic; piMagic is also the ceiling that checkMagic() refills up to.
	 */
	final int piBlood=8000;
	final int piMagic=700;
	
	/**
	 * Damage passed to goku for each tick spent in an attack's active frames, so a CUTTING swing
	 * over frames 3 to 5 can land three times for 150 in all.
	 */
	final int infoSword=50;
	
	/**
	 * Values of statePi; the switches in effect(), process() and drawPicolo() all key on these, so
	 * each must stay distinct.
	 */
	private final int BACK=1;
	private final int CUTTING=2;
	private final int HIT1=3;
	private final int HIT2=4;
	private final int KICK1=5;
	private final int KICK2=6;
	private final int KICK3=7;
	private final int KICK_AIR1=8;
	private final int KICK_AIR2=9;
	private final int MOVE=10;
	private final int SKILL1=	11;
	private final int SKILL2=12;
	private final int PUNCH1=13;
	private final int PUNCH2=14;
	private final int PUNCH_AIR=15;
	private final int STAND_UP=16;
	private final int DIE=22;
	private final int VICTORY=18;
	private final int JUMP=19;
	private final int FALL=20;
	private final int DOWN=21;
	
	/**
	 * Values of direction, which testPlayer() resets each tick: LEFT when goku's x is smaller than
	 * this fighter's x, else RIGHT.
	 */
	private final byte LEFT=1;
	private final byte RIGHT=2;
	
	
	private Image back,after_back,cutting;													
	private Image hit1,hit2;											
	private Image kick1,kick2,kick3,kick_air1,kick_air2;				
	private Image punch1,punch2,punch_air;
	private Image skill1,skill2,power1,power2;
	private Image jump,move,victory,die;
	private Image stand_up;
	/**
	 * Flip value given to drawRegion: 0 when facing RIGHT, 2 otherwise, including before the first
	 * testPlayer() call while direction is still 0.
	 */
	int transform;
	int skillIndex,skillCount;
	/**
	 * Row of the beam strips for SKILL1 and SKILL2; reset to 0 when a skill starts and raised once
	 * per tick from frame 16 on.
	 */
	private int stateSkill1,stateSkill2;
	/**
	 * Column within the current strip; each process step either increments it or resets it to 0 on
	 * a state change.
	 */
	private int frame;													
	private byte direction;
	
	/**
	 * Anchor point in map pixels with y growing downward: jumps subtract from y, falls add to it,
	 * and sprites are drawn centred on x and raised above y.
	 */
	int x,y;
	
	/**
	 * Decision flags, cleared and re-rolled each tick by testPlayer() and testSkill(), then read
	 * by process(), processMove() and processJump().
	 */
	private boolean canJump;
	private boolean isBack;
	private boolean canSkill;
	private boolean canFight;
	private boolean canFightAir;
	private boolean canMove;
	
	int infoBlood;
	int infoMagic;
	
	
	/**
	 * Ticks since the last magic refill; it runs from 0 to 5.
	 */
	private byte timeCount;
	private int statePi;
	
	private GameScreen myGame;
	private Random rd=new Random();
	/**
	 * Goku position cached at the start of process() for testPlayer(); effect() reads goku
	 * directly instead.
	 */
	private int gokuX,gokuY;
	
	/**
	 * Starts walking with full blood and magic; no strip is loaded until the first process step.
	 */
	public Picolo(GameScreen p_screen,int toaDox,int toaDoy){
		this.myGame=p_screen;
		x=toaDox;y=toaDoy;
		canJump=false;
		isBack=false;
		canSkill=false;
		canFight=false;
		canMove=false;
		infoBlood =piBlood;
		infoMagic =piMagic;
		timeCount=0;
		statePi=MOVE;
	}
	

	/**
	 * Drops every strip reference before a step reloads only what its state needs, then requests a
	 * collection; drawPicolo() skips any strip still null.
	 */
	public void freeImage(){
		kick_air1=null;
		kick3 = null;
		kick2 = null;
		kick1 = null;
		hit2 = null;
		hit1 = null;
		cutting=null;
		after_back = null;
		back = null;
		punch1 = null;
		power2 = null;
		power1 = null;
		skill2 = null;
		skill1 = null;
		move = null;
		kick_air2 = null;
		die = null;
		jump = null;
		victory = null;
		stand_up =null;
		punch_air =null;
		punch2 = null;
		Runtime.getRuntime().gc();
	}
 

	/**
	 * delta_x and delta_y shift map coordinates to the screen. Each case cuts column frame*width
	 * from a horizontal strip. Most cases place the sprite's bottom 16 px below y; for example,
	 * PUNCH1 is 64 tall and drawn from y-48.
	 */
	public void drawPicolo(Graphics g,int delta_x,int delta_y){
		if(direction == RIGHT){
			transform = 0;
		}else{
			transform= 2;
		}
		switch(statePi){
			case PUNCH1:
				if(punch1!=null){
					g.drawRegion(punch1,frame*85,0, 85, 64, transform, x+delta_x-42 , y-48+delta_y,0);
				}
				break;
			case PUNCH2:
				if(punch2!=null){
					g.drawRegion(punch2,frame*74,0, 74, 66, transform, x+delta_x-37 , y-50+delta_y,0);
				}
				break;
			case PUNCH_AIR:
				if(punch_air!=null){
					g.drawRegion(punch_air,frame*72,0, 72, 96, transform, x+delta_x-36 , y-80+delta_y,0);
				}
				break;
			case HIT1:
				if(hit1!=null){
					g.drawRegion(hit1,frame*72,0, 72, 82, transform, x+delta_x-36 , y-66+delta_y,0);
				}
				break;
			case HIT2:
				if(hit2!=null){
					g.drawRegion(hit2,frame*86,0, 86, 71, transform, x+delta_x-43 , y-45+delta_y,0);
				}
				break;
			case CUTTING:
				if(cutting!=null){
					g.drawRegion(cutting,frame*80,0, 80, 70, transform, x+delta_x-40, y-54+delta_y,0);
				}
				break;
			case MOVE:
				if(move!=null){
					g.drawRegion(move,frame*60,0, 60, 58, transform, x+delta_x-30, y-42+delta_y,0);
				}
				break;
			case SKILL1:
				if(skill1!=null&&power1!=null){
					g.drawRegion(power1,frame*82,0, 82, 82, transform, x+delta_x-41 , y-66+delta_y,0);
					// At frame 16 only the 90-px head piece is drawn. Later frames draw a start
					// tile, repeated middle tiles out to the screen edge, and an end cap, taking
					// the row from stateSkill1.
					if(frame == 16){
						if(transform == 0){
							g.drawRegion(skill1,0,0, 90, 40, transform, x+delta_x+41 , y-30+delta_y,0);
						}else{
							g.drawRegion(skill1,0,0, 90, 40, transform, x+delta_x-82 , y-30+delta_y,0);
						}
					}else if(frame>16){
						if(transform == 0){
							g.drawRegion(skill1,0,stateSkill1*40, 30, 40, transform, x+delta_x+31 , y-30+delta_y,0);
							
							// Example: screen width 480 with x+delta_x at 100 gives (480-111)/30 =
							// 12 middle tiles at 161 through 491, with the cap at 521.
							skillCount = (myGame.getWidth() -(x+delta_x+11))/30;
							for(skillIndex = 0;skillIndex<skillCount;skillIndex++){
								g.drawRegion(skill1,30,stateSkill1*40, 30, 40, transform, x+delta_x+61+skillIndex*30 , y-30+delta_y,0);
							}
								g.drawRegion(skill1,60,stateSkill1*40, 30, 40, transform, x+delta_x+61+skillCount*30 , y-30+delta_y,0);
						}else{
							g.drawRegion(skill1,0,stateSkill1*40, 30, 40, transform, x+delta_x-62 , y-30+delta_y,0);
							// Facing left, the tiles run toward 0: x+delta_x of 400 gives 338/30 =
							// 11 tiles from 308 down to 8, with the cap at -22.
							skillCount = (x+delta_x-62)/30;
							for(skillIndex=0;skillIndex<skillCount;skillIndex++){
								g.drawRegion(skill1,30,stateSkill1*40, 30, 40, transform, x+delta_x-92-skillIndex*30 , y-30+delta_y,0);
							}
								g.drawRegion(skill1,60,stateSkill1*40, 30, 40, transform, x+delta_x-92-skillCount*30 , y-30+delta_y,0);
						}
					}
				}
				break;
			case SKILL2:
				if(skill2!=null&&power2!=null){
					g.drawRegion(power2,frame*70,0, 70, 96, transform, x+delta_x-35 , y-80+delta_y,0);
					if(frame>=16){
						if(transform == 0){
							g.drawRegion(skill2,0,stateSkill2*64, 64, 64, transform, x+delta_x+41 , y-40+delta_y,0);
							
							// Same tiling as SKILL1 but with 64-px pieces, starting from frame 16
							// rather than after it.
							skillCount = (myGame.getWidth() -(x+delta_x))/64;
							for(skillIndex = 0;skillIndex<skillCount;skillIndex++){
								g.drawRegion(skill2,64,stateSkill2*64, 64, 64, transform, x+delta_x+105+skillIndex*64, y-40+delta_y,0);
							}
								g.drawRegion(skill2,128,stateSkill2*64, 64, 64, transform, x+delta_x+105+skillCount*64 , y-40+delta_y,0);
						}else{
							g.drawRegion(skill2,0,stateSkill2*64, 64, 64, transform, x+delta_x-62, y-40+delta_y,0);
							skillCount = (x+delta_x)/64;
							for(skillIndex=0;skillIndex<skillCount;skillIndex++){
								g.drawRegion(skill2,64,stateSkill2*64, 64, 64, transform, x+delta_x-126-skillIndex*64, y-40+delta_y,0);
							}
								g.drawRegion(skill2,128,stateSkill2*64, 64, 64, transform, x+delta_x-(skillCount+1)*64 , y-40+delta_y,0);
						}
					}
				}
				break;
			case BACK:
				if(back!=null){
					// Frames 0 to 3 come from the back strip and frames 4 to 9 from after_back,
					// whose column is frame-4.
					if(frame<=3){
						g.drawRegion(back,frame*64, 0, 64, 68, transform, x+delta_x-32 , y-52+delta_y, 0);
					}else{
						g.drawRegion(after_back,(frame-4)*66, 0, 66, 57, transform, x+delta_x-33 , y-41+delta_y, 0);
						}
				}
				break;
			case KICK1:
				if(kick1!=null){
					g.drawRegion(kick1,frame*90, 0, 90, 79, transform,x+delta_x-45 , y-63+delta_y, 0);
				}
				break;
			case KICK2:
				if(kick2!=null){
					g.drawRegion(kick2,frame*75, 0, 75, 96, transform, x+delta_x-38 , y-80+delta_y, 0);
				}
				break;
			case KICK3:
				if(kick3!=null){
					g.drawRegion(kick3,frame*80, 0, 80, 56, transform, x+delta_x-40 , y-40+delta_y, 0);
				}
				break;
			case KICK_AIR1:
				if(kick_air1!=null){
					g.drawRegion(kick_air1,frame*72, 0, 72, 87, transform, x+delta_x-36 , y-71+delta_y, 0);
				}
				break;	
			case KICK_AIR2:
				if(kick_air2!=null){
					g.drawRegion(kick_air2,frame*90, 0, 90, 77, transform, x+delta_x-45 , y-61+delta_y, 0);
				}
				break;	
			case STAND_UP:
				if(stand_up!=null){
					g.drawRegion(stand_up,frame*88, 0, 88, 53, transform, x+delta_x-43 , y-37+delta_y, 0);
				}
				break;	
		
			case VICTORY:
				if(victory!=null){
					g.drawRegion(victory,frame*58, 0, 58, 90, transform, x+delta_x-29 , y-74+delta_y, 0);
				}
				break;
			case JUMP:
				if(jump!=null){
					g.drawRegion(jump,frame*76, 0, 76, 101, transform, x+delta_x-38 , y-85+delta_y, 0);
				}
				break;
			case FALL:
				// FALL and DOWN share the jump strip: JUMP uses columns 0 to 2, FALL uses columns
				// 4 and 5, and DOWN uses columns 6 to 9.
				if(jump!=null){
					g.drawRegion(jump,(frame+4)*76, 0, 76, 101, transform, x+delta_x-38 , y-85+delta_y, 0);
				}
				break;
			case DOWN:
				if(jump!=null){
					g.drawRegion(jump,(frame+6)*76, 0, 76, 101, transform, x+delta_x-38 , y-85+delta_y, 0);
				}
				break;
			case DIE:
				if(die!=null){
					g.drawRegion(die,frame*94, 0, 94, 60, transform, x+delta_x-47 , y-38+delta_y, 0);
				}
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Order matters: effect() scores hits for the frame drawn last tick before testPlayer() and
	 * the state step advance it, and while he has blood a jump chosen on the ground or a back-off
	 * chosen this tick overrides any state and restarts it at frame 0.
	 */
	public void  process(){
		// Goku's position is read once per tick here for testPlayer().
		gokuX = myGame.goku.getX();
		gokuY = myGame.goku.getY();
		effect();
		checkMagic();
		testPlayer();
		testSkill();
		// testEarthFault() returning true means standing at ground level, so a jump can only start
		// from the ground.
		if(canJump&&testEarthFault()&&infoBlood>0){
			statePi = JUMP;
			frame = 0;
		}else if(isBack&&infoBlood>0){
			statePi = BACK;
			frame=0;
		}
		
		// The DIE and VICTORY steps stop on their last frame and have no exit, and the override
		// above needs blood left, so a dead fighter stays in DIE.
		switch(statePi){
			case BACK:
				processBack();
				break;
			case CUTTING:
				processCutting();
				break;
			case MOVE:
				processMove();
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
			case DOWN:
				processDown();
				break;
			case FALL:
				processFall();
				break;
			case PUNCH2:
				processPunch2();
				break;
			case VICTORY:
				processVictory();
				break;
			case HIT1:
				processHit1();
				break;
			case HIT2:
				processHit2();
				break;
			case SKILL1:
				processSkill1();
				break;
			case SKILL2:
				processSkill2();
				break;
			case KICK_AIR1:
				processKickAir1();
				break;
			case KICK_AIR2:
				processKickAir2();
				break;
			case STAND_UP:
				processStandUp();
				break;
			case DIE:
				processDie();
				break;
			case PUNCH_AIR:
				processPunchAir();
				break;
			default:
				break;
		}
	}
	
	private void  effect(){
		// The -1 defaults make both range tests impossible (goku's x would have to be both at most
		// x and at least x+1), so states outside an active frame never call getHit.
		int r_x=-1,r_y=-1,sword=-1;
		switch(statePi){
			case CUTTING:
				if(frame==3||frame==4||frame==5){
					r_x=60;
					r_y=50;
					sword=infoSword;
				}
				break;
			case KICK1:
				if(frame==4||frame==5){
					r_x=50;
					r_y=79;
					sword=infoSword;
				}
				break;
			case KICK2:
				if(frame==5||frame==6){
					r_x=40;
					r_y=96;
					sword=infoSword;
				}
				break;
			case KICK3:
				if(frame==5||frame==6||frame == 4){
					r_x=40;
					r_y=56;
					sword=infoSword;
				}
				break;	
			case KICK_AIR1:
				if(frame==5||frame==6||frame == 4){
					r_x=40;
					r_y=87;
					sword=infoSword;
				}
				break;
			case KICK_AIR2:
				if(frame==5||frame==6||frame == 4){
					r_x=50;
					r_y=77;
					sword=infoSword;
				}
				break;
			case PUNCH1:
					if(frame==1||frame==2){
						r_x=60;
						r_y=35;
						sword=infoSword;
					}
				break;
			case PUNCH2:
				if(frame==3||frame==4||frame==5){
					r_x=50;
					r_y=40;
					sword=infoSword;
				}
				break;
			case PUNCH_AIR:
				if(frame==3||frame==4||frame==5){
					r_x=60;
					r_y=60;
					sword=infoSword;
				}
				break;
			case SKILL1:
				// Skill beams reach the whole screen width and hit on each of frames 16 to 20, so
				// SKILL1 can deal 5 x 50 = 250 and SKILL2 5 x 100 = 500.
				if(frame>=16){
					r_x=myGame.getWidth();
					r_y=82;
					sword=infoSword;
				}
				break;
			case SKILL2:
				if(frame>=16){
					r_x=myGame.getWidth();
					r_y=82;
					sword=infoSword*2;
				}
				break;
				
			default:
				break;
		}
		// The hit box extends r_x in front of the facing side and r_y either way vertically; the
		// first getHit argument is -8 facing left and 8 facing right.
		if(direction == LEFT){
			if(myGame.goku.getX() <= x && myGame.goku.getX() >= x -r_x && Math.abs(y-myGame.goku.getY()) <= r_y)
				myGame.goku.getHit(-8, sword);
		}else{			
			if(myGame.goku.getX() >= x && myGame.goku.getX() <= x +r_x && Math.abs(y-myGame.goku.getY()) <= r_y)
				myGame.goku.getHit(8, sword);
		}
		// Checked after the hit attempt, so a hit that empties goku's blood switches to VICTORY in
		// the same tick.
		if(myGame.goku.infoBlood <= 0){
			statePi = VICTORY;
			frame = 0;
		}
	}
	
	
	private void testPlayer(){
		direction = x > myGame.goku.getX()? LEFT:RIGHT;
		canFight = false;
		canMove=false;
		canFightAir=false;
		canJump = false;
		isBack = false;
		// Within 45 px he fights on a coin flip unless he is reeling from a hit; farther away he
		// walks instead.
		if(Math.abs(x - myGame.goku.getX()) <= 45){
			if(rd.nextInt(2) == 1&&statePi!=HIT1&&statePi!=HIT2){
				canFight = true;
			}
		}else{
			canMove = true;
		}
		
		// The air-attack flag needs him close and goku's y at least 20 greater, e.g. y 180 against
		// gokuY 200.
		if(y+20<=gokuY&&!canMove){
			canFightAir = true;
		}
		
		// Goku in JUMP3 up to BEAT3 lets him back off within 20 px, and SKILL1 or later gives a
		// 1 in 3 chance to jump.
		if(Math.abs(x - gokuX) <=20 && (myGame.goku.getState() >=Songoku.JUMP3 && myGame.goku.getState()<Songoku.SKILL1) && rd.nextInt(4) == 1){
			isBack = true;
		}
		// This repeats the roll above, so the two independent 1 in 4 rolls give a 1 - (3/4)^2 =
		// 7/16 chance per tick.
		if(Math.abs(x - gokuX) <= 20 &&(myGame.goku.getState() >=Songoku.JUMP3 && myGame.goku.getState()< Songoku.SKILL1) && rd.nextInt(4) == 1){
			isBack = true;
		}
		if(myGame.goku.getState() >= Songoku.SKILL1 && rd.nextInt(3) == 1){
			canJump = true;
		}
	}
	
	/**
	 * A 1 in 10 chance per tick; processMove() acts on it only while walking and splits it evenly
	 * between the two skills.
	 */
	private void testSkill(){
		canSkill = false;
		if(rd.nextInt(10) == 4)
			canSkill = true;
	}
	
	/**
	 * Damage lands only outside HIT1, HIT2, SKILL1 and SKILL2, so reeling and casting absorb hits.
	 * A landed hit causes a reaction 1 time in 4: HIT2 with 1/16 chance overall and HIT1 with
	 * 3/16. The death check runs even when the damage is ignored.
	 */
	public void getHit(int sword){
		if(statePi != HIT1&&statePi != HIT2&&statePi!=SKILL1&&statePi!=SKILL2){
			if(rd.nextInt(4) == 1){
			if(rd.nextInt(4) == 1){
				statePi = HIT2;
				frame = 0;
			}else{
				statePi = HIT1;
				frame = 0;
			}
			}
			infoBlood = infoBlood-sword;
		}
		if(infoBlood <=0){
			statePi = DIE;
			frame = 0;
		}
	}
 	
	
	/**
	 * Ten ticks over frames 0 to 9; only frames 0 to 3 move, stepping away from goku within the
	 * map bounds, for at most 24 px.
	 */
	private void processBack(){
		freeImage();
		back = Image.createImage("/picolo/back.png");
		after_back = Image.createImage("/picolo/after_back.png");
		
			if(frame == 9){
				statePi = MOVE;
				frame = 0;
			}
			else{
				if(frame <=3){
					if(direction == LEFT){
						if(testMoveRight())
							x += xSpeed;
					}else if(testMoveLeft())
						x -= xSpeed;
				}
				frame++;
			}
	}

	
	
	/**
	 * Six ticks of reeling, then back to walking.
	 */
	private void processHit1(){
		freeImage();
		hit1 = Image.createImage("/picolo/hit1.png");
		
			if(frame == 5){
				statePi = MOVE;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	
	private void processCutting(){
		freeImage();
		cutting = Image.createImage("/picolo/cutting.png");
		
			if(frame == 6){
				statePi = MOVE;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	
	/**
	 * Loads all three kick strips because the KICK2 and KICK3 steps load nothing, so this chain
	 * runs KICK1, KICK2, KICK3 and then BACK.
	 */
	private void processKick1(){
		freeImage();
		kick1 = Image.createImage("/picolo/kick1.png");
		kick2 = Image.createImage("/picolo/kick2.png");
		kick3 = Image.createImage("/picolo/kick3.png");
		
			if(frame == 8){
				statePi = KICK2;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	
	private void processKick2(){
		
		
		
			if(frame == 11){
				statePi = KICK3;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	
	private void processKick3(){
		
		
		
			if(frame == 8){
				statePi = BACK;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	

	
	/**
	 * Loads both air-kick strips for the same reason, since the KICK_AIR2 step loads none.
	 */
	private void processKickAir1(){
		freeImage();
		kick_air1 = Image.createImage("/picolo/kick-air.png");
		kick_air2 = Image.createImage("/picolo/kick-air2.png");
		if(frame == 8){
			statePi = KICK_AIR2;
			frame = 0;
		}else{
			frame++;
		}
	}
	
	private void processKickAir2(){
		
		
		
			// At the last frame he falls if still airborne and backs off if grounded; before that
			// he sinks by ySpeed per tick while above ground.
			if(frame == 7){
				if(!testEarthFault()){
					statePi = FALL;
					frame = 0;
				}else{
					statePi = BACK;
					frame = 0;
				}
					
			}
			else{
				frame++;
				if(!testEarthFault()){
					y += ySpeed;
				}
			}
	}
	
	/**
	 * Loads punch2 as well, which processPunch2() relies on for the PUNCH2 to BACK follow-up.
	 */
	private void processPunch1(){
			freeImage();
			punch1 = Image.createImage("/picolo/punch1.png");
			punch2 = Image.createImage("/picolo/punch2.png");
			
				if(frame == 4){
					statePi = PUNCH2;
					frame = 0;
				}
				else{
					frame++;
				}
	}
	
	private void processPunch2(){
			
			
			
				if(frame == 9){
					statePi = BACK;
					frame = 0;
				}
				else{
					frame++;
				}
	}
	
	private void processPunchAir(){
		freeImage();
		punch_air = Image.createImage("/picolo/punch-air.png");
		
		
		
			// Same landing rule as KICK_AIR2, over frames 0 to 8.
			if(frame == 8){
				if(!testEarthFault()){
					statePi = FALL;
					frame = 0;
				}else{
					statePi = BACK;
					frame = 0;
				}
					
			}
			else{
				frame++;
				if(!testEarthFault()){
					y += ySpeed;
				}
			}
	}
	private void processVictory(){
		freeImage();
		victory = Image.createImage("/picolo/victory.png");
		
		
		
			// Holds on frame 11 once reached.
			if(frame < 11)
				frame++;
			
	}
	/**
	 * Four reeling frames, then STAND_UP and then MOVE.
	 */
	private void processHit2(){
		freeImage();
		hit2 = Image.createImage("/picolo/hit2.png");
		
			if(frame == 3){
				statePi = STAND_UP;
				frame = 0;
			}
			else{
				frame++;
			}
	}
	
	private void processStandUp(){
		freeImage();
		stand_up = Image.createImage("/picolo/stand_up.png");
		
			if(frame==4){
				statePi=MOVE;
				frame=0;
			}
			else{
				frame++;
			}
	}
	
	private void  processDie(){
		freeImage();
		die = Image.createImage("/picolo/die.png");
		
			// Holds on frame 3; DIE has no exit transition.
			if(frame < 3){
				frame++;
			}
		
		
	}
	private void processJump(){
		freeImage();
		jump = Image.createImage("/picolo/jump.png");
	
		
		
			// Frames 0 and 1 each rise 8 px and drift away from goku. At frame 2 he attacks in the
			// air on a coin flip when this tick's canFightAir is set, otherwise he falls.
			if(frame == 2){
				if(canFightAir){
					if(rd.nextInt(2) == 1){
						statePi = PUNCH_AIR;
						frame = 0;
					}else{
						statePi = KICK_AIR1;
						frame = 0;
					}
				}else{
					statePi = FALL;
					frame = 0;
				}
			}else{
				y -= ySpeed;
				frame++;
				if(direction == LEFT){
					if(testMoveRight()){
						x += xSpeed;
					}
				}else if(testMoveLeft())
						x -= xSpeed;
			}
	
	}
	
	private void processFall(){
		freeImage();
		jump = Image.createImage("/picolo/jump.png");
	
		// Descends 8 px per tick, alternating frames 0 and 1, until the ground test passes, then
		// plays DOWN.
		if(testEarthFault()){
			statePi = DOWN;
			frame= 0;
		}else{
			y += ySpeed;
			frame = (frame+1)%2;
		}
	}
	
	private void processDown(){
		freeImage();
		jump = Image.createImage("/picolo/jump.png");
	
		// Four landing frames, then a back-off.
		if(frame==3){
			statePi=BACK;
			frame=0;
		}
		else
			frame++;
	}
	
	private void processSkill1(){
		freeImage();
		skill1 = Image.createImage("/picolo/skill1.png");
		power1 = Image.createImage("/picolo/power1.png");
		// Runs 21 ticks. Because frame increments before the check, frames 16 to 20 raise
		// stateSkill1 to 1 through 5.
		if(frame==20){
			statePi = MOVE;
			frame=0;
		}
		else{
			frame++;
				if(frame>=16)
					if(stateSkill1<8)
						stateSkill1++;
				
		}
	}
	
	private void processSkill2(){
		freeImage();
		skill2 = Image.createImage("/picolo/skill2.png");
		power2 = Image.createImage("/picolo/power2.png");
		// Mirrors processSkill1() with the SKILL2 strips and a cost of 150 magic.
		if(frame==20){
			statePi = MOVE;
			frame=0;
		}
		else{
			frame++;
				if(frame>=16)
					if(stateSkill2<8)
						stateSkill2++;
				
		}
	}
	
	private void processMove(){
		move = Image.createImage("/picolo/move.png");
		
		
			// Priorities each tick are falling when off the ground, then a skill, then melee, then
			// walking. A skill roll without enough magic makes this tick do nothing.
			if(!testEarthFault()){
				statePi = FALL;
				frame = 0;
			}else if(canSkill){
				if(rd.nextInt(2) ==1){
					if(infoMagic >= 100){
						statePi = SKILL1;
						stateSkill1 = 0;
						frame = 0;
						infoMagic -= 100;
					}
				}else{
					if(infoMagic >= 150){
						statePi = SKILL2;
						stateSkill2 = 0;
						frame = 0;
						infoMagic -= 150;
					}
				}
			}else if(canFight){						
				// Split of melee choices: KICK1 1/4, CUTTING 3/4 x 1/3 = 1/4, PUNCH1 1/2.
				if(rd.nextInt(4) == 1){
					statePi = KICK1;
					frame = 0;
				}else if(rd.nextInt(3) == 2){
					statePi = CUTTING;
					frame = 0;
				}else{
					statePi = PUNCH1;
					frame = 0;
				}
			}else{
				// The walk cycles frames 0 to 3 and steps toward goku without the bound tests.
				frame = (frame+1)%4;
				if(canMove){
					if(direction == LEFT)
					x -= xSpeed;
					else 
						x += xSpeed;
				}
			}
	}
	
	private boolean testEarthFault(){
		// Also true below the ground line, so any y from getGround()+8 down counts as grounded.
		if( y >= myGame.getGround()+8 ) return true;
		else return false;
	}
	

	
	private void checkMagic(){
		// Every sixth tick adds 5 magic, but only if the total stays at or under 700; 698 stays
		// 698.
		if(timeCount == 5){
			if(infoMagic + 5 <= piMagic)
				infoMagic += 5;
			timeCount = 0;
		}else{
			timeCount++;
		}
	}
	
	public int getX(){
		return x;
	}
	
	public int getY(){
		return y;
	}
	
	/**
	 * Outside push: the sign picks which bound to test, and the test uses xSpeed rather than
	 * delta_x.
	 */
	public void  addX(int delta_x){
		if(delta_x > 0){
			if(testMoveRight())
				x+= delta_x;
		}else{	
			if(testMoveLeft())
				x += delta_x;
		}	
	}

	private boolean testMoveRight(){
			// The right bound is half the map width: a mapWidth of 960 allows moving right only
			// while x is at most 404.
			if(x+70+xSpeed <= myGame.mapWidth/2)
			return true;
		else 
			return false;
		
	} 

	private boolean testMoveLeft(){
		// Moving left is allowed only while x is at least 21.
		if(x-xSpeed-15 >= 0)
			return true;
		else 
			return false;
	}
	public void resume()
	{
		// frame is left as it was; the next processMove() step wraps it with %4 if he stays
		// walking.
		statePi=MOVE;
	}
}
