/*
 * Base for screen painters: subclasses implement open, update, paint, pause and release, while
 * static helpers draw the fixed 132 by 176 pixel frame, HUD, borders, buttons, icons and
 * bitmap-font text. Most helpers save the Graphics clip, narrow it to cut one cell out of a strip
 * image, then restore it. The font helpers share per-font static tables, so loadFont must run for
 * a font id before measureText, wrapText, drawTextLines, drawText or getCharAdvance use that id,
 * and unloadFont drops them again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class UiPainter {
	
	public abstract void open(int screen, int param);

	public abstract void release();

	public abstract void update();

	public abstract void paint(Graphics g);

	public abstract void pause();

	public boolean loading;

	public int screenId;


	public static void fillBackground(Graphics g, int c) {
		// Sets the clip to the whole screen and leaves it there, so later drawing by the caller is
		// no longer limited to its previous clip.
		g.setClip(0, 0, 132, 176);

		// a negative colour leaves the background untouched
		if (c >= 0) {
			g.setColor(c);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		}
	}

	public static void drawFrame(Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		final int OUTER = 4589321;
		final int MIDDLE = 16100626;
		final int INNER = 12124160;

		g.setColor(OUTER);
		// Each fill is inset 2 pixels on every side, leaving 2-pixel bands of the outer and middle
		// colours; the clip is not widened, so the fills reach only the caller's current clip.
		g.fillRect(0, 0, 132, 176);
		g.setColor(MIDDLE);
		g.fillRect(2, 2, 128, 172);
		g.setColor(INNER);
		g.fillRect(4, 4, 124, 168);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Evaluated once when the class initializes, so image 6 must be loadable at that point.
	 */
	public static final int lineHeight = 10 + GameResources.getImage(6).getHeight();

	public static void drawHud(boolean isMapUi, Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		Image uiItems = GameResources.getImage(12); 

		Image statusBar = GameResources.getImage(11);
		final int STATUS_BAR_Y = 2;

		Image logo = GameResources.getImage(32);
		final int LOGO_X = 65;
		final int LOGO_Y = 7;


		// draw the logo at the top if this is the map
		if (isMapUi) {
			// Centres the logo on x 65, so a 50-pixel-wide logo starts at x 40.
			g.drawImage(logo, LOGO_X - logo.getWidth() / 2, LOGO_Y, Graphics.TOP | Graphics.LEFT);
		}

		// draw the status bar
		int statusBarHeight = statusBar.getHeight();
		// Starting the bar its own width left of x 130 makes it end at x 130.
		GameResources.drawRegion(g, statusBar, 0, 0, statusBar.getWidth(),
								statusBarHeight, 3, 130 - statusBar.getWidth(), STATUS_BAR_Y, Graphics.TOP | Graphics.LEFT);

		// left side pieces
		GameResources.drawRegion(g, uiItems, 0, 0, 5, 5, 0, 2, 10, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 5, 0, 7, 6, 0, 2, 72, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 0, 0, 5, 5, 0, 2, 81, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 0, 0, 5, 5, 0, 2, 118, Graphics.TOP | Graphics.LEFT);

		// right side pieces (mirrored)
		GameResources.drawRegion(g, uiItems, 5, 0, 7, 6, 2, 123, 41, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 0, 0, 5, 5, 2, 125, 68, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 5, 0, 7, 6, 2, 123, 91, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 0, 0, 5, 5, 2, 125, 140, Graphics.TOP | Graphics.LEFT);

		// bottom pieces
		GameResources.drawRegion(g, uiItems, 12, 1, 5, 5, 0, 42, 169, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 17, 1, 7, 5, 0, 96, 169, Graphics.TOP | Graphics.LEFT);

		// top pieces (rotated)
		GameResources.drawRegion(g, uiItems, 12, 1, 5, 5, 3, 59, 2, Graphics.TOP | Graphics.LEFT);
		GameResources.drawRegion(g, uiItems, 17, 1, 7, 5, 3, 64, 2, Graphics.TOP | Graphics.LEFT);

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}


	public static void drawTiledBorder(int x, int y, int width, boolean fromLeft, int anchor,
			Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		Image tile = GameResources.getImage(13);
		int tileWidth = tile.getWidth() / 4;
		int tileHeight = tile.getHeight();
		// Two extra cells hold the end caps and fromLeft adds one more, e.g. width 40 with 8-pixel
		// cells gives 8 cells (64 pixels) when fromLeft and 7 (56 pixels) otherwise.
		int tileCount = fromLeft ? width / tileWidth + 3 : width / tileWidth + 2;

		// Anchors act on the whole strip of tileCount cells rather than on width, so a RIGHT
		// anchor ends the strip at the given x.
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= tileHeight;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= tileHeight / 2;
		}

		if ((anchor & Graphics.RIGHT) != 0) {
			x -= tileCount * tileWidth;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= tileCount * tileWidth / 2;
		}

		// Fills cells 1 to tileCount-2, alternating image columns 2 and 3; drawing the image
		// tileOffset cells to the left under a one-cell clip shows that column.
		for (int i = 1, tileOffset = 2; i < tileCount - 1; i++) {
			int tileX = x + i * tileWidth;

			g.setClip(tileX, y, tileWidth, tileHeight);
			g.drawImage(tile, tileX - (tileWidth * tileOffset), y, Graphics.TOP | Graphics.LEFT);

			tileOffset = tileOffset == 2 ? 3 : 2;
		}

		// Both end cells first show column 1, the right one through drawRegion with transform 2.
		g.setClip(x, y, tileWidth, tileHeight);
		g.drawImage(tile, x - tileWidth, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x + (tileCount - 1) * tileWidth, y, tileWidth, tileHeight);
		GameResources.drawRegion(g, tile, tileWidth, 0, tileWidth, tileHeight, 2,
				x + (tileCount - 1) * tileWidth, y, Graphics.TOP | Graphics.LEFT);
		// With fromLeft both end cells are redrawn over those caps using column 0.
		if (fromLeft) {
			// draw left cap
			g.setClip(x, y, tileWidth, tileHeight);
			g.drawImage(tile, x, y, Graphics.TOP | Graphics.LEFT);
			// draw right cap
			g.setClip(x + (tileCount - 1) * tileWidth, y, tileWidth, tileHeight);
			GameResources.drawRegion(g, tile, 0, 0, tileWidth, tileHeight, 2, x + (tileCount - 1)
					* tileWidth, y, Graphics.TOP | Graphics.LEFT);
		}

		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}


	public static void drawButtonFrame(int x, int y, int width, int height, int anchor, Graphics g) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		Image button = GameResources.getImage(3);
		int buttonCols = 4;
		int buttonWidth = button.getWidth() / buttonCols;

		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		else if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		}

		if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		else if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		}

		// fill, then draw the border lines
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height );

		// Borders are 2 lines at the top and 3 at the bottom, left and right, each line its own
		// colour; the vertical lines are drawn last and overwrite the horizontal ones where they
		// cross.
		g.setColor(0x663200);
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(0xF46600);
		g.drawLine(x, y + 1, x + width - 1, y + 1);
		g.setColor(0xAC3400);
		g.drawLine(x, y + height - 3, x + width - 1, y + height - 3);
		g.setColor(0xF46600);
		g.drawLine(x, y + height - 2, x + width - 1, y + height - 2);
		g.setColor(0x653300);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

		g.setColor(0x643201);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(0xD45600);
		g.drawLine(x + 1, y, x + 1, y + height - 1);
		g.setColor(0xCCCBB6);
		g.drawLine(x + 2, y, x + 2, y + height - 1);
		g.setColor(0xAC3400);
		g.drawLine(x + width - 3, y, x + width - 3, y + height - 1);
		g.setColor(0xFFAF00);
		g.drawLine(x + width - 2, y, x + width - 2, y + height - 1);
		g.setColor(0x663200);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

		// The button image is read as four columns: top-left shows column 0, top-right column 2,
		// bottom-left column 1 and bottom-right column 3, each chosen by shifting the image left
		// under a one-cell clip.
		g.setClip(x, y, buttonWidth, button.getHeight());
		g.drawImage(button, x, y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x + width - buttonWidth, y, buttonWidth, button.getHeight());
		g.drawImage(button, x + width - buttonWidth - (2 * buttonWidth), y, Graphics.TOP | Graphics.LEFT);
		g.setClip(x, y + height - button.getHeight(), buttonWidth, button.getHeight());
		g.drawImage(button, x - buttonWidth, y + height - button.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setClip(x + width - buttonWidth, y + height - button.getHeight(), buttonWidth, button.getHeight());
		g.drawImage(button, x + width - buttonWidth - (3 * buttonWidth), y + height
				- button.getHeight(), Graphics.TOP | Graphics.LEFT);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public static void fillAnchoredRect(int x, int y, int width, int height, int anchor, int color,
			Graphics g) {
		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		else if ((anchor & Graphics.VCENTER) != 0) {
			y -= height / 2;
		}

		if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		else if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		}

		// Neither reads nor changes the clip, so the fill is limited by whatever clip the caller
		// left.
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	public static void drawStatusIcon(int iconIdx, int transform, Graphics g) {
		Image ui = GameResources.getImage(6);
		// Image 6 holds four icons side by side; iconIdx picks one, anchored by its bottom-left
		// corner at x 5, y 171. The full-screen clip is not restored afterwards.
		int iconWidth = ui.getWidth() / 4;
		g.setClip(0, 0, 132, 176);
		GameResources.drawRegion(g, ui, iconIdx * iconWidth, 0, iconWidth, ui.getHeight(), transform, 5, 171,
				Graphics.LEFT | Graphics.BOTTOM);
	}

	public static void drawStatusIconRight(int iconIdx, int transform, Graphics g) {
		Image ui = GameResources.getImage(6);
		int iconWidth = ui.getWidth() / 4;
		g.setClip(0, 0, 132, 176);
		// The left edge is iconWidth before x 127, so the right edge sits at 127, e.g. 10-pixel
		// icons start at x 117.
		GameResources.drawRegion(g, ui, iconIdx * iconWidth, 0, iconWidth, ui.getHeight(), transform, 127
				- iconWidth, 171, Graphics.LEFT | Graphics.BOTTOM);
	}

	/**
	 * Each entry is the pixel width of the character at the same index in the character string
	 * loadFont passes for font 0; fontWidths1 does the same for font 1.
	 */
	private static final byte[] fontWidths0 = {
		5, 5, 2, 2, 2, 2, 2, 4, 5, 5, 5, 5, 5, 5, 5, 5, 2, 5, 5, 4, 6, 5, 5, 5, 5, 5, 5, 6, 5, 6, 6, 6,
		6, 6, 3, 5, 8, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 3, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6,
		3, 5, 5, 6, 5, 5, 5, 5, 5, 8, 3
	};

	private static final byte[] fontWidths1 = {
		7, 7, 5, 5, 4, 4, 4, 5, 8, 9, 10, 9, 9, 9, 9, 9, 6, 6, 9, 8, 11, 10, 9, 8, 10, 9,
		9, 10, 9, 9, 14, 9, 8, 9, 3, 6, 11, 8, 8, 8, 8, 8, 7, 7, 7, 7, 5, 5, 5, 5, 9, 9,
		9, 9, 9, 7, 7, 7, 7, 8, 8, 9, 8, 5, 7, 6, 7, 6, 8, 6, 7, 7, 11, 4
	};

	/**
	 * Per-font state indexed by font id 0 or 1: glyph strip image, each character's x offset in
	 * the strip and its advance (both indexed by character code), and line spacing.
	 */
	private static Image[] fontImages = new Image[2];
	private static short[][] charOffsets = new short[2][];
	private static byte[][] charAdvances = new byte[2][];
	private static int[] fontSpacing = new int[2];

	public static void loadFont(int fontResID) {
		// Ids other than 0 and 1 load nothing.
		if (fontResID == 0) {
			fontImages[0] = GameResources.loadImage(0);
			buildFontTables(0, fontWidths0,
							"?¿!¡:.,-ABCDEFGHIJKLMNOPQRSTUVWXYZ'/#ÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÜÛÇÑß0123456789@ ");

			fontSpacing[0] = 0;
		} else if (fontResID == 1) {
			fontImages[1] = GameResources.loadImage(1);
			buildFontTables(1, fontWidths1,
							"?¿!¡:.,-ABCDEFGHIJKLMNOPQRSTUVWXYZ'/#ÁÀÂÃÄÉÈÊËÍÌÎÏÓÒÔÕÖÚÙÛÜÇÑß0123456789@ ");

			// Font 1 gets 4 pixels between lines in drawTextLines, while font 0 gets none.
			fontSpacing[1] = 4;
		}
	}

	public static void unloadFont(int fontResID) {
		// fontSpacing is kept; until loadFont runs again, measuring or drawing with this id throws
		// NullPointerException.
		fontImages[fontResID] = null;
		charOffsets[fontResID] = null;
		charAdvances[fontResID] = null;
	}

	public static int getFontHeight(int fontResID) {
		return fontImages[fontResID].getHeight();
	}

	public static int getFontSpacing(int fontResID) {
		return fontSpacing[fontResID];
	}

	public static Image getFontImage(int fontResID) {
		return fontImages[fontResID];
	}

	public static int measureText(int fontResID, String str) {
		int width = 0;

		for (int j = 0; j < str.length(); j++) {
			// A character missing from the font's string but below its highest code adds 0, so
			// lowercase letters measure as zero width; a code beyond the table throws
			// ArrayIndexOutOfBoundsException.
			width += charAdvances[fontResID][str.charAt(j)];
		}

		return width;
	}

	private static void buildFontTables(int fontResID, byte[] charWidths, String text) {
		int i = 0, max = 0;
		short totalWidth = 0;
		int textLen = text.length();
		char aChar = 0;

		for (; i < textLen; i++) {
			if ((aChar = text.charAt(i)) > max) {
				max = aChar;
			}
		}

		// the tables are indexed directly by character code
		charOffsets[fontResID] = new short[max + 1];
		charAdvances[fontResID] = new byte[max + 1];

		for (i = 0; i < textLen; i++) {
			aChar = text.charAt(i);

			// Offsets are running sums of the widths, matching glyphs packed left to right: widths
			// 5, 5, 2 give offsets 0, 5 and 10.
			charOffsets[fontResID][aChar] = totalWidth;
			charAdvances[fontResID][aChar] = charWidths[i];

			totalWidth += charWidths[i];
		}
	}

	public static String[] wrapText(int fontResID, String str, int width) {
		int wordPosition = 0;
		int spaceIndex = 0;

		if (str.length() == 0) {
			return new String[] { "" };
		}

		// break the string into individual words
		Vector stringAsWords = new Vector();

		// Splits on single spaces, so two spaces in a row give an empty word, and a trailing space
		// ends the loop without adding one; once no space is left the last word is added and
		// spaceIndex -1 stops the loop.
		while (wordPosition < str.length() && spaceIndex != -1) {
			if ((spaceIndex = str.indexOf(' ', wordPosition)) != -1) {
				// add the single word to the vector as a string
				stringAsWords.addElement(str.substring(wordPosition, spaceIndex));
				wordPosition = spaceIndex + 1;
			} else {
				stringAsWords.addElement(str.substring(wordPosition, str.length()));
			}
		}

		// width (in pixels) of the current line
		int wordLineWidth = 0;
		// the resulting string array we will be creating and returning
		String[] wordWrappedStrings = new String[stringAsWords.size()];
		int currentLine = 0;

		for (int j = 0; j < stringAsWords.size(); j++) {
			if (wordWrappedStrings[currentLine] == null) {
				wordWrappedStrings[currentLine] = "";
			}

			String currentWord = (String) stringAsWords.elementAt(j);

			// Each word costs its width plus one space, e.g. with 10-pixel words, a 5-pixel space
			// and width 30, two words total 30 and share a line, while a third reaches 45 and
			// starts a new line counted as 15.
			wordLineWidth += measureText(fontResID, currentWord)
							+ measureText(fontResID, " ");

			// A line ending in "\n " (a word ending in a newline plus the appended space) also
			// forces a break; a word too wide for an empty line stays on it, so every line keeps a
			// trailing space and at least one word.
			if (wordLineWidth > width || wordWrappedStrings[currentLine].endsWith("\n ")) {
				currentLine = wordWrappedStrings[currentLine].equals("") // if the current line is empty,
								? currentLine // then hang onto it for the next follow up word on the next pass.
								: currentLine + 1;
				wordLineWidth = measureText(fontResID, currentWord) + measureText(fontResID, " ");
				wordWrappedStrings[currentLine] = "";
			}

			wordWrappedStrings[currentLine] += currentWord + " ";
		}

		// store the final resized string array
		String[] finalStrings = new String[currentLine + 1];
		System.arraycopy(wordWrappedStrings, 0, finalStrings, 0, currentLine + 1);

		// clear the temp vector
		stringAsWords.setSize(0);

		return finalStrings;
	}

	public static void drawTextLines(int fontResID, String[] strLines, int x, int y,
									int startLine, int numberLines, int anchor, Graphics g) {
		try {
			// Uses numberLines even when fewer lines remain, e.g. 3 lines of height 10 with
			// spacing 4 give 38, and VCENTER moves the block up 19.
			int fullHeight = numberLines * getFontHeight(fontResID) + (numberLines - 1) *
							getFontSpacing(fontResID);
			int charY = y;

			if ((anchor & Graphics.BOTTOM) != 0) {
				charY -= fullHeight;
			} else if ((anchor & Graphics.VCENTER) != 0) {
				charY -= fullHeight / 2;
			}

			// Vertical anchoring was applied to the whole block, so each line gets TOP plus only
			// the horizontal part.
			int finalAnchor = Graphics.TOP;

			if ((anchor & Graphics.RIGHT) != 0) {
				finalAnchor = Graphics.TOP | Graphics.RIGHT;
			} else if ((anchor & Graphics.HCENTER) != 0) {
				finalAnchor = Graphics.TOP | Graphics.HCENTER;
			}

			for (int line = startLine; line < strLines.length && line < startLine + numberLines;
							line++) {
				drawText(fontResID, strLines[line], x, charY, finalAnchor, g);
				charY += getFontHeight(fontResID) + getFontSpacing(fontResID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void drawText(int font, String value, int x, int y, int anchor, Graphics gfx) {

		int cacheClipX = gfx.getClipX();
		int cacheClipY = gfx.getClipY();
		int cacheClipW = gfx.getClipWidth();
		int cacheClipH = gfx.getClipHeight();
		int charWidth;
		int charHeight = getFontHeight(font);

		if ((anchor & Graphics.BOTTOM) != 0) {
			y -= charHeight;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			y -= charHeight / 2;
		}

		int i, width = measureText(font, value);

		if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		} else if ((anchor & Graphics.HCENTER) != 0) {
			x -= width / 2;
		}

		int length = value.length();

		try {
			for (i = 0; i < length; i++) {
				char c = value.charAt(i);
				charWidth = charAdvances[font][c];

				short sourceX = charOffsets[font][c];

				// Draws the whole strip shifted left by the glyph's offset under a one-glyph clip
				// so only that glyph shows; a zero advance gives an empty clip and draws nothing.
				gfx.setClip(x, y, charWidth, charHeight);
				gfx.drawImage(getFontImage(font), x - sourceX, y, Graphics.TOP | Graphics.LEFT);

				x += charWidth;
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Couldn't find character.");
		}

		gfx.setClip(cacheClipX, cacheClipY, cacheClipW, cacheClipH);
	}

	public static int getCharAdvance(int fontResID, char character) {
		return charAdvances[fontResID][character];
	}
}
