/*
 * Dialog button handler that wipes the comment layer: it empties the middle layout, puts a fresh
 * comment canvas back, resets the control list and marks the view dirty.
 */
package app.edit;

import android.content.DialogInterface;

import java.util.ArrayList;

import oz.viewer.ui.edit.AEditableBottomBar;

public final class ClearCanvasClickListener implements DialogInterface.OnClickListener {
    public final AEditableBottomBar bottomBar;
    public ClearCanvasClickListener(AEditableBottomBar bottomBar) { this.bottomBar = bottomBar; }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Removing all views also drops the old canvas, so the canvas from getCommantView must be
        // added back below or nothing is left to draw on.
        bottomBar.getBaseView().m_imageEditor_middle_Layout.removeAllViews();
        bottomBar.getBaseView().m_imageEditor_middle_Layout.m_commentCanvas = bottomBar.getBaseView().m_imageEditor_middle_Layout.getCommantView();
        bottomBar.getBaseView().m_imageEditor_middle_Layout.addView(bottomBar.getBaseView().m_imageEditor_middle_Layout.m_commentCanvas);
        // The list is replaced only when it already exists; a null list stays null.
        if ( bottomBar.getBaseView().m_ctrlArrayList != null ) {
            bottomBar.getBaseView().m_ctrlArrayList = null;
            bottomBar.getBaseView().m_ctrlArrayList = new ArrayList<>();
        }
        bottomBar.getBaseView().setDirty();
    }
}
