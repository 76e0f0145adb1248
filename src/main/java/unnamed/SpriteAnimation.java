/*
 * Wraps a fixed set of Sprite slots, one of them current, and keeps its position, visibility and
 * transform on the wrapper so they carry over when the current slot changes. Slot 0 starts empty,
 * so setSprite must fill the current slot before setPosition, paint or advanceFrame. onFinished is
 * empty here and can be overridden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class SpriteAnimation
{
  // 管理一组精灵，其中一个为当前精灵，并记录位置、可见性和变换。

  public Sprite currentSprite;

  private Sprite[] sprites;
  private int  x;
  private int  y;
  public int currentIndex;
  public int spriteLimit;
  public int tag;

  public int transform =Sprite.TRANS_NONE;

  public boolean visible = true;

  // 创建可容纳 slotCount 个精灵的动画
  public SpriteAnimation(int id, int slotCount)
  {
      super();
      this.sprites = new Sprite[slotCount];
      this.currentIndex = 0;
      // New arrays hold nulls, so currentSprite starts null; slotCount 0 makes this line throw.
      this.currentSprite = sprites[currentIndex];
  }

  // 设置当前精灵的脚坐标
  public final void setPosition(int x, int y)
  {
      this.y = y;
      this.x = x;
      currentSprite.setRefPixelPosition(x, y);
  }

  // 测试精灵是否处于给定边界
  public final boolean isOnScreen(int width, int height)
  {
      // The sprite's width and height act as margins on both sides of the stored point: x -10 with
      // width 16 still counts.
      if ((this.x + currentSprite.getWidth() >= 0)
              && (this.x - currentSprite.getWidth() < width)
              && (this.y + currentSprite.getHeight() >= 0)
              && (this.y - currentSprite.getHeight() < height))
          return true;
      else
          return false;
  }

  // 测试是否在范围内
  public static boolean inRange(int x1, int x2, int buffer, int x3)
  {
      // True when x3 lies from x1 - buffer up to, not including, x1 + x2: x1 10, x2 20 and buffer
      // 5 accept 5 to 29.
      if ((x3 - x1 + buffer >= 0) && (x3 - x1 < x2))
          return true;
      else
          return false;
  }

  // 使可见或不可见
  public final void setVisible2(boolean _visible)
  {
      this.visible=_visible;
      currentSprite.setVisible(_visible);
  }

  // 切换当前精灵，新精灵沿用前一精灵的参考点位置和可见性
  public final void setCurrentIndex(int _currentspriteindex)
  {
      // The old current sprite must be set, since its reference point is copied to the new one.
      sprites[_currentspriteindex].setRefPixelPosition(
              sprites[currentIndex].getRefPixelX(),
              sprites[currentIndex].getRefPixelY());
      currentIndex = _currentspriteindex;
      currentSprite = sprites[_currentspriteindex];
      currentSprite.setVisible(visible);
  }

  public final void setSprite(Sprite newsprite, int _index)
  {
      if ((_index >= 0) && (_index < sprites.length))
          sprites[_index] = newsprite;
      // A sprite placed in the current slot becomes current without taking the stored position,
      // visibility or transform.
      if (_index == currentIndex)
      {
          currentSprite = newsprite;
      }
  }

  // 更新当前索引处的精灵，使其渲染下一帧
  public void advanceFrame(int time)
  {

      // nextFrame wraps after the last frame, so onFinished runs each time the last frame is
      // reached, once per pass through the sequence.
      currentSprite.nextFrame();
      // 检查是否完成
      if (currentSprite.getFrame() == currentSprite.getFrameSequenceLength() - 1)
      {
          onFinished();
      }

  }

  // 绘制当前索引处的精灵
  public void paint(Graphics g)
  {
      if (this.visible)
      {
          currentSprite.paint(g);
      }
  }

  // 完成动画后执行的代码
  public void onFinished()
  {
  }

  // 创建精灵
  public static Sprite createSprite(Image image, int width, int height,
          int scx, int scy, int[] frameSequence)
  {
      Sprite sprite;
      sprite = new Sprite(image, width, height);
      sprite.defineReferencePixel(scx, scy);
      sprite.setFrameSequence(frameSequence);
      return sprite;
  }

  // 设置所有精灵的转换
  public final void setTransform2(int _transform)
  {
      this.transform = _transform;
      for (int i = 0; i < this.sprites.length; i++)
      {
          if (sprites[i] != null)
              this.sprites[i].setTransform(_transform);
      }
  }

}
