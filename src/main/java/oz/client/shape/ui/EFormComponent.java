package oz.client.shape.ui;

import android.view.View;

/**
 * A viewer input component that a host places on its own (EFormComponentManager): it gives its
 * view, takes script commands and is disposed by the host.
 */
public interface EFormComponent {
	View getComponentView(int widthSpec, int heightSpec);

	String script(String cmd);

	void updateLayout(int compWidth, int compHeight);

	void dispose();
}
