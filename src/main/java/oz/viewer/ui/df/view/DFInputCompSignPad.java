/*
 * Builds a signature-pad input component: a rounded frame holding the pad view and a reset button,
 * with a confirm button below, all configured from a DFSignPadInterface. create must run before
 * onClick, updateInternal or updateSizeChanged, since they use the views it builds. Data flows in
 * through setValue and updateInternal, which copies the stored value into the pad, and out through
 * getValue, which reads the pad's data. A reset sets isClearSign, which stops later size changes
 * from re-enabling the pad.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import belvedex.SignPadDataRunnable;
import oz.client.shape.ui.ICSignPadWndSimple;
import oz.viewer.ui.df.DFUtils;

public class DFInputCompSignPad extends DFInputCompView
	implements View.OnClickListener
{
	/**
	 * Built in the constructor, so it already exists before create configures it.
	 */
	public ICSignPadWndSimple mSignPad;
	private FrameLayout mSignPadView;
	private DFRoundRectFrameLayout mSignPadLayout;
	private Button mResetButton;
	/**
	 * Set by the reset button and not cleared anywhere in this class, so one reset keeps a later
	 * size change from re-enabling the pad.
	 */
	private boolean isClearSign = false;
	
	public DFInputCompSignPad(Context context, DFSignPadInterface dfInterface)
	{
		super(context, dfInterface);
		mSignPad = new ICSignPadWndSimple(getContext());
	}
	
	private DFSignPadInterface getInterface()
	{
		return (DFSignPadInterface)getDFInterface();
	}
	
	@Override
	public void create(int width, int height)
	{
		LinearLayout contentsLayout = new LinearLayout(getContext());
		contentsLayout.setOrientation(LinearLayout.VERTICAL);
		
		getInterface().setStopNextSpeech(true);
		
		// Swap the red and blue channels and force full opacity
		int penColor = getInterface().getSignPadTextColor();
		// Example: penColor 0x00112233 gives 0xFF332211, since 0x33 moves to bits 16-23, 0x22
		// stays and 0x11 moves down to bits 0-7.
		int penTextColor = 0xFF000000 | (penColor & 0xFF) << 16 | (penColor & 0xFF00) | (penColor & 0xFF0000) >> 16;
		int showStatusColor = 0xFFFFFFFF;
		
		mSignPad.setProperty(getInterface().getSignPadText(), penTextColor, showStatusColor,
			getInterface().getBackgroundColor(), getInterface().getPenColor(),
			getInterface().getPenThick(), getInterface().getCompWidth(), getInterface().getCompHeight(),
			1.0f, getInterface().isKeepBackgroundColor(), getInterface().isTracingOutline(), 
			getInterface().getGuideLineShapeType(), getInterface().getBackgroundAlpha(), 10f);
		
		mSignPad.setCustomUIJSON(getInterface().getCustomUIJSON());
		
		mSignPad.updateOptions(getInterface().getPenThickType());
		
		// The pad view is sized to the width and height given to create; updateSizeChanged later
		// resizes its first child.
		mSignPadView = mSignPad.getSimpleSignPadView(width, height);
		
	    Drawable drawable = DFUtils.getImageDrawable(getContext(), 26);
		mSignPadLayout = createDFRoundRectFrameLayout(drawable);
		// Tapping the frame reveals a pad that updateSizeChanged may have hidden.
		mSignPadLayout.setOnClickListener(this);

		mSignPadLayout.addView(mSignPadView);
		
		DFClearButton.Builder resetButtonBuilder = new DFClearButton.Builder(mSignPadLayout);
		mResetButton = resetButtonBuilder.setOnClickListener(this)
			.setSizeDP(40).setLayoutGravity(Gravity.TOP | Gravity.RIGHT)
			.setLayoutMarginRightDP(10).setLayoutMarginTopDP(10)
			.create();
		
		mSignPadLayout.addView(mResetButton);
		
		contentsLayout.addView(mSignPadLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		contentsLayout.addView(createConfirmBtn(contentsLayout));
		
		addView(contentsLayout);
	}

	@Override
	public Object getValue()
	{
		return mSignPad.getComponentData();
	}

	@Override
	public void onClick(View view)
	{
		// Compares by identity, so only the two views this class registered are handled.
		if(view == mSignPadLayout)
		{
			mSignPadView.setVisibility(View.VISIBLE);
			mResetButton.setVisibility(View.VISIBLE);
		}
		else if(view == mResetButton)
		{
			// Clears the strokes and disables input; the flag remembers this for
			// updateSizeChanged.
			isClearSign = true;
			mSignPad.clearInputComponentView();
			mSignPad.setEnable(false);
		}
	}
	
	@Override
	public void setValue(Object value)
	{
		super.setValue(value);
	}

	@Override
	public void updateInternal(boolean showInValue)
	{
		// A null stored value leaves the pad's current data untouched.
		if(super.getValue() != null)
		{
			mSignPad.setComponentData(super.getValue().toString());
		}
		// Without a manager the visibility check below is skipped.
		if(getInterface().getManager()==null)
		{
			return;
		}
		// Only connector method 1 forces the pad and reset button visible here.
		if(getInterface().getManager().getConnector().getCurrentMethod() == 1)
		{
			mSignPadView.setVisibility(View.VISIBLE);
			mResetButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void updateSizeChanged(int width, int height)
	{
		boolean changed = false;
		// Assumes the pad view's first child is a FrameLayout.
		FrameLayout signpadvecview = (FrameLayout) mSignPadView.getChildAt(0); 
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)signpadvecview.getLayoutParams();
		// Compared before the new size is written, so changed reflects the old layout.
		if(layoutParams.width != width || layoutParams.height != height)
		{
			changed = true;
		}
		layoutParams.width = width;
		layoutParams.height = height;
		signpadvecview.setLayoutParams(layoutParams);
		String componentData = mSignPad.getComponentData();
		if (componentData != null && !componentData.isEmpty()) {
			// Queued on the view's message queue, so it runs after this method returns, with the
			// data read before the resize.
			post(new SignPadDataRunnable(this, componentData));
		}
		mSignPadView = mSignPad.getSimpleSignPadView(width, height);
		// Changed size with pad data: enable only if a stored value exists and no reset happened,
		// then stay visible. Unchanged size with a stored value: enable and stay visible. Every
		// other case falls through and hides the pad.
		if (changed)
		{
			if (componentData != null && !componentData.isEmpty()) {
				if (super.getValue() != null && !(super.getValue().toString().isEmpty())) {
					if (!isClearSign) {
						mSignPad.setEnable(true);
					}
				}
				return;
			}
		}
		else
		{
			if (super.getValue() != null && !(super.getValue().toString().isEmpty())) {
				mSignPad.setEnable(true);
				return;
			}
		}
		// Hidden until the frame is tapped or updateInternal sees method 1.
		mSignPadView.setVisibility(View.INVISIBLE);
		mResetButton.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Supplies the pad's text, colours, pen, size and background settings read by create.
	 */
	public static interface DFSignPadInterface extends DFInterface
	{
		public int getSignPadTextColor();
		public String getSignPadText();
		
		public int getPenColor();
		public int getPenThick();
		public boolean isTracingOutline();
		public int getGuideLineShapeType();
		
		public String getCustomUIJSON();

		public int getCompWidth();
		public int getCompHeight();
		public int getBackgroundColor();
		public int getBackgroundAlpha();
		public boolean isKeepBackgroundColor();
		public int getPenThickType();
		public void setStopNextSpeech(boolean isStop);
	}
	
	
}
