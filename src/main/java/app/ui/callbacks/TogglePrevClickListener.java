/*
 * Moves from a toggle button to the previous component when the previous button is shown and the
 * view is clickable. It stores and sends the new selection to native code, updates the value,
 * navigates, and then closes the dialog.
 */
package app.ui.callbacks;

import android.view.View;

import oz.client.shape.ui.ICToggleButtonWnd;

public final class TogglePrevClickListener implements View.OnClickListener {
    public final ICToggleButtonWnd toggleWnd;

    public TogglePrevClickListener(ICToggleButtonWnd toggleWnd) {
        this.toggleWnd = toggleWnd;
    }

    @Override
    public void onClick(View v) {
        if (toggleWnd.isShowPrevBtn() && v.isClickable()) {
            v.setClickable(false);
            // If isAddPlaceholder is true, m_newSelectedIndex is decremented in place before it is
            // copied. For example, 3 becomes 2 for m_selectedIndex and for nativeOnSelchange.
            if (toggleWnd.isAddPlaceholder()) {
                toggleWnd.m_newSelectedIndex--;
            }
            toggleWnd.m_selectedIndex = toggleWnd.m_newSelectedIndex;
            toggleWnd.nativeOnSelchange(toggleWnd.m_newSelectedIndex);
            toggleWnd.UpdateValue();
            toggleWnd.showPrevNextComp(toggleWnd.getPrevCompId(), true);
            toggleWnd.closeInputComponentDialog();
        }
    }
}
