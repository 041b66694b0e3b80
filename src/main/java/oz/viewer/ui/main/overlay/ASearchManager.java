/*
 * Builds and runs a search bar in the top toolbar area. The bar holds a close button, a
 * single-line text field inside a weighted wrapper, and previous, next and settings buttons.
 * Search options live in mStatus as a bitmask of the FLAG_ constants. search() passes the typed
 * text and that mask to the native controller's searchText. The settings dialog is built lazily,
 * and its two checkboxes are set again from mStatus each time it is shown. hide() closes the
 * keyboard, dismisses the dialog, and resets both the mask and the text, so each new session
 * starts empty.
 */
package oz.viewer.ui.main.overlay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listener.ConsumeTouchListener;
import app.listener.SearchEditorActionListener;
import app.listener.SearchClickListener;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.dlg.OZLinearLayout;

public class ASearchManager extends UserCloseAbleOZOverlayView {
	/**
	 * Each flag is a separate bit, so flags combine with | into mStatus; for example FLAG_DOWN |
	 * FLAG_MATCHCASE gives 0x5.
	 */
	public final static int FLAG_DOWN = 0x1;
	public final static int FLAG_WHOLEWORD = 0x2;
	public final static int FLAG_MATCHCASE = 0x4;
	public final static int FLAG_FINDNEXT = 0x8;

	/**
	 * These view IDs are set on the buttons and checkboxes, and showSettingDialog uses 5 and 6 to
	 * find the two checkboxes inside the dialog.
	 */
	private final static int CLOSE_BTN_ID = 1;
	private final static int PREV_BTN_ID = 2;
	private final static int NEXT_BTN_ID = 3;
	private final static int SETTING_BTN_ID = 4;
	private final static int WHOLEWORD_BTN_ID = 5;
	private final static int MATCHCASE_BTN_ID = 6;
	private final static int SETTINGCLOSE_BTN_ID = 7;

	private final static String CLOSE_BTN_PATH = "resource/toolbar_close@2x.png";
	private final static String PREV_BTN_PATH = "resource/toolbar_prev@2x.png";
	private final static String NEXT_BTN_PATH = "resource/toolbar_next@2x.png";
	private final static String SETTING_BTN_PATH = "resource/toolbar_setting@2x.png";


	/**
	 * Bitmask of FLAG_ values; it starts at 0 and is set back to 0 by reset() on every hide().
	 */
	private int mStatus;
	private LinearLayout mView;
	private EditText mFindEditText;
	/**
	 * Stays null until the first showSettingDialog call, then is kept and reused for the life of
	 * this manager.
	 */
	public Dialog mSettingDialog;
	private SearchClickListener mOnButtonClickListener;

	public ASearchManager(OverlayLayout parent) {
		super(parent, 5);
		setHideVisibility(View.GONE);
		mOnButtonClickListener = new SearchClickListener(this, 0);
		initView();
	}

	private ImageButton getCloseButton() {
		// The four-argument overload passes full alpha 0xFF, so the close button is opaque. Prev
		// and next use 200, and settings uses (int)(255 * 0.865f), which is 220.
		return getImageButton(getContext(), CLOSE_BTN_ID, CLOSE_BTN_PATH, 0.75f, mOnButtonClickListener);
	}

	private ImageButton getNextButton() {
		return getImageButton(getContext(), NEXT_BTN_ID, NEXT_BTN_PATH, 200, 0.8f, mOnButtonClickListener);
	}

	private ImageButton getPrevButton() {
		return getImageButton(getContext(), PREV_BTN_ID, PREV_BTN_PATH, 200, 0.8f, mOnButtonClickListener);
	}

	private ImageButton getSettingButton() {
		return getImageButton(getContext(), SETTING_BTN_ID, SETTING_BTN_PATH, (int) (0xFF * 0.865f), 0.8f, mOnButtonClickListener);
	}

	private ViewGroup getSettingDialogChildView() {
		LinearLayout LLContainer = new LinearLayout(getContext());
		LLContainer.setOrientation(LinearLayout.VERTICAL);

		TextView closeView = new TextView(getContext());
		closeView.setId(SETTINGCLOSE_BTN_ID);
		closeView.setTextSize(25f);
		closeView.setTextColor(Color.BLACK);
		closeView.setText(OZAndroidResource.getResource("close.label"));
		closeView.setOnClickListener(mOnButtonClickListener);
		LinearLayout headerLL = new LinearLayout(getContext());
		headerLL.setBackgroundColor(Color.rgb(190, 190, 190));
		// The header gets 10dp of horizontal padding and 5dp of vertical padding around the close
		// label.
		int hdingPadding = AOverlayUtil.getDP10();
		int vdingPadding = AOverlayUtil.getDP5();
		headerLL.setPadding(hdingPadding, vdingPadding, hdingPadding, vdingPadding);
		headerLL.addView(closeView);
		LLContainer.addView(headerLL);

		LinearLayout checkboxLL = new LinearLayout(getContext());
		// Keeps the default horizontal padding but removes the vertical padding. The two
		// checkboxes below do the same.
		checkboxLL.setPadding(checkboxLL.getPaddingLeft(), 0, checkboxLL.getPaddingRight(), 0);
		checkboxLL.setBackgroundColor(Color.WHITE);
		checkboxLL.setOrientation(LinearLayout.VERTICAL);
		// padding is 30dp. The whole-word row gets 30 left, 30 top and 60 right. The case row gets
		// 30 left, 15 top, 60 right and 30 bottom, so the pair sits between 30dp margins above and
		// below.
		int padding = AOverlayUtil.DpToPx(30);

		CheckBox wordunitcheckbox = new CheckBox(getContext());
		wordunitcheckbox.setId(WHOLEWORD_BTN_ID);
		wordunitcheckbox.setOnCheckedChangeListener(mOnButtonClickListener);
		wordunitcheckbox.setPadding(wordunitcheckbox.getPaddingLeft(), 0, wordunitcheckbox.getPaddingRight(), 0);
		wordunitcheckbox.setTextSize(25f);
		wordunitcheckbox.setTextColor(Color.BLACK);
		wordunitcheckbox.setText(OZAndroidResource.getResource("word.unit.text"));
		LinearLayout wordunitLL = new LinearLayout(getContext());
		wordunitLL.setPadding(padding, padding, padding * 2, 0);
		wordunitLL.addView(wordunitcheckbox);
		checkboxLL.addView(wordunitLL);

		CheckBox casesensitivecheckbox = new CheckBox(getContext());
		casesensitivecheckbox.setId(MATCHCASE_BTN_ID);
		casesensitivecheckbox.setOnCheckedChangeListener(mOnButtonClickListener);
		casesensitivecheckbox.setPadding(casesensitivecheckbox.getPaddingLeft(), 0, casesensitivecheckbox.getPaddingRight(), 0);
		casesensitivecheckbox.setTextSize(25f);
		casesensitivecheckbox.setTextColor(Color.BLACK);
		casesensitivecheckbox.setText(OZAndroidResource.getResource("case.sensetive.text"));
		LinearLayout caseSensitiveLL = new LinearLayout(getContext());
		caseSensitiveLL.setPadding(padding, padding / 2, padding * 2, padding);
		caseSensitiveLL.addView(casesensitivecheckbox);
		checkboxLL.addView(caseSensitiveLL);

		LLContainer.addView(checkboxLL);
		return LLContainer;
	}

	private EditText getEditText() {
		final EditText editText = new EditText(getContext());
		// Removing the background lets the field take the bar's colour. Single-line mode with
		// IME_ACTION_SEARCH makes the keyboard's action key send a search action to
		// SearchEditorActionListener.
		editText.setBackgroundDrawable(null);
		editText.setSingleLine(true);
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setTextColor(Color.BLACK);
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));
		// Zero width with weight 1 makes the field fill its horizontal wrapper.
		editText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		return editText;
	}

	public void addStatus(int currStatus) {
		// Only sets bits, and bits already set stay set. removeStatus clears only the given bits
		// with AND NOT.
		mStatus |= currStatus;
	}

	@Override
	public void addToOverlayView(OverlayLayout parent, View view) {
		((FrameLayout) parent.findLayout(OverlayLayout.OVERLAY_LAYOUT_ID_TOOLBAR_AREA_TOP_OTHER)).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}

	private String getFindWord() {
		return mFindEditText.getText().toString();
	}

	public int getStatus() {
		return mStatus;
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void hide() {
		super.hide();
		// The parent hide runs first, then the keyboard and any open dialog are dismissed before
		// the state is cleared.
		hideKeyboard();
		if (mSettingDialog != null && mSettingDialog.isShowing()) {
			mSettingDialog.dismiss();
		}
		reset();
	}

	public final void hideKeyboard() {
		((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(mFindEditText.getWindowToken(), 0);
	}

	private void initView() {
		mView = new LinearLayout(getContext());
		mView.setOrientation(LinearLayout.HORIZONTAL);
		mView.setVisibility(View.GONE);
		mView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mView.setOnTouchListener(new ConsumeTouchListener());
		mView.setPadding(AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5(), AOverlayUtil.DpToPx(15), AOverlayUtil.getDP5());
		mView.setBackgroundColor(Color.argb(0xFF, 217, 217, 217));
		mView.addView(getCloseButton());

		mFindEditText = getEditText();
		LinearLayout wrapperedLL = new OZLinearLayout(getContext());
		wrapperedLL.setFocusable(true);
		wrapperedLL.setFocusableInTouchMode(true);
		wrapperedLL.setOrientation(LinearLayout.HORIZONTAL);
		wrapperedLL.addView(mFindEditText);
		// Weight 1 with zero width gives the wrapper all the width left between the close button
		// and the three right-hand buttons, less a 10dp margin on each side.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		params.leftMargin = AOverlayUtil.getDP10();
		params.rightMargin = AOverlayUtil.getDP10();
		wrapperedLL.setLayoutParams(params);

		mView.addView(wrapperedLL);
		mView.addView(getPrevButton());
		mView.addView(getNextButton());
		mView.addView(getSettingButton());
	}

	public boolean isStatus(int status) {
		// Returns true only when every requested bit is set. For example, isStatus(0x6) needs both
		// whole-word and match-case.
		return (mStatus & status) == status;
	}

	public void removeStatus(int currStatus) {
		mStatus &= (~currStatus);
	}

	private void reset() {
		setStatus(0);
		// Clearing the text here means a later show starts with an empty field and no options.
		setFindWord("");
	}

	public void search() {
		// The raw text is sent as it is, empty or not, together with the current bitmask.
		getNativeController().searchText(getFindWord(), getStatus());
	}

	public void setFindWord(String s) {
		mFindEditText.setText(s);
	}

	private void setStatus(int status) {
		mStatus = status;
	}

	public final void showSettingDialog() {
		// Built only on the first call; later calls reuse the same dialog and its checkbox views.
		if (mSettingDialog == null) {
			mSettingDialog = new Dialog(getContext());
			mSettingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mSettingDialog.addContentView(getSettingDialogChildView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}
		// The checkboxes are set again from mStatus on every show, because hide() may have reset
		// the mask while the dialog was closed. Each lookup is null-checked before use.
		CompoundButton wordUnitCB = (CheckBox) mSettingDialog.findViewById(WHOLEWORD_BTN_ID);
		if (wordUnitCB != null) {
			wordUnitCB.setChecked(isStatus(FLAG_WHOLEWORD));
		}
		CompoundButton caseSensitive = (CheckBox) mSettingDialog.findViewById(MATCHCASE_BTN_ID);
		if (caseSensitive != null) {
			caseSensitive.setChecked(isStatus(FLAG_MATCHCASE));
		}
		// Shows the dialog only if it is not already showing, so calling this twice does not show
		// it again.
		if (!mSettingDialog.isShowing()) {
			mSettingDialog.show();
		}
	}

	private static void setImageButtonDefault(ImageButton button, Drawable d, float ratio) {
		// The params start at 0 by 0 with 5dp side margins, and then
		// AOverlayUtil.setImageButtonSize is called with the ratio.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
		params.leftMargin = AOverlayUtil.getDP5();
		params.rightMargin = AOverlayUtil.getDP5();
		button.setLayoutParams(params);
		AOverlayUtil.setImageButtonSize(button, ratio);
	}

	private static ImageButton getImageButton(Context context, int id, String path, float ratio, View.OnClickListener listener) {
		// Uses 0xFF as the default alpha, so buttons built through this overload are fully opaque.
		return getImageButton(context, id, path, 0xFF, ratio, listener);
	}

	private static ImageButton getImageButton(Context context, int id, String path, int alpha, float ratio, View.OnClickListener listener) {
		final ImageButton button = AOverlayUtil.createImageButton(context, id, path, alpha, listener);
		ASearchManager.setImageButtonDefault(button, AOverlayUtil.getAssetIcon(context, path), ratio);
		return button;
	}
}
