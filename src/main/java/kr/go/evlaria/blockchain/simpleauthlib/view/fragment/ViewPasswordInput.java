/*
 * Collects a password, checks it and hands it to an IPasswordInput callback. reqPasswd rejects an
 * empty entry and confirms _CYROLOR users locally. For other users it stores the password as the
 * shared handler's KeySecret and sends a password request, whose reply arrives in onResponse. Only
 * a successful _REQ_CERT_PASSWD reply calls confirm; failures show error dialogs and leave the
 * view open. Confirm, back and previous each notify the callback when one is set, then dismiss.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._REQUEST;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._USER;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthErrorPasswd;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewPasswordInput;

public abstract class ViewPasswordInput extends AbstractViewPasswordInput {
	
	public interface IPasswordInput {
		void onPrevious(final Object target);
		void onBackPressed(final Object target);
		void onClickConfirm(final Object target, final String passwd);
	}
	
	/**
	 * Optional; when it is null, every exit just dismisses.
	 */
	private IPasswordInput _IPasswordInput		= null;
	
	public ViewPasswordInput(final IAuth._USER iUser, final FragmentActivity fragmentActivity, final IPasswordInput iPasswordInput) {
		super(iUser, fragmentActivity);
		_IPasswordInput		= iPasswordInput;
	}

	/**
	 * Reads the field at call time, so the password must still be in it; the callback runs before
	 * dismiss.
	 */
	protected void confirm(){
		if( _IPasswordInput != null ) _IPasswordInput.onClickConfirm(this, mPassword.getText().toString());
		dismiss();
	}

	@Override
	public void onBackPressed(Object target) {
		super.onBackPressed();
		if( _IPasswordInput != null ) _IPasswordInput.onBackPressed(this);
		dismiss();
	}
	
	@Override
	protected void onClickClear() {
		super.onClickClear();
	}
	

	@Override
	protected void onClickConfirm() {
		super.onClickConfirm();
		reqPasswd();
	}
	

	@Override
	protected void onClickPrevious() {
		super.onClickPrevious();
		if( _IPasswordInput != null ) _IPasswordInput.onPrevious(this);
		dismiss();
	}
	
	@Override
	public void onPrevious(final Object target) {
		if( _IPasswordInput != null ) _IPasswordInput.onPrevious(this);
		dismiss();
	}
	
	@Override
	public void onResponse(Object target, _REQUEST req, IAuth.Result result) {
		
		// Replies that arrive after dismissal are ignored.
		if( isDismissed() ) return;
		
		super.onResponse(target, req, result);

		if( result.Success() ) {
			
			if( IAuth._REQUEST._REQ_CERT_PASSWD == req ) {
				confirm();
				
			} else {
				
				// A success for any request other than _REQ_CERT_PASSWD is treated as a wrong
				// password.
				showAuthErrorPasswd();
			}
			
		} else {
			// A code of "-1" shows the server connection error, and "300" to "599" shows the code
			// itself: "503" gives showAuthErrorConnect(503). A missing, empty or other numeric
			// code falls back to RtnCode, and a non-numeric code makes parseInt throw.
			if( result.Code() != null && !result.Code().isEmpty() ) {
				
				int nCode = Integer.parseInt(result.Code());
				
				if( nCode == -1 ) {
					showAuthErrorConnectServer();
					return;
				}
				
				if( nCode >= 300 && nCode < 600 ) {
					showAuthErrorConnect(nCode);
					return;
				}
			}
			
			showAuthErrorConnect(result.RtnCode());
		}
	}

	@Override
	public void onResult(Object target, ISimpleAuth._RESULT result) {
		
	}
	
	protected void reqPasswd() {
		String passwd = mPassword.getText().toString();
		// An empty entry shows the password error and sends no request.
		if( passwd == null || passwd.length() == 0 ) {
			showAuthErrorPasswd();
			
		} else {
			// _CYROLOR confirms locally with no server check. Other users set KeySecret on the
			// shared handler before the request is sent.
			if( USER() == _USER._CYROLOR )	confirm();
			else {
				
				HSimpleAuth.Instance().KeySecret(passwd);
				
				Log.d("ViewPasswordInput", "reqCertPasswd() - KeySecret set");
				Log.d("ViewPasswordInput", "reqCertPasswd() - KeyName ["+HSimpleAuth.Instance().KeyName()+"]");
				super.reqPasswd(HSimpleAuth.Instance().Param());
			}
		}
	}
	
	/**
	 * Clears the entry first, so a retry starts from an empty field; the error dialog gets no
	 * listener.
	 */
	protected void showAuthErrorPasswd()
	{
		onClickClear();
		ModalAuthErrorPasswd dialog = new ModalAuthErrorPasswd(getContext(), null);
		dialog.show();
	}
}
