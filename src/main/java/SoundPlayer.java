import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {
	/**
	 * Turns sound on and off. Nothing is played while this is false.
	 */

	static boolean soundEnabled = true;

	private Player player;

	/**
	 * -1 means no track is loaded, so the first play always loads one.
	 */
	int currentTrack = -1;

	public boolean finished = false;

	public SoundPlayer() {
	}

	/**
	 * <p>
	 * This method will create the sound file given the resource path and type.
	 * </p>
	 * 
	 * @param location
	 *            <p>
	 *            the location of the resource.
	 *            </p>
	 * @param type
	 *            <p>
	 *            the format type.
	 *            </p>
	 * @param index
	 *            <p>
	 *            the index of the track.
	 *            </p>
	 */
	public final void loadPlayer(String location, String type, int index) {
		try {
			player =
				Manager.createPlayer(getClass().getResourceAsStream(location), type);
			player.realize();
			player.prefetch();

		} catch (Exception e) {
			System.out.println(e);
		}
	}

	/**
	 * <p>
	 * This method will load the audio file, loop, and play the sound.
	 * </p>
	 * <p>
	 * location the location of the audio.
	 * </p>
	 * <p>
	 * type the format type.
	 * </p>
	 * <p>
	 * index the index of the track.
	 * </p>
	 */
	public final void play(String location, String type, int index) {
		try {
			if (soundEnabled) {
				finished = false;

				// A closed player cannot be restarted. Only an open player of the same track is
				// reused.
				if (index == currentTrack && player.getState() != Player.CLOSED) {
					player.stop();
					// A loop count of -1 repeats the track without end.
					player.setLoopCount(-1);
					player.prefetch();
					player.start();
				} else {
					closePlayer();
					loadPlayer(location, type, index);
					// The loop count must be set before start, because a started player rejects
					// it.
					player.setLoopCount(-1);
					player.start();
					// This is set only after start succeeds, so a failed load is retried on the
					// next call.
					currentTrack = index;
				}
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Close the player
	 */
	public final void closePlayer() {
		try {
			// Before the first load the player is null. The exception is ignored.
			player.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Plays a track.
	 */
	public final void playTrack(int trackNum) {
		// Only track 0 is mapped. Other numbers play nothing.
		switch (trackNum) {

			case 0 :
				play("/sound/bgm.mid", "audio/midi", 0);
				break;

		}

	}

}
