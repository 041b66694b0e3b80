package app.edit;

import android.view.MotionEvent;
import android.view.View;

import oz.viewer.ui.edit.AEditableBaseView;

/**
 * Touch handler that dismisses the base view's image tool dialog on any touch event and returns
 * true, consuming the touch.
 */
public final class ImageToolTouchListener implements View.OnTouchListener {
    public final AEditableBaseView baseView;
    public ImageToolTouchListener(AEditableBaseView baseView) { this.baseView = baseView; }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        baseView.m_imageTool_dialog.dismiss();
        return true;
    }
}
