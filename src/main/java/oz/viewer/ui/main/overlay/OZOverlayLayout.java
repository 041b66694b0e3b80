/*
 * Builds the viewer's overlay. The constructor fills the main frame view with this layout,
 * registers each controller and overlay view, wires one shared close listener into the search,
 * parameter and refresh toolbars, and posts a bring-to-front task. The typed getters look objects
 * up by type id in the base class tables and cast them; an unregistered id gives null. The getters
 * use findOverlayView, findOverlayController or findOverlayObject depending on which table they
 * search.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;

import app.listener.BringToFrontTask;
import app.listener.CloseButtonListener;

import oz.main.MainFrameView;

public class OZOverlayLayout extends OverlayLayout {
    /**
     * View type ids key the base class's view table; a second view with the same id replaces the
     * first in lookups.
     */
    public static final int OVERLAY_VIEW_ICON_TOOLBAR = 1;
    public static final int OVERLAY_VIEW_COMMENT_TOOLBAR = 2;
    public static final int OVERLAY_VIEW_NAVIGATOR = 3;
    public static final int OVERLAY_VIEW_PARAMETER_TOOLBAR = 4;
    public static final int OVERLAY_VIEW_SEARCH_TOOLBAR = 5;
    public static final int OVERLAY_VIEW_REFRESH_TOOLBAR = 6;
    public static final int OVERLAY_VIEW_PAGE_STATUS = 7;
    public static final int OVERLAY_VIEW_SCROLL = 8;
    public static final int OVERLAY_VIEW_LINK = 9;
    public static final int OVERLAY_VIEW_TREE = 10;
    public static final int OVERLAY_VIEW_BOTTOM_TOOLBAR = 11;

    /**
     * Controller ids are kept apart from the view ids; findOverlayObject searches the view table
     * first, so a shared id would resolve to the view.
     */
    public static final int OVERLAY_CONTROLLER_NATIVE = 10001;
    public static final int OVERLAY_CONTROLLER_SCREEN_TOOL = 10002;
    public static final int OVERLAY_CONTROLLER_MEMO = 10003;
    public static final int OVERLAY_CONTROLLER_DF_CONTROLLER = 10004;

    public static final int OVERLAY_COMBINE_INPUT = 10005;

    private UserCloseAbleOZOverlayView.OnCloseButtonClickListener mOnCloseButtonClickListener;
    private MainFrameView mMainFrmView;

    public OZOverlayLayout(Context aContext, MainFrameView aMainFrmView) {
        super(aContext);

        mMainFrmView = aMainFrmView;
        // MATCH_PARENT with TOP|LEFT gravity makes the overlay cover the whole main frame view.
        mMainFrmView.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, (Gravity.TOP | Gravity.LEFT)));
        mOnCloseButtonClickListener = new CloseButtonListener(this);

        // Each add goes to the controller or view table by class, and views also get their View
        // attached if it has no parent yet. The close-listener wiring below needs search,
        // parameter and refresh registered first, since their getters return null otherwise.
        addOverlayObject(new ANativeController(this));
        addOverlayObject(new AScreenToolController(this));
        addOverlayObject(new AMemoController(this));
        addOverlayObject(new ADFController(this));
        addOverlayObject(new ACommentManager(this));
        addOverlayObject(new AToolbarManager(this));
        addOverlayObject(new ANavigatorManager(this));
        addOverlayObject(new APageStatusManager(this));
        addOverlayObject(new AScrollManager(this));
        addOverlayObject(new ATableManager(this));
        addOverlayObject(new ASearchManager(this));
        addOverlayObject(new ARefreshManager(this));
        addOverlayObject(new AParameterManager(this));
        addOverlayObject(new ALinkManager(this));

        getSearch().setOnCloseButtonClickListener(mOnCloseButtonClickListener);
        getParameter().setOnCloseButtonClickListener(mOnCloseButtonClickListener);
        getRefresh().setOnCloseButtonClickListener(mOnCloseButtonClickListener);

        // The task runs later on this view's message queue, 100 ms after construction, rather than
        // inside the constructor.
        postDelayed(new BringToFrontTask(this), 100);
    }

    public ABottomToolbarManager getBottomToolbar() {
        return (ABottomToolbarManager) findOverlayObject(OVERLAY_VIEW_BOTTOM_TOOLBAR);
    }

    public ACommentManager getCommentManager() {
        return (ACommentManager) findOverlayView(OVERLAY_VIEW_COMMENT_TOOLBAR);
    }

    public ADFController getDFController() {
        return (ADFController) findOverlayController(OVERLAY_CONTROLLER_DF_CONTROLLER);
    }

    public AToolbarManager getIconToolbar() {
        return (AToolbarManager) findOverlayView(OVERLAY_VIEW_ICON_TOOLBAR);
    }

    public ALinkManager getLink() {
        return (ALinkManager) findOverlayObject(OVERLAY_VIEW_LINK);
    }

    public MainFrameView getMainFrameView() {
        return mMainFrmView;
    }

    public AMemoController getMemoController() {
        // findOverlayObject checks the view table and then the controller table, so this getter
        // finds the memo controller whichever table holds it.
        return (AMemoController) findOverlayObject(OVERLAY_CONTROLLER_MEMO);
    }

    public ANativeController getNativeController() {
        return (ANativeController) findOverlayController(OVERLAY_CONTROLLER_NATIVE);
    }

    public ANavigatorManager getNavigator() {
        return (ANavigatorManager) findOverlayView(OVERLAY_VIEW_NAVIGATOR);
    }

    public AParameterManager getParameter() {
        return (AParameterManager) findOverlayObject(OVERLAY_VIEW_PARAMETER_TOOLBAR);
    }

    public ARefreshManager getRefresh() {
        return (ARefreshManager) findOverlayObject(OVERLAY_VIEW_REFRESH_TOOLBAR);
    }

    public AScreenToolController getScreenToolController() {
        return (AScreenToolController) findOverlayController(OVERLAY_CONTROLLER_SCREEN_TOOL);
    }

    public AScrollManager getScrollManager() {
        return (AScrollManager) findOverlayView(OVERLAY_VIEW_SCROLL);
    }

    public ASearchManager getSearch() {
        return (ASearchManager) findOverlayObject(OVERLAY_VIEW_SEARCH_TOOLBAR);
    }

    public APageStatusManager getStatus() {
        return (APageStatusManager) findOverlayView(OVERLAY_VIEW_PAGE_STATUS);
    }

    public ATableManager getTable() {
        return (ATableManager) findOverlayView(OVERLAY_VIEW_TREE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the memo controller receives the configuration change here; this layout does not
        // forward it to the other overlay objects' hooks.
        super.onConfigurationChanged(newConfig);
        getMemoController().onConfigurationChanged(newConfig);
    }
}
