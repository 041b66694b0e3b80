/*
 * Version warning modal on dlg_auth_error_version2 that adds a download button. For _CYROLOR users
 * the icon becomes the exclamation variant. For every user, the download view gets a click
 * listener that opens a fixed address through an ACTION_VIEW intent. Close, back and confirm are
 * left to AbstractDialogModal.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthErrorVersion2 extends AbstractDialogModal {
    public ModalAuthErrorVersion2(Context context) {
        super(context);
    }

    public ModalAuthErrorVersion2(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error_version2;
    }

    @Override
    protected int onCreateView() {
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }

        // The listener is set for every user, not only _CYROLOR, so a layout without
        // dlg_auth_download makes this throw.
        findViewById(R.id.dlg_auth_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the parsed address lets the system choose an app that can open
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/static/simpleauth.apk"));
                // Nothing here dismisses the dialog, so it stays open after the download click.
                getContext().startActivity(intent);
            }
        });
        // The listener set above replaces any earlier one on the same view, so repeated
        // onCreateView calls leave exactly one handler.
        return super.onCreateView();
    }

    @Override
    protected void clickClose() {
        super.clickClose();
    }

    @Override
    protected void backPressed() {
        super.backPressed();
    }

    @Override
    protected void clickConfirm() {
        super.clickConfirm();
    }
}
