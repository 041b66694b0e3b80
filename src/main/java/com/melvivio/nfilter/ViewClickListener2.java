/*
 * Click listener that ignores the clicked view and passes every click to its DefaultController
 * through DefaultController.dispatchClick, always with the same fixed long code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ViewClickListener2 implements View.OnClickListener {
	
	public final DefaultController parent;
	
	public ViewClickListener2(final DefaultController aParent) {
		parent = aParent;
	}
	
	@Override
	public void onClick(final View v) {
		DefaultController.dispatchClick(parent, 7265331176354107495L);
	}
}
