package unnamed;

import static org.junit.Assert.fail;

import com.ixrodex.j2me.MIDletController;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator's headless host with the key stand-in of stubs/device, presses
 * keys between frames and reads the game's own state. One MIDlet a JVM: Surefire forks one a class.
 */
public final class Phone {

	public static final int SOFT_LEFT = -1;
	public static final int SOFT_RIGHT = -4;
	public static final int UP = -59;
	public static final int DOWN = -60;
	public static final int LEFT = -61;
	public static final int RIGHT = -62;
	public static final int FIRE = -26;
	public static final int FRAME = 120;

	public static GameScreen3 screen;

	private Phone() {
	}

	public static GameScreen3 start() throws Exception {
		if (screen == null) {
			final String[] args = { "--appclassloader", "system", "--rms", "memory", "--device",
					"org/microemu/device/default/phone132.xml", "--propertiesjad", System.getProperty("jad"),
					MIDletController.class.getName() };
			new Thread(() -> Headless.main(args)).start();
			waitFor(() -> MIDletController.getInstance() != null && MIDletController.getInstance().gameScreen != null
					&& ((Boolean) get(MIDletController.getInstance(), "running")).booleanValue(), 20000);
			screen = MIDletController.getInstance().gameScreen;
		}
		return screen;
	}

	/** Starts the MIDlet, answers the sound question with its first option and leaves the intro. */
	public static GameScreen3 toMainMenu() throws Exception {
		start();
		awaitMenu(2);
		key(SOFT_RIGHT);
		awaitScene(0, 1);
		key(Integer.valueOf('5').intValue());
		awaitMenu(0);
		return screen;
	}

	/** Plays: Play on the main menu of a new phone, the tutorial skipped, the first level loaded. */
	public static GameScene newGame() throws Exception {
		toMainMenu();
		choose(0);
		awaitScene(0, 19);
		key(SOFT_LEFT);
		return awaitLevel();
	}

	/** A new game's first level with its first message closed, in play. */
	public static GameScene playFirstLevel() throws Exception {
		GameScene level = newGame();
		awaitPhase(5);
		key(FIRE);
		awaitPhase(1);
		return level;
	}

	public static GameScene awaitLevel() throws Exception {
		awaitScene(1, 0);
		waitFor(() -> level() != null, 5000);
		return level();
	}

	/** Waits for the level's phase: 0 intro, 1 play, 5 a message. */
	public static void awaitPhase(final int phase) throws Exception {
		waitFor(() -> ((Integer) get(level(), "phase")).intValue() == phase, 15000);
	}

	/** On the first level: walks left, closing each message, until the partner is caught. */
	public static void catchPartner() throws Exception {
		awaitPhase(5);
		long end = System.currentTimeMillis() + 60000;
		while ((sceneId() != 1 || mode() != 1) && System.currentTimeMillis() < end) {
			if (level() != null && ((Integer) get(level(), "phase")).intValue() == 5) {
				release(LEFT);
				key(FIRE);
			} else {
				hold(LEFT);
				frames(1);
			}
		}
		release(LEFT);
		awaitScene(1, 1);
	}

	/** Stops the game loop, so that a test drives the game's objects alone. */
	public static void freeze() throws Exception {
		start();
		set(MIDletController.getInstance(), "running", Boolean.FALSE);
		frames(3);
	}

	/** Moves the cursor of the open menu down to the given row and confirms it. */
	public static void choose(int row) throws Exception {
		for (int i = 0; i < row; i++) {
			key(DOWN);
		}
		key(SOFT_RIGHT);
	}

	/** Presses and releases a key the way the host does, on the display's event thread. */
	public static void key(final int code) throws Exception {
		hold(code);
		Thread.sleep(2 * FRAME);
		release(code);
		Thread.sleep(FRAME + 30);
	}

	public static void hold(final int code) {
		MIDletController.display.callSerially(() -> screen.keyPressed(code));
	}

	public static void release(final int code) {
		MIDletController.display.callSerially(() -> screen.keyReleased(code));
	}

	/** Types digits, '*' and '#' as their key codes. */
	public static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++) {
			key(keys.charAt(i));
		}
	}

	public static void frames(int count) throws InterruptedException {
		Thread.sleep(count * FRAME);
	}

	/** Asks GameScreen3 for a screen of scene 0 and waits until it shows. */
	public static void show(int mode, int code) throws Exception {
		screen.switchTo(0, mode, code);
		awaitScene(0, mode);
	}

	/** Waits until GameScreen3 shows the scene with the given mode and no switch is pending. */
	public static void awaitScene(final int scene, final int mode) throws Exception {
		waitFor(() -> sceneId() == scene && mode() == mode && !((Boolean) get(screen, "switchPending")).booleanValue(),
				15000);
	}

	/** Waits until the menu shows the given menu. */
	public static void awaitMenu(final int menuId) throws Exception {
		waitFor(() -> menu() == menuId, 15000);
	}

	public static int sceneId() throws Exception {
		return ((Integer) get(screen, "currentSceneId")).intValue();
	}

	public static int mode() throws Exception {
		return ((Integer) get(screen, "sceneParamA")).intValue();
	}

	/** The open menu, or -1. */
	public static int menu() throws Exception {
		if (!((Boolean) get(screen, "menuOpen")).booleanValue()) {
			return -1;
		}
		return ((Integer) get(screen, "menu", "menuId")).intValue();
	}

	public static UiPainter painter(int scene) throws Exception {
		return (UiPainter) get(screen, "scenes", String.valueOf(scene));
	}

	/** The level that GameScreen2 runs. */
	public static GameScene level() throws Exception {
		return (GameScene) get(painter(1), "subScreen");
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void waitFor(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out in scene " + sceneId() + " mode " + mode() + " menu " + menu());
			}
			Thread.sleep(20);
		}
	}

	/** Reads a field, private or inherited, or an array element, along the given names. */
	public static Object get(Object target, String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			if (target.getClass().isArray()) {
				target = Array.get(target, Integer.parseInt(names[i]));
			} else {
				target = field(target, names[i]).get(target instanceof Class ? null : target);
			}
		}
		return target;
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target, name).set(target instanceof Class ? null : target, value);
	}

	/** Calls a method, private or not, by name. */
	public static Object call(Object target, String name, Object... args) throws Exception {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		Method[] methods = type.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
				methods[i].setAccessible(true);
				return methods[i].invoke(target instanceof Class ? null : target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static Field field(Object target, String name) throws NoSuchFieldException {
		Class type = target instanceof Class ? (Class) target : target.getClass();
		for (; type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
