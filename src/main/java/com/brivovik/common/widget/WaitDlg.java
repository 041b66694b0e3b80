/*
 * Shows a spinner ProgressDialog on its own thread with its own Looper. start() builds and shows
 * the dialog, and the thread ends once the dialog is dismissed, because onDismiss quits that
 * Looper and Looper.loop returns. stopProgress may be called from another thread: under m_Lock it
 * sets m_bStopped and dismisses the dialog if it already exists. run checks the same flag under
 * the lock after showing the dialog, so a stop that arrives before the dialog is built still
 * closes it. Cancelling dismisses too, which ends the thread the same way.
 */
package com.brivovik.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

public class WaitDlg extends Thread implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    public ProgressDialog m_Progress;
    public Context m_Cont;

    // Threading vars
    public Looper m_Looper;

    public String m_Title;
    public String m_Msg;

    public boolean bCancelable = true;

    private final Object m_Lock = new Object();
    private boolean m_bStopped = false;
    
    @Override
    public void run() {
        Looper.prepare();
        m_Progress = new ProgressDialog( m_Cont );
        m_Progress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        m_Progress.setTitle( m_Title );
        m_Progress.setMessage( m_Msg );
        m_Progress.setCancelable(bCancelable);
        m_Progress.setOnCancelListener(this);
        m_Progress.setOnDismissListener( this );
        m_Progress.show();
        m_Looper = Looper.myLooper();
        synchronized( m_Lock ) {
            if( m_bStopped ) {
                m_Progress.dismiss();
            }
        }
        Looper.loop();
    }

    public WaitDlg( Context cont, String title, String msg ) {
        m_Cont = cont;
        m_Title = title;
        m_Msg = msg;
    }

    public WaitDlg(Context cont, String mTitle, String mMsg, boolean cancelable)
    {
        m_Cont = cont;
        m_Title = mTitle;
        m_Msg = mMsg;
        bCancelable = cancelable;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        if( null != m_Progress ) {
            m_Progress.dismiss();
        }
    }

    @Override
    public void onDismiss( DialogInterface dialog ) {
        m_Looper.quit();
    }

    public void stopProgress() {
        synchronized( m_Lock ) {
            m_bStopped = true;
            if( null != m_Progress ) {
                m_Progress.dismiss();
            }
        }
    }

}
