/*
 * Checks ByteMatrix: setCell(x, y, value) lands in cells[y][x], and toString prints one row per
 * line, with 0 and 1 as digits and the 7 as blanks.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteMatrixTest {

    @Test
    public void setsGetsAndPrintsCells() {
        ByteMatrix matrix = new ByteMatrix(3, 2);
        matrix.setCell(0, 0, 257);
        matrix.setCellFlag(1, 1, true);
        matrix.setCell(2, 1, 7);
        // 257 reads back as 1, its low byte.
        assertEquals(1, matrix.getCell(0, 0));
        assertEquals(1, matrix.getCell(1, 1));
        assertEquals(7, matrix.cells[1][2]);
        assertEquals(" 1 0 0\n 0 1  \n", matrix.toString());
    }
}
