/*
 * On ACTION_DOWN, creates a new untitled Dialog in the OZHDMOptionView's browser field, which
 * replaces any earlier one. It fills the dialog with an OZFileBrowserView, sizes it with
 * dialogSizeSetting and shows it. The extension handed to the browser is m_format when set,
 * otherwise "." plus nativeGetFormat(), otherwise ".txt". That choice is written back to m_format,
 * so later touches reuse it.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import oz.viewer.ui.dlg.OZFileBrowserView;
import oz.viewer.ui.dlg.OZHDMOptionView;

public final class HdmBrowseTouchListener implements View.OnTouchListener
{
    public final OZHDMOptionView view;

    public HdmBrowseTouchListener(OZHDMOptionView view)
    {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if ( event.getAction() == MotionEvent.ACTION_DOWN )
        {
            this.view.browser = new Dialog(this.view.m_context);
            this.view.browser.requestWindowFeature(Window.FEATURE_NO_TITLE);
            String csvFormat;
            String selectFormat;
            // Example: nativeGetFormat() returning "csv" gives ".csv", while null or an empty
            // string gives ".txt".
            if ( this.view.nativeGetFormat() == null || this.view.nativeGetFormat().equals("") )
                csvFormat = ".txt";
            else
                csvFormat = "." + this.view.nativeGetFormat();

            if ( this.view.m_format == null || this.view.m_format.equals("") )
                selectFormat = csvFormat;
            else
                selectFormat = this.view.m_format;

            this.view.m_format = selectFormat;
            this.view.browser.setContentView(new OZFileBrowserView(this.view.m_context, this.view.browser, OZHDMOptionView.m_ctrlPath, selectFormat, false, true, this.view.ozView, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            this.view.dialogSizeSetting(this.view.browser);
            this.view.browser.show();
        }

        // Returns false so the touch still reaches the view's own handling.
        return false;
    }
}
