/*
 * Builds a form input that shows up to four signature pads in one panel and gathers their strings
 * into one value object. The constructor sizes the shared GroupSignValues arrays from the group
 * size that DFSignPadGroupInterface reports. create works out each pad's size from the screen
 * orientation, lays out a grid of rows, builds each pad through createSignPadUI and then appends a
 * confirm button. updateInternal loads stored strings into the pads, and updateSizeChanged
 * recreates the pad views at a new size, rebuilding the grid when the screen width changes.
 * getValue reads every pad back into the same GroupSignValues; all per-index calls rely on
 * signPadViewList holding the pads in index order.
 */
package oz.viewer.ui.df.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import oz.client.shape.ui.ICSignPadWndSimple;
import oz.client.shape.ui.OZSignView;
import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.ComponentDataRunnable;
import belvedex.NullSignPadGroupInterface;
import belvedex.SignPadClickListener;
import belvedex.SignViewUpdateRunnable;

public class DFInputCompSignPadGroup extends DFInputCompView {
    /**
     * Caps how many pads are built, whatever group size the interface reports.
     */
    private final int MAX_SIGN_VIEW = 4;
    public LinearLayout root;
    /**
     * Pixel gap used both in the width formula of calcSignPadSize and in the layout margins around
     * each pad.
     */
    private int margin = 10;

    private int signWidth;
    private int signHeight;
    /**
     * Screen width seen at the last create or resize; a different width on the next resize makes
     * the grid be rebuilt.
     */
    private int oldScreenWidth;
    private boolean isVertical;

    /**
     * Holds SignPadView entries at positions 0 to getSignCount()-1, so a list position is always a
     * pad index.
     */
    public ArrayList signPadViewList;
    /**
     * One instance lives for the life of the component; getValue rewrites its arrays in place and
     * returns it, so a caller holding it sees later reads.
     */
    private GroupSignValues m_signValues;

    private SignPadClickListener mListener;

    public DFInputCompSignPadGroup(Context context, DFSignPadGroupInterface compInterface) {
        super(context, compInterface);

        // Must be set before any getSignCount call below, since the count is derived from it.
        m_childCount = compInterface.getGroupSize();
        signPadViewList = new ArrayList<SignPadView>();
        m_signValues = new GroupSignValues();
        m_signValues.signCount = getSignCount();
        m_signValues.signData = new String[getSignCount()];
        m_signValues.isReusable = new boolean[getSignCount()];
        m_signValues.isIgnore = new boolean[getSignCount()];
        for (int i = 0; i < getSignCount(); i++) {
            m_signValues.signData[i] = "";
            m_signValues.isReusable[i] = false;
            // Every pad starts as ignored (unchanged) with an empty string and not reused, until
            // getValue reads the real pad state.
            m_signValues.isIgnore[i] = true;
        }

        mListener = new SignPadClickListener(this);
    }

    /**
     * Starts from the full frame size and shrinks it only when more than one pad shares the frame.
     * Example with 4 pads, width 800, height 900 in landscape: width becomes 800/2 - 20 = 380 and
     * height 900/1.8 = 500. In portrait the height becomes 450 with fit-to-frame vertical
     * alignment, else 300. With a single pad the size stays 800 by 900.
     */
    private void calcSignPadSize(boolean isVertical, int width, int height) {
        signWidth = width;
        signHeight = height;

        boolean isFittoframeVerticalalign = getInterface().isFittoframeVerticalalign();
        if (getSignCount() != 1) {
            if (isVertical == true) {
                signHeight = (isFittoframeVerticalalign ? (height / 2) : (height / 3));
            } else {
                signWidth = (width / 2) - margin * 2;

                if(getSignCount() > 2) {
                    signHeight = (int)(height / 1.8); //dynanic ui
                }
            }
        }
    }

    /**
     * Builds one pad and its frame, buttons and ids from the per-index interface values; the
     * layout placement is left to the caller.
     */
    private SignPadView createSignPadUI(int i) {
        SignPadView sv = new SignPadView();
        // Added before anything else so the list position matches i, which later lookups by index,
        // including deferred ones, depend on.
        signPadViewList.add(sv);
        sv.signPad = new ICSignPadWndSimple(getContext());

        //글자 색상 지정.
        int penColor = 0;
        // Example for the packed colour passed below: penColor 0x112233 gives 0xFF000000 | 0x2200
        // | 0x11 | 0x330000 = 0xFF332211.
        penColor = getInterface().getSignPadTextColor(i);

        //글자크기 조절
        float changeRate = 1.0f;
        // The scale is computed only for a group; a single pad keeps rate 1.0. A zero design width
        // or height leaves that factor at 1.0 so no division by zero occurs.
        if (isGroup()) {
            float wn = 1.0f;
            float hn = 1.0f;
            if (getInterface().getCompWidth(i) != 0.0f) {
                // signWidth is an int divided by a float, so the ratio keeps fractions: 380 / 190
                // gives 2.0.
                wn = signWidth / getInterface().getCompWidth(i);
            }
            if (getInterface().getCompHeight(i) != 0.0f) {
                hn = signHeight / getInterface().getCompHeight(i);
            }
            // The smaller factor keeps text inside both dimensions: wn 2.0 and hn 1.5 give a rate
            // of 1.5.
            changeRate = Math.min(wn, hn);
        }

        //스타일 적용
        DFStyleManager styleManager = DFStyleManager.getInstance();
        // When the style flag is on, the style colour wins at full alpha and the background is
        // always kept; otherwise all three values come from the interface for this pad.
        boolean useStyleColor = (Boolean) styleManager.getStyle(DFStyleManager.IC_SIGNPAD_IS_USE_BACKGROUND_COLOR);
        int backgroundColor = useStyleColor ? (Integer) styleManager.getStyle(DFStyleManager.IC_SIGNPAD_BACKGROUND_COLOR) : getInterface().getBackgroundColor(i);
        int backgroundAlpha = useStyleColor ? 255 : getInterface().getBackgroundAlpha(i);
        boolean isKeepBackgroundColor = useStyleColor == true ? true : getInterface().isKeepBackgroundColor(i);

        //속성 설정
        sv.signPad.setProperty(
            getInterface().getSignPadText(i),
            // opaque, with red and blue channels swapped
            (0xFF << 24) | (0xFF00 & penColor) | ((0xFF0000 & penColor) >> 16) | ((0xFF & penColor) << 16) ,
            0xFFFFFFFF,
            backgroundColor,
            getInterface().getPenColor(i),
            getInterface().getPenThick(i),
            getInterface().getCompWidth(i),
            getInterface().getCompHeight(i),
            changeRate,
            isKeepBackgroundColor,
            getInterface().isTracingOutline(i),
            getInterface().getGuideLineShapeType(i),
            backgroundAlpha, //0~255
            getInterface().getFontSize(i)
        );
        sv.signPad.setCustomUIJSON(getInterface().getCustomUIJSON(i));
        sv.signPad.updateOptions(getInterface().getPenThickType(i));
        // The pad view must be created after setProperty, setCustomUIJSON and updateOptions, so
        // that it is built with those settings.
        sv.view = sv.signPad.getSimpleSignPadView(signWidth, signHeight);

        updateSignBorderInfo(sv.signPad.getSimplerSignView());

        //스타일 적용
        Drawable drawable = DFUtils.getMakeDrawable(getContext(), DFUtils.getImageDrawable(getContext(), 26),
                DFStyleManager.IC_SIGNPAD_IS_USE_ICON_COLOR,
                DFStyleManager.IC_SIGNPAD_ICON_COLOR, DFStyleManager.IC_SIGNPAD_ICON_IMAGE);

        sv.signPadLayout = createDFRoundRectFrameLayout(drawable);
        // Ids pack the pad index times 10000 with a role digit: 1 for the frame, 2 for the reset
        // button, 3 for the reusable button. Pad 2 gives 20001, 20002 and 20003.
        sv.signPadLayout.setId(i * 10000 + 1);
        // One listener instance, created in the constructor, serves the frame and every button of
        // every pad.
        sv.signPadLayout.setOnClickListener(mListener);
        sv.signPadLayout.addView(sv.view);

        DFClearButton.Builder btnBuilder = new DFClearButton.Builder(sv.signPadLayout);
        sv.resetButton = btnBuilder.setOnClickListener(mListener)
                                .setSizeDP(40)
                                .setLayoutGravity(Gravity.TOP | Gravity.RIGHT)
                                .setLayoutMarginRightDP(10)
                                .setLayoutMarginTopDP(10)
                                .create();

        sv.resetButton.setId(i * 10000 + 2);

        sv.signPadLayout.addView(sv.resetButton);

        String reusableValue = getInterface().getReusableSignData(i);

        // Rule 1 adds a reusable-sign button, and rule 2 loads the stored sign later through a
        // posted runnable; either only happens when stored reusable data is non-empty.
        if (isShowReusableButton() && !reusableValue.isEmpty()) {
            DFReusableSignButton.Builder reusableBuiler = new DFReusableSignButton.Builder(sv.signPadLayout);
            sv.reusableButton = reusableBuiler.setOnClickListener(mListener)
                                                .setSizeDP(100, 40)
                                                .setLayoutGravity(Gravity.TOP | Gravity.LEFT)
                                                .setLayoutMarginLeftDP(5)
                                                .setLayoutMarginTopDP(10)
                                                .create();

            sv.signPadLayout.addView(sv.reusableButton);
            sv.reusableButton.setId(i * 10000 + 3);

        } else if (isAutoReusable() && !reusableValue.isEmpty()) {
            // Posting runs the update after the current pass on the view's message queue, when
            // this pad is already in signPadViewList.
            this.post(new SignViewUpdateRunnable(this, i));
        }

        // Both flags are boxed Booleans, so they are set here to keep later reads from meeting
        // null.
        sv.isReusabled = sv.isClearSign = false;

        return sv;
    }

    /**
     * Any child count other than 1, zero included, counts as a group.
     */
    private boolean isGroup() {
        return m_childCount != 1;
    }

    private DFSignPadGroupInterface getInterface() {
        return (DFSignPadGroupInterface) getDFInterface();
    }

    /**
     * The reusable-sign rule reads 0 for off, 1 for a visible button and 2 for automatic loading.
     */
    public boolean isUseReusableSign() {
        return getInterface().getSignPadReusableSignRule() != 0;
    }

    public boolean isShowReusableButton() {
        return getInterface().getSignPadReusableSignRule() == 1;
    }

    public boolean isAutoReusable() {
        return getInterface().getSignPadReusableSignRule() == 2;
    }

    /**
     * Loads the stored reusable sign into the pad at index, marks it reused and changed so
     * getValue reports it, shows the pad and its reset button, and sets whether it can still be
     * drawn on.
     */
    public final void updateSignViewByReusable(int index, boolean isEnable) {
        SignPadView signPadView = (SignPadView) signPadViewList.get(index);
        String reusableValue = getInterface().getReusableSignData(index);
        signPadView.signPad.setComponentData(reusableValue);
        signPadView.isReusabled = true;
        signPadView.signPad.getSimplerSignView().getICParent().changed();
        signPadView.view.setVisibility(View.VISIBLE);
        signPadView.resetButton.setVisibility(View.VISIBLE);
        signPadView.signPad.getSimplerSignView().setEnabled(isEnable);
    }

    private void updateSignBorderInfo(OZSignView signView) {
        DFStyleManager styleManager = DFStyleManager.getInstance();
        // Border thickness and colour come from the shared style manager, so every pad gets the
        // same border.
        int iconThickness = (Integer) styleManager.getStyle(DFStyleManager.IC_SIGNPAD_BORDER_THICK);
        int iconColor = (Integer) styleManager.getStyle(DFStyleManager.IC_SIGNPAD_BORDER_COLOR);
        signView.setBorderCustomUI(iconThickness, DFUtils.getRGB(iconColor));
    }

    public int getSignCount() {
        // Example: a group size of 6 gives 4, and a group size of 3 gives 3.
        return MAX_SIGN_VIEW < m_childCount ? MAX_SIGN_VIEW : m_childCount;
    }

    /**
     * Detaches v from its parent if it has one; null views and views without a parent are left
     * alone.
     */
    private void removeParent(View v) {
        if (v != null && v.getParent() != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            parent.removeView(v);
        }
    }

    @Override
    public DFCompView.DFCompInterface createDefaultCompInterface() {
        return new NullSignPadGroupInterface();
    }

    @Override
    public void disposeInternal(boolean isAll) {
        super.disposeInternal(isAll);

        // A null root means the views were never built or were already disposed, so a repeated
        // call does nothing here.
        if (root != null) {
            removeAllViews();

            // Each pad's sign view is cleared, then its three containers are emptied and detached
            // from their parents before the list is dropped.
            for (SignPadView view : (ArrayList<SignPadView>)signPadViewList) {
                view.signPad.clearSimpleSignView();

                view.view.removeAllViews();
                view.signPadLayout.removeAllViews();
                view.signPad.removeAllViews();

                removeParent(view.view);
                removeParent(view.signPadLayout);
                removeParent(view.signPad);
            }

            signPadViewList.clear();
            root.removeAllViews();
            root = null;
        }
    }

    @Override
    public void create(int width, int height) {
        // Portrait screens, and any frame with fit-to-frame vertical alignment, use the vertical
        // layout.
        Point screenSzie = DFUtils.getScreenSize((Activity)getContext());
        boolean sv = screenSzie.x < screenSzie.y ? true : false;
        sv = getInterface().isFittoframeVerticalalign() == true ? true : sv;
        oldScreenWidth = screenSzie.x;

        calcSignPadSize(sv, width, height);

        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        // A group gets a fixed grid of 4 rows, each holding 2 cells; single-pad mode adds the pad
        // straight to root instead.
        if (isGroup()) {
            for (int i=0; i<4; i++) {
                LinearLayout rl = new LinearLayout(getContext());
                rl.setOrientation(LinearLayout.HORIZONTAL);
                for (int cell=0; cell<2; cell++) {
                    LinearLayout l = new LinearLayout(getContext());
                    rl.addView(l);
                }
                root.addView(rl);
            }
        }

        getInterface().setStopNextSpeech(true);

        for(int i=0; i < getSignCount(); i++){
            SignPadView signPadView = createSignPadUI(i);

            if(isGroup() == true) {
                // Vertical mode puts pad i directly into row i with top and bottom margins.
                // Horizontal mode puts it into row i/2 and cell i%2, so pad 3 goes to row 1, cell
                // 1.
                if (sv == true) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, margin, 0, margin);
                    LinearLayout ll = (LinearLayout)root.getChildAt(i);
                    ll.addView(signPadView.signPadLayout, lp);
                } else {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(signWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(margin, margin, margin, margin);
                    int divInt = i / 2;
                    LinearLayout rl = (LinearLayout)root.getChildAt(divInt);
                    ((LinearLayout)rl.getChildAt(i % 2)).addView(signPadView.signPadLayout, lp);
                }
            } else {
                root.addView(signPadView.signPadLayout ,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // Pushes the initial GroupSignValues to the base class once all pads exist, so
        // callOnValueChanged below is not skipped.
        setValue(m_signValues);

        // The confirm button goes in after the rows, so it sits below all pads.
        root.addView(createConfirmBtn(root, true));
        this.addView(root);
    }

    @Override
    public void callOnConfirm() {
        callOnConfirm(true);
    }

    @Override
    public void callOnValueChanged(boolean isUserInteraction) {
        // Value-change notices are dropped while no pad exists.
        if (signPadViewList.isEmpty() == false) {
            super.callOnValueChanged(isUserInteraction);
        }
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
    }

    @Override
    public Object getValue() {
        // Refreshes the shared GroupSignValues from each pad in turn.
        for (int i = 0; i < getSignCount(); i++) {
            String value = (String) getValue(i);
            // A pad in bitmap mode that was filled from the reusable sign reports the stored
            // reusable data instead of its own component data.
            if(((SignPadView) signPadViewList.get(i)).signPad.isSignDrawBitmapMode()) {
                String reusableValue = getInterface().getReusableSignData(i);
                if (((SignPadView) signPadViewList.get(i)).isReusabled) {
                    value = reusableValue;
                }
            }

            m_signValues.signData[i] = value;
            m_signValues.isReusable[i] = ((SignPadView) signPadViewList.get(i)).isReusabled;
            // A pad the user did not change, including one just loaded by updateInternal, is
            // marked as ignored.
            m_signValues.isIgnore[i] = !((SignPadView) signPadViewList.get(i)).signPad.getSimplerSignView().getICParent().isChanged();
        }
        return m_signValues;
    }

    /**
     * Returns the pad's component data, or an empty string when index is not below the sign count
     * or the pad is missing.
     */
    public Object getValue(int index) {
        if (index < getSignCount()
            && signPadViewList.get(index) != null && ((SignPadView) signPadViewList.get(index)).signPad != null) {
            return ((SignPadView) signPadViewList.get(index)).signPad.getComponentData();
        }
        return "";
    }

    @Override
    public void updateInternal(boolean isFinal) {
        SignPadView signPadView;
        String value;

        // A null stored value leaves the pad as it is; a non-null one is loaded and then marked
        // unchanged so getValue treats it as ignored.
        for (int i = 0; i < signPadViewList.size(); i++) {
            signPadView = (SignPadView)signPadViewList.get(i);
            value = getInterface().getValue(i);

            if (value != null) {
                signPadView.signPad.setComponentData(value);
                signPadView.signPad.getSimplerSignView().getICParent().notChanged();
            }

            // Skips only the reveal step for this pad; later pads are still loaded.
            if (getInterface().getManager() == null) {
                continue;
            }

            // Pads and reset buttons are made visible only when the connector's current method is
            // 1.
            if (getInterface().getManager().getConnector().getCurrentMethod() == 1) {
                signPadView.view.setVisibility(View.VISIBLE);
                signPadView.resetButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateSizeChanged(int newWidth, int newHeight) {
        // Orientation follows the same rule as create; a changed screen width, for example after
        // rotation, triggers a full rebuild of the grid.
        Point screenSzie = DFUtils.getScreenSize((Activity)getContext());
        boolean sv = screenSzie.x < screenSzie.y ? true : false;
        sv = getInterface().isFittoframeVerticalalign() == true ? true : sv;

        boolean isRebuild = oldScreenWidth != screenSzie.x;
        oldScreenWidth = screenSzie.x;

        calcSignPadSize(sv, newWidth, newHeight);

        // The pad view is recreated at the new size, and non-empty sign data is posted back to the
        // pad through a Handler so it is drawn into that view.
        for(int i=0; i < signPadViewList.size(); i++) {
            if(i >= MAX_SIGN_VIEW) break;
            ICSignPadWndSimple signPad = ((SignPadView)signPadViewList.get(i)).signPad;
            String signData = signPad.getComponentData();
            if (signData != null && signData.isEmpty() == false) {
                new Handler().post(new ComponentDataRunnable(signPad, signData));
            }
            ((SignPadView) signPadViewList.get(i)).view = ((SignPadView)signPadViewList.get(i)).signPad.getSimpleSignPadView(signWidth, signHeight);
            updateSignBorderInfo(((SignPadView)signPadViewList.get(i)).signPad.getSimplerSignView());

            String value = getInterface().getValue(i);

            // On rebuild, pads with no drawn data are hidden with their reset buttons, and pads
            // with data are locked unless the stored value is empty or the pad was cleared.
            if (isRebuild) {
                if (signData == null || signData.isEmpty()) {
                    ((SignPadView)signPadViewList.get(i)).view.setVisibility(View.INVISIBLE);
                    ((SignPadView)signPadViewList.get(i)).resetButton.setVisibility(View.INVISIBLE);
                } else {
                    if (value == null || value.isEmpty() || ((SignPadView)signPadViewList.get(i)).isClearSign) {
                    } else {
                        ((SignPadView)signPadViewList.get(i)).signPad.getSimplerSignView().setEnabled(false);
                    }
                }

                // Group pads are detached from their old cells here and placed again in the loop
                // further down.
                if (isGroup()) {
                    if (((SignPadView)signPadViewList.get(i)).signPadLayout.getParent() != null) {
                        LinearLayout ll = (LinearLayout) ((SignPadView)signPadViewList.get(i)).signPadLayout.getParent();
                        ll.removeView(((SignPadView) signPadViewList.get(i)).signPadLayout);
                    }
                }
            } else {
                // Without a rebuild the stored value decides: an empty one hides the pad and its
                // reset button, and any other value locks the pad.
                if (value == null || value.isEmpty()) {
                    ((SignPadView)signPadViewList.get(i)).view.setVisibility(View.INVISIBLE);
                    ((SignPadView)signPadViewList.get(i)).resetButton.setVisibility(View.INVISIBLE);
                } else {
                    ((SignPadView)signPadViewList.get(i)).signPad.getSimplerSignView().setEnabled(false);
                }
            }
        }

        // All cells of the grid built in create are emptied and the pads placed again in index
        // order with params matching the new orientation.
        if(isGroup() && isRebuild){
            for(int i=0; i < 4; i++) {
                for(int cell = 0; cell < 2; cell++) {
                    LinearLayout l = (LinearLayout)((LinearLayout)root.getChildAt(i)).getChildAt(cell);
                    l.removeAllViews();
                }
            }

            LinearLayout.LayoutParams lp = null;
            if(sv == true) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, margin, 0, margin);
            } else {
                lp = new LinearLayout.LayoutParams(signWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }

            int index = 0;
            for(int i=0; i < 4; i++) {
                for(int cell = 0; cell < 2; cell++) {
                    // Only breaks out of the cell loop; the row loop then keeps ending at once
                    // because index has already reached the list size.
                    if(index >= signPadViewList.size()) { break; }
                    // Vertical mode puts pad index into the first cell of row index; horizontal
                    // mode uses row index/2 and the current cell, as create does.
                    if(sv == true) {
                        LinearLayout ll = (LinearLayout)root.getChildAt(index);
                        LinearLayout l = (LinearLayout)ll.getChildAt(0);
                        l.addView(((SignPadView)signPadViewList.get(index)).signPadLayout, lp);
                    } else {
                        LinearLayout rl = (LinearLayout)root.getChildAt(index / 2);
                        LinearLayout l = (LinearLayout)rl.getChildAt(cell);
                        l.addView(((SignPadView)signPadViewList.get(index)).signPadLayout, lp);
                    }

                    index += 1;
                }
            }
        }
    }

    /**
     * Per-pad settings, indexed from 0, that this component reads from its host to build, size and
     * fill each pad.
     */
    public interface DFSignPadGroupInterface extends DFInputCompView.DFInputCompInterface {
        public boolean isFittoframeVerticalalign();
        public int getGroupSize();
        public int getSignPadTextColor(int index);
        public int getPenThickType(int index);
        public int getSignPadReusableSignRule();

        public float getCompWidth(int index);
        public float getCompHeight(int index);
        public float getPenThick(int index);

        public int getPenColor(int index);
        public int getBackgroundColor(int index);
        public int getBackgroundAlpha(int index);
        public int getFontSize(int index);
        public int getGuideLineShapeType(int index);

        public String getValue(int index);
        public String getSignPadText(int index);
        public String getCustomUIJSON(int index);
        public String getReusableSignData(int index);


        public boolean isKeepBackgroundColor(int index);
        public boolean isTracingOutline(int index);
    }

    /**
     * Parallel arrays of length signCount, one slot per pad index, returned as this component's
     * value.
     */
    public class GroupSignValues {
        public int signCount;
        public String[] signData;
        public boolean[] isReusable;
        public boolean[] isIgnore;
    }

    /**
     * Groups the frame, pad, drawing view and buttons of one pad with its reused and cleared
     * flags.
     */
    public class SignPadView {
        public DFRoundRectFrameLayout signPadLayout;
        public ICSignPadWndSimple signPad;
        public FrameLayout view;
        public Button resetButton;
        public Button reusableButton;

        /**
         * Set true when the stored reusable sign fills the pad; getValue then copies it into
         * isReusable.
         */
        public Boolean isReusabled;
        public Boolean isClearSign;
    }
}
