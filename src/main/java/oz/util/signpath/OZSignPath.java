package oz.util.signpath;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A signature as strokes of points (x, y as 0..1 of the sign box, pressure, time) with its meta.
 * Its path string is "OZSIGNPATH;ratio;renderType;penThick" followed by one "|x,y,p,t x,y,p,t ..."
 * part per stroke.
 */
public class OZSignPath {
    public static final String PATH_HEADER = "OZSIGNPATH";
    /** how near (as a part of the box) an erase segment must pass a stroke to remove it */
    private static final float ERASE_TOLERANCE = 0.02f;

    private final List<List<float[]>> mStrokes = new ArrayList<List<float[]>>();
    private OZSignPathMeta mMeta;
    private boolean mRecycled;

    public OZSignPath(OZSignPathMeta meta) {
        mMeta = meta != null ? meta : new OZSignPathMeta();
    }

    public OZSignPath(String pathString) {
        this(pathString, null);
    }

    /**
     * A given meta replaces the one read from the string.
     */
    public OZSignPath(String pathString, OZSignPathMeta meta) {
        this(new OZSignPathMeta());
        parse(pathString);
        if (meta != null) {
            mMeta = meta;
        }
    }

    public static boolean isPathString(String data) {
        return data != null && data.startsWith(PATH_HEADER);
    }

    private void parse(String pathString) {
        if (!isPathString(pathString)) {
            return;
        }
        String[] parts = pathString.split("\\|");
        String[] head = parts[0].split(";");
        if (head.length >= 4) {
            mMeta.setRatio(Float.parseFloat(head[1]));
            mMeta.setRenderType(Integer.parseInt(head[2]));
            mMeta.setPenThick(Float.parseFloat(head[3]));
        }
        for (int i = 1; i < parts.length; i++) {
            List<float[]> stroke = new ArrayList<float[]>();
            for (String point : parts[i].trim().split(" ")) {
                String[] v = point.split(",");
                if (v.length == 4) {
                    stroke.add(point(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]), (long) Double.parseDouble(v[3])));
                }
            }
            if (!stroke.isEmpty()) {
                mStrokes.add(stroke);
            }
        }
    }

    public String getPathString() {
        return getPathString(null);
    }

    /**
     * @param prefix text put before the path string; null or empty puts nothing
     */
    public String getPathString(String prefix) {
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(prefix);
        }
        sb.append(PATH_HEADER).append(';').append(mMeta.getRatio()).append(';').append(mMeta.getRenderType()).append(';').append(mMeta.getPenThick());
        for (List<float[]> stroke : mStrokes) {
            sb.append('|');
            for (int i = 0; i < stroke.size(); i++) {
                float[] p = stroke.get(i);
                if (i > 0) {
                    sb.append(' ');
                }
                sb.append(String.format(Locale.US, "%.5f,%.5f,%.3f,%d", p[0], p[1], p[2], time(p)));
            }
        }
        return sb.toString();
    }

    public OZSignPathMeta getMeta() {
        return mMeta;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    public void recycle() {
        mStrokes.clear();
        mRecycled = true;
    }

    public boolean isEmptyPath() {
        return mStrokes.isEmpty();
    }

    public void moveTo(float x, float y, float p, long t) {
        List<float[]> stroke = new ArrayList<float[]>();
        stroke.add(point(x, y, p, t));
        mStrokes.add(stroke);
    }

    public void lineTo(float x, float y, float p, long t) {
        if (mStrokes.isEmpty()) {
            moveTo(x, y, p, t);
        } else {
            mStrokes.get(mStrokes.size() - 1).add(point(x, y, p, t));
        }
    }

    /** the time is kept exactly as a high part (t >> 24) and a low 24-bit part */
    private static float[] point(float x, float y, float p, long t) {
        return new float[]{x, y, p, t >> 24, t & 0xFFFFFFL};
    }

    private static long time(float[] p) {
        return ((long) p[3] << 24) + (long) p[4];
    }

    /**
     * Removes every stroke that the segment (x1,y1)-(x2,y2) touches and returns how many went.
     */
    public int eraseTo(float x1, float y1, float x2, float y2) {
        int count = 0;
        for (int s = mStrokes.size() - 1; s >= 0; s--) {
            List<float[]> stroke = mStrokes.get(s);
            boolean hit = false;
            for (int i = 0; i < stroke.size() && !hit; i++) {
                float[] a = stroke.get(i);
                float[] b = stroke.get(Math.min(i + 1, stroke.size() - 1));
                hit = segmentDistance(x1, y1, x2, y2, a[0], a[1], b[0], b[1]) <= ERASE_TOLERANCE;
            }
            if (hit) {
                mStrokes.remove(s);
                count++;
            }
        }
        return count;
    }

    private static float pointSegment(float px, float py, float ax, float ay, float bx, float by) {
        float dx = bx - ax;
        float dy = by - ay;
        float len = dx * dx + dy * dy;
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (py - ay) * dy) / len));
        return (float) Math.hypot(px - (ax + t * dx), py - (ay + t * dy));
    }

    private static float segmentDistance(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy) {
        float d1 = (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
        float d2 = (bx - ax) * (dy - ay) - (by - ay) * (dx - ax);
        float d3 = (dx - cx) * (ay - cy) - (dy - cy) * (ax - cx);
        float d4 = (dx - cx) * (by - cy) - (dy - cy) * (bx - cx);
        if (((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0))) {
            return 0;
        }
        return Math.min(Math.min(pointSegment(ax, ay, cx, cy, dx, dy), pointSegment(bx, by, cx, cy, dx, dy)),
                Math.min(pointSegment(cx, cy, ax, ay, bx, by), pointSegment(dx, dy, ax, ay, bx, by)));
    }

    /**
     * Maps every point so the drawing keeps its shape in a box of boxWidth by boxHeight, centred,
     * and takes that box's ratio. A path without a ratio only takes the new one.
     */
    public boolean toKeepRatio(float boxWidth, float boxHeight) {
        if (boxWidth <= 0 || boxHeight <= 0) {
            return false;
        }
        float newRatio = boxWidth / boxHeight;
        float oldRatio = mMeta.getRatio();
        if (oldRatio > 0) {
            float k = Math.min(newRatio / oldRatio, 1f);
            for (List<float[]> stroke : mStrokes) {
                for (float[] p : stroke) {
                    p[0] = (p[0] * oldRatio * k + (newRatio - oldRatio * k) / 2f) / newRatio;
                    p[1] = p[1] * k + (1f - k) / 2f;
                }
            }
        }
        mMeta.setRatio(newRatio);
        return true;
    }

    /**
     * Scales the drawing, keeping its shape, so that its bounds fill the box; false for an empty
     * path.
     */
    public boolean toFitToFrame() {
        if (isEmptyPath()) {
            return false;
        }
        float ratio = mMeta.getRatio() > 0 ? mMeta.getRatio() : 1f;
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (List<float[]> stroke : mStrokes) {
            for (float[] p : stroke) {
                l = Math.min(l, p[0] * ratio);
                r = Math.max(r, p[0] * ratio);
                t = Math.min(t, p[1]);
                b = Math.max(b, p[1]);
            }
        }
        float w = Math.max(r - l, 1e-4f);
        float h = Math.max(b - t, 1e-4f);
        float k = Math.min(ratio / w, 1f / h);
        float offX = (ratio - w * k) / 2f;
        float offY = (1f - h * k) / 2f;
        for (List<float[]> stroke : mStrokes) {
            for (float[] p : stroke) {
                p[0] = ((p[0] * ratio - l) * k + offX) / ratio;
                p[1] = (p[1] - t) * k + offY;
            }
        }
        return true;
    }

    /**
     * Fits the drawing to a frame of viewWidth by viewHeight; the pen thickness follows the
     * frame's dpi (as a part of 96 dpi) and the given scale.
     */
    public boolean toFrameInfoFitToFrame(float viewWidth, float viewHeight, float boxDpi, float scale) {
        if (!toKeepRatio(viewWidth, viewHeight) || !toFitToFrame()) {
            return false;
        }
        if (mMeta.getPenThick() > 0) {
            mMeta.setPenThick(mMeta.getPenThick() * boxDpi / 96f * scale);
        }
        return true;
    }

    /**
     * Adds the drawing, placed in the box (left, top, width, height), to the given path: lines for
     * render type 0, filled shapes whose width follows the pressure for render type 1.
     */
    public void renderPath(Path path, float left, float top, float width, float height, float thick) {
        boolean filled = mMeta.getRenderType() == 1;
        for (List<float[]> stroke : mStrokes) {
            float[] prev = null;
            for (float[] p : stroke) {
                float x = left + p[0] * width;
                float y = top + p[1] * height;
                if (filled) {
                    path.addCircle(x, y, Math.max(thick * p[2], 0.5f), Path.Direction.CW);
                    if (prev != null) {
                        float px = left + prev[0] * width;
                        float py = top + prev[1] * height;
                        float len = (float) Math.hypot(x - px, y - py);
                        if (len > 0) {
                            float nx = -(y - py) / len;
                            float ny = (x - px) / len;
                            float r0 = Math.max(thick * prev[2], 0.5f);
                            float r1 = Math.max(thick * p[2], 0.5f);
                            path.moveTo(px + nx * r0, py + ny * r0);
                            path.lineTo(x + nx * r1, y + ny * r1);
                            path.lineTo(x - nx * r1, y - ny * r1);
                            path.lineTo(px - nx * r0, py - ny * r0);
                            path.close();
                        }
                    }
                } else if (prev == null) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                prev = p;
            }
        }
    }
}
