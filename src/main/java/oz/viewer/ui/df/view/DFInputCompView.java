/*
 * Base view for input components: it tracks whether the value was changed intentionally, passes
 * value and confirm events to the component interface, and builds shared widgets such as the
 * confirm button and rounded frames. Confirming raises the connector's message-handler wait flag,
 * reports the current value, clears the changed mark, then calls OnConfirm. Moving next holds the
 * flag only during the move, or dismisses the dialog when no next component is allowed. Both
 * return early when the interface has no manager.
 */
package oz.viewer.ui.df.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import oz.viewer.ui.df.DFStyleManager;
import oz.viewer.ui.df.DFUtils;

import belvedex.ConfirmClickListener;

abstract public class DFInputCompView extends DFCompView {
	
	/**
	 * Set to true in this class only by setValue(val, true) when the value differs; cleared by
	 * callOnValueChanged and clearValueChanged.
	 */
	private boolean m_valueChanged = false;
	public int m_childCount = 0;

	//clear buttons
	public final static  int DP_CLEAR_BTN_L = 40;
	public final static  int DP_CLEAR_BTN_M = 31;		
	public final static  int DP_CLEAR_BTN_S = 22;		
	public final static  int DP_CLEAR_BTN_XL = 50;
	public final static  int DP_CLEAR_BTN_MARGIN = 10;	
	
	public DFInputCompView(Context context, DFInputCompInterface inf) 
	{
		super(context, inf);		
	    setLayoutParams(new ViewGroup.LayoutParams(
	    		ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private DFInputCompInterface getInterface() { 
		return (DFInputCompInterface)getDFInterface();
	}

	@Override
	public void disposeInternal(boolean recycle) {}
	
	/**
	 * Compares references, so two equal but distinct objects, such as two separate String
	 * instances with the same text, count as different.
	 */
	public boolean equalValue(Object other_val) {
		return (getValue() == other_val); 
	}
	
	// marks the value as changed only when the change was intentional
	public void setValue(Object val, boolean intentional) {
		if(!equalValue(val)) {
			setValue(val);
			// The |= keeps the mark once set, so an intentional change followed by an
			// unintentional one still leaves it true.
			m_valueChanged |= intentional;
		}
	}
	
	public void callOnConfirm() {
		callOnConfirm(false);
	}
	
	public void callOnConfirm(boolean intentional) {
		if(getInterface().getManager() == null) return;
		getInterface().getManager().getConnector().setMessageHandlerWaitFlag(true);
		// The value is reported and the changed mark cleared before OnConfirm runs.
		callOnValueChanged(intentional);
		getInterface().OnConfirm();
	}
	
	public void callOnNext() {
		if(getInterface().getManager() == null) return;
		
		// When no next component is available, the dialog is dismissed instead and the wait flag
		// is left untouched.
		if(getInterface().getManager().getCompCtrl().canNextComp(0)) {			
			getInterface().getManager().getConnector().setMessageHandlerWaitFlag(true);
			getInterface().getManager().getCompCtrl().OnMoveNextBtnClick(2);
			getInterface().getManager().getConnector().setMessageHandlerWaitFlag(false);
		} else {
			getInterface().getManager().callDismissDialog();
		}
	}	
	
	public void callOnValueChanged() {
		callOnValueChanged(false);
	}
	
	public void callOnValueChanged(boolean intentional) {
		getInterface().OnValueChanged(getValue());
		clearValueChanged();
	}
	
	public void clearValueChanged() {
		m_valueChanged = false;		
	}
	
	public boolean isValueChanged() {
		return m_valueChanged;
	}
	
	public View createConfirmBtn(ViewGroup parent) {
		return createConfirmBtn(parent, false);
	}
	
	public View createConfirmBtn(ViewGroup parent, boolean intentional){
		// The button text comes from the style manager: the done text when the interface is not a
		// DF list, otherwise the input-component text.
		String style = getInterface().isNotDFList() ? 
				(String)DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_TEXT_DONE) :
				(String)DFStyleManager.getInstance().getStyle(DFStyleManager.PROGRESSBUTTON_TEXT_INPUTCOMP);
		DFConfirmButton btn = new DFConfirmButton(getContext(), style);
		btn.setLayoutParams(createConfirmBtnLayoutParam(parent));
		btn.setOnClickListener(new ConfirmClickListener(this, intentional));
		btn.setOnTouchListener(DFOnTouchListener);
		return btn;
	}
	
	public ViewGroup.LayoutParams createConfirmBtnLayoutParam(ViewGroup parent) {
		ViewGroup.LayoutParams lp;
		// The 112 by 51 size and the 20 top margin all go through DFUtils.toDP; only LinearLayout
		// params can hold the margin, so other parents get the size alone.
		int w = DFUtils.toDP(getContext(), 112.0F);
		int h = DFUtils.toDP(getContext(), 51.0F);
		int margin_top = DFUtils.toDP(getContext(), 20.0F);
		
		if(parent instanceof LinearLayout) {
			lp = new LinearLayout.LayoutParams(w, h);
			((LinearLayout.LayoutParams)lp).topMargin = margin_top;
		} else  {
			lp = new ViewGroup.LayoutParams(w, h);
		}
		return lp;
	}
	
	public DFRoundRectFrameLayout createDFRoundRectFrameLayout(int color) 
	{
		DFRoundRectFrameLayout layout = new DFRoundRectFrameLayout(getContext(), color);
		layout.setOnTouchListener(DFOnTouchListener);
		
		return layout;
	}
	
	public DFRoundRectFrameLayout createDFRoundRectFrameLayout(Drawable back) 
	{
		// The style entries must be Integers: any other type makes the casts throw, and a null
		// border thickness fails when it is unboxed.
		int background =DFUtils.getARGB((Integer)DFStyleManager.getInstance().getStyle(DFStyleManager.IC_READY_BACKGROUND_COLOR));
		int border = DFUtils.getRGB((Integer)DFStyleManager.getInstance().getStyle(DFStyleManager.IC_READY_BORDER_COLOR));
		int bsize = ((Integer)DFStyleManager.getInstance().getStyle(DFStyleManager.IC_READY_BORDER_THICK));
		DFRoundRectFrameLayout layout = new DFRoundRectFrameLayout(getContext(), back, background, border, bsize);
		layout.setOnTouchListener(DFOnTouchListener);
		return layout;
	}
	
	public static ViewGroup createBaseInputCompRootLayout(Context context) 
	{
		// A vertical root that fills its parent, for stacking a component's rows.
		LinearLayout myRoot = new LinearLayout(context);
		myRoot.setOrientation(LinearLayout.VERTICAL);
		myRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		return myRoot;
	}

	/**
	 * Interface of an input component: it also reports the value the view sets.
	 */
	public interface DFInputCompInterface extends DFCompInterface {
		/**
		 * Receives the view's current value on every callOnValueChanged, whether or not it
		 * actually changed.
		 */
		void OnValueChanged(Object value);

		String getPlaceholder();

		String getTocString();

		Object getValue();
	}
}
