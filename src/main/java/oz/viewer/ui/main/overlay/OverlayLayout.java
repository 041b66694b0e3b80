/*
 * Hosts overlay objects over the viewer. init builds fixed container frames keyed by
 * OVERLAY_LAYOUT_ID_* and three Hashtables (containers, controllers and overlay views), each keyed
 * by an integer id. addOverlayObject sorts objects into the controller or view table by class, and
 * each view attaches its own View into a container it finds through findLayout. Removal drops the
 * table entry and calls the object's removeFromParent.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class OverlayLayout extends FrameLayout {
    public static final int OVERLAY_LAYOUT_ID_ROOT = 0;
    /**
     * These are container ids; findLayout returns the root itself for 0 and looks the others up in
     * mLayoutViews.
     */
    public static final int OVERLAY_LAYOUT_ID_SCROLL_AREA = 10000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA = 20000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP = 21000;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_TOOLBAR = 21110;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER = 21120;
    public static final int OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM = 22000;

    /**
     * Hashtable rejects null keys and values. Keys are autoboxed Integer ids, and a second put
     * with the same id replaces the first entry.
     */
    private Hashtable mLayoutViews;
    private Hashtable mOverlayControllers;
    private Hashtable mOverlayViews;

    public OverlayLayout(Context aContext) {
        super(aContext);
        init();
    }

    private void addOverlayController(OverlayController aController) {
        mOverlayControllers.put(aController.getType(), aController);
    }

    private void addOverlayView(OverlayView aView) {
        mOverlayViews.put(aView.getType(), aView);
        // Only views without a parent are attached, since adding a child that already has a parent
        // throws IllegalStateException. Each view picks its container by overriding
        // addToOverlayView.
        if (aView.getView().getParent() == null)
            aView.addToOverlayView(this, aView.getView());
    }

    private void init() {
        mLayoutViews = new Hashtable();
        mOverlayViews = new Hashtable();
        mOverlayControllers = new Hashtable();
        // The tables must exist before initLayout fills mLayoutViews.
        initLayout();
    }

    private void initLayout() {
        FrameLayout tScrollArea = new FrameLayout(getContext());
        // The scroll area is added first and the toolbar area second, so in this FrameLayout the
        // toolbars draw above the scroll area.
        addView(tScrollArea, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, (Gravity.TOP | Gravity.LEFT)));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_SCROLL_AREA, tScrollArea);

        LinearLayout tToolbarArea = new LinearLayout(getContext());
        tToolbarArea.setOrientation(LinearLayout.VERTICAL);
        addView(tToolbarArea, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, (Gravity.TOP | Gravity.LEFT)));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_TOOLBAR_AREA, tToolbarArea);

        FrameLayout tTopArea = new FrameLayout(getContext());
        // The top area wraps its content height; the bottom area after it has MATCH_PARENT height
        // and takes the rest of the vertical LinearLayout.
        tToolbarArea.addView(tTopArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP, tTopArea);

        FrameLayout tTopToolbarView = new FrameLayout(getContext());
        tTopArea.addView(tTopToolbarView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.TOP | Gravity.LEFT)));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_TOOLBAR, tTopToolbarView);

        FrameLayout tTopOtherView = new FrameLayout(getContext());
        // The top toolbar frame and the top other frame overlap inside the top area, both anchored
        // top-left.
        tTopArea.addView(tTopOtherView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, (Gravity.TOP | Gravity.LEFT)));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER, tTopOtherView);

        FrameLayout tBottomArea = new FrameLayout(getContext());
        tToolbarArea.addView(tBottomArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mLayoutViews.put(OVERLAY_LAYOUT_ID_TOOLBAR_AREA_BOTTOM, tBottomArea);
    }

    private void removeOverlayController(OverlayController aController) {
        mOverlayControllers.remove(aController.getType());
        aController.removeFromParent();
    }

    private void removeOverlayView(OverlayView aView) {
        mOverlayViews.remove(aView.getType());
        aView.removeFromParent();
    }

    public void addOverlayObject(OverlayObject aObject) {
        if (aObject instanceof OverlayController)
            addOverlayController((OverlayController) aObject);
        else if (aObject instanceof OverlayView)
            addOverlayView((OverlayView) aObject);
    }

    public View findLayout(int aId) {
        if (aId == OVERLAY_LAYOUT_ID_ROOT)
            return this;

        View tView = (View) mLayoutViews.get(aId);
        // Ids missing from the table fall back to findViewById, which returns null if no
        // descendant has that id.
        return tView != null ? tView : findViewById(aId);
    }

    public OverlayController findOverlayController(int aType) {
        return (OverlayController) mOverlayControllers.get(aType);
    }

    public OverlayObject findOverlayObject(int aType) {
        OverlayObject iObject = findOverlayView(aType);
        // When both tables hold the same type id, the view is returned rather than the controller.
        return iObject == null ? findOverlayController(aType) : iObject;
    }

    public OverlayView findOverlayView(int aType) {
        return (OverlayView) mOverlayViews.get(aType);
    }

    public void removeOverlayObject(int aType) {
        OverlayObject tObject = findOverlayObject(aType);
        // Unknown types are ignored.
        if (tObject != null)
            removeOverlayObject(tObject);
    }

    public void removeOverlayObject(OverlayObject aObject) {
        if (aObject instanceof OverlayController)
            removeOverlayController((OverlayController) aObject);
        else if (aObject instanceof OverlayView)
            removeOverlayView((OverlayView) aObject);
    }
}
