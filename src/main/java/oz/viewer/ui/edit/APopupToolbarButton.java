/*
 * Shows a toolbar image button whose icon and click action come from a ToolBase state chosen by a
 * type code at construction. Clicking applies that state to the base view. Redraws go through
 * updateState, which refreshes the state and reloads the icon only when the state marks itself
 * dirty.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.edit.DrawDimens;
import app.edit.ToolBase;
import app.edit.ToolbarButtonStates;

public class APopupToolbarButton extends AEditableImageButton implements View.OnClickListener {
    private ToolBase mState;

    public APopupToolbarButton(Context context, int stateType, AEditableBaseView baseView) {
        super(context, null, LinearLayout.LayoutParams.WRAP_CONTENT, baseView);
        setOnClickListener(this);
        setToolbarButtonState(ToolbarButtonStates.fromType(stateType));
    }

    /**
     * Calls super.setImageDrawable rather than the override, because the override routes back
     * through updateState and would recurse here. Clearing dirty makes later updateState calls
     * skip the reload until the state sets the flag again.
     */
    private void forceUpdateState() {
        if (getToolbarButtonState() != null) {
            setImageURL(getToolbarButtonState().getIconPath());
            getToolbarButtonState().dirty = false;
        } else
            setImageURL(null);
        super.setImageDrawable();
    }

    private void setToolbarButtonState(ToolBase state) {
        this.mState = state;
        // Without a base view and its bottom bar, the state is only stored, and the icon is loaded
        // later through setImageDrawable.
        boolean updateFlag = (getBaseView() != null && getBaseView().getBottomBar() != null);
        if (getToolbarButtonState() != null && updateFlag)
            getToolbarButtonState().refresh(getBaseView());
        if (updateFlag)
            forceUpdateState();
    }

    public ToolBase getToolbarButtonState() {
        return mState;
    }

    @Override
    public void init_Padding() {
        AEditableUtil.setViewPadding(this, DrawDimens.paddingLeft, DrawDimens.paddingVertical, 0, DrawDimens.paddingVertical);
    }

    @Override
    public void onClick(View thisView) {
        if (getToolbarButtonState() != null)
            getToolbarButtonState().apply(getBaseView());
    }

    @Override
    public void setImageDrawable() {
        updateState();
    }

    public void updateState() {
        if (getToolbarButtonState() != null) {
            getToolbarButtonState().refresh(getBaseView());
            if (getToolbarButtonState().dirty)
                forceUpdateState();
        }
    }
}
