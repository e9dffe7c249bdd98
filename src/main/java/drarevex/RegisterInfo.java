/*
 * Runs an in-game purchase and a registration check against a game server. buyItem shows a
 * progress dialog and makes sure a server connection and a polling task exist. It then opens the
 * device's SMS app with a message prefilled with the game id and Android ID, and sends a matching
 * request over DataTransfer. The inner IncommingMessage task is run over and over by
 * DataTransfer's thread pool: it reads the connection's inbound queue, joins reply pieces, and
 * ends in buySuccess or buyFail on the screen. handleResult frees the connection every time, so
 * the next connect() builds a new one.
 */
package drarevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import drarevex.connector.ContentPackage;
import drarevex.connector.DataPackage;
import drarevex.connector.DataTransfer;

import rennovel.gamehd.dragonball.DragonBall;
import rennovel.gamehd.dragonball.j2me.GameScreen;

import java.util.Vector;

import net.gate.android.game.GameAndroid2DActivity;

public final class RegisterInfo {

	private IncommingMessage incommingMessage;

	private final String GAME_ID = "DRGBALL";
	private final String GAME_NUMBER1 = "8733";
	private final String GAME_NUMBER2 = "8533";
	private String GAME_NUMBER = "8033";
	GameScreen screen;
	public int item;
	public boolean isRegister = false;
	private boolean isConnecting = false;
	private GameAndroid2DActivity mContext;

	public RegisterInfo(GameAndroid2DActivity pContext, GameScreen screen) {
		mContext = pContext;
		this.screen = screen;
	}

	private static String getPhoneAndroidIDInfo(Context pContext) {
		String str = Settings.Secure.getString(pContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return str;
	}

	/**
	 * screen and item are stored because the reply arrives later on the pool thread, where
	 * handleResult reads screen and showBuildInSMS reads item.
	 */
	public void buyItem(GameScreen screen, int item) {
		this.screen = screen;
		this.item = item;
		mContext.showAndroidProgress("", "Đang giao dịch...");
		if (connect()) {
			showBuildInSMS(mContext);
			makeRequestConnect();
		} else {
			mContext.dismissAndroidProgress();
			handleResult("network");
		}
	}

	private void makeRequestConnect() {
		String android_id = getPhoneAndroidIDInfo(mContext);
		DataTransfer.getInstance().requestData(
				"01RQ" + "##" + GAME_ID + android_id, true);
	}

	/**
	 * isConnecting stays true until a complete appID 1 reply arrives, and that reply sets
	 * isRegister when its text is "1".
	 */
	public boolean checkConnection() {
		boolean isSuccess = true;
		if (connect()) {
			isConnecting = true;
			makeRequestConnect();
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

	public void closeRegister() {
		DataTransfer.freeInstance();
		incommingMessage = null;
	}

	public boolean isConnectting() {
		return isConnecting;
	}

	/**
	 * Only the exact text "1" counts as success, so "0" from a timeout and "network" both reach
	 * buyFail. Freeing DataTransfer and dropping incommingMessage makes the next connect() create
	 * both again.
	 */
	private void handleResult(String message) {
		System.out.println("RegisterInfo : Handling message : " + message);
		DataTransfer.freeInstance();
		incommingMessage = null;
		mContext.dismissAndroidProgress();
		if (screen != null) {
			if (message.equals("1")) {
				screen.buySuccess();
			} else {
				screen.buyFail();
				DataTransfer.freeInstance();
			}
		}
	}

	private void showBuildInSMS(Activity mActivity) {
		// Item 1 selects the first number and any other item the second.
		if (item == 1) {
			GAME_NUMBER = GAME_NUMBER1;
		} else {
			GAME_NUMBER = GAME_NUMBER2;
		}
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
				GAME_NUMBER, null));
		String android_id = getPhoneAndroidIDInfo(mContext);
		sendIntent.putExtra("sms_body", "AG " + GAME_ID + android_id);
		mActivity.startActivity(sendIntent);
	}

	/**
	 * getInstance returns null when no master answers or the existing link has dropped, and the
	 * old task is then forgotten. Otherwise each connection gets one task. A later call only
	 * restarts that task's counter.
	 */
	private boolean connect() {
		if (DataTransfer.getInstance() == null) {
			incommingMessage = null;
			return false;
		}
		if (incommingMessage == null) {
			incommingMessage = new IncommingMessage(DataTransfer.getInstance()
					.getOutQueue());
			DataTransfer.getInstance().putTask(incommingMessage);
		} else {
			// a new request waits its own 4000 polls
			incommingMessage.timeCounter = 0;
		}
		return true;
	}

	/**
	 * A reply reader that the pool runs once per turn, so its state lives in its fields between
	 * calls.
	 */
	private class IncommingMessage implements Runnable {
		private final Vector _inQueue;
		private DataPackage lotoP = null;
		StringBuffer mMessage = new StringBuffer();
		int timeCounter = 0;

		public IncommingMessage(Vector inQueue) {
			_inQueue = inQueue;
		}

		// Polled repeatedly by the thread pool; gives up with "0" after 4000 polls
		public void run() {
			try {
				Thread.sleep(10);
				// Each poll sleeps 10 ms first, so 4000 polls wait at least 40 seconds, plus
				// whatever time the pool spends on other tasks.
				if (timeCounter < 4000) {
					timeCounter++;
					if (_inQueue.size() > 0) {
						lotoP = (DataPackage) _inQueue.elementAt(0);
						_inQueue.removeElementAt(0);
						// Only type 2 packages are read, as ContentPackage. Packages of any other
						// type are taken off the queue and dropped.
						switch (lotoP.type) {
						case 2:
							ContentPackage cp = (ContentPackage) lotoP;
							System.out
									.println("RegisterInfo : data server: "
											+ cp.appID + "__" + cp.data + "__"
											+ cp.segment);
							// appID 1 carries the registration answer and appID 2 the purchase
							// answer. Pieces are appended until segment -1 marks the last one, and
							// then the buffer is cleared for the next reply.
							switch (cp.appID) {
							case 1:
								mMessage.append(cp.data);
								if (cp.segment == -1) {
									isConnecting = false;
									if (mMessage.toString().equals("1")) {
										isRegister = true;
										// When DragonBall.isFirst is false, the connection is
										// closed after the first successful registration and the
										// flag is set, so this happens once per run.
										if (!DragonBall.isFirst) {
											closeRegister();
											DragonBall.isFirst = true;
										}
									}
									mMessage.delete(0, mMessage.length());
								}
								break;
							case 2:
								mMessage.append(cp.data);
								if (cp.segment == -1) {
									isConnecting = false;
									String message = mMessage.toString();
									handleResult(message);
									mMessage.delete(0, mMessage.length());
								}
								break;

							default:
								break;
							}

							break;
						}
					}
				} else {
					// On timeout "0" is reported, and handleResult turns it into buyFail.
					timeCounter = 0;
					handleResult("0");
				}
			} catch (InterruptedException ex) {
			} catch (NullPointerException e) {
			}
		}

	}

}
