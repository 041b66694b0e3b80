package oz.viewer.ui.combinedinput;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

/**
 * Sign row with only the agree checkbox; the disagree setter acts on that same box.
 */
public class OZCombinedSign extends OZCombinedComp{
    private boolean mIsDefault;
    
    /**
     * 생성자.
     * @param context
     * @param parent
     * @param isDefault : default컨포넌트여부.
     */
    public OZCombinedSign(Context context, OZCombinedInputDialog parent, boolean isDefault) {
        super(context, parent);
        mIsDefault = isDefault;
    }
    
    /**
     * 값이 체크되어있는지 확인.
     * @return : 체크면 true, 아니면 false.
     */
    public boolean isChecked() {
        final CheckBox agreeRadio = (CheckBox) mRoot.findViewById(AGREE_ID);
        
        if(agreeRadio.isChecked())
            return true;
        
        return false;
    }
    
    /**
     * default 컨포넌트여부를 리턴한다.
     */
    public boolean isDefaultSign() {
        return mIsDefault;
    }
    
    /**
     * 수평 sign 컨포넌트 만들기.
     * @param root
     * @param dfIndex : df index
     * @param description : 설명 텍스트
     * @return : 수평 sign 뷰
     */
    public LinearLayout makeSignComp(LinearLayout root, int dfIndex, String description) {
        // 기본
        LinearLayout comp = makeComp(root, dfIndex, description);
        
        LinearLayout disagree = new LinearLayout(getContext());
        
        // Empty placeholder, 200 + 30 = 230 px by default, matching the radio row's disagree
        // column plus its margin so columns align.
        LinearLayout.LayoutParams paramR = new LinearLayout.LayoutParams(
                BOX_WIDTH + SIGN_FRAME_MARGIN,
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        
        comp.addView(disagree, paramR);
        
        return comp;
    }
    
    /**
     * agree값을 세팅한다.
     * @param value : true 이면 agree체크.
     */
    public void setAgree(boolean value) {
        CheckBox agreeValue = (CheckBox) mRoot.findViewById(AGREE_ID);
        agreeValue.setChecked(value);
    }
    
    /**
     * agree 체크를 해제한다.
     * @param value : 사용하지 않음.
     */
    public void setDisagree(boolean value) {
        // Always unchecks, whatever value is.
        CheckBox agreeValue = (CheckBox) mRoot.findViewById(AGREE_ID);
        agreeValue.setChecked(false);
    }
}
