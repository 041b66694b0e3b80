package oz.util.android;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

/**
 * Accessibility for a view drawn as several virtual items, on AndroidX's ExploreByTouchHelper;
 * subclasses fill each item's node through AccessibilityNodeInfoCompatSupport.
 */
public abstract class ExploreByTouchHelperSupport extends ExploreByTouchHelper {
	public ExploreByTouchHelperSupport(View host) {
		super(host);
	}

	@Override
	protected void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
		onPopulateNodeForVirtualViewSupport(virtualViewId, new AccessibilityNodeInfoCompatSupport(node));
	}

	public abstract void onPopulateNodeForVirtualViewSupport(int virtualViewId, AccessibilityNodeInfoCompatSupport node);
}
