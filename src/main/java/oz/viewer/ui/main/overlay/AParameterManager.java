/*
 * Parameter bar in the overlay's top-other toolbar area: a close button, a horizontally scrolling
 * content row and a find button, above a separator. addCommboBoxData and addTextBoxData append
 * items to mDatas; each request an update and post a ToolbarShowRunnable. updateView attaches item
 * views that have no parent yet, and enables or disables them together with the find button. clear
 * detaches the items and then hides the bar; hide closes keyboards and notifies the native
 * controller.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.listener.EditTextParameterItem;
import app.listener.IgnoreTouchListener;
import app.listener.ParameterClickListener;
import app.listener.ParameterItem;
import app.listener.SpinnerParameterItem;
import app.listener.ToolbarShowRunnable;

import java.util.ArrayList;

import oz.viewer.ui.dlg.OZUtilView;

public class AParameterManager extends UserCloseAbleOZOverlayView {
	/**
	 * These values become the view ids of the two buttons, so updateView can find the find button
	 * by id and setEnableChildView can skip both buttons.
	 */
	private static final int BTN_ID_CLOSE = 1;
	private static final int BTN_ID_FIND = 2;
	private static final String BTN_IMAGE_CLOSE = "resource/toolbar_close@2x.png";
	private static final String BTN_IMAGE_FIND = "resource/toolbar_find@2x.png";
	
	public LinearLayout mView;
	private LinearLayout mContentArea;
	private boolean mIsEnableFindButton = true;
	public ArrayList mDatas;
	private ParameterClickListener mOnClickListener;
	
	public AParameterManager(OverlayLayout l) {
		super(l, 4);
		// GONE, rather than INVISIBLE, lets the hidden bar take no space.
		setHideVisibility( View.GONE );
		
		mDatas = new ArrayList();
		
		mOnClickListener = new ParameterClickListener(this);
		initView();
		
		// Applies the initial find-button state to the freshly built views.
		updateView();
	}

	/**
	 * Each button is wrapped in a vertically centered row. The button gets 0x0 params first
	 * because setImageButtonSize only resizes when params exist; size 0.80 yields 80% of the
	 * image's intrinsic size.
	 */
	private void addButton(ViewGroup vg, int id, String imageName, float size, boolean leftMargin, boolean rightMargin) {
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setGravity(Gravity.CENTER_VERTICAL);
		
		ImageButton b = AOverlayUtil.createImageButton(getContext(), id, imageName, 0xFF, mOnClickListener);
		b.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
		AOverlayUtil.setImageButtonSize(b, size);
		l.addView(b);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		if (leftMargin)
			layoutParams.leftMargin = AOverlayUtil.getDP10();
		if (rightMargin)
			layoutParams.rightMargin = AOverlayUtil.getDP10();
		
		vg.addView(l, layoutParams);
	}

	private void addCloseButton(ViewGroup vg) {
		addButton(vg, BTN_ID_CLOSE, BTN_IMAGE_CLOSE, 0.80f, false, true);
	}
	
	private void addContentLayout(ViewGroup vg) {
		HorizontalScrollView s = new HorizontalScrollView(getContext());
		mContentArea = new LinearLayout(getContext());
		mContentArea.setFocusable(true);
		mContentArea.setFocusableInTouchMode(true);
		mContentArea.setPadding(AOverlayUtil.getDP10(), 0, AOverlayUtil.getDP10(), 0);
		s.addView(mContentArea, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Zero width with weight 1 makes the scroll view take all the width left between the two
		// buttons.
		vg.addView(s, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}
	
	private void addFindButton(ViewGroup vg) {
		addButton(vg, BTN_ID_FIND, BTN_IMAGE_FIND, 0.80f, true, false);
	}
	
	public final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		for(int i=0;i<mDatas.size();i++)
		{
			// only text box items own a soft keyboard
			if(((ParameterItem)mDatas.get(i)).type == 1)
				imm.hideSoftInputFromWindow(((ParameterItem)mDatas.get(i)).getInputView().getWindowToken(),0);    
		}
	}
	
	private void initShow()
	{
		// The runnable goes onto mView's message queue and runs later on the UI thread; every
		// added item posts one.
		this.mView.post(new ToolbarShowRunnable(this));
	}
	
	private void initView() {
		mView = new LinearLayout(getContext());
		mView.setBackgroundColor(Color.argb(255, 217, 217, 217));

		mView.setOrientation(LinearLayout.VERTICAL);
		
		mView.setOnTouchListener(new IgnoreTouchListener());
		
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setPadding(AOverlayUtil.DpToPx(15), 0, AOverlayUtil.DpToPx(15), 0);
		addCloseButton(content);
		addContentLayout(content);
		addFindButton(content);
		
		mView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		OZUtilView.addComponentSeperaterView(getContext(), mView);
		mView.setVisibility(View.GONE);
	}
	
	/**
	 * Recurses through every nested group. Children carrying the close or find id are skipped so
	 * those buttons keep their own state.
	 */
	private void setEnableChildView(ViewGroup viewGroup, boolean enable) {
        int count = viewGroup.getChildCount();
        for(int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getId() != BTN_ID_CLOSE && child.getId() != BTN_ID_FIND) {
	            child.setClickable(enable);
	            child.setEnabled(enable);
	            child.setFocusable(enable);
            }
            
            if (child instanceof ViewGroup)
            	setEnableChildView((ViewGroup)child, enable);
        }
	}
	
	/**
	 * No check for an existing id: adding the same id twice creates two items.
	 */
	public void addCommboBoxData(String id , String item , String selectItem , String adapterDataKey , int backFlag , String title)
	{
		mDatas.add(new SpinnerParameterItem(this,id, item, selectItem, adapterDataKey, backFlag, title));
		requestNeedUpdateView();
		
		this.initShow();
	}
	
	public void addTextBoxData(String id , String item , String text , int backFlag)
	{
		mDatas.add(new EditTextParameterItem(this,id,item,text,backFlag));
		requestNeedUpdateView();
		this.initShow();
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		ViewGroup layout = (FrameLayout)parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER);
		layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	public void clear()
	{
		// The keyboard is closed while the item views are still attached to the window.
		this.hideKeyboard();
		
		// Assumes createView returns the same view updateView attached, so each attached item view
		// is removed from its parent before the list is emptied.
		for(int i=0;i<mDatas.size();i++)
		{
			if(((ParameterItem)this.mDatas.get(i)).createView().getParent() != null)
			{
				View view = ((ParameterItem)this.mDatas.get(i)).createView();
				
				if(view.getParent() != null)
				{
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}
		
		this.mDatas.clear();
		
		// hide also notifies the native controller.
		hide();
	}
	
	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void hide() {
		super.hide();
		this.hideKeyboard();
		getNativeController().parameterToolbarClose();
	}

	public boolean isFindButtonEnable() {
		return mIsEnableFindButton;
	}
	
	public void setFindButtonEnable(boolean enable) {
		if (mIsEnableFindButton != enable) {
			mIsEnableFindButton = enable;
			requestNeedUpdateView();
		}
	}
	
	@Override
	public void updateView() {
		// The find button is dimmed to half alpha (128) when disabled.
		ImageView findButton = (ImageView)getView().findViewById(BTN_ID_FIND);
		findButton.setEnabled(isFindButtonEnable());
		findButton.setAlpha(isFindButtonEnable()? 255 : 128);
		
		for(int i=0;i<mDatas.size();i++)
		{
			View view = ((ParameterItem)this.mDatas.get(i)).createView();
			// A parent check keeps views attached by earlier updates from being added twice.
			if(view.getParent() == null) {
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Only the first view added to an empty row gets the negative margin. It cancels
				// the row's 10dp left padding and shifts the view 10dp further left; after clear,
				// the next first item gets it again.
				if (mContentArea.getChildCount() == 0)
					p.leftMargin = -AOverlayUtil.getDP20();
				mContentArea.addView(view, p);
			}
		}
		
		// The item inputs follow the find-button flag, so disabling find also disables every
		// parameter field.
		setEnableChildView(mContentArea, isFindButtonEnable());
	}
}
