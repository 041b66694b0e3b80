/*
 * Sizes the sign pad tooltip from the button layer width minus whatever may overlap it. When a
 * tooltip exists, it shows the tooltip inline, or in the top layout if it wraps. Unlike
 * ImagePickerTooltipUpdater, the prev/next width here is the sum of the two buttons' background
 * intrinsic widths.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import oz.client.shape.ui.ICSignPadWnd;
import oz.main.OZStorage;

/**
 * ICSignPadWnd 的提示文字寬度與顯示更新 Runnable
 */
public final class SignPadTooltipUpdater implements Runnable {
    public final ICSignPadWnd signPadWnd;

    public SignPadTooltipUpdater(ICSignPadWnd signPadWnd) {
        this.signPadWnd = signPadWnd;
    }

    @Override
    public final void run() {
        // Both buttons are needed because their background widths are read below. If either one is
        // null, nothing is updated, including the tooltip text.
        if (signPadWnd.OZSignPadPrevButton == null || signPadWnd.OZSignPadNextButton == null) return;

        int prevImageWidth = signPadWnd.OZSignPadPrevButton.getBackground().getIntrinsicWidth();
        int prevNextButtonWidth = prevImageWidth + signPadWnd.OZSignPadNextButton.getBackground().getIntrinsicWidth();

        signPadWnd._tooltipWidth = (int) signPadWnd.m_buttonLayerWidth;

        // 這邊只處理是否會跟提示文字重疊
        if ((signPadWnd.m_prevNextIconPosition == 3 && signPadWnd.m_SignPadIconPos != 3) ||
                (signPadWnd.m_prevNextIconPosition == 7 && signPadWnd.m_SignPadIconPos != 3)) {
            // For prev/next at 3 or 7 with the sign pad icon not at 3, this subtracts the
            // prev/next width (only when those buttons show) plus 20 dp.
            int widthMargin = signPadWnd.isShowPrevNextBtn() ? prevNextButtonWidth : 0;
            signPadWnd._tooltipWidth -= (widthMargin + OZStorage.DpToPx(signPadWnd.getContext(),
                    20.0f, true));
        } else if (signPadWnd.m_prevNextIconPosition == 7 && signPadWnd.m_SignPadIconPos == 3) {
            // For prev/next at 7 with the icon at 3, this makes the same deduction as above, plus
            // the icon width margin and another 10 dp.
            signPadWnd._tooltipWidth -= ((signPadWnd.isShowPrevNextBtn() ? prevNextButtonWidth : 0) +
                    OZStorage.DpToPx(signPadWnd.getContext(), 20.0f, true));
            signPadWnd._tooltipWidth -= signPadWnd.getIconWidthMargin();
            signPadWnd._tooltipWidth -= OZStorage.DpToPx(signPadWnd.getContext(), 10.0f, true);
        } else if (signPadWnd.m_SignPadIconPos == 3) {
            // In any other case the full width is kept, unless the icon is at 3.
            signPadWnd._tooltipWidth = 0;
        }
        // A height of -1 is LayoutParams.MATCH_PARENT, whereas the image picker version uses -2,
        // wrap content.
        signPadWnd._tooltipTextView.setLayoutParams(new LinearLayout.LayoutParams(signPadWnd._tooltipWidth, -1));

        if (signPadWnd.hasTooltip()) {
            signPadWnd._tooltipTextView.setText(signPadWnd.getTooltip_2());
            signPadWnd.OZTooltipTextLayout.setVisibility(View.VISIBLE);

            if (signPadWnd.isCheckMultiLine(signPadWnd._tooltipTextView, signPadWnd.getTooltip_2(), signPadWnd._tooltipWidth)) {
                signPadWnd.OZTooltipTextLayout_Top.setVisibility(View.VISIBLE);
                signPadWnd.OZTooltipTextLayout.setVisibility(View.INVISIBLE);
                // When the tooltip wraps, the top sign layout is hidden only if the icon is not at
                // 3 and prev/next is at neither 3 nor 7.
                if (signPadWnd.m_SignPadIconPos == 3 ||
                        signPadWnd.m_prevNextIconPosition == 3 ||
                        signPadWnd.m_prevNextIconPosition == 7) {
                    return;
                } else {
                    signPadWnd.linearLayoutSignTop.setVisibility(View.GONE);
                }
            } else {
                signPadWnd.OZTooltipTextLayout_Top.setVisibility(View.GONE);
            }
        }
    }
}
