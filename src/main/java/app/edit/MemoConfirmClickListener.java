/*
 * Applies the memo dialog's settings when its confirm button is tapped. It dismisses the label
 * dialog and copies the current fill, font, caption, alignment and transparency fields into a
 * fresh AMemoInfo. If the selected object is a memo being edited from its settings, that memo is
 * updated in place; otherwise any trackers are removed and a new memo is added. In both cases the
 * base view then switches mode, resets the bottom bar to hand mode and is marked dirty.
 */
package app.edit;

import android.view.View;
import android.view.ViewGroup;

import oz.viewer.ui.edit.ACanvasMemoView;
import oz.viewer.ui.edit.ACanvasTrackerView;
import oz.viewer.ui.edit.AEditableBaseView;
import oz.viewer.ui.edit.AEditableMemoView;
import oz.viewer.ui.edit.AMemoInfo;

public final class MemoConfirmClickListener implements View.OnClickListener 
{
    public final AEditableMemoView memoView;
    
    
    public MemoConfirmClickListener(AEditableMemoView memoView) 
    {
        this.memoView = memoView;
    }
    
    
    @Override
    public void onClick(View view) 
    {
        memoView.mDialogLabel.dismiss();
        // A new AMemoInfo is built on every confirm, so no values carry over from an earlier memo
        // except those still held in the dialog's own fields.
        memoView.m_memoInfo = new AMemoInfo();

        // Fill Alpha
        memoView.m_memoInfo.setFillAhpha( memoView.m_alpha );

        // Fill Color
        memoView.m_memoInfo.setFillColor( memoView.m_fillColorStringValue );

        // Font Color
        memoView.m_memoInfo.setFontColor( memoView.m_fontColorStringValue );

        // Font Size
        memoView.m_memoInfo.setFontSize( memoView.m_fontSize );

        // Font Styles
        memoView.setFontSytles();
        // setFontSytles runs first, so m_fontStyle is read only after that call.
        memoView.m_memoInfo.setFontStyle( memoView.m_fontStyle );

        // Caption
        memoView.m_memoInfo.setLabelCaption( memoView.m_labelEditText.getText().toString() );

        // Vertical Align
        memoView.setMemoParagraph( memoView.m_vAlign );	
        // setMemoParagraph is called with each alignment value before that value is stored,
        // vertical first and then horizontal.
        memoView.m_memoInfo.setParagraphVerticalAlign( memoView.m_vAlign );

        // Horizontal Align
        memoView.setMemoParagraph( memoView.m_hAlign );	
        memoView.m_memoInfo.setParagraphHorizontalAlign( memoView.m_hAlign );

        // Transparent
        memoView.m_memoInfo.setTransparent( memoView.m_transparent );

        // update the selected memo in place when it is edited from its settings
        if(AEditableBaseView.m_selectedObject != null && 
           AEditableBaseView.m_selectedObject instanceof ACanvasMemoView && 
           memoView.m_isCreatedFromSetting) 
        {
            // The selected memo is changed directly, and no new view is created.
            ACanvasMemoView ememo = (ACanvasMemoView)AEditableBaseView.m_selectedObject;
            // The stored font size is multiplied by the canvas width: for example, 0.02 with a
            // width of 1000 gives 20.
            ememo.getMemoController().setScaledFontSize(memoView.m_memoInfo.getFontSize() * memoView.getBaseView().m_canvasW);
            // The controller takes the memo's existing rectangle, so editing settings does not
            // move or resize the memo.
            ememo.getMemoController().setProperties(ememo.getRect(), memoView.m_memoInfo);
            ememo.setMemoInfo(memoView.m_memoInfo);
            ememo.invalidate();
        }
        else 
        {
            // A new memo needs no tracker from the previous selection, so every tracker in the
            // middle layout is removed before the memo is added.
            ViewGroup parent = (ViewGroup) memoView.m_baseView.m_imageEditor_middle_Layout;
            // if any trackerview exists, delete it.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof ACanvasTrackerView) {
                    parent.removeViewAt(i);
                }
            }
            //  add new one
            memoView.addEditableMemoView();
        }

        // These steps run after both branches: the mode is set, the bottom bar returns to hand
        // mode, and the document is marked as changed.
        memoView.getBaseView().setMode(10002);
        memoView.getBaseView().getBottomBar().setHandMode();
        memoView.getBaseView().getBottomBar().setModeBackground();
        memoView.isClickedEditBtn = true;
        memoView.getBaseView().setDirty();
    }
}
