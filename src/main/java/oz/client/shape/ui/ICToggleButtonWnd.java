/*
 * A toggle-button input component that either advances straight to the next value through native
 * code or opens a popup dialog listing the options as radio rows. It keeps two indices:
 * m_selectedIndex holds the committed choice and m_newSelectedIndex the pending one while the
 * popup is open. Confirm, Enter, Tab and Next commit the pending index through nativeOnSelchange,
 * while ESC restores it from the committed one. When empty is allowed and a placeholder is set,
 * the pending index is raised by one when the popup opens and lowered by one on commit. Option
 * texts are buffered by addComponentText and must be flushed into m_selectData before the popup
 * builds its list.
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;

import app.ui.callbacks.TogglePrevClickListener;
import app.ui.callbacks.ToggleNextClickListener;
import app.ui.callbacks.ToggleButtonDismissListener;
import app.ui.callbacks.ToggleInitRunnable;
import app.ui.callbacks.ToggleRepaintRunnable;
import app.ui.callbacks.ToggleTouchRunnable;
import app.ui.callbacks.OptionListAdapter;
import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.ToggleButtonClickListener;
import app.ui.callbacks.ToggleButtonConfirmClickListener;
import app.ui.callbacks.ToggleConfirmClickListener;

public class ICToggleButtonWnd extends OZInputComponent
{
	/**
	 * View id given to the empty (clear) toolbar button so OnDelKeyPress can find it in the open
	 * dialog with findViewById.
	 */
	private static final int ID_BTN_EMPTY = 3000001;
	
	/**
	 * Raw buffer filled by addComponentText; addComponentTextFlush converts it to m_selectData and
	 * sets it back to null.
	 */
	public ArrayList data = null;
	/**
	 * Option texts handed to OptionListAdapter each time the popup is built.
	 */
	public String []m_selectData;
	public Dialog mPopupDlg;
	/**
	 * Committed index in data terms, with -1 meaning nothing selected; m_newSelectedIndex below is
	 * the pending value and may carry the placeholder shift while the popup is open.
	 */
	public int m_selectedIndex;
	public int m_newSelectedIndex;
	public float m_moveX;
	public float m_moveY;
	public int m_width;
	public int m_height;
	public long isDownLastTime;
	public boolean isDown = false;
	public boolean m_isMoved;
	/**
	 * Enables the empty button in the popup, the Del key and deselecting by tapping the pending
	 * row again.
	 */
	public boolean m_isAllowedEmpty;
	public boolean m_isLeft;
	public ListView lv;

	/**
	 * Read in onTouch: when false, a non-dialog toggle type advances directly; when true, the
	 * direct advance happens only if status 1 was set on entry.
	 */
	private boolean m_isPrevNextDialog;
	private boolean mHasPlaceHolder;

	private final static int TOGGLEBUTTONTYPE_DIRECT = 0;   					   // 눌렀을때 대화면이 나오지 않고 toggle한다.
	private final static int TOGGLEBUTTONTYPE_DIALOG_AT_PREV_NEXT = 1;		   // toggle상태에서 눌렀을때 대화면이 나온다.
	private final static int TOGGLEBUTTONTYPE_ENSUREVISIBLE_PREV_NEXT = 2;   // EnsureVisible 상태에서 눌렀을때 대화면이 나온다.
	private final static int TOGGLEBUTTONTYPE_DIALOG = 3;					   // 눌렀을때 대화면이 나온다.

	public ICToggleButtonWnd(Context context)
	{
		super(context, 87);
		setBackgroundColor(Color.TRANSPARENT);
		this.realDraw_paint = createPaintGraphicType();
		data = null;
		mHasPlaceHolder = false;
	}

	public final void OnSelectListItem(int position)
	{
		if (isAutoCloseAtItemClick())
			chooseConfirmAction(new Object());
	}

	private void changeInitBtn(boolean canEnable)
	{
		if(initBtn != null)
		{
			String file = "resource/default_btn_empty_d@2x.png";
			
			if(canEnable)
				file = "resource/default_btn_empty@2x.png";

			setEnableInitBtn(canEnable);
			initBtn.setClickable(canEnable);
			changeDrawable(initBtn, file, m_isIconType);
		}
	}
	/**
	 * Converts the pending popup row back to a data index. The one-row shift is only undone while
	 * the popup exists, because onTouch only adds it when opening the popup; e.g. data index 2
	 * shows as row 3 and commits as 2.
	 */
	private int toCommitIndex()
	{
		if(mPopupDlg != null && isAddPlaceholder())
			return m_newSelectedIndex - 1;
		return m_newSelectedIndex;
	}

	/**
	 * Unlike toCommitIndex this subtracts without checking mPopupDlg, so it expects the pending
	 * index to still carry the popup shift.
	 */
	private void confirm()
	{
		if(isAddPlaceholder())
			m_newSelectedIndex = m_newSelectedIndex - 1;

		nativeOnSelchange(m_selectedIndex = m_newSelectedIndex);
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
	}

	@Override
	public boolean OnConfirmClick(Object view)
	{
		confirm();
		return true;
	}

	@Override
	public boolean OnTabKeyPress(android.view.KeyEvent event)
	{
		boolean isTabBackward = event.isShiftPressed();
		// The committed index is stored and reported in one expression, then focus moves to the
		// previous component with Shift or to the next one otherwise, before the dialog closes.
		nativeOnSelchange(m_selectedIndex = m_newSelectedIndex = toCommitIndex());
		UpdateValue();
		showPrevNextComp(isTabBackward ? getPrevCompId() : getNextCompId(), isTabBackward);
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean OnEnterKeyPress(android.view.KeyEvent event)
	{
		nativeOnSelchange(m_selectedIndex = m_newSelectedIndex = toCommitIndex());
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean OnDelKeyPress(android.view.KeyEvent event)
	{
		// When empty is not allowed the key is left unhandled by returning false.
		if (m_isAllowedEmpty)
		{
			CompoundButton btn = getCheckedRadioBtn(lv);
			if(btn != null)
				btn.setChecked(false);

			// -1 means no selection (row 0 while the popup shows a placeholder); the empty button
			// is disabled because there is nothing left to clear.
			m_newSelectedIndex = (mPopupDlg != null && isAddPlaceholder()) ? 0 : -1;
			// The dialog may already be gone, so the empty button is only looked up and disabled
			// when it exists.
			View view = mPopupDlg == null ? null : mPopupDlg.findViewById(ID_BTN_EMPTY);
			if(view != null)
			{
				view.setClickable(false);
				changeDrawable((OZButton)view, "resource/default_btn_empty_d@2x.png", m_isIconType);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean OnESCKeyPress(android.view.KeyEvent event)
	{
		// Discards the pending choice without calling nativeOnSelchange, so the committed value
		// stays unchanged.
		m_newSelectedIndex = m_selectedIndex;
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean OnNextClick(Object view)
	{
		nativeOnSelchange(m_selectedIndex = m_newSelectedIndex = toCommitIndex());
		UpdateValue();
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean canCloseInputComponentDialog()
	{
		return isHighlightMode();
	}

	public final boolean isAddPlaceholder()
	{
		return m_isAllowedEmpty && mHasPlaceHolder;
	}

	private RadioButton findRadioBtn(View view)
	{

		ViewGroup vg = (ViewGroup) view;

		int count = vg.getChildCount();

		for (int i = 0; i < count; i++)
		{
			View c = vg.getChildAt(i);

			if (c instanceof RadioButton)
			{
				RadioButton rb = (RadioButton) c;
				if (rb.isChecked())
				{
					return (rb);
				}
			}
			else
			{
				findRadioBtn(c);
			}
		}




		return (null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// The dialog is re-laid out only while the popup is open and a tooltip exists; the
		// superclass is notified in every case.
		if (mPopupDlg != null)
		{
			int nOrientation = newConfig.orientation;

			if ( (nOrientation == Configuration.ORIENTATION_LANDSCAPE
					|| nOrientation == Configuration.ORIENTATION_PORTRAIT) && hasTooltip())
				onDialogChangeOrientation(mPopupDlg);
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void Open()
	{
		super.Open();
		// With the soft keyboard up, it is removed, scroll events are ignored and the touch
		// handling is deferred 200 ms through ToggleTouchRunnable.
		if(isOpenKeyboard())
		{
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new ToggleTouchRunnable(this), 200);
		}
		else
			onTouch(getPageView());
	}

	public void addComponentText(String text)
	{
		if (data == null)
			data = new ArrayList();
		data.add(text);
	}

	/**
	 * An empty buffer yields a single empty string, so m_selectData is never empty after a flush;
	 * any exception is swallowed and leaves m_selectData unchanged.
	 */
	public void addComponentTextFlush()
	{
		try
		{
			if (data == null)
				m_selectData = new String []	{ "" };
			else
				m_selectData = (String[])data.toArray(new String[0]);

			data = null;
		}
		catch (Exception e) { }
	}

	/**
	 * The checked radio button among the rows of the list, or null when none is checked.
	 */
	public CompoundButton getCheckedRadioBtn(ViewGroup vg)
	{
		// Searches depth first in child order and returns the first checked radio, so nested rows
		// inside the ListView are found.
		if (vg == null)
			return null;
		int count = vg.getChildCount();
		for(int i = 0; i < count; i++)
		{
			View c = vg.getChildAt(i);
			if(c instanceof RadioButton)
			{
				if (((RadioButton)c).isChecked())
					return (RadioButton)c;
			}
			else if(c instanceof ViewGroup)
			{
				CompoundButton checked = getCheckedRadioBtn((ViewGroup)c);
				if (checked != null)
					return checked;
			}
		}
		return null;
	}

	/**
	 * Syncs every row's checked state to m_newSelectedIndex, using each view's id as its index.
	 * RadioButton is a TextView subclass, so radios hit the first branch; a plain TextView makes a
	 * scan of its siblings for the radio with the same id, which is checked only when that id
	 * equals the pending index. Any other child is cast to ViewGroup, so rows may contain only
	 * these three kinds of view.
	 */
	public void checkRadioButton(ViewGroup vg)
	{
		int count = vg.getChildCount();
		for(int i = 0; i < count; i++)
		{
			View c = vg.getChildAt(i);
			if(c instanceof RadioButton)
			{
				RadioButton radio = (RadioButton)c;
				if (radio.isChecked() && m_newSelectedIndex != radio.getId())
					radio.setChecked(false);
			}
			else if(c instanceof TextView)
			{
				TextView tv = (TextView)c;
				for(int j = 0; j < count; j++)
				{
					View c_r = vg.getChildAt(j);
					if(c_r instanceof RadioButton)
					{
						RadioButton radio = (RadioButton)c_r;

						if(tv.getId() == radio.getId())
						{
							if(m_newSelectedIndex != radio.getId())
							{
							    if(radio.isChecked())
								    radio.setChecked(false);
							}

							else
								radio.setChecked(true);
						}
					}
				}
			}
			else
			{
				checkRadioButton((ViewGroup) c);
			}
		}
	}

	@Override
	public void closeInputComponentDialog()
	{
		// The field is cleared after dismiss so onTouch, which opens a popup only when mPopupDlg
		// is null, can open a new one.
		if (mPopupDlg != null)
		{
			mPopupDlg.dismiss();
			mPopupDlg = null;
		}
		if(isHighlightMode())
			nativeOnFocus(false);

		super.closeInputComponentDialog();

		// Outside input-render mode a repaint is posted 50 ms later through ToggleRepaintRunnable.
		if(!isInputRender())
			postDelayed(new ToggleRepaintRunnable(this), 50);
	}

	public void onTouch(OZPageView page)
	{
		if (getComponentEnabled())
		{
			if (isDown)
				isDown = false;

			// Captured before any status change, because the direct-toggle condition below depends
			// on the value at entry.
			boolean wasStatus1 = isStatus(1);
			int popupType = nativeGetToggleButtonType();

			// 대화면을 띄워야 하는 타입인지 판단
			boolean isDialogType = (popupType == TOGGLEBUTTONTYPE_DIALOG_AT_PREV_NEXT && isStatus(2))
					|| popupType == TOGGLEBUTTONTYPE_DIALOG;

			// In highlight mode a first touch on a non-dialog type only opens the component dialog
			// and draws the highlight rectangle, then returns without toggling.
			if (m_isHighlight && !isDialogType && !isStatus(1)
					&& (!isStatus(2) || popupType == TOGGLEBUTTONTYPE_ENSUREVISIBLE_PREV_NEXT))
			{
				m_isDrawRect = true;
				openInputComponentDialog(this);
				nativeOnFocus(true);
				page.invalidate();
				removeStatus(8);
				return;
			}

			// Direct-toggle path: the value advances natively only while status 1 is set, and the
			// component dialog is closed either way.
			if (!isDialogType && !isStatus(8) && (wasStatus1 || !m_isPrevNextDialog))
			{
				// 대화면 없이 바로 다음 값으로 toggle한다.
				if (isStatus(1))
				{
					if (getOpenDialogComponent() != null && getOpenDialogComponent() != this)
						getOpenDialogComponent().closeInputComponentDialog();

					if (isInputRender())
					{
						try
						{
							// In input-render mode a button view covering the component's bounds
							// is added before advancing; an IOException is only printed.
							OZButtonView buttonView = new OZButtonView(getContext());
							buttonView.setRect(m_left, m_top, m_right, m_bottom);
							addView(buttonView);
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					nativeOnClickToNext();
				}
				closeInputComponentDialog();
			}
			else if (mPopupDlg == null && ableOpenInputComponentDialog() && page != null)
			{
				OZInputComponent openDialogComponent = getOpenDialogComponent();
				if(openDialogComponent != null)
					openDialogComponent.closeInputComponentDialog();

				nativeOnFocus(true);

				// If status 64 or 32 is set, focus is withdrawn again and no popup opens.
				if(isStatus(new int []{64, 32}))
				{
					nativeOnFocus(false);
					closeInputComponentDialog();
					return;
				}

				openInputComponentDialog(this);
				updateHighlightRect();
				// The list view is rebuilt on every open, so lv always refers to the current
				// popup's list.
				lv = new ListView(getContext());
				lv.setAdapter(new OptionListAdapter(this, m_selectData));
				lv.setBackgroundColor(Color.WHITE);
				lv.setScrollingCacheEnabled(false);
				Drawable divider = new ColorDrawable(Color.GRAY);
				lv.setDivider(divider);
				lv.setDividerHeight(1);
				// empty 추가

				if(isAddPlaceholder())
					m_newSelectedIndex = m_newSelectedIndex + 1;

				// The shift is already applied here, so with a placeholder a committed index of 2
				// scrolls to row 3, and no selection (-1) lands on row 0.
				lv.setSelection(m_newSelectedIndex);
				initProp();

				// 레이아웃 속성을 설정하기
				ArrayList<ButtonHolder> listToolbarButtons = new ArrayList<ButtonHolder>();

				OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, getContext());


				builder.setUseCustomView(true);
				builder.setTitle(getTooltip_2());
				builder.setDescription(getDescription());
				builder.setMinWidth(OZStorage.DpToPx(getContext(), 550F, true, true, true));
				builder.addView(lv, 12000);

				if (m_isAllowedEmpty)
				{
					// The empty button starts enabled only when a committed value exists to clear.
					if(m_selectedIndex != -1)
						setEnableInitBtn(true);
					else
						setEnableInitBtn(false);

					initBtn = getInitButton(!isEnableInitBtn());
					initBtn.setId(ID_BTN_EMPTY);
					ToggleButtonClickListener onClickListener = new ToggleButtonClickListener(this);
					listToolbarButtons.add(new ButtonHolder(this, initBtn, 2, onClickListener));
				}

				nativeFindPrevNextComponent();

				ToggleButtonConfirmClickListener onClickListener_2 = new ToggleButtonConfirmClickListener(this);
				listToolbarButtons.add(new ButtonHolder(this, getCancelButton(), 4, onClickListener_2));

				// Without auto-close a confirm button is needed, because only OnSelectListItem
				// commits on item click.
				if (isAutoCloseAtItemClick() == false)
				{
					ToggleConfirmClickListener onClickListener_3 = new ToggleConfirmClickListener(this);
					listToolbarButtons.add(new ButtonHolder(this, getConfirmButton(), 3, onClickListener_3));
				}

				if(isEnablePrevNext() && isShowPrevNextBtn())
				{
					TogglePrevClickListener prev = new TogglePrevClickListener(this);
					ToggleNextClickListener next = new ToggleNextClickListener(this);
					listToolbarButtons.add(new ButtonHolder(this, getPrevButton(), 0, prev));
					listToolbarButtons.add(new ButtonHolder(this, getNextButton(), 1, next));
				}
				addToolbarButtons(builder,listToolbarButtons);

				mPopupDlg = builder.create();
				// The dismiss listener is attached before show so every dismissal of this popup is
				// reported.
				mPopupDlg.setOnDismissListener(new ToggleButtonDismissListener(this));
				mPopupDlg.show();
				onDialogChangeOrientation(mPopupDlg);
			}
			else if (isInputRender() && !ableOpenInputComponentDialog()
					&& getOpenDialogComponent() != this)
			{
				onCloseInputComponent(false);
			}
		}

		// Runs on every path, including a disabled component: with no popup left open, the status
		// is reset to 0 and the highlight cleared.
		if (mPopupDlg == null)
		{
			setStatus(0);
			clearHighlightRect();
		}
	}

	@Override
	public void realDraw(Canvas canvas, float left, float top, float right, float bottom, float zoom, int screenTop, android.graphics.Typeface painter)
	{
		// Only the highlight rectangle is drawn, and nothing after disposal.
		if (isHighlightMode() && !_isDispose)
			drawHighlightRect(canvas, left, top, right, bottom, zoom, screenTop, painter);
	}

	@Override
	public void removeFromParent()
	{
		super.removeFromParent();
		data = null;
	}

	public void setAllowedEmpty(boolean isEmpty)
	{
		m_isAllowedEmpty = isEmpty;
	}

	public void setComponentGravity(int gravity)
	{
		// Text is re-tokenized only when the gravity change flips the reversed-token setting;
		// otherwise the existing tokens are kept.
		boolean isReverseToken1 = isReverseTextToken(getComponentGravity());

		setComponentTextGravity(gravity);
		boolean isReverseToken2 = isReverseTextToken(getComponentGravity());

		if (isReverseToken1 != isReverseToken2)
			m_text_tokens = getTextToken(m_text, isReverseToken2);
	}

	public void setComponentSelectIndex(int index)
	{
		// Stored as a data index; the placeholder shift is added when the popup opens.
		m_selectedIndex = index;
		// Resetting the pending index too discards any uncommitted popup choice.
		m_newSelectedIndex = m_selectedIndex;
	}

	private String m_text = "";
	public void setComponentText(String text, boolean textBold)
	{
		String origText = m_text;
		m_text = text;
		setTextBold(textBold);

		// Bold is always applied, but tokens are rebuilt only when the text differs; setting the
		// same text again keeps the existing tokens.
		if(origText == null || (origText != null && !origText.equals(text)))
			m_text_tokens = getTextToken(m_text, isReverseTextToken(getComponentGravity()));
	}

	@Override
	public boolean supportDescription()
	{
		return true;
	}

	private String m_text_tokens[];
	/**
	 * Handles a tap on a row, whose view id is its index. Tapping the row that is already pending
	 * while empty is allowed clears the choice: pending becomes 0 with a placeholder, otherwise
	 * -1, and the radio is unchecked. For example, with empty allowed and a placeholder, tapping
	 * row 3 while 3 is pending sets it to 0 and disables the empty button.
	 */
	public void toggle(View view)
	{
		CompoundButton checkedBtn = null;
		if(view instanceof RadioButton)
		{
			checkedBtn = (RadioButton)view;
			checkedBtn.setChecked(true);
		}

		if (m_isAllowedEmpty && view.getId() == m_newSelectedIndex)
		{
		    if(mHasPlaceHolder)
				m_newSelectedIndex = 0;
			else
				m_newSelectedIndex = -1;

		    if(checkedBtn != null)
				checkedBtn.setChecked(false);
		}
		else
			m_newSelectedIndex = view.getId();

		int tempButtonEmpty = -1;

		if(isAddPlaceholder())
			tempButtonEmpty = 0;

		if(m_newSelectedIndex == tempButtonEmpty)
			changeInitBtn(false);
		else
			changeInitBtn(true);

		// Expects the tapped view's grandparent to be the ListView, then resyncs every row's radio
		// to the new pending index.
		ViewParent vp = view.getParent().getParent();
		if(vp instanceof ListView)
			checkRadioButton((ListView)vp);

		// When the choice is cleared to -1, a ToggleInitRunnable is posted.
		if (m_newSelectedIndex == -1 && initBtn != null)
			this.post(new ToggleInitRunnable(this));
	}

	public void setPrevNextDialog(boolean isPrevNextDialog)
	{
		m_isPrevNextDialog = isPrevNextDialog;
	}

	public void setHasPlaceHolder(boolean hasPlaceHolder)
	{
		mHasPlaceHolder = hasPlaceHolder;
	}

	//////////////////////////////////////////////////////////////////////////////////
	// JNI function definition
	//////////////////////////////////////////////////////////////////////////////////
	private native void nativeOnClickToNext();
	/**
	 * Returns the toggle type compared in onTouch against the TOGGLEBUTTONTYPE constants.
	 */
	public native int nativeGetToggleButtonType();
	/**
	 * Receives the data index, after any placeholder shift has been removed.
	 */
	public native void nativeOnSelchange(int index);
}
