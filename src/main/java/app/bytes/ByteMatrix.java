/*
 * Holds a byte grid stored row-major as cells[y][x], so every accessor takes x (column) before y
 * (row) but indexes the row first. toString renders the grid as text, two characters per cell and
 * one newline per row.
 */
package app.bytes;

final public class ByteMatrix
{
    final public byte[][] cells;
    final public int width;
    final public int height;

    public ByteMatrix(int _width, int _height)
    {
        // The outer array holds the rows: a matrix 3 wide and 2 tall gives cells.length 2 and
        // cells[0].length 3.
        cells = new byte[_height][_width];
        width = _width;
        height = _height;
    }

    public byte getCell(int x, int y)
    {
        return cells[y][x];
    }

    @Override
    public String toString()
    {
        // The size is a first guess of two characters per cell plus 2. For 3 by 2 that is 14,
        // which equals 12 cell characters plus 2 newlines. StringBuilder grows if the output needs
        // more.
        StringBuilder result = new StringBuilder(width * 2 * height + 2);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                switch (cells[y][x]) {
                    case 0:
                        result.append(" 0");
                        break;
                    case 1:
                        result.append(" 1");
                        break;
                    // Any value other than 0 or 1 prints as two spaces, so it shows as a blank.
                    default:
                        result.append("  ");
                        break;
                }
            }
            result.append('\n');
        }

        return result.toString();
    }

    public void setCell(int x, int y, int value)
    {
        // The int is narrowed to a byte, keeping only its low 8 bits: 300 is stored as 44.
        cells[y][x] = (byte)value;
    }
    
    public void setCellFlag(int x, int y, boolean value)
    {
        cells[y][x] = (byte)(value ? 1 : 0);
    }
}
