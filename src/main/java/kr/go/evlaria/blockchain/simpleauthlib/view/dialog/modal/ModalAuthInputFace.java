/*
 * Supplies the dlg_auth_input_face layout to AbstractDialogModal. Every override here,
 * onCreateView included, only calls the base method, so all view setup and button handling come
 * from that class.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthInputFace extends AbstractDialogModal
{
	public ModalAuthInputFace(Context context) {
		super(context);
	}

	/**
	 * Also hands an IDialog listener to the base class, unlike the one-argument form.
	 */
	public ModalAuthInputFace(Context context, IDialog listener) {
		super(context, listener);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_input_face;
	}

	@Override
	protected int onCreateView() {
		// No views are looked up here, so this layout needs no particular ids for this class.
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
