/*
 * Runs the game's main canvas. It holds two scenes and a menu overlay, steps and paints whichever
 * scene is current, and turns key events into bitmasks that scenes read through getKeys. A scene
 * change takes two steps: requestScene or switchTo only records a target, and the next update
 * releases the old scene, records it in a two-slot history and opens the new one. goBack pops that
 * history. update and render are called every frame, and update clears the per-frame key bits at
 * its end; key sequences started with a star toggle debug overlays and flags in GameResources.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen3 extends GameCanvas
{
	/**
	 * Indexed by scene id; only ids 0 and 1 exist, which requestScene enforces.
	 */
	private UiPainter[] scenes;

	
	private UiPainter currentScene;
	private MenuScreen menu;
	
	
	/**
	 * Set by requestScene and consumed by the next update; while it is true, render draws a notice
	 * box.
	 */
	private boolean switchPending;
	/**
	 * Set by goBack after its switch request, so the coming switch does not push the scene being
	 * left onto the history.
	 */
	private boolean goingBack;
	private boolean unloadOnSwitch;
	
	private boolean menuOpen;

	
	
	
	
	private static final int DEBUG_OFF = 0;

	private static final int DEBUG_FPS = 1; // show fps

	private static final int DEBUG_FULL_INFO = 2;
	private static final int DEBUG_FULL_INFO_2 = 3; // show all

	private int debugMode;

	/**
	 * Collects the decimal key codes typed since the last star; while it is empty, ordinary keys
	 * are not recorded.
	 */
	private StringBuffer cheatBuffer;

	


	private StringBuffer debugText;
	public static final Font hudFont;
	private Graphics screenGraphics;

	
	private static final int ENTRY_SIZE = 3;
	
	private int currentSceneId;

	

	/**
	 * Index of the newest history entry, -1 before the first push.
	 */
	private int historyTop;


	/**
	 * Ring of two entries, each {sceneId, paramA, paramB}; a sceneId of -1 marks an empty slot.
	 */
	private int[][] history;

	
	
	private int targetSceneId;

	
	private int targetParamA;

	
	private int targetParamB;

	
	private int sceneParamA;

	
	private int sceneParamB;

	static {
		// Face 0, style 0 and size 8 are the MIDP system face, plain style and small size.
		hudFont = Font.getFont(0, 0, 8);
	}

	public GameScreen3() {
		super(false); // key events are still delivered to keyPressed/keyReleased
		debugMode = DEBUG_OFF;
		cheatBuffer = new StringBuffer();
		debugText = new StringBuffer();



		setFullScreenMode(true);
		try {
			GameResources.loadDefaultLanguage();
		}
		catch (IOException ex) {
			ex.printStackTrace();
			MIDletController.getInstance().quit();
			return;
		}
		
		this.menu = new MenuScreen();
		
		
		this.initScenes();
		this.switchPending = false;
		// -1 means no scene yet; the first switch pushes this as a history entry, which goBack
		// later reads as empty.
		this.currentSceneId = -1;
		this.closeMenu();
		
		this.screenGraphics = this.getGraphics();
		
	}

	private void initScenes() {
		
		this.history = new int[2][ENTRY_SIZE];
		this.historyTop = -1;
		
		int i = 0;
		while (i < 2) {
			this.history[i][0] = -1;
			
			++i;
		}
		
		this.scenes = new UiPainter[2];
		
		
		
		this.scenes[1] = new GameScreen2();
		
		this.scenes[0] = new GameScreen();
		
		
	}

	public final synchronized void update() {
		try {
			// A switch frame replaces the scene instead of updating it, so the new scene's first
			// update comes on the following call.
			if (this.switchPending) {

				this.cheatBuffer.setLength(0);
				

				
				
				// Input from the old scene is dropped so that a press which triggered the switch
				// does not act in the new one.
				this.pressedKeys = 0;
				this.clearTransientKeys();
				this.closeMenu();
				
				// Only a switch requested with unload set calls release() on the outgoing scene and
				// then collects garbage.
				if (this.currentScene != null && this.unloadOnSwitch) {
					this.currentScene.release();
					GameResources.collectGarbage();
				}
				
				if (!this.goingBack) {
					this.push(this.currentSceneId, this.sceneParamA, this.sceneParamB);
				}
				
				
				
				this.sceneParamA = this.targetParamA;
				this.sceneParamB = this.targetParamB;
				this.currentSceneId = this.targetSceneId;
				this.currentScene = this.scenes[this.currentSceneId];
				
				// The parameters are stored before open, so a later push of this scene records
				// them.
				this.currentScene.open(this.sceneParamA, this.sceneParamB);
				
				this.switchPending = false;
			}
			else { // if no switch requested
				this.currentScene.update();
				if (menuOpen) {
					this.menu.update();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// Runs even after an exception, so pressed bits last exactly one update and released keys
		// leave heldKeys.
		this.pressedKeys = 0;
		this.clearTransientKeys();
	}

	public final void render() {
		try {
			if (this.currentScene != null) {
				this.currentScene.paint(this.screenGraphics);
			}
			
			
			if (this.menuOpen) {
				this.menu.render(this.screenGraphics);
			}
			
			
			
			
			
			if (this.switchPending) {
				this.screenGraphics.setColor(0xEE2222);
				
				
				String str = GameResources.strings[3];
				
				int boxHeight = hudFont.getHeight() + 3 + 3;
				int boxWidth = hudFont.stringWidth(str) + 6 + 6;
				
				
				// Centres the box in a 132 by 176 area; with a font height of 12 the box is 18
				// high and its top is at (176 - 18) / 2 = 79.
				int boxY = (176 - boxHeight) / 2;
				this.screenGraphics.fillRect((132 - boxWidth) / 2, boxY, boxWidth, boxHeight);
				
				this.screenGraphics.setFont(hudFont);
				this.screenGraphics.setColor(0xDDEEEE);
				this.screenGraphics.drawString(str, 132 / 2, boxY + 3, Graphics.TOP | Graphics.HCENTER);
				
			}
			
			this.drawDebugOverlay(this.screenGraphics);
		}
		catch (Exception t) {
			t.printStackTrace();
		}
	}

	private void drawDebugOverlay(final Graphics g) {
		
		if (this.debugMode == DEBUG_OFF) {
			return;
		}
		
		// Text starts 20 pixels in from the clip origin, and each line moves down by the current
		// font height.
		int y = g.getClipY() + 20;
		
		g.setColor(255, 255, 0);
		
		if (this.debugMode == DEBUG_FPS) {
			this.debugText.setLength(0);
			this.debugText.append(MIDletController.getInstance().getFps());
		}
		else if (this.debugMode == DEBUG_FULL_INFO || this.debugMode == DEBUG_FULL_INFO_2) {
			
			this.debugText.setLength(0);
			this.debugText.append("DEBUG MODE");
			g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
			y += g.getFont().getHeight();
			
			this.debugText.setLength(0);
			this.debugText.append("FPS: ");
			this.debugText.append(MIDletController.getInstance().getFps());
			g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
			y += g.getFont().getHeight();
			
			this.debugText.setLength(0);
			this.debugText.append("Memory: ");
			this.debugText.append(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
			g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
			
			// Key details show only in the fullest mode and only once a key has been pressed.
			if (this.lastKeyCode == 0 || this.debugMode != DEBUG_FULL_INFO_2) {
				return;
			}
			
			y = g.getClipHeight() / 2 + g.getFont().getHeight();
			this.debugText.setLength(0);
			this.debugText.append("Key code: ");
			this.debugText.append(this.lastKeyCode);
			g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
			y += g.getFont().getHeight();
			
			this.debugText.setLength(0);
			this.debugText.append("Game action: ");
			this.debugText.append(this.getGameAction(this.lastKeyCode));
			g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
			y += g.getFont().getHeight();
			
			this.debugText.setLength(0);
			this.debugText.append("Key states: ");
			this.debugText.append(this.keyStates);
		}
		else {
			return;
		}
		
		// Draws the single line left in debugText: the fps value, or the key-state line.
		g.drawString(this.debugText.toString(), g.getClipX() + 20, y, Graphics.LEFT | Graphics.TOP);
	}
	
	

	/**
	 * Always asks for the old scene to be released.
	 */
	public final void switchTo(final int sceneId, final int paramA, final int paramB) {
		this.requestScene(sceneId, paramA, paramB, true);
	}

	/**
	 * Synchronized with update, so the target fields and flags are never seen half-written.
	 */
	public final synchronized void requestScene(final int sceneId, final int paramA, final int paramB, final boolean unload) {
		// The request is ignored when the scene is already shown with a screenId equal to paramA, or
		// when the id is outside 0..1.
		if ((this.currentScene != null && this.currentSceneId == sceneId && this.currentScene.screenId == paramA)
				|| sceneId < 0 || sceneId >= 2) {
			return;
		}
		this.targetSceneId = sceneId;
		this.targetParamA = paramA;
		this.targetParamB = paramB;
		this.switchPending = true;
		this.goingBack = false;
		this.unloadOnSwitch = unload;
	}

	public final void goBack() {
		final int[] entry = this.pop();
		// Entries whose first parameter is 25 are skipped by popping again, so they are never
		// returned to. An empty entry ends the popping.
		if (entry[1] == 25 && entry[0] != -1) {
			this.goBack();
			return;
		}
		if (entry[0] != -1) {
			this.switchTo(entry[0], entry[1], entry[2]);
		}
		// Must come after switchTo, which clears goingBack; when the popped entry is empty no
		// switch is pending and the flag has no effect.
		this.goingBack = true;
	}

	/**
	 * pressedKeys holds keys first pressed since the last update; heldKeys stays set until
	 * clearTransientKeys applies the key's release.
	 */
	private int pressedKeys;
	private int heldKeys;
	private int releasedKeys;
	private int lastKeyCode;
	private int keyStates;
	
	public final void keyPressed(final int keyCode) {
		this.lastKeyCode = keyCode;
		
		// Once a star has started a sequence, each key code, star included, is appended as decimal
		// digits.
		if (this.cheatBuffer.length() > 0) {
			this.cheatBuffer.append(keyCode);
		}
		if (keyCode == Canvas.KEY_STAR) {
			
			if (this.cheatBuffer.toString().equals("4251555542")) { // *377*
				this.debugMode = this.debugMode == DEBUG_FPS ? DEBUG_OFF : DEBUG_FPS;
				this.cheatBuffer.setLength(0);
				
			}
			else if (this.cheatBuffer.toString().equals("425155555642")) { // *3778*
				this.debugMode = this.debugMode == DEBUG_FULL_INFO_2 ? DEBUG_OFF : DEBUG_FULL_INFO_2;
				this.cheatBuffer.setLength(0);
				
			}
			else if (this.cheatBuffer.toString().equals("4252545142")) { // *463*
				GameResources.pickupsOff = !GameResources.pickupsOff;
				this.cheatBuffer.setLength(0);
				
			}
			else if (this.cheatBuffer.toString().equals("425652545142")) { // *8463*
				GameResources.distanceStopped = !GameResources.distanceStopped;
				this.cheatBuffer.setLength(0);
				
			}
			else if (this.cheatBuffer.toString().equals("425553545742")) { // *7569*
				GameResources.slowPartner = !GameResources.slowPartner;
				this.cheatBuffer.setLength(0);
				
			}
			else if (this.cheatBuffer.toString().equals("425254565442")) { // *4686*
				GameResources.skipLevel = true;
				this.cheatBuffer.setLength(0);
				
			}
			else {
				// An unmatched star starts a new sequence holding only its own code.
				this.cheatBuffer.setLength(0);
				this.cheatBuffer.append(Canvas.KEY_STAR);
			}
		}




		int keys = 0;
		
		
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			// Digits map to bits 15 to 24, so KEY_NUM5 (53) sets bit 53 - 48 + 15 = 20.
			keys |= 1 << keyCode - Canvas.KEY_NUM0 + 15;
			
			// Digits 2, 4, 6, 8 and 5 also set the bit of their game action.
			if ((keyCode % 2 == 0 && keyCode > Canvas.KEY_NUM0) || keyCode == Canvas.KEY_NUM5) {
				keys |= 1 << this.getGameAction(keyCode);
			}
			
			
			
			
		}
		else if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
			// Star (42) sets bit 10 and pound (35) sets bit 3.
			keys |= 1 << keyCode - 32;
			
			
			
			
		}
		else if (keyCode == -23) {
			// These three negative codes map to fixed bits 13, 14 and 12.
			keys |= 0x2000;
			
			
			
		}
		else if (keyCode == -1) {
			keys |= 0x4000;
			
			
			
		}
		else if (keyCode == -4) {
			keys |= 0x1000;
			
			
			
		}
		else {
			final int gameAction = this.getGameAction(keyCode);
			keys |= 1 << gameAction;
			
			if (gameAction >= 1 && gameAction <= 8) {
				// Game actions 1 to 8 also set one of bits 26 to 30: action 6 gives 26 + 3 = 29,
				// and action 1 gives 26.
				keys |= 1 << 26 + (gameAction >> 1);
				
			}
			
		}
		
		// OR-ing keeps earlier presses within the same frame.
		this.pressedKeys |= keys;
		this.heldKeys |= keys;
		
		
		
	}
	
	private void clearTransientKeys() {
		// Bits released this frame leave heldKeys only here, so a key pressed and released between
		// two updates is still seen as held for one update.
		this.heldKeys &= ~this.releasedKeys;
		this.releasedKeys = 0;
		
	}
	
	public final void keyReleased(final int keyCode) {
		
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			
			// Mirrors keyPressed's mapping so that the same bits get cleared.
			this.releasedKeys |= (1 << keyCode - Canvas.KEY_NUM0 + 15);
			
			
			if ((keyCode % 2 == 0 && keyCode >= Canvas.KEY_NUM0) || keyCode == Canvas.KEY_NUM5) {
				
				this.releasedKeys |= (1 << this.getGameAction(keyCode));
			}

		}
		else {
			if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND) {
				this.releasedKeys |= (1 << keyCode - 32);
				
				
			}
			else if (keyCode == -23) {
				this.releasedKeys |= 0x2000;
				
			}
			else if (keyCode == -1) {
				this.releasedKeys |= 0x4000;
				
				
			}
			else if (keyCode == -4) {
				this.releasedKeys |= 0x1000;
				
				
			}
			else {
				final int gameAction = this.getGameAction(keyCode);
				this.releasedKeys |= (1 << gameAction);
				
				if (gameAction >= 1 && gameAction <= 8) {
					this.releasedKeys |= (1 << 26 + (gameAction >> 1));
				}
				
				
			}
		}
		
		
	}
	
	public final void pauseScene() {
		this.currentScene.pause();
	}

	private void push(final int sceneId, final int paramA, final int paramB) {
		// Advances around the two slots (-1 to 0, 0 to 1, 1 to 0) and overwrites the oldest entry
		// when both are full.
		this.historyTop = nextIndex(this.historyTop);
		this.history[this.historyTop][0] = sceneId;
		this.history[this.historyTop][1] = paramA;
		this.history[this.historyTop][2] = paramB;
		
	}

	private int[] pop() {
		// Returns a copy, so the slot can be marked empty before the index moves back.
		final int[] entry = new int[ENTRY_SIZE];
		entry[0] = this.history[this.historyTop][0];
		entry[1] = this.history[this.historyTop][1];
		entry[2] = this.history[this.historyTop][2];
		this.history[this.historyTop][0] = -1;
		this.historyTop = prevIndex(this.historyTop);
		
		return entry;
	}

	/**
	 * With two slots, stepping back from 0 wraps to 1; -1 also maps to 1.
	 */
	private static int prevIndex(final int n) {
		if (n <= 0) {
			return 1;
		}
		return n - 1;
	}

	private static int nextIndex(final int n) {
		if (n >= 1) {
			return 0;
		}
		
		return n + 1;
	}

	/**
	 * With held true it returns keys still down; with false it returns only this frame's new
	 * presses.
	 */
	public final int getKeys(final boolean held) {
		
		if (held) {
			return this.heldKeys;
		}
		return this.pressedKeys;
	}

	public final void openMenu(final int menuId) {
		// This stops the press that opened the menu from being read again in the same frame.
		this.pressedKeys = 0;
		this.menuOpen = true;
		this.menu.setMenu(menuId);
	}

	public final void closeMenu() {
		this.menuOpen = false;
	}

	public final void hideNotify() {
		if (MIDletController.getInstance() != null) {
			MIDletController.getInstance().pauseGame();
			// Keys are cleared on hiding, so bits for keys down at that moment do not stay set.
			this.heldKeys = 0;
			this.pressedKeys = 0;
		}
	}

	public final void showNotify() {
		if (MIDletController.getInstance() != null) {
			MIDletController.getInstance().resumeGame();
		}
	}
}
