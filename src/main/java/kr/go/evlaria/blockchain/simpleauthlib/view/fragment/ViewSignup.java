/*
 * Opens an authentication-method picker 100 ms after its view is created and passes the picked
 * method to the base onClickSelected. showSignupAuth stacks a ViewSignupAuth fragment for one
 * method, and that fragment's result closes this view through closeView(result), which logs it.
 * Previous in the picker only cancels the picker and back does nothing, while the view's own
 * previous button dismisses it.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._METHOD;
import kr.go.evlaria.blockchain.simpleauthlib.handler.ISimpleAuth;
import kr.go.evlaria.blockchain.simpleauthlib.view.dialog.DialogAuthSelect;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewSignup;

public class ViewSignup extends AbstractViewSignup {

	public ViewSignup(final FragmentActivity fragmentActivity, final ISimpleAuth listener) {
		super(fragmentActivity, listener);
	}

	/**
	 * Logs the result, then closes; the result is not passed on any further here.
	 */
	protected void closeView(IAuth._RESULT result) {
		Log.i("ViewSignup", "closeView() - "+result);
		super.closeView();
	}

	@Override
	protected void onClickGoto(int gotoRawId)
	{
		super.onClickGoto(gotoRawId);
	}
	
	@Override
	protected void onClickPrevious()
	{
		super.onClickPrevious();
		dismiss();
	}
	
	@Override
	protected void onClickSelected(_METHOD method)	
	{
		super.onClickSelected(method);
	}

	@Override
	protected boolean onCreateView(View view) {
		super.onCreateView(view);
		
		final ViewSignup _this = this;
		// Delayed by 100 ms, so the picker opens after the base has built the view.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				_this.showAuthSelect();
			}
		}, 100);
		
		return true;
	}

	protected void showAuthSelect()
	{
		final ViewSignup _this = this;
		DialogAuthSelect dialog = new DialogAuthSelect(getContext(), new DialogAuthSelect.ISelect() {
			@Override
			public void onPrevious(Object target) {
				((DialogAuthSelect)target).cancel();
			}
			
			@Override
			public void onBackPressed(Object target) {
				
			}

			@Override
			public void onSelect(Object target, _METHOD method) {
				((DialogAuthSelect)target).cancel();
				_this.onClickSelected(method);
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the child under the tag "ViewSignupAuth"; only its onResult callback acts.
	 */
	protected void showSignupAuth(_METHOD method) {
		final ViewSignup _this = this;
		ViewSignupAuth fragment = new ViewSignupAuth(getFragmentActivity(), method, new ViewSignupAuth.ISignupAuth() {
			@Override
			public void onPrevious(Object target) {
				
			}
			
			@Override
			public void onResult(Object target, IAuth._RESULT result) {
				_this.closeView(result);
			}
			
			@Override
			public void onBackPressed(Object target) {
				
			}
		});
		fragment.show(FragmentManager(), "ViewSignupAuth");
	}

}
