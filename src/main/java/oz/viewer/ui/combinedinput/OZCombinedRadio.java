/*
 * Extends the base row with a second "disagree" checkbox, so each row offers an agree/disagree
 * pair. makeRadioComp calls makeComp for the label and agree box, then appends the disagree box
 * and records its id in DISAGREE_ID. The getters and setters look both boxes up through mRoot, so
 * the row must be built and attached to the root first. setAgree and setDisagree each clear the
 * opposite box.
 */
package oz.viewer.ui.combinedinput;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import oz.viewer.ui.dlg.CIObjectInfo;

import ui.combinedinput.listeners.AgreeClearListener;

public class OZCombinedRadio extends OZCombinedComp{
    
    /**
     * 생성자
     * @param context
     * @param parent
     */
    public OZCombinedRadio(Context context, OZCombinedInputDialog parent) {
        super(context, parent);
    }
    
    /**
     * agree값이 체크되어있는지 확인.
     * @return : 체크면 true, 아니면 false.
     */
    public boolean isCheckedAgree() {
        // findViewById returns null when no view under mRoot has this id, for example before
        // makeRadioComp has run, and the isChecked call then throws.
        final CheckBox agreeRadio = (CheckBox) mRoot.findViewById(AGREE_ID);
        
        if(agreeRadio.isChecked())
            return true;
        
        return false;
    }
    
    /**
     * disagree값이 체크되어있는지 확인.
     * @return : 체크면 true, 아니면 false.
     */
    public boolean isCheckedDisagree() {
        // Same precondition as isCheckedAgree, using DISAGREE_ID, which is 0 until makeRadioComp
        // assigns it.
        final CheckBox disagreeRadio = (CheckBox) mRoot.findViewById(DISAGREE_ID);
        
        if(disagreeRadio.isChecked())
            return true;
        
        return false;
    }
    
    /**
     * 수평 radio 컨포넌트 만들기.
     * @param root
     * @param ci : 정보
     * @return : 수평 radio 뷰
     */
    public LinearLayout makeRadioComp(LinearLayout root, CIObjectInfo ci) {
        ContextThemeWrapper contextWithTheme = new ContextThemeWrapper(getContext(), android.R.style.Theme_Light);
        // 기본
        LinearLayout comp = makeComp(root, ci.getDFIndex(), ci.getDescriptionText());
        
        LinearLayout disagree = new LinearLayout(getContext());
        disagree.setGravity(Gravity.CENTER_HORIZONTAL);
        disagree.setBackgroundColor(Color.TRANSPARENT);
        
        CheckBox disagreeCheckbox = new CheckBox(contextWithTheme);
        disagreeCheckbox.setBackgroundColor(Color.TRANSPARENT);
        disagreeCheckbox.setPadding(0, 0, 0, 0);
        disagreeCheckbox.setHeight(80);
        disagree.addView(disagreeCheckbox, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // Same fixed BOX_WIDTH as the agree box, plus a left margin of SIGN_FRAME_MARGIN; with the
        // defaults the two boxes take 200 + 30 + 200 = 430 px of the row.
        LinearLayout.LayoutParams paramR = new LinearLayout.LayoutParams(BOX_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        paramR.setMargins(SIGN_FRAME_MARGIN, 0, 0, 0);
        
        comp.addView(disagree, paramR);
        
        disagreeCheckbox.setId(generateViewId());
        // Each box gets the listener named for the other: agree has DisagreeClearListener, and
        // disagree has AgreeClearListener.
        disagreeCheckbox.setOnClickListener(new AgreeClearListener(this));
        DISAGREE_ID = disagreeCheckbox.getId();
        
        return comp;
    }
    
    /**
     * agree값을 세팅한다.
     * @param value : true 이면 agree체크.
     */
    public void setAgree(boolean value) {
        CheckBox agreeValue = (CheckBox) mRoot.findViewById(AGREE_ID);
        CheckBox disagreeValue = (CheckBox) mRoot.findViewById(DISAGREE_ID);
        // setAgree(false) leaves both boxes unchecked, because the disagree box is always cleared.
        // Only the disagree lookup is null-checked, so the agree box must exist.
        agreeValue.setChecked(value);
        if (disagreeValue != null) {
            disagreeValue.setChecked(false);
        }
        
    }
    
    /**
     * disagree값을 세팅한다.
     * @param value : true 이면 disagree체크.
     */
    public void setDisagree(boolean value) {
        CheckBox agreeValue = (CheckBox) mRoot.findViewById(AGREE_ID);
        CheckBox disagreeValue = (CheckBox) mRoot.findViewById(DISAGREE_ID);
        if(agreeValue != null) {
            agreeValue.setChecked(false);
        }
        // The agree box is always cleared first, so setDisagree(true) yields the disagree-only
        // state and setDisagree(false) clears both.
        disagreeValue.setChecked(value);
    }
}
