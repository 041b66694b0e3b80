/*
 * Base dialog fragment for subclasses that supply a layout id and a hook to bind the inflated
 * view; if the hook returns false, onCreateView returns null. The _DISMISSED flag is cleared on
 * attach and view creation, set on dismiss or detach, and read through isDismissed(). The dialog
 * sends back-key releases to the abstract onBackPressed(). registerForActivityResult() must run
 * before launch() or showCaptureActivity(), and results reach onCaptureResult().
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.zing.auth.client.android.CaptureActivity;

import kr.go.evlaria.blockchain.simpleauthlib.R;
import kr.go.evlaria.blockchain.simpleauthlib.utils.BuildCheck;

public abstract class AbstractDialogFragment extends DialogFragment {
	/**
	 * Lets delayed callbacks check isDismissed() before touching the view after the dialog has
	 * closed.
	 */
	protected boolean _DISMISSED = false;
	private View _View = null;
	private FragmentActivity _Activity;
	private ActivityResultLauncher<String> mGetContent;
	/**
	 * Assigned only in registerForActivityResult(), so launch() needs that call first.
	 */
	private ActivityResultLauncher<Intent> mGetResult;

	public AbstractDialogFragment() {
		setFragmentActivity(null);
	}
    public AbstractDialogFragment(FragmentActivity fragmentActivity) {
        setFragmentActivity(fragmentActivity);
    }

	protected FragmentManager FragmentManager() {
		return getParentFragmentManager();
	}
	protected void Toast(String strText) {}
	protected void Toast(int nTextResID) {}
	protected void MessageBox(String message) {
		Toast(message);
	}

	protected View createView(LayoutInflater inflater, ViewGroup container, int layoutID) {
        return inflater.inflate(layoutID, container, false);
    }
    protected abstract int getLayoutID();
    protected abstract boolean onCreateView(Bundle savedInstanceState, View view);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		_DISMISSED = false;
        // _View is assigned before the hook runs; the inflated view is not attached to the
        // container, which only supplies layout parameters.
        if (!onCreateView(savedInstanceState, _View = createView(inflater, container, getLayoutID())))
        	return null;
        // Reached only when the hook succeeds.
        setCancelable(true);
        return _View;
    }
	
    @Override
    public void onAttach(@NonNull Context context) {
    	_DISMISSED = false;
    	super.onAttach(context);
    }
    @Override
    public void dismiss() {
    	_DISMISSED = true;
    	super.dismiss();
    }
    @Override
    public void onDetach() {
    	_DISMISSED = true;
    	super.onDetach();
    }
	public void onDestroyView() {
		super.onDestroyView();
	}
	public void onDestroy() {
		_View = null;
		super.onDestroy();
	}
    public FragmentActivity getFragmentActivity() {
		return _Activity;
    }
    public void setFragmentActivity(FragmentActivity fragmentActivity) {
		_Activity = fragmentActivity;
    }
    public boolean isDismissed() {
		return _DISMISSED;
    }
	@Override public int getTheme() {
		return R.style.DialogTheme;
	}
    protected Drawable getDrawable(int nResID) {
		return getDrawable(getContext(), nResID);
	}
	@SuppressLint("NewApi")
	protected Drawable getDrawable(Context context, int nResID) {
		// Returns null below Lollipop, so callers must handle a null drawable.
		if (BuildCheck.isLollipop())
			return context.getResources().getDrawable(nResID, context.getTheme());
		return null;
	}
	protected boolean postDelayed(Runnable runnable, long delayInMillis) {
		// Handler() binds to the calling thread's Looper, so this must be called on a thread with
		// one, such as the main thread; it returns false if the runnable was not queued.
		return new Handler().postDelayed(runnable, delayInMillis);
	}
    protected void onPostDelayed(int id) {}
	/**
	 * For example, postDelayed(3, 500) calls onPostDelayed(3) about 500 ms later on the same
	 * thread, without checking _DISMISSED.
	 */
	protected void postDelayed(final int _id, long delayInMillis) {
		postDelayed(new Runnable() {
			@Override public void run() {
				onPostDelayed(_id);
			}
		}, delayInMillis);
	}
    @Override @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Route the back key (on release) to onBackPressed()
		dialog.setOnKeyListener(((dialogInterface, keyCode, keyEvent) -> {
			// Returning true only on release consumes the back key there; other keys return false
			// and keep the dialog's default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
				onBackPressed();
				return true;
			}
			return false;
		}));
		return dialog;
    }
	protected abstract void onBackPressed();
	protected void launch(Intent intent) {
		mGetResult.launch(intent);
	}
	protected void showSecuritySetting() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS);
		startActivity(intent);
	}
	protected void showCaptureActivity() {
		Intent intent = new Intent(getContext(), CaptureActivity.class);
		int _QR_SCAN_RESULT = 8888;
		intent.putExtra("QR_SCAN_RESULT", _QR_SCAN_RESULT);
		launch(intent);
	}
	/**
	 * The Activity Result API requires this registration no later than onCreate; a later call
	 * throws IllegalStateException.
	 */
	protected void registerForActivityResult() {
		mGetResult = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new ActivityResultCallback<ActivityResult>() {
				@Override
				public void onActivityResult(ActivityResult result) {
					onCaptureResult(result);
				}
			}
		);
	}
	/**
	 * The default only logs the result; override it to read the result code and data Intent.
	 */
	protected void onCaptureResult(ActivityResult result) {
		Log.d("AbstractDialogFragment", "onCaptureResult()\n  => " + result);
	}
}
