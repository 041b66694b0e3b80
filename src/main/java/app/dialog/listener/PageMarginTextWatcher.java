/*
 * After every edit of a margin field, runs the OZPageSetupView's checkMargin(false) and passes its
 * boolean result to checkAutoAdjust. The before-change and on-change callbacks are empty.
 */
package app.dialog.listener;

import android.text.Editable;
import android.text.TextWatcher;

import oz.viewer.ui.dlg.OZPageSetupView;

public final class PageMarginTextWatcher implements TextWatcher
{
    public final OZPageSetupView view;

    public PageMarginTextWatcher(OZPageSetupView view)
    {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        boolean check = this.view.checkMargin(false);
        this.view.checkAutoAdjust(check);
    }
}
