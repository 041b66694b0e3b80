/*
 * Drives the menu where a user picks an authentication method (PIN, pattern, fingerprint or face)
 * to issue, register or use, and reports outcomes to an ISimpleAuth listener. A button click
 * (onClickButton) resets the pass counter and opens either the register screen or the
 * use-authentication screen, chosen by ClickStatus(). The PIN, pattern and biometric callbacks all
 * end in inputResult, which checks the entry against the dialog's stored value and then sends an
 * issue request, records the choice or moves to the next step. Server replies arrive in
 * onResponse. Each modal built here closes the view on any of its buttons, so the listener hears
 * _CLOSE after any specific result.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.biometrics.IAuthentication;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._METHOD;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._REQUEST;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._ISSUE_STATUS;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthDB_AES256;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HBiometricAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.network.protocol.request.ReqAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInfoInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion2;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthSelectCompletion;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthSelectCompletion2;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewManagerMenu;

public abstract class ViewManagerMenu extends AbstractViewManagerMenu {
	
	/**
	 * Number of times notIssueUseApply has run since the last button click; onClickButton resets
	 * it to 0. The first pass may only open registration, and later passes record the choice.
	 */
	private int			mUseApplyCount	= 0; 
	
	/**
	 * Stores the user and view after the base constructor; no group is set here, unlike the
	 * overload below.
	 */
	public ViewManagerMenu(final IAuth._USER user, final IAuth._VIEW view, final FragmentActivity fragmentActivity, final ISimpleAuth listener) {
		super(fragmentActivity, listener);
		USER(user);
		VIEW(view);
	}

	public ViewManagerMenu(final IAuth._USER user, final IAuth._VIEW view, final IAuth._GROUP group, final FragmentActivity fragmentActivity, final ISimpleAuth listener) {
		super(fragmentActivity, listener);
		USER(user);
		GROUP(group);
		VIEW(view);
	}
	

	/**
	 * When the clicked method is already in use (_USE_APPLY) and the stage is _CHANGE_ENROLLED,
	 * sets the handler's fail count to 4 and pushes an empty entry through inputResult. That
	 * always reaches the mismatch modal, because an empty entry never passes the check there.
	 * Returns false only in that case and true otherwise; the base always runs first.
	 */
	@Override
	public boolean BiometricStage(Object target, IAuthentication._BIOMETRICS_STAGE stage) {
		super.BiometricStage(target, stage);
		
		if( getIssueStatus(ClickMethod()) == IAuth._ISSUE_STATUS._USE_APPLY ) {
			if( stage == IAuthentication._BIOMETRICS_STAGE._CHANGE_ENROLLED ) {
				HSimpleAuth.Instance().FailCount(4);
				inputResult((AbstractDialogAuth)target, "");
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Sends _CLOSE to the listener before the base closes the view. A completion modal that
	 * reports its own result first therefore produces two callbacks, in that order.
	 */
	@Override
	protected void closeView() {
		if( Listener() != null ) Listener().onResult(this, ISimpleAuth._RESULT._CLOSE);
		super.closeView();
	}

	/**
	 * Saves the entry in the handler's Temp slot, where the issue reply and notIssueUseApply read
	 * it later. It then branches on ClickStatus() and uses ClickMethod(), not the method argument.
	 * For _ISSUE_APPLY on the _ISSUE view, an issue request is sent and its result arrives in
	 * onResponse; on other views the choice is recorded locally and the issue completion modal is
	 * shown at once.
	 */
	protected void inputResult(IAuth._VIEW view, IAuth._METHOD method, String passWord) {
		
		HSimpleAuth.Instance().Temp(passWord);
		
		switch(ClickStatus()) {
		case _ISSUE_APPLY:
			if( IAuth._VIEW._ISSUE == view ) {
				reqIssue();
			} else {
				setAuthChoice(ClickMethod(), passWord);
				setIssueVisibility();
				modalAuthIssueCompletion();
			}
			break;
		case _NOT_ISSUE_USE_APPLY:	notIssueUseApply(ClickMethod(), passWord);	break;
		case _USE_APPLY:			useApply(ClickMethod(), passWord);				break;
		}
	}
	
	/**
	 * Reads the method and stored value before cancel() dismisses the dialog. Only a non-empty
	 * stored value equal to the entry passes: stored "1234" with entry "1234" proceeds, while an
	 * entry of "" or "1235" opens the mismatch modal, which ends by closing the view.
	 */
	protected void inputResult(AbstractDialogAuth dialog, String passWord) {
		String oAuthData 	= dialog.AuthValue();
		_METHOD method 	= dialog.Method();
		dialog.cancel();
		
		if( !oAuthData.isEmpty() && oAuthData.equals(passWord) ) {
			inputResult(VIEW(), method, passWord);
		} else {
			modalAuthInfoInconsistency();
		}
	}
	
	/**
	 * Every button of the mismatch modal cancels it and closes the whole view, so a wrong entry
	 * ends the menu rather than offering a retry.
	 */
	protected void modalAuthInfoInconsistency()
	{
		final ViewManagerMenu _this = this;

		ModalAuthInfoInconsistency dialog = new ModalAuthInfoInconsistency(getContext(), new IDialog() {
			@Override
			public void onBackPressed(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickClose(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickConfirm(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}

			@Override
			public void onPrevious(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
		});
		
		dialog.show();
	}

	/**
	 * Shown after an issue. Only confirm reports _CERTIFICATE_ISSUED_COMPLETION before closing;
	 * the other buttons just close.
	 */
	protected void modalAuthIssueCompletion()
	{
		final ViewManagerMenu _this = this;

		ModalAuthIssueCompletion dialog = new ModalAuthIssueCompletion(getContext(), new IDialog() {
			@Override
			public void onBackPressed(Object target) {
				
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickClose(Object target) {
				
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickConfirm(Object target) {
				
				((Dialog)target).cancel();
				
				if( Listener() != null ) Listener().onResult(_this, ISimpleAuth._RESULT._CERTIFICATE_ISSUED_COMPLETION);
				_this.closeView();
			}

			@Override
			public void onPrevious(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
		});
		
		dialog.show();
	}

	/**
	 * Works like modalAuthIssueCompletion, but confirm reports _CERTIFICATE_ISSUED instead.
	 */
	protected void modalAuthIssueCompletion2()
	{
		final ViewManagerMenu _this = this;

		ModalAuthIssueCompletion2 dialog = new ModalAuthIssueCompletion2(getContext(), new IDialog() {
			@Override
			public void onBackPressed(Object target) {
				
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickClose(Object target) {
				
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickConfirm(Object target) {
				
				((Dialog)target).cancel();
				
				if( Listener() != null ) Listener().onResult(_this, ISimpleAuth._RESULT._CERTIFICATE_ISSUED);
				_this.closeView();
			}

			@Override
			public void onPrevious(Object target) {
				
				((Dialog)target).cancel();
				_this.closeView();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Every button closes the view, and no result is reported beyond the _CLOSE sent by closeView.
	 */
	protected void modalAuthSelectCompletion()
	{
		final ViewManagerMenu _this = this;

		ModalAuthSelectCompletion dialog = new ModalAuthSelectCompletion(getContext(), new IDialog() {
			@Override
			public void onBackPressed(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickClose(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickConfirm(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}

			@Override
			public void onPrevious(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Shown by useApply; like modalAuthSelectCompletion, every button closes the view.
	 */
	protected void modalAuthSelectCompletion2()
	{
		final ViewManagerMenu _this = this;

		ModalAuthSelectCompletion2 dialog = new ModalAuthSelectCompletion2(getContext(), new IDialog() {
			@Override
			public void onBackPressed(Object target) {
				(((Dialog)target)).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickClose(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
			
			@Override
			public void onClickConfirm(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}

			@Override
			public void onPrevious(Object target) {
				((Dialog)target).cancel();
				_this.closeView();
			}
		});
		
		dialog.show();
	}
	
	/**
	 * On the first pass after a click, opens registration for the method only when the stored item
	 * has not chosen it and the item's current method is one of the four listed. Otherwise nothing
	 * is shown. From the second pass on, fingerprint and face always match, while PIN and pattern
	 * match only when the item's method is one of the four. A match records the method and shows
	 * the select completion; anything else shows the inconsistency dialog. The counter rises on
	 * every call.
	 */
	protected void notIssueUseApply(IAuth._METHOD method, String passWord) {
		
		AuthDB_AES256.DBItem item = HSimpleAuth.Instance().DBItem();
		
		if( mUseApplyCount == 0 ) {	
			if( !item.isChoice(method) ) {
				
				switch (item.AuthMethod()) {
				case _FINGER:
				case _PATTERN:	
				case _PIN:		
				case _FACE:			
					super.showRegister(method);								
					break;
				}
			}
		} else {
			
			boolean	bAuthValueMatch = false;
			
			switch(method) {
			case _FINGER:
			case _FACE:
				bAuthValueMatch = true;
				break;
			case _PIN:
			case _PATTERN:
				// Example: clicking PIN with the stored item on _FINGER matches directly; with the
				// item on _PIN, ClickMethod() is first recorded along with the Temp entry.
				switch (item.AuthMethod()) {
				case _FINGER:
				case _FACE:
					bAuthValueMatch = true;
					break;
					
				case _PIN:
				case _PATTERN:
					setAuthChoice(ClickMethod(), HSimpleAuth.Instance().Temp()); 
					bAuthValueMatch = true;
					break;
				}
				break;
			}
			
		
			if(bAuthValueMatch == true) {
				setAuthChoice(method);  
				setIssueVisibility();
				showAuthSelectCompletion();
			} else {
				showAuthInfoInconsistency();
			}
		}
		mUseApplyCount++;
	}

	/**
	 * Any biometric error is sent on as an empty entry, so it always ends in the mismatch modal.
	 */
	@Override
	public void onBiometricError(Object target, IAuthentication._ERROR_CODE errCode, CharSequence errString) {
		super.onBiometricError(target, errCode, errString);
		inputResult((AbstractDialogAuth)target, "");
	}

	/**
	 * A failed biometric attempt takes the same empty-entry path as an error.
	 */
	@Override
	public void onBiometricFailed(Object target) {
		super.onBiometricFailed(target);
		inputResult((AbstractDialogAuth)target, "");
	}

	/**
	 * The key returned by the biometric prompt is compared to the dialog's stored value, just like
	 * a typed PIN.
	 */
	@Override
	public void onBiometricSucceeded(Object target, String storedKey) {
		super.onBiometricSucceeded(target, storedKey);
		inputResult((AbstractDialogAuth)target, storedKey);
	}

	/**
	 * The base records the clicked method and status first, since the switch reads ClickStatus()
	 * and ClickMethod() afterwards. The counter reset makes the next notIssueUseApply call a first
	 * pass.
	 */
	@Override
	protected void onClickButton(_METHOD method, _ISSUE_STATUS status) {
		super.onClickButton(method, status);
		mUseApplyCount = 0;
		
		switch(ClickStatus()) {
		case _ISSUE_APPLY:
			super.showRegister(method);
			break;
		case _NOT_ISSUE_USE_APPLY:
		case _USE_APPLY:
			showUseAuthentication(ClickMethod());
			break;
		}
	}
	
	@Override
	protected void onClickPrevious() {
		super.onClickPrevious();
		dismiss();
	}

	/**
	 * The fingerprint and face buttons are shown only when the device reports that biometric as
	 * available.
	 */
	@Override
	protected boolean onCreateView(View view) {
		super.onCreateView(view);
		
		if(HBiometricAuth.Instance().isFingerprintAvailable()){
			mFrameLayoutFinger.setVisibility(View.VISIBLE);
		}else{
			mFrameLayoutFinger.setVisibility(View.GONE);
		}
		
		if(HBiometricAuth.Instance().isFaceAvailable()){
			 mFrameLayoutFace.setVisibility(View.VISIBLE);
		 }else {
			 mFrameLayoutFace.setVisibility(View.GONE);
		 }		
		return true;
	}


	@Override
	public void onKeyComplete(Object target, ArrayList<Integer> args) {
		super.onKeyComplete(target, args);
		// A null dialog or key list (the input was left) only closes the view, as the base does.
		if( target == null || args == null ) return;
		inputResult((AbstractDialogAuth)target, StringUtils.getIntegerString(args));
	}

	/**
	 * Uses the same null guard as onKeyComplete and returns true on every path.
	 */
	@Override
	public boolean onPatternComplete(Object target, ArrayList<Integer> args) {
		super.onPatternComplete(target, args);
		if( target == null || args == null ) return true;
		inputResult((AbstractDialogAuth)target, StringUtils.getIntegerString(args));
		return true;
	}

	@Override
	public void onResponse(Object target, _REQUEST req, IAuth.Result result) {
		
		// Replies that arrive after dismissal are dropped before the base sees them.
		if( isDismissed() ) return;
		
		super.onResponse(target, req, result);
		Log.i("ViewManagerMenu", "onResponse() - "+req.Param().toLog("BlockchainParam"));
		
		if(result.Success()) {
			
			
			switch (req) {
			case _REQ_CERT_MOBILE_LOGIN:  showLoginCompletion(); break;
			case _REQ_WE_CERT_QR_LOGIN:
			case _REQ_SA_CERT_QR_LOGIN:   
				showQRLoginCompletion(); 
				break;				
			
			case _REQ_CERT_REVOKE:
					// A successful revoke clears the handler's stored authentication before the
					// delete completion is shown.
					HSimpleAuth.Instance().EmptyAuthentication();
					showAuthDeleteCompletion();
					break;
				
			// Saves the QR code and records the clicked method with the entry that inputResult
			// kept in Temp. A GBCode of "D" then clears the stored authentication and shows the
			// delete completion instead of the issue completion.
			case _REQ_CERT_ISSUE: 
				HSimpleAuth.Instance().QRCodeSave();
				
				setAuthChoice(ClickMethod(), HSimpleAuth.Instance().Temp());
				setIssueVisibility();
				
				if( HSimpleAuth.Instance().Param().GBCode().equals("D") ) {
					HSimpleAuth.Instance().EmptyAuthentication();
					showAuthDeleteCompletion();
					
				} else {
					
					modalAuthIssueCompletion();
				}
				
				break;
				
			// Any other successful request just shows the result's log text in a message box.
			default: MessageBox(result.toLog()); break;
			}
			
		} else {
			
			// On failure, the target must be a ReqAuth. An HTTP 200 or a missing code is reported
			// through RtnCode. A code of -1 is a server connection error, and 300 to 599 is shown
			// with the code itself: "404" gives showAuthErrorConnect(404). Any other code, such as
			// "1001" on _REQ_CERT_ISSUE, opens the mismatch modal for the listed requests and does
			// nothing for the rest. A non-numeric code makes parseInt throw NumberFormatException.
			ReqAuth reqAuth = (ReqAuth)target;

			
			if( reqAuth.ResponseCode() == 200 || result.Code() == null || result.Code().length() <= 0 ){
				showAuthErrorConnect(result.RtnCode());
				return;
			}
			
			int code = Integer.parseInt(result.Code());
			
			if( code == -1 ) {
				showAuthErrorConnectServer();
				
			} else if( code >= 300 && code < 600 ) {
				showAuthErrorConnect(code);
				
			} else {
				
				switch (req) {
				case _REQ_WE_CERT_QR_LOGIN:
				case _REQ_SA_CERT_QR_LOGIN:	
				
				case _REQ_CERT_MOBILE_LOGIN:
				case _REQ_CERT_REVOKE:
				case _REQ_CERT_ISSUE: modalAuthInfoInconsistency(); 	break;	
				
				}
			}	
		}
	}
	
	@Override
	protected void showUseAuthentication(IAuth._METHOD method) {
		
		// The method is chosen only after its PIN, pattern or biometric is checked (inputResult).
		super.showUseAuthentication(method);
	}
	
	/**
	 * Records the method without the entry, which inputResult has already checked, then shows the
	 * second select completion.
	 */
	protected void useApply(IAuth._METHOD method, String passWord) {

		setAuthChoice(method); 
		setIssueVisibility();
		modalAuthSelectCompletion2();
	}
}
