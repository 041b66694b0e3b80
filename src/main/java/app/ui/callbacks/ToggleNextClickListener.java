/*
 * Moves from a toggle button to the next component when the next button is shown and the view is
 * clickable. It stores and sends the new selection to native code, updates the value, navigates,
 * and then closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class ToggleNextClickListener implements View.OnClickListener {
    public final ICToggleButtonWnd toggleWnd;

    public ToggleNextClickListener(ICToggleButtonWnd toggleWnd) {
        this.toggleWnd = toggleWnd;
    }

    @Override
    public void onClick(View v) {
        if(toggleWnd.isShowNextBtn() && v.isClickable()) {
            v.setClickable(false);
            // If isAddPlaceholder is true, m_newSelectedIndex is decremented in place before it is
            // copied. For example, 3 becomes 2 in both fields and in the native call.
            if(toggleWnd.isAddPlaceholder())
                toggleWnd.m_newSelectedIndex-- ;
            toggleWnd.m_selectedIndex = toggleWnd.m_newSelectedIndex ;
            toggleWnd.nativeOnSelchange(toggleWnd.m_newSelectedIndex) ;
            toggleWnd.UpdateValue();
            toggleWnd.showPrevNextComp (toggleWnd.getNextCompId(),false);
            toggleWnd.closeInputComponentDialog();
        }
    }
}
