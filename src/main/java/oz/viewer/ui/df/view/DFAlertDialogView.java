/*
 * Shows a modal Android alert dialog for a main frame view and sends the button the user presses
 * back to that frame. The constructor only records the frame and wraps the title, message and icon
 * type in an icon-info object. The static show entry stores the dismiss listener and then builds
 * and displays the dialog. The icon type decides whether the dialog has one OK button or two
 * buttons whose labels come from resource ids held by the icon info.
 */
package oz.viewer.ui.df.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

import belvedex.AlertDialogIcon;
import belvedex.AlertOkClickListener;
import belvedex.DialogCancelListener;
import belvedex.DialogDismissListener;
import belvedex.DialogOkListener;

public class DFAlertDialogView
{
    private MainFrameView mMainFrame;
    public Dialog mDialog;
    private boolean  mTouchCancelable;
    
    private AlertDialogIcon mInfo;
    public DialogInterface.OnDismissListener mDismiss;
    
    public DFAlertDialogView(MainFrameView mainFrameView  , String title ,String message, int iconType)
    {
        // Every callback and the dialog's Context go through this frame, so it must not be null.
        mMainFrame = mainFrameView;
        mInfo = new AlertDialogIcon(this, title   , message  , iconType);

        // Nothing in this class sets it true, so the back key and outside taps never dismiss the
        // dialog. Only its buttons or close() end it.
        mTouchCancelable = false;
    }

    public final void OnCancel()
    {
        // Reports the two-button result to the frame as false. OnOK reports the same call with
        // true.
        mMainFrame.dialogOKCancel(false);
    }
    
    public final void OnOK()
    {
        mMainFrame.dialogOKCancel(true);
    }
    
    public final void OnOKOnly()
    {
        // Used for the single-button case, which has no yes/no result to report.
        mMainFrame.dialogOK();
    }
    
    private void setOnDismissListener(final DialogInterface.OnDismissListener listener)
    {
    	mDismiss = listener;
    }
    
    static public void show(final MainFrameView mainFrameView, final String title ,String message, int iconType, DialogInterface.OnDismissListener listener)
    {
    	DFAlertDialogView aDFAlertDialogView =   new DFAlertDialogView(mainFrameView , title ,message   , iconType);
    	// The listener is stored before show() so it is already in place when the dialog can first
    	// be dismissed.
    	aDFAlertDialogView.setOnDismissListener(listener);
        aDFAlertDialogView.show();
    }
    
    public void close()
    {
        // A no-op before show() has built the dialog.
        if(mDialog != null){
        	mDialog.dismiss();
        }
    }
    
    public Context getContext()
    {
        return mMainFrame.getContext();
    }
    
    public void show()
    {
        // The dialog is built once. Nothing here sets mDialog back to null, so later calls to
        // show() do nothing.
        if(mDialog == null)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
       
            builder.setIcon(mInfo.icon);
            builder.setTitle(mInfo.title);
            builder.setMessage(mInfo.message);
        
            // 0 이면 확인 버튼만 표시한다.
            if (mInfo.iconType == 0)
            {
            	builder.setPositiveButton(android.R.string.ok, new AlertOkClickListener(this));
            }
            else
            {
            	// Any nonzero icon type gets a two-button dialog whose labels are looked up
            	// through the resource helper.
            	builder.setPositiveButton(OZAndroidResource.getResource( mInfo.buttonResId), new DialogCancelListener (this));
            	builder.setNegativeButton(OZAndroidResource.getResource( mInfo.buttonLabelResId), new DialogOkListener(this));
            }

            mDialog = builder.create();
            
            mDialog.setCancelable(mTouchCancelable);
            mDialog.setCanceledOnTouchOutside(mTouchCancelable);
        
            // A dismiss listener bound to this view is attached to every dialog it builds.
            mDialog.setOnDismissListener(new DialogDismissListener(this));
            mDialog.show();
        }
    }
   
}
