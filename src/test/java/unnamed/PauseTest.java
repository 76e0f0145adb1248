/*
 * Checks pause menu 1 on the first level: resume, a submenu where the music setting is changed and
 * confirmed through menu 4, and quit, which leaves no level behind. Calling the MIDlet's pauseApp
 * on the event thread is expected to open the same menu. It also stops the current track, setting
 * it to -1, and adds to totalPlayTime.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import com.ixrodex.j2me.MIDletController;

import org.junit.Test;

public class PauseTest {

	@Test
	public void pauseMenuAndTheHostsPause() throws Exception {
		playFirstLevel();
		key(SOFT_RIGHT);
		awaitMenu(1);
		assertTrue(GameScene.paused);
		choose(0);
		assertEquals(-1, menu());
		assertFalse(GameScene.paused);

		key(SOFT_RIGHT);
		awaitMenu(1);
		choose(1);
		assertTrue(GameScene.isMusicOn());
		key(DOWN);
		key(SOFT_RIGHT);
		awaitMenu(4);
		choose(0);
		awaitMenu(1);
		choose(0);
		waitFor(() -> !GameScene.paused, 2000);

		GameResources sound = MIDletController.getResources();
		long played = ((Long) get(GameResources.class, "totalPlayTime")).longValue();
		frames(2);
		MIDletController.display.callSerially(() -> MIDletController.getInstance().pauseApp());
		awaitMenu(1);
		assertTrue(GameScene.paused);
		assertEquals(-1, ((Integer) get(sound, "currentTrack")).intValue());
		assertTrue(((Long) get(GameResources.class, "totalPlayTime")).longValue() > played);

		choose(2);
		awaitMenu(4);
		choose(1);
		awaitScene(0, 2);
		awaitMenu(0);
		assertEquals(null, level());
	}
}
