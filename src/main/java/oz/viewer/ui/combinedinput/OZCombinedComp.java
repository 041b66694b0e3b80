/*
 * Builds one horizontal input row: a bold description label followed by a fixed-width box holding
 * an "agree" checkbox. makeComp stores the root layout and df index and records the checkbox's
 * generated id in AGREE_ID. Subclasses later find the checkbox through mRoot.findViewById, and
 * that lookup works only after makeComp has run and the returned row has been added under the
 * root.
 */
package oz.viewer.ui.combinedinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.combinedinput.listeners.DisagreeClearListener;

public class OZCombinedComp extends LinearLayout{
    public int textColor = Color.rgb(92, 87, 80);
    public LinearLayout mRoot;

    /**
     * Both ids stay 0 until a build method assigns them. AGREE_ID is set by makeComp; DISAGREE_ID
     * is set only by subclasses that add a second box.
     */
    public int AGREE_ID;
    public int DISAGREE_ID;
    /**
     * Sizes in pixels, passed straight to layout params and padding.
     */
    public int SIGN_FRAME_MARGIN = 30;
    public int CONTENT_PADDING = 40;
    public int BOX_WIDTH = 200;

    public final int groupTextSize = 18;
    public final int descriptionTextSize  = 14;

    public int mDFIndex;
    public OZCombinedInputDialog mParent;

    /**
     * 생성자
     * @param context
     * @param parent
     */
    public OZCombinedComp(Context context, OZCombinedInputDialog parent) {
        super(context);
        mParent = parent;
    }
    
    /**
     * 현재 값에 고유하게 표시된 df index를 리턴한다.
     */
    public int getDFIndex() {
        return mDFIndex;
    }
    
    /**
     * 컴포넌트 뷰 만들기.
     * @param root : 체크박스를 찾을 때 사용하는 루트 뷰
     * @param index : df index
     * @param description : 설명 텍스트
     * @return : 수평 컴포넌트 뷰
     */
    public LinearLayout makeComp(LinearLayout root, int index, String description) {
        // The themed context is used only for the checkbox, so its widget style comes from
        // Theme_Light.
        ContextThemeWrapper contextWithTheme = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);

        mRoot = root;
        mDFIndex = index;
        // 기본
        LinearLayout comp = new LinearLayout(getContext());
        comp.setGravity(Gravity.LEFT);
        comp.setOrientation(LinearLayout.HORIZONTAL);
        
        // description
        TextView text = new TextView(getContext());
        text.setText(description);
        text.setTypeface(null, Typeface.BOLD);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, descriptionTextSize);
        text.setGravity(Gravity.LEFT| Gravity.TOP);
        text.setTextColor(textColor);
        text.setPadding(CONTENT_PADDING, 0, 0, 0);
        
        LinearLayout agree = new LinearLayout(getContext());
        agree.setGravity(Gravity.CENTER_HORIZONTAL);
        agree.setBackgroundColor(Color.TRANSPARENT);
        
        CheckBox agreeCheckbox = new CheckBox(contextWithTheme);
        agreeCheckbox.setBackgroundColor(Color.TRANSPARENT);
        agreeCheckbox.setPadding(0, 0, 0, 0);
        agreeCheckbox.setHeight(80);
        agree.addView(agreeCheckbox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Weight 0 keeps the box exactly BOX_WIDTH wide, while the label's weight 1 absorbs the
        // leftover width; in a 1000 px row the label gets about 800 px.
        LinearLayout.LayoutParams paramL = new LinearLayout.LayoutParams(BOX_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        
        comp.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        comp.addView(agree, paramL);
        
        // The id is generated at runtime so that rows built under the same root get distinct ids.
        // It is copied to AGREE_ID for later findViewById lookups.
        agreeCheckbox.setId(generateViewId());
        agreeCheckbox.setOnClickListener(new DisagreeClearListener(this));
        AGREE_ID = agreeCheckbox.getId();
        return comp;
    }
    
}
