/*
 * Dialog for choosing an auth method that forwards back, previous and selection events to an
 * optional ISelect callback. With no callback, backPressed and previous fall back to the base
 * previous(). A selection always runs the base handling first and then notifies the callback, if
 * one is set.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuthSelect;

public class DialogAuthSelect extends AbstractDialogAuthSelect
{
    private ISelect mISelect;

    public DialogAuthSelect(Context context)
    {
        super(context);
    }

    public DialogAuthSelect(Context context, ISelect iSelect)
    {
        super(context);
        mISelect = iSelect;
    }

    /**
     * When a callback is set, it takes the place of the base previous() step rather than running
     * in addition to it.
     */
    @Override
    protected void backPressed()
    {
        if (mISelect != null)
        {
            mISelect.onBackPressed(this);
        }
        else
        {
            super.previous();
        }
    }

    /**
     * Unlike backPressed, the base handling here always runs first, and the callback is notified
     * afterwards.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        if (mISelect != null)
        {
            mISelect.onBackPressed(this);
        }
    }

    @Override
    protected void onClickSelect(View view, IAuth._METHOD method)
    {
        super.onClickSelect(view, method);

        if (mISelect != null)
        {
            mISelect.onSelect(this, method);
        }
    }

    @Override
    protected void previous()
    {
        if (mISelect != null)
        {
            mISelect.onPrevious(this);
        }
        else
        {
            super.previous();
        }
    }

    /**
     * Each callback receives the dialog itself as Sender.
     */
    public interface ISelect
    {
        void onBackPressed(Object Sender);

        void onPrevious(Object Sender);

        void onSelect(Object Sender, IAuth._METHOD authMethod);
    }
}
