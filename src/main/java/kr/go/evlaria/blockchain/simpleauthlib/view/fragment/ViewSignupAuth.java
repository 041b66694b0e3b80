/*
 * Handles signup for one chosen method: 200 ms after its view is created it calls showSignup, and
 * when it closes it reports Result() to an ISignupAuth listener, which ViewSignup uses to close
 * itself.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth;
import kr.go.evlaria.blockchain.simpleauthlib.common.IAuth._REQUEST;
import kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common.AbstractViewSignupAuth;

public class ViewSignupAuth extends AbstractViewSignupAuth {
	
	public interface ISignupAuth {
		void onPrevious(final Object target);
		void onResult(final Object target, final IAuth._RESULT result);
		void onBackPressed(final Object target);
	}

	
	private ISignupAuth						mISignupAuth;

	public ViewSignupAuth(final FragmentActivity fragmentActivity, final IAuth._METHOD method, final ISignupAuth iSignupAuth) {
		super(fragmentActivity, method);
		mISignupAuth					= iSignupAuth;
	}

	/**
	 * The base closes first, then the listener receives Result() as it stands after closing; a
	 * null listener is skipped.
	 */
	@Override
	protected void closeView() {
		super.closeView();
		if( mISignupAuth != null ) mISignupAuth.onResult(this, Result());
	}

	@Override
	protected boolean onCreateView(View view) {
		final ViewSignupAuth _this = this;
		
		// Scheduled before the base onCreateView runs, and the base's return value is passed
		// through unchanged.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				_this.showSignup();
			}
		}, 200);
		return super.onCreateView(view);
	}

	@Override
	public void onResponse(Object target, _REQUEST req, IAuth.Result result) {
		super.onResponse(target, req, result);
	}

}
