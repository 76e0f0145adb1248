/*
 * Stops the game loop and drives GameScene objects directly, building levels with configure and
 * loadLevel and calling private methods through Phone's reflection helpers. Each test covers one
 * rule of a level: stage advance and bonus scheduling, saving on completion, the bonus amount, the
 * distance counter, level ends and lives, and collisions with pickups, enemies and the moving
 * platform. Scene switches that a level asks for are read from GameScreen3's pending-switch fields
 * and cleared as they are read, so each check sees only its own request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameSceneTest {

	/**
	 * With the loop stopped, only the test's own calls change the scenes, so the values read are
	 * the ones those calls produced.
	 */
	@BeforeClass
	public static void frozen() throws Exception {
		freeze();
	}

	/**
	 * Clears any pending scene request and turns pickups back on before each test, so requested()
	 * and the collision checks start from a known state.
	 */
	@Before
	public void noRequest() throws Exception {
		set(screen, "switchPending", Boolean.FALSE);
		GameResources.pickupsOff = false;
	}

	/**
	 * Builds a level without showing it. Only the tick and the bonus flag vary; with the other
	 * arguments fixed, the tests expect 3 lives, speedMultiplier 1 and difficulty 2.
	 */
	private static GameScene level(int tick, boolean bonus) {
		GameScene scene = new GameScene();
		scene.configure(tick, 1, 0, 3, 0, 0, 1, 2, bonus);
		scene.loadLevel();
		return scene;
	}

	private static PlayerSprite player(GameScene scene) throws Exception {
		return (PlayerSprite) get(scene, "player");
	}

	/** Scrolls the view to the map x and lays the sprites out in it. */
	private static void view(GameScene scene, int x) throws Exception {
		set(scene, "scrollX", Integer.valueOf(x - 60));
		// Scrolling to x less 60 puts x 60 units into the view, and alignSprites then places the
		// sprites for that scroll before collisions are checked.
		call(scene, "alignSprites");
	}

	/**
	 * Returns the first object whose int field equals the value; if none matches, the test fails
	 * with the field name and the value.
	 */
	private static Object first(Object[] objects, String field, int value) throws Exception {
		for (int i = 0; i < objects.length; i++) {
			if (((Integer) get(objects[i], field)).intValue() == value) {
				return objects[i];
			}
		}
		throw new AssertionError(field + " " + value);
	}

	/** The scene that the level asked GameScreen3 for, or -1. */
	private static int requested() throws Exception {
		if (!((Boolean) get(screen, "switchPending")).booleanValue()) {
			return -1;
		}
		set(screen, "switchPending", Boolean.FALSE);
		// Clears the flag so that the next call reports only a new request, and encodes the
		// request as scene times 10 plus mode. For example, 13 is scene 1 mode 3 and 12 is scene 1
		// mode 2.
		return ((Integer) get(screen, "targetSceneId")).intValue() * 10 + ((Integer) get(screen, "targetParamA")).intValue();
	}

	/**
	 * Advances 30 times from tick 1 and records stage, subStage and levelIndex after each advance,
	 * so the wrap points can be checked afterwards.
	 */
	@Test
	public void advanceStageRunsNineStagesASubStageAndSchedulesABonusEveryThirdLevel() throws Exception {
		GameScene scene = level(1, false);
		int[][] expected = new int[30][];
		for (int i = 0; i < 30; i++) {
			// Without this reset, the bonus scheduled after level 3 would stop every later
			// advance.
			scene.bonusLevel = false;
			scene.advanceStage();
			expected[i] = new int[] { scene.stage, scene.subStage, scene.levelIndex };
			assertEquals(i + 2, scene.tick);
			// Levels 3, 6, 9 and so on schedule a bonus; for i of 2, (i + 1) % 3 is 0.
			assertEquals("level " + (i + 1), (i + 1) % 3 == 0, scene.bonusLevel);
		}
		// Worked trace: after the 8th advance the stage is 9, and the 9th wraps it to stage 1 with
		// subStage 1 and levelIndex 1. The 18th gives subStage 2, and from the 27th advance the
		// stage stays at 10, still with subStage 2 at the 30th.
		assertEquals(9, expected[7][0]);
		assertEquals(1, expected[8][0]);
		assertEquals(1, expected[8][1]);
		assertEquals(1, expected[8][2]);
		assertEquals(1, expected[17][0]);
		assertEquals(2, expected[17][1]);
		assertEquals(9, expected[25][0]);
		assertEquals(10, expected[26][0]);
		assertEquals(10, expected[29][0]);
		assertEquals(2, expected[29][1]);
		// Thirty advances raise speedMultiplier from 1 and difficulty from 2 by 10 each.
		assertEquals(1 + 10, scene.speedMultiplier);
		assertEquals(2 + 10, scene.difficulty);

		// The 30th level leaves bonusLevel set, since 30 is a multiple of 3, so one more advance
		// must keep the tick.
		int tick = scene.tick;
		scene.advanceStage();
		assertEquals("a bonus level does not advance", tick, scene.tick);
	}

	@Test
	public void aCompletedLevelIsSavedAndComesBackFromTheRecordStore() throws Exception {
		GameScene scene = level(1, false);
		scene.score = 250;
		scene.advanceStage();
		assertFalse(GameResources.isFirstRun());
		set(GameResources.class, "score", Integer.valueOf(0));
		GameScene saved = new GameScene();
		GameResources.copyStateTo(saved);
		assertEquals(2, saved.tick);
		assertEquals(2, saved.stage);
		assertEquals(3, saved.livesLeft);
		assertEquals(250, saved.score);
		assertEquals(1, saved.speedMultiplier);
		assertEquals(2, saved.difficulty);
	}

	@Test
	public void bonusIsTheMaximumLessTheDistancePenaltyCappedAtTheMaximum() throws Exception {
		GameScene scene = level(1, false);
		scene.score = 500;
		scene.distance = 30;
		call(scene, "applyBonus");
		assertEquals(100, scene.maxBonus);
		assertEquals(60, scene.bonusAmount);
		assertEquals(500, scene.previousScore);
		assertEquals(540, scene.score);
		scene.distance = 60;
		call(scene, "applyBonus");
		assertEquals(100, scene.bonusAmount);
		assertEquals(540, scene.score);
	}

	@Test
	public void distanceCountsUpInALevelAndDownInABonusLevel() throws Exception {
		GameScene scene = level(1, false);
		// In a normal level the counter rises by one only on the 15th call, so 14 calls leave it
		// at 0.
		for (int i = 0; i < 14; i++) {
			call(scene, "updateDistance");
		}
		assertEquals(0, scene.distance);
		call(scene, "updateDistance");
		assertEquals(1, scene.distance);
		GameScene bonus = level(4, true);
		// A bonus level starts at 59 and counts down, one step per 15 calls, so 30 calls give 57.
		assertEquals(59, bonus.distance);
		for (int i = 0; i < 30; i++) {
			call(bonus, "updateDistance");
		}
		assertEquals(57, bonus.distance);
	}

	@Test
	public void levelEndsCostALifeOnlyInNormalLevels() throws Exception {
		GameScene scene = level(1, false);
		// A fresh level with neither sprite finished requests nothing.
		call(scene, "checkLevelEnd");
		assertEquals(-1, requested());
		// The partner finishing without the player ends the level as a loss: scene 1 mode 3, with
		// one life gone.
		player(scene).finished = false;
		((PlayerSprite) get(scene, "partner")).finished = true;
		call(scene, "checkLevelEnd");
		assertEquals(13, requested());
		assertEquals(2, scene.livesLeft);

		scene = level(2, false);
		// With one life left, a distance of 999 ends the level in game over (scene 1 mode 2). The
		// score enters the high-score table's top slot, and isFirstRun reports true again.
		scene.livesLeft = 1;
		scene.score = 4321;
		scene.distance = 999;
		call(scene, "checkLevelEnd");
		assertEquals("game over", 12, requested());
		assertEquals(4321, GameResources.getHighScores()[4]);
		assertTrue(GameResources.isFirstRun());

		// A bonus level ends with no life lost once both targets are killed, once hitFlag is set
		// or once its distance reaches 0; otherwise it requests nothing.
		GameScene bonus = level(4, true);
		call(bonus, "checkLevelEnd");
		assertEquals("two targets left", -1, requested());
		bonus.enemiesKilled = 2;
		call(bonus, "checkLevelEnd");
		assertEquals(13, requested());
		bonus.enemiesKilled = 0;
		set(bonus, "hitFlag", Boolean.TRUE);
		call(bonus, "checkLevelEnd");
		assertEquals(13, requested());
		set(bonus, "hitFlag", Boolean.FALSE);
		bonus.distance = 0;
		call(bonus, "checkLevelEnd");
		assertEquals(13, requested());
		assertEquals(3, bonus.livesLeft);
	}

	@Test
	public void pickupsCountOnceOnThePlayersLaneAndNotWhilePickupsAreOff() throws Exception {
		GameScene scene = level(1, false);
		PlayerSprite player = player(scene);
		Actor peel = (Actor) first((Object[]) get(scene, "pickups"), "type", 0);
		Actor hopper = (Actor) first((Object[]) get(scene, "pickups"), "type", 3);
		// Matching the frame to the pickup's extent puts the player on its lane, and posX 8
		// further makes the two overlap.
		player.frame = peel.extent;
		player.posX = peel.posX + 8;
		player.posY = peel.posY;
		view(scene, peel.posX);
		GameResources.pickupsOff = true;
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertTrue(peel.active);
		GameResources.pickupsOff = false;
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertEquals(2, player.inputFlags);
		assertFalse(peel.active);
		assertFalse(peel.visible);
		assertTrue((Boolean) get(scene, "hitFlag"));
		// The input flag lasts a single check: the next call, with the pickup gone, clears it to
		// 0.
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertEquals(0, player.inputFlags);

		hopper.posX = player.posX;
		hopper.posY = peel.posY;
		// An extent one above the player's frame is another lane, so the hopper is left alone
		// until the extent matches.
		hopper.extent = player.frame + 1;
		view(scene, peel.posX);
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertTrue("a pickup on another lane", hopper.active);
		hopper.extent = player.frame;
		call(scene, "checkCollisions", Integer.valueOf(0));
		// A type-3 pickup sets input flag 4, where a type-0 one set 2.
		assertEquals(4, player.inputFlags);
	}

	@Test
	public void enemiesScoreBounceOrOpenAMessage() throws Exception {
		GameScene scene = level(1, false);
		PlayerSprite player = player(scene);
		Obstacle[] enemies = (Obstacle[]) get(scene, "enemies");

		Obstacle star = (Obstacle) first(enemies, "kind", 2);
		player.posX = star.posX + 6;
		player.posY = star.baseY;
		view(scene, star.posX);
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertEquals(10, scene.score);
		assertEquals(10, scene.bonusPoints);
		assertEquals(1, scene.enemiesKilled);
		assertFalse(star.enabled);
		// A disabled enemy scores nothing when checked again.
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertEquals(10, scene.score);

		Obstacle trampoline = (Obstacle) first(enemies, "kind", 0);
		player.posX = trampoline.posX + 8;
		player.posY = trampoline.baseY - 10;
		view(scene, trampoline.posX);
		assertFalse(scene.reversed);
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertTrue(player.attacking);
		assertTrue(trampoline.attacking);
		assertEquals(2, player.transform);
		// The bounce centres the player on the obstacle: its posX plus half the sprite's width.
		assertEquals(trampoline.posX + trampoline.currentSprite.getWidth() / 2, player.posX);
		assertTrue("the first level's platform starts", scene.reversed);

		Obstacle sign = (Obstacle) first(enemies, "kind", 4);
		// The bounce state is cleared so that it does not affect the sign check.
		player.attacking = false;
		player.posX = sign.posX + 6;
		player.posY = sign.baseY - 20;
		view(scene, sign.posX);
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertEquals(5, get(scene, "phase"));
		assertFalse(sign.enabled);
	}

	@Test
	public void thePlatformIsBoardedWithDownRidesToTheNextLaneAndIsLeftSideways() throws Exception {
		GameScene scene = level(2, false);
		PlayerSprite player = player(scene);
		Obstacle platform = (Obstacle) get(scene, "platform");
		assertEquals(0, platform.lane);
		player.posX = platform.posX + 12;
		player.posY = player.getGroundY();
		view(scene, platform.posX);
		call(scene, "checkCollisions", Integer.valueOf(0));
		assertFalse(player.locked);
		call(scene, "checkCollisions", Integer.valueOf(0x40));
		assertTrue(player.locked);
		assertEquals(platform.posX + platform.currentSprite.getWidth() / 2, player.posX);
		// Once boarded, the player is centred on the platform with its bottom 9 below the
		// platform's baseY.
		assertEquals(platform.baseY - player.currentSprite.getHeight() + 9, player.posY);

		// 25 moves are expected to leave the platform waiting in state 0; the loop that follows
		// then runs frames until the ride starts, giving up after 100.
		for (int i = 0; i < 25; i++) {
			call(scene, "movePlatform");
		}
		assertEquals(0, platform.state);
		int frames = 0;
		while (platform.state == 0 && frames++ < 100) {
			call(scene, "movePlatform");
			platform.advanceFrame(0);
		}
		assertEquals(1, platform.lane);
		assertEquals(1, player.frame);
		// In lane 1 the platform's bottom rests at 180, which is 240 less 60, and the player's
		// frame follows the new lane.
		assertEquals(240 - 60, platform.baseY + platform.currentSprite.getHeight());

		view(scene, platform.posX);
		call(scene, "checkCollisions", Integer.valueOf(0x8000000));
		assertFalse(player.locked);
		// Stepping off sideways puts the player's bottom 7 above that line of 180.
		assertEquals(240 - 60 - player.currentSprite.getHeight() - 7, player.posY);
	}
}
