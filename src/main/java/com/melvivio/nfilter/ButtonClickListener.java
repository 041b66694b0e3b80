/*
 * Click listener that ignores the clicked view and forwards every click to its ActivityHost
 * through ActivityHost.dispatchKeysOf, always with the same fixed long code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
	
	public final ActivityHost parent;
	
	public ButtonClickListener(final ActivityHost host) {
		this.parent = host;
	}
	
	@Override
	public void onClick(final View v) {
		ActivityHost.dispatchKeysOf(parent, 7265331176354107495L);
	}
	
}
