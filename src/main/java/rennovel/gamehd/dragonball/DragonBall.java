/*
 * Hosts the game as an Android activity and swaps between CanvasScreen instances, destroying each
 * previous screen once its replacement is shown. Progress is stored in the "options" record store
 * as one record of three ints: stage, isActive and gokuLife. saveData writes that record when the
 * back key is pressed on any screen other than MainMenu and when the exit dialog is accepted.
 * processContGame reads it back with loadData and then picks the stage to resume from isAds,
 * stage, isActive and the remaining lives. Dialog text is Vietnamese when isAds is false and
 * English when it is true.
 */
package rennovel.gamehd.dragonball;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import rennovel.gamehd.dragonball.j2me.Functions;
import rennovel.gamehd.dragonball.j2me.GameScreen;
import rennovel.gamehd.dragonball.j2me.HelpScreen;
import rennovel.gamehd.dragonball.j2me.MainMenu;
import rennovel.gamehd.dragonball.j2me.Splash;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import net.gate.android.game.GameAndroid2DActivity;
import net.gate.android.game.core.graphics.CanvasScreen;
import net.gate.android.game.core.graphics.Font;
import net.gate.android.game.core.store.RecordStore;
import net.gate.android.game.core.store.RecordStoreException;

public class DragonBall extends GameAndroid2DActivity {
	  /**
	   * Set to this activity at the end of onMain; the dialog listeners reach saveData and build
	   * MainMenu through it, so they need onMain to have run.
	   */
	  DragonBall dragonBall ;
	  public MainMenu menu;
	  public static Font gameFont;
	  
	  public CanvasScreen currentCanvasScreen;
 
	  public GameScreen gameScreen;
	
	  public HelpScreen helpScreen;
	  public static boolean isFirst = false;
	  public static final int DIALOG_EXIT = 0;
	  public static final int DIALOG_NETWORK_ERROR = 1;
	
	  public static int DEVICE_SCREEN_WIDTH;
	  public static int DEVICE_SCREEN_HEIGHT;
	  
	  /**
	   * Stage to resume, overwritten by loadOptions from the stored record.
	   */
	  public int stage = 1;
	  /**
	   * Flags set to 1 by receiveItem and cleared to 0 only by init.
	   */
	  public int isRebirth;
	  public int isDefence;
	  public int isStone;
	  public int isActive;

	 
	  public boolean isIntroduce;//co gioi thieu hay khong ?
	  public boolean isAds;
	  /**
	   * Remaining lives, starting at 2; init and the no-lives branch of processContGame reset it
	   * to 2.
	   */
	  public int gokuLife = 2;
	@Override
	public void onMain() {
		 // Stored in static fields so other classes can read the display size; a height of exactly
		 // 800 is replaced by 760 before the screen is sized.
		 DEVICE_SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();
	     DEVICE_SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();
	     if(DEVICE_SCREEN_HEIGHT == 800){
	    	 DEVICE_SCREEN_HEIGHT = 760;
	     }
	     Functions.initFunction(this);
	     maxScreen(DEVICE_SCREEN_WIDTH,DEVICE_SCREEN_HEIGHT);
	     setVolumeControlStream(AudioManager.STREAM_MUSIC);
	      // With isAds set to true here, the ads branches of processContGame and onCreateDialog
	      // are the ones taken.
	      isAds = true;
	     initialization(true,isAds);
	     setFPS(65);
	     setDebug(true);
	     // currentCanvasScreen is still null at this point, so setCanvasScreen shows Splash
	     // without destroying any screen.
	     setCanvasScreen(new Splash(this));
	     setShowLogo(false);
	     showScreen();
	     dragonBall = this;
	}
	public void setCanvasScreen(CanvasScreen pCanvasScreen){
		// Null and the screen already shown are both ignored, so a screen is never destroyed while
		// it is current.
		if(pCanvasScreen !=null && currentCanvasScreen != pCanvasScreen){
			CanvasScreen preCanvasScreen = currentCanvasScreen;
			currentCanvasScreen = pCanvasScreen ;
			setScreen(pCanvasScreen);
			if(preCanvasScreen != null){
				// The old screen is destroyed only after setScreen has shown the new one.
				preCanvasScreen.destroy();
			}
		}
	}

	
	public void processNewGame(){
		gameScreen = null;
		// A new game always starts at stage 1 and does not call init, so gokuLife and the item
		// flags keep their current values.
		gameScreen = new GameScreen(this, 1);// them chu so de goi den man choi
		setCanvasScreen(gameScreen);
		System.out.println("goku life "+gokuLife);
	}
	
	
	  /**
	   * Resets the item flags and lives; stage is left unchanged.
	   */
	  public void init(){
	     	isRebirth = 0;
	     	isDefence = 0;
	    	isStone = 0;
	    	isActive = 0;
	    	gokuLife = 2;
	     }
	  
	  public boolean checkSimcode(){
	 		TelephonyManager tm =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	 		// Returns true for any SIM country code other than "vn".
	 		if(!tm.getSimCountryIso().equals("vn")){
	 			return true;
	 		}
	 		return false;
	 	}
	
		public void processContGame(){// tiep tuc choi game hoac choi game Ads tuy theo version 
			// loadData runs first so stage, isActive and gokuLife come from the store; init then
			// runs only when the store holds no record at all.
			loadData();
			try {
				RecordStore option = RecordStore.openRecordStore("options", true);
				 if (option.getNumRecords() == 0){
				     init();
				 }
				option.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			if(!isAds){// che do khong ads
				 // Without ads, for example: stage 2 resumes at 2; stage 5 with isActive 1 resumes
				 // at 5; stage 9 with isActive 1 restarts at 1; stage 5 with isActive 0 restarts
				 // at 1.
				 if(stage < 3){// chua kich hoat duoc chau
					 gameScreen = null;
				     gameScreen = new GameScreen(this, stage);//choi tiep den khi den man 3
				 } else if(isActive ==1){// o man 3 kich hoat duoc chau
					 gameScreen.smsActive = true;
					if(stage <=8){// neu choi qua man 3 ve truoc, khi load no se load lai man truoc
					     gameScreen = null;
				         gameScreen = new GameScreen(this, stage);//choi tiep den khi het game
					}else{// neu qua man 8 thi load lai tu dau
						gameScreen = new GameScreen(this, 1);
					}
				}else{ // o man 3 chau vang chua dc kich hoat
					gameScreen = new GameScreen(this, 1);
				}
			}else{// che do ads
				// With ads, any remaining life resumes the stored stage; gokuLife 0 restarts at
				// stage 1 with gokuLife reset to 2.
				if(gokuLife > 0){// con mang
				     gameScreen = null;
				     gameScreen = new GameScreen(this, stage);//choi tiep den khi het game
				}else{// khong co mang thi load lai tu man 1
					gameScreen = null;
					gokuLife = 2 ;
					gameScreen = new GameScreen(this, 1);
				}
			}
			setCanvasScreen(gameScreen);
		}

		
		
		/********************** Luu va Load Game *****************************/
		public byte[] saveOptions(){
			// Writes three big-endian ints in the order loadOptions reads them. Stage and lives
			// come from gameScreen when one exists; otherwise stage is written as 1 and lives are
			// taken from the field.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
		        if(gameScreen!=null){
		        	dos.writeInt(gameScreen.stage);
		        }else{
		        	dos.writeInt(1);
		        }
		        dos.writeInt(isActive);
		        if(gameScreen!=null){
		        	dos.writeInt(gameScreen.gokuLife);
		        }else{
		        	dos.writeInt(gokuLife);
		        }
				dos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return baos.toByteArray();
		}


		public  void saveData(){
			try {
		         byte[] buffer;
				 RecordStore option = RecordStore.openRecordStore("options", true);
				 buffer = saveOptions();
		          // Only record 1 is used: it is replaced when the store already has a record and
		          // added when the store is empty.
		          if (option.getNumRecords() != 0) {
		            option.setRecord(1, buffer, 0, buffer.length);
		         } else {
		             option.addRecord(buffer, 0, buffer.length);
		         }
		        option.closeRecordStore();
			} catch (RecordStoreException ex) {
				ex.printStackTrace();
			}
		}
		
		public void loadOptions(byte[] aBuffer)  {
			ByteArrayInputStream bais = new ByteArrayInputStream(aBuffer);
	        DataInputStream dis = new DataInputStream(bais);
	
	        try {
	            // Fields are read in the order saveOptions writes them; a buffer shorter than 12
	            // bytes throws an EOFException, which is printed, and the fields read before the
	            // failure keep their new values.
	            stage = dis.readInt();
	            isActive = dis.readInt();
	            gokuLife = dis.readInt();
	            dis.close();
	        } catch (IOException ioe) {
				ioe.printStackTrace();
			}
	
		}
		
		public  void loadData(){
	    	 try {
				 RecordStore option = RecordStore.openRecordStore("options", true);
				 // An empty store leaves stage, isActive and gokuLife unchanged.
				 if (option.getNumRecords() == 0){
		         }else{
		         loadOptions(option.getRecord(1));
		         }
				 option.closeRecordStore();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
	     }
		
		
		/********************** end Luu va Load Game **************************/

	public void receiveItem(int pThingIndex){
	   	  // Codes 1 to 4 each set one flag to 1; any other code changes nothing.
	   	  switch (pThingIndex) {
	   	  case 1:
	   		  isActive = 1;
	   		  break;
	      case 2:
	    	  isStone = 1;
	    	  break;
	      case 3:
	    	  isDefence = 1;
	    	  break;
	      case 4:
	    	  isRebirth = 1;
	    	  break;
	      }
	   }
	
	
	public void closeApp() {
			// Calls the activity's onDestroy directly.
			onDestroy();
	}
	    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean value;
		// Back on any non-menu screen saves and is not consumed on key down; onKeyUp then saves
		// again and opens the exit dialog, so one back press writes the record twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentCanvasScreen != null && !(currentCanvasScreen instanceof MainMenu)) {
			saveData();
			value = false;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	@Override
	protected void onPause() {
		// Stops the menu's intro sound and the game's music and Goku's sounds; the Goku sounds are
		// touched only when goku is non-null.
		if(menu != null){
			menu.introduce.stop();
		}
	      if(gameScreen !=null){
	    	  gameScreen.bg_music.stop();
	    	  if(gameScreen.goku!=null){
	       	   gameScreen.goku.soundSkill1.stop();
	    	   gameScreen.goku.soundSkill2.stop();
	    	   gameScreen.goku.attack.stop();
	    	  }
	      }
	      super.onPause();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean value;
		// Back on the menu screen, or with no screen set, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && currentCanvasScreen != null && !(currentCanvasScreen instanceof MainMenu)) {
			saveData();
			showDialog(DIALOG_EXIT);
			 value = true;
		} else {
			value = super.onKeyUp(keyCode, event);
		}
		return value;
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id,Bundle arg1) {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    // The language of the dialog text depends on isAds; any id other than the two constants
	    // produces a dialog with no message or buttons.
	    if(!isAds){
	    switch (id) {
	    case DIALOG_EXIT:
	        builder.setMessage("Thoát khỏi game?");
	        builder.setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
		            // Accepting stops play and saves; the new MainMenu then replaces the game
		            // screen, and setCanvasScreen destroys that screen.
		            if(gameScreen !=null){
		            	gameScreen.isPlay = false;
		    	    }
		            dragonBall.saveData();
		  		    menu = new MainMenu(dragonBall);
		    		setCanvasScreen(menu);
	            }
	        });
	        builder.setNegativeButton("Từ chối", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.dismiss();
	            }
	        });
	        break;
	    case DIALOG_NETWORK_ERROR:
	       	builder.setMessage("Không có kết nối mạng?");
	       	builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					 // After the error dialog closes, the app is shut down through closeApp.
					 closeApp();
				}
			});
	       	break;
	    default:
	        break;
	    }
	  }else{
	    	 switch (id) {
			    case DIALOG_EXIT:
			        builder.setMessage("Do you want to exit");
			        builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
				            if(gameScreen !=null){
				            	gameScreen.isPlay = false;
				    	    }
				            dragonBall.saveData();
				  		    menu = new MainMenu(dragonBall);
				    		setCanvasScreen(menu);
			            }
			        });
			        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
			            }
			        });
			        break;
			    case DIALOG_NETWORK_ERROR:
			       	builder.setMessage("No internet access?");
			       	builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							 closeApp();
						}
					});
			       	break;
			    default:
			        break;
			    }
	    }
	    return builder.create();
	}


}
