/*
 * Touch handler that dismisses the base view's comment tool dialog on any touch event and returns
 * true, consuming the touch.
 */
package app.edit;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.edit.AEditableBaseView;

public final class CommentToolTouchListener implements View.OnTouchListener {
    public final AEditableBaseView baseView;
    public CommentToolTouchListener(AEditableBaseView baseView) { this.baseView = baseView; }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        baseView.m_commentTool_dialog.dismiss();
        return true;
    }
}
