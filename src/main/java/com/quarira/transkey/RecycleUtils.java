/*
 * Walks a view tree depth first, clearing each view's background and, for image views, its
 * drawable. A group's children are handled before the group drops them, and a null root returns at
 * once.
 */
package com.quarira.transkey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

// lets go of a keypad view tree: its images, listeners and children
public class RecycleUtils {
    public static void recursiveRecycle(View root) {
        if (root == null)
            return;
        root.setBackground(null);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children must be visited before removeAllViews, since after removal getChildCount is
            // 0 and they would be skipped.
            for (int i = 0; i < group.getChildCount(); i++) {
                recursiveRecycle(group.getChildAt(i));
            }
            group.removeAllViews();
        }
        if (root instanceof ImageView) {
            ((ImageView) root).setImageDrawable(null);
        }
    }
}
