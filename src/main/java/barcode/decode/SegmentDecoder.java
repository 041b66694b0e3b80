/*
 * Decodes a run of bits into text by switching among three segment encodings: numeric,
 * alphanumeric and ISO/IEC 646. The shared state holds the current encoding and bit position.
 * decode seeds the buffer with the given text, then repeatedly calls decodeSegment, which
 * dispatches to one segment decoder. Each decoder appends characters until it meets a latch
 * pattern, a terminator or the end of the bits. A decoder that finishes the text returns a
 * finished step. One that only latches or stops returns an unfinished step, and the loop continues
 * only if bits were consumed.
 */
package barcode.decode;

import lombok.SneakyThrows;
import com.google.zxing.FormatException;
import com.google.zxing.common.BitArray;

public final class SegmentDecoder {
    public final BitArray bits;
    /**
     * Reused across decode calls and cleared at the start of each one; characters from all
     * segments accumulate here.
     */
    public final StringBuilder buffer = new StringBuilder();
    /**
     * Holds the bit position and current segment type across the segment decoders. decode resets
     * only the position, so a later call starts in whatever segment type the previous one ended
     * in.
     */
    public final DecodeState state = new DecodeState();

    public SegmentDecoder(BitArray bits) {
        this.bits = bits;
    }

    /**
     * Reads count bits from index as an unsigned integer, first bit most significant: bits 1,0,1
     * give 5. Counts above 31 would shift earlier bits out of the int.
     */
    public static int readBits(BitArray bits, int index, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value <<= 1;
            if (bits.get(index + i)) {
                value |= 0x01;
            }
        }
        return value;
    }

    @SneakyThrows
    public final DecodedText decode(int start, String text) {
        // The buffer is cleared before the prefix text is copied in, and a null text starts it
        // empty.
        buffer.setLength(0);
        if (text != null) {
            buffer.append(text);
        }
        state.position = start;
        SegmentStep step;
        boolean progressed;
        // Decode segment after segment until one finishes the text or no more bits are consumed
        do {
            // Comparing the position before and after a segment stops the loop when a decoder
            // consumed nothing. This keeps a decoder that cannot read further from repeating
            // forever.
            int segmentStart = state.position;
            step = decodeSegment();
            progressed = state.position != segmentStart;
        } while (progressed && !step.finished);
        // A result flagged extended, produced when a numeric block ends with a real second digit,
        // keeps that extra value. Every other outcome returns the end position and the buffered
        // text.
        if (step.decoded != null && step.decoded.extended) {
            String extra = buffer.toString();
            return new DecodedText(state.position, step.decoded.extra, extra);
        } else {
            String extra = buffer.toString();
            return new DecodedText(state.position, extra);
        }
    }

    private SegmentStep decodeSegment() throws FormatException {
        // Any segment type other than alphanumeric or ISO/IEC 646 decodes as numeric.
        return state.segmentType == ALPHANUMERIC ? decodeAlphanumericSegment()
                : state.segmentType == ISO_IEC_646 ? decodeByteSegment() : decodeNumericSegment();
    }

    private SegmentStep decodeAlphanumericSegment() {
        while (true) {
            int curOffset = state.position;
            boolean stillAlphanumeric;
            // A 5-bit value of 5–15 is a digit or terminator; otherwise a 6-bit value of 16–62 is
            // an alphanumeric character. Too few remaining bits for a test means no character.
            if (curOffset + 5 <= bits.getSize()) {
                int value5 = readBits(bits, curOffset, 5);
                if (value5 >= 5 && value5 < 16) {
                    stillAlphanumeric = true;
                } else if (curOffset + 6 > bits.getSize()) {
                    stillAlphanumeric = false;
                } else {
                    int value6 = readBits(bits, curOffset, 6);
                    stillAlphanumeric = value6 >= 16 && value6 < 63;
                }
            } else {
                stillAlphanumeric = false;
            }

            // With no character here the segment ends. 000 latches to numeric, and the end pattern
            // latches to ISO/IEC 646. Any other pattern, including no bits at all, returns without
            // moving, which stops decode.
            if (!stillAlphanumeric) {
                // three zero bits switch to numeric mode
                boolean threeZeros = false;
                if (curOffset + 3 <= bits.getSize()) {
                    threeZeros = true;
                    for (int i = curOffset; i < curOffset + 3; i++) {
                        if (bits.get(i)) {
                            threeZeros = false;
                            break;
                        }
                    }
                }
                if (threeZeros) {
                    state.position += 3; // eat it
                    state.segmentType = NUMERIC;
                } else if (isEndOfSegment(state.position)) {
                    // The skip is clamped, so an end pattern cut short by the end of the bits
                    // leaves the position at the size, not past it.
                    if (state.position + 5 < bits.getSize()) {
                        state.position += 5;
                    } else {
                        state.position = bits.getSize();
                    }
                    state.segmentType = ISO_IEC_646;
                }
                return new SegmentStep(null, false);
            }

            int value5 = readBits(bits, curOffset, 5);
            // The same 5-bit test picks the reader: values 5–15 are read as a 5-bit digit or
            // terminator, anything else as a 6-bit character.
            CharToken next = value5 >= 5 && value5 < 16
                    ? decodeNumericCharacter(curOffset) : decodeAlphanumericCharacter(curOffset);
            state.position = next.end;
            // Only decodeNumericCharacter yields '$' (5-bit value 15). It finishes the text
            // without being appended.
            if (next.value == '$') {
                return new SegmentStep(new DecodedText(next.end, buffer.toString()), true);
            } else {
                buffer.append(next.value);
            }
        }
    }

    /**
     * Matches the pattern 00100 at position, checking only bits that exist. With two bits left, 00
     * matches; with three, the third must be 1; with none, it returns false.
     */
    public final boolean isEndOfSegment(int position) {
        if (position + 1 > this.bits.getSize()) {
            return false;
        }
        for (int i = 0; i < 5; i++) {
            if (i + position >= this.bits.getSize()) {
                break;
            }
            if (i == 2) {
                if (!this.bits.get(position + 2)) {
                    return false;
                }
            } else if (this.bits.get(i + position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a numeric block as two digits, each 0–10, where 10 is an end marker. Seven bits minus
     * 8 give 11 times the first plus the second, so a 7-bit value of 100 gives 92, which is digits
     * 8 and 4. With fewer than seven bits left, four bits v give first digit v−1 and an end marker
     * second; 0 gives two end markers, and the position jumps to the end.
     */
    private BlockToken decodeBlock(int curOffset) {
        BlockToken blockToken;
        if (curOffset + 7 > this.bits.getSize()) {
            int lastBlockSize = readBits(this.bits, curOffset, 4);
            if (lastBlockSize == 0) {
                blockToken = new BlockToken(this.bits.getSize(), 10, 10);
            } else {
                blockToken = new BlockToken(this.bits.getSize(), lastBlockSize - 1, 10);
            }
        } else {
            int block = readBits(this.bits, curOffset, 7) - 8;
            blockToken = new BlockToken(curOffset + 7, block / 11, block % 11);
        }
        return blockToken;
    }

    private SegmentStep decodeNumericSegment() {
        while (true) {
            int curOffset = state.position;
            if (isNumericBitPattern(curOffset)) {
                BlockToken block = decodeBlock(curOffset);
                state.position = block.end;

                // a value of 10 marks the end of the text
                if (block.first == 10) {
                    if (block.second == 10) {
                        return new SegmentStep(new DecodedText(block.end, buffer.toString()), true);
                    } else {
                        String extra = buffer.toString();
                        return new SegmentStep(new DecodedText(block.end, block.second, extra), true);
                    }
                } else {
                    // A digit followed by an end marker finishes with that digit appended. Two
                    // digits are both appended, and the loop reads the next block.
                    buffer.append(block.first);
                    if (block.second == 10) {
                        return new SegmentStep(new DecodedText(state.position, buffer.toString()), true);
                    } else {
                        buffer.append(block.second);
                    }
                }
            } else if (curOffset + 1 <= bits.getSize()) {
                // up to four zero bits switch to alphanumeric mode
                boolean allZero = true;
                // No block fits here. Up to four zero bits, fewer at the very end, latch to
                // alphanumeric and skip four bits; any other pattern returns without latching.
                for (int i = 0; i < 4; i++) {
                    if (i + curOffset >= bits.getSize()) {
                        break;
                    }
                    if (bits.get(i + curOffset)) {
                        allZero = false;
                        break;
                    }
                }
                if (allZero) {
                    state.segmentType = ALPHANUMERIC;
                    state.position += 4;
                }
                return new SegmentStep(null, false);
            } else {
                return new SegmentStep(null, false);
            }
        }
    }

    /**
     * A full block needs seven bits and must not start with 0000, because that is the alphanumeric
     * latch. Near the end, any four remaining bits form a short final block.
     */
    private boolean isNumericBitPattern(int curOffset) {
        if (curOffset + 7 > bits.getSize()) {
            return curOffset + 4 <= bits.getSize();
        } else {
            for (int i = curOffset; i < curOffset + 3; i++) {
                if (bits.get(i)) {
                    return true;
                }
            }
            return bits.get(curOffset + 3);
        }
    }

    private SegmentStep decodeByteSegment() throws FormatException {
        while (true) {
            int curOffset = state.position;
            boolean stillByte;
            // The character tests widen step by step. A 5-bit value of 5–15 is a digit or
            // terminator, a 7-bit value of 64–115 is a letter, and an 8-bit value of 232–252 is a
            // mapped character; a test that would read past the end means no character.
            if (curOffset + 5 <= bits.getSize()) {
                int value5 = readBits(bits, curOffset, 5);
                if (value5 >= 5 && value5 < 16) {
                    stillByte = true;
                } else if (curOffset + 7 > bits.getSize()) {
                    stillByte = false;
                } else {
                    int value7 = readBits(bits, curOffset, 7);
                    if (value7 >= 64 && value7 < 116) {
                        stillByte = true;
                    } else if (curOffset + 8 > bits.getSize()) {
                        stillByte = false;
                    } else {
                        int value8 = readBits(bits, curOffset, 8);
                        stillByte = value8 >= 232 && value8 < 253;
                    }
                }
            } else {
                stillByte = false;
            }

            // Same latches as the alphanumeric segment, except that the end pattern switches to
            // alphanumeric instead of to ISO/IEC 646.
            if (!stillByte) {
                // three zero bits switch to numeric mode
                boolean threeZeros = false;
                if (curOffset + 3 <= bits.getSize()) {
                    threeZeros = true;
                    for (int i = curOffset; i < curOffset + 3; i++) {
                        if (bits.get(i)) {
                            threeZeros = false;
                            break;
                        }
                    }
                }
                if (threeZeros) {
                    state.position += 3; // eat it
                    state.segmentType = NUMERIC;
                } else if (isEndOfSegment(state.position)) {
                    if (state.position + 5 < bits.getSize()) {
                        state.position += 5;
                    } else {
                        state.position = bits.getSize();
                    }
                    state.segmentType = ALPHANUMERIC;
                }
                return new SegmentStep(null, false);
            }

            int value5 = readBits(bits, curOffset, 5);
            CharToken next = value5 >= 5 && value5 < 16
                    ? decodeNumericCharacter(curOffset) : decodeAnsiCharacter(curOffset);
            state.position = next.end;
            if (next.value == '$') {
                return new SegmentStep(new DecodedText(next.end, buffer.toString()), true);
            } else {
                buffer.append(next.value);
            }
        }
    }

    /**
     * Six bits of 32–57 map to 'A'–'Z' by adding 33, so 32 gives 'A', and 58–62 map through the
     * switch. Other values throw IllegalStateException, but the caller's range test admits only
     * 32–62 here.
     */
    private CharToken decodeAlphanumericCharacter(int curOffset) {
        CharToken ret;
        int val;
        int value6 = readBits(bits, curOffset, 6);
        if (value6 >= 32 && value6 < 58) {
            ret = new CharToken((char) (value6 + 33), curOffset + 6);
        } else {
            switch (value6) {
                case 58:
                    val = 42;
                    break;

                case 59:
                    val = 44;
                    break;

                case 60:
                    val = 45;
                    break;

                case 61:
                    val = 46;
                    break;

                case 62:
                    val = 47;
                    break;

                default:
                    throw new IllegalStateException("Decoding invalid alphanumeric value: " + value6);
            }

            ret = new CharToken((char) val, curOffset + 6);
        }
        return ret;
    }

    /**
     * Seven bits of 64–89 give 'A'–'Z' by adding 1, and 90–115 give 'a'–'z' by adding 7, so 90
     * gives 'a'. Otherwise the switch maps each 8-bit value 232–252 to one character, and any
     * other value throws FormatException.
     */
    private CharToken decodeAnsiCharacter(int curOffset) throws FormatException {
        CharToken ret;
        int val = readBits(bits, curOffset, 7);
        if (val >= 64 && val < 90) {
            ret = new CharToken((char) (val + 1), curOffset + 7);
        } else if (val >= 90 && val < 116) {
            ret = new CharToken((char) (val + 7), curOffset + 7);
        } else {
            int value = readBits(bits, curOffset, 8);

            switch (value) {
                case 232:
                    value = 33;
                    break;
                case 233:
                    value = 34;
                    break;
                case 234:
                    value = 37;
                    break;
                case 235:
                    value = 38;
                    break;
                case 236:
                    value = 39;
                    break;
                case 237:
                    value = 40;
                    break;
                case 238:
                    value = 41;
                    break;
                case 239:
                    value = 42;
                    break;
                case 240:
                    value = 43;
                    break;
                case 241:
                    value = 44;
                    break;
                case 242:
                    value = 45;
                    break;
                case 243:
                    value = 46;
                    break;
                case 244:
                    value = 47;
                    break;
                case 245:
                    value = 58;
                    break;
                case 246:
                    value = 59;
                    break;
                case 247:
                    value = 60;
                    break;
                case 248:
                    value = 61;
                    break;
                case 249:
                    value = 62;
                    break;
                case 250:
                    value = 63;
                    break;
                case 251:
                    value = 95;
                    break;
                case 252:
                    value = 32;
                    break;
                default:
                    throw FormatException.getFormatInstance();

            }

            ret = new CharToken((char) value, curOffset + 8);
        }
        return ret;
    }

    /**
     * Five bits of 5–14 give the digits '0'–'9' as the value minus 5, so 12 gives '7'. The
     * callers' range tests admit only 5–15 here.
     */
    private CharToken decodeNumericCharacter(int curOffset) {
        CharToken ret;
        int val = readBits(bits, curOffset, 5);
        if (val == 15) { // END-OF-SEGMENT
            ret = new CharToken('$', curOffset + 5);
        } else {
            ret = new CharToken((char) ('0' + (val - 5)), curOffset + 5);
        }
        return ret;
    }

    // Segment types kept in state.segmentType; any other value decodes as numeric
    private static final int NUMERIC = 1,
            ALPHANUMERIC = 2,
            ISO_IEC_646 = 3;
}
