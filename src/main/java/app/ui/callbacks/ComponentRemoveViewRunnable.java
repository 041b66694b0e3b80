/*
 * Task that detaches an input component's view from its current parent view group; with no parent
 * it does nothing.
 */
package app.ui.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.OZInputComponent;

public final class ComponentRemoveViewRunnable implements Runnable {

	public final OZInputComponent component;
	public ComponentRemoveViewRunnable(OZInputComponent component) {
		this.component= component;
	}
	@Override
	public void run() {
		if (this.component.getParent() != null) {
			((ViewGroup)this.component.getParent()).removeView(this.component.getSelf());
		}
	}
}
