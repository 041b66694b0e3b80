package com.melvivio.nfilter;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
	
	public final SecureKeypadView2 parent;
	
	public ButtonClickListener(final SecureKeypadView2 host) {
		this.parent = host;
	}
	
	@Override
	public void onClick(final View v) {
		SecureKeypadView2.emitKeys(parent, 7265331176354107495L);
	}
	
}
