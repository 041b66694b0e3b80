/*
 * Builds a message from a maximum and a current count, writes it into dlg_auth_message when the
 * view is created, swaps the icon for the _CYROLOR user, and then defers to AbstractDialogModal.
 * Both constructors format the message right after the base constructor returns.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogModal;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;

public class ModalAuthInputRetry extends AbstractDialogModal
{
	/**
	 * Default text that Message replaces in each constructor once the super call has returned.
	 */
	private String mMessage = "입력정보가 등록된 정보와 일치하지\n않습니다. 다시 입력해 주시기\n바랍니다. 1/5";

	/**
	 * The counts go to the format in the order max, current; with max 5 and current 2, 5 is the
	 * first format argument and 2 the second.
	 */
	public ModalAuthInputRetry(Context context, int max, int current) {
		super(context);
		Message(max, current);
	}

	public ModalAuthInputRetry(Context context, int max, int current, IDialog listener) {
		super(context, listener);
		Message(max, current);
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.dlg_auth_input_retry;
	}

	private String Message(int max, int current){
		// The string resource decides where each count appears. If it asks for more than two
		// arguments, or for a conversion an int cannot fill, String.format throws an
		// IllegalFormatException.
		mMessage = String.format(getContext().getString(R.string.dlg_auth_input_retry_2), max, current);
		return mMessage;
	}

	@Override
	protected int onCreateView() {
		((TextView) findViewById(R.id.dlg_auth_message)).setText(mMessage);

		// The message is set first, and then the icon is swapped for _CYROLOR. Both lookups need
		// these ids in the layout.
		if(HSimpleAuth.Instance().USER() == IAuth._USER._CYROLOR){
			((ImageView) findViewById(R.id.dlg_auth_icon)).setImageResource(R.drawable.ic_dlg_exclamation_mark_p);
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
