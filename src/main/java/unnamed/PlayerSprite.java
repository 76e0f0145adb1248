/*
 * A sprite with two separate per-tick update paths. showCurrentState reads the keys and inputFlags
 * to run, jump, dash, roll or attack, then clamps and applies the movement. move walks the sprite
 * by itself across a row of frames, turning at targetX and stepping frames at the screen edges. In
 * both paths the inherited field tag is the horizontal step and spriteLimit is the vertical step,
 * currentIndex picks the animation slot and transform records the facing. getGroundY reads
 * frameOffsets, which this class never assigns, so that array must be set before idle, land, dash,
 * roll, patrol or updateState runs.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class PlayerSprite extends SpriteAnimation {

    /**
     * Ground offset for each frame, subtracted from screenHeight in getGroundY and indexed by
     * frame.
     */
    public int[] frameOffsets;
    /**
     * posX is clamped to 0..screenWidth by showCurrentState; posY is the sprite's top edge.
     */
    public int posX;
    public int posY;

    private int screenWidth;
    private int screenHeight;

    /**
     * Bit 2 requests a dash and bit 4 a roll or attack. updateState reads them every tick and
     * never clears them here.
     */
    public int inputFlags;

    /**
     * While attacking, showCurrentState follows the Obstacle.yOffsets bounce sequence instead of
     * input; while locked (and not attacking) it skips all state logic and keeps x fixed, but y
     * still moves by spriteLimit.
     */
    public boolean attacking;
    public boolean locked;
    public int livesLeft;

    /**
     * Horizontal step per move call while patrolling, unless slowPartner forces 1.
     */
    public int baseSpeed;
    public int targetX;

    /**
     * Patrol direction only; toggled in checkTurn and used by patrol to choose which edge advances
     * or rewinds frame.
     */
    private boolean facingRight;
    public int turnFrame;

    /**
     * Index into frameOffsets; patrol steps it and each finished attack sequence adds one.
     */
    public int frame;
    /**
     * 4 makes move walk left and 32 walk right; 0, set by reset, leaves tag unchanged.
     */
    public int mode;
    /**
     * Position in Obstacle.yOffsets during an attack sequence.
     */
    private int attackStep;

    public boolean finished;

    /**
     * kind picks the sprite set: 1 fills slots 0 to 8 and 2 fills only slot 0. It is also
     * passed on with getSlotCount, which gives 9, 1 or 0.
     */
    public PlayerSprite(int kind, int screenWidth, int screenHeight, int posX, int posY) {
        // The slot count must be known before the slots below are filled.
        super(kind, getSlotCount(kind));

        this.frame = 0;
        this.livesLeft = 1;
        this.facingRight = true;
        this.turnFrame = 0;
        this.attackStep = 0;

        switch (kind) {
            default:
                break;

            case 1: {
                Image image = GameResources.getImage(25);
                int height = image.getHeight();
                Sprite sprite = SpriteAnimation.createSprite(image, image.getWidth(), height, image.getWidth() / 2, 0, new int[] { 0 });
                // width / 6 * 4 divides first, so a 62 px image gives a 40 px wide box (not 41),
                // starting at 62 / 5 = 12.
                sprite.defineCollisionRectangle(image.getWidth() / 5, 0, image.getWidth() / 6 * 4, height);
                super.setSprite(sprite, 0);
                image = GameResources.getImage(27);
                height = image.getHeight();
                // Four frames of a quarter-width each, cycled 0 to 3. With a 128 px image a frame
                // is 32 px and the box runs from x 8 for 16 px, the middle half of the frame.
                sprite = SpriteAnimation.createSprite(image, image.getWidth() / 4, height, image.getWidth() / 8, 0, new int[] { 0, 1, 2, 3 });
                sprite.defineCollisionRectangle(image.getWidth() / 16, 0, image.getWidth() / 8, height);
                super.setSprite(sprite, 1);
                image = GameResources.getImage(29);
                height = image.getHeight();
                sprite = SpriteAnimation.createSprite(image, image.getWidth(), height, image.getWidth() / 2, 0, new int[] { 0 });
                // Collision covers only the lower two thirds of the height.
                sprite.defineCollisionRectangle(image.getWidth() / 10, height / 3, image.getWidth() / 6 * 5, 2 * height / 3);
                super.setSprite(sprite, 2);
                image = GameResources.getImage(28);
                height = image.getHeight();
                // Slots 3 and 4 are frames 0 and 1 of the same two-frame image with identical
                // boxes; they are the two airborne slots tested by isAirborne.
                sprite = SpriteAnimation.createSprite(image, image.getWidth() / 2, height, image.getWidth() / 4, 0, new int[] { 0 });
                sprite.defineCollisionRectangle(image.getWidth() / 8, 0, image.getWidth() / 4, height);
                super.setSprite(sprite, 3);
                sprite = SpriteAnimation.createSprite(image, image.getWidth() / 2, height, image.getWidth() / 4, 0, new int[] { 1 });
                sprite.defineCollisionRectangle(image.getWidth() / 8, 0, image.getWidth() / 4, height);
                super.setSprite(sprite, 4);
                image = GameResources.getImage(26);
                height = image.getHeight();
                // Slots 5 to 8 replay the five frames of image 26 with repeats that hold a pose.
                // No collision rectangle is defined for them, so MIDP's default whole-frame box
                // applies. Slot 5 is dash, 6 attack, 7 landing and 8 roll.
                super.setSprite(SpriteAnimation.createSprite(image, image.getWidth() / 5, height, image.getWidth() / 5 / 2, 0, new int[] { 0, 1, 2, 2, 2, 3, 4, 4, 4, 4, 4, 4, 2, 0 }), 5);
                super.setSprite(SpriteAnimation.createSprite(image, image.getWidth() / 5, height, image.getWidth() / 5 / 2, 0, new int[] { 0, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3 }), 6);
                super.setSprite(SpriteAnimation.createSprite(image, image.getWidth() / 5, height, image.getWidth() / 5 / 2, 0, new int[] { 4, 4, 4, 4, 4, 4, 2, 0 }), 7);
                super.setSprite(SpriteAnimation.createSprite(image, image.getWidth() / 5, height, image.getWidth() / 5 / 2, 0, new int[] { 0, 0, 2, 2, 2, 3, 4, 4, 4, 4, 4, 4, 2, 0 }), 8);
                break;
            }

            case 2: {
                Image image = GameResources.getImage(45);
                int height = image.getHeight();

                Sprite sprite = SpriteAnimation.createSprite(image, image.getWidth() / 4, height, image.getWidth() / 8, 0, new int[] {
                    0, 1, 2, 3
                });
                // The box spans the full frame width.
                sprite.defineCollisionRectangle(0, 0, image.getWidth() / 4, height);
                super.setSprite(sprite, 0);
                break;
            }
        }

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.posX = posX;

        // The given y is the bottom edge; e.g. 150 with a 30 px sprite stores a top of 120.
        this.posY = posY - currentSprite.getHeight();
    }

    public final void showCurrentState(int keys) {
        if (!this.attacking && !this.locked) {
            this.updateState();
            switch (this.currentIndex) {
                case 3:
                case 4:
                    // Slot 3 switches to slot 4 at the apex. From a jump's -9 the step runs -7,
                    // -5, -3, -1, 1, which is a rise of 25 px, and the slot changes on the tick
                    // that begins with the step at 1.
                    if (this.currentIndex == 3 && this.spriteLimit >= 0) {
                        super.setCurrentIndex(4);
                    }
                    this.spriteLimit += 2;
                    break;
                case 5:
                    // Let the horizontal speed run out towards zero
                    if (this.transform == 0) {
                        // After a left dash (tag -5) this gives -4, -3, -2, -1, 0 over five ticks;
                        // any overshoot snaps to 0.
                        if (this.tag + 1 <= 0) {
                            this.tag++;
                        } else {
                            this.tag = 0;
                        }
                    } else {
                        if (this.tag - 1 >= 0) {
                            this.tag--;
                        } else {
                            this.tag = 0;
                        }
                    }
                    break;
                case 6: {
                    // The attack slot falls 2 px faster each tick and ends in land, which moves to
                    // slot 7 on the ground.
                    this.spriteLimit += 2;
                    int groundY = this.getGroundY();
                    if (this.spriteLimit > 0 && this.posY + this.spriteLimit > groundY) {
                        this.land();
                    }
                    break;
                }
                // Slot 7 is left only through onFinished.
                case 7:
                    break;
                default:
                    // Pick the movement from the pressed keys
                    if ((keys & 2) == 0 && (keys & 1073741824) == 0 && (keys & 1048576) == 0) {
                        if ((keys & 536870912) == 0 && (keys & 8388608) == 0) {
                            if ((keys & 134217728) == 0 && (keys & 524288) == 0) {
                                if ((keys & 268435456) != 0 || (keys & 2097152) != 0) {
                                    this.moveRight();
                                    break;
                                }

                                this.idle();
                                break;
                            }

                            this.moveLeft();
                            break;
                        }

                        this.rest();
                        break;
                    }

                    this.jump();
                    break;
                case 8:
                    // Roll speed decays toward zero like the dash, but the sign is reversed
                    // because roll moves against the facing.
                    if (this.transform == 0) {
                        if (this.tag - 1 >= 0) {
                            this.tag--;
                        } else {
                            this.tag = 0;
                        }
                    } else {
                        if (this.tag + 1 <= 0) {
                            this.tag++;
                        } else {
                            this.tag = 0;
                        }
                    }
                    break;
            }
        } else if (this.attacking) {
            int[] yOffsets = Obstacle.yOffsets;
            // Each entry e starts a bounce at vertical step e, and the bounce ends when the step
            // has climbed by 2 per tick to -e. For example e = -6 gives -6, -4, ... 6, then the
            // next entry loads and track 6 plays.
            if (this.spriteLimit == -yOffsets[this.attackStep]) {
                this.attackStep++;
                this.spriteLimit = yOffsets[this.attackStep];
                super.setCurrentIndex(3);
                MIDletController.getResources().playTrack(6);
            } else {
                int previous = this.spriteLimit;
                this.spriteLimit = previous + 2;
                // Once falling on the last entry, the sequence ends, frame advances and attackStep
                // resets for the next attack.
                if (previous > 0) {
                    super.setCurrentIndex(4);
                    if (this.attackStep >= yOffsets.length - 1) {
                        this.attacking = false;
                        this.frame++;
                        this.attackStep = 0;
                    }
                }
            }
        }

        // The animation advances on every tick, whatever the state.
        super.advanceFrame(keys);
        // x may reach screenWidth itself, whereas y below is limited so the whole sprite height
        // stays on screen.
        int newX = this.locked ? this.posX : this.posX + this.tag;
        if (newX < 0) {
            newX = 0;
        } else if (newX > this.screenWidth) {
            newX = this.screenWidth;
        }

        int newY = this.posY + this.spriteLimit;
        if (newY < 0) {
            newY = 0;
        } else if (newY > this.screenHeight - this.currentSprite.getHeight()) {
            newY = this.screenHeight - this.currentSprite.getHeight();
        }

        this.posX = newX;
        this.posY = newY;
    }

    /**
     * transform 2 faces right, and the step is 5 px per tick; the slot is set only if it is not
     * already slot 1.
     */
    private void moveRight() {
        super.setTransform2(2);
        this.tag = 5;
        if (this.currentIndex != 1) {
            super.setCurrentIndex(1);
        }
    }

    private void moveLeft() {
        super.setTransform2(0);
        this.tag = -5;
        if (this.currentIndex != 1) {
            super.setCurrentIndex(1);
        }
    }

    private void jump() {
        // Ignored while airborne. The horizontal step follows the facing (transform 0 gives -5),
        // and the vertical step starts at -9.
        if (!this.isAirborne()) {
            super.setCurrentIndex(3);
            this.tag = this.transform == 0 ? -5 : 5;
            this.spriteLimit = -9;
        }
    }

    private void rest() {
        // tag is zeroed only on entering slot 2.
        if (this.currentIndex != 2) {
            this.tag = 0;
            super.setCurrentIndex(2);
        }
    }

    private void idle() {
        // Snaps to the ground and clears both steps, ending any jump or fall.
        this.tag = 0;
        this.spriteLimit = 0;
        this.posY = this.getGroundY();
        super.setCurrentIndex(0);
    }

    private void land() {
        this.tag = 0;
        this.spriteLimit = 0;
        this.posY = this.getGroundY();
        if (this.currentIndex != 7) {
            super.setCurrentIndex(7);
        }
    }

    private void dash() {
        super.setCurrentIndex(5);
        // The dash starts at 5 px toward the facing and decays in case 5 of showCurrentState.
        this.tag = this.transform == 0 ? -5 : 5;
        this.posY = this.getGroundY();
        this.spriteLimit = 0;
    }

    private void startAttack() {
        super.setCurrentIndex(6);
        // The vertical step is kept, so the attack continues the current arc and then falls.
        this.tag = 0;
    }

    private void roll() {
        super.setCurrentIndex(8);
        // Roll moves against the facing: transform 0 gives +5.
        this.tag = this.transform == 0 ? 5 : -5;
        this.posY = this.getGroundY();
        this.spriteLimit = 0;
    }

    public final void onFinished() {
        // Dash, landing and roll slots return to idle; other slots are left as they are.
        switch (this.currentIndex) {
            case 5:
            case 7:
            case 8:
                this.idle();
                break;

            default:
        }
    }

    public final boolean isAirborne() {
        return this.currentIndex == 3 || this.currentIndex == 4;
    }

    private void updateState() {
        // Bit 2 wins over bit 4. Bit 4 rolls when posY is at or below ground and otherwise starts
        // the aerial attack.
        if ((this.inputFlags & 2) != 0) {
            this.dash();
        } else if ((this.inputFlags & 4) != 0) {
            int groundY = this.getGroundY();
            if (this.posY >= groundY) {
                this.roll();
            } else {
                this.startAttack();
            }
        }

        if (this.isAirborne()) {
            int groundY = this.getGroundY();
            // A fall past ground lands: groundY 120, posY 115 and a step of 6 give 121 > 120, so
            // idle snaps y to 120.
            if (this.spriteLimit > 0 && this.posY + this.spriteLimit > groundY) {
                this.idle();
            }
        }
    }

    private void walkRight() {
        super.setTransform2(2);
        // With slowPartner the speed is forced to 1.
        this.tag = GameResources.slowPartner ? 1 : this.baseSpeed;
    }

    private void walkLeft() {
        super.setTransform2(0);
        // transform 0 faces left; the step is the negated baseSpeed, or -1 under slowPartner.
        this.tag = GameResources.slowPartner ? -1 : -this.baseSpeed;
    }

    private void reset() {
        this.mode = 0;
        this.tag = 0;
        // Stops walking and places x a quarter sprite width left of the right edge: width 132 and
        // a 40 px sprite give 122.
        this.posX = this.screenWidth - this.currentSprite.getWidth() / 4;
    }

    private void toggleMode() {
        // Flips between 4 and 32; from 0 it goes to 4.
        this.mode = this.mode == 4 ? 32 : 4;
    }

    private void toggleDirection() {
        this.facingRight = !this.facingRight;
    }

    /**
     * Crossing a screen edge steps frame forward or back and re-snaps y to that frame's ground.
     * Passing an edge forward on the last frame sets finished, and backward on frame 0 calls
     * reset.
     */
    private void patrol() {
        if (this.facingRight) {
            // Both edges are inclusive, so nothing happens while posX stays within 0..screenWidth.
            if (this.posX >= 0) {
                if (this.posX <= this.screenWidth) {
                    return;
                }
            }

            if (this.frame == this.frameOffsets.length - 1) {
                this.finished = true;
                return;
            }

            ++this.frame;
        } else {
            if (this.posX >= 0) {
                if (this.posX <= this.screenWidth) {
                    return;
                }
            }

            if (this.frame == 0) {
                this.reset();
                return;
            }

            --this.frame;
        }

        // Each frame step also flips mode, which reverses the walk while facingRight stays
        // unchanged.
        this.toggleMode();
        this.posY = this.getGroundY();
    }

    private void checkTurn() {
        // Turns are considered only on turnFrame.
        if (this.frame != this.turnFrame) {
            return;
        }

        // Turn around once the target x has been passed
        if (this.mode == 4 && this.posX > this.targetX) {
            this.toggleMode();
            this.toggleDirection();
        } else if (this.mode == 32 && this.posX < this.targetX) {
            // On frame 0 while facing right, only the walk reverses and the facing is kept.
            if (this.frame == 0 && this.facingRight) {
                this.toggleMode();
                return;
            }

            this.toggleMode();
            this.toggleDirection();
        }
    }

    public final void move(int keys) {
        // checkTurn runs before patrol, so a turn at targetX is settled before edge handling. posX
        // is not clamped here, which lets patrol see it beyond an edge.
        this.checkTurn();
        this.patrol();
        if (this.mode == 4) {
            this.walkLeft();
        } else if (this.mode == 32) {
            this.walkRight();
        }

        this.posX += this.tag;
        super.advanceFrame(keys);
    }

    public final int getGroundY() {
        // Depends on the current slot's height: screenHeight 176, offset 20 and a 30 px sprite
        // give 176 - 20 - 30 - 7 = 119.
        return this.screenHeight - this.frameOffsets[this.frame] - this.currentSprite.getHeight() - 7;
    }

    private static int getSlotCount(int type) {
        int value;
        switch(type) {
            case 1:
                value = 9;
                break;
            case 2:
                value = 1;
                break;
            default:
                value = 0;
        }

        return value;
    }
}
