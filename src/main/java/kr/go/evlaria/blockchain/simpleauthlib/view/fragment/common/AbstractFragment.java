/*
 * Plain fragment counterpart of the dialog base: a subclass supplies a layout id and a binding
 * hook, and onCreateView returns null when the hook fails. mFragmentActivity comes from the
 * constructor or the setter and is null with the no-argument constructor.
 */
package kr.go.evlaria.blockchain.simpleauthlib.view.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class AbstractFragment extends Fragment {
	protected View _View = null;
    protected FragmentActivity mFragmentActivity;

    public AbstractFragment(FragmentActivity mFragmentActivity) {
        this.setFragmentActivity(mFragmentActivity);
    }
	
	public AbstractFragment() {
        this.setFragmentActivity(null);
	}
	protected void Toast(String strText) {}
	protected void Toast(int nTextResID) {}

	protected View createView(LayoutInflater inflater, ViewGroup container, int layoutID) {
    	return inflater.inflate(layoutID, container, false);
    }
    protected abstract int getLayoutID();
    protected abstract boolean onCreateView(Bundle savedInstanceState, View view);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The hook receives the same view stored in _View, inflated without attaching to the
        // container.
        if (!onCreateView(savedInstanceState, _View = createView(inflater, container, getLayoutID())))
        	return null;
        return _View;
    }

	public void onDestroyView() {
		super.onDestroyView();
	}
	public void onDestroy() {
		// _View is cleared here rather than in onDestroyView, so it stays referenced between those
		// two callbacks.
		_View = null;
		super.onDestroy();
	}
    public void setFragmentActivity(FragmentActivity mFragmentActivity) {
        this.mFragmentActivity = mFragmentActivity;
    }
}
