/*
 * Controller base for OZOverlayLayout parents, giving typed access to that layout and its native
 * controller; getOZParent's cast fails for any other OverlayLayout.
 */
package oz.viewer.ui.main.overlay;

public class OZOverlayController extends OverlayController {
    public OZOverlayController(OverlayLayout aParent, int aType) {
        super(aParent, aType);
    }

    public ANativeController getNativeController() {
        return getOZParent().getNativeController();
    }

    public OZOverlayLayout getOZParent() {
        return (OZOverlayLayout) super.getParent();
    }
}
