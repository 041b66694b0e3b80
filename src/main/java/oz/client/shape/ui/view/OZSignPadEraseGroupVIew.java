package oz.client.shape.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The pad's draw/erase switch: slot 0 is draw, slot 1 is erase. Each slot shows its selected or
 * unselected view by the current mode; a tap on a slot changes the mode and tells the listener.
 * A dummy view (a margin) may stand before a slot.
 */
public class OZSignPadEraseGroupVIew extends LinearLayout implements View.OnClickListener {

    public interface OnModeChangeListener {
        void onModeChange(OZSignPadEraseGroupVIew view, int mode);
    }

    private final View[] mSelected = new View[2];
    private final View[] mUnselected = new View[2];
    private final View[] mDummy = new View[2];
    private final FrameLayout[] mSlots = new FrameLayout[2];
    private OnModeChangeListener mListener;
    private int mMode = 0;

    public OZSignPadEraseGroupVIew(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mSlots.length; i++) {
            mSlots[i] = new FrameLayout(context);
            mSlots[i].setTag(i);
            mSlots[i].setOnClickListener(this);
        }
    }

    public void setListener(OnModeChangeListener listener) {
        mListener = listener;
    }

    public void setButton(int index, View selected, View unselected) {
        mSelected[index] = selected;
        mUnselected[index] = unselected;
        for (View v : new View[]{selected, unselected}) {
            if (v != null) {
                v.setClickable(false);
                v.setDuplicateParentStateEnabled(true);
            }
        }
    }

    public void setDummyView(int index, View dummy) {
        mDummy[index] = dummy;
    }

    /** Lays the slots out again and shows each slot's view for the current mode. */
    public void forceUpdate() {
        removeAllViews();
        for (int i = 0; i < mSlots.length; i++) {
            if (mDummy[i] != null) {
                if (mDummy[i].getParent() != null) {
                    ((android.view.ViewGroup) mDummy[i].getParent()).removeView(mDummy[i]);
                }
                addView(mDummy[i]);
            }
            mSlots[i].removeAllViews();
            View shown = i == mMode ? mSelected[i] : mUnselected[i];
            if (shown != null) {
                if (shown.getParent() != null) {
                    ((android.view.ViewGroup) shown.getParent()).removeView(shown);
                }
                mSlots[i].addView(shown);
            }
            addView(mSlots[i]);
        }
    }

    @Override
    public void onClick(View v) {
        int mode = (Integer) v.getTag();
        if (mode != mMode) {
            mMode = mode;
            forceUpdate();
            if (mListener != null) {
                mListener.onModeChange(this, mode);
            }
        }
    }
}
