/*
 * Runs the sign-up step for one chosen authentication method and then issues a certificate.
 * showSignup opens the dialog for _AUTH_METHOD, and that dialog reports back to this view through
 * IDialog. A PIN or pattern entry must match the value the dialog already holds, while a biometric
 * success is used directly. The confirmed secret is stored with HSimpleAuth Temp() before reqIssue
 * runs. onResponse then records the result, saves the method choice and shows the completion
 * modal.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.data.AuthParam;
import kr.go.evlaria.blockchain.simpleauthlib.handler.HSimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.utils.StringUtils;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogSignupFace;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogSignupFinger;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogSignupPIN;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogSignupPattern;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.AbstractDialogAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.common.IDialog;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthInfoInconsistency;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.modal.ModalAuthIssueCompletion;

public abstract class AbstractViewSignupAuth extends AbstractView implements IDialog
{
	/**
	 * Set at construction. showSignup picks its dialog from this value, and a successful issue
	 * saves the choice under it.
	 */
	protected IAuth._METHOD _AUTH_METHOD;
	/**
	 * Starts as _NONE. It becomes _SUCCESS only when a certificate-issue request succeeds and
	 * _FAILED on any failed response. Read back through Result().
	 */
	protected IAuth._RESULT _AUTH_RESULT;
	
	public AbstractViewSignupAuth(FragmentActivity activity, IAuth._METHOD method)
	{
		super(activity);
		
		_AUTH_METHOD  			= method;
		_AUTH_RESULT  			= IAuth._RESULT._NONE;
		
		USER(IAuth._USER._CYROLOR);
		VIEW(IAuth._VIEW._SIGNUP);
		
	}
	
	/**
	 * Builds the request from a copy of the shared HSimpleAuth parameters plus its QR code temp
	 * value, tagged with this view's user domain. Callers store the confirmed secret with Temp()
	 * first so that onResponse can save it.
	 */
	private void reqIssue()
	{
		AuthParam param	= new AuthParam(HSimpleAuth.Instance().Param());
		param.set(HSimpleAuth.Instance().QRCodeTemp());
		
		param.GBDomain(USER());
		
		super.reqIssue(param);
	}

	private void showFace()
	{ 
		// The biometric dialogs also receive the activity and this view; both pass this view as
		// their listener.
		DialogSignupFace dlg = new DialogSignupFace(getFragmentActivity(), this, IAuth._VIEW._CHOOSE, this);
		dlg.IDialog(this);
		dlg.show();
	}
	
	private void showFinger()
	{
		DialogSignupFinger dlg = new DialogSignupFinger(getFragmentActivity(), this, IAuth._VIEW._CHOOSE, this);
		dlg.IDialog(this);
		dlg.show();
	}
	
	private void showPIN()
	{
		DialogSignupPIN dlg = new DialogSignupPIN(getContext(), IAuth._VIEW._CHOOSE, this);
		dlg.IDialog(this);
		dlg.show();
	}
	
	private void showPattern()
	{
		DialogSignupPattern dlg = new DialogSignupPattern(getContext(), IAuth._VIEW._CHOOSE, this);
		dlg.IDialog(this);
		dlg.show();
	}
	
	public IAuth._RESULT Result()
	{
		return _AUTH_RESULT;
	}

	@Override
	protected int getLayoutID()
	{
		return R.layout.view_signup_auth;
	}
	
	/**
	 * An empty stored value counts as a mismatch. For example, val "135790" with cur "135790"
	 * issues a certificate, while cur "" or "135791" shows the inconsistency modal instead.
	 */
	protected void inputDialogRes(String val, String cur)
	{
		// 입력받은 인증 방식 정보 비교
		if (cur.isEmpty() == false && cur.equals(val))
		{
			HSimpleAuth.Instance().Temp(val);
			reqIssue();
		}
		else
		{
			showAuthInfoInconsistency();
		}
	}

	@Override
	public void onBackPressed(Object obj)
	{

	}

	@Override
	public void onBiometricFailed(Object obj)
	{
		super.onBiometricFailed(obj);
		
	}

	@Override
	public void onBiometricSucceeded(Object obj, String pwd)
	{
		// The biometric result string takes the place of a typed value and goes straight to
		// issuing, with no comparison.
		super.onBiometricSucceeded(obj, pwd);
		
		Toast(" : " + _AUTH_METHOD + " - Biometric : _SUCCESS");
		HSimpleAuth.Instance().Temp(pwd);
		reqIssue();
	}

	/**
	 * Close, confirm and previous each cancel the reporting dialog and then close the whole view.
	 */
	@Override
	public void onClickClose(Object obj)
	{
		((Dialog)obj).cancel();
		closeView();
	}

	@Override
	public void onClickConfirm(Object obj)
	{
		((Dialog)obj).cancel();
		closeView();
	}
	
	@Override
	protected boolean onCreateView(Bundle savedInstanceState, View view)
	{
		return super.onCreateView(savedInstanceState, view);
	}

	/**
	 * Joins the keypad digits into one string and compares it with the value the dialog already
	 * holds; obj must be an AbstractDialogAuth.
	 */
	@Override
	public void onKeyComplete(Object obj, ArrayList<Integer> key)
	{
		String val = StringUtils.getIntegerString(key);
		AbstractDialogAuth dia = (AbstractDialogAuth)obj;
		String cur = dia.AuthValue();
		
		Log.i("AbstractViewSignupAuth", "onKeypadPressed() : [" + dia.Method() + "]");
		
		// Cancelled before comparing, so the dialog closes whether or not the values match.
		dia.cancel();
		
		inputDialogRes(val, cur);
	}

	@Override
	public boolean onPatternComplete(Object obj, ArrayList<Integer> pattern)
	{
		String val = StringUtils.getIntegerString(pattern);
		AbstractDialogAuth dia = (AbstractDialogAuth)obj;
		String cur = dia.AuthValue();
		
		Log.i("AbstractViewSignupAuth", "onComplete() : [" + dia.Method() + "]");
		
		dia.cancel();
		
		inputDialogRes(val, cur);
		
		return true;
	}
	
	@Override
	public void onPrevious(Object obj)
	{
		((Dialog)obj).cancel();
		closeView();
	}

	@Override
	public void onResponse(Object obj,
						   IAuth._REQUEST req,
						   IAuth.Result res)
	{
		// Only a successful certificate issue returns early. Any other successful request, and
		// every failure, ends by showing the response log in a message box.
		super.onResponse(obj, req, res);
		
		if(res.Success() == true)
		{ 
			switch(req)
			{
			case	_REQ_CERT_ISSUE	:
				_AUTH_RESULT = IAuth._RESULT._SUCCESS;
				// Saves the method together with the secret stored by Temp() before the completion
				// modal opens; that modal reports to onClickConfirm, which closes the view.
				setAuthChoice(_AUTH_METHOD, HSimpleAuth.Instance().Temp());
				showIssueCompletion();
				return;
			default	:
				break;
			}
		}
		else
		{
			_AUTH_RESULT = IAuth._RESULT._FAILED;
			
		}

		MessageBox(res.toLog());
	}
	
	@Override
	protected void showAuthInfoInconsistency()
	{
		new ModalAuthInfoInconsistency(getContext()).show();
	}
	
	@Override
	protected void showAuthInfoInconsistency(IDialog iDialog)
	{
		new ModalAuthInfoInconsistency(getContext(), iDialog).show();
	}
	

	@Override
	protected void showIssueCompletion()
	{
		new ModalAuthIssueCompletion(getContext(), this).show();

	}


	/**
	 * Any method other than these four opens no dialog.
	 */
	protected void showSignup()
	{
		switch (_AUTH_METHOD)
		{
		case _FINGER			:
			showFinger();
			break;
		case _FACE			:
			showFace();
			break;
		case _PIN			:
			showPIN();
			break;
		case _PATTERN			:
			showPattern();
			break;
		default 				:
			break;
		}
	}
}
