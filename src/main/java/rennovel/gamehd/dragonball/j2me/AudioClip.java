package rennovel.gamehd.dragonball.j2me;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A sound from res/raw on a MediaPlayer. When the player cannot be made (MediaPlayer.create
 * returns null) the clip stays silent and its methods do nothing.
 */
public class AudioClip {

	MediaPlayer player;

	public AudioClip(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
	}

	/** Plays once from the current position. */
	public void play() {
		if (player != null) {
			player.setLooping(false);
			player.start();
		}
	}

	/** Plays over and over until stopped. */
	public void loop() {
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
	}

	/** Pauses and rewinds, so the clip can be played again (MediaPlayer.stop would need prepare). */
	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
			player.seekTo(0);
		}
	}
}
