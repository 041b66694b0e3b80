/*
 * Builds a key view as a RelativeLayout holding a Button and an ImageView, both filling the
 * parent. Each of the three constructors stores the context and then builds the same two children.
 */
package com.melvivio.nfilter.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class NFilterKeyButton extends RelativeLayout {

	public Context context = null;

	public NFilterKeyButton(Context context) {
		super(context);
		this.context = context;
		buildViews();
	}

	public NFilterKeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		buildViews();
	}

	public NFilterKeyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		buildViews();
	}

	/**
	 * Runs only after the context field is set, because both children are created with it. The
	 * image view is added last, so it draws on top of the button.
	 */
	private void buildViews() {
		LayoutParams params = new LayoutParams(
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
				android.widget.RelativeLayout.LayoutParams.FILL_PARENT);

		Button button = new Button(context);
		button.setLayoutParams(params);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(params);

		addView(button);
		addView(imageView);
	}
}
