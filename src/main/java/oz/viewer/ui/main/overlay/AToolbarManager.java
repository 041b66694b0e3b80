/*
 * Manages the icon toolbar. Its view goes into the top toolbar frame of the parent layout, and its
 * buttons are grouped by the BUTTON_TYPE_* keys held in the base class. preInitView creates guide,
 * comment and parameter buttons with their groups hidden, addToolbarButton appends icon buttons,
 * and getButtons returns the icons sorted. Its auto-hide, show and update behaviour also follow
 * the screen tool controller's mode.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AToolbarManager extends ToolbarManagerBase {
    public static final int BUTTON_TYPE_GUIDE = 1;
    public static final int BUTTON_TYPE_COMMENT = 2;
    public static final int BUTTON_TYPE_PARAMETER = 3;
    public static final int BUTTON_TYPE_ICON = 4;
    public static final int BUTTON_TYPE_COUNT = 5;

    public AToolbarManager(OverlayLayout aParent) {
        super(aParent, OZOverlayLayout.OVERLAY_VIEW_ICON_TOOLBAR, BUTTON_TYPE_COUNT);
    }

    @Override
    public void addToOverlayView(OverlayLayout aParent, View aView) {
        // That frame is created and registered by OverlayLayout.initLayout.
        FrameLayout tTopToolbarView = (FrameLayout) aParent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_TOOLBAR);
        tTopToolbarView.addView(aView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void addToolbarButton(int aMenuId, int aMenuNo) {
        // A menu id of -1 adds nothing.
        if (aMenuId == -1)
            return;
        // The last argument is the icon count before adding, so buttons get 0, 1, 2 and so on in
        // the order they are added.
        AToolbarButtonInfo tButtonInfo = new AToolbarButtonInfo(this, aMenuId, aMenuNo, ((Map) getButtonInfos().get(BUTTON_TYPE_ICON)).size());
        addButton(BUTTON_TYPE_ICON, tButtonInfo);
    }

    @Override
    public AButtonInfo[] getButtons(int aType) {
        if (aType == BUTTON_TYPE_ICON) {
            // Arrays.asList is backed by iInforArray, so sorting the list by AButtonInfo's natural
            // order sorts the array in place, and toArray hands back that same array.
            AButtonInfo[] iInforArray = new AButtonInfo[getButtonCount(aType)];
            ((Map) getButtonInfos().get(aType)).values().toArray(iInforArray);
            List<AButtonInfo> iInforList = Arrays.asList(iInforArray);
            Collections.sort(iInforList);
            return iInforList.toArray(iInforArray);
        } else
            return super.getButtons(aType);
    }

    @Override
    public boolean isAutoHideEnable() {
        // In hand mode this view's own flag applies; otherwise the comment manager's setting
        // decides.
        if (getOZParent().getScreenToolController().isHandMode())
            return super.isAutoHideEnable();
        else
            return getOZParent().getCommentManager().isAutoHideEnable();
    }

    @Override
    public void preInitView() {
        // Add Guide Mode Button
        for (int i = 6000; i <= 6001; i++) {
            AGuideModeButtonInfo iGuideModeButtonInfo = new AGuideModeButtonInfo(this, i, i);
            addButton(BUTTON_TYPE_GUIDE, iGuideModeButtonInfo);
        }

        // Add Comment Button
        for (int i = 5000; i <= 5001; i++) {
            ACommentButtonInfo iButtonInfo = new ACommentButtonInfo(this, i, i);
            addButton(BUTTON_TYPE_COMMENT, iButtonInfo);
        }

        // Of each id pair only the first button stays visible; the second starts GONE.
        getButtonFromKey(BUTTON_TYPE_GUIDE, 6001).setVisibility(View.GONE);
        getButtonFromKey(BUTTON_TYPE_COMMENT, 5001).setVisibility(View.GONE);

        // Add Parameter Button
        AParameterButtonInfo iParameterButtonInfo = new AParameterButtonInfo(this);
        addButton(BUTTON_TYPE_PARAMETER, iParameterButtonInfo);

        // All three groups start hidden.
        setButtonTypeVisibility(BUTTON_TYPE_GUIDE, false);
        setButtonTypeVisibility(BUTTON_TYPE_COMMENT, false);
        setButtonTypeVisibility(BUTTON_TYPE_PARAMETER, false);
    }

    @Override
    public void requestUpdateView() {
        super.requestUpdateView();

        // Outside comment mode the navigator is refreshed together with the toolbar, and show
        // below shows it as well.
        if (!getOZParent().getScreenToolController().isCommentMode())
            getOZParent().getNavigator().requestUpdateView();
    }

    @Override
    public void show() {
        super.show();

        if (!getOZParent().getScreenToolController().isCommentMode())
            getOZParent().getNavigator().show();
    }
}
