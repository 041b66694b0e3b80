package oz.client.shape.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZCommonDialogBuilder;
import oz.util.OZDialogBuilder;

import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.ComponentKeyListener;
import app.ui.callbacks.ComponentStatusRunnable;
import app.ui.callbacks.ComponentUpdateRunnable;
import app.ui.callbacks.InputOpenPrevNextRunnable;
import app.ui.callbacks.PrevNextClickRunner;

/**
 * An input component of a form: a window over its place on the page that the renderer creates
 * (type 51 button .. 89), places with setComponentBounds and fills with its properties. A tap opens
 * it; its editing dialog is built with OZInputComponentDialogBuilder; keys and the dialog's
 * buttons reach the On...Click and On...KeyPress callbacks; closing it hands the value back to the
 * renderer. Only one component's dialog is open at a time.
 */
public class OZInputComponent extends AbsoluteLayout {

	/** The dialog of an input component: its keys go to the component. */
	public static class OZInputComponentDialogBuilder extends OZCommonDialogBuilder {
		public final OZInputComponent owner;

		public OZInputComponentDialogBuilder(OZInputComponent owner, Context context) {
			super(context);
			this.owner = owner;
			setDialogOnKeyListener(new ComponentKeyListener(this, owner));
			setTitleTextAlign(owner.getOZInputComponentTitleTextAlign());
			setTitleTextSize(owner.getOZInputComponentTitleTextSize());
		}

		public void addPrevNextButton(OZButton prevButton, OZButton nextButton, int prevLayout, int nextLayout,
				View.OnClickListener prevListener, View.OnClickListener nextListener) {
			addPrevNextButton(prevButton, nextButton, prevLayout, nextLayout, 0, 0, prevListener, nextListener);
		}

		public void addPrevNextButton(OZButton prevButton, OZButton nextButton, int prevLayout, int nextLayout,
				int prevPriority, int nextPriority, View.OnClickListener prevListener, View.OnClickListener nextListener) {
			addButton(prevButton, prevLayout, prevPriority, prevListener);
			addButton(nextButton, nextLayout, nextPriority, nextListener);
		}
	}

	/** The status of the component (bits): 1 opened by a tap, 2 opened by prev/next, 128 closing. */
	public static final int STATUS_TAP = 1;
	public static final int STATUS_PREV_NEXT = 2;
	public static final int STATUS_CLOSING = 128;

	/** The toolbar buttons by id: 0 prev, 1 next, 2 init, 3 confirm, 4 cancel. */
	public static final int BUTTON_PREV = 0;
	public static final int BUTTON_NEXT = 1;
	public static final int BUTTON_INIT = 2;
	public static final int BUTTON_CONFIRM = 3;
	public static final int BUTTON_CANCEL = 4;

	private static OZInputComponent s_openDialogComponent;

	public float m_left;
	public float m_top;
	public float m_right;
	public float m_bottom;
	public float m_scale = 1.0f;
	public Paint realDraw_paint;
	public boolean _isDispose = false;
	public int _closeDelay = 0;
	public OZButton initBtn;
	public boolean m_isIconType = false;
	public boolean m_isHighlight = false;
	public boolean m_isDrawRect = false;
	public boolean mIsClosing = false;

	private final int m_componentType;
	private int m_status = 0;
	private boolean m_componentEnabled = true;
	private int m_backColor = Color.WHITE;
	private int m_backAlpha = 255;
	private int m_textColor = Color.BLACK;
	private int m_gravity = Gravity.LEFT | Gravity.TOP;
	private boolean m_textBold = false;
	private boolean m_transparent = false;
	private String m_tooltip = "";
	private String m_description = "";
	private String m_prevCompId = "";
	private String m_nextCompId = "";
	private boolean m_enablePrevNext = false;
	private boolean m_showPrevNextBtn = false;
	private boolean m_isEform = false;
	/** a component that stands for no form item (a host's e-form or custom sign pad) */
	private boolean m_isEmptyComponent = false;
	/** closing runs at once, whatever delay is asked */
	private boolean m_noDelayClose = false;
	/** where the dialog's buttons stand: 0 left, 1 right, else split (set by the renderer) */
	public int m_buttonAlign;
	private boolean m_inputRender = false;
	private boolean m_enableInitBtn = false;
	private boolean m_ignoreUpdateValue = false;
	private boolean m_highlightMode = false;
	private int m_titleTextAlign = Gravity.CENTER;
	private float m_titleTextSize = 21.0f;
	private float m_buttonTextSize = 16.0f;
	private int m_previewPosition = 0;

	public OZInputComponent(Context context, int componentType) {
		super(context);
		m_componentType = componentType;
		setWillNotDraw(false);
	}

	// ---- what the component is and where it is

	public int getComponentType() {
		return m_componentType;
	}

	public OZInputComponent getSelf() {
		return this;
	}

	/** The page view the component is placed on, the nearest one among its parents. */
	public OZPageView getPageView() {
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof OZPageView)) {
			parent = parent.getParent();
		}
		return (OZPageView) parent;
	}

	public MainFrameView getMainFrameView() {
		OZPageView pageView = getPageView();
		return pageView == null ? null : pageView.getMainFrameView();
	}

	public int getPreviewPosition() {
		return m_previewPosition;
	}

	/** Places the component: page offset, size of the page and its scale, from the renderer. */
	public void setComponentBounds(float left, float top, float right, float bottom, float scale) {
		m_left = left;
		m_top = top;
		m_right = right;
		m_bottom = bottom;
		m_scale = scale;
	}

	public RectF getCompRect() {
		return new RectF(m_left, m_top, m_right, m_bottom);
	}

	public float getCompLeft() {
		return m_left;
	}

	public float getCompTop() {
		return m_top;
	}

	public float getCompRight() {
		return m_right;
	}

	public float getCompBottom() {
		return m_bottom;
	}

	public float getCompWidth() {
		return m_right - m_left;
	}

	public float getCompHeight() {
		return m_bottom - m_top;
	}

	public float getCompOriginalWidth() {
		return getCompWidth() / m_scale;
	}

	public float getCompOriginalHeight() {
		return getCompHeight() / m_scale;
	}

	// ---- properties the renderer sets

	public boolean getComponentEnabled() {
		return m_componentEnabled;
	}

	public void setComponentEnabled(boolean enabled) {
		m_componentEnabled = enabled;
	}

	public int getComponentBackGroundColor() {
		return m_backColor;
	}

	public void setComponentBackGroundColor(int color, boolean override) {
		m_backColor = color;
	}

	public int getComponentBackGroundAlpha() {
		return m_backAlpha;
	}

	public void setComponentBackGroundAlpha(int alpha) {
		m_backAlpha = alpha;
	}

	public int getComponentTextColor() {
		return m_textColor;
	}

	public void setComponentTextColor(int color) {
		m_textColor = color;
	}

	public void setComponentColor(int backColor, int textColor, int backColorAlpha, boolean override) {
		setComponentBackGroundColor(backColor, override);
		setComponentTextColor(textColor);
		setComponentBackGroundAlpha(backColorAlpha);
	}

	public int getComponentGravity() {
		return m_gravity;
	}

	public void setComponentTextGravity(int gravity) {
		m_gravity = gravity;
	}

	public boolean isTextBold() {
		return m_textBold;
	}

	public void setTextBold(boolean bold) {
		m_textBold = bold;
	}

	public boolean isComponentTransparent() {
		return m_transparent;
	}

	public String getTooltip_2() {
		return m_tooltip;
	}

	public void setTooltipText(String tooltip) {
		m_tooltip = tooltip == null ? "" : tooltip;
	}

	public boolean hasTooltip() {
		return m_tooltip != null && m_tooltip.length() > 0;
	}

	public String getDescription() {
		return supportDescription() ? m_description : "";
	}

	public boolean supportDescription() {
		return false;
	}

	public boolean isEform() {
		return m_isEform;
	}

	public void setIsEform(boolean isEform) {
		m_isEform = isEform;
	}

	public boolean isInputRender() {
		return m_inputRender;
	}

	public void setInputRender(boolean inputRender) {
		m_inputRender = inputRender;
	}

	public boolean isHighlightMode() {
		return m_highlightMode;
	}

	public boolean isEnableInitBtn() {
		return m_enableInitBtn;
	}

	public void setEnableInitBtn(boolean enable) {
		m_enableInitBtn = enable;
	}

	public boolean getIgnoreUpdateValue() {
		return m_ignoreUpdateValue;
	}

	public void setIgnoreUpdateValue(boolean ignore) {
		m_ignoreUpdateValue = ignore;
	}

	public boolean isAutoCloseAtItemClick() {
		return true;
	}

	public boolean isEmptyComponent() {
		return m_isEmptyComponent;
	}

	public void createEmptyComponent() {
		m_isEmptyComponent = true;
	}

	public void disposeEmptyComponent() {
		m_isEmptyComponent = false;
	}

	public void setNoDelayClose(boolean noDelay) {
		m_noDelayClose = noDelay;
	}

	public boolean isFindable() {
		return true;
	}

	public boolean isShow() {
		return getVisibility() == View.VISIBLE && getParent() != null;
	}

	public boolean isUpdateWithClose() {
		return true;
	}

	public boolean isOpenKeyboard() {
		return false;
	}

	public boolean isLanguage_US() {
		return "en".equalsIgnoreCase(OZStorage.getViewerLocale().getLanguage());
	}

	public boolean isAcceptiongText() {
		return false;
	}

	public boolean isShowEditTextTooltip() {
		return false;
	}

	public boolean usePostViewRequestFocus() {
		return false;
	}

	public boolean IsFlushInputControls() {
		return false;
	}

	public void setFlushInputControls(boolean flush) {
	}

	// ---- the dialog's title and buttons

	public int getOZInputComponentTitleTextAlign() {
		return m_titleTextAlign;
	}

	public void setOZInputComponentTitleTextAlignDirect(int align) {
		m_titleTextAlign = align;
	}

	public float getOZInputComponentTitleTextSize() {
		return m_titleTextSize;
	}

	public float getOZInputComponentButtonTextSize() {
		return m_buttonTextSize;
	}

	/** The default images of the dialog's buttons; null leaves them text buttons. */
	public String getConfirmButtonDefaultBGPath() {
		return null;
	}

	public String getCancelButtonDefaultBGPath() {
		return null;
	}

	public String getPrevButtonDefaultBGPath(boolean disabled) {
		return null;
	}

	public String getNextButtonDefaultBGPath(boolean disabled) {
		return null;
	}

	/** A custom resource is an image asset under its id (as the buttons' custom resources are). */
	public boolean isCustomID(String id) {
		try {
			getContext().getResources().getAssets().open(OZStorage.getImagePath(id)).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Puts the custom resource behind the layout; false when it can't be loaded. */
	public boolean setCustomResource(LinearLayout layout, String id) {
		try {
			layout.setBackgroundDrawable(OZStorage.getDrawable(getContext().getResources().getAssets().open(OZStorage.getImagePath(id))));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** No custom resources of its own: subclasses put theirs in front (the image picker's prev/next). */
	public String[] getConfirmButtonCustomBGResourceId() {
		return new String[0];
	}

	public String[] getCancelButtonCustomBGResourceId() {
		return new String[0];
	}

	public String[] getPrevButtonCustomBGResourceId(boolean disabled) {
		return new String[0];
	}

	public String[] getNextButtonCustomBGResourceId(boolean disabled) {
		return new String[0];
	}

	/** A new confirm button for the component's dialog (each dialog gets its own buttons). */
	public OZButton getConfirmButton() {
		OZButton button = getOZButtonFromResouce(getConfirmButtonCustomBGResourceId(), null, "IDC_BUTTON_SAVE", true);
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getCompleteButton() {
		return getConfirmButton();
	}

	public OZButton getCancelButton() {
		OZButton button = getOZButtonFromResouce(getCancelButtonCustomBGResourceId(), null, "close.label", true);
		setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getInitButton() {
		return getInitButton(!isEnableInitBtn());
	}

	/** A new button that empties the value; initBtn is the latest one. */
	public OZButton getInitButton(boolean disabled) {
		initBtn = getOZButtonFromResouce(null, null, "sign.pad.reset", true);
		setOZButtonCommonInit(initBtn);
		initBtn.setEnabled(!disabled);
		return initBtn;
	}

	public OZButton getPrevButton() {
		return getPrevButton(getPrevCompId().length() == 0);
	}

	public OZButton getPrevButton(boolean disabled) {
		OZButton button = getOZButtonFromResouce(getPrevButtonCustomBGResourceId(disabled), null, null, true);
		button.setText("<");
		setOZButtonCommonInit(button);
		button.setEnabled(!disabled);
		return button;
	}

	public OZButton getNextButton() {
		return getNextButton(getNextCompId().length() == 0);
	}

	public OZButton getNextButton(boolean disabled) {
		OZButton button = getOZButtonFromResouce(getNextButtonCustomBGResourceId(disabled), null, null, true);
		button.setText(">");
		setOZButtonCommonInit(button);
		button.setEnabled(!disabled);
		return button;
	}

	public OZButton getOZButtonFromResouce(String[] resources, String imagePath, String text, boolean init) {
		return getOZButtonFromResouce(null, resources, imagePath, text, init);
	}

	/**
	 * Reuses the given button or makes one. Its text comes from the resource text key; an image
	 * (the path the host set under the first custom resource name, else imagePath) becomes its
	 * background when the asset is there.
	 */
	public OZButton getOZButtonFromResouce(OZButton button, String[] resources, String imagePath, String text, boolean init) {
		if (button == null) {
			button = new OZButton(getContext());
		}
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (text != null && !button.isResource()) {
			button.setText(OZAndroidResource.getResource(text));
		}
		String custom = (resources != null && resources.length > 0 && resources[0] != null) ? OZStorage._getCustomID(resources[0]) : "-1";
		String path = "-1".equals(custom) ? imagePath : custom;
		if (path != null) {
			changeDrawable(button, path, init);
			button.setResource(false);
		}
		return button;
	}

	/** Loads the asset as the button's background; isFont tints it with the default text colour. */
	public void changeDrawable(OZButton button, String path, boolean isFont) {
		try {
			InputStream is = getContext().getResources().getAssets().open(OZStorage.getImagePath(path));
			Drawable drawable = OZStorage.getDrawable(is);
			is.close();
			if (isFont) {
				int color = new TextView(getContext()).getTextColors().getDefaultColor();
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			}
			button.setBackgroundDrawable(drawable, isFont);
		} catch (IOException e) {
		}
	}

	/** Image buttons take their image's size; the others are laid out by setOZButtonLayout. */
	public void setOZButtonCommonInit(OZButton button) {
		if (button == null) {
			return;
		}
		if (!button.isResource()) {
			button.setPadding(0, 0, 0, 0);
			setOZButtonLayout(button);
		} else {
			button.setLayoutParams(new LinearLayout.LayoutParams(button.getBackground().getIntrinsicWidth(), button.getBackground().getIntrinsicHeight()));
		}
	}

	public void setOZButtonLayout(OZButton button) {
		button.setAllCaps(false);
		button.setTextSize(getOZInputComponentButtonTextSize());
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addViewbutton(LinearLayout layout, OZButton button) {
		layout.addView(button);
	}

	public void setOZButtonOnClickListener(OZButton button, View.OnClickListener listener) {
		OZStorage.setOZButtonOnClickListener(button, listener);
	}

	public void setPrevButtonOnClickListener(OZButton button, View.OnClickListener listener) {
		OZStorage.setOZButtonOnClickListener(button, listener, getPrevCompId().length() > 0);
	}

	public void setNextButtonOnClickListener(OZButton button, View.OnClickListener listener) {
		OZStorage.setOZButtonOnClickListener(button, listener, getNextCompId().length() > 0);
	}

	public ArrayList leftToolbarButtonsDefaultOrder() {
		ArrayList order = new ArrayList();
		order.add(BUTTON_CANCEL);
		order.add(BUTTON_PREV);
		order.add(BUTTON_NEXT);
		return order;
	}

	public ArrayList rightToolbarButtonsDefaultOrder() {
		ArrayList order = new ArrayList();
		order.add(BUTTON_INIT);
		order.add(BUTTON_CONFIRM);
		return order;
	}

	/** Puts the buttons in the dialog's title bar, left and right, in the component's order. */
	public void addToolbarButtons(OZDialogBuilder builder, ArrayList<ButtonHolder> buttons) {
		addToolbarButtons(builder, buttons, leftToolbarButtonsDefaultOrder(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT);
		addToolbarButtons(builder, buttons, rightToolbarButtonsDefaultOrder(), OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT);
	}

	private void addToolbarButtons(OZDialogBuilder builder, ArrayList<ButtonHolder> buttons, ArrayList order, int layout) {
		for (Object id : order) {
			for (ButtonHolder holder : buttons) {
				if (holder.id == (Integer) id && holder.view != null) {
					if (holder.view instanceof OZButton) {
						builder.addButton((OZButton) holder.view, layout, 0, holder.listener);
					} else {
						holder.view.setOnClickListener(holder.listener);
						builder.addView(holder.view, layout);
					}
				}
			}
		}
	}

	public OZInputComponentDialogBuilder requestDialogBuilder(Context context) {
		return new OZInputComponentDialogBuilder(this, context);
	}

	// ---- status

	public int getStatus() {
		return m_status;
	}

	public void setStatus(int status) {
		m_status = status;
	}

	public void addStatus(int status) {
		m_status |= status;
	}

	public void removeStatus(int status) {
		m_status &= ~status;
	}

	public boolean isStatus(int status) {
		return (m_status & status) != 0;
	}

	public boolean isStatus(int[] statuses) {
		for (int status : statuses) {
			if (isStatus(status)) {
				return true;
			}
		}
		return false;
	}

	// ---- opening and closing

	/**
	 * A touch on the component, as the page's gestures hand it on (OZPageView.onTouchUpInside):
	 * the press (isDown), the release of a pressed button (isUp, not after a scroll), or a
	 * confirmed single tap (neither). A tap opens the component; a button (type 51) opens on its
	 * release instead, so that its tap does not open it twice.
	 */
	public boolean onTouch(MotionEvent event, OZPageView pageView, boolean isDown, boolean isUp, boolean isScrolled) {
		boolean isButton = getComponentType() == 51;
		if (isDown || !getComponentEnabled() || isUp != isButton || (isUp && isScrolled)) {
			return true;
		}
		addStatus(STATUS_TAP);
		Open();
		return true;
	}

	public void Open() {
		OZPageView pageView = getPageView();
		if (pageView != null) {
			pageView.setOpenComponent(this);
		}
	}

	/** Opened by the prev/next buttons of another component. */
	public void OpenPrevNext() {
		addStatus(STATUS_PREV_NEXT);
		Open();
	}

	public OZInputComponent getOpenDialogComponent() {
		return s_openDialogComponent;
	}

	public boolean ableOpenInputComponentDialog() {
		return s_openDialogComponent == null || s_openDialogComponent == this;
	}

	public void openInputComponentDialog(OZInputComponent component) {
		s_openDialogComponent = component;
	}

	public boolean canCloseInputComponentDialog() {
		return true;
	}

	public void closeInputComponentDialog() {
		if (s_openDialogComponent == this) {
			s_openDialogComponent = null;
		}
	}

	public boolean isShowingMyDialog() {
		return s_openDialogComponent == this;
	}

	/** Closes the component after the current event: the value goes back when update is set. */
	public void onCloseInputComponent(boolean update) {
		onCloseInputComponent(update, 0);
	}

	public void onCloseInputComponent(boolean update, int delay) {
		addStatus(STATUS_CLOSING);
		postDelayed(new ComponentUpdateRunnable(this, update), m_noDelayClose ? 0 : delay);
	}

	public void InternalUpdateInputComponent(boolean update) {
		if (update) {
			UpdateValue();
		}
	}

	public void InternalCloseInputComponentRun() {
		closeInputComponentDialog();
		OZPageView pageView = getPageView();
		if (pageView != null && pageView.getOpenComponent() == this) {
			pageView.setOpenComponent(null);
		}
		setStatus(m_status & STATUS_CLOSING);
		post(new ComponentStatusRunnable(this));
	}

	/** Shows the new value: redraws the page. */
	public void UpdateValue() {
		OZPageView pageView = getPageView();
		if (pageView != null) {
			pageView.repaint();
		}
	}

	public void removeFromParent() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	public void dispose() {
		_isDispose = true;
		closeInputComponentDialog();
		removeFromParent();
	}

	// ---- previous and next component

	public String getPrevCompId() {
		return m_prevCompId;
	}

	public String getNextCompId() {
		return m_nextCompId;
	}

	public void setPrevCompId(String compId) {
		m_prevCompId = compId == null ? "" : compId;
	}

	public void setNextCompId(String compId) {
		m_nextCompId = compId == null ? "" : compId;
	}

	public boolean isEnablePrevNext() {
		return m_enablePrevNext;
	}

	public boolean isShowPrevNextBtn() {
		return m_showPrevNextBtn;
	}

	public void setShowPrevNextBtn(boolean show) {
		m_showPrevNextBtn = show;
	}

	public boolean isShowPrevBtn() {
		return isShowPrevNextBtn() && m_prevCompId.length() > 0;
	}

	public boolean isShowNextBtn() {
		return isShowPrevNextBtn() && m_nextCompId.length() > 0;
	}

	/** Moves to the component before or after this one; the renderer opens it. */
	public void showPrevNextComp(String compId, boolean isPrev) {
		showPrevNextComp(compId, isPrev, 0);
	}

	public void showPrevNextComp(String compId, boolean isPrev, long delay) {
		if (compId != null && compId.length() > 0) {
			postDelayed(new PrevNextClickRunner(this, !isPrev), delay);
		}
	}

	public void OnShowPrevNextClick() {
		post(new InputOpenPrevNextRunnable(this));
	}

	// ---- callbacks of the dialog and the keys

	public boolean onKeyPress(int keyCode, KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER:
				return OnEnterKeyPress(event);
			case KeyEvent.KEYCODE_TAB:
				return OnTabKeyPress(event);
			case KeyEvent.KEYCODE_ESCAPE:
			case KeyEvent.KEYCODE_BACK:
				return OnESCKeyPress(event);
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_FORWARD_DEL:
				return OnDelKeyPress(event);
			default:
				return false;
		}
	}

	public boolean OnEnterKeyPress(KeyEvent event) {
		return false;
	}

	public boolean OnTabKeyPress(KeyEvent event) {
		return false;
	}

	public boolean OnESCKeyPress(KeyEvent event) {
		return false;
	}

	public boolean OnDelKeyPress(KeyEvent event) {
		return false;
	}

	public boolean OnConfirmClick(Object param) {
		return false;
	}

	public boolean OnNextClick(Object param) {
		return false;
	}

	public void chooseConfirmAction(int action) {
		OnConfirmClick(action);
	}

	public void chooseConfirmAction(Object param) {
		OnConfirmClick(param);
	}

	public void initProp() {
	}

	public void onKillFocus() {
		nativeOnFocus(false);
	}

	public void setComponentFocus(boolean focus) {
	}

	// ---- the page while the component works on it

	public void beginIgnoreScrollEvent() {
		if (getPageView() != null) {
			getPageView().beginIgnoreScrollEvent();
		}
	}

	public void endIgnoreScrollEvent() {
		if (getPageView() != null) {
			getPageView().endIgnoreScrollEvent();
		}
	}

	public void cancelIgnoreEvent() {
		if (getPageView() != null) {
			getPageView()._isIgnoreScrollEvent = 0;
		}
	}

	public void callPostViewRequestFocus(final View view) {
		if (view != null) {
			view.post(new Runnable() {
				@Override
				public void run() {
					view.requestFocus();
				}
			});
		}
	}

	public void callPostPageViewRequestFocus() {
		final OZPageView pageView = getPageView();
		if (pageView != null) {
			pageView.post(new Runnable() {
				@Override
				public void run() {
					pageView.requestFocus();
				}
			});
		}
	}

	public void repaint() {
		invalidate();
		if (getPageView() != null) {
			getPageView().repaint();
		}
	}

	public void setNotInvalidate(boolean notInvalidate) {
		if (getPageView() != null) {
			getPageView().isNotInvalidate(notInvalidate);
		}
	}

	/** Hides the soft keyboard that another field opened. */
	public void removeKeyboardByDummy() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	// ---- the dialog on rotation

	/** Lays the bottom bar (prev/next, tooltip) out again for the new orientation. */
	public void onChangeOrientation(View view) {
		if (view != null) {
			view.requestLayout();
		}
	}

	/** Sizes the dialog to the screen: the tooltip title may need two lines in portrait. */
	public void onDialogChangeOrientation(Dialog dialog) {
		if (dialog == null || dialog.getWindow() == null) {
			return;
		}
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Math.min(OZStorage.getScreenSize(getContext()).x, OZStorage.getDialogSize(getContext()));
		window.setAttributes(params);
	}

	public void onDialogChangeOrientationResult(boolean multiLine, View first, View second, View third) {
		int visibility = multiLine ? View.GONE : View.VISIBLE;
		if (first != null) {
			first.setVisibility(visibility);
		}
		if (second != null) {
			second.setVisibility(visibility);
		}
		if (third != null) {
			third.setVisibility(multiLine ? View.VISIBLE : View.GONE);
		}
	}

	/** True when the text does not fit in one line of the given width. */
	public boolean isCheckMultiLine(TextView textView, String text, int width) {
		return textView.getPaint().measureText(text) > width - textView.getPaddingLeft() - textView.getPaddingRight();
	}

	public static void lockDeviceRotation(Context context) {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(OZStorage.getLockScreenOrientation((Activity) context));
		}
	}

	public static void unlockDeviceRotation(Context context) {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	// ---- drawing on the page

	public static Paint createPaintGraphicType() {
		Paint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		return paint;
	}

	/** Draws the component at its place on the page canvas; each type draws its own look. */
	public void realDraw(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface) {
	}

	public void updateHighlightRect() {
		m_isHighlight = true;
		repaint();
	}

	public void clearHighlightRect() {
		m_isHighlight = false;
		m_isDrawRect = false;
		repaint();
	}

	/** Frames the component's place on the page while it is highlighted. */
	public void drawHighlightRect(Canvas canvas, float left, float top, float right, float bottom, float scale, int fontSize, Typeface typeface) {
		if (!m_isHighlight) {
			return;
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * scale);
		paint.setColor(Color.rgb(5, 98, 237));
		canvas.drawRect(left, top, right, bottom, paint);
	}

	/** A button's look: a grey face (darker while pressed, none when transparent), a frame and its text. */
	public void drawButton(OZInputComponent component, Canvas canvas, float left, float top, float right, float bottom, float scale,
			int fontSize, Typeface typeface, Paint paint, boolean transparent, boolean isDown, String[] tokens, int textColor,
			boolean bold, int gravity) {
		component.setComponentBounds(left, top, right, bottom, scale);
		paint.setStyle(Paint.Style.FILL);
		if (!transparent) {
			paint.setColor(isDown ? Color.rgb(160, 160, 160) : Color.rgb(220, 220, 220));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(scale);
		paint.setColor(Color.GRAY);
		canvas.drawRect(left, top, right, bottom, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(component.getComponentEnabled() ? textColor : Color.GRAY);
		paint.setTypeface(typeface);
		paint.setFakeBoldText(bold);
		float textSize = fontSize * scale;
		paint.setTextSize(textSize);
		drawTextSelf(canvas, paint, tokens, left, top, right, bottom, textSize, gravity);
	}

	public void drawTextSelf(Canvas canvas, Paint paint, String[] tokens, RectF rect, float textSize, int gravity) {
		drawTextSelf(canvas, paint, tokens, rect.left, rect.top, rect.right, rect.bottom, textSize, gravity);
	}

	/** Draws the lines of text in the rectangle, placed by the gravity; lines from the last when bottom-aligned. */
	public void drawTextSelf(Canvas canvas, Paint paint, String[] tokens, float left, float top, float right, float bottom, float textSize, int gravity) {
		if (tokens == null || tokens.length == 0) {
			return;
		}
		paint.setTextSize(textSize);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		boolean fromBottom = isReverseTextToken(gravity);
		float y;
		if (fromBottom) {
			y = bottom - metrics.descent;
		} else if (vertical == Gravity.CENTER_VERTICAL) {
			y = top + (bottom - top - lineHeight * tokens.length) / 2 - metrics.ascent;
		} else {
			y = top - metrics.ascent;
		}
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (String token : tokens) {
			float width = paint.measureText(token);
			float x;
			if (horizontal == Gravity.RIGHT) {
				x = right - width;
			} else if (horizontal == Gravity.CENTER_HORIZONTAL) {
				x = left + (right - left - width) / 2;
			} else {
				x = left;
			}
			canvas.drawText(token, x, y, paint);
			y += fromBottom ? -lineHeight : lineHeight;
		}
		canvas.restore();
	}

	/** The text in lines; reverse gives the lines from the last, for text laid out from the bottom. */
	public String[] getTextToken(String text, boolean reverse) {
		if (text == null) {
			return null;
		}
		String[] tokens = text.split("\n", -1);
		if (reverse) {
			for (int i = 0, j = tokens.length - 1; i < j; i++, j--) {
				String token = tokens[i];
				tokens[i] = tokens[j];
				tokens[j] = token;
			}
		}
		return tokens;
	}

	public boolean isReverseTextToken(int gravity) {
		return (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
	}

	// ---- the renderer
	/** E-form custom events: the renderer hands them to the host's OZEFormCustomEvent. */
	public native boolean allowEFormCustomEvent();
	public native void callEFormCustomEventFocus();
	public native void callEFormCustomEventDone();
	public native boolean nativeTryUseCustomUI();
	public native void nativeOnClickCustomUI();
	public native void nativeOnFocus(boolean focus);
	public native void nativeOnClick(boolean click);
	public native void nativeFindPrevNextComponent();
	public native boolean nativeEnableInputAll();
	public native void nativePrevNextComponentClick(boolean next);
	public native void nativeUpdateIC();
	public native void nativeUpdateThumbnail();
}
