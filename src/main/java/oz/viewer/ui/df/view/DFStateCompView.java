/*
 * A state-screen component that draws no content of its own, since its create, dispose and update
 * hooks are empty, and supplies a confirm button instead. The button label is picked by the
 * concrete subclass, and clicks go to a StateConfirmClickListener built with this component.
 * callOnConfirm forwards to OnConfirm on the interface given to the constructor.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.StateConfirmClickListener;

public class DFStateCompView extends DFCompView {

	public DFStateCompView(Context context, DFCompInterface dfInterface)
	{
		super(context, dfInterface);
	}

	private DFStateCompInterface getInterface()
	{
		// The cast needs the constructor's interface to be a DFStateCompInterface; any other type
		// fails here at the first call.
		return (DFStateCompInterface)getDFInterface();
	}

	public void callOnConfirm()
	{
		getInterface().OnConfirm();
	}

	@Override
	public void create(int width, int height) {
	}

	public View createConfirmBtn(ViewGroup parent)
	{
		String fontValue;
		// Each known subclass has its own label style key; any other subclass gets the literal
		// label "default".
		if (this instanceof DFStateCompStatement) {
			fontValue = (String) DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_TEXT_STATEMENT);
		} else if (this instanceof DFStateCompWelcome) {
			fontValue = (String) DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_TEXT_WELCOME);
		} else if (this instanceof DFStateCompThankyou) {
			fontValue = (String) DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_TEXT_THANKYOU);
		} else {
			fontValue = "default";
		}

		DFConfirmButton view = new DFConfirmButton(getContext(), fontValue);
		ViewGroup.LayoutParams param = createConfirmBtnLayoutParam(parent);
		view.setLayoutParams(param);
		view.setOnClickListener(new StateConfirmClickListener(this));
		// Shares the component's own touch listener with the button.
		view.setOnTouchListener(this.DFOnTouchListener);
		return view;
	}

	public ViewGroup.LayoutParams createConfirmBtnLayoutParam(ViewGroup parent)
	{
		// The button is 112 by 51 dp; the 20dp top margin is set only for a LinearLayout parent,
		// because plain ViewGroup.LayoutParams carries no margins.
		int width = DFUtils.toDP(getContext(), 112);
		int height = DFUtils.toDP(getContext(), 51);
		int top = DFUtils.toDP(getContext(), 20);
		if(parent instanceof LinearLayout)
		{
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height );
			param.topMargin = top;
			return param;
		}
		return new ViewGroup.LayoutParams(width, height);
	}

	@Override
	public void disposeInternal(boolean recycle) {
	}

	@Override
	public void updateInternal(boolean updateTitle) {
	}

	@Override
	public void updateSizeChanged(int width, int height) {
	}
}
