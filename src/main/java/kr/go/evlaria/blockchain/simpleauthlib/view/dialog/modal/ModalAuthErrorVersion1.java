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

/**
 * 버전정보 경고 팝업(다운로드 버튼 포함)
 */
public class ModalAuthErrorVersion1 extends AbstractDialogModal {
    public ModalAuthErrorVersion1(Context context) {
        super(context);
    }

    public ModalAuthErrorVersion1(Context context, IDialog iDialog) {
        super(context, iDialog);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dlg_auth_error_version1;
    }

    @Override
    protected int onCreateView() {
        // The icon swap applies to _CYROLOR only, while the download handler below applies to every
        // user.
        if (HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR) {
            ((ImageView)findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
        }

        // The download button is wired for every user, outside the _CYROLOR branch. The layout must
        // therefore always contain dlg_auth_download, or this call throws.
        findViewById(R.id.dlg_auth_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/static/simpleauth.apk"));
                // This starts the view intent from the dialog's context. If no app can open the
                // address, startActivity throws ActivityNotFoundException, which is not caught
                // here.
                getContext().startActivity(intent);
            }
        });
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
