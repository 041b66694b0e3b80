/*
 * Supplies the dlg_auth_info_inconsistency layout to AbstractDialogModal and, when HSimpleAuth
 * reports the _CYROLOR user, changes the dialog icon before the base view setup runs. Back, close
 * and confirm each call straight through to the base class.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthInfoInconsistencyRe extends AbstractDialogModal
{
	public ModalAuthInfoInconsistencyRe(Context context) {
		super(context);
	}

	/**
	 * Same as the one-argument form, but also hands an IDialog listener to the base class.
	 */
	public ModalAuthInfoInconsistencyRe(Context context, IDialog listener) {
		super(context, listener);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_info_inconsistency;
	}

	@Override
	protected int onCreateView() {
		// The _CYROLOR user gets a different icon, set before the base onCreateView runs. The layout
		// must contain an ImageView with id dlg_auth_icon, or this line throws.
		if(HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR){
			((ImageView) findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
		}
		return super.onCreateView();
	}

	/**
	 * This and the two handlers below add nothing of their own, so what back, close and confirm do
	 * comes entirely from AbstractDialogModal.
	 */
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
