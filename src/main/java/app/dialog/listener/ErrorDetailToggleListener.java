/*
 * Shows or hides the detail section of the error message UI on each click. Whether et2 is null is
 * the only record of which state the section is in.
 */
package app.dialog.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZErrorMsgUI;

public final class ErrorDetailToggleListener implements android.view.View.OnClickListener {
    public final OZErrorMsgUI errorView;

    public ErrorDetailToggleListener(OZErrorMsgUI ui) {
        errorView = ui;
    }

    public final void onClick(View v) {
        if(errorView.et2 == null)
        {
            // Expanding appends two children to the layout ll: a label with a leading space before
            // the localized detail caption, and a scroll view wrapping an edit text filled with
            // detailMsg.
            errorView.dtv = new TextView(errorView.m_context);
            errorView.dtv.setTextColor(Color.BLACK);
            String detailString = (new StringBuilder()).append(" ").append(OZAndroidResource.getResource("IDC_STATIC_DETAIL")).toString();
            errorView.dtv.setText(detailString);
            errorView.ll.addView(errorView.dtv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            errorView.sc2 = new ScrollView(errorView.m_context);
            errorView.et2 = new EditText(errorView.m_context);
            // The edit text is not focusable in touch mode, so tapping the detail text does not
            // give it focus, but it can still be read and scrolled.
            errorView.et2.setFocusableInTouchMode(false);
            errorView.et2.setBackgroundResource(android.R.drawable.editbox_background_normal);
            errorView.et2.setText(errorView.detailMsg);
            errorView.et2.setTextColor(Color.rgb(0, 0, 0));
            errorView.sc2.addView(errorView.et2);
            errorView.ll.addView(errorView.sc2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        else
        {
            // Collapsing removes both added views and clears all three fields, so the next click
            // rebuilds the section from the current detailMsg.
            errorView.ll.removeView(errorView.dtv);
            errorView.ll.removeView(errorView.sc2);
            errorView.et2 = null;
            errorView.sc2 = null;
            errorView.dtv = null;
        }
    }
}
