/*
 * Runs one level of a lane-based side-scroller on a 132 by 176 view. loadLevel builds the tile map
 * and every actor from two resource streams, after configure (if it is used) has set the stage,
 * tick, sub-stage and bonus flag that loadResources reads. While the static paused flag is clear,
 * update steps the intro, gameplay or message phase each frame, and render draws the world, the
 * HUD and any overlay from the same state. scrollX and scrollY are the shared world-to-view
 * offset: updateCamera writes them and alignSprites and drawWorld read them. release hands the
 * score to GameScreen2 and drops the level's objects, which a later loadLevel rebuilds.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameScene
{
    /**
     * Copied to the player in loadLevel; in normal levels advanceLevel decrements it on every
     * level end, and reaching zero ends the game.
     */
    public int livesLeft;
    public int stage;
    /**
     * Count of levels played, starting at 1. advanceStage increments it, every third value
     * switches to a bonus level, and tick 1 has its own rules for the platform, kind 4 enemies and
     * the intro message.
     */
    public int tick;
    /**
     * Ranges 0 to 2 through advanceStage; in normal levels spawnObject adds 1 to 3 to moving
     * actors' speed for sub-stages 1 and 2.
     */
    public int subStage;
    public int levelIndex;
    /**
     * Multiplies the distance in applyBonus, so a higher value shrinks the finishing bonus faster;
     * advanceStage raises it whenever a bonus level is entered.
     */
    public int difficulty;
    /**
     * Together with speedMultiplier, this sets maxBonus in applyBonus, for example 100 * 2 = 200.
     */
    private int baseSpeed;
    public int speedMultiplier;
    /**
     * 0 is the intro, 1 is play and 5 shows a message box that a key or a 50-frame wait dismisses;
     * update and render ignore other values.
     */
    private int phase;
    /**
     * Static, so one pause state covers every instance; the constructor sets it and loadLevel
     * clears it.
     */
    public static boolean paused = false;
    /**
     * Counts how many message screens have been dismissed in this level, and drawMessage uses it
     * to pick the next text.
     */
    private int cycles;
    public boolean bonusLevel;
    /**
     * In normal levels the platform moves only while this is set. loadResources sets it from the
     * start after tick 1, while on tick 1 it turns on at the first kind 0 enemy contact.
     */
    public boolean reversed;
    public int bonusPoints;
    /**
     * Set by any pickup contact; checkLevelEnd reads it only in bonus levels, where one contact
     * ends the level.
     */
    private boolean hitFlag;
    /**
     * Number of type 65 and 66 objects in a bonus map; once enemiesKilled equals it, the bonus
     * level ends.
     */
    private int targetCount;
    public int enemiesKilled;
    public int starsCollected;
    public int bonusAmount;
    public int maxBonus;
    private static boolean musicOn;
    /**
     * When set, the next loadLevel first passes this scene to GameResources.copyStateTo and then
     * clears the flag, so that happens once.
     */
    private static boolean loaded;
    private Image backgroundImage;
    private PlayerSprite player;
    private PlayerSprite partner;
    private Actor[] pickups;
    private Obstacle[] enemies;
    private Obstacle platform;
    /**
     * Shared by updateWait (a count to 50) and updateDistance (a count to stepInterval); each
     * resets it to 0 when it fires, so switching phase starts the other count from zero.
     */
    private int frameTimer;
    /**
     * Frame counter for the bonus intro in updateIntro: 20 frames before bonusReady, then up to 40
     * more.
     */
    private int waitTimer;
    /**
     * A single counter shared by all type 1 and 2 pickups in updateSprites; every 13th pinned
     * frame, whichever pickup reaches it, starts that pickup's return.
     */
    private int hitCounter;
    /**
     * Frames the platform has spent parked; after 25 it moves again.
     */
    private int switchTimer;
    /**
     * Counts up one unit every stepInterval gameplay frames in normal levels (ending the level at
     * 999) and down from 59 in bonus levels (ending at 0).
     */
    public int distance;
    /**
     * Frames per distance unit; with 15, distance changes once every 15 calls to updateDistance.
     */
    private int stepInterval;
    public int score;
    /**
     * Score before the last applyBonus, so the size of the bonus can be shown as the difference.
     */
    public int previousScore;
    /**
     * Index into pathPoints of the lane the platform is heading for; it wraps back to 0 after the
     * last entry.
     */
    private int pathIndex;
    private Image spriteImage;
    private Sprite mascotSprite;
    /**
     * Set during the intro once the mascot's reference x is in (-40, -20]; drawStatus then swaps
     * the level label for a single line.
     */
    private boolean introDone;
    private boolean bonusReady;
    /**
     * Lane sequence the platform cycles through, built in loadResources.
     */
    private int[] pathPoints;
    public TiledLayer mapLayer;
    /**
     * Left edge of the view in map pixels, kept in 0 to mapWidth - 132 by updateCamera.
     */
    private int scrollX;
    /**
     * Map y at the top of the view plus the 24-pixel HUD strip; sprites are drawn at worldY -
     * scrollY + 24.
     */
    private int scrollY;
    /**
     * Pixel height of each lane's floor above the map bottom, lane i being i * rowsPerLane * 12;
     * actors receive this same array as frameOffsets.
     */
    public int[] tileHeights;
    private String[] messageLines;
    /**
     * Temporary lists filled by spawnObject while a map is read, then copied into pickups and
     * enemies and set to null.
     */
    private Vector spawnList;
    private Vector enemySpawnList;
    
    /**
     * Starts at tick 1, stage 1, three difficulty and speed values and paused, so update does
     * nothing until loadLevel clears the pause.
     */
    public GameScene() {
        super();
        this.livesLeft = 1;
        this.stage = 1;
        this.tick = 1;
        this.subStage = 0;
        this.levelIndex = 0;
        this.difficulty = 2;
        this.baseSpeed = 100;
        this.speedMultiplier = 1;
        this.pause();
        this.stepInterval = 15;
    }
    
    /**
     * Passes the score on before the references are cleared. After this, update and render would
     * hit null fields until loadLevel rebuilds them.
     */
    public final void release() {
        GameScreen2.setTotalScore(this.score);
        GameResources.clearImageCache();
        this.messageLines = null;
        this.backgroundImage = null;
        this.player = null;
        this.partner = null;
        this.pickups = null;
        this.enemies = null;
        this.platform = null;
        this.tileHeights = null;
        this.mapLayer = null;
        this.spriteImage = null;
        this.mascotSprite = null;
        GameResources.collectGarbage();
    }
    
    /**
     * Only stores values. loadResources and spawnObject read stage, tick, subStage and bonusLevel,
     * so this must come before loadLevel to take effect.
     */
    public final void configure(final int tick, final int stage, final int subStage, final int livesLeft, final int levelIndex, final int score, final int speedMultiplier, final int difficulty, final boolean bonusLevel) {
        this.tick = tick;
        this.stage = stage;
        this.subStage = subStage;
        this.livesLeft = livesLeft;
        this.levelIndex = levelIndex;
        this.score = score;
        this.speedMultiplier = speedMultiplier;
        this.difficulty = difficulty;
        this.bonusLevel = bonusLevel;
    }
    
    /**
     * The player comes from a type 61 entry in the map, so loadResources must succeed before the
     * player fields below are used.
     */
    public final void loadLevel() {
        if (isLoaded()) {
            GameResources.copyStateTo(this);
            setLoaded(false);
        }
        // Every level starts in the intro phase and unpaused.
        this.phase = 0;
        GameScene.paused = false;
        this.backgroundImage = GameResources.getImage(5);
        this.loadResources(this.stage);
        if (!this.bonusLevel) {
            this.spriteImage = GameResources.getImage(45);
            this.mascotSprite = SpriteAnimation.createSprite(this.spriteImage, this.spriteImage.getWidth() / 4, this.spriteImage.getHeight(), 0, 0, new int[] { 0, 1, 2, 3 });
            // Places the mascot with its right edge at x 99 and its bottom 7 pixels above the view
            // bottom; alignSprites then moves it 4 pixels left per intro frame.
            this.mascotSprite.setPosition(99 - this.mascotSprite.getWidth(), 176 - this.mascotSprite.getHeight() - 7);
        }
        // The player always starts 33 pixels in from the right end of the map, whatever x the map
        // gave it, standing on its ground.
        this.player.posX = this.mapLayer.getWidth() - 33;
        this.player.posY = this.player.getGroundY();
        this.player.livesLeft = this.livesLeft;
        // Chooses a scroll that puts the player at view x 99; updateCamera then clamps it and sets
        // the map position used in the first frame.
        this.scrollX = this.player.posX - 99;
        this.scrollY = this.player.posY - 176 + 24 + 7;
        this.mapLayer.setPosition(-this.scrollX, -this.scrollY);
        this.updateCamera();
    }
    
    public final void pause() {
        GameScene.paused = true;
    }
    
    public final void resume() {
        GameScene.paused = false;
    }
    
    // keys is the current key-state bitmask
    public final void update(final int keys) {
        if (!GameScene.paused) {
            switch (this.phase) {
                case 0: {
                    this.updateIntro(keys);
                    break;
                }
                case 1: {
                    this.updateGameplay(keys);
                    break;
                }
                case 5: {
                    this.updateWait(keys);
                    break;
                }
            }
        }
    }
    
    /**
     * The order matters. The camera moves before alignSprites, so sprites are drawn with this
     * frame's scroll, and collisions are checked on the updated positions before the end-of-level
     * tests run.
     */
    private void updateGameplay(final int keys) {
        // The distance counter stays frozen while GameResources.distanceStopped is set.
        if (!GameResources.distanceStopped) {
            this.updateDistance();
        }
        this.updateSprites(keys);
        this.updateCamera();
        this.alignSprites();
        if (!this.bonusLevel && this.reversed) {
            this.movePlatform();
        }
        this.checkCollisions(keys);
        // When the player reaches lane 3 ahead of the partner, the partner is marked finished, and
        // checkLevelEnd ends the level in this same call.
        if (!this.bonusLevel && this.partner.frame != 3 && this.player.frame == 3) {
            this.partner.finished = true;
        }
        this.checkLevelEnd();
        this.checkSkipLevel();
    }
    
    private void updateWait(final int keys) {
        ++this.frameTimer;
        // Leaves after the 50th frame or as soon as either of the two key bits is held; cycles
        // then moves on to the next message text.
        if (this.frameTimer == 50 || (keys & 0x40000000) != 0x0 || (keys & 0x100000) != 0x0) {
            this.phase = 1;
            ++this.cycles;
            this.frameTimer = 0;
        }
    }
    
    /**
     * In normal levels the intro lasts while the mascot walks left. Once its reference x is at or
     * below -40, tick 1 shows the first message (phase 5) and later levels go straight to play.
     */
    private void updateIntro(final int keys) {
        this.alignSprites();
        this.updateCamera();
        if (!this.bonusLevel) {
            this.mascotSprite.nextFrame();
            // For x in (-40, -20], introDone is set and the wait goes on; for example, -24 sets it
            // and -44 leaves the intro.
            if (this.mascotSprite.getRefPixelX() > -40) {
                if (this.mascotSprite.getRefPixelX() <= -20) {
                    this.introDone = true;
                }
                return;
            }
            if (this.tick == 1) {
                this.phase = 5;
                return;
            }
            this.phase = 1;
        }
        else {
            // Bonus intro: after 20 frames bonusReady is set and the timer restarts. Play then
            // begins after 40 more frames or on either key bit.
            ++this.waitTimer;
            if (this.waitTimer >= 20 && !this.bonusReady) {
                this.bonusReady = true;
                this.waitTimer = 0;
                return;
            }
            if (!this.bonusReady || (this.waitTimer < 40 && (keys & 0x40000000) == 0x0 && (keys & 0x100000) == 0x0)) {
                return;
            }
            this.bonusReady = false;
            this.waitTimer = 0;
            this.phase = 1;
        }
    }
    
    /**
     * State 1 means parked: it waits 25 frames and then switches to state 0. In state 0 the
     * platform heads for the lane at pathPoints[pathIndex].
     */
    private void movePlatform() {
        if (this.platform.state == 1) {
            ++this.switchTimer;
            if (this.switchTimer == 25) {
                this.platform.state = 0;
                this.platform.setCurrentIndex(0);
                this.switchTimer = 0;
            }
        }
        else if (this.platform.state == 0) {
            final int lane = this.pathPoints[this.pathIndex];
            final int floorY = this.mapLayer.getHeight() - this.tileHeights[lane];
            // height is the gap between the platform's baseY and the target lane's floor plus the
            // sprite height; zero means it has arrived.
            final int height = this.platform.baseY - floorY + this.platform.currentSprite.getHeight();
            if (height == 0) {
                this.platform.state = 1;
                this.platform.setCurrentIndex(1);
                // lane is the lane the platform is parked on, and a riding player takes that
                // lane as its frame.
                this.platform.lane = lane;
                if (this.player.locked) {
                    this.player.frame = lane;
                }
                // On arrival, pathIndex moves to the next lane. With pathPoints [0,1,2,3,2,1],
                // index 5 wraps to 0.
                this.pathIndex = (this.pathIndex + 1) % this.pathPoints.length;
            }
            else {
                // The step is at most 4 pixels toward the target, and smaller near it so it lands
                // exactly: height 10 gives 4, height 3 gives 3, height -2 gives -2. Only the
                // negated step is stored in spriteLimit here; baseY is not changed in this method.
                int step;
                if (height > 0) {
                    step = 4;
                }
                else {
                    step = -4;
                }
                if (Math.abs(height) < Math.abs(step)) {
                    step = height;
                }
                this.platform.spriteLimit = -step;
                if (this.player.locked) {
                    // A riding player keeps its bottom on the platform top, with the same +9
                    // offset used when boarding.
                    this.player.posY = this.platform.baseY + this.platform.spriteLimit - this.player.currentSprite.getHeight() + 9;
                }
            }
        }
    }
    
    /**
     * Both branches count frames the same way and differ only in direction. From 0, the 15th call
     * (stepInterval 15) changes distance and resets to 0, and a timer left at or above
     * stepInterval restarts at 1.
     */
    private void updateDistance() {
        if (!this.bonusLevel) {
            if (this.frameTimer < this.stepInterval) {
                ++this.frameTimer;
            }
            else {
                this.frameTimer = 1;
            }
            if (this.frameTimer == this.stepInterval) {
                ++this.distance;
                this.frameTimer = 0;
            }
        }
        else {
            if (this.frameTimer < this.stepInterval) {
                ++this.frameTimer;
            }
            else {
                this.frameTimer = 1;
            }
            if (this.frameTimer == this.stepInterval) {
                --this.distance;
                this.frameTimer = 0;
            }
        }
    }
    
    /**
     * Builds this frame's input flags for the player: 0x2 for a type 0 pickup and 0x4 for types 1
     * to 4. They are stored at the end of every call, so without a pickup they are reset to 0.
     */
    private void checkCollisions(final int keys) {
        int playerInputFlags = 0;
        if (!this.bonusLevel) {
            // The platform can be used only while parked, in the player's lane, on screen, and
            // with the player on the ground.
            if (this.platform.state == 1 && this.platform.lane == this.player.frame && !this.player.isAirborne() && this.platform.isOnScreen(132, 176)) {
                final boolean collidesWith = this.player.currentSprite.collidesWith(this.platform.currentSprite, false);
                // Boarding needs contact plus either of two key bits, a player that is not already
                // locked and a currentIndex other than 8; the player is then centred on the
                // platform and placed on its top.
                if (((collidesWith && (keys & 0x40) != 0x0) || (collidesWith && (keys & 0x800000) != 0x0)) && !this.player.locked && !this.player.isAirborne() && this.player.currentIndex != 8) {
                    this.player.setCurrentIndex(0);
                    this.player.locked = true;
                    this.player.posX = this.platform.posX + this.platform.currentSprite.getWidth() / 2;
                    this.player.posY = this.platform.baseY - this.player.currentSprite.getHeight() + 9;
                }
                else if ((collidesWith && (keys & 0x8000000) != 0x0) || (collidesWith && (keys & 0x80000) != 0x0) || (collidesWith && (keys & 0x10000000) != 0x0) || (collidesWith && (keys & 0x200000) != 0x0 && this.player.locked)) {
                    this.player.locked = false;
                    this.player.posY = this.mapLayer.getHeight() - this.tileHeights[this.platform.lane] - this.player.currentSprite.getHeight() - 7;
                }
            }
            // Touching the partner in the same lane while not riding finishes the level with a
            // bonus, as checkSkipLevel does.
            if (this.player.frame == this.partner.frame && !this.player.locked && this.partner.isOnScreen(132, 176)) {
                if (this.player.currentSprite.collidesWith(this.partner.currentSprite, false)) {
                    this.applyBonus();
                    MIDletController.getInstance().gameScreen.requestScene(1, 1, -1, false);
                }
            }
        }
        if (!this.player.locked) {
            // Pickups are not tested at all while GameResources.pickupsOff is set.
            if (!GameResources.pickupsOff) {
                for (int i = 0; i < this.pickups.length; ++i) {
                    // A pickup is tested only if active, on screen and in the player's lane, with
                    // extent holding its lane. Pickups and enemies are skipped entirely while the
                    // player rides the platform.
                    if (this.pickups[i].active && this.player.frame == this.pickups[i].extent && this.pickups[i].isOnScreen(132, 176)) {
                        if (this.player.currentSprite.collidesWith(this.pickups[i].currentSprite, false)) {
                            switch (this.pickups[i].type) {
                                case 0: {
                                    playerInputFlags |= 0x2;
                                    MIDletController.getResources().playTrack(5);
                                    break;
                                }
                                case 1:
                                case 2:
                                case 3:
                                case 4: {
                                    playerInputFlags |= 0x4;
                                    MIDletController.getResources().playTrack(3);
                                    break;
                                }
                            }
                            // Hiding and deactivating the pickup makes each one count once;
                            // hitFlag ends a bonus level in checkLevelEnd.
                            this.pickups[i].setVisible2(false);
                            this.pickups[i].active = false;
                            this.hitFlag = true;
                        }
                    }
                }
            }
            for (int j = 0; j < this.enemies.length; ++j) {
                if (this.enemies[j].enabled && this.enemies[j].isOnScreen(132, 176)) {
                    if (this.player.currentSprite.collidesWith(this.enemies[j].currentSprite, false)) {
                        switch (this.enemies[j].kind) {
                            case 0: {
                                // Kind 0 contact snaps a player that is not already attacking onto
                                // the enemy's centre and top and flips its transform: 2 becomes 0
                                // and anything else becomes 2. It also clears mode, tag and
                                // spriteLimit. On tick 1 it is what starts the platform moving.
                                this.enemies[j].attacking = true;
                                if (!this.player.attacking) {
                                    this.player.attacking = true;
                                    this.player.posX = this.enemies[j].posX + this.enemies[j].currentSprite.getWidth() / 2;
                                    this.player.posY = this.enemies[j].baseY + 6 - this.player.currentSprite.getHeight();
                                    if (this.player.transform != 2) {
                                        this.player.setTransform2(2);
                                    }
                                    else {
                                        this.player.setTransform2(0);
                                    }
                                    this.player.mode = 0;
                                    this.player.tag = 0;
                                    this.player.spriteLimit = 0;
                                    if (this.tick == 1) {
                                        this.reversed = true;
                                    }
                                    break;
                                }
                                break;
                            }
                            case 2:
                            case 3: {
                                // getPoints is added to score, bonusPoints and starsCollected.
                                // Disabling the enemy keeps it from scoring twice, and
                                // enemiesKilled is compared with targetCount in bonus levels.
                                this.score += this.enemies[j].getPoints();
                                this.bonusPoints += this.enemies[j].getPoints();
                                this.starsCollected += this.enemies[j].getPoints();
                                MIDletController.getResources().playTrack(4);
                                this.enemies[j].setVisible2(false);
                                this.enemies[j].enabled = false;
                                ++this.enemiesKilled;
                                break;
                            }
                            case 4: {
                                // On tick 1 a kind 4 enemy is used up on contact and opens the
                                // message phase; on later ticks contact with it has no effect
                                // here.
                                if (this.tick == 1) {
                                    this.enemies[j].enabled = false;
                                    this.enemies[j].setVisible2(false);
                                    this.phase = 5;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
        this.player.inputFlags = playerInputFlags;
    }
    
    /**
     * Normal levels end when the partner finishes or distance reaches 999. Bonus levels end on any
     * pickup contact, when enemiesKilled equals targetCount, or when distance reaches 0; a bonus
     * map with no type 65 or 66 objects therefore ends on its first gameplay frame.
     */
    private void checkLevelEnd() {
        if (!this.bonusLevel) {
            if (this.partner.finished || this.distance >= 999) {
                this.advanceLevel();
            }
        }
        else if (this.hitFlag || this.targetCount == this.enemiesKilled || this.distance <= 0) {
            this.advanceLevel();
        }
    }
    
    /**
     * skipLevel is consumed once and takes the same path as touching the partner.
     */
    private void checkSkipLevel() {
        if (GameResources.skipLevel) {
            GameResources.skipLevel = false;
            this.applyBonus();
            MIDletController.getInstance().gameScreen.requestScene(1, 1, -1, false);
        }
    }
    
    /**
     * The bonus falls as distance grows. With speedMultiplier 1 and difficulty 2, distance 30
     * gives maxBonus 100, bonusAmount 60 and +40 score; distance 60 gives 120, capped to 100, and
     * +0.
     */
    private void applyBonus() {
        this.maxBonus = this.baseSpeed * this.speedMultiplier;
        this.bonusAmount = this.difficulty * this.distance;
        if (this.bonusAmount > this.maxBonus) {
            this.bonusAmount = this.maxBonus;
        }
        this.previousScore = this.score;
        this.score += this.maxBonus - this.bonusAmount;
    }
    
    /**
     * Nothing changes while bonusLevel is set. Otherwise, a tick that is a multiple of 3 makes the
     * next level a bonus level and raises speedMultiplier and difficulty.
     */
    public final void advanceStage() {
        if (!this.bonusLevel) {
            if (this.tick % 3 == 0) {
                this.bonusLevel = true;
                ++this.speedMultiplier;
                ++this.difficulty;
            }
            // Stages go from 1 to 9. Leaving stage 9 raises subStage and levelIndex and restarts
            // at stage 1, for example stage 9 and subStage 0 become stage 1 and subStage 1; with
            // subStage at 2 it goes to stage 10, which then stays.
            if (this.levelIndex <= 2 && this.stage != 10) {
                if (this.stage % 9 == 0) {
                    if (this.subStage < 2) {
                        ++this.subStage;
                        this.stage = 1;
                        ++this.levelIndex;
                    }
                    else {
                        this.stage = 10;
                    }
                }
                else {
                    ++this.stage;
                }
            }
            ++this.tick;
            // Saves the new progress, taking lives from the player object rather than livesLeft.
            GameResources.setSessionState(this.tick, this.stage, this.subStage, this.player.livesLeft, this.levelIndex, this.score, this.speedMultiplier, this.difficulty);
        }
    }
    
    /**
     * The player moves first, then the partner follows the player's x and lane through targetX and
     * turnFrame.
     */
    private void updateSprites(int keys) {
        this.player.showCurrentState(keys);
        if (!this.bonusLevel) {
            this.partner.targetX = this.player.posX;
            this.partner.turnFrame = this.player.frame;
            this.partner.move(keys);
        }
        for (int i = 0; i < this.pickups.length; ++i) {
            switch (this.pickups[i].type) {
                case 1:
                case 2: {
                    // middle is the midpoint between originX and limitX, and the pickup reacts
                    // only while the player is less than middle pixels from it. For example,
                    // origin 100 and limit 200 give middle 150, so a player at x 260 (offset 110)
                    // counts and one at x 310 does not.
                    final int middle = this.pickups[i].originX + (this.pickups[i].limitX - this.pickups[i].originX) / 2;
                    final int offset = this.player.posX - middle;
                    if (Math.abs(offset) >= middle) {
                        break;
                    }
                    // With the player right of the midpoint, the pickup is held at originX until
                    // the shared counter reaches 13, then gets tag = speed and turningBack. On the
                    // left side or at the midpoint it is held at limitX and then gets tag = -speed
                    // and reversing. Once either flag is set, it is no longer held.
                    if (offset > 0 && !this.pickups[i].reversing) {
                        if (!this.pickups[i].turningBack) {
                            this.pickups[i].posX = this.pickups[i].originX;
                            if (++this.hitCounter == 13) {
                                pickups[i].tag = pickups[i].speed;
                                pickups[i].turningBack = true;
                                hitCounter = 0;
                            }
                        }
                        break;
                    }
                    if (this.pickups[i].turningBack || this.pickups[i].reversing) {
                        break;
                    }
                    this.pickups[i].posX = this.pickups[i].limitX;
                    if (++hitCounter == 13) {
                        pickups[i].tag = -pickups[i].speed;
                        pickups[i].reversing = true;
                        hitCounter = 0;
                    }
                    break;
                }
            }
            // Every pickup, enemy and (in normal levels) the platform advances once per frame,
            // whatever happened above.
            this.pickups[i].advanceFrame(keys);
        }
        for (int j = 0; j < this.enemies.length; ++j) {
            this.enemies[j].advanceFrame(keys);
        }
        if (!this.bonusLevel) {
            this.platform.advanceFrame(keys);
        }
    }
    
    /**
     * World to view: subtract the scroll and add 24, matching the map offset set in updateCamera.
     * Enemies and the platform use posX and baseY as their position.
     */
    private void alignSprites() {
        // The mascot walks 4 pixels left on each intro frame, its bottom 7 pixels above the view
        // bottom.
        if (this.phase == 0 && !this.bonusLevel) {
            this.mascotSprite.setPosition(this.mascotSprite.getRefPixelX() - 4, 176 - this.mascotSprite.getHeight() - 7);
        }
        this.player.setPosition(this.player.posX - this.scrollX, this.player.posY - this.scrollY + 24);
        if (!this.bonusLevel) {
            this.partner.setPosition(this.partner.posX - this.scrollX, this.partner.posY - this.scrollY + 24);
        }
        for (int i = 0; i < this.pickups.length; ++i) {
            this.pickups[i].setPosition(this.pickups[i].posX - this.scrollX, this.pickups[i].posY - this.scrollY + 24);
        }
        for (int j = 0; j < this.enemies.length; ++j) {
            this.enemies[j].setPosition(this.enemies[j].posX - this.scrollX, this.enemies[j].baseY - this.scrollY + 24);
        }
        if (!this.bonusLevel) {
            this.platform.setPosition(this.platform.posX - this.scrollX, this.platform.baseY - this.scrollY + 24);
        }
    }
    
    /**
     * The horizontal scroll speed starts from player.tag. Facing transform 0, a view x under 99
     * scrolls left 10 per frame and one over 104 stops; for transform 2, over 33 scrolls right 10
     * and under 28 stops. Between these values player.tag is used.
     */
    private void updateCamera() {
        int tag = this.player.tag;
        if (this.player.transform == 0) {
            if (this.player.posX - this.scrollX < 99) {
                tag = -10;
            }
            else if (this.player.posX - this.scrollX > 104) {
                tag = 0;
            }
        }
        else if (this.player.transform == 2) {
            if (this.player.posX - this.scrollX > 33) {
                tag = 10;
            }
            else if (this.player.posX - this.scrollX < 28) {
                tag = 0;
            }
        }
        this.scrollX += tag;
        // The result is clamped to the map, for example 0 to 468 for a 600-pixel-wide map.
        if (this.scrollX < 0) {
            this.scrollX = 0;
        }
        else if (this.scrollX > this.mapLayer.getWidth() - 132) {
            this.scrollX = this.mapLayer.getWidth() - 132;
        }
        // Vertically the player is centred where possible: posY 200 gives scrollY 112, then 136
        // after the +24, the map at y -112 and the player at view y 88. Near the top the map
        // starts just below the 24-pixel HUD strip, and near the bottom its last row sits on the
        // view bottom.
        if (this.player.posY < 64) {
            this.scrollY = -24;
        }
        else if (this.player.posY > this.mapLayer.getHeight() - 88) {
            this.scrollY = this.mapLayer.getHeight() - 176;
        }
        else {
            this.scrollY = this.player.posY - 88;
        }
        this.scrollY += 24;
        this.mapLayer.setPosition(-this.scrollX, 24 - this.scrollY);
    }
    
    /**
     * Draws the HUD over the world, including a 42-pixel-wide minimap at x 47 with lane 0 at the
     * bottom. With 4 lanes each row is 4 pixels, so lane 0 is at y 13 and lane 3 at y 1; posX 300
     * on a 600-pixel map plots at x 47 + 21.
     */
    private void drawHud(final Graphics graphics) {
        final int playerColor = 16618752;
        final int partnerColor = 33211;
        final int rowHeight = 16 / this.tileHeights.length;
        final int playerX = this.player.posX * 42 / this.mapLayer.getWidth();
        final int playerY = (this.tileHeights.length - this.player.frame) * rowHeight - 2 - 1;
        int partnerX = 0;
        int partnerY = 0;
        int platformY = 0;
        // Partner and platform markers are left out in bonus levels and during the intro; the
        // platform marker also appears only while it is parked.
        if (!this.bonusLevel && this.phase != 0) {
            partnerX = this.partner.posX * 42 / this.mapLayer.getWidth();
            partnerY = (this.tileHeights.length - this.partner.frame) * rowHeight - 2 - 1;
            platformY = (this.tileHeights.length - this.platform.lane) * rowHeight - 3 - 1;
        }
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the background fills from the view origin.
        graphics.drawImage(this.backgroundImage, 0, 0, 20);
        if (!this.bonusLevel && this.phase != 0) {
            if (this.platform.state == 1) {
                graphics.setColor(1371);
                graphics.fillRect(66, platformY, 4, 3);
            }
            graphics.setColor(partnerColor);
            graphics.fillRect(47 + partnerX, partnerY, 2, 2);
        }
        graphics.setColor(playerColor);
        if (this.player.visible) {
            graphics.fillRect(47 + playerX, playerY, 2, 2);
        }
        // Lives get one leading zero, so 3 shows as 03, and negative values show as 00.
        UiPainter.drawText(0, (this.livesLeft >= 0) ? ("0" + this.livesLeft) : "00", 28, 17, 20, graphics);
        String s;
        // Pads the score to six digits, for example 1234 becomes 001234; larger scores are shown
        // unpadded.
        if (score <= 9) {
            s = "00000";
        }
        else if (score <= 99) {
            s = "0000";
        }
        else if (score <= 999) {
            s = "000";
        }
        else if (score <= 9999) {
            s = "00";
        }
        else if (score <= 99999) {
            s = "0";
        }
        else {
            s = "";
        }
        UiPainter.drawText(0, s + score, 85, 17, 24, graphics);
        String valueOf = null;
        // Distance is padded to three digits and capped at 999, for example 7 shows as 007.
        if (this.distance <= 9) {
            valueOf = "00" + this.distance;
        }
        else if (this.distance <= 99) {
            valueOf = "0" + this.distance;
        }
        else if (this.distance <= 999) {
            valueOf = String.valueOf(this.distance);
        }
        else {
            valueOf = "999";
        }
        UiPainter.drawText(0, valueOf, 114, 17, 24, graphics);
    }
    
    /**
     * Phase 5 draws the same world as play, with the message box on top.
     */
    public final void render(final Graphics graphics) {
        switch (this.phase) {
            case 0:
            case 1: {
                this.drawWorld(graphics);
                break;
            }
            case 5: {
                this.drawWorld(graphics);
                this.drawMessage(graphics);
                break;
            }
        }
    }
    
    /**
     * Later draws cover earlier ones: map, status icon, enemies, pickups, partner, then player and
     * platform, HUD, and intro status last.
     */
    private void drawWorld(final Graphics graphics) {
        this.mapLayer.paint(graphics);
        UiPainter.drawStatusIconRight(0, 0, graphics);
        for (int i = 0; i < this.enemies.length; ++i) {
            if (this.enemies[i].isOnScreen(132, 176)) {
                this.enemies[i].paint(graphics);
            }
        }
        for (int j = 0; j < this.pickups.length; ++j) {
            // Type 1 and 2 pickups are culled with SpriteAnimation.inRange on their originX and
            // the scroll, not with isOnScreen on their current position.
            if (this.pickups[j].type == 1 || this.pickups[j].type == 2) {
                if (SpriteAnimation.inRange(this.scrollX, 132, 84, this.pickups[j].originX)) {
                    this.pickups[j].paint(graphics);
                }
            }
            else if (this.pickups[j].isOnScreen(132, 176)) {
                this.pickups[j].paint(graphics);
            }
        }
        if (!this.bonusLevel && this.partner.isOnScreen(132, 176)) {
            this.partner.paint(graphics);
        }
        // draw order depends on whether the player rides the platform
        if (this.player.locked) {
            if (!this.bonusLevel && this.platform.isOnScreen(132, 176)) {
                this.platform.paint(graphics);
            }
            this.player.paint(graphics);
        }
        else {
            this.player.paint(graphics);
            if (!this.bonusLevel && this.platform.isOnScreen(132, 176)) {
                this.platform.paint(graphics);
            }
        }
        this.drawHud(graphics);
        // In normal levels the intro status box waits until the mascot's reference x is below 33;
        // bonus intros show it at once.
        if (this.phase == 0) {
            if (!this.bonusLevel) {
                this.mascotSprite.paint(graphics);
                if (this.mascotSprite.getRefPixelX() >= 33) {
                    return;
                }
            }
            this.drawStatus(graphics);
        }
    }
    
    /**
     * The value is only stored here and returned by isMusicOn.
     */
    public static void setMusicOn(final boolean musicOn) {
        GameScene.musicOn = musicOn;
    }
    
    public static boolean isLoaded() {
        return GameScene.loaded;
    }
    
    public static void setLoaded(final boolean loaded) {
        GameScene.loaded = loaded;
    }
    
    public static boolean isMusicOn() {
        return GameScene.musicOn;
    }
    
    /**
     * Resets the per-level counters, then reads the tile grid from /bg.mmf and the objects from
     * the stage file, or from /bonus.mmf in bonus levels. If either stream fails to open, nothing
     * is loaded, and the streams that did open are still closed below.
     */
    private void loadResources(int stage) {
        this.hitFlag = false;
        this.targetCount = 0;
        this.enemiesKilled = 0;
        this.bonusPoints = 0;
        this.starsCollected = 0;
        this.bonusAmount = 0;
        this.cycles = 0;
        final InputStream resource = GameResources.openResource("/bg.mmf");
        final InputStream resource2 = GameResources.openResource(this.bonusLevel ? "/bonus.mmf" : "/" + stage + ".mmf");
        if (resource != null && resource2 != null) {
            try {
                // map header: columns, rows, rows per lane
                final int columns = resource.read();
                final int rows = resource.read();
                final int rowsPerLane = resource.read();
                // lanes is rows / rowsPerLane; with rowsPerLane 3 the lane floors are 0, 36, 72,
                // ... pixels, in 12-pixel tiles.
                final int lanes = rows / rowsPerLane;
                final int[] heights = new int[lanes];
                for (int i = 0; i < lanes; ++i) {
                    heights[i] = i * rowsPerLane * 12;
                }
                this.tileHeights = heights;
                // Chooses tile set 0, 1 or 2 for every three levels in a nine-level cycle: tick 5
                // in a normal level gives 4 % 9 / 3 = 1. Bonus levels count from tick - 2.
                int tickShift;
                if (!this.bonusLevel) {
                    tickShift = this.tick - 1;
                }
                else {
                    tickShift = this.tick - 2;
                }
                GameResources.loadImageWithPalette(tickShift % 9 / 3);
                this.mapLayer = new TiledLayer(columns, rows, GameResources.getImage(4), 12, 12);
                // Cells are read row by row, one byte each, rows * columns bytes after the three
                // header bytes.
                for (int i = 0; i < rows; ++i) {
                    for (int j = 0; j < columns; ++j) {
                        this.mapLayer.setCell(j, i, resource.read());
                    }
                }
                // The stage file's first byte sets the platform's first direction: 0 moves up
                // through lanes and anything else moves down.
                final int direction = resource2.read();
                this.spawnList = new Vector();
                this.enemySpawnList = new Vector();
                // object groups: type, 16-bit count, then column/row pairs
                final int groups = resource2.read();
                for (int group = 0; group < groups; ++group) {
                    final int type = resource2.read();
                    // The count is two bytes, high byte first. Each object gets x = column * 12, y
                    // = row * 12 + 5 and lane = lanes - row / lanes; for example, with 4 lanes row
                    // 9 gives lane 2.
                    final int count = resource2.read() << 8 | resource2.read();
                    for (int j = 0; j < count; ++j) {
                        final int column = resource2.read();
                        final int row = resource2.read();
                        this.spawnObject(column * 12, row * 12 + 5, lanes - row / lanes, type);
                        if (this.bonusLevel) {
                            if (type == 65 || type == 66) {
                                ++this.targetCount;
                            }
                        }
                    }
                }
                // Fixed arrays replace the lists so the per-frame loops use plain indexing; the
                // lists are then dropped.
                this.spawnList.trimToSize();
                this.pickups = new Actor[this.spawnList.size()];
                this.spawnList.copyInto(this.pickups);
                this.spawnList.removeAllElements();
                this.spawnList = null;
                this.enemySpawnList.trimToSize();
                this.enemies = new Obstacle[this.enemySpawnList.size()];
                this.enemySpawnList.copyInto(this.enemies);
                this.enemySpawnList.removeAllElements();
                this.enemySpawnList = null;
                if (!this.bonusLevel) {
                    // lane sequence the platform moves through, bouncing at both ends
                    this.pathPoints = new int[2 * (lanes - 1) - 2];
                    final int pathLength = this.pathPoints.length;
                    int step;
                    if (direction == 0) {
                        step = 1;
                    }
                    else {
                        step = -1;
                    }
                    int lane = this.platform.lane;
                    for (int i = 0; i < pathLength; ++i) {
                        this.pathPoints[i] = lane;
                        if (lane == lanes - 2) {
                            step = -1;
                        }
                        else if (lane == 0) {
                            step = 1;
                        }
                        lane += step;
                    }
                    // Index 1 makes the first target the lane after the platform's starting lane.
                    this.pathIndex = 1;
                    if (this.tick == 1) {
                        this.reversed = false;
                    }
                    else {
                        this.reversed = true;
                    }
                    this.distance = 0;
                }
                else {
                    this.distance = 59;
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            if (resource != null) {
                resource.close();
            }
            if (resource2 != null) {
                resource2.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Maps an object code to an actor. Codes 61 to 91 are handled and any other code is ignored; a
     * later partner or platform entry replaces an earlier one. Moving actors get extra speed from
     * subStage only outside bonus levels.
     */
    private void spawnObject(final int n, final int n2, final int n3, final int n4) {
        switch (n4) {
            case 61: {
                // The player's x and y here are replaced in loadLevel; the player and every
                // partner share the tileHeights array as frameOffsets.
                this.player = new PlayerSprite(1, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.player.frameOffsets = this.tileHeights;
                break;
            }
            case 62: {
                // Codes 62 to 64 make the partner with baseSpeed 2, 3 or 4 and mode 4; codes 89 to
                // 91 use the same speeds with mode 32.
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 2;
                this.partner.mode = 4;
                break;
            }
            case 63: {
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 3;
                this.partner.mode = 4;
                break;
            }
            case 64: {
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 4;
                this.partner.mode = 4;
                break;
            }
            case 65: {
                // Codes 65, 66, 86 and 88 add entries to enemies, which checkCollisions handles by
                // their kind.
                this.enemySpawnList.addElement(new Obstacle(3, 2, n, n2));
                break;
            }
            case 66: {
                this.enemySpawnList.addElement(new Obstacle(4, 3, n, n2));
                break;
            }
            case 67: {
                final Actor actor = new Actor(5, 0, n, n2);
                actor.extent = n3;
                this.spawnList.addElement(actor);
                break;
            }
            case 68: {
                // Codes 68 to 73 have transform 2 and 74 to 79 transform 0, with base speeds 2 to
                // 4. The first three codes of each group gain 1 or 3 speed for sub-stages 1 and 2,
                // and the rest gain 1 or 2.
                final Actor actor2 = new Actor(6, 3, n, n2);
                actor2.setTransform2(2);
                actor2.extent = n3;
                actor2.speed = 2;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor2.speed;
                            break;
                        }
                        case 2: {
                            actor2.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor2);
                break;
            }
            case 69: {
                final Actor actor4 = new Actor(6, 3, n, n2);
                actor4.setTransform2(2);
                actor4.extent = n3;
                actor4.speed = 3;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor4.speed;
                            break;
                        }
                        case 2: {
                            actor4.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor4);
                break;
            }
            case 70: {
                final Actor actor5 = new Actor(6, 3, n, n2);
                actor5.setTransform2(2);
                actor5.extent = n3;
                actor5.speed = 4;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor5.speed;
                            break;
                        }
                        case 2: {
                            actor5.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor5);
                break;
            }
            case 71: {
                final Actor actor6 = new Actor(6, 4, n, n2);
                actor6.setTransform2(2);
                actor6.extent = n3;
                actor6.speed = 2;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor6.speed;
                            break;
                        }
                        case 2: {
                            actor6.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor6);
                break;
            }
            case 72: {
                final Actor actor7 = new Actor(6, 4, n, n2);
                actor7.setTransform2(2);
                actor7.extent = n3;
                actor7.speed = 3;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor7.speed;
                            break;
                        }
                        case 2: {
                            actor7.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor7);
                break;
            }
            case 73: {
                final Actor actor8 = new Actor(6, 4, n, n2);
                actor8.setTransform2(2);
                actor8.extent = n3;
                actor8.speed = 4;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor8.speed;
                            break;
                        }
                        case 2: {
                            actor8.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor8);
                break;
            }
            case 74: {
                final Actor actor9 = new Actor(6, 3, n, n2);
                actor9.setTransform2(0);
                actor9.extent = n3;
                actor9.speed = 2;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor9.speed;
                            break;
                        }
                        case 2: {
                            actor9.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor9);
                break;
            }
            case 75: {
                final Actor actor10 = new Actor(6, 3, n, n2);
                actor10.setTransform2(0);
                actor10.extent = n3;
                actor10.speed = 3;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor10.speed;
                            break;
                        }
                        case 2: {
                            actor10.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor10);
                break;
            }
            case 76: {
                final Actor actor11 = new Actor(6, 3, n, n2);
                actor11.setTransform2(0);
                actor11.extent = n3;
                actor11.speed = 4;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor11.speed;
                            break;
                        }
                        case 2: {
                            actor11.speed += 3;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor11);
                break;
            }
            case 77: {
                final Actor actor12 = new Actor(6, 4, n, n2);
                actor12.setTransform2(0);
                actor12.extent = n3;
                actor12.speed = 2;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor12.speed;
                            break;
                        }
                        case 2: {
                            actor12.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor12);
                break;
            }
            case 78: {
                final Actor actor13 = new Actor(6, 4, n, n2);
                actor13.setTransform2(0);
                actor13.extent = n3;
                actor13.speed = 3;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor13.speed;
                            break;
                        }
                        case 2: {
                            actor13.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor13);
                break;
            }
            case 79: {
                final Actor actor14 = new Actor(6, 4, n, n2);
                actor14.setTransform2(0);
                actor14.extent = n3;
                actor14.speed = 4;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor14.speed;
                            break;
                        }
                        case 2: {
                            actor14.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor14);
                break;
            }
            case 80: {
                // Codes 80 to 85 use base speeds 5 to 7 and gain 1 or 2 for sub-stages 1 and 2.
                final Actor actor15 = new Actor(7, 1, n, n2);
                actor15.extent = n3;
                actor15.speed = 5;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor15.speed;
                            break;
                        }
                        case 2: {
                            actor15.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor15);
                break;
            }
            case 81: {
                final Actor actor16 = new Actor(7, 1, n, n2);
                actor16.extent = n3;
                actor16.speed = 6;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor16.speed;
                            break;
                        }
                        case 2: {
                            actor16.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor16);
                break;
            }
            case 82: {
                final Actor actor17 = new Actor(7, 1, n, n2);
                actor17.extent = n3;
                actor17.speed = 7;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor17.speed;
                            break;
                        }
                        case 2: {
                            actor17.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor17);
                break;
            }
            case 83: {
                final Actor actor18 = new Actor(7, 2, n, n2);
                actor18.extent = n3;
                actor18.speed = 5;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor18.speed;
                            break;
                        }
                        case 2: {
                            actor18.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor18);
                break;
            }
            case 84: {
                final Actor actor19 = new Actor(7, 2, n, n2);
                actor19.extent = n3;
                actor19.speed = 6;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor19.speed;
                            break;
                        }
                        case 2: {
                            actor19.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor19);
                break;
            }
            case 85: {
                final Actor actor20 = new Actor(7, 2, n, n2);
                actor20.extent = n3;
                actor20.speed = 7;
                if (!this.bonusLevel) {
                    switch (this.subStage) {
                        case 1: {
                            ++actor20.speed;
                            break;
                        }
                        case 2: {
                            actor20.speed += 2;
                            break;
                        }
                    }
                }
                this.spawnList.addElement(actor20);
                break;
            }
            case 86: {
                this.enemySpawnList.addElement(new Obstacle(9, 0, n, n2));
                break;
            }
            // The platform's starting lane is kept in its lane field, which movePlatform and
            // checkCollisions read as its current lane.
            case 87: {
                this.platform = new Obstacle(8, 1, n, n2);
                this.platform.lane = n3;
                break;
            }
            case 88: {
                this.enemySpawnList.addElement(new Obstacle(10, 4, n, n2));
                break;
            }
            case 89: {
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 2;
                this.partner.mode = 32;
                break;
            }
            case 90: {
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 3;
                this.partner.mode = 32;
                break;
            }
            case 91: {
                this.partner = new PlayerSprite(2, this.mapLayer.getWidth(), this.mapLayer.getHeight(), n, n2);
                this.partner.frameOffsets = this.tileHeights;
                this.partner.frame = n3;
                this.partner.baseSpeed = 4;
                this.partner.mode = 32;
                break;
            }
        }
    }
    
    /**
     * Bonus levels never cost a life. In a normal level, losing the last life records the high
     * score and switches screens; otherwise the next scene is requested.
     */
    private void advanceLevel() {
        if (!this.bonusLevel && --this.livesLeft == 0) {
            GameResources.addHighScore(this.score);
            GameResources.markFirstRun();
            MIDletController.getInstance().gameScreen.switchTo(1, 2, -1);
            return;
        }
        MIDletController.getInstance().gameScreen.requestScene(1, 3, -1, false);
    }
    
    /**
     * cycles picks the text; for values outside 0 to 4 the lines from the previous draw are kept.
     */
    private void drawMessage(final Graphics graphics) {
        switch (this.cycles) {
            case 0: {
                this.messageLines = UiPainter.wrapText(0, GameResources.strings[34], 97);
                break;
            }
            case 1: {
                this.messageLines = UiPainter.wrapText(0, GameResources.strings[32], 97);
                break;
            }
            case 2: {
                this.messageLines = UiPainter.wrapText(0, GameResources.strings[36], 97);
                break;
            }
            case 3: {
                this.messageLines = UiPainter.wrapText(0, GameResources.strings[35], 97);
                break;
            }
            case 4: {
                this.messageLines = UiPainter.wrapText(0, GameResources.strings[33], 97);
                break;
            }
        }
        // The box is centred at 66, 88, the middle of the 132 by 176 view. Its height is lines *
        // (font height + spacing) + 8, and the 97-pixel wrap leaves 8 pixels inside the 105-pixel
        // box.
        UiPainter.drawButtonFrame(66, 88, 105, this.messageLines.length * (UiPainter.getFontHeight(0) + UiPainter.getFontSpacing(0)) + 8, 3, graphics);
        UiPainter.drawTextLines(0, this.messageLines, 66, 88, 0, this.messageLines.length, 3, graphics);
    }
    
    /**
     * Rebuilds the intro text on every frame.
     */
    private void drawStatus(final Graphics graphics) {
        int width = 0;
        if (!this.bonusLevel) {
            if (!this.introDone) {
                this.messageLines = new String[2];
                String s;
                // Pads the tick to three digits after a space, so tick 7 gives " 007". The box is
                // at least 79 pixels wide, or as wide as the longer line plus 24.
                if (this.tick <= 9) {
                    s = " 00";
                }
                else if (this.tick <= 99) {
                    s = " 0";
                }
                else {
                    s = " ";
                }
                this.messageLines[0] = GameResources.strings[23] + s + this.tick;
                this.messageLines[1] = GameResources.strings[38];
                final int firstWidth = UiPainter.measureText(0, this.messageLines[0]) + 24;
                final int secondWidth = UiPainter.measureText(0, this.messageLines[1]) + 24;
                width = 79;
                if (firstWidth > width) {
                    width = firstWidth;
                }
                if (secondWidth > width) {
                    width = secondWidth;
                }
            }
            else {
                this.messageLines = new String[1];
                this.messageLines[0] = GameResources.strings[39];
                width = UiPainter.measureText(0, this.messageLines[0]) + 24;
            }
        }
        else if (this.bonusReady) {
            width = 105;
            this.messageLines = UiPainter.wrapText(0, GameResources.strings[40], 97);
        }
        else {
            this.messageLines = new String[1];
            this.messageLines[0] = GameResources.strings[41];
            width = UiPainter.measureText(0, this.messageLines[0]) + 24;
        }
        UiPainter.drawButtonFrame(66, 88, width, this.messageLines.length * (UiPainter.getFontHeight(0) + UiPainter.getFontSpacing(0)) + 8, 3, graphics);
        UiPainter.drawTextLines(0, this.messageLines, 66, 88, 0, this.messageLines.length, 3, graphics);
    }
}
