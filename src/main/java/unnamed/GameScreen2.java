/*
 * Runs four modes drawn into a 132 by 176 area. open(screen, param) copies results out of the held
 * GameScene when needed, frees memory and loads that mode's images. update then polls keys each
 * frame and paint draws the mode, and both skip frames while open runs. Modes 1 and 3 copy the
 * scene's score, lives, stage and bonus fields and release it, so the next open of mode 0 builds a
 * fresh scene from those fields; opening mode 0 with a scene still held resumes it instead.
 */
package unnamed;

import com.ixrodex.j2me.MIDletController;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen with four modes chosen by screenId: 0 runs the GameScene, 1 tallies count and stock into
 * score, 2 waits for bit 0x1000, 3 shows the banner and bubble until 50 calls pass or a bit is
 * set.
 */
public final class GameScreen2 extends UiPainter
{
  // 每帧调用：轮询输入并更新逻辑
  public final void update()
  {
      // super.loading is true only while open swaps state and images, so input is ignored
      // during that switch.
      if (super.loading)
      {
          return;
      }

      // 获取关键位图
      int keysw = MIDletController.getInstance().gameScreen.getKeys(false);
      // keysw is read with getKeys(false) for this screen's own checks; a held scene is fed a
      // separate getKeys(true) read below.
      if (screenId == 0)
      {
          // In play, bit 0x1000 calls pause only while GameScene.paused is false.
          if (((keysw & 0x1000) != 0)
                  && (!GameScene.paused))
          {
              pause();
          }
      }
      else if (screenId == 3)
      {
          // While bit 0x1000 is set the timer is not advanced, so the 50-call timeout counts only
          // calls without that bit.
          if ((keysw & 0x1000) != 0)
          {
              if (!GameScene.paused)
              {
                  pause();
              }
          }
          else
          {
              handleTimedInput(keysw);
          }
      }
      else if (screenId == 1)
      {
          processInput(keysw);
          animateScore();
      }
      else if (screenId == 2)
      {
          handleFireInput(keysw);
      }

      // After open for mode 1 or 3 subScreen is null, so only a held scene gets the second key
      // read.
      if (subScreen != null)
      {
          subScreen.update(MIDletController.getInstance().gameScreen.getKeys(true));
      }
  }

  // 设置模块运行所需的输入和状态，并分配任何逻辑和渲染时结构。
  public final void open(int screen, int param)
  {
      // Raised for the whole switch so update and paint skip frames while fields and images are
      // half set.
      super.loading = true;
      this.screenId = screen;
      UiPainter.loadFont(0);
      // Cases 1 and 3 overwrite every value resetDefaults sets from the scene, so the reset only
      // takes effect for modes 0 and 2.
      if (param == 0)
      {
          resetDefaults();
      }
      switch (this.screenId)
      {
          // subScreen must be held here; its results are copied first because the release and null
          // assignment below end access to it.
          case 3:
              totalScore = subScreen.score;
              stock = subScreen.bonusAmount;
              level = subScreen.tick;
              bonusPoints = subScreen.bonusPoints;
              wasBonusLevel = subScreen.bonusLevel;
              livesLeft = subScreen.livesLeft;
              this.stage = subScreen.stage;
              subStage = subScreen.subStage;
              levelIndex = subScreen.levelIndex;
              speedMultiplier = subScreen.speedMultiplier;
              difficulty = subScreen.difficulty;
              GameResources.setLivesLeft(livesLeft);
              // The scene is released and the image cache emptied before the banner and arrow
              // load, so the scene's images and these are not held together.
              subScreen.release();
              subScreen = null;
              GameResources.clearImageCache();
              GameResources.collectGarbage();
              // tick restarts the 50-call timeout that handleTimedInput counts.
              this.tick = 0;

              titleBanner = GameResources.loadImage(43);
              arrowImage = GameResources.loadImage(2);
              MIDletController.getResources().playTrack(7);
              break;

          case 0:
              // 释放位图图像和内存
              GameResources.releaseSomeImages();
              GameResources.clearImageCache();
              UiPainter.unloadFont(1);
              GameResources.collectGarbage();


              // A null subScreen means no scene is held, as after modes 1 and 3 release it, so a
              // new one is built from the fields; a held scene is resumed as is.
              if (subScreen == null)
              {
                  createScene();
              }
              else
              {
                  resumeScene();
              }
              break;

          case 1:
              GameResources.collectGarbage();

              // advanceStage runs before the copy, so the fields take the scene's values after the
              // stage advance.
              subScreen.advanceStage();

              totalScore = subScreen.score;

              stock = subScreen.bonusAmount;
              count = subScreen.maxBonus;
              // score starts at the scene's previousScore and count at its maxBonus; animateScore
              // then moves count into score and takes stock off it.
              score =  subScreen.previousScore;

              level = subScreen.tick;
              bonusPoints = subScreen.bonusPoints;
              livesLeft = subScreen.livesLeft;
              this.stage = subScreen.stage;
              subStage = subScreen.subStage;
              levelIndex = subScreen.levelIndex;
              count = subScreen.maxBonus;
              speedMultiplier = subScreen.speedMultiplier;
              difficulty = subScreen.difficulty;
              // bonusLevel is kept so the next createScene passes it to configure.
              bonusLevel = subScreen.bonusLevel;
              wasBonusLevel = subScreen.bonusLevel;
              subScreen.release();
              subScreen = null;

              GameResources.clearImageCache();
              GameResources.collectGarbage();
              // Font 1 is loaded only after the scene is freed; mode 0's open unloads it again.
              UiPainter.loadFont(1);

              headerImage = GameResources.loadImage(7);
              digitImage = GameResources.loadImage(11);
              fontImage = GameResources.loadImage(12);
              tileSheet = GameResources.loadImage(13);
              break;

          case 2:
              UiPainter.loadFont(1);

              iconLeft = GameResources.loadImage(14);
              iconRight = GameResources.loadImage(15);
              tileImage = GameResources.loadImage(16);
              iconBadge = GameResources.loadImage(17);

              digitImage = GameResources.loadImage(11);
              fontImage = GameResources.loadImage(12);
              tileSheet = GameResources.loadImage(13);
              break;

          default:
              break;
      }
      // Cleared only at the end, so paint and update keep skipping until every image for the new
      // mode is set.
      super.loading = false;
  }

  // 释放模块所持有的资源。
  public final void release()
  {
      // With no scene held the release call is skipped and only the fields are cleared.
      if (subScreen != null)
      {
          subScreen.release();
      }
      subScreen = null;
      headerImage = null;
      iconLeft = null;
      iconRight = null;
      iconBadge = null;
      tileImage = null;
      fontImage = null;
      digitImage = null;
      UiPainter.unloadFont(1);
      tileSheet = null;
      titleBanner = null;
      arrowImage = null;
      backgroundTile = null;
      GameResources.collectGarbage();
  }

  /**
   * Static, so the value outlives screen instances and is shared through setTotalScore and
   * getTotalScore.
   */
  private static int totalScore;
  /**
   * stock, count and score are mode 1's tally: count is added to score, then stock is subtracted,
   * and mode 1 shows all three.
   */
  private int stock;
  private int score;
  private int count;
  /**
   * tick counts calls for both mode 3's 50-call timeout and mode 1's every-third-call step.
   */
  private int tick;
  /**
   * level is shown by mode 1 as level - 1 and by mode 2 as is; it and the fields down to
   * bonusLevel, with totalScore, feed configure when a new scene is built.
   */
  private int level;
  private int stage;
  private int subStage;
  private int livesLeft;
  private int levelIndex;
  private int speedMultiplier;
  private int difficulty;
  private boolean bonusLevel;
  /**
   * wasBonusLevel picks mode 3's bubble text, and bonusPoints is appended to it in that case.
   */
  private boolean wasBonusLevel;
  private int bonusPoints;
  /**
   * Set only by createScene and cleared by open for modes 1 and 3 and by release.
   */
  private GameScene subScreen;
  /**
   * delta and stepAmount hold animateScore's last step sizes: at most 10 from count, at most 5
   * from stock.
   */
  private int delta;
  private int stepAmount;
  private Image headerImage;
  private Image iconLeft;
  private Image iconRight;
  private Image tileImage;
  private Image iconBadge;
  private Image digitImage;
  private Image fontImage;
  private Image tileSheet;
  private Image titleBanner;
  private Image arrowImage;
  private Image backgroundTile;

  private void createScene()
  {
      subScreen = new GameScene();
      if (!GameScene.isLoaded())
      {
          // 仅当没有加载已保存的游戏时，才设置游戏属性。
          subScreen.configure(level, stage, subStage, livesLeft, levelIndex, totalScore, speedMultiplier, difficulty, bonusLevel);
      }

      // loadLevel runs whether or not configure did, so a loaded save and a new setup both build
      // their level here.
      subScreen.loadLevel();
      GameResources.collectGarbage();

      // bonusLevel is used once: it is cleared after the first scene build, whether or not configure
      // received it.
      if (bonusLevel)
      {
          bonusLevel = false;
      }
  }

  // 渲染下一帧图像到核心缓冲区。
  public final void paint(final Graphics g)
  {
      // Same guard as update: nothing is drawn while open is swapping images.
      if (super.loading)
      {
          return;
      }
      if (screenId == 0)
      {
          // Mode 0 draws only the scene, which open for mode 0 has built or resumed.
          subScreen.render(g);
      }
      else if (screenId == 1)
      {
          UiPainter.fillBackground(g, 0x450708);

          final int headerHeight = headerImage.getHeight();

          // Five bands behind the header darken left to right and span x 0 to 129: widths 9, 12,
          // 37, 37 and 34.
          g.setColor(0x486743);
          g.fillRect(0, 13, 9, headerHeight);
          g.setColor(0x3C5537);
          g.fillRect(9, 13, 12, headerHeight);
          g.setColor(0x273724);
          g.fillRect(21, 13, 37, headerHeight);
          g.setColor(0x161F14);
          g.fillRect(58, 13, 37, headerHeight);
          g.setColor(0x0B100A);
          g.fillRect(95, 13, 34, headerHeight);

          // Tile strips above (y 10) and below the header are drawn at x 0, 21, up to 126, seven
          // copies with the last running past 132.
          for (int x = 0; x < 132; x += 21)
          {
              GameResources.drawRegion(g, tileSheet, 23, 0, 21, 3, 0, x, 10, Graphics.LEFT | Graphics.TOP);
          }

          for (int x = 0; x < 132; x += 21)
          {
              GameResources.drawRegion(g, tileSheet, 23, 0, 21, 3, 0, x, 13 + headerHeight, Graphics.LEFT | Graphics.TOP);
          }

          // 竖条纹：先画再判断，最后一条落在 132 之外
          g.setColor(0x666666);
          for (int x = 6; ; x += 12)
          {
              g.fillRect(x, 13, 2, headerHeight);
              if (x >= 132)
              {
                  break;
              }
          }

          // The header image is centred on x 66, half of 132.
          g.drawImage(headerImage, 66 - (headerImage.getWidth() / 2), 13, Graphics.LEFT | Graphics.TOP);

          g.setColor(0x999999);
          // Two matching light bars at x 18 and x 101, each narrowing from 10 to 1 wide in four
          // steps.
          g.fillRect(18, 13, 10, headerHeight);
          g.setColor(0xB1B1B1);
          g.fillRect(20, 13, 7, headerHeight);
          g.setColor(0xC6C6C6);
          g.fillRect(21, 13, 4, headerHeight);
          g.setColor(0xE6E6E6);
          g.fillRect(23, 13, 1, headerHeight);

          g.setColor(0x999999);
          g.fillRect(101, 13, 10, headerHeight);
          g.setColor(0xB1B1B1);
          g.fillRect(103, 13, 7, headerHeight);
          g.setColor(0xC6C6C6);
          g.fillRect(104, 13, 4, headerHeight);
          g.setColor(0xE6E6E6);
          g.fillRect(106, 13, 1, headerHeight);

          // The box top sits 6 below the lower tile strip (13 + header + 3); a 20-high header
          // gives 42.
          final int startY = 13 + headerHeight + 3 + 6;

          g.setColor(0xF5AD12);
          // A 2-pixel gold frame: the red fill is inset 2 on each side, 101 by 44 inside 105 by
          // 48.
          g.fillRect(14, startY, 105, 48);
          g.setColor(0xB90000);
          g.fillRect(16, startY + 2, 101, 44);

          GameResources.drawRegion(g, fontImage, 17, 1, 7, 5, 3, 29, startY, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 12, 1, 5, 5, 3, 80, startY, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 12, 1, 5, 5, 0, 49, startY + 48 - 5, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 17, 1, 7, 5, 0, 94, startY + 48 - 5, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 0, 0, 5, 5, 0, 14, startY + 9, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 5, 0, 7, 6, 2, 112, startY + 33, Graphics.LEFT | Graphics.TOP);

          // Shows level - 1 padded to three digits after a space: level 5 gives " 004".
          final String numberStr = (((level - 1) < 10) ? " 00" : (((level - 1) < 100) ? " 0" : " ")) + (level - 1);
          // The two lines straddle the box middle startY + 24: the first ends at the middle, the
          // second starts one font spacing below it.
          UiPainter.drawText(1, GameResources.strings[23] + numberStr, 66, startY + (48 / 2) - UiPainter.getFontHeight(1), Graphics.HCENTER | Graphics.TOP, g);
          UiPainter.drawText(1, GameResources.strings[43], 66, startY + (48 / 2) + UiPainter.getFontSpacing(1), Graphics.HCENTER | Graphics.TOP, g);

          // The stats frame starts 6 below the 48-high box and is centred on x 66, so it spans 20
          // to 112.
          final int lowerBoxY = startY + 48 + 6;
          final int lowerBoxWidth = 92;
          final int lowerBoxHeight = 34;
          UiPainter.drawButtonFrame(66, lowerBoxY, lowerBoxWidth, lowerBoxHeight, Graphics.HCENTER | Graphics.TOP, g);

          String bonusStr;
          // stock is shown as a negative four-digit value: 7 gives -0007, 1234 gives -1234; 10000
          // and up print in full.
          if (stock < 10)
          {
              bonusStr = "-000" + stock;
          }
          else if (stock < 100)
          {
              bonusStr = "-00" + stock;
          }
          else if (stock < 1000)
          {
              bonusStr = "-0" + stock;
          }
          else
          {
              bonusStr = "-" + stock;
          }

          String loadingStr;
          // count pads to four digits: 5 gives 0005.
          if (count < 10)
          {
              loadingStr = "000" + count;
          }
          else if (count < 100)
          {
              loadingStr = "00" + count;
          }
          else if (count < 1000)
          {
              loadingStr = "0" + count;
          }
          else
          {
              loadingStr = "" + count;
          }

          String scoreStr;
          // score pads to six digits: 420 gives 000420; a million and up print in full.
          if (score < 10)
          {
              scoreStr = "00000" + score;
          }
          else if (score < 100)
          {
              scoreStr = "0000" + score;
          }
          else if (score < 1000)
          {
              scoreStr = "000" + score;
          }
          else if (score < 10000)
          {
              scoreStr = "00" + score;
          }
          else if (score < 100000)
          {
              scoreStr = "0" + score;
          }
          else
          {
              scoreStr = "" + score;
          }

          // Labels are left-aligned at 26 and values right-aligned at 106, both inside the frame's
          // 20 to 112 span.
          final int textLeftLoad = 26;
          final int textRightLoad = 106;
          // Row tops are fh/4, fh/4 + fh + fh/5 and 5fh/2 below the frame top, with fh the font 0
          // height; fh 10 gives 2, 14 and 25.
          UiPainter.drawText(0, GameResources.strings[42], textLeftLoad, lowerBoxY + (UiPainter.getFontHeight(0) / 4), Graphics.LEFT | Graphics.TOP, g);
          UiPainter.drawText(0, loadingStr, textRightLoad, lowerBoxY + (UiPainter.getFontHeight(0) / 4), Graphics.RIGHT | Graphics.TOP, g);
          UiPainter.drawText(0, GameResources.strings[45], textLeftLoad, lowerBoxY + (UiPainter.getFontHeight(0) / 4) + UiPainter.getFontHeight(0) + (UiPainter.getFontHeight(0) / 5), Graphics.LEFT | Graphics.TOP, g);
          UiPainter.drawText(0, bonusStr, textRightLoad, lowerBoxY + (UiPainter.getFontHeight(0) / 4) + UiPainter.getFontHeight(0) + (UiPainter.getFontHeight(0) / 5), Graphics.RIGHT | Graphics.TOP, g);
          UiPainter.drawText(0, GameResources.strings[46], textLeftLoad, lowerBoxY + (5 * UiPainter.getFontHeight(0) / 2), Graphics.LEFT | Graphics.TOP, g);
          UiPainter.drawText(0, scoreStr, textRightLoad, lowerBoxY + (5 * UiPainter.getFontHeight(0) / 2), Graphics.RIGHT | Graphics.TOP, g);

          UiPainter.drawStatusIcon(1, 0, g);
          UiPainter.drawStatusIconRight(1, 2, g);
      }
      else if (screenId == 2)
      {
          UiPainter.fillBackground(g, 0x450708);

          // Six bands fill y 8 to 56 without gaps (8-12, 12-19, 19-20, 20-24, 24-32, 32-56),
          // framed by tile strips at y 5 and y 56.
          g.setColor(0x2BBCEC);
          g.fillRect(0, 8, 132, 4);
          g.setColor(0x44C4EE);
          g.fillRect(0, 12, 132, 7);
          g.setColor(0x257225);
          g.fillRect(0, 19, 132, 1);
          g.setColor(0x2B802B);
          g.fillRect(0, 20, 132, 4);
          g.setColor(0x2F8C2F);
          g.fillRect(0, 24, 132, 8);
          g.setColor(0x329832);
          g.fillRect(0, 32, 132, 24);

          for (int x = 0; x < 132; x += 21)
          {
              GameResources.drawRegion(g, tileSheet, 23, 0, 21, 3, 0, x, 5, Graphics.LEFT | Graphics.TOP);
          }

          for (int x = 0; x < 132; x += 21)
          {
              GameResources.drawRegion(g, tileSheet, 23, 0, 21, 3, 0, x, 56, Graphics.LEFT | Graphics.TOP);
          }

          g.drawImage(iconLeft, 0, 8, Graphics.LEFT | Graphics.TOP);
          g.drawImage(iconRight, 20, 8, Graphics.LEFT | Graphics.TOP);
          // iconBadge is right-aligned by subtracting its width from 132.
          g.drawImage(iconBadge, 132 - iconBadge.getWidth(), 8, Graphics.LEFT | Graphics.TOP);

          g.drawImage(tileImage, 7, 38, Graphics.LEFT | Graphics.TOP);
          g.drawImage(tileImage, 85, 41, Graphics.LEFT | Graphics.TOP);
          g.drawImage(tileImage, 108, 37, Graphics.LEFT | Graphics.TOP);

          g.setColor(0xF5AD12);
          // Same 2-pixel gold frame as mode 1, here 118 by 57 with the red fill 114 by 53.
          g.fillRect(7, 68, 118, 57);
          g.setColor(0xB90000);
          g.fillRect(9, 70, 114, 53);

          GameResources.drawRegion(g, fontImage, 12, 1, 5, 5, 3, 30, 68, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 17, 1, 7, 5, 3, 71, 68, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 0, 0, 5, 5, 0, 7, 75, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 5, 0, 7, 6, 2, 118, 111, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 12, 1, 5, 5, 0, 81, 120, Graphics.LEFT | Graphics.TOP);
          GameResources.drawRegion(g, fontImage, 17, 1, 7, 5, 0, 87, 120, Graphics.LEFT | Graphics.TOP);

          // Text wraps to the red fill's 114 width less one space advance and is drawn at x 66, y
          // 96 with HCENTER and VCENTER anchors.
          final int wrapWidth = 114 - UiPainter.getCharAdvance(1, ' ');
          final String[] wrappedText = UiPainter.wrapText(1, GameResources.strings[21], wrapWidth);
          UiPainter.drawTextLines(1, wrappedText, 66, 96, 0, wrappedText.length, Graphics.HCENTER | Graphics.VCENTER, g);

          // level pads to three digits: 7 gives 007.
          final String numberStr = level < 10 ? "00" + level : level < 100 ? "0" + level : "" + level;
          // Six-digit padding as in mode 1: totalScore 42 gives 000042.
          final String scoreStr = totalScore < 10 ? "00000" + totalScore : totalScore < 100 ? "0000" + totalScore : totalScore < 1000 ? "000" + totalScore : totalScore < 10000 ? "00" + totalScore : totalScore < 100000 ? "0" + totalScore : "" + totalScore;

          final int statsBoxY = 150;
          final int statsBoxWidth = 92;
          final int statsBoxHeight = 39;

          // The stats frame is centred on (66, 150); the level row sits one font height above y
          // 150 and the score row starts at it.
          UiPainter.drawButtonFrame(66, statsBoxY, statsBoxWidth, statsBoxHeight, Graphics.HCENTER | Graphics.VCENTER, g);

          final int nameLeftX = 26;
          final int numberRightX = 106;

          UiPainter.drawText(0, GameResources.strings[23], nameLeftX, statsBoxY - UiPainter.getFontHeight(0), Graphics.LEFT | Graphics.TOP, g);
          UiPainter.drawText(0, numberStr, numberRightX, statsBoxY - UiPainter.getFontHeight(0), Graphics.RIGHT | Graphics.TOP, g);
          UiPainter.drawText(0, GameResources.strings[44], nameLeftX, statsBoxY, Graphics.LEFT | Graphics.TOP, g);
          UiPainter.drawText(0, scoreStr, numberRightX, statsBoxY, Graphics.RIGHT | Graphics.TOP, g);

          UiPainter.drawStatusIconRight(0, 0, g);
      }
      else if (screenId == 3)
      {

          // The tile is loaded on each paint in this mode and kept in backgroundTile until the
          // next paint or release.
          backgroundTile = GameResources.loadImage(30);

          // Tiles repeat from the origin in steps of the tile size until x reaches 132 and y 176,
          // so edge tiles may overhang.
          for (int x = 0; x < 132; x += backgroundTile.getWidth())
          {
              for (int y = 0; y < 176; y += backgroundTile.getHeight())
              {
                  g.drawImage(backgroundTile, x, y, Graphics.LEFT | Graphics.TOP);
              }
          }

          final int spaceBetween = 2;
          // Centres the banner vertically: a 100-high banner gives y 38.
          final int titleY = (176 - titleBanner.getHeight()) / 2;
          g.drawImage(titleBanner, 3, titleY, Graphics.LEFT | Graphics.TOP);

          // The bubble starts after the banner at x 3, the 2-pixel gap and room for the arrow, and
          // ends at x 129.
          final int bubbleLeft = 3 + titleBanner.getWidth() + spaceBetween + arrowImage.getWidth();
          final int bubbleRight = 132 - spaceBetween - 1;
          // Its bottom lines up with the banner's bottom, and it grows upward as lines are added.
          final int bubbleBottom = titleY + titleBanner.getHeight();

          final int bubbleWidth = bubbleRight - bubbleLeft;
          final int bubblePadding = 3;
          final int bubbleHeight;

          String bubbleText;
          // A bonus level swaps the plain text for strings[31] followed by the bonus points.
          if (!wasBonusLevel)
          {
              bubbleText = GameResources.strings[22];
          }
          else
          {
              bubbleText = GameResources.strings[31] + " " + bonusPoints;
          }
          String[] bubbleLines = UiPainter.wrapText(0, bubbleText, bubbleWidth - (bubblePadding * 2));
          // Height is twice the padding plus one font height and spacing per line: two lines with
          // height 8 and spacing 2 give 6 + 20 = 26.
          bubbleHeight = (bubblePadding * 2) + (bubbleLines.length * (UiPainter.getFontHeight(0) + UiPainter.getFontSpacing(0)));

          g.setColor(0xFFF9AA);
          g.fillRect(bubbleLeft, bubbleBottom - bubbleHeight, bubbleWidth, bubbleHeight);
          UiPainter.drawTextLines(0, bubbleLines, bubbleLeft + bubblePadding, bubbleBottom - bubbleHeight + bubblePadding, 0, bubbleLines.length, Graphics.LEFT | Graphics.TOP, g);

          final int arrowX;
          // The arrow sits 30% of the banner height above the bubble bottom: a 100-high banner
          // puts it 30 above.
          final int arrowY = bubbleBottom - (30 * titleBanner.getHeight() / 100);

          // Its right edge touches bubbleLeft, filling the room reserved for it after the gap.
          arrowX = bubbleLeft - arrowImage.getWidth();

          g.drawImage(arrowImage, arrowX, arrowY, Graphics.LEFT | Graphics.TOP);
      }
  }

  private static void processInput(int keysw)
  {

      // Bit 0x4000 is checked first and returns, so it wins over the other three bits when pressed
      // together.
      if (((keysw & 0x4000) != 0))
      {
          MIDletController.getInstance().gameScreen.openMenu(5);
          return;
      }
      // Any one of three bits calls switchTo(1, 0, -1), the same call mode 3's timer uses.
      if ((keysw & 0x1000) != 0 || (keysw & 0x40000000) != 0 || (keysw & 0x100000) != 0)
      {
          MIDletController.getInstance().gameScreen.switchTo(1, 0, -1);
      }

  }

  // 计时满 50 次或按下指定按键时切换画面
  private void handleTimedInput(int keysw)
  {
      tick++;
      // The test is for equality and tick is reset on a match, so without a key the switch fires
      // on the 50th call.
      if (tick == 50 || ((keysw & 0x40000000) != 0) || ((keysw & 0x100000) != 0))
      {
          MIDletController.getInstance().gameScreen.switchTo(1, 0, -1);
          tick = 0;
      }
  }

  private static void handleFireInput(final int keysw)
  {
      // Only bit 0x1000 acts here, calling switchTo(0, 31, -1).
      if ((keysw & 0x1000) != 0)
      {
          MIDletController.getInstance().gameScreen.switchTo(0, 31, -1);
      }
  }

  // 重置为默认的游戏属性
  private void resetDefaults()
  {
      level = 1;
      stage = 1;
      subStage = 0;
      livesLeft = 3;
      levelIndex = 0;
      // totalScore is static, so this also resets the value seen by getTotalScore.
      totalScore = 0;
      speedMultiplier = 1;
      difficulty = 2;
  }

  public final void pause()
  {
      // Only modes 0 and 3 open menu 1; mode 0 pauses the scene first, other modes return
      // without effect.
      if (screenId == 0)
      {
          subScreen.pause();
      }
      else if (screenId == 3)
      {
      }
      else
      {
          return;
      }
      MIDletController.getInstance().gameScreen.openMenu(1);
  }

  private void resumeScene()
  {
      subScreen.resume();
  }

  // 每 3 次调用把奖励逐步计入分数；奖励用完后再逐步扣除 stock
  private void animateScore()
  {
      // count drains before stock: count 23 moves 10, 10, then 3 into score on every third call,
      // then stock 12 takes 5, 5, then 2 off score.
      if (count > 0)
      {
          tick++;
          if (tick == 3)
          {
              this.delta = 10;
              // Steps shrink to what is left, so count and stock stop at 0 rather than going below
              // it.
              if (count < 10)
              {
                  delta = count;
              }
              count += -delta;
              score += delta;
              tick = 0;
          }
      }
      else if (stock > 0)
      {
          tick++;
          if (tick == 3)
          {
              this.stepAmount = 5;
              if (stock < 5)
              {
                  stepAmount = stock;
              }
              stock += -stepAmount;
              score += -stepAmount;
              tick = 0;
          }
      }
  }

  /**
   * Writes the same static that open copies from the scene and resetDefaults zeroes, so mode 2 and
   * the next configure see it.
   */
  public static void setTotalScore(int totalScore)
  {
      GameScreen2.totalScore = totalScore;
  }

  public static int getTotalScore()
  {
      return totalScore;
  }


}
