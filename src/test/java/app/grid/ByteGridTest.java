/*
 * Checks that ByteGrid stores one signed byte per cell (256 reads back as 0, 255 as -1) and
 * renders 1 and 0 as digits but any other value as a blank.
 */
package app.grid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteGridTest {
    @Test
    public void keepsLowBitsAndRendersZerosOnesAndBlanks() {
        ByteGrid grid = new ByteGrid(3, 2);
        grid.set(0, 0, 1);
        grid.set(1, 0, 256);
        grid.set(2, 0, 255);
        grid.setBool(0, 1, true);
        grid.setBool(1, 1, false);
        grid.set(2, 1, 7);

        assertEquals(0, grid.get(1, 0));
        assertEquals(-1, grid.get(2, 0));
        // The array is indexed row first: setBool(0, 1, true) lands in grid[1][0].
        assertEquals(1, grid.grid[1][0]);
        // Row 0 holds 1, 0, -1 and row 1 holds 1, 0, 7, so each row renders as " 1", " 0" and two
        // blanks.
        assertEquals(" 1 0  \n 1 0  \n", grid.toString());
    }
}
