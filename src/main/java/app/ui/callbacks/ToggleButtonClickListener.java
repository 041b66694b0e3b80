/*
 * Clears the toggle window's selection by unchecking the checked radio button. The new index
 * becomes 0 (with that button checked) when a placeholder exists, or -1 otherwise. The clicked
 * button is then disabled and shown with the empty image, and the choice is confirmed at once if
 * the window closes on item click.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.CompoundButton;

import oz.client.shape.ui.ICToggleButtonWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.util.OZButton;

/**
 * ICToggleButtonWnd 清除選取按鈕點選監聽器
 */
public final class ToggleButtonClickListener implements View.OnClickListener {

    public final ICToggleButtonWnd toggleWnd;

    public ToggleButtonClickListener(ICToggleButtonWnd toggleWnd) {
        this.toggleWnd = toggleWnd;
    }

    @Override
    public final void onClick(View v) {
        CompoundButton checkedBtn = toggleWnd.getCheckedRadioBtn(toggleWnd.lv);
        if (checkedBtn != null) {
            checkedBtn.setChecked(false);
        }
        if (toggleWnd.isAddPlaceholder()) {
            toggleWnd.m_newSelectedIndex = 0;
            toggleWnd.checkRadioButton(toggleWnd.lv);
        } else {
            toggleWnd.m_newSelectedIndex = -1;
        }
        v.setClickable(false);
        OZInputComponent inputComponent = toggleWnd;
        // The cast requires that this listener is attached to an OZButton; any other view type
        // throws ClassCastException.
        inputComponent.changeDrawable((OZButton) v, "resource/default_btn_empty_d@2x.png", inputComponent.m_isIconType);
        if (toggleWnd.isAutoCloseAtItemClick()) {
            toggleWnd.chooseConfirmAction(new Object());
        }
    }
}
