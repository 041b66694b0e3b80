/*
 * Builds a rounded, semi-transparent bottom toolbar of six popup buttons that works in one of two
 * setups: editing a picked image, or drawing comments in the viewer. The constructor stores the
 * owner callbacks and the MainFrameView, then sets padding, creates the buttons and prepares the
 * paint. In picker mode, the mIsHandMode flag alone answers the hand or comment mode queries. In
 * comment mode, the answers come from the screen tool controller of the frame view's overlay,
 * combined with the owner's stylus-only setting. The first draw after layout adjusts which buttons
 * show, skips painting once, and redraws after 100 ms.
 */
package oz.viewer.ui.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import app.edit.ClearCanvasClickListener;
import app.edit.DrawDimens;
import app.edit.EmptyClickListener;
import app.edit.HandModeRunnable;
import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

public class AEditableBottomBar extends AEditableLinearLayout {
	/**
	 * Each id equals its index, so getToolbarButton(id) resolves ids 0 to 5 to the button at that
	 * index.
	 */
	private static final int[] TOOLBAR_BUTTONS = {0,1,2,3,4,5};
	private RectF mBorderRect;
	private Paint mPaint;
	
	private boolean mIsHandMode;
	private boolean mIsFirstDraw;
	private AEditableBottomBar.BaseCommentAble m_commentToolbar;
	private MainFrameView m_mfView;
	private APopupToolbarButton[] mToolbarButtons;
	/**
	 * Set by the first sized draw so that onDraw skips painting for one pass.
	 */
	private boolean mNotDraw = false;
	private boolean m_isEditableImagePicker;
	
	public AEditableBottomBar(Context context, AEditableBaseView baseView, boolean isEditableImagePicker, AEditableBottomBar.BaseCommentAble toolbar, MainFrameView mfView) {
		super(context, baseView);
		this.m_isEditableImagePicker = isEditableImagePicker;
		this.m_commentToolbar = toolbar;
		this.m_mfView = mfView;
		init();
	}
	
	private void init() {
		int i = DrawDimens.sidePadding;
		// onDraw stops the rounded background bottomPadding pixels above the view's bottom, so
		// this padding stays a transparent strip under the buttons.
		setPadding(i, 0, i, DrawDimens.bottomPadding);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.TRANSPARENT);
		init_ToolbarButtons();
		init_Draw();
		if (isFromImagePicker()) {
			// Posted to the view's message queue, so it runs after construction has finished
			// instead of inside it.
			post(new HandModeRunnable(this));
		}
	}

	private void init_Draw() {
		init_FirstDraw();
		this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.mPaint.setColor(0xFF000000);
		// An alpha of 191 out of 255 makes the black fill about 75% opaque.
		this.mPaint.setAlpha(191);
		this.mPaint.setStyle(Paint.Style.FILL);
		this.mBorderRect = new RectF();
	}
	
	private void init_ToolbarButtons() {
		this.mToolbarButtons = new APopupToolbarButton[TOOLBAR_BUTTONS.length];
		for (int i = 0; i < this.mToolbarButtons.length; i++) {
			this.mToolbarButtons[i] = new APopupToolbarButton(getContext(), TOOLBAR_BUTTONS[i], getBaseView());
			addView(this.mToolbarButtons[i]);
		}
		View toolbarButton = this.mToolbarButtons[0];
		// The first button loses its left padding so the row starts at the bar's own side padding.
		AEditableUtil.setViewPadding(toolbarButton, 0, toolbarButton.getPaddingTop(), toolbarButton.getPaddingRight(), toolbarButton.getPaddingBottom());
		
	}
	
	private void setMode(boolean handMode) {
		this.mIsHandMode = handMode;
	}
	
	public void callAlertDlg() {
		if (isFromImagePicker()) {
			// The picker confirms the clear with its own dialog: the positive button clears
			// through ClearCanvasClickListener, and the negative one does nothing.
			AlertDialog.Builder ab = new AlertDialog.Builder(getContext());
			ab.setMessage(OZAndroidResource.getResource("image.edit.remove.all.edits"));
			
			ab.setPositiveButton(OZAndroidResource.getResource(60019)
					, new ClearCanvasClickListener(this));
			ab.setNegativeButton(OZAndroidResource.getResource(60020)
					, new EmptyClickListener());
			ab.show();
		}
		else {
			// Comment mode hands the clear to the owner, passing along whether the owner wants an
			// eraser confirmation.
			this.getCommentAble().CommentConfirmClearForScript(this.getCommentAble().IsEraserConfirm());
		}
	}
	
	public AEditableBottomBar.BaseCommentAble getCommentAble() {
		return this.m_commentToolbar;
	}
	
	public MainFrameView getMainFrameView() {
		return this.m_mfView;
	}
	
	/**
	 * Searches linearly and returns null for any id not in TOOLBAR_BUTTONS.
	 */
	public APopupToolbarButton getToolbarButton(int id) {
		for (int i = 0; i < TOOLBAR_BUTTONS.length; i++) {
			if (TOOLBAR_BUTTONS[i] == id) { return this.mToolbarButtons[i]; }
		}
		
		return null;
	}
	
	public void init_FirstDraw() {
		this.mIsFirstDraw = true;
	}
	
	public boolean isCommentMode() {
		boolean isTrue = true;
		
		if (this.isFromImagePicker()) {
			isTrue = !this.mIsHandMode;
		}
		else {
			boolean isCommentMemoMode = this.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode();
			isTrue = true;
			// The first clause reduces to memo mode and not stylus-only. For example, memo mode on
			// with stylus-only off gives false, while memo mode on with stylus-only on gives true
			// if the controller is in comment mode.
			if ((isCommentMemoMode && (!this.m_commentToolbar.isOnlyDrawWithStylusPen() || !isCommentMemoMode ))
					|| !this.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMode()) {
				isTrue = false;
			}
		}
		
		return isTrue;
	}
	
	public boolean isFromComment() {
		return !this.m_isEditableImagePicker;
	}

	public boolean isFromImagePicker() {
		return this.m_isEditableImagePicker;
	}
	
	public boolean isHandMode() {
		boolean isTrue = true;
		
		if(this.isFromImagePicker()) {
			isTrue = this.mIsHandMode;
			return isTrue;
		}
		
		// In comment mode, this is true exactly when isCommentMode's first clause holds:
		// stylus-only is off and the controller is in memo mode.
		boolean isOnlyDrawWithStylusPen = this.m_commentToolbar.isOnlyDrawWithStylusPen();
		isTrue = false;
		if (!isOnlyDrawWithStylusPen) isTrue = this.getMainFrameView().getOverlayLayout().getScreenToolController().isCommentMemoMode();
			
		return isTrue;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		// Width and height are zero before layout, so this waits for a measured draw; calling
		// init_FirstDraw makes it run again.
		if (this.mIsFirstDraw && w != 0 && h != 0) {
			setVisibleBtn();
			
			boolean visible = !this.m_commentToolbar.isOnlyDrawWithStylusPen();
			
			// Runs only when button 0's visibility disagrees with the stylus setting. When button
			// 0 is shown, it gets zero left padding and button 1 takes button 2's left padding as
			// a normal gap. When button 0 is hidden, button 1 becomes the first button and gets
			// zero left padding.
			if (visible != (this.mToolbarButtons[0].getVisibility() == View.VISIBLE)) {
				View toolbarButton = visible ? this.mToolbarButtons[0] : this.mToolbarButtons[1];
				AEditableUtil.setViewPadding(toolbarButton, 0, toolbarButton.getPaddingTop(), toolbarButton.getPaddingRight(), toolbarButton.getPaddingBottom());
				if (visible) AEditableUtil.setViewPadding(this.mToolbarButtons[1], this.mToolbarButtons[2].getPaddingLeft(), this.mToolbarButtons[1].getPaddingTop(), this.mToolbarButtons[1].getPaddingRight(), this.mToolbarButtons[1].getPaddingBottom());
				this.mToolbarButtons[0].setVisibility(visible ? View.VISIBLE : View.GONE);
			}
			
			// Skips this paint and schedules another 100 ms later, so the background is drawn
			// after the visibility changes have been laid out.
			mNotDraw = true;
			
			this.mIsFirstDraw = false;
		}
		
		if (mNotDraw) {
			mNotDraw = false;
			this.postInvalidateDelayed(100);
		}
		else {
			super.onDraw(canvas);
			this.mBorderRect.set(0.0F, 0.0F, w, h - DrawDimens.bottomPadding);
			// A corner radius of half the background height gives a pill shape. For example, h =
			// 60 with bottomPadding = 10 gives a rect 50 high with radius 25 (integer division).
			canvas.drawRoundRect(this.mBorderRect, (h - DrawDimens.bottomPadding) / 2, (h - DrawDimens.bottomPadding) / 2, this.mPaint);
		}
	}
	
	public void setCommentMode() {
		setCommentMode(true);
	}

	/**
	 * The hand flag is cleared in both setups, but only the comment setup touches the controller;
	 * comment modes 3 and 4 select fill mode.
	 */
	public void setCommentMode(boolean showComment) {
		setMode( false);
		if (this.isFromComment()) {
			int commentMode = this.getBaseView().getCommentMode();
			boolean isFillMode = commentMode == 3 || commentMode == 4;
			if (isFillMode) {
				this.getMainFrameView().getOverlayLayout().getScreenToolController().setCommentFillMode();
			} else {
				this.getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMode();
			}
			if (showComment) {
				this.getCommentAble().SetCommentShow(true);
			}
		}
	}
	
	public void setHandMode() {
		// In the picker, only the local flag changes; in comment mode the controller also switches
		// to memo mode.
		setMode( true);
		if (this.isFromComment()) {
			this.getMainFrameView().getOverlayLayout().getScreenToolController().setCommentMemoMode();
		}
	}
	
	/**
	 * Each button refreshes its own look through updateState, for example after a mode switch.
	 */
	public void setModeBackground() {
		for (int i = 0; i < this.mToolbarButtons.length; i++) {
			this.mToolbarButtons[i].updateState();
		}
	}

	public void setVisibleBtn() {
		// When opened from the picker, only undo (3) and redo (4) are hidden, and buttons 2 and 5
		// keep their current visibility.
		boolean isEraserVisible = false;;
		boolean isUndoVisible = false;
		boolean isRedoVisible = false;
		boolean isComment = this.isFromComment();
		
		if(isComment) {
			isEraserVisible = this.getCommentAble().IsVisibleEraserAll();
			// Inside this branch isFromImagePicker() is false, so undo and redo visibility always
			// come from the controller.
			isUndoVisible = this.isFromImagePicker() ? false : this.getMainFrameView().getOverlayLayout().getScreenToolController().isUseUndo();
			isRedoVisible = this.isFromImagePicker() ? false : this.getMainFrameView().getOverlayLayout().getScreenToolController().isUseRedo();
			
			this.getToolbarButton(2).setVisibility(isEraserVisible ? View.VISIBLE : View.GONE);
			this.getToolbarButton(3).setVisibility(isUndoVisible ? View.VISIBLE : View.GONE);
			this.getToolbarButton(4).setVisibility(isRedoVisible ? View.VISIBLE : View.GONE);
			this.getToolbarButton(5).setVisibility(this.getCommentAble().IsVisibleMemo() || this.getCommentAble().IsVisibleImage() ? View.VISIBLE : View.GONE);
			
			// Colour and thickness controls are changed only when a popup parent exists.
			if(this.getBaseView().getPopupParent() != null) {
				boolean isColorVisible = this.getCommentAble().IsVisibleColor();
				if (!isColorVisible) this.getBaseView().setButtonProperties(this.getBaseView().getPopupParent(), false, false);
				
				// The seek bar receives true when the owner reports thickness as not visible.
				boolean isThickVisible = !this.getCommentAble().IsVisibleThick();
				this.getBaseView().getPenSeekBar().setFixedEnabled(isThickVisible);
				
			}
		}
		else {
			this.getToolbarButton(3).setVisibility(View.GONE);
			this.getToolbarButton(4).setVisibility(View.GONE);
		}
	}

	/**
	 * What the bar asks of its owner: the comment toolbar of the viewer, or the image picker.
	 */
	public interface BaseCommentAble {
		void CommentConfirmClearForScript(boolean confirm);
		boolean IsEraserConfirm();
		void RemoveEditObj();
		void SetCommentShow(boolean show);
		void SetIgnoreAutoHide(boolean ignore);
		boolean IsVisiblePen();
		boolean IsVisibleHPen();
		boolean IsVisibleEraser();
		boolean IsVisibleEraserAll();
		boolean IsVisibleColor();
		boolean IsVisibleThick();
		boolean IsVisibleMemo();
		boolean IsVisibleImage();
		boolean IsVisibleSelectCompStroke();
		boolean IsVisibleSelectCompFill();
		int getColorValue(int pen);
		void setColorValue(int pen, int value);
		int getThickValue(int pen);
		void setThickValue(int pen, int value);
		int getSelectedPen();
		void setSelectedPen(int pen);
		/**
		 * Decides whether button 0 is shown on the first draw, and feeds the comment mode queries.
		 */
		boolean isOnlyDrawWithStylusPen();
		int getMemoHalign();
		int getMemoValign();
		int getMemoFontSize();
		int getMemoFontColor();
		int getMemoFontStyle();
		int getMemoFillColor();
		int getMemoBackGroundAlpha();
		int getMemoTransParent();
	}
}
