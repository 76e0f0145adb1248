/*
 * Builds and animates one obstacle whose image, frame sequence and collision box are chosen by its
 * kind in the constructor. The sprites are registered with the SpriteAnimation base (two slots for
 * kind 1, one otherwise), and baseY is set to the given y minus the current sprite's height.
 * advanceFrame gates the base animation per kind, and getPoints gives kinds 2 and 3 a score.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Obstacle extends SpriteAnimation {
	
	public int posX;
	public int kind;
	public int baseY;
	public int lane;
	/**
	 * Only kind 1 reads this here: while it is 0, each enabled advanceFrame call adds spriteLimit
	 * to baseY before animating.
	 */
	public int state = 1;
	public boolean enabled = true;
	public static final int[] yOffsets = {0, -6, -8, -15};
	private int points;
	/**
	 * Count passed to the base constructor; kind 1 gets 2 to match its setSprite calls for slots 0
	 * and 1, and unknown kinds get 0.
	 */
	private static int framesForKind(int i) {
		switch (i) {
			case 0: case 2: case 3: case 4:
				return 1;

			case 1:
				return 2;

			default:
				return 0;
		}
	}
	public Obstacle(int id, int kind, int x, int y) {
		super(id, framesForKind(kind));

		this.kind = kind;

		Sprite spr;
		Image img;

		switch (this.kind) {

			case 0:

				spr = SpriteAnimation.createSprite(img = GameResources.getImage(33),
						img.getWidth() / 3, img.getHeight(), 0, 0, new int[] {0, 1, 0, 2, 0});

				// The strip holds three frames, so getWidth() / 6 is the middle of one frame; the
				// 16-pixel box is centred there, e.g. a 96-pixel strip gives 32-pixel frames and a
				// box from x 8 to 24.
				spr.defineCollisionRectangle(img.getWidth() / 6 - 8, 0,
						16, img.getHeight());

				this.setSprite(spr, 0);

				break;

			case 1:
				img = GameResources.getImage(35);

				this.setSprite(SpriteAnimation.createSprite(img, img.getWidth() / 3, img.getHeight(), 0, 0,
						new int[] {0, 1, 2}), 0);

				// Slot 1 plays the same three frames but holds each for three steps of its
				// sequence.
				spr = SpriteAnimation.createSprite(img,
						img.getWidth() / 3, img.getHeight(), 0, 0,
						new int[] {0, 0, 0, 1, 1, 1, 2, 2, 2});

				spr.defineCollisionRectangle(img.getWidth() / 9, -img.getHeight(),
						img.getWidth() / 10, img.getHeight());

				this.setSprite(spr, 1);

				break;

			case 2:

				spr = SpriteAnimation.createSprite(img = GameResources.getImage(37),
					img.getWidth(), img.getHeight(), 0, 0, new int[] {0});

				spr.defineCollisionRectangle(0, 0,
					img.getWidth(), img.getHeight());

				this.setSprite(spr, 0);

				break;

			case 3:

				spr = SpriteAnimation.createSprite(img = GameResources.getImage(36),
					img.getWidth(), img.getHeight(), 0, 0, new int[] {0});

				spr.defineCollisionRectangle(0, 0,
					img.getWidth(), img.getHeight());

				this.setSprite(spr, 0);

				break;

			case 4:
				spr = SpriteAnimation.createSprite(img = GameResources.getImage(34),
					img.getWidth(), img.getHeight(), 0, 0, new int[] {0});

				spr.defineCollisionRectangle(0, -60,
					12, 60);

				this.setSprite(spr, 0);

				break;
		}

		this.posX = x;
		this.baseY = y - currentSprite.getHeight();
	}
	
	/**
	 * The points field is set only here, so kinds other than 2 and 3 always return 0.
	 */
	public final int getPoints() {
		switch (kind) {
			case 2:
				points = 10;
				break;

			case 3:
				points = 30;
				break;
		}

		return points;
	}

	public boolean attacking = false;

	public final void advanceFrame(int dt) {
		if (!enabled) return;

		switch (kind) {
			default:
				break;
			// Kind 0 animates only while attacking is true, and onFinished sets it back to false.
			case 0:
				if (!attacking) {
					return;
				}

				break;
			case 1:
				if (state == 0) {
					baseY += spriteLimit;
				}

				break;
		}

		super.advanceFrame(dt);
	}


	public final void onFinished() {
		switch (kind) {

			case 0:
				attacking = false;
				break;
		}
	}

}
