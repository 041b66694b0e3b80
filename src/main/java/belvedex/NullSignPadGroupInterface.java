/*
 * Do-nothing DFSignPadGroupInterface in which every callback is empty and every query returns 0,
 * 0.0F, false or null, whatever index is passed. It reports an empty group and no manager, locale,
 * placeholder or values, so code using it must cope with null strings and a null DFManager.
 */
package belvedex;

import oz.viewer.ui.df.DFManager;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup.DFSignPadGroupInterface;

public final class NullSignPadGroupInterface implements DFSignPadGroupInterface {
    @Override
    public final void OnConfirm() {
    }

    @Override
    public final void OnValueChanged(Object value) {
    }

    @Override
    public final int getBackgroundAlpha(int index) {
        return 0;
    }

    @Override
    public final int getBackgroundColor(int index) {
        return 0;
    }

    @Override
    public final float getCompHeight(int index) {
        return 0.0F;
    }

    @Override
    public final float getCompWidth(int index) {
        return 0.0F;
    }

    @Override
    public final String getCustomUIJSON(int index) {
        return null;
    }

    @Override
    public final int getFontSize(int index) {
        return 0;
    }

    /**
     * Zero signs, so any loop bounded by the group size does nothing.
     */
    @Override
    public final int getGroupSize() {
        return 0;
    }

    @Override
    public final int getGuideLineShapeType(int index) {
        return 0;
    }

    @Override
    public final String getLocale() {
        return null;
    }

    @Override
    public final DFManager getManager() {
        // No DFManager is available from this object; check for null before using the result.
        return null;
    }

    @Override
    public final int getPenColor(int index) {
        return 0;
    }

    @Override
    public final float getPenThick(int index) {
        return 0.0F;
    }

    @Override
    public final int getPenThickType(int index) {
        return 0;
    }

    @Override
    public final String getPlaceholder() {
        return null;
    }

    /**
     * Returns no reusable sign data for any index.
     */
    @Override
    public final String getReusableSignData(int index) {
        return null;
    }

    @Override
    public final int getSignPadReusableSignRule() {
        return 0;
    }

    @Override
    public final String getSignPadText(int index) {
        return null;
    }

    @Override
    public final int getSignPadTextColor(int index) {
        return 0;
    }

    @Override
    public final String getTocString() {
        return null;
    }

    /**
     * Both the whole value and the per-index value are null.
     */
    @Override
    public final Object getValue() {
        return null;
    }

    @Override
    public final String getValue(int index) {
        return null;
    }

    /**
     * All boolean queries answer false.
     */
    @Override
    public final boolean isFittoframeVerticalalign() {
        return false;
    }

    @Override
    public final boolean isKeepBackgroundColor(int index) {
        return false;
    }

    @Override
    public final boolean isNotDFList() {
        return false;
    }

    @Override
    public final boolean isTracingOutline(int index) {
        return false;
    }

    /**
     * Manager removal and the speech flag are ignored, since no state is kept.
     */
    @Override
    public final void removeManager() {
    }

    @Override
    public final void setStopNextSpeech(boolean stop) {
    }
}
