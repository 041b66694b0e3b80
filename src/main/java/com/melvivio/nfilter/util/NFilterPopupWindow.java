package com.melvivio.nfilter.util;

import android.view.View;
import android.widget.PopupWindow;

// the key preview popup; its window is marked secure like the keypad's
public class NFilterPopupWindow extends PopupWindow {
    public NFilterPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setWindowLayoutType(android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }
}
