/*
 * Task that removes status 128 from the input component given at construction whenever it runs.
 */
package app.ui.callbacks;

import oz.client.shape.ui.OZInputComponent;

public final class ComponentStatusRunnable implements Runnable {

	public final OZInputComponent component;
	public ComponentStatusRunnable(OZInputComponent component) {
		this.component= component;
	}
	@Override
	public void run() {
		component.removeStatus( 128 );
	}
}
