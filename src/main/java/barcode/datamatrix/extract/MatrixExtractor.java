/*
 * Turns a sampled Data Matrix symbol into the compact grid that codeword reading works on. The
 * constructor rejects a height outside 8..144 or an odd height, and looks up the ZXing Version
 * from the symbol's dimensions. It then copies the data modules, without their alignment borders,
 * into dataRegion and allocates visited at the same size. readCodeword assembles eight modules
 * through readModule, which wraps negative coordinates and records each module it touches in
 * visited. Both readers therefore depend on the constructor having built dataRegion and visited
 * first.
 */
package barcode.datamatrix.extract;

import com.google.zxing.FormatException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.decoder.Version;

public final class MatrixExtractor {
    public final BitMatrix dataRegion;
    public final BitMatrix visited;
    public final Version version;

    public MatrixExtractor(BitMatrix bitMatrix) throws FormatException {
        int height = bitMatrix.getHeight();
        // Odd heights fail the low-bit test, e.g. 11 & 0x01 is 1, so only even heights from 8 to
        // 144 get past this check.
        if (height < 8 || height > 144 || (height & 0x01) != 0) {
            throw FormatException.getFormatInstance();
        }
        // version must be assigned before extractDataRegion runs, because that method reads every
        // size it uses from this.version.
        this.version = readVersion(bitMatrix);
        this.dataRegion = this.extractDataRegion(bitMatrix);
        this.visited = new BitMatrix(dataRegion.getWidth(), dataRegion.getHeight());
    }

    public static Version readVersion(BitMatrix bitMatrix) throws FormatException {
        int numRows = bitMatrix.getHeight();
        int numColumns = bitMatrix.getWidth();
        return Version.getVersionForDimensions(numRows, numColumns);
    }

    // Strips the alignment patterns around each data region and joins the regions into one matrix
    public BitMatrix extractDataRegion(BitMatrix bitMatrix) {
        int symbolSizeRows = this.version.getSymbolSizeRows();
        int symbolSizeColumns = this.version.getSymbolSizeColumns();
        // Only the height is compared with the version; the width is not checked here.
        if (bitMatrix.getHeight() != symbolSizeRows) {
            throw new IllegalArgumentException("Dimension of bitMarix must match the version size");
        }

        int dataRegionSizeRows = this.version.getDataRegionSizeRows();
        int dataRegionSizeColumns = this.version.getDataRegionSizeColumns();

        // Integer division drops the border modules, e.g. 36 symbol rows with 16-row regions gives
        // 36 / 16 = 2 regions.
        int numDataRegionsRow = symbolSizeRows / dataRegionSizeRows;
        int numDataRegionsColumn = symbolSizeColumns / dataRegionSizeColumns;

        int sizeDataRegionRow = numDataRegionsRow * dataRegionSizeRows;
        int sizeDataRegionColumn = numDataRegionsColumn * dataRegionSizeColumns;

        // BitMatrix takes width first; a new matrix starts all clear, so only dark modules need to
        // be set below.
        BitMatrix bitMatrixWithoutAlignment = new BitMatrix(sizeDataRegionColumn, sizeDataRegionRow);
        for (int dataRegionRow = 0; dataRegionRow < numDataRegionsRow; ++dataRegionRow) {
            int dataRegionRowOffset = dataRegionRow * dataRegionSizeRows;
            for (int dataRegionColumn = 0; dataRegionColumn < numDataRegionsColumn; ++dataRegionColumn) {
                int dataRegionColumnOffset = dataRegionColumn * dataRegionSizeColumns;
                for (int i = 0; i < dataRegionSizeRows; ++i) {
                    int writeRowOffset = dataRegionRowOffset + i;
                    // In the source each region spans its own size plus 2 border modules, and the
                    // leading 1 skips the first border; e.g. with 8-row regions, region row 1
                    // reads rows 11..18 and writes them to rows 8..15.
                    int readRowOffset = 1 + dataRegionRow * (2 + dataRegionSizeRows) + i;
                    for (int j = 0; j < dataRegionSizeColumns; ++j) {
                        // Columns follow the same rule as rows, e.g. with 8-column regions, region
                        // column 1 reads columns 11..18 into columns 8..15.
                        int readColumnOffset = 1 + dataRegionColumn * (2 + dataRegionSizeColumns) + j;
                        if (bitMatrix.get(readColumnOffset, readRowOffset)) {
                            int writeColumnOffset = dataRegionColumnOffset + j;
                            bitMatrixWithoutAlignment.set(writeColumnOffset, writeRowOffset);
                        }
                    }
                }
            }
        }
        return bitMatrixWithoutAlignment;
    }

    // Reads one module, wrapping negative coordinates around the symbol, and marks it as visited
    public boolean readModule(int row, int column, int numRows, int numColumns) {
        // A negative row wraps to the bottom and shifts the column by 4 - ((numRows + 4) & 7),
        // since + binds tighter than &; e.g. numRows 10 gives 14 & 7 = 6, a shift of -2, while
        // numRows 8 gives no shift.
        if (row < 0) {
            row += numRows;
            column += 4 - (numRows + 4 & 0x07);
        }
        // This is checked after the row wrap, so a column pushed negative by that shift is wrapped
        // as well.
        if (column < 0) {
            column += numColumns;
            row += 4 - (numColumns + 4 & 0x07);
        }
        // The module is marked before it is read, so visited records every module handed out even
        // when a caller ignores the value.
        this.visited.set(column, row);
        return this.dataRegion.get(column, row);
    }

    /**
     * Builds an 8-bit value, most significant bit first, from a fixed shape of modules ending at
     * (row, column): two from row - 2, three from row - 1 and three from row. The result is
     * 0..255; e.g. only (row - 2, column - 2) dark gives 128, and only (row, column) dark gives 1.
     */
    public int readCodeword(int row, int column, int numRows, int numColumns) {
        int bit = 0;
        bit <<= 1;
        if (this.readModule(row - 2, column - 2, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row - 2, column - 1, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row - 1, column - 2, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row - 1, column - 1, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row - 1, column, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row, column - 2, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row, column - 1, numRows, numColumns)) {
            bit |= 0x01;
        }
        bit <<= 1;
        if (this.readModule(row, column, numRows, numColumns)) {
            bit |= 0x01;
        }
        return bit;
    }
}
