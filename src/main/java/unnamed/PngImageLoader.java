/*
 * Edits the palette colours of a PNG held as a byte array and turns it into an Image. The
 * constructor scans for the four-byte plteChunkType marker and records where its data starts and
 * how long it is. setPalette then overwrites RGB triples there in place, and toImage recomputes
 * the chunk CRC before decoding, so toImage must follow any setPalette call for the CRC to match.
 * The passed array is stored without a copy, so the caller's bytes change too.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class PngImageLoader
{
  // 此类允许读取 png 文件，然后更改其调色板数据。

  private byte[] data   = null;

  private int    dataOffset   = 0;
  private int    chunkLength  = 0;

  private static final byte[] plteChunkType = new byte[] { 0x50, 0x4C, 0x54, 0x45 };

  // 用于 crc 的静态表
  private static final int[] crcTable = new int[256];
  /**
   * Each entry is its index shifted right eight times, XOR-ing in the constant whenever the
   * dropped bit was 1.
   */
  static
  {
      for (int i = 0; i < crcTable.length; i++)
      {
        int rem = i;
        for (int j = 0; j < 8; j++)
        {
          if ((rem & 1) == 1)
              rem = (rem >>> 1) ^ 0xedb88320;
          else
              rem = (rem >>> 1);
        }
        crcTable[i] = rem;
      }
  }

  // 构造新的 PngImageLoader
  public PngImageLoader(byte[] pngData)
  {
      setData(pngData);
  }

  // 设置 PngImageLoader 处理的数据
  private void setData(byte[] pngData)
  {
      this.data = pngData;
      locatePaletteChunk();
  }

  // 以不可变的 <code>Image</code> 对象形式返回此 <code>PngImageLoader</code> 存储的 PNG 数据。
  public final Image toImage()
  {
      updateChunkCrc();
      return Image.createImage(this.data, 0, this.data.length);
  }

  // 在准备更改其调色板数据时找到 PLTE 块。
  private void locatePaletteChunk()
  {
      int plteChunkStart = 0;
      for (int i = 0; i < data.length; i++)
      {
          int j = 0;
          // 我假设块类型标识符只出现一次。
          while (plteChunkType[j] == data[i + j])
          {
              j++;
              if (j == plteChunkType.length)
              {
                  plteChunkStart = i;
                  // Setting i past the end, together with the break, leaves both loops at the
                  // first match.
                  i = data.length;
                  break;
              }
          }
      }
      dataOffset = plteChunkStart+4;
      // The four bytes before the marker are read as a big-endian length: 0, 0, 3, 0 gives 768.
      chunkLength = (data[plteChunkStart-1] & 0xFF) +256*(data[plteChunkStart-2] & 0xFF) +65536*(data[plteChunkStart-3] & 0xFF) +16777216*(data[plteChunkStart-4] & 0xFF);
  }

  // 用正确的值更新 PLTE 块的 CRC
  private void updateChunkCrc()
  {
      // The CRC covers the marker plus chunkLength data bytes, 772 for a 768-byte palette, and is
      // written into the four bytes after the data.
      byte[] palette = new byte[chunkLength + 4];

      for (int i = 0; i < palette.length; i++)
          palette[i] = data[i + dataOffset - 4];

      byte[] newCrc = computeCrc(palette);
      int start = dataOffset + chunkLength;
      for (int i = 0; i < 4; i++)
          data[i + start] = newCrc[i];
  }

  // 更改此 <code>PngImageLoader</code> 对象的特定调色板条目。
  private void writePaletteEntry(int position, int newRedValue,
          int newGreenValue, int newBlueValue)
  {
      // Entries are 3 bytes, so entry 2 starts 6 bytes into the data.
      int newPaletteEntryLocation=(position*3+this.dataOffset);

      this.data[newPaletteEntryLocation] = (byte) newRedValue;
      this.data[newPaletteEntryLocation+1] = (byte) newGreenValue;
      this.data[newPaletteEntryLocation+2] = (byte) newBlueValue;
  }

  // 更改此 <code>PngImageLoader</code> 对象的特定调色板条目。
  private void writePaletteColor(int position, int color)
  {
      // Bits above the low byte in red, such as alpha, are dropped by the byte cast in
      // writePaletteEntry.
      int color_red = color >> 16;
      int color_green = (color >> 8) & 0xFF;
      int color_blue = color & 0xFF;

      writePaletteEntry(position, color_red, color_green, color_blue);
  }

  // 将此 <code>PngImageLoader</code> 数据的调色板设置为使用存储在数组中的值。
  public final void setPalette(int[] positions, int[] values)
  {
      // values is read in step with positions and must be at least as long.
      for (int i = 0; i < positions.length; i++)
          writePaletteColor(positions[i], values[i]);
  }

  // 计算给定字节的 IEEE 32 位循环冗余校验。包括 TYPE 字节。
  private static byte[] computeCrc(byte[] data)
  {
      int r = 0xFFFFFFFF;
      int dataIndex = 0;
      int i = data.length;

      while (i-- > 0)
      {
          r = crcTable[(r ^ data[dataIndex++]) & 0xFF] ^ (r >>> 8);
      }

      long crc = r;

      // The subtraction is 4294967296; with the negation below, the result is the 32-bit
      // complement of r: r = 5 gives 4294967290, bytes FF FF FF FA.
      if (crc > 0)
      {
          // 以 long 计算
          crc = crc - 294967296L - 2000000000L - 2000000000L;
      }

      crc = (-1L) * crc - 1L;

      // 将此值转换为四字节数组。保证大端 -- 最高有效字节先。
      byte[] crcAsBytes = { (byte) (0xFFL & (crc >> 24)),
              (byte) (0xFFL & (crc >> 16)), (byte) (0xFFL & (crc >> 8)),
              (byte) (0xFFL & crc) };

      return crcAsBytes;
  }

  // 清除此 <code>PngImageLoader</code> 存储的数据。
  public final void clearData()
  {
      this.data = null;
  }

}
