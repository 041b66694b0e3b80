package com.quarira.transkey;

import android.widget.PopupWindow;

// the popup closed without done or cancel (a touch outside it): the popover hands back a cancel
public class DismissListener implements PopupWindow.OnDismissListener {
    private final TransKeyPopOver owner;

    public DismissListener(TransKeyPopOver owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (!owner.finished)
            owner.finishTransKey(false);
    }
}
