/*
 * Passes three calls straight to an AndroidX AccessibilityNodeInfoCompat, so
 * ExploreByTouchHelperSupport subclasses fill a virtual item's node through this type.
 */
package oz.util.android;

import android.graphics.Rect;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

/**
 * The accessibility node of a virtual view, as ExploreByTouchHelperSupport hands it on.
 */
public class AccessibilityNodeInfoCompatSupport {
	private final AccessibilityNodeInfoCompat mNode;

	public AccessibilityNodeInfoCompatSupport(AccessibilityNodeInfoCompat node) {
		mNode = node;
	}

	public void setContentDescription(CharSequence description) {
		mNode.setContentDescription(description);
	}

	public void setBoundsInParent(Rect bounds) {
		mNode.setBoundsInParent(bounds);
	}

	public void addAction(int action) {
		mNode.addAction(action);
	}
}
