/*
 * Runs a drop-down choice component whose options appear in a popup list. addComponentText buffers
 * strings, and addComponentTextFlush turns them into the ChoiceList shown by the adapter. Item
 * taps go through setDataSelected, which applies the single- or multi-select rules and, with empty
 * allowed and a placeholder, maintains item 0 as the empty entry. Enter, tab, confirm, next and
 * auto-confirm send the checked indices to native as a comma list through onSelectedChange. Escape
 * restores each item's checked flag from its enabled flag.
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
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;

import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.util.OZButton;

import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.ChoiceItem;
import app.ui.callbacks.ChoiceList;
import app.ui.callbacks.ComboClickRunnable;
import app.ui.callbacks.ComboConfirmClickListener;
import app.ui.callbacks.ComboDismissListener;
import app.ui.callbacks.ComboEmptyClickListener;
import app.ui.callbacks.ComboNextClickListener;
import app.ui.callbacks.ComboPrevClickListener;
import app.ui.callbacks.ComboResetClickListener;
import app.ui.callbacks.ComboWndAdapter;

public class ICComboWnd extends OZInputComponent implements
		AdapterView.OnItemClickListener { 

	/**
	 * ids stamped on the empty button and list so they can be found again inside the dialog.
	 */
	private static final int ID_BTN_EMPTY = 3000001;
	private static final int ID_LISTVIEW = 3000002;

	public Dialog mPopupDlg = null;

	/**
	 * raw buffer of option strings, non-null only between addComponentText and
	 * addComponentTextFlush.
	 */
	private ArrayList mTmpData;

	private ChoiceList mData = new ChoiceList(this);

	/**
	 * defaults to multi-select until setMultiSelectable changes it.
	 */
	private boolean mIsMultiSelectable = true;

	/**
	 * with mIsAllowedEmpty set, makes item 0 the empty placeholder and shifts the indices sent to
	 * native down by one.
	 */
	private boolean mHasPlaceHolder = false;
	private boolean mIsAllowedEmpty;

	public ICComboWnd(Context context) {

		super(context, 55);
		realDraw_paint = OZInputComponent.createPaintGraphicType();
	}

	/**
	 * returns null whenever no popup is open, so callers skip their update.
	 */
	private View findDialogView(int id) {
		if (mPopupDlg != null)
			return mPopupDlg.findViewById(id);
		return null;
	}

	private View findEmptyBtn() {
		return findDialogView(ID_BTN_EMPTY);
	}

	private ListView findListView() {
		return (ListView) findDialogView(ID_LISTVIEW);
	}

	/* reflected to native */
	private native void nativeOnSelchange(String selText);

	public ChoiceList getDatas() {
		return mData;
	}

	public boolean isAllowEmpty() {
		return mIsAllowedEmpty;
	}

	@Override
	public boolean isAutoCloseAtItemClick() {
		// auto-close on tap applies only in single-select mode.
		return super.isAutoCloseAtItemClick() && !isMultiSelectable();
	}

	public boolean isMultiSelectable() {
		return mIsMultiSelectable;
	}

	// ------------------
	// View override

	public final void onClick(OZPageView pageView) {
		do {
			if (!getComponentEnabled())
				break; // do nothing

			// only 1 sublist dlg
			if ((mPopupDlg == null) && ableOpenInputComponentDialog()) {
				// whatever component owns the open dialog is closed before this one opens.
				if (getOpenDialogComponent() != null) // close previous open
														// component
					getOpenDialogComponent().closeInputComponentDialog();
				
				// statuses 64 or 32 abort: focus is killed and the dialog state closed, returning
				// before the status reset.
				if (isStatus(new int[] {64, 32})) {
					this.onKillFocus();
					closeInputComponentDialog();
					return;
				}

				openInputComponentDialog(this);
				// create dialog
				nativeOnFocus(true);
				updateHighlightRect();

				ListView lv = new ListView(getContext());
				lv.setId(ID_LISTVIEW);
				lv.setAdapter(new ComboWndAdapter(this));
				lv.setBackgroundColor(Color.WHITE);
				lv.setScrollingCacheEnabled(false);
				lv.setDivider(new ColorDrawable(Color.GRAY));
				lv.setDividerHeight(1);
				lv.setOnItemClickListener(this);

				initProp();
				
				// create listview button dialog
				ArrayList<ButtonHolder> buttons = new ArrayList<ButtonHolder>();
				OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(
						this, this.getContext());
				builder.setUseCustomView(true);
				builder.setTitle(getTooltip_2());
				builder.setDescription(getDescription());
				builder.setMinWidth(OZStorage.DpToPx(getContext(), 550.0F, true, true, true));
				builder.addView(lv, 12000);

				// The empty button exists only when empty is allowed. It starts disabled while the
				// placeholder is checked; otherwise it is enabled exactly when something is
				// checked.
				if (isAllowEmpty()) {
					if (mIsAllowedEmpty && mHasPlaceHolder) {
						ChoiceItem item = getDatas().getItem(0);
						boolean checked = false;
						if (item != null) {
							checked = item.checked;
						}
						if (checked) {
							setEnableInitBtn(false);
						} else {
							setEnableInitBtn(!getDatas().isNoneChecked());
						}
					} else {
						setEnableInitBtn(!getDatas().isNoneChecked());
					}
					View emptyBtn = getInitButton(!isEnableInitBtn());
					// the id lets emptyBtnUpdate find this button later through findEmptyBtn.
					emptyBtn.setId(ID_BTN_EMPTY);
					buttons.add(new ButtonHolder(this, emptyBtn, 2, new ComboEmptyClickListener(this)));
				}

				// cancel is wired to the reset listener.
				buttons.add(new ButtonHolder(this, getCancelButton(), 4, new ComboResetClickListener(this)));
				
				// a confirm button is needed only when taps do not close the popup themselves.
				if (!isAutoCloseAtItemClick()) {
					buttons.add(new ButtonHolder(this, getConfirmButton(), 3, new ComboConfirmClickListener(this)));
				}
					
				if (isEnablePrevNext() && isShowPrevNextBtn()) {
					buttons.add(new ButtonHolder(this, getPrevButton(), 0, new ComboPrevClickListener(this)));
					buttons.add(new ButtonHolder(this, getNextButton(), 1, new ComboNextClickListener(this)));
				}

				addToolbarButtons(builder, buttons);
				mPopupDlg = builder.create();
				mPopupDlg.setOnDismissListener(new ComboDismissListener(this));
				mPopupDlg.show();
				onDialogChangeOrientation(mPopupDlg);

			} else if (isInputRender() && !ableOpenInputComponentDialog()) {
				if (getOpenDialogComponent() != this) {
					onCloseInputComponent(false);
				}
			}
		} while (false);
		// no popup means nothing is in progress, so status returns to 0 and the highlight is
		// cleared.
		if (mPopupDlg == null) {
			setStatus(0);
			clearHighlightRect();
		}
	}

	private void emptyBtnOnClick() {
		View emptyBtn = findEmptyBtn();
		emptyBtnOnClick(emptyBtn);
	}

	/**
	 * clears every check, re-checks the placeholder when there is one, refreshes the button look
	 * if it exists, then redraws the list.
	 */
	public final void emptyBtnOnClick(View emptyBtn) {

		setEmpty();

		if (isAllowEmpty() && mHasPlaceHolder)
			setComponentSelectIndex(0);

		if (emptyBtn != null)
			emptyBtnUpdate(emptyBtn);

		updateListView();
	}

	private void emptyBtnUpdate() {

		View emptyBtn = findEmptyBtn();
		emptyBtnUpdate(emptyBtn);
	}

	private void emptyBtnUpdate(View emptyBtn) {

		// the view must be an OZButton; its clickable state and icon follow isEnableInitBtn.
		if (!isAllowEmpty() || emptyBtn == null)
			return;

		boolean clickable = isEnableInitBtn();
		emptyBtn.setClickable(clickable);

		OZButton btn = (OZButton) emptyBtn;
		if (clickable)
			changeDrawable(btn, "resource/default_btn_empty@2x.png", this.m_isIconType);
		else
			changeDrawable(btn, "resource/default_btn_empty_d@2x.png", this.m_isIconType);
	}

	/**
	 * Builds the comma list of checked indices, or -1 when none is checked. With a placeholder and
	 * empty allowed, indices drop by one: items 2 and 3 checked give "1,2", and the placeholder
	 * alone gives "-1". A pending list reports nothing.
	 */
	public final void onSelectedChange() {

		if (getDatas().pending)
			return;

		ChoiceList data = getDatas();

		StringBuilder sb = new StringBuilder();
		
		boolean isFirst = true;
		for (int i = 0, l = data.items.size(); i < l; i++) {
			ChoiceItem at = data.getItem(i);
			if (at == null || !at.checked)
				continue;

			if (!isFirst) {
				sb.append(',');
			} else {
				isFirst = false;
			}
			if (data.wnd.mHasPlaceHolder && data.wnd.isAllowEmpty()) {
				sb.append(i - 1);
			} else {
				sb.append(i);
			}
		}
		if (isFirst) {
			sb.append(-1);
		}

		nativeOnSelchange(sb.toString());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPopupDlg != null) {
			// only landscape and portrait changes re-lay the dialog, and only when a tooltip
			// exists.
			int o = newConfig.orientation;
			if (o == Configuration.ORIENTATION_LANDSCAPE
					|| o == Configuration.ORIENTATION_PORTRAIT) {
				if (!hasTooltip())
					;
				else
					onDialogChangeOrientation(mPopupDlg);
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		setDataSelected(position);
		updateListView();

		boolean isEmpty = getDatas().isNoneChecked();
		boolean item0IsChecked = false;
		if (mIsAllowedEmpty && mHasPlaceHolder) {
			ChoiceItem firstItem = getDatas().getItem(0);
			if (firstItem != null) {
				item0IsChecked = firstItem.checked;
			}
		}

		// The button is resynced when its state disagrees with the selection: enabled while empty,
		// or disabled while something is checked. It is skipped while the placeholder is checked,
		// because setDataSelected already disabled it.
		if (isEnableInitBtn() == isEmpty && item0IsChecked == false) {

			setEnableInitBtn(!isEmpty);
			emptyBtnUpdate();
		}

		tryAutoConfirm_NoIcon();
	}

	// OZInputComponent override
	// ------------------

	@Override
	public void realDraw(Canvas canvas, float scaleFactor, float start,
			float end, float displaySize, float clipwidth, int displayHeight,
			Typeface typeface) {
		if (isHighlightMode() && !_isDispose)
			drawHighlightRect(canvas, scaleFactor, start, end, displaySize,
					clipwidth, displayHeight, typeface);
	}

	/**
	 * Applies one tap to the checks. With one item checked and empty not allowed, tapping it does
	 * nothing and tapping another replaces or adds it. When empty is allowed, single-select
	 * tapping the checked item clears it and multi-select toggles. With more than one checked,
	 * single-select replaces and multi-select toggles.
	 */
	private void setDataSelected(final int position) {

		final boolean multiSelect = isMultiSelectable();
		final boolean allowEmpty = isAllowEmpty();

		ChoiceList data = this.getDatas();

		int checkedCount = 0;

		for (int i = 0, l = data.items.size(); i < l; i++) {
			ChoiceItem at = data.getItem(i);
			if (at != null && at.checked)
				checkedCount++;
		}

		// tapping the placeholder clears everything else and disables the empty button.
		if (allowEmpty && mHasPlaceHolder && position == 0) {

			data = this.getDatas();

			// unselect all and select empty item
			data.clearChecked();
			data.setChecked(0, true);

			setEnableInitBtn(false);
			emptyBtnUpdate();
			return;
		}
		if (checkedCount == 1) {
			if (!allowEmpty) {
				boolean doSelect = true;
				ChoiceItem item = getDatas().getItem(position);
				if (item != null) {
					doSelect = !item.checked;
				}
				if (doSelect) {
					// select the cur, unselect others
					if (!multiSelect)
						getDatas().clearChecked();
					getDatas().setChecked(position, true);
				}
			} else {
				if (!multiSelect) {
					// unselect others
					ChoiceItem item = getDatas().getItem(position);
					boolean isChecked = false;
					if (item != null) {
						isChecked = item.checked;
					}
					getDatas().clearChecked();
					if (!isChecked) {
						// select the cur
						getDatas().setChecked(position, true);
					}
				} else
					// toggle the cur
					getDatas().toggleChecked(position);
			}
		} else if (checkedCount <= 1) {
			getDatas().setChecked(position, true);
		} else {
			if (!multiSelect) {
				// unselect others
				// select the cur
				getDatas().clearChecked();
				getDatas().setChecked(position, true);
			} else {
				// toggle the cur
				getDatas().toggleChecked(position);
			}
		}
		// at least one selected item
		if (allowEmpty && mHasPlaceHolder) {
			checkedCount = 0;

			data = getDatas();

			for (int i = 0, l = data.items.size(); i < l; i++) {
				ChoiceItem at = data.getItem(i);
				if (at != null && at.checked)
					checkedCount++;
			}
			data = getDatas();
			if (checkedCount == 0) {
				// empty (index 0)
				data.setChecked(0, true);
				setEnableInitBtn(false);
				emptyBtnUpdate();
			} else // other
			{
				data.setChecked(0, false);
			}
		}
	}

	public void setAllowedEmpty(boolean allowedEmpty) {
		mIsAllowedEmpty = allowedEmpty;
	}

	public void setComponentGravity(int gravity) {
		setComponentTextGravity(gravity);
	}

	/**
	 * marks the item checked and enabled without unchecking others; enabled is what escape
	 * restores, and a null item is ignored.
	 */
	public void setComponentSelectIndex(int position) {

		ChoiceList data = getDatas();
		ChoiceItem item = data.getItem(position);
		if (item != null) {
			item.checked = true;
			item.enabled = true;
			if (data.wnd.mIsAllowedEmpty && data.wnd.mHasPlaceHolder && position == 0) {
				data.wnd.setEnableInitBtn(false);
				data.wnd.emptyBtnUpdate();
			}
		}
	}

	public void setHasPlaceHolder(boolean hasPlaceHolder) {
		mHasPlaceHolder = hasPlaceHolder;
	}

	public void setMultiSelectable(boolean multi) {
		mIsMultiSelectable = multi;
	}

	public void addComponentText(String str) {
		if (mTmpData == null) {
			mTmpData = new ArrayList();
		}
		mTmpData.add(str);
	}

	/**
	 * with nothing buffered, one empty-text item is added and the list marked pending, which makes
	 * onSelectedChange skip reporting; null strings are dropped and the buffer is reset.
	 */
	public void addComponentTextFlush() {
		ChoiceList data = mData;

		data.items.clear();
		data.pending = false;

		if (mTmpData == null) {
			data.pending = true;
			ChoiceItem item = new ChoiceItem();
			item.text = "";
			data.items.add(item);
		} else {
			for (String str : (Collection<String>) mTmpData) {
				if (str == null) {
					continue;
				}
				ChoiceItem item = new ChoiceItem();
				item.text = str;
				data.items.add(item);
			}
		}

		mTmpData = null;
	}


	@Override
	public boolean supportDescription() {
		return true;
	}
	
	@Override
	public void closeInputComponentDialog() {
		if (mPopupDlg != null) {
			mPopupDlg.dismiss();
			mPopupDlg = null;
		}
		super.closeInputComponentDialog();
	}
	
	/* CALLBACK */
	@Override
	public boolean OnEnterKeyPress(KeyEvent e) {
		onSelectedChange();
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnTabKeyPress(KeyEvent e) {
		boolean isShiftDown = e.isShiftPressed();

		onSelectedChange();
		UpdateValue();
		showPrevNextComp(isShiftDown ? getPrevCompId() : getNextCompId(), isShiftDown);
		closeInputComponentDialog();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnESCKeyPress(KeyEvent e) {
		// escape drops this session's changes by copying each item's enabled flag back into
		// checked.
		ChoiceList data = this.getDatas();
		for (int i = 0, l = data.items.size(); i < l; i++) {
			ChoiceItem at = data.getItem(i);
			if (at == null)
				continue;
			at.checked = at.enabled;
		}
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnConfirmClick(Object param) {
		confirm();
		return true;
	}

	/* CALLBACK */
	@Override
	public boolean OnNextClick(Object param) {
		onSelectedChange();
		UpdateValue();
		showPrevNextComp(getNextCompId(), false);
		closeInputComponentDialog();
		return true;
	}

	@Override
	public boolean OnDelKeyPress(KeyEvent e) {
		// delete acts as the empty button only when empty is allowed; returning false otherwise
		// leaves the key unhandled here.
		if (isAllowEmpty()) {
			emptyBtnOnClick();
			tryAutoConfirm();
			return true;
		}

		return false;
	}

	private void setEmpty() {

		getDatas().clearChecked();
		setEnableInitBtn(false);
	}

	/**
	 * confirms straight away only in single-select auto-close mode.
	 */
	public final void tryAutoConfirm() {
		if (isAutoCloseAtItemClick())
			chooseConfirmAction(new Object());
	}

	private void tryAutoConfirm_NoIcon() {
		if (isAutoCloseAtItemClick())
			chooseConfirmAction(new Object());
	}

	/**
	 * refreshes the adapter only while the popup's list exists.
	 */
	private void updateListView() {

		ListView lv = findListView();
		if (lv != null)
			((ComboWndAdapter) lv.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * the selection is reported before UpdateValue and before the dialog closes.
	 */
	private void confirm() {
		onSelectedChange();
		UpdateValue();
		endIgnoreScrollEvent();
		closeInputComponentDialog();
	}
	
	@Override
	public void Open() {
		super.Open();
		// with the keyboard up, the keyboard is removed first and the click is deferred through a
		// ComboClickRunnable posted 200 ms later, with scroll events ignored meanwhile.
		if (isOpenKeyboard()) {
			removeKeyboardByDummy();
			beginIgnoreScrollEvent();
			postDelayed(new ComboClickRunnable(this), 200);
		}
		else
			onClick(getPageView());
	}
}
