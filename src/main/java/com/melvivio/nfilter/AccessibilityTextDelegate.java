/*
 * Builds the spoken text for a view by putting the owner's accessibility label in front of any
 * text the node already holds, or by using the label alone when the node has no text.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityTextDelegate extends View.AccessibilityDelegate {
    public final NameTable owner;

    public AccessibilityTextDelegate(NameTable owner) {
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);

        String text;
        if (info.getText() != null && info.getText().length() > 0) {
            // The order is label, then a decoded string, then the node's existing text, so the
            // label is always read first.
            text = (new StringBuilder()).insert(0, this.owner.accessibilityLabel).append(NFilterController.decode("")).append(info.getText()).toString();
        } else {
            text = this.owner.accessibilityLabel;
        }

        info.setText(text);
    }
}
