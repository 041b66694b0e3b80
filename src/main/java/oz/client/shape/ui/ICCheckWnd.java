/*
 * Runs a check-box input component on a page. A tap either flips the check state in place or, for
 * the prev/next dialog type in status 2, opens a popup. The popup holds a one-row list with
 * cancel, confirm and optional prev/next buttons. m_isChecked is the working value that the row
 * and keys change, and m_isCheckedOrigin is the last committed value that escape restores. Commit
 * paths report the value through nativeOnCheck, and a non-null mPopupDlg marks an open popup.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZPageView;
import oz.main.OZStorage;

import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.CheckCancelListener;
import app.ui.callbacks.CheckConfirmClickListener;
import app.ui.callbacks.CheckDismissListener;
import app.ui.callbacks.CheckNextClickListener;
import app.ui.callbacks.CheckPrevClickListener;
import app.ui.callbacks.CheckWndRunnable;
import app.ui.callbacks.ItemAdapter;

public class ICCheckWnd extends OZInputComponent
{
	/**
	 * working check state; toggles and the dialog row change it before it is reported to native.
	 */
	public boolean m_isChecked = false;
	/**
	 * last committed state; setComponentChecked, enter, tab, confirm and next copy m_isChecked
	 * here, and escape rolls m_isChecked back to it.
	 */
	public boolean m_isCheckedOrigin = false;
	public String m_checkBoxText = null;
	
	/**
	 * non-null only while the popup exists; closeInputComponentDialog dismisses and clears it, and
	 * onClick checks it to decide whether to reset status.
	 */
	public Dialog mPopupDlg = null;
	/**
	 * list holding the single check row; toggle and checkCheckBox give it focus back after each
	 * change.
	 */
	public ListView lv;
	public ViewParent vp;
	/**
	 * set by setCheckBoxType; in an eform, only this equal to DIALOG_AT_PREV_NEXT together with
	 * status 2 leads onClick to the popup.
	 */
	public int m_dialogType = 0;
	public final int DIALOG_AT_PREV_NEXT = 1;
	public float m_moveX;
	public float m_moveY;
	public boolean m_isMoved = false;
	
	public ICCheckWnd(Context context)
	{
		super(context, 53);
		
		bringToFront();
		this.realDraw_paint = OZInputComponent.createPaintGraphicType();
	}
	
	/* reflected to native */public native void nativeOnCheck(boolean isCheck);
	
	/**
	 * sets both the working and committed state, so a later escape falls back to this value.
	 */
	public void setComponentChecked(boolean isCheck) {
		m_isChecked = isCheck;
		m_isCheckedOrigin = m_isChecked;
	}
	
	@Override
	public void Open() {
		super.Open();
		// with the keyboard up, the keyboard is removed first and the click is deferred through a
		// CheckWndRunnable posted 200 ms later, with scroll events ignored meanwhile.
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new CheckWndRunnable(this), 200);
		}
		else
			onClick(getPageView());
	}
	
	// toggles the check state directly, without a dialog
	private void directClick(OZPageView pageView) {
		// The state flips and is reported only in status 1, after any other component's open
		// dialog is closed. This component is then closed, as dialog owner or through
		// onCloseInputComponent, and the page redrawn.
		OZInputComponent comp = getOpenDialogComponent();
		if (isStatus(1)) {
			if (comp != null && comp != this)
				comp.closeInputComponentDialog();
			m_isChecked = !m_isChecked;
			nativeOnCheck(m_isChecked);
		}
		if (comp != this)
			onCloseInputComponent(true);
		else
			closeInputComponentDialog();
		pageView.invalidate();
	}
	
	public void onClick(OZPageView pageView) {
		// the do/while(false) lets break jump to the status reset at the end.
		do {
			if (!getComponentEnabled()) break;
			
			if (isEform()) {
				// entered when not yet highlighted, in status 1, or in status 2 with the prev/next
				// type; a highlighted component in any other status takes the else branch below.
				if (!m_isHighlight || isStatus(1) || (isStatus(2) && m_dialogType == DIALOG_AT_PREV_NEXT)) {
					if (m_dialogType == DIALOG_AT_PREV_NEXT && isStatus(2)) {
						// the null check keeps a second popup from opening over the first.
						if (mPopupDlg == null && ableOpenInputComponentDialog())
						{
							openInputComponentDialog(this);
							nativeOnFocus(true);
							// statuses 64 or 32 abort right after focusing, dropping focus and
							// returning before the status reset.
							if (isStatus(new int[]{64, 32})) {
								nativeOnFocus(false);
								closeInputComponentDialog();
								return;
							}
					        
							lv = new ListView(getContext());
							lv.setFocusable(true);
							lv.setFocusableInTouchMode(true);
							
							Context context = getContext();
							ItemAdapter adapter = new ItemAdapter(this, m_checkBoxText);
							lv.setAdapter(adapter);
							lv.setBackgroundColor(Color.WHITE);
							lv.setScrollingCacheEnabled(false);
							lv.setDivider(new ColorDrawable(Color.GRAY));
							lv.setDividerHeight(1);
							
							initProp();
							
				            ArrayList<ButtonHolder> btns = new ArrayList<ButtonHolder>();
				            OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
				            builder.setUseCustomView(true);
				            builder.setTitle(getTooltip_2());
				            builder.setDescription(getDescription());
				            // the popup is at least 550 dp wide, converted to pixels.
				            builder.setMinWidth(OZStorage.DpToPx(this.getContext(), 550.0F, true, true, true));
				            builder.addView(lv, 12000);
				            
					        final CheckCancelListener
				            	listener2 = new CheckCancelListener(this);
				            btns.add(new ButtonHolder(this, getCancelButton(), 4, listener2));
				            final CheckConfirmClickListener
				            	listener1 = new CheckConfirmClickListener(this);
				            btns.add(new ButtonHolder(this, getConfirmButton(), 3, listener1));
				            
				            // prev/next buttons are added only when both isEnablePrevNext and
				            // isShowPrevNextBtn hold, after nativeFindPrevNextComponent runs.
				            if (isEnablePrevNext()) {
				            	nativeFindPrevNextComponent();
				            	if (!isShowPrevNextBtn()) ;
				            	else{
				            		final CheckPrevClickListener
				            			listener3 = new CheckPrevClickListener(this);
				            		final CheckNextClickListener
					            		listener4 = new CheckNextClickListener(this);
				            		btns.add(new ButtonHolder(this, getPrevButton(), 0, listener3));
				            		btns.add(new ButtonHolder(this, getNextButton(), 1, listener4));
				            	}
				            }
				            
				            addToolbarButtons(builder, btns);
				            mPopupDlg = builder.create();
				            mPopupDlg.setOnDismissListener(new CheckDismissListener(this));
				            mPopupDlg.show();
				            onDialogChangeOrientation(mPopupDlg);
						}
						else if (!ableOpenInputComponentDialog()) {
							if (getOpenDialogComponent() != this) {
								onCloseInputComponent(false);
							}
						}
					}
					else {
						directClick(pageView);
					}
				}
				else {
					// a highlighted component here only gets its rect drawn and focus; returning
					// early skips the reset so status and highlight stay for the next tap.
					m_isDrawRect = true;
					
					// open dialog
					openInputComponentDialog(this);
					nativeOnFocus(true);
					pageView.invalidate();
					return;
				}
			}
			else {
				directClick(pageView);
			}
		} while(false);
		// no popup means the interaction is over, so status goes back to 0 and the highlight is
		// cleared.
		if (mPopupDlg == null) {
			setStatus(0);
			clearHighlightRect();
		}
	}
	
	@Override
	public void realDraw(Canvas canvas, float scaleFactor, float start, float end, float displaySize, float clipwidth, int displayHeight, Typeface typeface) {
		if (isHighlightMode() && !_isDispose)
			drawHighlightRect(canvas, scaleFactor, start, end, displaySize, clipwidth, displayHeight, typeface);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPopupDlg != null) {
			int o = newConfig.orientation;
			do {
				// only landscape and portrait changes re-lay the dialog, and only when a tooltip
				// exists.
				if (o != Configuration.ORIENTATION_LANDSCAPE && o != Configuration.ORIENTATION_PORTRAIT) break;
				if (!hasTooltip()) break;
				
                onDialogChangeOrientation(mPopupDlg);
			} while (false);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	// -----------------
	// OZInputComponent override
	
	@Override
	public boolean canCloseInputComponentDialog() {
		return isHighlightMode();
	}
	
	public void setComponentText(String str) {
		m_checkBoxText = str;
	}
	
	@Override
	public void closeInputComponentDialog() {
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
			mPopupDlg = null;
		}
		// focus is reported lost only in highlight mode.
		if (isHighlightMode())
			nativeOnFocus(false);
		super.closeInputComponentDialog();
	}
	
	@Override
	public boolean supportDescription() {
		return true;
	}
	
	// OZInputComponent override
	// ------------------

	public void setCheckBoxType(int value) {
		m_dialogType = value;
	}
	
	/* CALLBACK */
	@Override
	public boolean OnEnterKeyPress(KeyEvent e) {
		// enter commits the working state as the new origin before closing.
		nativeOnCheck(m_isChecked);
		m_isCheckedOrigin = m_isChecked;
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnTabKeyPress(KeyEvent e) {
		// shift+tab moves to the previous component, plain tab to the next, after committing.
		boolean isShiftDown = e.isShiftPressed();

		nativeOnCheck(m_isChecked);
		m_isCheckedOrigin = m_isChecked;
		showPrevNextComp(isShiftDown ? getPrevCompId() : getNextCompId(), isShiftDown);
		closeInputComponentDialog();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnESCKeyPress(KeyEvent e) {
		// escape reports and restores the committed value, discarding changes made in the dialog.
		nativeOnCheck(m_isCheckedOrigin);
		m_isChecked = m_isCheckedOrigin;
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnConfirmClick(Object param) {
		// same commit as enter, but the dialog is dismissed directly rather than through
		// closeInputComponentDialog.
		nativeOnCheck(m_isChecked);
		m_isCheckedOrigin = m_isChecked;
		endIgnoreScrollEvent();
		mPopupDlg.dismiss();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnNextClick(Object param) {
		nativeOnCheck(m_isChecked);
		m_isCheckedOrigin = m_isChecked;
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}
	
	/**
	 * A tapped CheckBox flips itself. Any other view is taken to sit two levels below the
	 * ListView, and the list's subtree is then searched by checkCheckBox.
	 */
	public void toggle(View view) {
		if (view instanceof CheckBox)
		{
			CheckBox chkbox = (CheckBox)view;
			// read before setChecked, so both lines use the same flipped value, e.g. checked true
			// gives false for the box and m_isChecked.
			boolean isChecked = !(chkbox.isChecked());
			chkbox.setChecked(!(chkbox.isChecked()));
			m_isChecked = isChecked;
			if (lv != null)
				lv.requestFocus();
		}
		else {
			vp = view.getParent().getParent();
			if (vp instanceof ListView) {
				checkCheckBox((ListView)vp);
			}
		}
	}
	
	/**
	 * At the first TextView found, the same level is scanned for a CheckBox, which is flipped with
	 * m_isChecked. Any other child is recursed into as a ViewGroup. The return ends only the
	 * current level, so an outer level keeps scanning its remaining children.
	 */
	public void checkCheckBox(ViewGroup rl) {
		int childCount = rl.getChildCount();
		for (int i=0; i<childCount; i++)
		{
			View child = rl.getChildAt(i);
			if (child instanceof TextView) {
				for (int j=0; j<childCount; j++)
				{
					View child2 = rl.getChildAt(j);
					if (child2 instanceof CheckBox) {
						CheckBox cb = (CheckBox)child2;
						if (cb.isChecked())
						{
							cb.setChecked(false);
							m_isChecked = false;
						}
						else
						{
							cb.setChecked(true);
							m_isChecked = true;
						}
						if (lv != null)
							lv.requestFocus();
						return;
					}
				}
			}
			else
				checkCheckBox((ViewGroup)child);
		}
	}
	
}
