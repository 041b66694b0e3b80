/*
 * Builds a vertical layout with a label on top and an item container below, and wraps it in a
 * PopupWindow sized to its content. Callers add or clear views only in the item container, so the
 * label stays, then show the window below an anchor and dismiss it, with the dismiss listener
 * passed straight to the window.
 */
package com.quarira.transkey;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

// the popup that holds TransKeyPopOver's keypad under a label, shown at an anchor view
public class QuickAction {
    private final PopupWindow window;
    private final LinearLayout root;
    private final LinearLayout items;

    public QuickAction(Context context) {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Added with no text and before items, so the label is always child 0 of root and the item
        // container child 1.
        root.addView(new TextView(context));
        items = new LinearLayout(context);
        root.addView(items);
        window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    public void addActionItem(View item) {
        items.addView(item);
    }

    public void removeAllActionItem() {
        items.removeAllViews();
    }

    // 1..5 pick one of the platform's popup animations
    public void setAnimStyle(int style) {
        int[] styles = {android.R.style.Animation_Dialog, android.R.style.Animation_Toast,
                android.R.style.Animation_Translucent, android.R.style.Animation_InputMethod,
                android.R.style.Animation_Activity};
        // Style 1 picks Animation_Dialog and 5 Animation_Activity; 0 or anything above 5 throws
        // ArrayIndexOutOfBoundsException.
        window.setAnimationStyle(styles[style - 1]);
    }

    public View getRootView() {
        return root;
    }

    // position is the offset below the anchor, size the popup's width (0 wraps the keypad)
    public void show(View anchor, int position, int size) {
        // A size of 0 or below falls back to WRAP_CONTENT.
        window.setWidth(size > 0 ? size : ViewGroup.LayoutParams.WRAP_CONTENT);
        // x is always 0; y is the anchor's bottom in its parent's coordinates plus position, so a
        // bottom of 200 and a position of 10 place the popup's top at 210.
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchor.getBottom() + position);
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
