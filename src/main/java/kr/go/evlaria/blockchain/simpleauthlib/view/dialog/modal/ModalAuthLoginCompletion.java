/*
 * Supplies the dlg_auth_login_completion layout to AbstractDialogModal and, for one user value,
 * swaps an icon and a background before the base view setup runs. The state read comes from the
 * HSimpleAuth singleton at view creation.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

/**
 * Login completion dialog. For _CYROLOR, both the icon and the confirm button background change; all
 * other handling is passed to the base class.
 */
public class ModalAuthLoginCompletion extends AbstractDialogModal
{
	public ModalAuthLoginCompletion(Context context) {
		super(context);
	}

	public ModalAuthLoginCompletion(Context context, IDialog listener) {
		super(context, listener);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_login_completion;
	}

	@Override
	protected int onCreateView() {
		// The check runs before super.onCreateView, so the changed icon and background are in
		// place before the base class continues its setup.
		if(HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR){
			((ImageView) findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_pass_p);
			// For _CYROLOR, dlg_auth_icon must be an ImageView and dlg_auth_confirm_bg must exist
			// in the layout; otherwise a cast or null lookup throws.
			findViewById(R.id.dlg_auth_confirm_bg).setBackgroundResource(R.drawable.bg_dialog_ok_p);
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
