/*
 * Exercises PlayerSprite's per-tick movement with fixed lane floors and a frozen clock, driving it
 * through showCurrentState for the player and move for the partner. It checks the jump arc and
 * landing, the trampoline bounce up one lane, and the partner's lane changes and turns. It also
 * checks that leaving the top lane at either edge marks the sprite finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerSpriteTest {

	/**
	 * Floor heights per lane, given to frameOffsets. The trampoline test expects lane 1 to stand
	 * 60 above the bottom of the 240 passed to the constructor.
	 */
	private static final int[] FLOORS = { 0, 60, 120, 180 };

	@BeforeClass
	public static void frozen() throws Exception {
		freeze();
	}

	/**
	 * frameOffsets is set before getGroundY is read, because the ground the sprite is placed on is
	 * expected to follow these floors, so each test starts standing on its lane.
	 */
	private static PlayerSprite sprite(int type, int x) {
		PlayerSprite sprite = new PlayerSprite(type, 480, 240, x, 233);
		sprite.frameOffsets = FLOORS;
		sprite.posY = sprite.getGroundY();
		return sprite;
	}

	@Test
	public void aJumpRisesFallsAndLandsOnTheFloor() {
		PlayerSprite player = sprite(1, 200);
		int ground = player.getGroundY();
		// State 2 starts a jump: the test expects animation index 3 and a first rise of 9 pixels.
		player.showCurrentState(2);
		assertEquals(3, player.currentIndex);
		assertTrue(player.isAirborne());
		assertEquals(ground - 9, player.posY);
		// A second jump request while airborne starts nothing new, so the sprite keeps rising by
		// 7, to ground - 16.
		player.showCurrentState(2);
		assertEquals("no jump from the air", ground - 9 - 7, player.posY);
		int top = player.posY;
		int ticks = 2;
		// ticks already counts the two jump ticks and caps the loop at 30, so a sprite that never
		// lands fails the assertions instead of looping forever.
		while (player.isAirborne() && ticks++ < 30) {
			player.showCurrentState(0);
			top = Math.min(top, player.posY);
			if (player.currentIndex == 3) {
				assertTrue(player.spriteLimit <= 1);
			}
		}
		// The peak is 25 above the ground: the first two rises of 9 and 7, plus the rest of the
		// ascent.
		assertEquals(ground - 25, top);
		assertEquals(0, player.currentIndex);
		assertEquals(ground, player.posY);
		// ticks ends equal to the number of showCurrentState calls, because the short-circuit
		// skips the increment on the exit check. The expected x allows 5 pixels of leftward travel
		// on all of those calls but one.
		assertEquals("the leap goes the way it faces", 200 - 5 * (ticks - 1), player.posX);
	}

	@Test
	public void aTrampolineBouncesThePlayerUpOneLane() {
		PlayerSprite player = sprite(1, 200);
		// Setting attacking runs the trampoline bounce. The loop, capped at 100 ticks, waits for
		// the flag to clear, when the sprite should already be on lane 1.
		player.attacking = true;
		int ticks = 0;
		while (player.attacking && ticks++ < 100) {
			player.showCurrentState(0);
		}
		assertFalse(player.attacking);
		assertEquals(1, player.frame);
		while (player.isAirborne() && ticks++ < 200) {
			player.showCurrentState(0);
		}
		assertEquals(player.getGroundY(), player.posY);
		// The landing y is 240 minus lane 1's floor of 60, minus the sprite's height, minus a
		// further 7.
		assertEquals(240 - 60 - player.currentSprite.getHeight() - 7, player.posY);
	}

	@Test
	public void thePartnerClimbsAtTheEdgesTurnsFromThePlayerAndEscapesFromTheTop() {
		PlayerSprite partner = sprite(2, 100);
		// The partner walks in mode 4 until it changes lane and frame leaves 0; the assertion then
		// expects mode 32, the opposite direction.
		partner.mode = 4;
		partner.baseSpeed = 2;
		partner.turnFrame = 3;
		while (partner.frame == 0) {
			partner.move(0);
		}
		assertEquals(1, partner.frame);
		assertEquals("it walks back the other way", 32, partner.mode);

		// With turnFrame 1 and a target 50 pixels to its right on the same lane, one move switches
		// the partner back to mode 4.
		partner.turnFrame = 1;
		partner.targetX = partner.posX + 50;
		partner.move(0);
		assertEquals("it turns away from the player on its lane", 4, partner.mode);
		partner.turnFrame = 3;
		while (partner.frame == 1) {
			partner.move(0);
		}
		assertEquals(0, partner.frame);


		// A climber on lane 3 in mode 32, starting at x 470 near the 480 given to the constructor,
		// must be flagged finished within 20 moves.
		PlayerSprite climber = sprite(2, 470);
		climber.frame = 3;
		climber.mode = 32;
		climber.baseSpeed = 2;
		for (int i = 0; i < 20 && !climber.finished; i++) {
			climber.move(0);
		}
		assertTrue("past the right edge of the top lane", climber.finished);
	}

	@Test
	public void pastTheLeftEdgeTheFirstLaneStartsAgainAndTheTopLaneIsLeft() throws Exception {
		PlayerSprite partner = sprite(2, 10);
		set(partner, "facingRight", Boolean.FALSE);
		partner.mode = 4;
		partner.baseSpeed = 2;
		partner.turnFrame = 3;
		for (int i = 0; i < 20; i++) {
			partner.move(0);
		}
		assertEquals(0, partner.frame);
		assertEquals("back at the start, standing", 0, partner.mode);

		// On lane 3 the same left edge ends the run instead: finished is set and frame stays 3.
		PlayerSprite climber = sprite(2, 10);
		climber.frame = 3;
		climber.mode = 4;
		climber.baseSpeed = 2;
		for (int i = 0; i < 20 && !climber.finished; i++) {
			climber.move(0);
		}
		assertTrue("past the left edge of the top lane", climber.finished);
		assertEquals(3, climber.frame);
	}
}
