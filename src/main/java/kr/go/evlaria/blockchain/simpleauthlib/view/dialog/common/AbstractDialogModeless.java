/*
 * Base for translucent, title-less dialogs. onCreate lets touches outside the window reach the
 * windows behind it, inflates the subclass's getLayoutID layout, makes the dialog cancellable, and
 * then calls the onCreateView hook. View clicks, backPressed and previous all end in cancel.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractDialogModeless extends Dialog implements View.OnClickListener {

    public AbstractDialogModeless(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    protected void MessageBox(String msg) {
        Toast(msg);
    }

    /**
     * This is empty, so MessageBox shows nothing unless a subclass overrides Toast.
     */
    protected void Toast(String msg) {

    }

    protected abstract int getLayoutID();

    protected Drawable getDrawable(int id) {
        return getDrawable(getContext(), id);
    }

    @SuppressLint("NewApi")
    protected Drawable getDrawable(Context ctx, int id) {
        // Before Lollipop this returns null, so callers must handle a null drawable. The
        // theme-aware overload needs API 21, which is why the lint suppression is there.
        if (BuildCheck.isLollipop()) {
            return ctx.getResources().getDrawable(id, ctx.getTheme());
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Outside touches go to the windows behind instead of being held by this dialog.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        setContentView(getLayoutID());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // This is called after setContentView so that subclasses can find views in the inflated
        // layout. Its return value is ignored.
        onCreateView();
    }

    protected abstract int onCreateView();

    protected void backPressed() {
        cancel();
    }

    protected void previous() {
        cancel();
    }
}
