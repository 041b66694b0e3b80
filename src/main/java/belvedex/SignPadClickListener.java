/*
 * Click handler for sign pad group buttons, held through a WeakReference so it does not keep the
 * group alive; clicks that arrive after the group is collected are ignored. The clicked view's id
 * picks a sign and an action: show all pads, clear one, or fill one from reusable data.
 */
package belvedex;

import android.view.View;

import java.lang.ref.WeakReference;

import oz.viewer.ui.df.view.DFInputCompSignPadGroup;
import oz.viewer.ui.df.view.DFInputCompSignPadGroup.SignPadView;

public final class SignPadClickListener implements View.OnClickListener {
    public WeakReference groupRef;

    public SignPadClickListener(DFInputCompSignPadGroup g) {
        super();
        this.groupRef = new WeakReference(((Object)g));
    }

    @Override
    public final void onClick(View view) {
        DFInputCompSignPadGroup group = (DFInputCompSignPadGroup)this.groupRef.get();
        if(group != null) {
            // view id encodes the sign index and the button action
            int id = view.getId();
            // The id is sign index × 10000 + action, so 20003 gives sign 2 and action 3. Other
            // actions do nothing.
            int signIdx = id / 10000;
            int action = id % 10000;
            if(action != 1) {
            switch(action) {
                // Action 2 flags the pad as cleared, empties its input, re-enables the sign view
                // and marks its parent changed.
                case 2: {
                    ((SignPadView)group.signPadViewList.get(signIdx)).isClearSign = Boolean.valueOf(true);
                    ((SignPadView)group.signPadViewList.get(signIdx)).signPad.clearInputComponentView();
                    ((SignPadView)group.signPadViewList.get(signIdx)).signPad.getSimplerSignView().setEnabled(true);
                    ((SignPadView)group.signPadViewList.get(signIdx)).signPad.getSimplerSignView().getICParent().changed();
                    break;
                }
                case 3: {
                    // Action 3 reloads the sign from reusable data with the flag set to true.
                    group.updateSignViewByReusable(signIdx, true);
                }
            }
            }
            else {
                int i = 0;
                while(true) {
                    if(i >= group.getSignCount()) {
                        break;
                    }
                    else {
                        ((SignPadView)group.signPadViewList.get(i)).view.setVisibility(View.VISIBLE);
                        ((SignPadView)group.signPadViewList.get(i)).resetButton.setVisibility(View.VISIBLE);
                        ++i;
                    }
                }
            }

        }
    }
}
