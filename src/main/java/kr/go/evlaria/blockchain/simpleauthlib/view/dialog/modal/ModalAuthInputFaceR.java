/*
 * Supplies the dlg_auth_input_face_r layout to AbstractDialogModal. View creation and the back,
 * close and confirm handlers all call the base method unchanged, so behaviour differs from the
 * base only by this layout.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthInputFaceR extends AbstractDialogModal
{
	public ModalAuthInputFaceR(Context context) {
		super(context);
	}

	/**
	 * The only constructor that passes an IDialog listener on to the base class.
	 */
	public ModalAuthInputFaceR(Context context, IDialog listener) {
		super(context, listener);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_input_face_r;
	}

	@Override
	protected int onCreateView() {
		// Nothing is changed for any user value, so this layout needs no particular ids.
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
