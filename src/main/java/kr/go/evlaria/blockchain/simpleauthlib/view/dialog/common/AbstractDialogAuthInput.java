/*
 * Adds a back-to-previous control to the auth input dialogs. The view with id goto_prev in the
 * subclass layout calls previous(), which notifies IDialog.onPrevious and then cancels the dialog.
 * The layout must contain that view, because the listener is set on the result of the lookup.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common;

import android.content.Context;
import android.view.View;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;

public abstract class AbstractDialogAuthInput extends AbstractDialogAuth {
    //==============================================================================================
    public AbstractDialogAuthInput(Context context, IAuth._VIEW view, IAuth._METHOD method) {
        super(context, view, method);
    }
    private IAuth._VIEW _view;

    //==============================================================================================
    @Override
    protected int onCreateView() {
        findViewById(R.id.goto_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous();
            }
        });
        // Calling super afterwards also clears the stored auth value.
        return super.onCreateView();
    }

    @Override
    protected void previous() {
        super.previous();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
