/*
 * Controller marker: OverlayLayout files these in its controller table and attaches no view for
 * them.
 */
package oz.viewer.ui.main.overlay;

public class OverlayController extends OverlayObject {
    public OverlayController(OverlayLayout aParent, int aType) {
        super(aParent, aType);
    }
}
