/*
 * A fixed-size 2-D byte grid addressed as (x, y), stored row-major and rendered as text of 0s and
 * 1s.
 */
package app.grid;

public final class ByteGrid {
    public final byte[][] grid;
    public final int width;
    public final int height;

    public ByteGrid(int width, int height) {
        // Rows are indexed by y, so a cell is grid[y][x]. Coordinates are not checked, and
        // out-of-range ones throw ArrayIndexOutOfBoundsException.
        this.grid = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public byte get(int x, int y) {
        return grid[y][x];
    }

    public void set(int x, int y, int value) {
        // The int keeps only its low 8 bits, so 257 stores 1 and 255 stores -1.
        grid[y][x] = ((byte) value);
    }

    public void setBool(int x, int y, boolean value) {
        grid[y][x] = ((byte) (value ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(this.width * 2 * this.height + 2);
        for (int row = 0; row < this.height; row++) {
            byte[] rowBytes = this.grid[row];
            int col = 0;
            while (col < this.width) {
                byte value = rowBytes[col];
                // Each cell takes two characters, and any value other than 0 or 1 prints as two
                // blanks. For example, a 2x1 grid holding 1 and 5 gives " 1  " and then a newline.
                if (value == 0) {
                    sb.append(" 0");
                } else if (value == 1) {
                    sb.append(" 1");
                } else {
                    sb.append("  ");
                }
                col++;
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
