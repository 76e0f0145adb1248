/*
 * Runs the game's option menus: setMenu picks one of the fixed option-id arrays and a title for a
 * menu id, update reads the keys once per tick to move a wrapping cursor or fire the highlighted
 * option, and render draws the list. Menus 4 and 1 are drawn as a framed box over whatever is
 * already on screen, and every other menu repaints the whole 132 by 176 area. Option ids do two
 * jobs: each one indexes the shared static label table for drawing, and each one selects a branch
 * in activateOption that switches scenes, toggles music or quits. optionIds is null until setMenu
 * runs, so setMenu must come before update or render.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen {

    /**
     * Bit masks tested against the value returned by getKeys. They are public, static and not
     * final, so other code can reassign them.
     */
    public static int keyUp = 2;
    public static int keyDown = 64;
    public static int keySelect = 256;

    /**
     * Points at one of the final arrays below, in display order; entry i is the id shown in row i.
     */
    private int[] optionIds;
    /**
     * Command codes handed to runCommand for key bits 16384 and 4096. Every case in setMenu sets
     * them to 0 and 2, so the first does nothing and the second activates the highlighted row.
     */
    private int actionA;
    private int actionB;

    /**
     * Null selects the title-less layouts: a higher first row in renderMenu, and a first row one
     * font height higher in the box layout.
     */
    private String title;
    /**
     * Highlighted row for each menu id, indexed by menuId; 11 slots cover ids 0 to 10.
     */
    private int[] cursorPos;
    private int menuId;

    /**
     * Display order of option ids per menu, e.g. the main menu's top row shows optionLabels[3] and
     * activating it runs case 3 of activateOption.
     */
    private final int mainMenuOptions[] = new int[]{3, 19, 4, 1, 0, 10};
    private final int confirmOptions[] = new int[]{20, 21};
    private final int toggleOptions[] = new int[]{7, 6};
    private final int pauseOptions[] = new int[]{9, 8};
    private final int settingsOptions[] = new int[]{14, 15};
    private final int resumeOptions[] = new int[]{17, 18};
    private final int helpOptions[] = new int[]{2, 1, 13};
    private final int exitOptions[] = new int[]{12, 11};
    private final int retryOptions[] = new int[]{16, 11};

    /**
     * Indexed by option id, 0 to 21. It is static, so all instances share it, and entry 1 is
     * rewritten by updateSoundLabel.
     */
    private static String[] optionLabels;

    static {
        // Runs when the class is initialized, so GameResources.strings must already be filled by
        // then. Entry 1 starts as strings[10] alone and gains an on/off suffix only after
        // updateSoundLabel runs.
        MenuScreen.optionLabels = new String[] {
            GameResources.strings[14], GameResources.strings[10], GameResources.strings[2], GameResources.strings[7],
            GameResources.strings[9], GameResources.strings[14], GameResources.strings[5], GameResources.strings[6],
            GameResources.strings[5], GameResources.strings[6], GameResources.strings[13], GameResources.strings[5],
            GameResources.strings[6], GameResources.strings[13], GameResources.strings[5], GameResources.strings[6],
            GameResources.strings[6], GameResources.strings[5], GameResources.strings[6], GameResources.strings[49], GameResources.strings[5], GameResources.strings[6]};
    }

    /**
     * Allocates only the cursor slots; options and title wait for setMenu.
     */
    public MenuScreen() {
        this.cursorPos = new int[11];
    }

    /**
     * Every known id resets that menu's cursor to row 0, so reopening a menu starts at the top.
     * Ids 6, 7 and any other unknown id reach default, which changes menuId but keeps the previous
     * options and title.
     */
    public final void setMenu(final int menuId) {
        this.menuId = menuId;

        switch (menuId) {
            case 0: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = mainMenuOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = null;
                break;
            }

            case 1: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = helpOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = null;
                break;
            }

            case 2: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = toggleOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[0];
                break;
            }

            case 3: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = pauseOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[4];
                break;
            }

            case 4: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = exitOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[4];
                break;
            }

            case 5: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = retryOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[4];
                break;
            }

            case 8: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = settingsOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[47];
                break;
            }

            case 9: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = resumeOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[37];
                break;
            }

            case 10: {
                this.cursorPos[this.menuId] = 0;
                this.optionIds = confirmOptions;

                this.actionA = 0;
                this.actionB = 2;

                this.title = GameResources.strings[61];
                break;
            }

            default:
                break;
        }
    }

    /**
     * Handles at most one of up, down or select per tick, in that priority. The two action bits
     * are then checked separately, so select plus bit 4096 in the same tick reaches activateOption
     * twice.
     */
    public final void update() {
        final int keys = MIDletController.getInstance().gameScreen.getKeys(false);
        int action = 0;
        if ((keys & MenuScreen.keyUp) != 0) {
            this.moveCursorUp();
        } else if ((keys & MenuScreen.keyDown) != 0) {
            this.moveCursorDown();
        } else if ((keys & MenuScreen.keySelect) != 0) {
            this.activateOption();
        }

        // Bit 16384 is tested first and wins when both action bits are set; with neither set the
        // method returns without calling runCommand.
        if ((keys & 16384) != 0) {
            action = this.actionA;
        } else {
            if ((keys & 4096) == 0) {
                return;
            }

            action = this.actionB;
        }

        this.runCommand(action);
    }

    private void moveCursorUp() {
        // Wraps at the top, e.g. with two options a cursor of 0 becomes 2 - 1 = 1, and 1 becomes
        // 0.
        this.cursorPos[this.menuId] = ((this.cursorPos[this.menuId] > 0) ? this.cursorPos[this.menuId] : this.optionIds.length) - 1;
    }

    private void moveCursorDown() {
        // Wraps at the bottom: on the six-entry main menu, row 5 goes back to 0.
        this.cursorPos[this.menuId] = ((this.cursorPos[this.menuId] < this.optionIds.length - 1) ? (this.cursorPos[this.menuId] + 1) : 0);
    }

    public final void render(final Graphics graphics) {
        // The box height always uses helpOptions' three rows: with a font height of 10 it is 3 *
        // 10 + 16 = 46, and a title sits at 88 - 46 / 4 = 77.
        if (this.menuId == 4 || this.menuId == 1) {
            final int boxHeight = this.helpOptions.length * UiPainter.getFontHeight(0) + 16;
            UiPainter.drawButtonFrame(66, 88, 105, boxHeight, 3, graphics);
            int y = 88;
            if (this.title != null) {
                UiPainter.drawText(0, this.title, 66, 88 - boxHeight / 4, 3, graphics);
            } else {
                // With no title the first row moves up one font height so the rows stay inside the
                // frame.
                y = 88 - UiPainter.getFontHeight(0);
            }

            for (int i = 0; i < this.optionIds.length; ++i) {
                final String s = MenuScreen.optionLabels[this.optionIds[i]];
                if (i == this.cursorPos[this.menuId]) {
                    // The bar is 4 px wider and 1 px taller than the label and centred on x 66 and
                    // the row's y: a 40 px label gives a 44 px bar starting at 66 - 22 - 1 = 43.
                    final int barWidth = UiPainter.measureText(0, s) + 4;
                    final int barHeight = UiPainter.getFontHeight(0) + 1;
                    graphics.setColor(16756741);
                    graphics.fillRect(66 - barWidth / 2 - 1, y - barHeight / 2, barWidth, barHeight);
                }

                UiPainter.drawText(0, s, 66, y, 3, graphics);
                // Rows step by the font height plus the font's spacing.
                y += UiPainter.getFontHeight(0) + UiPainter.getFontSpacing(0);
            }
        } else {
            this.renderMenu(graphics);
            renderFooter(graphics);
        }
    }

    /**
     * Called after renderMenu so it paints over the freshly cleared background.
     */
    private static void renderFooter(final Graphics graphics) {
        UiPainter.drawStatusIconRight(0, 0, graphics);
    }

    private void renderMenu(final Graphics graphics) {
        graphics.setColor(16777215);
        // Clears the full 132 by 176 area in white; x 66, used for every label, is its horizontal
        // centre.
        graphics.fillRect(0, 0, 132, 176);
        UiPainter.drawFrame(graphics);
        UiPainter.drawHud(true, graphics);
        // Without a title the rows start at y 60. With one, the title is wrapped to 125 px and
        // drawn from y 75, and the rows start at 114 below it.
        if (this.title == null) {
            int y = 60;

            for (int i = 0; i < this.optionIds.length; ++i) {
                final String s = MenuScreen.optionLabels[this.optionIds[i]];
                if (i == this.cursorPos[this.menuId]) {
                    UiPainter.drawTiledBorder(66, y, UiPainter.measureText(1, s), true, 3, graphics);
                }

                UiPainter.drawText(1, s, 66, y, 3, graphics);
                // The gap is 1.5 times the font spacing in integer math: a spacing of 3 gives 45 /
                // 10 = 4 px plus the font height.
                y += UiPainter.getFontHeight(1) + 15 * UiPainter.getFontSpacing(1) / 10;
            }
        } else {
            final String[] wrapText = UiPainter.wrapText(1, this.title, 125);
            // Passing 0 and wrapText.length draws every wrapped line.
            UiPainter.drawTextLines(1, wrapText, 66, 75, 0, wrapText.length, 3, graphics);
            int y = 114;
            int i = 0;
            while (i < this.optionIds.length) {
                final String s = MenuScreen.optionLabels[this.optionIds[i]];
                if (i == this.cursorPos[this.menuId]) {
                    UiPainter.drawTiledBorder(66, y, UiPainter.measureText(1, s), true, 3, graphics);
                }

                UiPainter.drawText(1, s, 66, y, 3, graphics);
                y += UiPainter.getFontHeight(1) + 15 * UiPainter.getFontSpacing(1) / 10;
                ++i;
            }
        }
    }

    /**
     * Rebuilds the label of option id 1 from strings[10] and an on or off suffix (strings[11] or
     * [12]), so the row shows the current music state.
     */
    private static void updateSoundLabel() {
        if (GameScene.isMusicOn()) {
            MenuScreen.optionLabels[1] = GameResources.strings[10] + " " + GameResources.strings[11];
        } else {
            MenuScreen.optionLabels[1] = GameResources.strings[10] + " " + GameResources.strings[12];
        }
    }

    /**
     * Code 0 does nothing, code 2 defers to activateOption, and codes with no case are ignored.
     */
    private void runCommand(final int action) {
        switch (action) {
            case 2: {
                this.activateOption();
                break;
            }

            case 0: {
                break;
            }

            case 9: {
                MIDletController.getInstance().gameScreen.switchTo(1, 1, -1);
                break;
            }

            case 8: {
                MIDletController.getInstance().gameScreen.openMenu(1);
                break;
            }
        }
    }

    private void activateOption() {
        // Dispatches on the option id under the cursor, not on the row number, so the same id
        // behaves the same in every menu.
        switch (this.optionIds[this.cursorPos[this.menuId]]) {
            case 0: {
                MIDletController.getInstance().gameScreen.switchTo(0, 4, -1);
                return;
            }

            case 1: {
                // The state is read before it flips, so the current track is stopped only when
                // music is being turned off.
                final boolean musicOn = GameScene.isMusicOn();
                if (musicOn) {
                    MIDletController.getResources().stopCurrent();
                }

                GameScene.setMusicOn(!musicOn);
                MenuScreen.updateSoundLabel();
                return;
            }

            case 2: {
                MIDletController.getInstance().gameScreen.closeMenu();
                // The pause flag is cleared after closeMenu.
                GameScene.paused = false;
                return;
            }

            case 3: {
                // Stops the current track before leaving, then isFirstRun chooses scene 19 or 18.
                MIDletController.getResources().stopCurrent();
                if (GameResources.isFirstRun()) {
                    MIDletController.getInstance().gameScreen.switchTo(0, 19, -1);
                    return;
                }

                MIDletController.getInstance().gameScreen.switchTo(0, 18, -1);
                return;
            }

            case 4: {
                MIDletController.getInstance().gameScreen.switchTo(0, 8, -1);
                return;
            }

            case 5: {
                MIDletController.getInstance().gameScreen.requestScene(0, 4, -1, false);
                return;
            }

            case 6: {
                GameScene.setMusicOn(true);
                MenuScreen.updateSoundLabel();
                MIDletController.getInstance().gameScreen.switchTo(0, 1, -1);
                return;
            }

            case 7: {
                GameScene.setMusicOn(false);
                MenuScreen.updateSoundLabel();
                MIDletController.getInstance().gameScreen.switchTo(0, 1, -1);
                return;
            }

            case 8: {
                // Stops audio before asking the controller to quit.
                MIDletController.getResources().stopCurrent();
                MIDletController.getInstance().quit();
                return;
            }

            case 9: {
                MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
                return;
            }

            case 10: {
                MIDletController.getInstance().gameScreen.switchTo(0, 5, -1);
                return;
            }

            case 11: {
                MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
                return;
            }

            case 12: {
                MIDletController.getInstance().gameScreen.openMenu(1);
                return;
            }

            case 13: {
                MIDletController.getInstance().gameScreen.openMenu(4);
                return;
            }

            case 14: {
                // Sets the loaded flag to true before the switch; case 18 does the same, while
                // case 17 sets it to false and marks the first run.
                GameScene.setLoaded(true);
                MIDletController.getInstance().gameScreen.switchTo(1, 0, -1);
                return;
            }

            case 15: {
                MIDletController.getInstance().gameScreen.switchTo(0, 20, -1);
                return;
            }

            case 16: {
                MIDletController.getInstance().gameScreen.switchTo(1, 1, -1);
                return;
            }

            case 17: {
                GameScene.setLoaded(false);
                GameResources.markFirstRun();
                MIDletController.getInstance().gameScreen.switchTo(0, 19, -1);
                return;
            }

            case 18: {
                GameScene.setLoaded(true);
                MIDletController.getInstance().gameScreen.switchTo(1, 0, -1);
                return;
            }

            case 19: {
                // The total score goes back to 0 before the next screen is chosen.
                GameScreen2.setTotalScore(0);
                // "".equals is false for null, so only an empty name goes to scene 21, and a null
                // or non-empty name goes to 23. The third argument, 28 here and 30 in case 20, is
                // what separates these two options.
                if ("".equals(GameResources.getProfileName())) {
                    MIDletController.getInstance().gameScreen.switchTo(0, 21, 28);
                    return;
                }

                MIDletController.getInstance().gameScreen.switchTo(0, 23, 28);
                return;
            }

            case 20: {
                if ("".equals(GameResources.getProfileName())) {
                    MIDletController.getInstance().gameScreen.switchTo(0, 21, 30);
                    return;
                }

                MIDletController.getInstance().gameScreen.switchTo(0, 23, 30);
                return;
            }

            case 21: {
                // Same target as option ids 9 and 11.
                MIDletController.getInstance().gameScreen.switchTo(0, 2, -1);
                return;
            }

            default:
                return;
        }
    }
}
