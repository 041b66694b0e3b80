/*
 * Builds the accessibility text for a view. The owning layout's accessibilityHint goes first, so a
 * screen reader announces the hint before any text the node already carries.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityLabelDelegate extends View.AccessibilityDelegate {
    public final SecureInputLayout2 owner;

    public AccessibilityLabelDelegate(SecureInputLayout2 owner) {
        this.owner = owner;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        CharSequence text;
        if(info.getText() != null && info.getText().length() > 0) {
            // When the node has text, the result is the hint, then the decoded separator, then the
            // original text. Null or empty node text falls back to the hint alone.
            text = (new StringBuilder()).insert(0, this.owner.accessibilityHint).append(ViewUtils.xorDecode("")).append((Object) info.getText()).toString();
        } else {
            text = this.owner.accessibilityHint;
        }

        info.setText(text);
    }
}
