/*
 * Abstract callback taking an overlay object, a method id and arguments and returning a result.
 * The int constructor ignores its argument.
 */
package app.listener;

import oz.viewer.ui.main.overlay.OverlayObject;

public abstract class OverlayFunction {
    public OverlayFunction() {}

    public OverlayFunction(int i) {
        this();
    }

    public abstract Object invoke(OverlayObject overlayObject, int methodId, Object[] args);
}
