package oz.viewer.ui.combinedinput;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import oz.viewer.ui.dlg.CIObjectInfo;

/**
 * Check box row (component type 53): one box that agrees; disagreeing clears it.
 */
public class OZCombinedCheck extends OZCombinedComp {

    public OZCombinedCheck(Context context, OZCombinedInputDialog parent) {
        super(context, parent);
    }

    public boolean isChecked() {
        CheckBox agree = (CheckBox) mRoot.findViewById(AGREE_ID);
        return agree.isChecked();
    }

    /**
     * The row of the component: its description and its box, with the disagree column left
     * empty so that the columns line up with the radio rows.
     */
    public LinearLayout makeCheckComp(LinearLayout root, CIObjectInfo ci) {
        LinearLayout comp = makeComp(root, ci.getDFIndex(), ci.getDescriptionText());
        LinearLayout.LayoutParams paramR = new LinearLayout.LayoutParams(BOX_WIDTH + SIGN_FRAME_MARGIN,
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        comp.addView(new LinearLayout(getContext()), paramR);
        return comp;
    }

    public void setAgree(boolean value) {
        CheckBox agree = (CheckBox) mRoot.findViewById(AGREE_ID);
        agree.setChecked(value);
    }

    /** Clears the box, whatever value is. */
    public void setDisagree(boolean value) {
        CheckBox agree = (CheckBox) mRoot.findViewById(AGREE_ID);
        agree.setChecked(false);
    }
}
