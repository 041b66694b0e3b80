/*
 * Opens a file browser dialog when the save view's browse control is touched, with the save path
 * field as the browser's target.
 */
package app.dialog.listener;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import oz.viewer.ui.dlg.OZFileBrowserView;
import oz.viewer.ui.dlg.OZSaveView;

public final class SavePathBrowseTouchListener implements android.view.View.OnTouchListener {
    public final OZSaveView saveView;

    public SavePathBrowseTouchListener(OZSaveView view) {
        saveView = view;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Only touch-down opens a browser, so one tap creates one dialog rather than one for each
        // move or release event.
        if(event.getAction() != MotionEvent.ACTION_DOWN)
            return false;
        saveView.browser = new Dialog(saveView.m_context);
        saveView.browser.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FilterSelect runs before the zip check, so for zip output ".zip" is the filter used,
        // whatever FilterSelect did.
        saveView.FilterSelect();
        if(saveView.m_isZip)
            saveView.m_filter = ".zip";
        saveView.browser.setContentView(new OZFileBrowserView(saveView.m_context, saveView.browser, saveView.m_ctrlPath, saveView.m_filter,saveView.m_isFolder, true, saveView,saveView.m_isZip), new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        saveView.dialogSizeSetting(saveView.browser);
        saveView.browser.show();
        // The touch is never consumed, so the touched view still receives the rest of the gesture.
        return false;
    }
}
