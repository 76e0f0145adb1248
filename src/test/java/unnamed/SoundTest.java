/*
 * Starts the game and answers the sound question with option 1, which turns music on. It then
 * checks that main-menu option 3 turns the music off, closes the playing track and relabels option
 * 1, and that SOFT_RIGHT turns the music back on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.ixrodex.j2me.MIDletController;

import javax.microedition.media.Player;

import org.junit.Test;

public class SoundTest {

	@Test
	public void mainMenuOptionTurnsMusicOffAndOnAndStopsTheTrack() throws Exception {
		start();
		awaitMenu(2);
		choose(1);
		awaitScene(0, 1);
		assertTrue("the second option turns the music on", GameScene.isMusicOn());
		key(FIRE);
		awaitMenu(0);
		GameResources sound = MIDletController.getResources();
		// Menu music plays as track 2; the wait gives it up to 2 seconds to start before its
		// Player is taken.
		waitFor(() -> ((Integer) get(sound, "currentTrack")).intValue() == 2, 2000);
		Player track = (Player) get(sound, "players", "2");

		choose(3);
		assertFalse(GameScene.isMusicOn());
		// While the music is off, option 1's label joins strings 10 and 12; after it is turned
		// back on, the label joins 10 and 11.
		assertEquals(GameResources.strings[10] + " " + GameResources.strings[12], get(MenuScreen.class, "optionLabels", "1"));
		assertEquals(-1, ((Integer) get(sound, "currentTrack")).intValue());
		assertEquals(Player.CLOSED, track.getState());

		key(SOFT_RIGHT);
		assertTrue(GameScene.isMusicOn());
		assertEquals(GameResources.strings[10] + " " + GameResources.strings[11], get(MenuScreen.class, "optionLabels", "1"));
	}
}
