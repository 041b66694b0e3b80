/*
 * Holds one component of a combined consent: its index, type, sign group count and name, title and
 * description texts, and a flag for whether a title text is present. It only stores values set by
 * its caller.
 */
package oz.viewer.ui.dlg;

/**
 * One component of a combined consent (setCompProperties): its index, type, sign group and texts.
 */
public class CIObjectInfo {
    private int mDFIndex;
    private int mComptype;
    private int mSigngroupcount;
    /**
     * The strings start empty, so the getters return "" rather than null until a setter is called.
     */
    private String mTitleText = "";
    private String mDescriptionText = "";
    /**
     * Kept apart from the title text, so an empty title can still be marked as present or absent.
     */
    private boolean mHasTitleText;
    private String mSignGroupName = "";

    public int getDFIndex() {
        return mDFIndex;
    }

    public void setDFIndex(int index) {
        mDFIndex = index;
    }

    public int getComptype() {
        return mComptype;
    }

    public void setComptype(int comptype) {
        mComptype = comptype;
    }

    public void setSigngroupcount(int count) {
        mSigngroupcount = count;
    }

    public String getTitleText() {
        return mTitleText;
    }

    public void setTitleText(String text) {
        mTitleText = text;
    }

    public String getDescriptionText() {
        return mDescriptionText;
    }

    public void setDescriptionText(String text) {
        mDescriptionText = text;
    }

    public boolean getHasTitleText() {
        return mHasTitleText;
    }

    public void setHasTitleText(boolean hasTitleText) {
        mHasTitleText = hasTitleText;
    }

    public String getSignGroupName() {
        return mSignGroupName;
    }

    public void setSignGroupName(String name) {
        mSignGroupName = name;
    }
}
