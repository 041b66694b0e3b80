/*
 * read turns the bytes into ARGB bitmaps, each the size of the whole logical screen, plus their
 * delays. The data and pos pair is a cursor shared by every reader method. The graphic control
 * fields carry over from an extension to the next image and are then reset. Each image is drawn
 * onto a running canvas and captured as a bitmap, and its disposal method decides the canvas the
 * next image starts from. Input that ends early stops decoding through the index exception,
 * keeping the frames already finished.
 */
package oz.util.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GIF (87a/89a) into full-size frames with their delays, following the GIF89a layout:
 * header, logical screen, colour tables, graphic control extensions (delay, transparency,
 * disposal), image descriptors and LZW-coded image data.
 */
public class GifDecoder {

    /**
     * The 12-bit LZW code limit, used as the size of the prefix and suffix tables.
     */
    private static final int MAX_CODES = 4096;

    private byte[] data;
    private int pos;
    private int width;
    private int height;
    private int[] globalColorTable;
    private int backgroundIndex;
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    // graphic control of the next image
    private int delay;
    private int disposal;
    private boolean transparency;
    private int transparentIndex;

    /**
     * Returns true when the data holds a GIF with at least one frame.
     */
    public boolean read(byte[] bytes) {
        frames.clear();
        delays.clear();
        data = bytes;
        pos = 0;
        try {
            // 13 bytes is the 6-byte header plus the 7-byte logical screen descriptor. Only the
            // signature is checked, not the version bytes.
            if (bytes == null || bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
                return false;
            }
            pos = 6;
            width = readShort();
            height = readShort();
            int packed = readByte();
            backgroundIndex = readByte();
            readByte(); // pixel aspect ratio
            // The table holds 2 << n entries: a low field of 7 gives 256 colours, and 0 gives 2.
            globalColorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 0x07)) : null;
            readContents();
        } catch (ArrayIndexOutOfBoundsException e) {
            // truncated data: keep the frames read so far
        }
        // Data with no image, or cut off before its first image was complete, reports false.
        return !frames.isEmpty();
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index);
    }

    /**
     * The delay after a frame in ms; GIFs that give none or less than 20 ms get 100 ms, as
     * browsers do.
     */
    public int getDelay(int index) {
        int value = delays.get(index);
        // Example: a stored delay of 0 or 10 gives 100, while 20 stays 20.
        return value < 20 ? 100 : value;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private void readContents() {
        // One canvas persists across images so each frame shows the earlier ones beneath it. Its
        // ints start at 0, which is transparent.
        int[] canvas = new int[width * height];
        while (pos < data.length) {
            // Introducer byte: 0x2C starts an image descriptor and 0x21 starts an extension.
            int code = readByte();
            if (code == 0x2C) {
                canvas = readImage(canvas);
            } else if (code == 0x21) {
                int label = readByte();
                // Graphic control extension: packed bits 2 to 4 hold the disposal method and bit 0
                // the transparency flag. The delay is in hundredths of a second, hence the *10 to
                // get ms.
                if (label == 0xF9) {
                    readByte(); // block size
                    int packed = readByte();
                    disposal = (packed & 0x1C) >> 2;
                    transparency = (packed & 0x01) != 0;
                    delay = readShort() * 10;
                    transparentIndex = readByte();
                    readByte(); // terminator
                } else {
                    // Other extensions are skipped as a chain of sized sub-blocks ending with a
                    // zero size.
                    skipBlocks();
                }
            } else {
                // 0x3B is the trailer; anything else is not a GIF block
                return;
            }
        }
    }

    private int[] readImage(int[] canvas) {
        int ix = readShort();
        int iy = readShort();
        int iw = readShort();
        int ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A local colour table takes precedence over the global one.
        int[] colors = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 0x07)) : globalColorTable;
        if (colors == null) {
            // With no table at all, every index maps to 0, which is transparent black.
            colors = new int[256];
        }
        byte[] pixels = decodeImageData(iw * ih);

        // Disposal 3 restores the canvas as it was before this image, so a copy is taken before
        // drawing.
        int[] previous = disposal == 3 ? canvas.clone() : null;
        for (int row = 0; row < ih; row++) {
            // row is the storage order; for interlaced images line maps it to the image row.
            int line = interlace ? interlacedRow(row, ih) : row;
            int y = iy + line;
            // Image parts beyond the logical screen are clipped: rows are skipped and columns cut
            // off.
            if (y >= height) {
                continue;
            }
            for (int col = 0; col < iw; col++) {
                int x = ix + col;
                if (x >= width) {
                    break;
                }
                int index = pixels[row * iw + col] & 0xFF;
                // Transparent pixels leave the earlier canvas content visible.
                if (transparency && index == transparentIndex) {
                    continue;
                }
                canvas[y * width + x] = index < colors.length ? colors[index] : 0;
            }
        }
        // The frame is built from the canvas as it is now. The same array is then carried on to
        // the next image.
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);

        // Sets up the canvas for the next image. Disposal 2 clears this image's rectangle to
        // transparent, disposal 3 returns the copy taken before drawing, and other values keep the
        // canvas as drawn.
        int[] next = canvas;
        if (disposal == 2) {
            next = canvas.clone();
            for (int y = iy; y < Math.min(iy + ih, height); y++) {
                for (int x = ix; x < Math.min(ix + iw, width); x++) {
                    next[y * width + x] = 0;
                }
            }
        } else if (previous != null) {
            next = previous;
        }
        // Graphic control applies to one image only. An image without its own extension gets delay
        // 0 (shown as 100 ms), no transparency and no disposal.
        delay = 0;
        disposal = 0;
        transparency = false;
        return next;
    }

    /**
     * The image row that the n-th stored row of an interlaced image belongs to: rows 0, 8, 16..
     * first, then 4, 12.., then 2, 6.., then 1, 3..
     */
    private static int interlacedRow(int n, int rows) {
        // Example for 10 rows: pass 1 holds (10+7)/8 = 2 rows (0, 8), pass 2 holds (10+3)/8 = 1
        // row (4), pass 3 holds (10+1)/4 = 2 rows (2, 6), and the remaining five are 1, 3, 5, 7,
        // 9. So n = 2 gives 4 and n = 5 gives 1.
        int pass1 = (rows + 7) / 8;
        if (n < pass1) {
            return n * 8;
        }
        n -= pass1;
        int pass2 = (rows + 3) / 8;
        if (n < pass2) {
            return n * 8 + 4;
        }
        n -= pass2;
        int pass3 = (rows + 1) / 4;
        if (n < pass3) {
            return n * 4 + 2;
        }
        n -= pass3;
        return n * 2 + 1;
    }

    private byte[] decodeImageData(int pixelCount) {
        byte[] pixels = new byte[pixelCount];
        // Codes start one bit wider than the minimum size. For example, minCodeSize 2 gives clear
        // code 4, end code 5, first free code 6 and 3-bit codes.
        int minCodeSize = readByte();
        int clear = 1 << minCodeSize;
        int end = clear + 1;
        int codeSize = minCodeSize + 1;
        int available = clear + 2;
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        // Root codes 0 to clear-1 decode to their own index.
        for (int code = 0; code < clear && code < MAX_CODES; code++) {
            suffix[code] = (byte) code;
        }

        int old = -1;
        int first = 0;
        int out = 0;
        int bits = 0;
        int datum = 0;
        // Image data arrives as sub-blocks, each led by its size byte; a size of 0 ends the chain.
        int blockSize = readByte();
        while (blockSize > 0 && out < pixelCount) {
            for (int i = 0; i < blockSize; i++) {
                // New bytes are added above the bits still held, and codes are taken from the low
                // end, least significant bit first.
                datum |= readByte() << bits;
                bits += 8;
                while (bits >= codeSize && out < pixelCount) {
                    int code = datum & ((1 << codeSize) - 1);
                    datum >>= codeSize;
                    bits -= codeSize;
                    // A clear code resets the table and the code width, and the next code is
                    // treated as a first code.
                    if (code == clear) {
                        codeSize = minCodeSize + 1;
                        available = clear + 2;
                        old = -1;
                        continue;
                    }
                    if (code == end) {
                        // On the end code, the rest of this sub-block and the following sub-blocks
                        // up to the terminator are skipped, so pos lands on the next block.
                        skipRest(blockSize - i - 1);
                        return pixels;
                    }
                    // The first code after a clear is a root code. It is output directly and adds
                    // no table entry.
                    if (old == -1) {
                        pixels[out++] = suffix[code];
                        old = code;
                        first = code;
                        continue;
                    }
                    int inCode = code;
                    int top = 0;
                    // A code not yet in the table decodes as old's string followed by old's first
                    // byte. That byte is pushed first so it comes out last, and old is expanded in
                    // its place.
                    if (code >= available) {
                        stack[top++] = (byte) first;
                        code = old;
                    }
                    // Walks the prefix chain, pushing each suffix; the stack reverses them into
                    // output order. It is MAX_CODES+1 long to hold the longest chain plus the
                    // extra byte.
                    while (code >= clear) {
                        stack[top++] = suffix[code];
                        code = prefix[code];
                    }
                    first = suffix[code] & 0xFF;
                    stack[top++] = (byte) first;
                    while (top > 0 && out < pixelCount) {
                        pixels[out++] = stack[--top];
                    }
                    // The new entry is old's string plus the current string's first byte. Once
                    // 4096 codes exist, the table stays frozen until a clear code.
                    if (available < MAX_CODES) {
                        prefix[available] = (short) old;
                        suffix[available] = (byte) first;
                        available++;
                        // The width grows when the next free code no longer fits: with 3-bit
                        // codes, reaching 8 switches to 4 bits. Codes never exceed 12 bits.
                        if (available == (1 << codeSize) && codeSize < 12) {
                            codeSize++;
                        }
                    }
                    old = inCode;
                }
            }
            blockSize = readByte();
        }
        // If the pixels filled up before an end code, the sub-block being read was consumed in
        // full. The next sub-block, whose size was just read, and all later ones are skipped.
        if (blockSize > 0) {
            skipRest(blockSize);
        }
        return pixels;
    }

    private void skipRest(int remainingInBlock) {
        pos += remainingInBlock;
        skipBlocks();
    }

    private void skipBlocks() {
        int size;
        while ((size = readByte()) > 0) {
            pos += size;
        }
    }

    private int[] readColorTable(int count) {
        // The table always has 256 entries, with unused ones left at 0, so any 8-bit index stays
        // inside it. Read colours are made opaque.
        int[] table = new int[256];
        for (int i = 0; i < count; i++) {
            int r = readByte();
            int g = readByte();
            int b = readByte();
            table[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
        }
        return table;
    }

    /**
     * Reading past the end throws ArrayIndexOutOfBoundsException, which read catches.
     */
    private int readByte() {
        return data[pos++] & 0xFF;
    }

    private int readShort() {
        // GIF numbers are little-endian: low byte first.
        return readByte() | (readByte() << 8);
    }
}
