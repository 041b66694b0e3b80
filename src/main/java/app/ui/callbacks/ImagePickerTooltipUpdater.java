/*
 * Sizes the image picker's tooltip text view and chooses whether the tooltip shows inline or in
 * the top layout. The width starts at the button layer width and is cut by whatever may overlap
 * it, depending on m_prevNextIconPosition and m_ImagePickerIconPos. If the text would wrap at that
 * width, the top layout is used instead.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.main.OZStorage;
import oz.util.OZButton;

/**
 * ICImagePickerWnd 的提示文字寬度與顯示更新 Runnable
 */
public final class ImagePickerTooltipUpdater implements Runnable {
    public final ICImagePickerWnd pickerWnd;

    public ImagePickerTooltipUpdater(ICImagePickerWnd pickerWnd) {
        this.pickerWnd = pickerWnd;
    }

    @Override
    public final void run() {
        int prevNextButtonWidth = pickerWnd.getIconPrevNextWidthMargin();
        pickerWnd._tooltipWidth = (int) pickerWnd.m_buttonLayerWidth;
        int prevNextIconPos = pickerWnd.m_prevNextIconPosition;
        // 這邊只處理是否會跟提示文字重疊
        if ((prevNextIconPos == 3 && pickerWnd.m_ImagePickerIconPos != 3) || (prevNextIconPos == 7 && pickerWnd.m_ImagePickerIconPos != 3)) {
            // This branch covers prev/next icons at 3 or 7 while the picker icon is not at 3. It
            // removes the prev/next width, counted only when those buttons show, plus 20 dp.
            int prevNextButtonWidth_1 = pickerWnd.isShowPrevNextBtn() ? prevNextButtonWidth : 0;
            pickerWnd._tooltipWidth -= prevNextButtonWidth_1 + OZStorage.DpToPx(pickerWnd.getContext(), 20.0f, true);
        } else if (prevNextIconPos != 7 || pickerWnd.m_ImagePickerIconPos != 3) {
            if (pickerWnd.m_ImagePickerIconPos == 3) {
                pickerWnd._tooltipWidth = 0;
            }
        } else {
            // 扣除顯示中按鈕的寬度與間距
            OZButton[] mBtnList = {pickerWnd.OZButton1, pickerWnd.OZButton2, pickerWnd.OZButton3, pickerWnd.OZButton4};
            // This is the final branch, for prev/next at 7 with the picker icon at 3. The
            // background width of each of the four buttons whose action passes the test below is
            // subtracted.
            int val_0 = pickerWnd.OZButton1.getAction();
            int val_1 = pickerWnd.OZButton2.getAction();
            int val_2 = pickerWnd.OZButton3.getAction();
            int val_3 = pickerWnd.OZButton4.getAction();
            int[] pVal = {val_0, val_1, val_2, val_3};
            for (int cnt = 0; cnt < 4; cnt++) {
                int val = pVal[cnt];
                // Actions 0 and 1 always count. Action 2 counts only without a choose button, and
                // action 3 only when neither a save nor a choose button shows.
                if (val == 0 || val == 1 || ((val == 2 || (val == 3 && !pickerWnd.m_isShowSaveButton)) && !pickerWnd.m_isShowChooseButton)) {
                    pickerWnd._tooltipWidth -= mBtnList[cnt].getBackground().getIntrinsicWidth();
                }
            }
            // Spacing is in dp: a base of 10, or 20 with a choose button, plus 10 for a save
            // button and 20 for prev/next. For example, with all three shown it is 20 + 10 + 20 =
            // 50 dp.
            int saveChooseWidth = 10;
            if (pickerWnd.m_isShowChooseButton) {
                saveChooseWidth = 20;
            }
            if (pickerWnd.m_isShowSaveButton) {
                saveChooseWidth += 10;
            }
            if (pickerWnd.isShowPrevNextBtn()) {
                pickerWnd._tooltipWidth -= prevNextButtonWidth;
                saveChooseWidth += 20;
            }
            pickerWnd._tooltipWidth -= OZStorage.DpToPx(pickerWnd.getContext(), saveChooseWidth, true);
        }
        pickerWnd._tooltipTextView.setLayoutParams(new LinearLayout.LayoutParams(pickerWnd._tooltipWidth, -2));
        if (pickerWnd.hasTooltip()) {
            pickerWnd._tooltipTextView.setText(pickerWnd.getTooltip_2());
            pickerWnd.OZTooltipTextLayout.setVisibility(View.VISIBLE);
            if (pickerWnd.isCheckMultiLine(pickerWnd._tooltipTextView, pickerWnd.getTooltip_2(), pickerWnd._tooltipWidth)) {
                pickerWnd.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);
                pickerWnd.OZTooltipTextLayout.setVisibility(View.INVISIBLE);
                // When the tooltip wraps, the top sign layout is hidden only if the picker icon is
                // not at 3 and prev/next is at neither 3 nor 7.
                if (pickerWnd.m_ImagePickerIconPos == 3) {
                    return;
                }
                int mPrevNextIconPosition = pickerWnd.m_prevNextIconPosition;
                if (mPrevNextIconPosition == 3 || mPrevNextIconPosition == 7) {
                    return;
                }
                pickerWnd.linearLayoutSignTop.setVisibility(View.GONE);
                return;
            }
            pickerWnd.OZTooltipTextLayout_Top.setVisibility(View.GONE);
        }
    }
}
