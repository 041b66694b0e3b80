/*
 * Runnable that, when run, passes its stored string to the sign pad component's setComponentData,
 * so the call can be posted to a thread.
 */
package belvedex;

import oz.client.shape.ui.ICSignPadWndSimple;

public final class ComponentDataRunnable implements Runnable {
    public final ICSignPadWndSimple component;
    public final String data;

    public ComponentDataRunnable(ICSignPadWndSimple component, String data) {
        super();
        this.component = component;
        this.data = data;
    }

    @Override
    public final void run() {
        this.component.setComponentData(this.data);
    }
}
