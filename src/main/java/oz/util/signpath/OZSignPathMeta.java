package oz.util.signpath;

/**
 * What a sign path carries besides its points: the width per height of the box it was drawn in,
 * its render type (0 stroked line, 1 filled by pen pressure) and its pen thickness (0 or less
 * leaves the thickness to the view's setting).
 */
public class OZSignPathMeta {
    private float mRatio;
    private int mRenderType;
    private float mPenThick;

    public OZSignPathMeta() {
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public int getRenderType() {
        return mRenderType;
    }

    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    public float getPenThick() {
        return mPenThick;
    }

    public void setPenThick(float penThick) {
        mPenThick = penThick;
    }
}
