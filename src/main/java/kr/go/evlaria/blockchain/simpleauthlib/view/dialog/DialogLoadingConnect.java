/*
 * Loading dialog that uses the view_loading_connect layout. View setup is left entirely to
 * AbstractDialogLoading, and its onCreateView result is passed back unchanged.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogLoading;

/**
 * @Description : Loading Dialog
 */

public class DialogLoadingConnect extends AbstractDialogLoading
{
    public DialogLoadingConnect(Context context)
    {
        super(context);
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.view_loading_connect;
    }

    @Override
    protected int onCreateView()
    {
        return super.onCreateView();
    }
}
