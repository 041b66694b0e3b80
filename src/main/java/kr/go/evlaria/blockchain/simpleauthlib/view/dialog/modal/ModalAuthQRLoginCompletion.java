package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * QR login completion dialog. For _CYROLOR, the icon, the confirm background and the message text
 * all depend on the access point.
 */
public class ModalAuthQRLoginCompletion extends AbstractDialogModal
{
	public ModalAuthQRLoginCompletion(Context context) {
		super(context);
	}

	public ModalAuthQRLoginCompletion(Context context, IDialog listener) {
		super(context, listener);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_qr_login_completion;
	}

	@Override
	protected int onCreateView() {
		// The layout must contain dlg_auth_icon, dlg_auth_confirm_bg and a TextView
		// dlg_auth_message, or a lookup throws.
		if(HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR){
			((ImageView) findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
			findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);

			// The message changes only inside the _CYROLOR branch; other users keep the layout's
			// text. getIsMobile is read on each test. Any value other than _MOBILE or _PC gets the
			// change-complete string.
			if(HSimpleAuth.Instance().getIsMobile() == IAuth._ACCESS_POINT._MOBILE) {
				((TextView)findViewById(R.id.dlg_auth_message)).setText(R.string.dlg_auth_qr_login_complete_4);
			} else if(HSimpleAuth.Instance().getIsMobile() == IAuth._ACCESS_POINT._PC) {
				((TextView)findViewById(R.id.dlg_auth_message)).setText(R.string.dlg_auth_qr_login_complete_3);
			} else {
				((TextView)findViewById(R.id.dlg_auth_message)).setText(R.string.dlg_auth_change_complete);
			}
		}

		return super.onCreateView();
	}

	@Override
	protected void backPressed() {
		super.backPressed();
	}

	@Override
	protected void clickClose() {
		super.clickClose();
	}

	@Override
	protected void clickConfirm() {
		super.clickConfirm();
	}
}
