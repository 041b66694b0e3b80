/*
 * Records signature strokes as text in the parent's StringBuffers. Each point is written as
 * coordinates divided by the original canvas size, with three decimals, and each block of extra
 * bytes as ':' followed by its OZByte6Array text and a space. Every append goes to
 * getSignPathData, and also to getSignPathLastData while the parent reports isEmptyComponent;
 * appendEnd clears that second buffer under the same condition. Extra bytes are packed from a
 * pressure ratio and times. The 4-byte form is appended only when the low nibble of the parent's
 * sign bytes length is 4, and the 8-byte form is built only when the two low nibbles add up to 8.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.Locale;

import oz.util.OZByte6Array;

// 签名板
public class OZSignViewBase extends View {

    private ICSignPadWnd mParent = null;
    private RectF mCompSize = null; // 呈现SIZE

    private RectF mOriginalSize = null; // 原始图框大小

    /**
     * mCompSize starts as a separate copy of the original rect, so later setOriginalSize calls do
     * not move it.
     */
    public OZSignViewBase(Context context, ICSignPadWnd parent, float canvasWidth, float canvasHeight) {
        super(context);
        mParent = parent;
        mOriginalSize = new RectF(0, 0, canvasWidth, canvasHeight);
        mCompSize = new RectF(getOriginalSize());
    }

    // 将字符串添加到字符缓存中
    private void appendExtraInternal(StringBuffer sb, OZByte6Array b6a, byte[] extra, int physicalLength) {
        // Holding the buffer's lock keeps the three appends together with respect to other code
        // that synchronizes on the same buffer.
        synchronized (sb) {
            sb.append(':');
            sb.append(b6a.toString());
            sb.append(' ');
        }
    }

    // 将字符串添参数添加到字符缓存中
    private void appendPointInternal(StringBuffer sb, String prior, float x, float y) {
        if (prior != null) {
            sb.append(prior);
        }
        // Locale.ENGLISH forces '.' as the decimal mark. For example, x=50 and y=25 on a 200x100
        // original give "0.250,0.250" after any prior prefix.
        sb.append(String.format(Locale.ENGLISH, "%.3f",
                x / getOriginalSize().width()));
        sb.append(",");
        sb.append(String.format(Locale.ENGLISH, "%.3f",
                y / getOriginalSize().height()));
    }

    // 获取有签名长度
    private int getBytesLength_1Byte() {
        int length = getICParent().getSignBytesLength();
        // Only bits 0 to 3 are used: a length of 0x44 gives 4 here and 4+4=8 in
        // getBytesLength_2Bytes.
        return (length >> 0 & 0xf);
    }

    private int getBytesLength_2Bytes() {
        int length = getICParent().getSignBytesLength();
        return (length >> 0 & 0xf) + (length >> 4 & 0xf);
    }

    // 触摸结束，清楚签名缓存
    public void appendEnd() {
        if (getICParent().isEmptyComponent()) {
            getICParent().getSignPathLastData().setLength(0);
        }
    }

    // 填充额外的操作
    public void appendExtra(byte[] extra) {
        if (extra != null) {
            appendExtra(extra, extra.length);
        }
    }

    // 将额外数据的前physicalLength个字节填充到签名数据中
    public void appendExtra(byte[] extra, int physicalLength) {
        // A length of zero appends nothing; physicalLength must not exceed extra.length, or the
        // copy loop throws ArrayIndexOutOfBoundsException.
        if (physicalLength == 0) {
            return;
        }

        OZByte6Array b6a = new OZByte6Array(physicalLength);
        for (int i = 0; i < physicalLength; i++) {
            b6a.set(i, extra[i]);
        }
        appendExtraInternal(getICParent().getSignPathData(), b6a, extra, physicalLength);
        // Last data
        if (getICParent().isEmptyComponent()) {
            appendExtraInternal(getICParent().getSignPathLastData(), b6a, extra, physicalLength);
        }
    }

    // 以当前时间填充1BYTE的额外数据
    public long appendExtra_1Byte(float pressRatio, long timeStart) {
        // Returns the timestamp it used, so the caller can reuse the same time for later points.
        long now = System.currentTimeMillis();
        appendExtra_1Byte(now, pressRatio, timeStart);
        return now;
    }

    public void appendExtra_1Byte(long time, float pressRatio, long timeStart) {
        if (getBytesLength_1Byte() == 4) {
            byte[] extra = getExtra_1Bytes(time, pressRatio, timeStart);

            appendExtra(extra);
        }
    }

    // 填充输入点的操作
    public void appendPoint(String prior, float x, float y) {
        appendPointInternal(getICParent().getSignPathData(), prior, x, y);
        // Last data
        if (getICParent().isEmptyComponent()) {
            appendPointInternal(getICParent().getSignPathLastData(), prior, x, y);
        }
    }

    public void appendPoint(String prior, PointF pXy) {
        appendPoint(prior, pXy.x, pXy.y);
    }

    public void appendPointWithExtra(String prior, PointF pXy, byte[] extra) {
        appendPoint(prior, pXy);
        appendExtra(extra);
    }

    public long appendPointWithExtra_1Byte(String prior, PointF pXy, float pressRatio, long timeStart) {
        appendPoint(prior, pXy);

        return appendExtra_1Byte(pressRatio, timeStart);
    }

    public void appendPointWithExtra_1Byte(String prior, PointF pXy, long time, float pressRatio, long timeStart) {
        appendPoint(prior, pXy);

        appendExtra_1Byte(time, pressRatio, timeStart);
    }

    // 根据1BYTE的输入参数获取Bytes数组
    public byte[] getExtra_1Bytes(long time, float pressRatio, long timeStart) {
        // Pressure 0..1 becomes 12 bits (0..4095) and the offset from timeStart becomes 20 bits.
        // With pressRatio 0.5 (2047, 0x7FF) and offset 0x12345, the bytes are 0x12, 0x34, 0x57 and
        // 0xFF.
        int ipratio = (int) (pressRatio * 4095);         // press ratio
        int iseconds = (int) (time / 1000);              // seconds
        int ioffset = (int) (time - timeStart);          // offset time

        byte[] extra = new byte[]{
                (byte) ((ioffset >> 12) & 0xff), // 12-19
                (byte) ((ioffset >> 4) & 0xff), // 4-11
                (byte) (((ioffset << 4) & 0xf0) | ((ipratio >> 8) & 0xf)), // 4--7:0---3
                (byte) ((ipratio >> 0) & 0xff), // 0-7
        };
        return extra;
    }

    // 根据2BYTE的输入参数获取Bytes数组
    public byte[] getExtra_2Bytes(long time, float pressRatio, long timeStart) {
        // The 8-byte form puts the whole seconds in front as big-endian bytes; it returns null
        // otherwise, and appendExtra(byte[]) skips a null.
        if (getBytesLength_2Bytes() == 8) {
            int iseconds = (int) (time / 1000);              // seconds
            int ioffset = (int) (time - timeStart);          // offset time
            int ipratio = (int) (pressRatio * 4095);         // press ratio

            return new byte[]{
                    (byte) ((iseconds >> 24) & 0xff), // 24-31
                    (byte) ((iseconds >> 16) & 0xff), // 16-23
                    (byte) ((iseconds >> 8) & 0xff), // 8-15
                    (byte) ((iseconds >> 0) & 0xff), // 0-7

                    (byte) ((ioffset >> 12) & 0xff), // 12-19
                    (byte) ((ioffset >> 4) & 0xff), // 4-11
                    (byte) (((ioffset << 4) & 0xf0) | ((ipratio >> 8) & 0xf)), // 4--7:0---3
                    (byte) ((ipratio >> 0) & 0xff), // 0-7
            };
        }
        return null;
    }

    public ICSignPadWnd getICParent() {
        return mParent;
    }

    public RectF getCompSize() {
        return mCompSize;
    }

    public RectF getOriginalSize() {
        return mOriginalSize;
    }

    /**
     * Changes the divisor that appendPointInternal uses for all later points.
     */
    public void setOriginalSize(float left, float top, float right, float bottom) {
        mOriginalSize.set(left, top, right, bottom);
    }
}
