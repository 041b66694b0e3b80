/*
 * Base for the library's full-window translucent dialogs. onCreate inflates the subclass layout
 * from getLayoutID(), makes the dialog cancelable by back press and by outside touch, then calls
 * the onCreateView() hook to bind views. The backPressed, previous, clickClose and clickConfirm
 * helpers each tell the optional IDialog listener which action happened, passing this dialog, and
 * then cancel it, so the listener runs before the dialog closes.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractDialog extends Dialog implements View.OnClickListener {
    //==============================================================================================
    public AbstractDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public IDialog IDialog() {
        return mIDialog;
    }
    public void IDialog(IDialog iDialog) {
        mIDialog = iDialog;
    }
    /**
     * Null means no listener; every notification checks for it first.
     */
    private IDialog mIDialog                        = null;

    //==============================================================================================
    protected abstract int getLayoutID();
    protected abstract int onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        onCreateView();
    }

    protected void Toast(String message) {
    }

    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels a cancelable dialog, so here the listener is told after
        // cancel has begun, the reverse of the helpers below.
        super.onBackPressed();
        if (mIDialog!=null) {
            mIDialog.onBackPressed(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Any view that uses this dialog as its click listener just closes it, without notifying
        // IDialog.
        cancel();
    }

    protected void backPressed() {
        if (mIDialog!=null) {
            mIDialog.onBackPressed(this);
        }
        cancel();
    }

    protected void previous() {
        if (mIDialog!=null) {
            mIDialog.onPrevious(this);
        }
        cancel();
    }

    protected void clickClose() {
        if (mIDialog!=null) {
            mIDialog.onClickClose(this);
        }
        cancel();
    }

    protected void clickConfirm() {
        if (mIDialog!=null) {
            mIDialog.onClickConfirm(this);
        }
        cancel();
    }

    protected Drawable getDrawable(int id) {
        return getDrawable(getContext(), id);
    }

    protected Drawable getDrawable(Context context, int id) {
        // Below Lollipop this returns null, so callers must handle a missing drawable.
        if (BuildCheck.isLollipop()) {
            return context.getResources().getDrawable(id, context.getTheme());
        }
        return null;
    }

    protected boolean postDelayed(Runnable runnable, long delayMillis) {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must be
        // called from a thread that has one; the runnable then runs on that thread.
        Handler handler = new Handler();

        return handler.postDelayed(runnable, delayMillis);
    }
}
