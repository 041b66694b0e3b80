/*
 * Accessibility delegate that puts the input host's accessibility hint at the start of the node
 * text, so it is spoken before any text the view already has.
 */
package com.melvivio.nfilter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class DescriptionDelegate extends View.AccessibilityDelegate {
    public final InputHost inputHost;

    public DescriptionDelegate(InputHost inputHost) {
        this.inputHost = inputHost;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // Calling super first fills in the view's default node text, which the next step reads and
        // combines with the hint.
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        // Prefix the existing text with the hint, or use the hint alone
        accessibilityNodeInfo.setText((accessibilityNodeInfo.getText() == null || accessibilityNodeInfo.getText().length() <= 0) ? this.inputHost.accessibilityHint : new StringBuilder().append(this.inputHost.accessibilityHint).append(ScreenLayoutHelper.decodeXor("")).append(accessibilityNodeInfo.getText()).toString());
    }
}
