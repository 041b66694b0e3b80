/*
 * An Android input component that captures handwritten signatures. It holds the drawn strokes as a
 * text path buffer, with an optional bitmap, and opens one of several editing surfaces depending
 * on the sign mode: a popup over the keyboard area, a full-screen dialog, a zoom overlay or an
 * embedded panel. Open and onClick link every pad of the native sign group to the opening pad
 * through SignPadPairHolder. showWindow then picks the surface, and createSignView builds the
 * layout for the view type. Strokes and erasing are forwarded to native methods. On confirm,
 * signPadSave serializes the buffer through getImagePathDataInternal, while realDraw paints the
 * stored bitmap or the last pen stroke. While a group is linked, mode, view type and erase mode
 * are read from the group leader, so clearGroup must run before each pad reverts to its own
 * settings.
 */
package oz.client.shape.ui;

import text.StringBuilderFactory;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.controller.SignPadWndDialogController;
import oz.client.shape.ui.controller.SignPadWndDialogWrapController;
import oz.client.shape.ui.controller.SignPadWndEmbeddedController;
import oz.client.shape.ui.controller.SignPadWndPenThicknessController;
import oz.client.shape.ui.controller.SignPadWndPopupController;
import oz.client.shape.ui.view.OZSignPadEraseGroupVIew;
import oz.client.shape.ui.view.OZSignpadScrollView;
import oz.main.MainFrameView;
import oz.main.OZPageView;
import oz.main.OZStorage;
import oz.resource.OZAndroidResource;
import oz.util.OZButton;
import oz.util.OZPathSkia;
import oz.util.OZTypeface;

import app.ui.callbacks.SignPadConfirmClickListener;
import app.ui.callbacks.SignPadRetryRunnable;
import app.ui.callbacks.SignPadCancelClickListener;
import app.ui.callbacks.SignPadDoneClickListener;
import app.ui.callbacks.SignPadClickListener;
import app.ui.callbacks.SignPadPrevDialogClickListener;
import app.ui.callbacks.SignClearClickListener;
import app.ui.callbacks.SignPadNextDialogClickListener;
import app.ui.callbacks.SignPadUpdateRunnable;
import app.ui.callbacks.SignPadDismissListener;
import app.ui.callbacks.SignPadPrevClickListener;
import app.ui.callbacks.NoopTouchListener;
import app.ui.callbacks.SignPadNextClickListener;
import app.ui.callbacks.SignPadKeyListener;
import app.ui.callbacks.SignPadKeyboardRunnable;
import app.ui.callbacks.SignPadFocusRunnable;
import app.ui.callbacks.SignPadClearClickListener;
import app.ui.callbacks.EraseModeChangeListener;
import app.ui.callbacks.SignPadDefaultStyleConfirmClickListener;
import app.ui.callbacks.SignPadDialogModeDismissListener;
import app.ui.callbacks.SignPadReusableClickListener;
import app.ui.callbacks.SignPadDismissFinishListener;
import app.ui.callbacks.SignPadAutoReusableRunnable;
import callbacks.SignPadTouchInterceptor;
import app.ui.callbacks.ConfirmClickListener;
import app.ui.callbacks.SignViewRunner;
import app.ui.callbacks.SignPadEmbeddedDismissListener;
import app.ui.callbacks.SignPadZoomPrevClickListener;
import app.ui.callbacks.SignViewScrollAdapter;
import app.ui.callbacks.SignPadInitClickListener;
import app.ui.callbacks.SignPadZoomNextClickListener;
import app.ui.callbacks.SignPadRepaintRunnable;
import app.ui.callbacks.SignPadPairHolder;
import app.ui.callbacks.SignPadKeepRatioPrevClickListener;
import app.ui.callbacks.SignPadClearGroupRunnable;
import app.ui.callbacks.SignPadHandler;
import app.ui.callbacks.SignPadNextInvalidateListener;
import app.ui.callbacks.PenStroke;
import app.ui.callbacks.SignPadKeepRatioInitClickListener;
import app.ui.callbacks.SignPadFindListener;
import app.ui.callbacks.ConfirmButtonListener;
import app.ui.callbacks.ZoomSignRunnable;
import app.ui.callbacks.PenStrokeTimer;
import app.ui.callbacks.ButtonHolder;
import app.ui.callbacks.KeyPadButtonListener;
import app.ui.callbacks.KeyPadDismissListener;
import app.ui.callbacks.SignPadKeyPadRunnable;
import app.ui.callbacks.SignPadAnimationListener;
import app.ui.callbacks.SignPadScrollClickListener;
import app.ui.callbacks.SignPadZoomAnimation;
import app.ui.callbacks.SignPadRemoveRunnable;
import app.ui.callbacks.SignViewClearRunnable;
import app.ui.callbacks.SignPadScrollRunnable;
import app.ui.callbacks.SignPadTooltipUpdater;
import app.ui.callbacks.SignPadFitToFramePrevClickListener;
import app.ui.callbacks.SignPadEndIgnoreRunnable;
import app.ui.callbacks.SignPadFitToFrameNextClickListener;

/**
 * Registers itself with the base input component as type 57. isOpenKeyboard uses that same number
 * to recognise another open dialog component as a sign pad.
 */
public class ICSignPadWnd extends OZInputComponent {
	/**
	 * Output image format codes kept in m_format. realDraw_Path checks for the two BMP codes, 17
	 * and 18, to decide whether to paint a white fill under a path when the background is not
	 * fully opaque.
	 */
	public static final int SIGN_IMG_PNG1 = 1;
	public static final int SIGN_IMG_PNG8 = 2;

	public static final int SIGN_IMG_BMP1 = 17;
	public static final int SIGN_IMG_BMP8 = 18;

	/**
	 * Prev/next button positions. linearLayoutPreNextSetting maps 1 and 5, 2 and 6, 3 and 7, 4 and
	 * 8 to the same four rows. keypad_prevNextBtnLeftPos treats 5 to 8 as the left-aligned
	 * variants, which changes the toolbar orders.
	 */
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERTOP = 1;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM = 2;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNTOP = 3;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNBOTTOM = 4;

	public static final int SIGNPADPREVNEXTICONPOS_VIEWERTOP_LEFT = 5;
	public static final int SIGNPADPREVNEXTICONPOS_VIEWERBOTTOM_LEFT = 6;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNTOP_LEFT = 7;
	public static final int SIGNPADPREVNEXTICONPOS_SIGNBOTTOM_LEFT = 8;

	/**
	 * Icon row positions read by linearLayoutSetting. init_Type starts at 4, and any value outside
	 * 1 to 4 adds the layout nowhere.
	 */
	public static final int SIGNPADICONPOS_VIEWERTOP = 1;
	public static final int SIGNPADICONPOS_VIEWERBOTTOM = 2;
	public static final int SIGNPADICONPOS_SIGNTOP = 3;
	public static final int SIGNPADICONPOS_SIGNBOTTOM = 4;

	/**
	 * View types stored in m_signViewType and read through getSignViewType. The draw and erase
	 * button getters treat 2, 4 and 6 as fit-to-frame styles. isSignModePadLikeFitToFrame also
	 * includes 5, but isSignModePadLikeFitToFrameLayout does not.
	 */
	public static final int SIGN_VIEW_TYPE_DEFAULT = 0;
	public static final int SIGN_VIEW_TYPE_KEEPRATIO = 1;
	public static final int SIGN_VIEW_TYPE_FITTOFRAME = 2;
	public static final int SIGN_VIEW_TYPE_SCROLLABLE = 3;
	public static final int SIGN_VIEW_TYPE_FITTOFRAME_AND_KEEPRATIO = 4;
	public static final int SIGN_VIEW_TYPE_KEEPRATIO_AND_FITTOFRAME = 5;
	public static final int SIGN_VIEW_TYPE_FITTOFRAME_VERTICAL_ALIGN = 6;

	/**
	 * Matches the literal 68 passed by setSignBytesLengthDefault. That count is written into the
	 * serialized path header ahead of the path data.
	 */
	public static final int SIGN_POINT_EXTBYTES_LENGTH_DEFAULT = 68;

	/**
	 * Confirm modes. OnConfirmClick and OnNextClick only act on values 0 to 3 and return true for
	 * any other value without doing anything.
	 */
	public static final int CONFIRM_MODE_SIGNPAD_DEFUALT_STYLE_VIEW = 0;
	public static final int CONFIRM_MODE_SIGNPAD_FITTOFRAME_STYLE_VIEW = 1;
	public static final int CONFIRM_MODE_GROUPSIGNPAD_ZOOM = 2;
	public static final int CONFIRM_MODE_GROUPSIGNPAD_KEYPAD_KEEPRATIO = 3;

	/**
	 * Sign modes. showWindow opens a surface for 1, 3, 4 and 6 and does nothing for 2 and 5.
	 * init_Type starts every pad at 1.
	 */
	public static final int SIGNMODE_PAD = 1;
	public static final int SIGNMODE_DIRECT = 2;
	public static final int SIGNMODE_ZOOM = 3;
	public static final int SIGNMODE_DIALOG = 4;
	public static final int SIGNMODE_EXTERNAL = 5;
	public static final int SIGNMODE_EMBEDDED = 6;

	/**
	 * Draw modes checked by isSignDrawBitmapMode and isSignDrawPathMode. init_Type starts at 2, so
	 * strokes are kept as path text unless changed.
	 */
	public static final int SIGNDRAW_BITMAP = 1;
	public static final int SIGNDRAW_PATH = 2;

	/**
	 * Pressure modes. The predicates test only the sign: negative counts as clear, zero as none
	 * and positive as use. initPaintStyle strokes only in mode 0 and fills in every other mode.
	 */
	public static final int PRESSURE_CLEAR = -1;
	public static final int PRESSURE_NONE = 0;
	public static final int PRESSURE_USE = 1;

	/**
	 * Equals Integer.MIN_VALUE. Open adds this status on the non-scanning path, and isSealScanning
	 * returns false while it is set.
	 */
	public static final int STATUS_SIGN_IS_NO_SCAN = -2147483648;

	/**
	 * Custom resource keys handed to getOZButtonFromResouce as the custom id list, next to a
	 * built-in asset path used as the default image.
	 */
	public static final String CUSTOM_BG_RES_SIGNPAD_PREVBTN_ENABLE  = "OZSignPadPrevButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_PREVBTN_DISABLE  = "OZSignPadPrevDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_NEXTBTN_ENABLE = "OZSignPadNextButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_NEXTBTN_DISABLE  = "OZSignPadNextDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_INITBTN = "OZSignPadInitButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_INITBTNR = "R.drawable.OZSignPadInitButton";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMBTN = "OZSignPadConfirmButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMBTNR = "R.drawable.OZSignPadConfirmButton";
	public static final String CUSTOM_BG_RES_SIGNPAD_REUSABLEBTN = "OZSignPadReusableSignButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_DRAWBTN_UNSELECT = "OZSignPadDrawDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_DRAWBTN_SELECT = "OZSignPadDrawEnableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_ERASEBTN_UNSELECT = "OZSignPadEraseDisableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_ERASEBTN_SELECT = "OZSignPadEraseEnableButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CANCELBTN = "OZSignPadCancelButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_VIEW = "OZSignPadViewBackground.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_TITLE = "OZSignPadTitleBackground.Resource";
	public static final String CUSTOM_COLOR_RES_SIGNPAD_TITLE = "OZSignPadTitleTextColor.Resource";
	/**
	 * Read with Boolean.getBoolean, so the system property of this name must equal "true",
	 * ignoring case, for the fit-to-frame layout to stack confirm and cancel vertically.
	 */
	public static final String CUSTOM_BTN_FITTOFRAMESTYLE_OKCANCEL_VERTICAL = "OZSignPadFitToFrameOKCancelButton.Vertical";
	public static final String CUSTOM_BG_RES_SIGNPAD_CONFIRMVBTN = "OZSignPadConfirmVButton.Resource";
	public static final String CUSTOM_BG_RES_SIGNPAD_CANCELVBTN = "OZSignPadCancelVButton.Resource";

	private static final int DIFF = 100;
	/**
	 * View ids set on layouts built here and later found with findViewById by getKeyPadGroupView,
	 * getScrollableScrollView, getScrollableSignView and selectSignPad.
	 */
	private static final int OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA = 110000;
	private static final int OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL = 111000;
	private static final int OZ_SIGNPAD_LAYOUT_SIGN_VIEW = 111100;
	private static final int OZ_SIGNPAD_LAYOUT_SIGN_BACKGROUND_VIEW = 111110;

	/**
	 * Default asset images for the draw and erase toggles. The fit-to-frame and zoom sets below
	 * replace them by mode. The zoom erase paths reuse the same two files as the zoom draw paths,
	 * and the text label tells the two buttons apart.
	 */
	public static final String BG_DEF_SIGN_DRAW_UNSELECT = "resource/sign_btn_draw_unselect@2x.png";
	public static final String BG_DEF_SIGN_DRAW_SELECT = "resource/sign_btn_draw_select@2x.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT = "resource/sign_btn_erase_unselect@2x.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT = "resource/sign_btn_erase_select@2x.png";

	public static final String BG_DEF_SIGN_DRAW_UNSELECT_FITTOFRAME = "resource/sign_btn_draw_unselect_fittoframe.png";
	public static final String BG_DEF_SIGN_DRAW_SELECT_FITTOFRAME = "resource/sign_btn_draw_select_fittoframe.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT_FITTOFRAME = "resource/sign_btn_erase_unselect_fittoframe.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT_FITTOFRAME = "resource/sign_btn_erase_select_fittoframe.png";

	public static final String TEXT_RES_DRAW_BTN = "sign.pad.draw";
	/**
	 * Label colour for the zoom draw and erase toggles. It is applied only when the button has no
	 * custom resource and carries a text key.
	 */
	public static final int TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR = Color.rgb(244, 115, 3);
	public static final int TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR = Color.BLACK;
	public static final String TEXT_RES_ERASE_BTN = "sign.pad.erase";

	public static final String BG_DEF_SIGN_DRAW_UNSELECT_ZOOM = "resource/sign_btn_zoom_unselect@2x.png";
	public static final String BG_DEF_SIGN_DRAW_SELECT_ZOOM = "resource/sign_btn_zoom_select@2x.png";
	public static final String BG_DEF_SIGN_ERASE_UNSELECT_ZOOM = "resource/sign_btn_zoom_unselect@2x.png";
	public static final String BG_DEF_SIGN_ERASE_SELECT_ZOOM = "resource/sign_btn_zoom_select@2x.png";

	public static final String BG_DEF_SIGN_DIALOG_NEXT = "resource/signpad_dialog_next.png";
	public static final String BG_DEF_SIGN_DIALOG_NEXTD = "resource/signpad_dialog_nextd.png";
	public static final String BG_DEF_SIGN_DIALOG_PREV = "resource/signpad_dialog_prev.png";
	public static final String BG_DEF_SIGN_DIALOG_PREVD = "resource/signpad_dialog_prevd.png";
	public static final String BG_DEF_SIGN_DIALOG_CANCEL = "resource/signpad_dialog_cancel.png";
	public static final String BG_DEF_SIGN_DIALOG_INIT = "resource/signpad_dialog_reset.png";
	public static final String BG_DEF_SIGN_DIALOG_OK = "resource/signpad_dialog_ok.png";
	public static final String BG_DEF_SIGN_DIALOG_OK_SHORT = "resource/signpad_dialog_ok_short.png";

	public static final String BG_DEF_SIGN_DIALOG_REUSABLE = "resource/signpad_dialog_reusable.png";

	public static final String BG_DEF_SIGN_KEEPRATIO_REUSABLE = "resource/default_btn_reusable@2x.png";

	/**
	 * Raw sign mode of this pad. getSignModeType ignores it while a group is linked and reads the
	 * leader's value instead.
	 */
	private int m_signModeType;
	private int m_signViewType;
	/**
	 * Sub-type of the scrollable view. The value 1, the init default, makes
	 * isSignModePadLikeScrollable_Type_KeepRatio true, which switches several button images back
	 * to the keep-ratio set.
	 */
	private int m_signViewTypeScrollable_Type;
	private int m_signDrawMode;
	private int m_signPressureMode;

	/**
	 * commitInterval greater than zero makes the init buttons in group layouts save an empty image
	 * right away through setImageBitmap(true).
	 */
	private long lastCommitTime;
	private int commitInterval;
	/**
	 * Set by bitmapClear. While it is true, realDraw_Bitmap draws nothing and signPadSave recycles
	 * the bitmap before saving. setComponentBitmap and setComponentPath reset it.
	 */
	private boolean isBitmapClear;
	/**
	 * Set by changed and cleared by notChanged, and after a saving signPadSave. When it is false
	 * and the component is not empty, the path header reuses m_pathRatio instead of asking native
	 * code for the pad rect.
	 */
	private boolean isChanged;

	/**
	 * When greater than zero, written as a decimal number followed by a space just before the path
	 * data in the serialized string.
	 */
	private int m_pointExtBytesLength;

	public int m_prevNextIconPosition;
	/**
	 * Sign pad types of the previous and next components, starting at -1. showPrevNextComp closes
	 * the keyboard in pad mode when the target type is -1 or less.
	 */
	private int m_prevCompSignpadType;
	private int m_nextCompSignpadType;
	public int m_SignPadIconPos;
	/**
	 * Original signature size from setComponentSize. The ratio width / height goes into the path
	 * header and sizes the scrollable sign view, and a pair of zeros sends the header ratio down
	 * the native pad rect branch.
	 */
	private float m_sWidth;
	private float m_sHeight;

	/**
	 * Height of the keypad surface. -1 means unknown, and showWindowKeyPad treats any negative
	 * value as a zero-height frame. onClick sets it to the keyboard height in pad mode, and
	 * showWindowEmbedded overwrites it with its own computed height.
	 */
	public float m_pad_height;
	private int m_borderColor;
	public float m_buttonLayerWidth;

	private float m_pageViewHeight;
	private SignPadWndPenThicknessController mThick;

	/**
	 * True only on the pad that opened the group. onClick sets it, and selectSignPad clears it on
	 * the others before invalidating their background views.
	 */
	private boolean showThis;

	public boolean isFlushAnimation;

	public String mOldSignString;
	/**
	 * Raised when a computed pad height is zero or negative. showWindowKeyPad then skips the popup
	 * and resets it.
	 */
	private boolean flag_signFrameHeight_zero;

	public boolean isShow;

	public OZButton OZSignPadInitButton;
	public OZButton OZSignPadConfirmButton;
	public OZButton OZSignPadPrevButton;
	public OZButton OZSignPadNextButton;

	public LinearLayout OZTooltipTextLayout;
	public LinearLayout OZTooltipTextLayout_Top;

	public LinearLayout linearLayoutViewerTop;
	public LinearLayout linearLayoutViewerBottom;
	public LinearLayout linearLayoutSignTop;
	public LinearLayout linearLayoutSignBottom;

	/**
	 * Tooltip row height, 35 padding units. getTooltipHeight returns 0 instead when there is no
	 * tooltip.
	 */
	private int m_tooltipHeight;

	public int _tooltipWidth;
	public TextView _tooltipTextView;

	// zoom-mode
	private float m_toX;
	private float m_toY;
	private float m_toZoomScale;

	public Bitmap mOldSignBitmap;

	/**
	 * Set by showKeyBoard. flushInputControls and closeInputComponentDialogInternal close the
	 * keyboard only while it is true.
	 */
	public boolean mShownKeyboard = false;
	/**
	 * Set by setColorWhite to the opposite of isShow. drawButtonText and drawButton then paint
	 * white instead of the component colours.
	 */
	private boolean isDefaultColorWhite;

	/**
	 * Only the group leader's value matters while a group is linked, because isEraseMode delegates
	 * to it.
	 */
	private boolean mEraseMode;

	/**
	 * Serialized path text. Callers lock the buffer object itself, and hasSignPathData,
	 * clearSignPathData, setComponentPathString and restPenWidth all synchronize on it.
	 */
	private StringBuffer m_path_buffer;

	public int m_signPenColor;
	private Paint m_paint;

	/**
	 * Second buffer used only by empty components. setSignPathData mirrors appends into it, and
	 * getUpdateImagePathData reads it instead of the main buffer.
	 */
	private StringBuffer m_path_last_buffer;
	private Bitmap bitmap;

	/**
	 * Native-backed path object. It is locked by updatePath, setImageBitmap and setComponentPath,
	 * and setComponentPath replaces it when given a different path.
	 */
	private OZPathSkia m_path;

	private String m_text;
	private float m_textSize;
	private float m_textScale;
	/**
	 * Text split into tokens by getTextToken. setComponentGravity rebuilds it only when the
	 * reverse-token state actually flips.
	 */
	private String[] m_text_tokens;
	private OZTypeface m_typeface;

	/**
	 * Non-null while an editing surface is open. clearGroup, showWindow guards, flushInputControls
	 * and many layout lookups branch on it.
	 */
	public SignPadWndDialogController mDialogController;

	/**
	 * Stroke drawn by realDraw_Path. requestClearRealDrawPath creates it lazily and marks it as
	 * not drawing.
	 */
	public PenStroke _realDraw_Path_Last;

	/**
	 * Handler created in init_ETC. Message codes 3, 4, 5 and 6 are posted to it from this class,
	 * and 5 and 6 are deduplicated before each post.
	 */
	public SignPadHandler mHandler;

	public boolean isClickedComfirm = false;

	/**
	 * Created lazily by createCustomView. getCustomViewValue returns an empty string while it is
	 * null, but setCustomViewValue and updateCustomSignView expect createCustomView to have run
	 * first.
	 */
	private ICSignPadWndCustom icSignPadWndCustom;
	/**
	 * Fallback rects returned when native code gives null. Each is allocated once, logged once,
	 * and stays empty.
	 */
	private RectF mDummyRealSignRect;
	private RectF mDummySignPadRect;
	/**
	 * Link to the group leader and the whole pad array. onClick gives every pad its own holder
	 * naming the opener, and clearGroup sets each back to null.
	 */
	private SignPadPairHolder mGroup;
	private RectF mGroupRect;
	/**
	 * Set by OnConfirmClick. callEFormCustomEventDone forwards to the base class only while it is
	 * true, then clears it.
	 */
	private boolean mIsConfirmClick;
	/**
	 * Reusable drawing rects, allocated together with mTempRectF on the first realDraw.
	 * realDraw_Bitmap depends on that allocation having happened.
	 */
	private RectF mRealDraw_DstRect;
	private Rect mRealDraw_SrcRect;
	private RectF mTempRectF;
	private int m_format;
	private String m_frameInfo;
	private String m_groupName;
	private int m_pageIndex;
	/**
	 * Path ratio supplied by setComponentPath. It is written into the header when a fit-to-frame
	 * pad has not changed.
	 */
	private float m_pathRatio;
	private String m_userID;
	private String m_userName;
	private Paint realDraw_paint1;
	private Paint realDraw_paint2;
	/**
	 * Sign views built by getGroupSignPadKeyPadKeepRatioAndFitToFrame. The shared minimum text
	 * size is later applied to each of them.
	 */
	public ArrayList viewList;

	public OZSignView mSignView;

	/**
	 * Native methods are bound through JNI and run outside Java. Calling any of them before the
	 * library that provides them is loaded throws UnsatisfiedLinkError.
	 */
	public final native void nativeSetComponentBounds();

	private native void nativeOnUpdateICSignPad();

	private native boolean nativeIsKeepTextAfterSign();

	private native String nativeGetExternalModule();

	private native boolean nativeIsTracingOutline();

	private native boolean nativeIsSignPadUsePenPressure();

	private native boolean nativeIsOnlyDrawStylusPen();

	private native int nativeGetGuideLineShapeType();

	private native boolean nativeIsReusableData();

	private native int nativeSetValue(String value, float width, float height, int mode, int format, float ratio);

	public final native void nativeOnCancel();

	private native void nativeCloseTableView();

	private native RectF nativeGetRealSignRect();

	private native RectF nativeGetSignPadRect();

	private native boolean nativeIsSignPadBackgroundColor();

	private native boolean nativeIsEndInputChange();

	private native boolean nativeExistUpdateTempPath();

	private native void nativeTempPathEnd(float x, float y, byte[] extBytes, Path path);

	private native void nativeTempPathMove(float x, float y, byte[] extBytes, Path path);

	private native void nativeTempPathStart(float x, float y, byte[] extBytes, float pressure);

	private native void nativeUpdateTempPathEnd(float x, float y, byte[] extBytes);

	private native void nativeUpdateTempPathMove(float x, float y, byte[] extBytes);

	private native void nativeUpdateTempPathStart(float x, float y, byte[] extBytes);

	private native void nativeUpdateTempPathClear();

	/**
	 * Takes the fully serialized path string plus the erase radius, the segment end points, the
	 * fit-to-frame flag and the scale, and returns the resulting path text.
	 */
	private native String nativeErasePath(String pathData, float radius, float startX, float startY, float endX,
			float endY, boolean fitToFrame, float scale);

	private native boolean nativeShowEraseButton();

	private native void nativeErasePathUpdateClear();

	private native boolean nativeErasePathUpdate(Path path, float radius);

	private native String nativeGetErasePathUpdate();

	private native void nativeUpdateKeepRatioPath(String pathData, float ratio);

	private native ICSignPadWnd[] nativeGetSignGroup();

	private native ICSignPadWnd[] nativeGetSignGroupSort();

	private native boolean nativeIsEmptySign();

	private native String nativeMakeFitToFrame(String pathData, int width, int height);

	private native String nativeMakeFitToFrameCustomUI(String pathData, int width, int height);

	public native void nativeSetTouch(boolean touched);

	private native void nativeSetSignPadLayoutSize(float width, float height);

	private native void nativeCreateEmptyComponent();

	private native void nativeDisposeEmptyComponent();

	private native void nativeOnMoveComponent();

	private native void nativeOnCloseSignPad();

	private native void nativeOnImageBitmap();

	private native boolean nativeTryCreateEmptyUpdatePath(int type);

	public final native void nativeOnBeginZoomSignButton();

	private native void nativeClearBitmap();

	private native void nativeSetIsClearSign();

	public final native void nativeUpdatePathKeyPadPressureStrokeWidth(String pathData, Path path, float strokeWidth,
			boolean keepRatio);

	private native void nativeUpdatePath(String pathData, OZPathSkia path, boolean rebuild, float scaleX, float scaleY,
			float left, float top, float scale, boolean fitToFrame);

	private native void nativeSetIsReusableData(boolean reusable);

	public native boolean nativeIsShowReusableButton();

	public native double nativeGetLocationLatitude();

	public native double nativeGetLocationLongitude();

	private native String nativeGetUserName();

	private native String nativeGetUserID();

	public native boolean nativeIsAutoReusable();

	public native void nativeOnKeyboardEvent(boolean shown);

	public native void nativeRealSignDraw(Canvas canvas, float x, float y, float scale);

	public native void nativeOnImageData(String imageData, boolean save);

	public native void nativeUpdateReusableSignPath();

	public native void nativeSetSimpleSingViewPath(String pathData, float width, float height, int mode, int format,
			float ratio);

	@Override
	public native void nativeOnFocus(boolean focused);

	@Override
	public native void nativeOnClickCustomUI();

	public native boolean nativeIsSetSignPadHighLightColor();

	private native void nativeCallUserActionCommand(String command);

	private native void nativeGetTooltipTextOnlyThis();

	/**
	 * init runs after the base constructor, so buffers, handler and paints exist before any
	 * override that uses them, such as onSizeChanged, can be invoked.
	 */
	public ICSignPadWnd(Context context) {
		super(context, 57);
		init();
	}

	/**
	 * Only dialog and zoom modes pause invalidation. In the other modes this call has no effect.
	 */
	private void OnShowPrevNextClickStopRender(boolean stop) {
		if (isSignModeDialog() || isSignModeZoom()) {
			setNotInvalidate(stop);
		}
	}

	/**
	 * Only the group leader clears the group. When flushing with no controller the clear is
	 * deferred 300 ms, otherwise it runs immediately. Pad-like keep-ratio modes then push the
	 * value with UpdateValue.
	 */
	public void closeWindow() {
		this.isShow = false;
		this.mShownKeyboard = false;
		SignPadPairHolder group = this.mGroup;
		if (group != null && group.pad == this) {
			if (this.IsFlushInputControls() && this.getDialogController() == null) {
				this.postDelayed(new SignPadClearGroupRunnable(this), 300L);
			} else {
				this.clearGroup();
			}
		}

		if (this.isSignModePadLikeKeepRatio()) {
			this.UpdateValue();
		}
	}

	/**
	 * Change flag consulted by signPadSave, requestUpdateRealDrawPath and the header ratio choice
	 * in getImagePathDataInternal.
	 */
	public void changed() {
		this.isChanged = true;
	}

	public void bitmapClear() {
		this.isBitmapClear = true;
	}

	public boolean isBitmapClear() {
		return this.isBitmapClear;
	}

	public void notChanged() {
		this.isChanged = false;
	}

	public boolean isChanged() {
		return this.isChanged;
	}

	public void setSignBytesLength(int length) {
		this.m_pointExtBytesLength = length;
	}

	public int customSetValue(String value, float width, float height, int mode, int format, float ratio) {
		return this.nativeSetValue(value, width, height, mode, format, ratio);
	}

	public int getSignBytesLength() {
		return this.m_pointExtBytesLength;
	}

	/**
	 * Debounces repaints. Any pending message 6 is removed before a new one is queued 50 ms ahead,
	 * so a burst of calls within that window yields one repaint. Empty components and a missing
	 * handler are skipped.
	 */
	public void requestRepaint() {
		if (this.mHandler != null && !this.isEmptyComponent()) {
			Handler handler = this.mHandler;
			if (handler.hasMessages(6)) {
				handler.removeMessages(6);
			}

			handler.sendMessageDelayed(handler.obtainMessage(6), 50L);
		}
	}

	/**
	 * Posts a retry runnable carrying the count after 50 ms. Open uses a count of 1 when the soft
	 * keyboard must be dismissed first.
	 */
	public final void OpenReTry(int retryCount) {
		this.postDelayed(new SignPadRetryRunnable(this, retryCount), 50L);
	}

	public void setSignBytesLengthDefault() {
		this.setSignBytesLength(68);
	}

	public int getTooltipLayoutHeightMargin() {
		return this.getTooltipHeight();
	}

	/**
	 * Full-width centred row whose height is getTooltipHeight, which is 0 when there is no
	 * tooltip.
	 */
	public LinearLayout getTooltipLayout() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getTooltipHeight()));
		return layout;
	}

	public int getTooltipHeight() {
		return this.hasTooltip() ? this.m_tooltipHeight : 0;
	}

	/**
	 * Reads static margins that onClick stores in zoom mode from getSignPadIconMargin and
	 * getSignPadPrevNextIconMargin. The y coordinate holds the height and x the width.
	 */
	public int getIconMargin() {
		return OZStorage.m_SignPadiconMargin.y;
	}

	public int getIconPrevNextMargin() {
		return OZStorage.m_SignPadPrevNexticonMargin.y;
	}

	public int getIconWidthMargin() {
		return OZStorage.m_SignPadiconMargin.x;
	}

	public int getIconPrevNextWidthMargin() {
		return OZStorage.m_SignPadPrevNexticonMargin.x;
	}

	public void clearNativeBitmap() {
		this.nativeClearBitmap();
	}

	/**
	 * In pad mode, queues message 3 after 300 ms unless one is already pending, so a burst of
	 * resizes produces one message. In zoom mode a resize while the dialog is showing closes the
	 * window.
	 */
	@Override
	public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (this.isSignModePad()) {
			Handler handler = this.mHandler;
			if (!handler.hasMessages(3)) {
				handler.sendEmptyMessageDelayed(3, 300);
			}
		} else if (this.isSignModeZoom() && this.isDialogShowing()) {
			this.closeWindow();
		}
	}

	/**
	 * Parses as (keyboard height > 0 OR IME accepting text OR (edit tooltip shown AND the open
	 * dialog component is absent, not type 57, or not embedded)) AND (no open dialog component OR
	 * this pad not shown).
	 */
	@Override
	public boolean isOpenKeyboard() {
		return (OZStorage.getKeyBoardSize(this.getContext()) > 0 || this.isAcceptiongText()
				|| this.isShowEditTextTooltip()
						&& (this.getOpenDialogComponent() == null
								|| this.getOpenDialogComponent().getComponentType() != 57
								|| !((ICSignPadWnd) this.getOpenDialogComponent()).isSignModeEmbedded()))
				&& (this.getOpenDialogComponent() == null || !this.isShow);
	}

	/**
	 * Uses the init button resource keys from getCancelButtonCustomBGResourceId. Black text is set
	 * only when no custom resource was found.
	 */
	public OZButton getInitButton_signpadZoom() {
		OZButton button = this.getOZButtonFromResouce(this.getCancelButtonCustomBGResourceId(),
				"resource/default_btn_init@2x.png", "sign.pad.reset", this.m_isIconType);
		if (!button.isResource()) {
			button.setTextColor(Color.BLACK);
		}

		this.setOZButtonCommonInit(button);
		return button;
	}

	/**
	 * Complete button for the zoom layout. White text is set only when the default image is used,
	 * not a custom resource.
	 */
	public OZButton getCompleteButton_signpadZoom() {
		OZButton button = this.getOZButtonFromResouce(this.getConfirmButtonCustomBGResourceId(),
				"resource/default_btn_confirm@2x.png", "sign.pad.complete", false);
		if (!button.isResource()) {
			button.setTextColor(Color.WHITE);
		}

		this.setOZButtonCommonInit(button);
		return button;
	}

	/**
	 * Margin reserved for the zoom icon row. Height = 30 padding units + the taller icon ×
	 * density, where density is the DPI value capped to 1.0 above 1.5. For example, icons 60 and
	 * 50 tall at DPI 1.5 give 90 + padding. Width adds both icon widths × density and 20 units. A
	 * visible erase group adds its width + 10 units and may raise the height.
	 */
	private Point getSignPadIconMargin(Context context) {
		View initButton = this.getInitButton_signpadZoom();
		View completeButton = this.getCompleteButton_signpadZoom();
		int iconHeight = Math.max(completeButton.getBackground().getIntrinsicHeight(),
				initButton.getBackground().getIntrinsicHeight());
		// A zero intrinsic height means neither background reports a size, so a fixed 40-unit icon
		// height is assumed.
		if (iconHeight <= 0) {
			iconHeight = OZStorage.getPaddingInt(40.0F);
		}

		float density;
		if (OZStorage.getDensityDPI() <= 1.5F) {
			density = OZStorage.getDensityDPI();
		} else {
			density = 1.0F;
		}

		int height = OZStorage.getPaddingInt(30.0F) + (int) (iconHeight * density);
		float completeWidth = completeButton.getBackground().getIntrinsicWidth();
		int width = (int) (initButton.getBackground().getIntrinsicWidth() * density + completeWidth * density)
				+ OZStorage.padding_20;
		if (this.isShowEraseButton()) {
			View eraseGroup = this.getEraseGroup();
			eraseGroup.measure(0, 0);
			width += eraseGroup.getMeasuredWidth() + OZStorage.padding_10;
			height = Math.max(height, eraseGroup.getMeasuredHeight() + OZStorage.padding_10);
		}

		return new Point(width, height);
	}

	/**
	 * Same calculation for the prev/next row, but the height pads by five units above and below.
	 * Both values are 0 when prev/next is hidden, so callers get no margin.
	 */
	private Point getSignPadPrevNextIconMargin(Context context) {
		int height;
		int width;
		if (this.isShowPrevNextBtn()) {
			View prevButton = this.getPrevButton();
			View nextButton = this.getNextButton();
			int iconHeight = Math.max(prevButton.getBackground().getIntrinsicHeight(),
					nextButton.getBackground().getIntrinsicHeight());
			if (iconHeight <= 0) {
				iconHeight = OZStorage.getPaddingInt(40.0F);
			}

			float density;
			if (OZStorage.getDensityDPI() <= 1.5F) {
				density = OZStorage.getDensityDPI();
			} else {
				density = 1.0F;
			}

			int padding = OZStorage.padding_5;
			height = (int) (iconHeight * density) + padding + padding;
			float prevWidth = prevButton.getBackground().getIntrinsicWidth();
			int buttonsWidth = (int) (nextButton.getBackground().getIntrinsicWidth() * density + prevWidth * density);
			width = OZStorage.padding_20 + buttonsWidth;
		} else {
			height = 0;
			width = 0;
		}

		return new Point(width, height);
	}

	public OZSignPadEraseGroupVIew getEraseGroup() {
		return this.getEraseGroup(false);
	}

	/**
	 * The two-slot toggle group: slot 0 holds the draw selected/unselected pair and slot 1 the
	 * erase pair. Changes go to EraseModeChangeListener, and forceUpdate syncs the initial state.
	 */
	public OZSignPadEraseGroupVIew getEraseGroup(boolean smallDevice) {
		OZSignPadEraseGroupVIew eraseGroup = new OZSignPadEraseGroupVIew(this.getContext());
		eraseGroup.setListener(new EraseModeChangeListener(this));
		eraseGroup.setButton(0, this.getDrawButton(this.getSignModeType(), this.getSignViewType(), true, smallDevice),
				this.getDrawButton(this.getSignModeType(), this.getSignViewType(), false, smallDevice));
		eraseGroup.setButton(1, this.getEraseButton(this.getSignModeType(), this.getSignViewType(), true, smallDevice),
				this.getEraseButton(this.getSignModeType(), this.getSignViewType(), false, smallDevice));
		eraseGroup.forceUpdate();
		return eraseGroup;
	}

	/**
	 * Picks the image per mode. Zoom uses the zoom images plus a text label. View types 2, 4 and 6
	 * use the fit-to-frame images and are shrunk by setDialogIconSize. Everything else uses the
	 * default images at full size.
	 */
	private View getEraseButton(int modeType, int viewType, boolean selected, boolean smallDevice) {
		String imagePath = selected ? BG_DEF_SIGN_ERASE_SELECT : BG_DEF_SIGN_ERASE_UNSELECT;
		String textKey;
		boolean resize;
		if (modeType == SIGNMODE_ZOOM) {
			imagePath = selected ? BG_DEF_SIGN_ERASE_SELECT_ZOOM : BG_DEF_SIGN_ERASE_UNSELECT_ZOOM;
			textKey = TEXT_RES_ERASE_BTN;
			resize = false;
		} else {
			textKey = null;
			if (viewType == 2 || viewType == 4 || viewType == 6) {
				imagePath = selected ? BG_DEF_SIGN_ERASE_SELECT_FITTOFRAME : BG_DEF_SIGN_ERASE_UNSELECT_FITTOFRAME;
				resize = true;
			} else {
				resize = false;
			}
		}

		OZButton button = this.getOZButtonFromResouce(new String[]{selected ? CUSTOM_BG_RES_SIGNPAD_ERASEBTN_SELECT
				: CUSTOM_BG_RES_SIGNPAD_ERASEBTN_UNSELECT}, imagePath, textKey, true);
		// Label and colours are applied only to default-image zoom buttons; a custom resource
		// keeps its own look.
		if (!button.isResource() && textKey != null) {
			button.setText(OZAndroidResource.getResource(textKey));
			button.setTextColor(selected ? TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR : TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR);
			button.setTextSize(this.getOZInputComponentButtonTextSize());
		}

		this.setOZButtonCommonInit(button);
		if (resize) {
			this.setDialogIconSize(button, smallDevice, true);
		}

		return button;
	}

	private View getDrawButton(int modeType, int viewType, boolean selected) {
		return this.getDrawButton(modeType, viewType, selected, false);
	}

	/**
	 * Mirror of getEraseButton for the draw toggle, with the same mode and view-type rules and the
	 * draw resource keys.
	 */
	private View getDrawButton(int modeType, int viewType, boolean selected, boolean smallDevice) {
		String imagePath = selected ? BG_DEF_SIGN_DRAW_SELECT : BG_DEF_SIGN_DRAW_UNSELECT;
		String textKey;
		boolean resize;
		if (modeType == SIGNMODE_ZOOM) {
			imagePath = selected ? BG_DEF_SIGN_DRAW_SELECT_ZOOM : BG_DEF_SIGN_DRAW_UNSELECT_ZOOM;
			textKey = TEXT_RES_DRAW_BTN;
			resize = false;
		} else {
			textKey = null;
			if (viewType == 2 || viewType == 4 || viewType == 6) {
				imagePath = selected ? BG_DEF_SIGN_DRAW_SELECT_FITTOFRAME : BG_DEF_SIGN_DRAW_UNSELECT_FITTOFRAME;
				resize = true;
			} else {
				resize = false;
			}
		}

		OZButton button = this.getOZButtonFromResouce(new String[]{selected ? CUSTOM_BG_RES_SIGNPAD_DRAWBTN_SELECT
				: CUSTOM_BG_RES_SIGNPAD_DRAWBTN_UNSELECT}, imagePath, textKey, true);
		if (!button.isResource() && textKey != null) {
			button.setText(OZAndroidResource.getResource(textKey));
			button.setTextColor(selected ? TEXT_RES_DRAW_BTN_ZOOM_SELECT_COLOR : TEXT_RES_DRAW_BTN_ZOOM_UNSELECT_COLOR);
			button.setTextSize(this.getOZInputComponentButtonTextSize());
		}

		this.setOZButtonCommonInit(button);
		if (resize) {
			this.setDialogIconSize(button, smallDevice, true);
		}

		return button;
	}

	@Override
	public void createEmptyComponent() {
		super.createEmptyComponent();
		this.nativeCreateEmptyComponent();
	}

	@Override
	public void disposeEmptyComponent() {
		super.disposeEmptyComponent();
		this.nativeDisposeEmptyComponent();
	}

	public void moveComponent() {
		this.nativeOnMoveComponent();
	}

	/**
	 * hasGroup treats a null or empty name as no group. allowEFormCustomEvent reads the name too.
	 */
	public void setComponentGroupName(String groupName, int pageIndex) {
		this.m_groupName = groupName;
		this.m_pageIndex = pageIndex;
	}

	/**
	 * Prepares the stroke that realDraw_Path will draw. Fit-to-frame pads without a ready sign
	 * view clear the stroke instead. When data changed and the pad is not fit-to-frame, the ratio
	 * is m_sWidth / m_sHeight (300 × 100 gives 3.0); otherwise 0 lets the header derive it.
	 * Unchanged, non-reusable pads send a null penId.
	 */
	public void requestUpdateRealDrawPath() {
		if (this.mHandler != null && !this.isEmptyComponent()) {
			boolean fitToFrame = this.isSignModePadLikeFitToFrame();
			if (fitToFrame) {
				OZSignView signView = this.mSignView;
				if (signView == null || !signView.isReadySignPath()) {
					this.requestClearRealDrawPath();
					return;
				}
			}

			PenStroke stroke = new PenStrokeTimer(this);
			stroke.isPressure = fitToFrame;
			stroke.mode = this.getSignPressureMode();
			stroke.pressure = this.getSignPenThick().getThickness();
			boolean unchanged = !this.isChanged && !this.nativeIsReusableData();
			float ratio = !unchanged && !fitToFrame ? (fitToFrame ? -1.0F : this.m_sWidth / this.m_sHeight) : 0.0F;
			stroke.penId = !unchanged ? this.getImagePathData(ratio) : null;
			stroke.isDrawing = true;
			Handler handler = this.mHandler;
			// Replaces any pending stroke message, so only the newest stroke is handled, 20 ms
			// after the last call.
			if (handler.hasMessages(5)) {
				handler.removeMessages(5);
			}

			stroke.startTime = System.currentTimeMillis();
			handler.sendMessageDelayed(handler.obtainMessage(5, stroke), 20L);
		}
	}

	/**
	 * Locks the buffer so the length check does not interleave with other synchronized edits.
	 */
	public boolean hasSignPathData() {
		synchronized (this.getSignPathData()) {
			return this.getSignPathData().length() > 0;
		}
	}

	/**
	 * Clears both buffers, each under its own lock, in a fixed order: main buffer first, then the
	 * last buffer.
	 */
	public void clearSignPathData() {
		synchronized (this.getSignPathData()) {
			this.getSignPathData().setLength(0);
		}

		synchronized (this.getSignPathLastData()) {
			this.getSignPathLastData().setLength(0);
		}
	}

	public boolean hasSignPathLastData() {
		synchronized (this.getSignPathLastData()) {
			return this.getSignPathLastData().length() > 0;
		}
	}

	/**
	 * Appends rather than replaces, so callers clear first when they need a fresh path. Empty
	 * components keep the last buffer in step.
	 */
	public void setSignPathData(String pathData) {
		this.m_path_buffer.append(pathData);
		if (this.isEmptyComponent()) {
			this.m_path_last_buffer.append(pathData);
		}
	}

	public void setPathRatio(float pathRatio) {
		this.m_pathRatio = pathRatio;
	}

	public StringBuffer getSignPathData() {
		return this.m_path_buffer;
	}

	public StringBuffer getSignPathLastData() {
		return this.m_path_last_buffer;
	}

	public void setFrameInfo(String frameInfo) {
		this.m_frameInfo = frameInfo;
	}

	/**
	 * Serializes the main buffer. A ratio of 0 asks getImagePathDataInternal to derive the ratio
	 * itself.
	 */
	public String getImagePathData(float ratio) {
		return this.getImagePathDataInternal(this.getSignPathData(), ratio);
	}

	private String getLastImagePathData(float ratio) {
		return this.getImagePathDataInternal(this.getSignPathLastData(), ratio);
	}

	// Builds "data:image/ozvp;#100:<json length>:<json><ratio>:[<ext bytes length> ]<path data>"
	private String getImagePathDataInternal(StringBuffer pathData, float ratio) {
		// An empty buffer returns "" instead of a bare header, which lets callers treat empty as
		// no signature.
		StringBuffer result = new StringBuffer("data:image/ozvp;");
		if (pathData.length() == 0) {
			return "";
		}

		try {
			JSONObject info = new JSONObject();
			result.append("#100:");
			// keepratio is always written because isKeepRatioSign returns true.
			info.put("rendertype", this.m_signPressureMode);
			if (this.isKeepRatioSign()) {
				info.put("keepratio", true);
			}

			// Thickness is rounded to six decimals through an English-locale string, so 2.5F
			// becomes "2.500000" and then 2.5 in the JSON.
			if (!this.getSignPenThick().isDefault()) {
				info.put("penthickness", Double.parseDouble(
						String.format(Locale.ENGLISH, "%.6f", Float.valueOf(this.getSignPenThick().getThickness()))));
			}

			String frameInfo = this.m_frameInfo;
			if (frameInfo != null && !frameInfo.isEmpty()) {
				info.put("frameinfo", this.m_frameInfo);
			}

			String userName = this.nativeGetUserName();
			if (userName != null && !userName.isEmpty()) {
				info.put("user_name", userName);
			}

			String userId = this.nativeGetUserID();
			if (userId != null && !userId.isEmpty()) {
				info.put("user_id", userId);
			}

			// A coordinate of exactly 0.0 counts as absent and is left out of the JSON.
			double latitude = this.nativeGetLocationLatitude();
			if (latitude != 0.0) {
				info.put("location_latitude", latitude);
			}

			double longitude = this.nativeGetLocationLongitude();
			if (longitude != 0.0) {
				info.put("location_longitude", longitude);
			}

			if (this.isUseReusableData()) {
				info.put("reusedsign", true);
			}

			String json = info.toString();
			// The length prefix counts characters of the JSON text, for example 25:{...} for a
			// 25-character object.
			result.append(json.length());
			result.append(":");
			result.append(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Derives a missing ratio. A non-empty fit-to-frame pad reuses m_pathRatio when unchanged;
		// otherwise it, and an empty fit-to-frame pad with no size, uses the native pad rect (400
		// × 200 gives 2.0). Any other pad with a positive size uses width / height. The ratio
		// stays 0 if nothing applies.
		if (ratio == 0.0F) {
			boolean emptyComponent = this.isEmptyComponent();
			boolean fitToFrame = this.isSignModePadLikeFitToFrame();
			if (!emptyComponent && fitToFrame
					|| emptyComponent && fitToFrame && this.m_sWidth == 0.0F && this.m_sHeight == 0.0F) {
				if (!this.isChanged && !emptyComponent) {
					ratio = this.m_pathRatio;
				} else {
					RectF padRect = this.nativeGetSignPadRect();
					if (padRect != null && !padRect.isEmpty()) {
						ratio = padRect.width() / padRect.height();
					}
				}
			} else if (this.m_sWidth > 0.0F && this.m_sHeight > 0.0F) {
				ratio = this.m_sWidth / this.m_sHeight;
			}
		}

		// Negative ratios are written as 0. Four English-locale decimals keep a dot separator, so
		// 1.5 is written as "1.5000:".
		float outRatio = ratio < 0.0F ? 0.0F : ratio;
		result.append(String.format(Locale.ENGLISH, "%.4f:", Float.valueOf(outRatio)));
		// With the default of 68, the text "68 " sits between the ratio and the path data.
		int extBytesLength = this.m_pointExtBytesLength;
		if (extBytesLength > 0) {
			result.append(String.format(Locale.ENGLISH, "%d", Integer.valueOf(extBytesLength)));
			result.append(' ');
		}

		return result.append(pathData).toString();
	}

	public String getImagePathData() {
		return this.getImagePathData(0.0F);
	}

	/**
	 * Empty components serialize the mirror buffer instead of the main buffer.
	 */
	public String getUpdateImagePathData() {
		if (this.isEmptyComponent()) {
			return this.getLastImagePathData(0.0F);
		}

		return this.getImagePathData(0.0F);
	}

	private String getUpdateImagePathData(float ratio) {
		if (this.isEmptyComponent()) {
			return this.getLastImagePathData(ratio);
		}

		return this.getImagePathData(ratio);
	}

	/**
	 * Only pad and embedded modes keep a reference to the sign view; other modes ignore the call.
	 */
	public void setSignView(OZSignView signView) {
		if (this.isSignModeKeyPadLike()) {
			this.mSignView = signView;
		}
	}

	/**
	 * Rebuilds a path at scale 1 with rebuild set. When useTempPath is set and native code reports
	 * a temp path, null is sent instead of serialized data. The lock on the target path keeps
	 * concurrent readers from seeing a partial rebuild.
	 */
	public void updatePath(OZPathSkia path, float left, float top, float scale, boolean fitToFrame,
			boolean useTempPath) {
		OZPathSkia signPath = path == null ? this.getSignPath() : path;

		if (signPath != null) {
			synchronized (signPath) {
				this.nativeUpdatePath(useTempPath && this.nativeExistUpdateTempPath() ? null
						: this.getUpdateImagePathData(), signPath, true, 1.0F, 1.0F, left, top, scale, fitToFrame);
			}
		}
	}

	/**
	 * Same as the shorter overload but with explicit scales and rebuild flag. The callback fires
	 * after the lock is released and only when a target path existed.
	 */
	public void updatePath(
			OZPathSkia path,
			float scaleX,
			boolean rebuild,
			float scaleY,
			float left,
			float top,
			float scale,
			boolean fitToFrame,
			boolean useTempPath,
			updatePathCallback callback) {
		OZPathSkia signPath = path == null ? this.getSignPath() : path;

		if (signPath != null) {
			synchronized (signPath) {
				this.nativeUpdatePath(useTempPath && this.nativeExistUpdateTempPath() ? null
						: this.getUpdateImagePathData(), signPath, rebuild, scaleX, scaleY, left, top, scale,
						fitToFrame);
			}

			if (callback != null) {
				callback.OnUpdate();
			}
		}
	}

	/**
	 * Serialized data is passed only for non-empty pads holding reusable data; otherwise native
	 * code receives null with the ratio.
	 */
	public void updateKeepRatioPath(float ratio) {
		this.nativeUpdateKeepRatioPath(!this.isEmptyComponent() && this.nativeIsReusableData()
				? this.getImagePathData() : null, ratio);
	}

	public void startTempPath(float x, float y, byte[] extBytes, float pressure) {
		this.nativeTempPathStart(x, y, extBytes, pressure);
	}

	public void moveTempPath(float x, float y, byte[] extBytes, Path path) {
		this.nativeTempPathMove(x, y, extBytes, path);
	}

	public void endTempPath(float x, float y, byte[] extBytes, Path path) {
		this.nativeTempPathEnd(x, y, extBytes, path);
	}

	/**
	 * Coordinates are rounded to three decimals through an English-locale string before reaching
	 * native code, so 12.34567 becomes 12.346. The move and end variants below do the same.
	 */
	public void startUpdateTempPath(float x, float y, byte[] extBytes) {
		Locale locale = Locale.ENGLISH;
		this.nativeUpdateTempPathStart(Float.valueOf(String.format(locale, "%.3f", Float.valueOf(x))),
				Float.valueOf(String.format(locale, "%.3f", Float.valueOf(y))), extBytes);
	}

	public void moveUpdateTempPath(float x, float y, byte[] extBytes) {
		Locale locale = Locale.ENGLISH;
		this.nativeUpdateTempPathMove(Float.valueOf(String.format(locale, "%.3f", Float.valueOf(x))),
				Float.valueOf(String.format(locale, "%.3f", Float.valueOf(y))), extBytes);
	}

	public void endUpdateTempPath(float x, float y, byte[] extBytes) {
		Locale locale = Locale.ENGLISH;
		this.nativeUpdateTempPathEnd(Float.valueOf(String.format(locale, "%.3f", Float.valueOf(x))),
				Float.valueOf(String.format(locale, "%.3f", Float.valueOf(y))), extBytes);
	}

	public void updateTempPathClear() {
		this.nativeUpdateTempPathClear();
	}

	public String getErasePathUpdate() {
		return this.nativeGetErasePathUpdate();
	}

	/**
	 * Serializes the current buffer with a derived ratio and passes it with the segment to native
	 * code, returning the native result.
	 */
	public String erasePath(float radius, PointF start, PointF end, boolean fitToFrame, float scale) {
		return this.nativeErasePath(this.getImagePathData(0.0F), radius, start.x, start.y, end.x, end.y, fitToFrame,
				scale);
	}

	/**
	 * Locks the caller's path while native code updates it from the erase radius.
	 */
	public boolean erasePathUpdate(Path path, float radius) {
		synchronized (path) {
			return this.nativeErasePathUpdate(path, radius);
		}
	}

	public void erasePathUpdateClear() {
		this.nativeErasePathUpdateClear();
	}

	public boolean hasUpdatePath() {
		return this.nativeExistUpdateTempPath();
	}

	public boolean tryCreateEmptyUpdatePath(int type) {
		return this.nativeTryCreateEmptyUpdatePath(type);
	}

	/**
	 * Dereferences the page view directly, so it requires the component to be attached to a page
	 * view.
	 */
	public float getPageViewZoomScale() {
		return this.getPageView().getZoomScale();
	}

	/**
	 * Creates the holder stroke on first use and marks it as not drawing, so realDraw_Path skips
	 * it until a new stroke arrives.
	 */
	public void requestClearRealDrawPath() {
		PenStroke stroke = this._realDraw_Path_Last;
		if (stroke == null) {
			stroke = new PenStroke(this);
			this._realDraw_Path_Last = stroke;
		}

		stroke.isDrawing = false;
		stroke.startTime = System.currentTimeMillis();
	}

	public OZPathSkia getSignPath() {
		return this.m_path;
	}

	public OZPathSkia setSignPath() {
		return this.m_path;
	}

	public void setIsClearSign() {
		this.nativeSetIsClearSign();
	}

	/**
	 * Saves when the pad changed, uses reusable data, or a save is requested before native input
	 * change ends. Path mode always serializes. Bitmap mode first drops a flagged bitmap. Any
	 * other draw mode saves nothing, and only a saving call clears the change flag.
	 */
	public void signPadSave(boolean save) {
		if (this.isChanged || this.isUseReusableData() || !this.isEndInputChange() && save) {
			if (!this.isSignDrawPathMode()) {
				if (this.isSignDrawBitmapMode()) {
					if (this.isBitmapClear) {
						this.clearBitmap(true);
					}

					this.setImageBitmap(save);
				}
			} else {
				this.setImageBitmap(save);
			}

			if (save) {
				this.notChanged();
			}
		}
	}

	/**
	 * Bitmap mode informs native code only for reusable data. Path mode sends the serialized
	 * buffer, or resets the native path under its lock and sends "" when the buffer is empty. Both
	 * modes then invalidate and repaint.
	 */
	public void setImageBitmap(boolean save) {
		if (this.isSignDrawBitmapMode()) {
			if (this.isUseReusableData()) {
				this.nativeOnImageBitmap();
			}
		} else {
			String imagePathData;
			if (this.hasSignPathData()) {
				imagePathData = this.getImagePathData();
			} else {
				synchronized (this.getSignPath()) {
					this.getSignPath().reset();
					imagePathData = "";
				}
			}

			this.nativeOnImageData(imagePathData, save);
		}

		this.postInvalidate();
		this.repaint();
	}

	/**
	 * Recycling frees the pixels, and the reference is dropped so realDraw_Bitmap never draws a
	 * recycled bitmap. A false argument does nothing.
	 */
	private void clearBitmap(boolean clear) {
		if (clear) {
			Bitmap bitmap = this.bitmap;
			if (bitmap != null) {
				bitmap.recycle();
				this.bitmap = null;
			}
		}
	}

	public boolean isEmptyComponentTextSize() {
		return this.isEmptyComponent();
	}

	/**
	 * Stroke style is used only in pressure mode 0. Use and clear modes fill, because their paths
	 * are outlines.
	 */
	public void initPaintStyle(int pressureMode, Paint paint) {
		paint.setStyle(!this.isSignPressureNoneMode(pressureMode) ? Paint.Style.FILL : Paint.Style.STROKE);
	}

	/**
	 * Hides every other group pad. When at least one changed, it invalidates the background view
	 * of each keypad child, or the one found by id under other children when a highlight colour is
	 * set.
	 */
	public void selectSignPad(View view) {
		ICSignPadWnd[] signGroup = this.getSignGroup();
		boolean changed = false;

		for (int i = 0; i < signGroup.length; ++i) {
			ICSignPadWnd wnd = signGroup[i];
			if (this != wnd && wnd.isShowThis()) {
				signGroup[i].setShowThis(false);
				changed = true;
			}
		}

		if (changed) {
			ViewGroup keyPadGroupView = this.getKeyPadGroupView(view);
			if (keyPadGroupView != null) {
				for (int i = 0; i < keyPadGroupView.getChildCount(); ++i) {
					View backgroundView;
					if (keyPadGroupView.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView) {
						backgroundView = ((OZSignPadGroupKeyPadWndView) keyPadGroupView.getChildAt(i))
								.getBackgroundView();
					} else {
						if (!this.nativeIsSetSignPadHighLightColor()) {
							continue;
						}

						View found = keyPadGroupView.getChildAt(i).findViewById(OZ_SIGNPAD_LAYOUT_SIGN_BACKGROUND_VIEW);
						if (!(found instanceof OZSignPadBackgroundView)) {
							continue;
						}

						backgroundView = found;
					}

					backgroundView.postInvalidate();
				}
			}
		}
	}

	/**
	 * Adds the prev/next row to the container chosen by m_prevNextIconPosition. The sign-top row
	 * gets vertical padding only when prev/next is shown, the sign-bottom row always gets it, and
	 * unknown positions add nothing.
	 */
	public void linearLayoutPreNextSetting(LinearLayout layout) {
		int position = this.m_prevNextIconPosition;
		if (position != 1 && position != 5) {
			if (position != 2 && position != 6) {
				if (position != 3 && position != 7) {
					if (position != 4 && position != 8) {
						return;
					}

					this.linearLayoutSignBottom.addView(layout);
					int padding = OZStorage.padding_10;
					this.linearLayoutSignBottom.setPadding(0, padding, 0, padding);
					this.linearLayoutSignBottom.setGravity(Gravity.TOP);
				} else {
					this.linearLayoutSignTop.addView(layout);
					if (this.isShowPrevNextBtn()) {
						int padding = OZStorage.padding_10;
						this.linearLayoutSignTop.setPadding(0, padding, 0, padding);
					}

					this.linearLayoutSignTop.setGravity(Gravity.BOTTOM);
				}
			} else {
				this.linearLayoutViewerBottom.addView(layout);
			}
		} else {
			this.linearLayoutViewerTop.addView(layout);
		}
	}

	/**
	 * Same mapping for the icon row using m_SignPadIconPos; positions 3 and 4 also set padding and
	 * gravity.
	 */
	public void linearLayoutSetting(LinearLayout layout) {
		int position = this.m_SignPadIconPos;
		if (position == 1) {
			this.linearLayoutViewerTop.addView(layout);
		} else if (position == 2) {
			this.linearLayoutViewerBottom.addView(layout);
		} else {
			if (position == 3) {
				this.linearLayoutSignTop.addView(layout);
				int padding = OZStorage.padding_10;
				this.linearLayoutSignTop.setPadding(0, padding, 0, padding);
				this.linearLayoutSignTop.setGravity(Gravity.BOTTOM);
			} else {
				if (position != 4) {
					return;
				}

				this.linearLayoutSignBottom.addView(layout);
				int padding = OZStorage.padding_10;
				this.linearLayoutSignBottom.setPadding(0, padding, 0, padding);
				this.linearLayoutSignBottom.setGravity(Gravity.TOP);
			}
		}
	}

	public TextView getTooltipTextView() {
		TextView view = new TextView(this.getContext());
		view.setText(this.getTooltip_2());
		view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.getOZInputComponentTitleTextSize());
		view.setSingleLine();
		view.setGravity(this.getOZInputComponentTitleTextAlign());
		view.setPadding(0, 0, 0, 0);
		view.setTextColor(Color.BLACK);
		return view;
	}

	public LinearLayout getTooltipTopLayout(TextView textView) {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setGravity(Gravity.CENTER);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getTooltipHeight()));
		layout.setPadding(OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
		if (this.isSignModeZoom()) {
			layout.setBackgroundColor(Color.WHITE);
		}

		layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return layout;
	}

	/**
	 * The text view is created and its update posted even when the tooltip container is null, so
	 * _tooltipTextView is always set afterwards.
	 */
	public void setTooltipTextLayout() {
		TextView textView = this._tooltipTextView = this.getTooltipTextView();
		ViewGroup layout = this.OZTooltipTextLayout;
		if (layout != null) {
			layout.addView(textView);
		}

		this._tooltipTextView.post(new SignPadTooltipUpdater(this));
	}

	/**
	 * The sign view is removed 50 ms later, after the save has read the current path. Without a
	 * controller the pad resets its shown and keyboard flags and its status.
	 */
	public void signPadConfirm() {
		this.removeSignView();
		this.signPadSave(true);
		if (this.getDialogController() == null) {
			this.isShow = false;
			this.mShownKeyboard = false;
			this.setStatus(0);
		}
	}

	/**
	 * Removal from the parent is deferred 200 ms. An open controller is closed with invalidRemove
	 * true so the reference is dropped, and the path buffers are emptied last.
	 */
	@Override
	public void removeFromParent() {
		this.isShow = false;
		if (this.getParent() != null) {
			this.postDelayed(new SignPadRemoveRunnable(this), 200L);
		}

		if (this.getDialogController() != null) {
			this.closeInputComponentDialogInternal(true);
		}

		this.clearSignPathData();
	}

	private void removeSignView() {
		OZSignView signView = this.mSignView;
		if (signView != null) {
			this.postDelayed(new SignViewClearRunnable(this, signView), 50L);
		}
	}

	public boolean hasGroup() {
		String groupName = this.m_groupName;
		return groupName != null && !"".equals(groupName);
	}

	/**
	 * Does nothing unless a controller exists. The leader confirms every pad and unlinks it, so
	 * mGroup is already null when the mode branch runs closeWindow, which keeps closeWindow from
	 * re-entering here. Pad mode closes the keyboard unless status 4 or 16 is set, and zoom mode
	 * records the flush state and closes.
	 */
	public final void clearGroup() {
		if (this.getDialogController() != null) {
			SignPadPairHolder group = this.mGroup;
			if (group != null && group.pad == this) {
				ICSignPadWnd[] signGroup = this.getSignGroup();
				for (int i = 0; i < signGroup.length; ++i) {
					signGroup[i].signPadConfirm();
					signGroup[i].mGroup = null;
				}

				if (this.isSignModePad()) {
					if (this.isShow() && !this.isStatus(new int[]{4, 16})) {
						this.closeKeyBoard();
					}
				} else if (this.isSignModeZoom()) {
					this.isFlushAnimation = !this.IsFlushInputControls();
					this.setFlushInputControls(false);
					this.isClickedComfirm = true;
					this.closeWindow();
				} else if (!this.isSignModeDialog()) {
					this.isSignModeEmbedded();
				}
			}

			// Dismissal happens after every pad has saved, so each confirm still sees the
			// controller.
			if (this.mDialogController != null) {
				this.getDialogController().dismiss();
				this.mDialogController = null;
			}
		}
	}

	public final boolean isDialogShowing() {
		return this.getDialogController() != null && this.getDialogController().isShowing();
	}

	public SignPadWndDialogController getDialogController() {
		return this.mDialogController;
	}

	/**
	 * Never returns null. When native code has no rect, the shared empty fallback is returned, so
	 * callers may see zero size.
	 */
	public RectF getSignPadRect() {
		RectF rect = this.nativeGetSignPadRect();
		if (rect != null) {
			return rect;
		}

		if (this.mDummySignPadRect == null) {
			this.mDummySignPadRect = new RectF();
			Log.e("OZViewer", "make dummy pad rect. something wrong must have happened.");
		}

		return this.mDummySignPadRect;
	}

	public RectF getRealSignRect() {
		RectF rect = this.nativeGetRealSignRect();
		if (rect != null) {
			return rect;
		}

		if (this.mDummyRealSignRect == null) {
			this.mDummyRealSignRect = new RectF();
			Log.e("OZViewer", "make dummy sign rect. something wrong must have happened.");
		}

		return this.mDummyRealSignRect;
	}

	/**
	 * True for the four left-aligned prev/next positions; the toolbar order methods rely on it.
	 */
	private boolean keypad_prevNextBtnLeftPos() {
		int position = this.m_prevNextIconPosition;
		return position == 5 || position == 6 || position == 7 || position == 8;
	}

	/**
	 * Pad-like covers pad, dialog and embedded modes. Keypad-like covers pad and embedded only.
	 */
	public boolean isSignModePadLike() {
		return this.isSignModePad() || this.isSignModeDialog() || this.isSignModeEmbedded();
	}

	public boolean isSignModeKeyPadLike() {
		return this.isSignModePad() || this.isSignModeEmbedded();
	}

	public boolean isSignModePadLikeKeepRatio() {
		return this.isSignModePadLike() && this.isSignViewKeepRatio();
	}

	public boolean isSignModePadLikeScrollable() {
		return this.isSignModePadLike() && this.isSignViewScrollable();
	}

	public boolean isSignModePadLikeKeepRatioAndFitToFrame() {
		return this.isSignModePadLike() && this.isSignViewKeepRationAndFitToFrame();
	}

	/**
	 * Requires the scrollable view type and sub-type 1.
	 */
	public boolean isSignModePadLikeScrollable_Type_KeepRatio() {
		return this.isSignModePadLikeScrollable() && this.m_signViewTypeScrollable_Type == 1;
	}

	/**
	 * Includes view type 5. The Layout variant below leaves out 5, so createSignView sends type 5
	 * to its own keep-ratio-and-fit layout.
	 */
	public boolean isSignModePadLikeFitToFrame() {
		return this.isSignModePadLike()
				&& (this.isSignViewFitToFrame() || this.isSignViewFitToFrameAndKeepRatio()
				|| this.isSignViewFitToFrameVerticalAlign() || this.isSignViewKeepRationAndFitToFrame());
	}

	public boolean isSignModePadLikeFitToFrameLayout() {
		return this.isSignModePadLike()
				&& (this.isSignViewFitToFrame() || this.isSignViewFitToFrameAndKeepRatio()
				|| this.isSignViewFitToFrameVerticalAlign());
	}

	public int getMySignViewType() {
		return this.m_signViewType;
	}

	/**
	 * Returns the leader's own type while grouped, so every pad lays out and draws in the opener's
	 * style.
	 */
	public int getSignViewType() {
		SignPadPairHolder group = this.mGroup;
		return group != null ? group.pad.getMySignViewType() : this.getMySignViewType();
	}

	public void setZoomScale(float zoomScale, float x, float y) {
		this.m_toZoomScale = zoomScale;
		this.m_toX = x;
		this.m_toY = y;
	}

	/**
	 * Page scroll is converted to unscaled units by dividing by zoom. Animating runs from the
	 * current state to the stored target, then stores the current state as the next target, so the
	 * next call reverses. Without animation it jumps: a target of 30,40 at scale 2 scrolls to
	 * 60,80.
	 */
	public void animation(boolean animate, boolean zoomIn, boolean keepPosition) {
		if (this.getPageView() != null) {
			OZPageView pageView = this.getPageView();
			float zoomScale = pageView.getZoomScale();
			float scrollX = pageView.getScrollPositionX() / zoomScale;
			float scrollY = pageView.getScrollPositionY() / zoomScale;
			if (animate) {
				SignPadZoomAnimation zoomAnimation = new SignPadZoomAnimation(this, zoomIn, keepPosition, zoomScale,
						this.m_toZoomScale, scrollX, scrollY, this.m_toX, this.m_toY);
				zoomAnimation.setAnimationListener(new SignPadAnimationListener(this));
				this.m_toZoomScale = zoomScale;
				this.m_toX = scrollX;
				this.m_toY = scrollY;
				// Under status 16 or 4, the final transform is applied at once instead of being
				// played.
				if (this.isStatus(new int[]{16, 4})) {
					zoomAnimation.initialize(pageView.getWidth(), pageView.getHeight(), pageView.getWidth(),
							pageView.getHeight());
					zoomAnimation.applyTransformation(1.0F, null);
				} else {
					this.getPageView().setNowAnimation(true);
					pageView.startAnimation(zoomAnimation);
				}
			} else {
				// Scroll size is rescaled by target / current zoom before the zoom changes, so the
				// extent matches the new scale.
				pageView.setScrollSize(true, pageView.getScrollSizeX() * this.m_toZoomScale / pageView.getZoomScale(),
						pageView.getScrollSizeY() * this.m_toZoomScale / pageView.getZoomScale());
				pageView.setZoomScale(this.m_toZoomScale);
				pageView.setScrollPositionX(this.m_toX * this.m_toZoomScale);
				pageView.setScrollPositionY(this.m_toY * this.m_toZoomScale);
				pageView.onEndZoom(true);
				if (!this.isStatus(new int[]{2, 8})) {
					pageView.endIgnoreScrollEvent();
				}

				pageView.invalidate();
			}
		}
	}

	/**
	 * Requires a parent. A negative pad height marks the frame as zero-height, and createSignView
	 * may also return null. Both skip the popup, which otherwise sits at the bottom with the given
	 * width and m_pad_height.
	 */
	private void showWindowKeyPad(float width) {
		if (this.getParent() != null) {
			float padHeight = this.m_pad_height;
			if (padHeight < 0.0F) {
				this.flag_signFrameHeight_zero = true;
			}

			int padWidth = (int) width;
			ViewGroup signView = this.createSignView(padWidth, (int) padHeight);
			if (!this.flag_signFrameHeight_zero && signView != null) {
				this.mDialogController = new SignPadWndPopupController(this);
				this.getDialogController().setOnDismissListener(new KeyPadDismissListener(this));
				this.getDialogController().setContentView(signView);
				this.getDialogController().setWidth(padWidth);
				this.getDialogController().setHeight((int) this.m_pad_height);
				this.getDialogController().setGravity(Gravity.BOTTOM);
				this.getDialogController().show();
				this.setEnableKeyEvent(this);
				this.nativeOnKeyboardEvent(true);
			} else {
				this.flag_signFrameHeight_zero = false;
				if (OZStorage.getKeyBoardSize(this.getContext()) == 0) {
					// keyboard not measured yet, try again later
					this.postDelayed(new SignPadKeyboardRunnable(this), 500L);
				}
			}
		}
	}

	public ViewGroup getKeyPadGroupView() {
		return this.getKeyPadGroupView(null);
	}

	/**
	 * Given a view, searches its root for the keypad sign area and falls back to id 12000 when a
	 * highlight colour is set. Otherwise it searches the controller content, and returns null with
	 * neither.
	 */
	public ViewGroup getKeyPadGroupView(View view) {
		if (view != null) {
			ViewGroup group = (ViewGroup) view.getRootView().findViewById(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA);
			return group == null && this.nativeIsSetSignPadHighLightColor()
					? (ViewGroup) view.getRootView().findViewById(12000) : group;
		}

		if (this.getDialogController() != null) {
			return (ViewGroup) this.getDialogController().getContentView().findViewById(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA);
		}

		return null;
	}

	public void setComponentSize(float width, float height) {
		this.m_sWidth = width;
		this.m_sHeight = height;
	}

	/**
	 * Full-screen translucent grey frame whose no-op touch listener stops touches from reaching
	 * the page. The sign view is pinned to the bottom at a third of the longer screen side, so
	 * 1920 × 1080 gives 640. The controller size -1 is MATCH_PARENT.
	 */
	private void showWindowDialog(float width) {
		FrameLayout layout = new FrameLayout(this.getContext());
		layout.setBackgroundColor(Color.argb(128, 128, 128, 128));
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setOnTouchListener(new NoopTouchListener());
		layout.addView(this.createSignView((int) width, this.getDefaultPadSize()),
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.getDefaultPadSize(), Gravity.BOTTOM));
		this.mDialogController = new SignPadWndPopupController(this);
		this.getDialogController().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getDialogController().setOnDismissListener(new SignPadDialogModeDismissListener(this));
		this.getDialogController().setWidth(-1);
		this.getDialogController().setHeight(-1);
		this.getDialogController().setContentView(layout);
		this.getDialogController().setGravity(Gravity.BOTTOM);
		this.getDialogController().show();
		this.setEnableKeyEvent(layout);
	}

	/**
	 * Skipped once disposed. The popup matches the component size and is placed top-left at the
	 * main frame's parent margins, and outside touches are disabled.
	 */
	private void showWindowZoom(float width) {
		if (_isDispose) {
			return;
		}

		this.mDialogController = new SignPadWndPopupController(this);
		this.getDialogController().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.getDialogController().setOnDismissListener(new SignPadDismissFinishListener(this));
		this.getDialogController().setOutsideTouchable(false);
		this.getDialogController().setTouchInterceptor(new SignPadTouchInterceptor());
		this.getDialogController().setContentView(this.createSignView((int) width, (int) this.m_pad_height));
		this.getDialogController().setWidth(this.getWidth());
		this.getDialogController().setHeight(this.getHeight());
		this.getDialogController().setGravity(Gravity.TOP | Gravity.LEFT);
		MainFrameView mainFrameView = this.getMainFrameView();
		if (mainFrameView != null) {
			this.getDialogController().setX(mainFrameView.getParentLeftMargin());
			this.getDialogController().setY(mainFrameView.getParentTopMargin());
		}

		this.getDialogController().show();
		this.setEnableKeyEvent(this);
		this.nativeCloseTableView();
	}

	/**
	 * Sizes against the main frame's grandparent when it exists, or this view when no frame
	 * exists. The width is at least 200 dp. The height is half the shorter side but at least 200
	 * dp, so a 1080 × 1920 frame at density 2 gives 540.
	 */
	private void showWindowEmbedded(float width) {
		if (this.getParent() != null) {
			View frameView = this.getMainFrameView();
			if (frameView != null && frameView.getParent() != null && frameView.getParent().getParent() != null) {
				frameView = (View) frameView.getParent().getParent();
			} else if (frameView == null) {
				frameView = this;
			}

			int minSize = OZStorage.DpToPx(this.getContext(), 200.0F, true);
			float padWidth = Math.max(frameView.getWidth(), minSize);
			float padHeight = this.m_pad_height = Math.max(Math.min(frameView.getWidth(), frameView.getHeight()) * 0.5F,
					minSize);
			int padWidthInt = (int) padWidth;
			View signView = this.createSignView(padWidthInt, (int) padHeight);
			this.mDialogController = new SignPadWndEmbeddedController(this);
			this.getDialogController().setOnDismissListener(new SignPadEmbeddedDismissListener(this));
			signView.setLayoutParams(new ViewGroup.LayoutParams(padWidthInt, (int) this.m_pad_height));
			this.getDialogController().setContentView(signView);
			this.getDialogController().show();
			this.setEnableKeyEvent(this);
			this.nativeOnKeyboardEvent(true);
			this.nativeCloseTableView();
		}
	}

	public int getSignPadIconPos() {
		return this.m_SignPadIconPos;
	}

	public void setSignPadIconPos(int position) {
		this.m_SignPadIconPos = position;
	}

	public void setShowPrevNextBtnAndPrevNextIconPosition(boolean show, int position) {
		this.setShowPrevNextBtn(show);
		this.m_prevNextIconPosition = position;
	}

	public int getSignPadPrevNextIconPos() {
		return this.m_prevNextIconPosition;
	}

	private String[] getReusableButtonCustomBGResourceId() {
		return new String[]{CUSTOM_BG_RES_SIGNPAD_REUSABLEBTN};
	}

	/**
	 * The dialog-style image is used in fit-to-frame layouts except for the scroll keep-ratio
	 * sub-type, which uses the keep-ratio image.
	 */
	private OZButton getReusableButton() {
		String imagePath = this.isSignModePadLikeFitToFrameLayout() && !this.isSignModePadLikeScrollable_Type_KeepRatio()
				? BG_DEF_SIGN_DIALOG_REUSABLE : BG_DEF_SIGN_KEEPRATIO_REUSABLE;
		OZButton button = this.getOZButtonFromResouce(this.getReusableButtonCustomBGResourceId(), imagePath, null, true);
		this.setOZButtonCommonInit(button);
		return button;
	}

	/**
	 * Fit-to-frame layouts build their own next button, with the disabled state taken from the
	 * base visibility; the other layouts use the base button.
	 */
	@Override
	public OZButton getNextButton() {
		if (this.isSignModePadLikeFitToFrameLayout()) {
			boolean disabled = !super.isShowNextBtn();
			String imagePath = this.getNextButtonDefaultBGPath(disabled);
			OZButton button = this.getOZButtonFromResouce(this.getNextButtonCustomBGResourceId(disabled), imagePath,
					null, true);
			this.setOZButtonCommonInit(button);
			return button;
		}

		return super.getNextButton();
	}

	@Override
	public OZButton getPrevButton() {
		if (this.isSignModePadLikeFitToFrameLayout()) {
			boolean disabled = !super.isShowPrevBtn();
			String imagePath = this.getPrevButtonDefaultBGPath(disabled);
			OZButton button = this.getOZButtonFromResouce(this.getPrevButtonCustomBGResourceId(disabled), imagePath,
					null, true);
			this.setOZButtonCommonInit(button);
			return button;
		}

		return super.getPrevButton();
	}

	/**
	 * While seal scanning, no custom ids are passed, so only the default image path is used.
	 */
	@Override
	public OZButton getCancelButton() {
		if (this.isSignModePadLikeFitToFrameLayout()) {
			String imagePath = this.getCancelButtonDefaultBGPath();
			OZButton button = this.getOZButtonFromResouce(this.isSealScanning() ? null
					: new String[]{CUSTOM_BG_RES_SIGNPAD_CANCELBTN}, imagePath, null, true);
			this.setOZButtonCommonInit(button);
			return button;
		}

		return super.getCancelButton();
	}

	@Override
	public OZButton getConfirmButton() {
		if (this.isSignModePadLikeFitToFrameLayout()) {
			String imagePath = this.getConfirmButtonDefaultBGPath();
			OZButton button = this.getOZButtonFromResouce(this.getConfirmButtonCustomBGResourceId(), imagePath, null,
					true);
			this.setOZButtonCommonInit(button);
			return button;
		}

		return super.getConfirmButton();
	}

	/**
	 * Reuses the init resource keys returned by getCancelButtonCustomBGResourceId, with the dialog
	 * reset image as the default.
	 */
	@Override
	public OZButton getInitButton() {
		if (this.isSignModePadLikeFitToFrameLayout() && !this.isSignModePadLikeScrollable_Type_KeepRatio()) {
			OZButton button = this.getOZButtonFromResouce(
					this.getCancelButtonCustomBGResourceId(),
					BG_DEF_SIGN_DIALOG_INIT,
					null,
					true);
			this.setOZButtonCommonInit(button);
			return button;
		}

		return super.getInitButton();
	}

	public OZButton getCancelVButton() {
		String imagePath = this.getCancelButtonDefaultBGPath();
		OZButton button = this.getOZButtonFromResouce(new String[]{CUSTOM_BG_RES_SIGNPAD_CANCELVBTN}, imagePath, null,
				true);
		this.setOZButtonCommonInit(button);
		return button;
	}

	public OZButton getConfirmVButton() {
		String imagePath = this.getConfirmButtonDefaultBGPath();
		OZButton button = this.getOZButtonFromResouce(new String[]{CUSTOM_BG_RES_SIGNPAD_CONFIRMVBTN}, imagePath, null,
				true);
		this.setOZButtonCommonInit(button);
		return button;
	}

	/**
	 * The sign-pad key comes first, then the base keys, so the sign-pad resource is listed ahead
	 * of the generic one.
	 */
	@Override
	public String[] getNextButtonCustomBGResourceId(boolean disabled) {
		ArrayList<String> list = new ArrayList<>();
		String[] superIds = super.getNextButtonCustomBGResourceId(disabled);
		list.add(disabled ? CUSTOM_BG_RES_SIGNPAD_NEXTBTN_DISABLE : CUSTOM_BG_RES_SIGNPAD_NEXTBTN_ENABLE);

		for (int i = 0; i < superIds.length; ++i) {
			list.add(superIds[i]);
		}

		return list.toArray(new String[list.size()]);
	}

	@Override
	public String[] getPrevButtonCustomBGResourceId(boolean disabled) {
		ArrayList<String> list = new ArrayList<>();
		String[] superIds = super.getPrevButtonCustomBGResourceId(disabled);
		list.add(disabled ? CUSTOM_BG_RES_SIGNPAD_PREVBTN_DISABLE : CUSTOM_BG_RES_SIGNPAD_PREVBTN_ENABLE);

		for (int i = 0; i < superIds.length; ++i) {
			list.add(superIds[i]);
		}

		return list.toArray(new String[list.size()]);
	}

	@Override
	public String[] getCancelButtonCustomBGResourceId() {
		return new String[]{CUSTOM_BG_RES_SIGNPAD_INITBTN, CUSTOM_BG_RES_SIGNPAD_INITBTNR};
	}

	/**
	 * All default-path overrides share one gate: not scanning, a fit-to-frame layout, and not the
	 * scroll keep-ratio sub-type.
	 */
	@Override
	public String getCancelButtonDefaultBGPath() {
		if (!this.isSealScanning() && this.isSignModePadLikeFitToFrameLayout()
				&& !this.isSignModePadLikeScrollable_Type_KeepRatio()) {
			return BG_DEF_SIGN_DIALOG_CANCEL;
		}

		return super.getCancelButtonDefaultBGPath();
	}

	@Override
	public String getNextButtonDefaultBGPath(boolean disabled) {
		if (!this.isSealScanning() && this.isSignModePadLikeFitToFrameLayout()
				&& !this.isSignModePadLikeScrollable_Type_KeepRatio()) {
			return disabled ? BG_DEF_SIGN_DIALOG_NEXTD : BG_DEF_SIGN_DIALOG_NEXT;
		}

		return super.getNextButtonDefaultBGPath(disabled);
	}

	@Override
	public String getPrevButtonDefaultBGPath(boolean disabled) {
		if (!this.isSealScanning() && this.isSignModePadLikeFitToFrameLayout()
				&& !this.isSignModePadLikeScrollable_Type_KeepRatio()) {
			return disabled ? BG_DEF_SIGN_DIALOG_PREVD : BG_DEF_SIGN_DIALOG_PREV;
		}

		return super.getPrevButtonDefaultBGPath(disabled);
	}

	@Override
	public String getConfirmButtonDefaultBGPath() {
		if (!this.isSealScanning() && this.isSignModePadLikeFitToFrameLayout()
				&& !this.isSignModePadLikeScrollable_Type_KeepRatio()) {
			// The short OK image is chosen only when both prev/next and erase buttons share the
			// row.
			return this.isShowPrevNextBtn() && this.isShowEraseButton() ? BG_DEF_SIGN_DIALOG_OK_SHORT
					: BG_DEF_SIGN_DIALOG_OK;
		}

		return super.getConfirmButtonDefaultBGPath();
	}

	/**
	 * Without prev/next, the DisablePrevNext confirm key is listed before the general confirm key.
	 */
	@Override
	public String[] getConfirmButtonCustomBGResourceId() {
		if (this.isShowPrevNextBtn()) {
			return new String[]{CUSTOM_BG_RES_SIGNPAD_CONFIRMBTN, CUSTOM_BG_RES_SIGNPAD_CONFIRMBTNR,
					"OZInputComponentConfirmButton.Resource"};
		}

		return new String[]{CUSTOM_BG_RES_SIGNPAD_CONFIRMBTN, CUSTOM_BG_RES_SIGNPAD_CONFIRMBTNR,
				"OZInputComponentConfirmButtonDisablePrevNext.Resource", "OZInputComponentConfirmButton.Resource"};
	}

	public int getCommitInterval() {
		return this.commitInterval;
	}

	public void setCommitInterval(int interval) {
		this.commitInterval = interval;
	}

	public void setTriggerEventInterval(int interval) {
		this.setCommitInterval(interval);
	}

	public void setLastCommitTime(long time) {
		this.lastCommitTime = time;
	}

	/**
	 * A bitmap replaces any stroke data: the old bitmap is recycled, the clear flag is reset and
	 * both path buffers are emptied.
	 */
	public void setComponentBitmap(Bitmap bitmap) {
		this.clearBitmap(true);
		this.isBitmapClear = false;
		this.bitmap = bitmap;
		this.clearSignPathData();
	}

	/**
	 * Keeps the text from the first "M" and guarantees a trailing space, so "ab M1 2 L3 4" becomes
	 * "M1 2 L3 4 ". Text without an M leaves the buffer empty. The nested lock on the same buffer
	 * in clearSignPathData is reentrant.
	 */
	public void setComponentPathString(String pathString, boolean force) {
		synchronized (this.getSignPathData()) {
			this.clearSignPathData();
			if (this.getSignPath() != null || force) {
				int start = pathString.indexOf("M");
				if (start >= 0) {
					String path = pathString.substring(start);
					String terminated = !path.endsWith(" ") ? path + " " : path;
					this.getSignPathData().append(terminated);
				}
			}
		}
	}

	public void setSignPadType(int modeType, int viewType) {
		this.m_signModeType = modeType;
		this.m_signViewType = viewType;
	}

	public void setSignFormat(int format) {
		this.m_format = format;
	}

	public float getSignOriginalWidth() {
		return this.m_sWidth;
	}

	public float getSignOriginalHeight() {
		return this.m_sHeight;
	}

	/**
	 * Order matters: defaults first, then types, paints and finally buffers and handler, which
	 * onSizeChanged and the draw code expect.
	 */
	private void init() {
		this.init_Default();
		this.init_Type();
		this.init_Paint();
		this.init_ETC();
	}

	private void init_ETC() {
		this.m_path_buffer = new StringBuffer();
		this.m_path_last_buffer = new StringBuffer();
		this.mHandler = new SignPadHandler(this);
		this.m_path = new OZPathSkia();
		this.mGroupRect = new RectF();
	}

	/**
	 * The signing paint uses round joins and caps for smooth strokes. realDraw_paint1 filters and
	 * dithers for scaled bitmaps, and realDraw_paint2 is reset before each text draw.
	 */
	private void init_Paint() {
		this.m_paint = OZInputComponent.createPaintGraphicType();
		this.m_paint.setAntiAlias(true);
		this.m_paint.setDither(true);
		this.m_paint.setColor(Color.BLACK);
		this.m_paint.setStyle(Paint.Style.STROKE);
		this.m_paint.setStrokeJoin(Paint.Join.ROUND);
		this.m_paint.setStrokeCap(Paint.Cap.ROUND);
		this.realDraw_paint = OZInputComponent.createPaintGraphicType();
		this.realDraw_paint.setAntiAlias(true);
		this.realDraw_paint1 = OZInputComponent.createPaintGraphicType();
		this.realDraw_paint1.setAntiAlias(true);
		this.realDraw_paint1.setFilterBitmap(true);
		this.realDraw_paint1.setDither(true);
		this.realDraw_paint2 = OZInputComponent.createPaintGraphicType();
	}

	/**
	 * Defaults: no pressure, pad mode, path drawing, keep-ratio view, keep-ratio scroll sub-type
	 * and icons below the sign area.
	 */
	private void init_Type() {
		this.m_signPressureMode = 0;
		this.m_signModeType = 1;
		this.m_signDrawMode = 2;
		this.m_signViewType = 1;
		this.m_signViewTypeScrollable_Type = 1;
		this.m_SignPadIconPos = 4;
	}

	/**
	 * The pad height of -1 and prev/next types of -1 mean not yet known, and the text scale starts
	 * at 1.
	 */
	private void init_Default() {
		this.setSignBytesLengthDefault();
		this.setLastCommitTime(0L);
		this.setCommitInterval(0);
		this.isBitmapClear = false;
		this.notChanged();
		this.m_tooltipHeight = OZStorage.getPaddingInt(35.0F);
		this._tooltipWidth = 0;
		this.m_prevCompSignpadType = -1;
		this.m_nextCompSignpadType = -1;
		this.m_pad_height = -1.0F;
		this.m_borderColor = 0;
		this.mThick = new SignPadWndPenThicknessController();
		this.isShow = false;
		this.flag_signFrameHeight_zero = false;
		this.m_borderColor = 0;
		this.isFlushAnimation = false;
		this.mEraseMode = false;
		this.mOldSignString = "";
		this.setComponentTextScale(1.0F);
	}

	public boolean isSignDrawBitmapMode() {
		return this.getSignDrawMode() == 1;
	}

	public boolean isSignDrawPathMode() {
		return this.getSignDrawMode() == 2;
	}

	/**
	 * Mode predicates go through getSignModeType, so grouped pads answer with the leader's mode.
	 */
	public boolean isSignModePad() {
		return this.getSignModeType() == 1;
	}

	public boolean isSignModeEmbedded() {
		return this.getSignModeType() == 6;
	}

	public boolean isSignModeDialog() {
		return this.getSignModeType() == 4;
	}

	public boolean isSignModeZoom() {
		return this.getSignModeType() == 3;
	}

	public boolean isSignViewKeepRatio() {
		return this.getSignViewType() == 1;
	}

	public boolean isSignViewFitToFrame() {
		return this.getSignViewType() == 2;
	}

	public boolean isSignViewFitToFrameAndKeepRatio() {
		return this.isSignViewFitToFrameAndKeepRatio(false);
	}

	public boolean isSignViewFitToFrameAndKeepRatio(boolean ownType) {
		return (ownType ? this.getMySignViewType() : this.getSignViewType()) == 4;
	}

	public boolean isSignViewScrollable() {
		return this.getSignViewType() == 3;
	}

	public boolean isSignViewKeepRationAndFitToFrame() {
		return this.getSignViewType() == 5;
	}

	public boolean isSignViewFitToFrameVerticalAlign() {
		return this.getSignViewType() == 6;
	}

	public int getSignDrawMode() {
		return this.m_signDrawMode;
	}

	public void setSignDrawMode(int drawMode) {
		this.m_signDrawMode = drawMode;
	}

	/**
	 * Reads the leader's raw field directly rather than calling its getter, so no chain of leaders
	 * is followed.
	 */
	public int getSignModeType() {
		SignPadPairHolder group = this.mGroup;
		return group != null ? group.pad.m_signModeType : this.m_signModeType;
	}

	/**
	 * A third of the longer screen side; showWindowDialog uses it as the sign area height.
	 */
	private int getDefaultPadSize() {
		Point screenSize = OZStorage.getScreenSize(this.getContext());
		return Math.max(screenSize.x, screenSize.y) / 3;
	}

	public boolean isSignPressureNoneMode() {
		return this.isSignPressureNoneMode(this.getSignPressureMode());
	}

	public boolean isSignPressureNoneMode(int pressureMode) {
		return pressureMode == 0;
	}

	public boolean isOnlyDrawStylusPen() {
		return this.nativeIsOnlyDrawStylusPen();
	}

	public boolean isTracingOutLine() {
		return this.nativeIsTracingOutline();
	}

	public boolean isKeepTextAfterSign() {
		return this.nativeIsKeepTextAfterSign();
	}

	/**
	 * Followers report the leader's flag, so one toggle drives erasing for the whole group.
	 */
	public boolean isEraseMode() {
		SignPadPairHolder group = this.mGroup;
		if (group != null) {
			ICSignPadWnd leader = group.pad;
			if (leader != this) {
				return leader.isEraseMode();
			}
		}

		return this.mEraseMode;
	}

	public void setEraseMode(boolean eraseMode) {
		this.mEraseMode = eraseMode;
	}

	@Override
	public void closeInputComponentDialog() {
		this.closeInputComponentDialogInternal(false);
	}

	/**
	 * Disables keys and clears the erase state, closes a shown keyboard, closes the window and
	 * resets the status. For wrapped dialogs in flush mode the dismiss listener is removed before
	 * dismissing, so it does not fire, and the controller is dropped. invalidRemove also drops it.
	 */
	public void closeInputComponentDialogInternal(boolean invalidRemove) {
		this.setDisableKeyEvent();
		this.erasePathUpdateClear();
		if (this.getDialogController() != null) {
			SignPadWndDialogController dialogController = this.getDialogController();
			if (this.mShownKeyboard) {
				this.closeKeyBoard();
			}

			this.closeWindow();
			this.setStatus(0);
			boolean wrapped = this.IsFlushInputControls() && dialogController instanceof SignPadWndDialogWrapController;

			if (dialogController.isShowing()) {
				if (wrapped) {
					((SignPadWndDialogWrapController) dialogController).getDialog().setOnDismissListener(null);
				}

				dialogController.dismiss();
			}

			if (wrapped) {
				this.mDialogController = null;
				this.nativeOnFocus(false);
				this.setNoDelayClose(true);
			}

			if (invalidRemove) {
				Log.w("OZViewer", "invalid remove signpad component");
				this.mDialogController = null;
			}
		}

		if (this.isShow()) {
			this.isShow = false;
		}

		super.closeInputComponentDialog();
	}

	public void setButtonLayerWidth(float width) {
		this.m_buttonLayerWidth = width;
	}

	public RectF getGroupRect() {
		return this.mGroupRect;
	}

	/**
	 * Takes a size and stores right and bottom edges, so (10, 20, 100, 50) gives a rect from 10,20
	 * to 110,70.
	 */
	public void setGroupPadRect(float left, float top, float width, float height) {
		this.mGroupRect.set(left, top, width + left, height + top);
	}

	/**
	 * For example, 0x00112233 becomes 0xFF332211 and is stored in both the field and the drawing
	 * paint.
	 */
	public void setSignPenColor(int color) {
		// swap red and blue channels and force full alpha
		int penColor = this.m_signPenColor = color & 0xff00 | (color & 0xff) << 16 | (0xff0000 & color) >> 16 | 0xff000000;
		this.m_paint.setColor(penColor);
	}

	public int getSignPenColor() {
		return this.m_signPenColor;
	}

	/**
	 * A negative third thickness flags the pad as having no meta sign and is stored as 0; the
	 * first two values are stored as given.
	 */
	public void setComponentPenWidth(float thickness0, float thickness1, float thickness2) {
		this.mThick.setThickness(0, thickness0, false);
		this.mThick.setThickness(1, thickness1, false);
		this.mThick.setThickness(2, Math.max(0.0F, thickness2), false);
		this.mThick.setHasNoMetaSign(thickness2 < 0.0F);
	}

	public SignPadWndPenThicknessController getSignPenThick() {
		return this.mThick;
	}

	/**
	 * Runs under the path buffer lock so a concurrent serialization reads consistent thickness
	 * values.
	 */
	public void restPenWidth() {
		synchronized (this.getSignPathData()) {
			if (this.getSignPenThick().isHasNoMetaSign()) {
				this.getSignPenThick().setHasNoMetaSign(false);
			}

			if (this.getSignPenThick().isMeta()) {
				this.getSignPenThick().setThickness(2, 0.0F);
			}
		}
	}

	public String getCustomViewValue() {
		ICSignPadWndCustom custom = this.icSignPadWndCustom;
		return custom != null ? custom.getCustomViewValue() : "";
	}

	public void setCustomViewValue(String value) {
		this.icSignPadWndCustom.setCustomViewValue(value);
	}

	public void setCustomViewValue(
			String value, int mode, int width, int height, Path path, Bitmap bitmap) {}

	public void setSimpleSignViewValue(
			String value, int mode, int width, int height, Path path, Bitmap bitmap) {}

	/**
	 * Creates the custom sign helper on first use, then applies size and transparency on every
	 * call.
	 */
	public ViewGroup createCustomView(float width, float height, boolean transparent) {
		if (this.icSignPadWndCustom == null) {
			this.icSignPadWndCustom = new ICSignPadWndCustom(this.getContext(), this);
		}

		this.icSignPadWndCustom.setContentViewSize(width, height);
		this.icSignPadWndCustom.setContentViewTransparent(transparent);
		return this.icSignPadWndCustom.getCustomSignView();
	}

	public void updateCustomSignView(float width, float height) {
		this.icSignPadWndCustom.updateCustomSignView(width, height);
	}

	public Bitmap getSignBitmap() {
		return this.bitmap;
	}

	public long getLastCommitTime() {
		return this.lastCommitTime;
	}

	/**
	 * Same channel swap as setSignPenColor, so 0x0000FF becomes opaque 0xFFFF0000.
	 */
	public void setZoomStyleBorderColor(int color) {
		this.m_borderColor = color & 0xff00 | (color & 0xff) << 16 | (0xff0000 & color) >> 16 | 0xff000000;
	}

	public int getSignPadBorderColor() {
		return this.m_borderColor;
	}

	public int getSignPressureMode() {
		return this.m_signPressureMode;
	}

	public void setSignPressureMode(int pressureMode) {
		this.m_signPressureMode = pressureMode;
	}

	public boolean isSignPressureMode(int pressureMode) {
		return pressureMode > 0;
	}

	public boolean isSignPressureMode() {
		return this.isSignPressureMode(this.getSignPressureMode());
	}

	public boolean isSignPressureClearMode(int pressureMode) {
		return pressureMode < 0;
	}

	public boolean isSignPressureClearMode() {
		return this.isSignPressureClearMode(this.getSignPressureMode());
	}

	/**
	 * True only when none of the status values Integer.MIN_VALUE, 1 or 2 is set and native code
	 * names the specific external module. After a regular Open adds MIN_VALUE, it stays false.
	 */
	public boolean isSealScanning() {
		String externalModule = this.nativeGetExternalModule();
		return !this.isStatus(Integer.MIN_VALUE) && !this.isStatus(1) && !this.isStatus(2)
				&& externalModule != null
				&& externalModule.equals("OZSignPad_Union_Sync");
	}

	/**
	 * Empty components never report reusable data and never forward the setting to native code.
	 */
	public boolean isUseReusableData() {
		if (!this.isEmptyComponent()) {
			return this.nativeIsReusableData();
		}

		return false;
	}

	public void setIsReusableData(boolean reusable) {
		if (!this.isEmptyComponent()) {
			this.nativeSetIsReusableData(reusable);
		}
	}

	/**
	 * Drops any bitmap, then swaps in a fresh path object when a different one is supplied,
	 * locking the old object so readers finish first. It binds the native handle, copies the path,
	 * and stores the pressure mode, frame info, ratio, path text and byte length.
	 */
	public void setComponentPath(Path path, long nativePath, String pathString, int bytesLength, int pressureMode,
			String frameInfo, float pathRatio) {
		this.clearBitmap(true);
		this.isBitmapClear = false;
		if (this.getSignPath() != null && this.getSignPath() != path) {
			synchronized (this.getSignPath()) {
				this.m_path = new OZPathSkia();
			}
		} else if (this.getSignPath() != path) {
			this.m_path = new OZPathSkia();
		}

		if (this.getSignPath() != path) {
			this.getSignPath().setNative(nativePath);
			this.getSignPath().set(path);
		}

		this.setSignPressureMode(pressureMode);
		this.setFrameInfo(frameInfo);
		this.setPathRatio(pathRatio);
		this.setComponentPathString(pathString, false);
		this.setSignBytesLength(bytesLength);
	}

	/**
	 * Adds status 4. Keep-ratio modes confirm the group, closing the keyboard in pad mode when the
	 * target has no sign pad type. Other modes stop invalidation and close the group. Navigation
	 * is delayed 500 ms unless input rendering is active.
	 */
	@Override
	public void showPrevNextComp(String compId, boolean prev) {
		this.addStatus(4);
		int signpadType = prev ? this.m_prevCompSignpadType : this.m_nextCompSignpadType;

		if (this.isSignModePadLikeKeepRatio()) {
			this.mShownKeyboard = false;
			this.signGroupKeyPadConfirmButtonClick();
			if (this.getDialogController() != null) {
				if (signpadType <= -1 && this.isSignModePad()) {
					this.closeKeyBoard();
				}

				this.clearGroup();
			}
		} else {
			this.setNotInvalidate(true);
			if (this.getDialogController() != null) {
				this.clearGroup();
			}
		}

		super.showPrevNextComp(compId, prev, this.isInputRender() ? 0L : 500L);
	}

	private void setPrevNextSignpadType(boolean prev, int signpadType) {
		if (prev) {
			this.m_prevCompSignpadType = signpadType;
		} else {
			this.m_nextCompSignpadType = signpadType;
		}
	}

	/**
	 * Toggles the IME only when it accepts text or the reported keyboard height is 100 or less,
	 * but marks the keyboard as shown in every case.
	 */
	public void showKeyBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isAcceptingText() || OZStorage.getKeyBoardSize(this.getContext()) <= 100) {
			inputMethodManager.toggleSoftInput(0, 1);
		}

		this.mShownKeyboard = true;
	}

	/**
	 * Toggles only when a keyboard height is reported, so a closed keyboard is not reopened.
	 */
	public void closeKeyBoard() {
		if (OZStorage.getKeyBoardSize(this.getContext()) > 0) {
			((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	public void setComponentTextSize(float size, float scale) {
		this.m_textSize = Math.abs(size * scale);
	}

	public float getSignTextSize() {
		return this.m_textSize;
	}

	/**
	 * Reverse state is compared before and after the gravity change so tokens are rebuilt only on
	 * a flip.
	 */
	public void setComponentGravity(int gravity, boolean eform) {
		boolean reversed = this.isReverseTextToken(this.getComponentGravity());
		this.setComponentTextGravity(gravity);
		boolean reversedNow = this.isReverseTextToken(this.getComponentGravity());
		if (reversed != reversedNow) {
			this.m_text_tokens = this.getTextToken(this.m_text, reversedNow);
		}

		this.setIsEform(eform);
	}

	public boolean isKeepRatioSign() {
		return true;
	}

	public String[] getTextTokens() {
		return this.m_text_tokens;
	}

	public void setComponentText(String text) {
		this.m_text = text;
		this.m_text_tokens = this.getTextToken(text, this.isReverseTextToken(this.getComponentGravity()));
	}

	/**
	 * A zero or negative scale falls back to 1.
	 */
	public void setComponentTextScale(float textScale) {
		this.m_textScale = textScale;
		if (textScale <= 0.0F) {
			this.m_textScale = 1.0F;
		}
	}

	public float getComponentTextScale() {
		return this.m_textScale;
	}

	public OZTypeface getTextTypeface() {
		return this.m_typeface;
	}

	/**
	 * Uses the component text colour, white when the white default is set, or a fixed colour when
	 * disabled. The bold flag and the typeface from the last realDraw are applied, so realDraw
	 * must run first.
	 */
	public void drawButtonText(Canvas canvas, RectF rect) {
		this.realDraw_paint2.reset();
		this.realDraw_paint2.setAntiAlias(true);
		this.realDraw_paint2.setTextSize(this.m_textSize);
		this.realDraw_paint2.setFakeBoldText(this.isTextBold());
		this.realDraw_paint2.setColor(this.isEnabled() ? !this.isDefaultColorWhite ? this.getComponentTextColor() : -1
				: -7829368);
		this.m_typeface.setTypefaceToPaint(this.realDraw_paint2);
		Paint paint = this.realDraw_paint2;
		this.drawTextSelf(canvas, paint, this.m_text_tokens, rect, paint.getTextSize(), this.getComponentGravity());
	}

	/**
	 * Returns true when the placeholder should be drawn, meaning there is no bitmap or it is
	 * flagged clear. A zero-size bitmap draws nothing but still returns false.
	 */
	private boolean realDraw_Bitmap(Canvas canvas, RectF rect) {
		Bitmap bitmap = this.bitmap;
		if (bitmap != null && !this.isBitmapClear) {
			if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
				this.mRealDraw_DstRect.set(rect);
				this.mRealDraw_SrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// keep the bitmap aspect ratio inside the destination rect
				if (this.mRealDraw_DstRect.width() * bitmap.getHeight()
						< this.mRealDraw_DstRect.height() * bitmap.getWidth()) {
					// Letterboxes the bitmap. A 100 × 100 bitmap in a 200 × 100 rect takes the
					// else branch with an inset of 50 on each side, so it is drawn 100 × 100
					// centred.
					float dstHeight = this.mRealDraw_DstRect.height();
					float bitmapHeight = bitmap.getHeight();
					float inset = (dstHeight - this.mRealDraw_DstRect.width() * bitmapHeight / bitmap.getWidth()) / 2.0F;
					this.mRealDraw_DstRect.inset(0.0F, inset);
				} else {
					float dstWidth = this.mRealDraw_DstRect.width();
					float bitmapWidth = bitmap.getWidth();
					float inset = (dstWidth - this.mRealDraw_DstRect.height() * bitmapWidth / bitmap.getHeight()) / 2.0F;
					this.mRealDraw_DstRect.inset(inset, 0.0F);
				}

				canvas.drawBitmap(bitmap, this.mRealDraw_SrcRect, this.mRealDraw_DstRect, this.realDraw_paint1);
			}

			return false;
		}

		return true;
	}

	/**
	 * Returns whether the placeholder should be drawn. With no path and the pad not shown as a
	 * keypad, the placeholder is drawn in pad mode or when hidden. Otherwise it paints a white
	 * base where needed and draws the live stroke translated and scaled into the rect.
	 */
	private boolean realDraw_Path(Canvas canvas, RectF rect, float scale) {
		boolean hasPath = this.hasSignPathData();
		boolean drawButton = false;
		if (!hasPath && (!this.isSignModeKeyPadLike() || !this.isShow)) {
			if (this.isSignModePad() || !this.isShow) {
				drawButton = true;
			}
		} else {
			canvas.save();
			if (!this.isSignPadKeepBackgroundColor() && this.isSignModeKeyPadLike()) {
				if (this.getComponentBackGroundAlpha() != 255) {
					int format = this.m_format;
					// With a translucent background, white is painted only for the BMP formats; an
					// opaque background always gets white.
					if (format == 17 || format == 18) {
						canvas.drawARGB(255, 255, 255, 255);
					}
				} else {
					canvas.drawARGB(255, 255, 255, 255);
				}
			}

			if (this.isKeepTextAfterSign() && this.getComponentBackGroundAlpha() == 255 && !this.isSignModeZoom()) {
				this.drawButtonText(canvas, this.mTempRectF);
			}

			if (this.hasSignPathData()) {
				PenStroke stroke = this._realDraw_Path_Last;
				if (stroke != null) {
					canvas.translate(rect.left, rect.top);
					canvas.scale(scale, scale);
					// Uses the owning pad's paint, so a stroke queued for another pad keeps that
					// pad's colour and style.
					if (stroke.isDrawing && stroke.path != null) {
						ICSignPadWnd owner = stroke.signPadWnd;
						owner.initPaintStyle(stroke.mode, owner.m_paint);
						stroke.signPadWnd.m_paint.setStrokeWidth(stroke.pressure);
						canvas.drawPath(stroke.path, stroke.signPadWnd.m_paint);
					}
				}
			} else if (this.isSignModePad() && this.isShow) {
				drawButton = true;
			}

			canvas.restore();
		}

		return drawButton;
	}

	/**
	 * In keep-background mode only the paint colour is set, because realDraw already filled the
	 * rect. Otherwise it fills with the component colour, or white when the white default is set
	 * or a keypad pad is shown, at the component alpha.
	 */
	private void drawButton(Canvas canvas, RectF rect) {
		if (this.isSignPadKeepBackgroundColor()) {
			if (this.getComponentBackGroundAlpha() == 255 && !this.isSignModeZoom()) {
				this.realDraw_paint2.setColor(this.getComponentBackGroundColor()
						| this.getComponentBackGroundAlpha() << 24);
			}
		} else {
			this.realDraw_paint2.setColor(!this.isDefaultColorWhite && (!this.isSignModeKeyPadLike() || !this.isShow)
					? this.getComponentBackGroundColor() : Color.WHITE);
			this.realDraw_paint2.setAlpha(this.getComponentBackGroundAlpha());
			this.realDraw_paint2.setStyle(Paint.Style.FILL);
			canvas.drawRect(rect, this.realDraw_paint2);
		}

		if (this.isInputRender() && this.isKeepTextAfterSign() && !this.isSignPadKeepBackgroundColor()
				&& this.getComponentBackGroundAlpha() == 255) {
			this.drawButtonText(canvas, rect);
		}
	}

	/**
	 * Insets the left and top by one pixel and records bounds. Rects and text size are prepared,
	 * and the scaled text size is made non-negative. Bitmap mode or path mode decides whether to
	 * draw the placeholder, and dialog mode draws neither. The group highlight is drawn afterwards
	 * outside the clip.
	 */
	@Override
	public void realDraw(
			Canvas canvas,
			float x,
			float y,
			float right,
			float bottom,
			float scale,
			int textSize,
			Typeface typeface) {
		OZTypeface ozTypeface = new OZTypeface(canvas, typeface);
		float left = x + 1.0F;
		float top = y + 1.0F;
		this.setComponentBounds(left, top, right, bottom, scale);
		if (this.mTempRectF == null) {
			this.mTempRectF = new RectF();
			this.mRealDraw_DstRect = new RectF();
			this.mRealDraw_SrcRect = new Rect();
		}

		this.mTempRectF.set(left, top, right, bottom);
		this.m_textSize = Math.abs(textSize * scale);
		this.m_typeface = ozTypeface;
		canvas.save();
		canvas.clipRect(this.mTempRectF);
		if (this.isSignPadKeepBackgroundColor() && this.getComponentBackGroundAlpha() == 255 && !this.isSignModeZoom()) {
			canvas.drawColor(this.getComponentBackGroundColor() | this.getComponentBackGroundAlpha() << 24);
		}

		boolean needButton;
		if (this.isSignDrawBitmapMode()) {
			needButton = this.realDraw_Bitmap(canvas, this.mTempRectF);
		} else {
			needButton = !this.isSignModeDialog() && this.realDraw_Path(canvas, this.mTempRectF, scale);
		}

		if (needButton) {
			this.drawButton(canvas, this.mTempRectF);
		}

		canvas.restore();
		SignPadPairHolder group = this.mGroup;
		if (group != null && group.pad.isHighlightMode() && !_isDispose) {
			ICSignPadWnd[] signGroup = this.getSignGroup();
			if (signGroup != null && signGroup.length > 0) {
				// the last pad of the group draws the highlight around the whole group
				if (signGroup[signGroup.length - 1] == this) {
					// Starting from an empty rect works because RectF.union replaces an empty rect
					// with the first rect unioned into it.
					RectF highlightRect = new RectF(0.0F, 0.0F, 0.0F, 0.0F);
					for (int i = 0; i < signGroup.length; ++i) {
						highlightRect.union(signGroup[i].getCompRect());
					}

					this.drawHighlightRect(canvas, highlightRect.left, highlightRect.top, highlightRect.right,
							highlightRect.bottom, scale, textSize, typeface);
				}
			} else {
				// With an empty group the highlight falls back to this pad's own bounds.
				this.drawHighlightRect(canvas, x, y, right, bottom, scale, textSize, typeface);
			}
		}
	}

	/**
	 * Both group confirm handlers clear the group only when a surface is open.
	 */
	public void signGroupConfirmButtonClick() {
		if (this.getDialogController() != null) {
			this.clearGroup();
		}
	}

	public void signGroupKeyPadConfirmButtonClick() {
		if (this.getDialogController() != null) {
			this.clearGroup();
		}
	}

	/**
	 * Acts only when the first child is a keypad pad view and then casts every child to that type.
	 * Each sign view is cleared; with a commit interval the empty image is also saved right away.
	 */
	public void signGroupPadKeyPadInitButtonClick(ViewGroup group) {
		if (group != null) {
			int childCount = group.getChildCount();
			if (childCount > 0 && group.getChildAt(0) instanceof OZSignPadGroupKeyPadWndView) {
				for (int i = 0; i < childCount; ++i) {
					OZSignPadGroupKeyPadWndView padView = (OZSignPadGroupKeyPadWndView) group.getChildAt(i);
					padView.getSignView().clearByButton();
					if (this.getCommitInterval() > 0) {
						padView.getICParent().setImageBitmap(true);
					}
				}

				this.repaint();
			}
		}
	}

	/**
	 * Zoom counterpart: it expects OZSignPadGroupWnd children in a FrameLayout and repaints 150 ms
	 * later.
	 */
	public void signGroupPadInitButtonClick() {
		if (this.getDialogController() != null) {
			View contentView = this.getDialogController().getContentView();
			if (contentView instanceof FrameLayout) {
				FrameLayout layout = (FrameLayout) contentView;
				int childCount = layout.getChildCount();
				if (childCount > 0 && layout.getChildAt(0) instanceof OZSignPadGroupWnd) {
					for (int i = 0; i < childCount; ++i) {
						OZSignPadGroupWnd padWnd = (OZSignPadGroupWnd) layout.getChildAt(i);
						padWnd.getSignView().clearByButton();
						if (this.getCommitInterval() > 0) {
							padWnd.getICParent().setImageBitmap(true);
						}
					}
				}

				this.postDelayed(new SignPadRepaintRunnable(this), 150L);
			}
		}
	}

	public boolean isShowThis() {
		return this.showThis;
	}

	public void setShowThis(boolean showThis) {
		this.showThis = showThis;
	}

	/**
	 * Seal scanning opens the choice dialog. Otherwise the MIN_VALUE status is added, and an open
	 * keyboard is dismissed through a dummy, with scroll events ignored under status 1, before a
	 * retry. With no keyboard the pad opens at once.
	 */
	@Override
	public void Open() {
		super.Open();
		if (this.isSealScanning()) {
			this.onShowChoiceDialog();
			this.OnShowPrevNextClickStopRender(false);
		} else {
			this.addStatus(Integer.MIN_VALUE);
			if (this.isOpenKeyboard()) {
				this.removeKeyboardByDummy();
				if (this.isStatus(1)) {
					this.beginIgnoreScrollEvent();
				}

				this.OpenReTry(1);
			} else {
				this.onClick();
			}
		}
	}

	/**
	 * Only when a highlight colour is set. The background view is sized to the pad width and
	 * height, centred vertically, and added to the first child of the container with id 12000,
	 * which must be a FrameLayout.
	 */
	private void addSignHighlightView(ICSignPadWnd wnd, View view, int width, int height) {
		if (this.nativeIsSetSignPadHighLightColor()) {
			ViewGroup container = new RelativeLayout(this.getContext());
			OZSignPadBackgroundView backgroundView = new OZSignPadBackgroundView(this.getContext(), wnd);
			backgroundView.setId(OZ_SIGNPAD_LAYOUT_SIGN_BACKGROUND_VIEW);
			backgroundView.setAnimationEffect(true);
			FrameLayout frame = new FrameLayout(this.getContext());
			frame.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			frame.setLayoutParams(params);
			container.addView(frame);
			((FrameLayout) ((LinearLayout) view.findViewById(12000)).getChildAt(0)).addView(container);
		}
	}

	private ViewGroup createSignView(int width, int height) {
		// Keep-ratio and scrollable layouts need a positive height. With a zero or negative height
		// they fall through every later check and return null, which showWindowKeyPad treats like
		// a zero-height frame.
		if ((this.isSignModePadLikeKeepRatio() || this.isSignModePadLikeScrollable()) && height > 0) {
			boolean scrollable = this.isSignModePadLikeScrollable();
			// scrolling is only supported for a single pad
			if (scrollable && this.getSignGroup().length != 1) {
				// The demotion to keep-ratio is stored on the pad, so later calls see view type 1
				// too.
				this.setSignPadType(this.m_signModeType, 1);
				scrollable = false;
			}

			if (!scrollable) {
				return this.getGroupSignPadKeyPadKeepRatio(width, height, scrollable);
			}

			return this.getGroupSignPadKeyPadScrollable(width, height, 1);
		}

		// Checked before zoom and keep-ratio-and-fit, so view types 2, 4 and 6 in pad-like modes
		// always get the fit-to-frame layout.
		if (this.isSignModePadLikeFitToFrameLayout()) {
			return this.getGroupSignPadKeyPadFitToFrame(width, height);
		}

		if (this.isSignModeZoom()) {
			return this.getGroupSignPadZoom();
		}

		if (this.isSignModePadLikeKeepRatioAndFitToFrame()) {
			return this.getGroupSignPadKeyPadKeepRatioAndFitToFrame(width, height);
		}

		return null;
	}

	/**
	 * Opens the input dialog and focuses it, backing out under status 64 or 32. Otherwise it
	 * builds a dialog with a message view, a cancel button and optional prev/next buttons. The
	 * dialog is wrapped in a controller, shown, and then given a white background and a minimum
	 * content height of 20 units + 300.
	 */
	private void onShowChoiceDialog() {
		this.getPageView().closeVideoPlayingComponent();
		this.openInputComponentDialog(this);
		this.nativeOnFocus(true);
		if (this.isStatus(new int[]{64, 32})) {
			this.nativeOnFocus(false);
			this.closeInputComponentDialog();
			return;
		}

		this.initProp();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setUseCustomView(true);
		builder.setTitle(this.getTooltip_2());
		builder.setMinWidth(OZStorage.DpToPx(this.getContext(), 550.0F, true, true, true));
		TextView messageView = new TextView(this.getContext());
		messageView.setBackgroundColor(Color.WHITE);
		messageView.setTextColor(Color.BLACK);
		messageView.setTextSize(20.0F);
		messageView.setText("\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824 \uc8fc\uc138\uc694.");
		messageView.setGravity(Gravity.CENTER);
		builder.addView(messageView, 12000);
		this.nativeFindPrevNextComponent();
		builder.addButton(this.getCancelButton(), 11230, new SignPadDoneClickListener(this));
		if (this.isEnablePrevNext() && this.isShowPrevNextBtn()) {
			builder.addPrevNextButton(this.getPrevButton(), this.getNextButton(), 11210, 11210,
					new SignPadPrevDialogClickListener(this), new SignPadNextDialogClickListener(this));
		}

		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new SignPadDismissListener(this));
		this.mDialogController = new SignPadWndDialogWrapController(this, dialog);
		this.getDialogController().show();
		dialog.findViewById(9999).setBackgroundColor(Color.WHITE);
		dialog.findViewById(12000).setMinimumHeight(OZStorage.padding_20 + 300);
		this.onDialogChangeOrientation(dialog);
	}

	/**
	 * Skipped when text is kept after signing. Otherwise every group pad gets both flags, with the
	 * white default set to the opposite of the shown state.
	 */
	public final void setColorWhite(boolean isShow) {
		if (!this.isKeepTextAfterSign()) {
			ICSignPadWnd[] signGroup = this.getSignGroup();
			if (signGroup != null) {
				for (int i = 0; i < signGroup.length; ++i) {
					ICSignPadWnd wnd = signGroup[i];
					wnd.isDefaultColorWhite = !isShow;
					wnd.isShow = isShow;
				}
			}
		}
	}

	/**
	 * Shrinks layout params in place to 70 %, or 50 % on small devices, and halves them again when
	 * padding_1 is under 2. A 100 × 60 button at padding_1 1.5 ends at 35 × 21. With skipResource
	 * set, buttons with a custom resource keep their size.
	 */
	private OZButton setDialogIconSize(OZButton button, boolean smallDevice, boolean skipResource) {
		if (!skipResource || !button.isResource()) {
			ViewGroup.LayoutParams params = button.getLayoutParams();
			params.width = (int) (params.width * (smallDevice ? 0.5F : 0.7F));
			params = button.getLayoutParams();
			params.height = (int) (params.height * (smallDevice ? 0.5F : 0.7F));
			if (OZStorage.padding_1 < 2.0F) {
				params = button.getLayoutParams();
				params.width = (int) (params.width * 0.5F);
				params = button.getLayoutParams();
				params.height = (int) (params.height * 0.5F);
			}
		}

		return button;
	}

	/**
	 * The key listener is removed before focus moves back to the page. Focus is requested at once
	 * on the UI thread and again through the queued runnable.
	 */
	private void setDisableKeyEvent() {
		this.setOnKeyListener(null);
		if (OZStorage.isUIThread()) {
			this.callPostPageViewRequestFocus();
		}

		OZStorage.workUIThread(new SignPadFocusRunnable(this), 0L, false);
	}

	/**
	 * The view must be focusable in touch mode to receive key events before SignPadKeyListener can
	 * handle them.
	 */
	private void setEnableKeyEvent(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new SignPadKeyListener(this));
		this.callPostViewRequestFocus(view);
	}

	/**
	 * Sizes a horizontally scrolling sign view. In keep-ratio mode the height is the given height
	 * + 9 padding_1 and the width is height × ratio. With height 300, padding_1 2 and ratio 3 this
	 * gives 318 and 954. Against a width of 800 the limit is 804, so the view is capped at 804 and
	 * the rest scrolls.
	 */
	private void setGroupSignPadScrollable(int width, int height, ViewGroup parent, boolean smallDevice,
			int scrollType) {
		boolean keepRatioType = scrollType == 1;
		float ratio = this.m_sWidth / this.m_sHeight;
		int signHeight;
		if (keepRatioType) {
			signHeight = height + (int) (OZStorage.padding_1 * 9.0F);
		} else {
			signHeight = height - (OZStorage.padding_20 * 6 + OZStorage.padding_10 - (int) OZStorage.padding_1);
		}

		int signWidth = (int) (signHeight * ratio);
		int dialogPadding = this.isSignModeDialog() ? OZStorage.padding_5 : 0;
		int maxWidth = keepRatioType ? width + (int) (OZStorage.padding_1 * 2.0F) + dialogPadding
				: width - OZStorage.padding_20 * 2;
		boolean overflow = signWidth > maxWidth;
		int viewWidth = signWidth + dialogPadding;
		int viewHeight = signHeight + dialogPadding;
		OZSignView signView = new OZSignView(this.getContext(), this, this.m_sWidth, this.m_sHeight, viewWidth,
				viewHeight);
		signView.setId(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA);
		OZButton initButton = this.getInitButton();
		OZButton reusableButton;
		// A reusable button is shown only when native code allows it and icons are used; otherwise
		// auto-reuse is posted so the reused path loads after layout.
		if (this.nativeIsShowReusableButton() && this.m_isIconType) {
			reusableButton = this.getReusableButton();
		} else {
			if (this.nativeIsAutoReusable()) {
				this.post(new SignViewRunner(this, signView));
			}

			reusableButton = null;
		}

		OZSignpadScrollView scrollView = new OZSignpadScrollView(this.getContext());
		View content = scrollView;
		content.setId(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL);
		content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The fit-to-frame style wraps the scroll view in a titled sub view with its own init and
		// reusable buttons.
		if (!keepRatioType) {
			content = this.getSignPadFitToFrameStyleSubView(this, content, signView, reusableButton, initButton,
					smallDevice);
		}

		signView.setLayoutParams(new LinearLayout.LayoutParams(overflow ? maxWidth : signWidth, viewHeight));
		scrollView.addContent(signView);
		scrollView.setCustomScrollCommandHorizontal(new SignViewScrollAdapter(signView));
		LinearLayout.LayoutParams params;
		if (overflow) {
			params = new LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			params = new LinearLayout.LayoutParams(!keepRatioType ? signWidth + OZStorage.padding_10 : signWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		}

		parent.addView(content, params);
		// When outline tracing is off and the view overflows, text is laid out within the visible
		// width minus 10 units.
		int textWidth = !this.isTracingOutLine() && overflow ? maxWidth - OZStorage.padding_10 : viewWidth;
		signView.setTextDrawRect(new Rect(0, 0, textWidth, viewHeight));
		signView.setOnlyShowTracingOutline(!this.isTracingOutLine());
		signView.requestInvalidateGuideLine(viewWidth, viewHeight);
	}

	/**
	 * Works on the sign view's own pad, which may differ from this one. It clears the view, loads
	 * the reusable path natively, marks the pad unchanged and reusable, then refreshes the view.
	 */
	public final void updateReusablePath(OZSignView signView) {
		if (signView != null) {
			ICSignPadWnd parent = signView.getICParent();
			if (parent.nativeIsShowReusableButton() || parent.nativeIsAutoReusable()) {
				signView.clear();
				parent.nativeUpdateReusableSignPath();
				parent.notChanged();
				parent.setIsReusableData(true);
				signView.updateSign();
			}
		}
	}

	/**
	 * Requires an open surface with content. Only keypad pad views are refreshed, and dialog mode
	 * skips the final repaint.
	 */
	public void updateSignViewByReusable(ViewGroup group) {
		if (this.getDialogController() != null && this.getDialogController().getContentView() != null && group != null) {
			for (int i = 0; i < group.getChildCount(); ++i) {
				if (group.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView) {
					this.updateReusablePath(((OZSignPadGroupKeyPadWndView) group.getChildAt(i)).getSignView());
				}
			}

			if (!this.isSignModeDialog()) {
				this.repaint();
			}
		}
	}

	public void updateSignViewByReusable(ArrayList list) {
		if (this.getDialogController() != null && this.getDialogController().getContentView() != null && list != null) {
			for (int i = 0; i < list.size(); ++i) {
				this.updateReusablePath((OZSignView) list.get(i));
			}

			if (!this.isSignModeDialog()) {
				this.repaint();
			}
		}
	}

	public void updateSignViewByReusable(OZSignView signView) {
		this.updateReusablePath(signView);
		if (!this.isSignModeDialog()) {
			this.repaint();
		}
	}

	/**
	 * mIsClosing ensures native close runs once even if the close path is reached again.
	 */
	@Override
	public void InternalCloseInputComponentRun() {
		if (mIsClosing) {
			return;
		}

		mIsClosing = true;
		this.nativeOnCloseSignPad();
	}

	@Override
	public void InternalUpdateInputComponent(boolean update) {
		if (update) {
			this.nativeOnUpdateICSignPad();
		}
	}

	/**
	 * The mode must be an Integer because of the unboxing cast. Confirm modes 0 to 3 flush every
	 * group pad and resume scroll events, and every mode returns true.
	 */
	@Override
	public boolean OnConfirmClick(Object mode) {
		int confirmMode = (Integer) mode;
		if (confirmMode == 0 || confirmMode == 1 || confirmMode == 2 || confirmMode == 3) {
			this.mIsConfirmClick = true;
			this.flushInputControls();
			this.endIgnoreScrollEvent();
		}

		return true;
	}

	/**
	 * Delete clears the signature: zoom mode clicks the init button field, which must have been
	 * assigned, and other modes clear the keypad group.
	 */
	@Override
	public boolean OnDelKeyPress(KeyEvent event) {
		if (this.isSignModeZoom()) {
			this.OZSignPadInitButton.performClick();
		} else {
			ViewGroup keyPadGroupView = this.getKeyPadGroupView();
			if (keyPadGroupView != null) {
				this.signGroupPadKeyPadInitButtonClick(keyPadGroupView);
			}
		}

		return true;
	}

	@Override
	public boolean OnESCKeyPress(KeyEvent event) {
		return true;
	}

	/**
	 * Enter confirms: zoom mode clicks its confirm button and other modes flush directly.
	 */
	@Override
	public boolean OnEnterKeyPress(KeyEvent event) {
		if (this.isSignModeZoom()) {
			this.OZSignPadConfirmButton.performClick();
		} else {
			this.flushInputControls();
		}

		this.endIgnoreScrollEvent();
		return true;
	}

	/**
	 * An empty next id confirms instead of navigating. A null id still takes the navigation
	 * branch.
	 */
	@Override
	public boolean OnNextClick(Object mode) {
		int confirmMode = (Integer) mode;
		if (confirmMode == 0 || confirmMode == 1 || confirmMode == 2 || confirmMode == 3) {
			if (this.getNextCompId() != null && this.getNextCompId().isEmpty()) {
				this.OnConfirmClick(confirmMode);
			} else {
				this.showPrevNextComp(this.getNextCompId(), false);
				this.postInvalidate();
			}
		}

		return true;
	}

	@Override
	public void OnShowPrevNextClick() {
		this.OnShowPrevNextClickStopRender(true);
		super.OnShowPrevNextClick();
	}

	/**
	 * Shift+Tab moves to the previous component and Tab to the next.
	 */
	@Override
	public boolean OnTabKeyPress(KeyEvent event) {
		boolean shiftPressed = event.isShiftPressed();
		this.showPrevNextComp(shiftPressed ? this.getPrevCompId() : this.getNextCompId(), shiftPressed);
		this.postInvalidate();
		return true;
	}

	/**
	 * Allowed for an ungrouped pad or a one-pad group, and only if the base class also allows it.
	 */
	@Override
	public boolean allowEFormCustomEvent() {
		return (this.m_groupName.isEmpty() || this.getSignGroup().length == 1) && super.allowEFormCustomEvent();
	}

	@Override
	public void callEFormCustomEventDone() {
		if (this.mIsConfirmClick) {
			super.callEFormCustomEventDone();
			this.mIsConfirmClick = false;
		}
	}

	/**
	 * Only pad and embedded modes report that the dialog can be closed.
	 */
	@Override
	public boolean canCloseInputComponentDialog() {
		return this.getSignModeType() == 1 || this.getSignModeType() == 6;
	}

	/**
	 * Back and Escape are handled before the IME consumes them, but only while this view is
	 * focusable.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (this.isFocusable()) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
				return this.onKeyPress(event.getKeyCode(), event);
			}
		}

		return super.dispatchKeyEventPreIme(event);
	}

	/**
	 * The keyboard is closed only in pad mode, but the flag is cleared in all modes. Keep-ratio
	 * layouts close the other pads' windows through their keypad views, and fit-to-frame or
	 * scrollable layouts close every pad of the group. This pad always closes last.
	 */
	public void flushInputControls() {
		if (this.mShownKeyboard) {
			if (this.isSignModePad()) {
				this.closeKeyBoard();
			}

			this.mShownKeyboard = false;
		}

		if (this.isSignModePadLikeKeepRatio()) {
			if (this.getDialogController() != null && this.getDialogController().getContentView() != null) {
				ViewGroup keyPadGroupView = this.getKeyPadGroupView();
				if (keyPadGroupView != null) {
					for (int i = 0; i < keyPadGroupView.getChildCount(); ++i) {
						if (keyPadGroupView.getChildAt(i) instanceof OZSignPadGroupKeyPadWndView) {
							OZSignPadGroupKeyPadWndView padView = (OZSignPadGroupKeyPadWndView) keyPadGroupView
									.getChildAt(i);
							if (padView.getICParent() != null && padView.getICParent() != this) {
								padView.getICParent().closeWindow();
							}
						}
					}
				}
			}
		} else if ((this.isSignModePadLikeFitToFrame() || this.isSignModePadLikeScrollable())
				&& this.getDialogController() != null) {
			ICSignPadWnd[] signGroup = this.getSignGroup();
			for (int i = 0; i < signGroup.length; ++i) {
				signGroup[i].closeWindow();
			}
		}

		this.closeWindow();
	}

	/**
	 * Builds the fit-to-frame layout. Groups are sorted natively, and any pad whose own type is 4
	 * switches to width-weighted sizing. Each pad gets a titled sub view, hidden when the running
	 * used width or height exceeds the space. All sign views finally share the smallest auto text
	 * size.
	 */
	public ViewGroup getGroupSignPadKeyPadFitToFrame(int width, int height) {
		boolean smallDevice = OZStorage.isSmallDevice(this.getContext());
		boolean verticalButtons = Boolean.getBoolean(CUSTOM_BTN_FITTOFRAMESTYLE_OKCANCEL_VERTICAL);
		ViewGroup styleView = this.getSignPadFitToFrameStyleView(width, height, smallDevice, verticalButtons);
		LinearLayout signArea = (LinearLayout) styleView.findViewById(12000);
		LinearLayout titleLayout = (LinearLayout) styleView.findViewById(10000);
		float widthF = width;
		this.nativeSetSignPadLayoutSize(widthF, height);
		ICSignPadWnd[] signGroup = this.getSignGroup();
		ICSignPadWnd[] sortedGroup = signGroup.length > 1 ? this.nativeGetSignGroupSort() : signGroup;
		float totalWidth;
		boolean keepRatio;
		float minTextSize;
		if (sortedGroup.length > 1 && this.isSignModePadLikeFitToFrame()) {
			keepRatio = false;
			totalWidth = 0.0F;
			for (int i = 0; i < sortedGroup.length; ++i) {
				ICSignPadWnd wnd = sortedGroup[i];
				if (wnd.isSignViewFitToFrameAndKeepRatio(true)) {
					keepRatio = true;
				}

				totalWidth += wnd.m_sWidth;
			}

			// Groups start the minimum text size at 10000 so the first pad sets it. A single pad
			// starts at 0, which keeps it at 0, and no shared size is applied.
			minTextSize = 10000.0F;
		} else {
			keepRatio = false;
			minTextSize = 0.0F;
			totalWidth = 0.0F;
		}

		ArrayList<OZSignView> signViews = new ArrayList<>();
		View initButton = this.getInitButton();
		initButton.measure(0, 0);
		titleLayout.measure(0, 0);
		int padding = OZStorage.padding_20;
		int initButtonHeight = initButton.getMeasuredHeight();
		// Space left for signing after the title, the init button and 20 units of padding.
		int signAreaHeight = height - (titleLayout.getMeasuredHeight() + (initButtonHeight + padding));
		int usedWidth;
		// The vertical option moves the two cells from the sign area into a right-hand column,
		// upper cell weighted 2 and lower 1, and leaves the left part for the signs.
		if (verticalButtons) {
			LinearLayout signColumn = new LinearLayout(this.getContext());
			signColumn.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout buttonColumn = new LinearLayout(this.getContext());
			buttonColumn.setOrientation(LinearLayout.VERTICAL);
			buttonColumn.setPadding(0, 0, OZStorage.padding_5, OZStorage.padding_5);
			View upperCell = signArea.getChildAt(0);
			View spacer = new View(this.getContext());
			View lowerCell = signArea.getChildAt(1);
			signArea.removeAllViews();
			signArea.addView(signColumn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
			signArea.addView(buttonColumn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F));
			buttonColumn.addView(upperCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0F));
			buttonColumn.addView(spacer);
			buttonColumn.addView(lowerCell, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
			float unitHeight = (height - (titleLayout.getMeasuredHeight() + OZStorage.padding_20
					+ OZStorage.padding_10)) / 3;
			if (upperCell instanceof ViewGroup && lowerCell instanceof ViewGroup) {
				View upperButton = ((ViewGroup) upperCell).getChildAt(0);
				View lowerButton = ((ViewGroup) lowerCell).getChildAt(0);
				// Buttons are scaled to their cell height: with a unit of 100 and an upper button
				// 80 × 60, the scale is 200 / 60, giving a width of 267.
				float upperScale = 2.0F * unitHeight / upperButton.getLayoutParams().height;
				float lowerScale = unitHeight / lowerButton.getLayoutParams().height;
				upperButton.setLayoutParams(new LinearLayout.LayoutParams(
						Math.round(upperButton.getLayoutParams().width * upperScale), LinearLayout.LayoutParams.MATCH_PARENT));
				lowerButton.setLayoutParams(new LinearLayout.LayoutParams(
						Math.round(lowerButton.getLayoutParams().width * lowerScale), LinearLayout.LayoutParams.MATCH_PARENT));
			}

			upperCell.measure(0, 0);
			lowerCell.measure(0, 0);
			spacer.setLayoutParams(new LinearLayout.LayoutParams(Math.max(upperCell.getMeasuredWidth(),
					lowerCell.getMeasuredWidth()), OZStorage.padding_5, 0.0F));
			buttonColumn.measure(0, 0);
			usedWidth = buttonColumn.getMeasuredWidth();
		} else {
			usedWidth = 0;
		}

		int usedHeight = 0;
		for (int i = 0; i < sortedGroup.length; ++i) {
			ICSignPadWnd wnd = sortedGroup[i];
			OZSignView signView = new OZSignView(this.getContext(), wnd, wnd.m_sWidth, wnd.m_sHeight,
					wnd.getCompWidth(), wnd.getCompHeight());
			OZButton padInitButton = this.getInitButton();
			OZButton reusableButton;
			if (wnd.nativeIsShowReusableButton() && this.m_isIconType) {
				reusableButton = this.getReusableButton();
			} else {
				if (wnd.nativeIsAutoReusable()) {
					this.post(new SignPadUpdateRunnable(this, signView));
				}

				reusableButton = null;
			}

			View subView = this.getSignPadFitToFrameStyleSubView(wnd, signView, signView, reusableButton,
					padInitButton, smallDevice);
			signViews.add(signView);
			float padWidth;
			float weight;
			float padHeight;
			// Width share in percent of the usable width, at least three margins + the init button
			// width. With sign widths 300 and 100, total 400, width 1000 and 20 units = 40, the
			// pads get 690 and 230.
			if (keepRatio) {
				weight = wnd.m_sWidth / totalWidth * 100.0F;
				padWidth = weight / 100.0F * (width - OZStorage.padding_20 * 2);
				int buttonWidth = padInitButton.getLayoutParams().width;
				int margin = OZStorage.padding_20;
				float minWidth = margin * 3 + buttonWidth;
				if (padWidth < minWidth) {
					padWidth = minWidth;
				}

				int sideMargin = margin * 2;
				// If a pad that is already at its minimum width still does not fit, the loop stops
				// and later pads are left out; a wider pad is trimmed to the remaining width.
				if (usedWidth + padWidth > width - sideMargin) {
					if (padWidth == minWidth) {
						break;
					}

					padWidth = width - usedWidth - sideMargin;
				}

				padHeight = 0.0F;
			} else {
				// Vertical alignment splits the sign height evenly. Multiple horizontal pads split
				// the usable width evenly, and a single pad takes the whole width.
				if (this.isSignViewFitToFrameVerticalAlign()) {
					padHeight = signAreaHeight / sortedGroup.length;
					padWidth = widthF;
				} else if (sortedGroup.length > 1) {
					padWidth = (width - OZStorage.padding_20 * 2) / sortedGroup.length;
					padHeight = 0.0F;
				} else {
					padHeight = 0.0F;
					padWidth = widthF;
				}

				weight = 1.0F;
			}

			float textSize = signView.getTextFullAutoSize(this.isSignViewFitToFrameVerticalAlign()
					? new Rect(0, 0, width, (int) padHeight)
					: new Rect(0, 0, (int) (padWidth - OZStorage.padding_20 * 2), signAreaHeight));
			// Together with the assignment at the loop end, this keeps minTextSize at the smallest
			// value seen: sizes 24 then 18 leave 18.
			if (!(textSize < minTextSize)) {
				textSize = minTextSize;
			}

			// The running usage counts paddings plus the init button width; once it exceeds the
			// height or width, the pad's sub view is hidden.
			if (this.isSignViewFitToFrameVerticalAlign()) {
				signArea.setOrientation(LinearLayout.VERTICAL);
				signArea.addView(subView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1, 1.0F));
				int buttonWidth = padInitButton.getLayoutParams().width;
				usedHeight = OZStorage.padding_20 * 2 + buttonWidth + usedHeight;
				if (usedHeight > height) {
					subView.setVisibility(8);
				}
			} else {
				if (padWidth != 0.0F) {
					weight = padWidth;
				}

				signArea.addView(subView, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, weight));
				int buttonWidth = padInitButton.getLayoutParams().width;
				usedWidth = OZStorage.padding_20 * 2 + buttonWidth + usedWidth;
				if (reusableButton != null) {
					usedWidth += reusableButton.getLayoutParams().width;
				}

				if (usedWidth > width) {
					subView.setVisibility(8);
				}
			}

			this.addSignHighlightView(wnd, subView, (int) padWidth, height);
			minTextSize = textSize;
		}

		if (minTextSize > 0.0F) {
			for (int i = 0; i < signViews.size(); ++i) {
				signViews.get(i).mMinTextSize = minTextSize;
			}
		}

		return styleView;
	}

	/**
	 * Builds the keep-ratio dialog. The toolbar holder codes 0 prev, 1 next, 2 init, 3 complete, 5
	 * reusable and 6 erase are the numbers used by the default toolbar orders. An unparseable
	 * title colour falls back to black.
	 */
	public ViewGroup getGroupSignPadKeyPadKeepRatio(float width, float height, boolean scrollable) {
		this.flag_signFrameHeight_zero = false;
		boolean showEraseButton = this.isShowEraseButton();
		ArrayList buttons = new ArrayList<>();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setTitle(this.getTooltip_2());
		String property = System.getProperty(CUSTOM_COLOR_RES_SIGNPAD_TITLE);
		int titleColor;
		if (property != null) {
			try {
				titleColor = Color.parseColor(property);
			} catch (Exception e) {
				e.printStackTrace();
				titleColor = Color.BLACK;
			}
		} else {
			titleColor = Color.BLACK;
		}

		builder.setTitleTextColor(titleColor);
		if (this.isShowPrevNextBtn()) {
			SignPadKeepRatioPrevClickListener prevListener = new SignPadKeepRatioPrevClickListener(this);
			SignPadNextInvalidateListener nextListener = new SignPadNextInvalidateListener(this);
			buttons.add(new ButtonHolder(this, this.getPrevButton(), 0, prevListener));
			buttons.add(new ButtonHolder(this, this.getNextButton(), 1, nextListener));
		}

		SignPadKeepRatioInitClickListener initListener = new SignPadKeepRatioInitClickListener(this);
		buttons.add(new ButtonHolder(this, this.getInitButton(), 2, initListener));
		ConfirmButtonListener completeListener = new ConfirmButtonListener(this);
		buttons.add(new ButtonHolder(this, this.getCompleteButton(), 3, completeListener));
		ICSignPadWnd[] signGroup = this.getSignGroup();
		// Without scrolling, the first pad that shows a reusable button adds a single shared
		// button and ends the scan. Pads checked before it may post auto-reuse.
		if (!scrollable) {
			for (int i = 0; i < signGroup.length; ++i) {
				ICSignPadWnd wnd = signGroup[i];
				if (wnd.nativeIsShowReusableButton() && this.m_isIconType) {
					KeyPadButtonListener reusableListener = new KeyPadButtonListener(this);
					buttons.add(new ButtonHolder(this, this.getReusableButton(), 5, reusableListener));
					break;
				}

				if (wnd.nativeIsAutoReusable()) {
					this.post(new SignPadKeyPadRunnable(this));
				}
			}
		} else if (!this.nativeIsShowReusableButton() || !this.m_isIconType) {
			if (this.nativeIsAutoReusable()) {
				this.post(new SignPadScrollRunnable(this));
			}
		} else {
			SignPadScrollClickListener reusableListener = new SignPadScrollClickListener(this);
			buttons.add(new ButtonHolder(this, this.getReusableButton(), 5, reusableListener));
		}

		RelativeLayout signArea = new RelativeLayout(this.getContext());
		signArea.setId(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA);
		signArea.setPadding(0, 0, 0, 0);
		signArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		if (!scrollable) {
			builder.addView(signArea, 12000);
		}

		if (showEraseButton) {
			buttons.add(new ButtonHolder(this, this.getEraseGroup(), 6, null));
		}

		this.addToolbarButtons(builder, buttons);
		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setPadding(0, 0, 0, 0);
		LinearLayout toolbarLayout = (LinearLayout) group.findViewById(11000);
		LinearLayout buttonBar = (LinearLayout) group.findViewById(11100);
		LinearLayout secondRow = (LinearLayout) group.findViewById(11220);
		LinearLayout buttonRow = (LinearLayout) group.findViewById(11200);
		LinearLayout rootLayout = (LinearLayout) group.findViewById(9999);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout contentLayout = (LinearLayout) group.findViewById(12000);
		View titleView = group.findViewById(11121);
		boolean customTitle = this.isCustomID(CUSTOM_BG_RES_SIGNPAD_TITLE);
		boolean customView = this.isCustomID(CUSTOM_BG_RES_SIGNPAD_VIEW);
		// A custom resource that fails to apply falls back to the asset background below. If
		// either custom part is used, the root turns white.
		if (customTitle && !this.setCustomResource(titleLayout, CUSTOM_BG_RES_SIGNPAD_TITLE)) {
			customTitle = false;
		}

		if (customView && !this.setCustomResource(contentLayout, CUSTOM_BG_RES_SIGNPAD_VIEW)) {
			customView = false;
		}

		if (customTitle || customView) {
			rootLayout.setBackgroundColor(Color.WHITE);
		}

		try {
			if (!customTitle) {
				titleLayout.setBackgroundDrawable(OZStorage.getDrawable(this.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_sign_bg_top.png"))));
			}

			if (!customView) {
				contentLayout.setBackgroundDrawable(OZStorage.getDrawable(this.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_sign_bg_bottom.png"))));
			}
		} catch (IOException e) {
			Log.e("OZViewer", StringBuilderFactory.create("resource/default_sign_bg.png is null : ")
					.append(e.getMessage()).toString());
		}

		int padding10 = OZStorage.padding_10;
		titleLayout.setPadding(padding10, 0, padding10, 0);
		int sidePadding = OZStorage.padding_10;
		if (!scrollable) {
			contentLayout.setPadding(sidePadding, OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5);
		} else {
			contentLayout.setPadding(sidePadding, OZStorage.padding_20, OZStorage.padding_10, OZStorage.padding_20);
		}

		buttonBar.setPadding(0, OZStorage.padding_5, 0, 0);
		toolbarLayout.measure(0, 0);
		titleView.measure(0, 0);
		buttonRow.measure(0, 0);
		int padding5 = OZStorage.padding_5;
		buttonRow.setPadding(0, padding5, 0, padding5);
		this.onDialogChangeOrientationResult(buttonRow.getMeasuredWidth() > width - OZStorage.padding_5, group,
				buttonBar, secondRow);
		// Pad height = the given height minus content and bar paddings and either the button row
		// height, when a second row is visible, or the toolbar height. A zero or negative result
		// raises the zero-height flag and clamps to 0.
		float padWidth = width - OZStorage.padding_20 - OZStorage.getPadding(8.0F);
		float padHeight = height - contentLayout.getPaddingTop() * 2 - buttonBar.getPaddingTop()
				- buttonRow.getPaddingTop() * 2
				- (secondRow.getVisibility() == 0 ? buttonRow.getMeasuredHeight() : toolbarLayout.getMeasuredHeight());
		if (padHeight <= 0.0F) {
			this.flag_signFrameHeight_zero = true;
			Log.e("OZViewer", "signpad keypad size(Height) is 0");
			padHeight = 0.0F;
		}

		int padHeightInt = (int) padHeight;
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, OZStorage.padding_5 * 3 + padHeightInt, 1.0F));
		// Native code gets the pad height minus 4 padding_1 as the drawable area.
		this.nativeSetSignPadLayoutSize(padWidth, padHeight - (int) (OZStorage.padding_1 * 4.0F));
		for (int i = 0; i < signGroup.length; ++i) {
			signGroup[i].isShow = true;
		}

		if (!scrollable) {
			for (int i = 0; i < signGroup.length; ++i) {
				ICSignPadWnd wnd = signGroup[i];
				float signWidth = wnd.m_sWidth;
				float signHeight = wnd.m_sHeight;
				float rectWidth = wnd.getGroupRect().width();
				float rectHeight = wnd.getGroupRect().height();
				// Fits each sign into its group rect at the original ratio. A 300 × 100 sign in a
				// 600 × 400 rect gives scales 2 and 4, so the height drops to 200. The view scale
				// is then 200 / (m_scale × 100).
				float scaleX = rectWidth / signWidth;
				float scaleY = rectHeight / signHeight;
				if (scaleX != scaleY) {
					if (scaleX > scaleY) {
						rectWidth = rectHeight * signWidth / signHeight;
					} else {
						rectHeight = rectWidth * signHeight / signWidth;
					}
				}

				float scale = rectHeight / (wnd.m_scale * signHeight);
				signArea.addView(new OZSignPadGroupKeyPadWndView(this.getContext(), wnd, rectWidth, rectHeight,
						signWidth, signHeight, scale));
			}
		} else {
			boolean smallDevice = OZStorage.isSmallDevice(this.getContext());
			int padding20 = OZStorage.padding_20;
			this.setGroupSignPadScrollable((int) padWidth - padding20, padHeightInt - padding20 * 2, contentLayout,
					smallDevice, 1);
		}

		return group;
	}

	/**
	 * Builds one horizontal strip for view type 5 on the default chrome. Each pad's width is its
	 * share of the summed original widths, at least 3 × padding_5, and all pads share the smallest
	 * auto text size.
	 */
	public ViewGroup getGroupSignPadKeyPadKeepRatioAndFitToFrame(float width, float height) {
		int widthInt = (int) width;
		int heightInt = (int) height;
		ViewGroup styleView = this.getSignPadDefaltStyleview(width, height);
		LinearLayout titleLayout = (LinearLayout) styleView.findViewById(10000);
		LinearLayout signArea = (LinearLayout) styleView.findViewById(12000);
		signArea.setOrientation(LinearLayout.HORIZONTAL);
		this.nativeSetSignPadLayoutSize(widthInt, heightInt - (int) (OZStorage.padding_1 * 4.0F));
		ICSignPadWnd[] signGroup = this.getSignGroup();
		if (signGroup.length > 1) {
			signGroup = this.nativeGetSignGroupSort();
		}

		float minTextSize;
		float totalWidth;
		if (signGroup.length > 1) {
			totalWidth = 0.0F;
			for (int i = 0; i < signGroup.length; ++i) {
				totalWidth += signGroup[i].m_sWidth;
			}

			minTextSize = 10000.0F;
		} else {
			totalWidth = 0.0F;
			minTextSize = 0.0F;
		}

		this.viewList = new ArrayList<>();
		titleLayout.measure(0, 0);
		int padding20 = OZStorage.padding_20;
		int titleHeight = titleLayout.getMeasuredHeight();
		for (int i = 0; i < signGroup.length; ++i) {
			ICSignPadWnd wnd = signGroup[i];
			OZSignView signView = new OZSignView(this.getContext(), wnd, wnd.m_sWidth, wnd.m_sHeight,
					wnd.getCompWidth(), wnd.getCompHeight());
			View subView = this.getSignPadKeepRatioAndFitToFrameStyleSubView(wnd, signView, signView);
			this.viewList.add(signView);
			// With one pad the total stays 0, so the share is infinite and exceeds the available
			// width. Since it is not the minimum, the pad takes the full width minus the margins.
			float weight = wnd.m_sWidth / totalWidth * 100.0F;
			int padding5 = OZStorage.padding_5;
			int margin = padding5 * 2;
			float availableWidth = widthInt - margin;
			float padWidth = weight / 100.0F * availableWidth;
			float minWidth = padding5 * 3;
			if (padWidth < minWidth) {
				padWidth = minWidth;
			}

			if (padWidth > availableWidth) {
				if (padWidth == minWidth) {
					break;
				}

				padWidth = widthInt - margin;
			}

			float textSize = signView.getTextFullAutoSize(new Rect(0, 0, (int) (padWidth - OZStorage.padding_5 * 2),
					heightInt - (titleHeight + padding20)));
			if (textSize < minTextSize) {
				minTextSize = textSize;
			}

			float layoutWeight = padWidth != 0.0F ? padWidth : weight;
			signArea.addView(subView, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, layoutWeight));
			if (widthInt < 0) {
				subView.setVisibility(8);
			}

			this.addSignHighlightView(wnd, subView, (int) padWidth, heightInt);
		}

		if (minTextSize > 0.0F) {
			for (int i = 0; i < this.viewList.size(); ++i) {
				((OZSignView) this.viewList.get(i)).mMinTextSize = minTextSize;
			}
		}

		return styleView;
	}

	/**
	 * Type 1 reuses the keep-ratio dialog in scroll form, and type 2 builds a fit-to-frame frame
	 * around a scroll view. Any other type yields null.
	 */
	public ViewGroup getGroupSignPadKeyPadScrollable(int width, int height, int scrollType) {
		ViewGroup group;
		if (scrollType == 1) {
			group = this.getGroupSignPadKeyPadKeepRatio(width, height, true);
		} else if (scrollType == 2) {
			boolean smallDevice = OZStorage.isSmallDevice(this.getContext());
			this.nativeSetSignPadLayoutSize(width, height);
			this.isShow = true;
			group = this.getSignPadFitToFrameStyleView(width, height, smallDevice, false);
			this.setGroupSignPadScrollable(width, height, (LinearLayout) group.findViewById(12000), smallDevice,
					scrollType);
		} else {
			group = null;
		}

		return group;
	}

	/**
	 * Accumulates the group's bounds from every pad's component edges with min and max. Each pad
	 * gets a group window sized within those bounds, flagged when it is this pad, and the zoom
	 * buttons are then wired.
	 */
	public ViewGroup getGroupSignPadZoom() {
		ViewGroup group = new FrameLayout(this.getContext());
		ICSignPadWnd[] signGroup = this.getSignGroup();
		this.mGroupRect.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MIN_VALUE, Float.MIN_VALUE);
		for (int i = 0; i < signGroup.length; ++i) {
			this.mGroupRect.set(Math.min(this.mGroupRect.left, signGroup[i].getCompLeft()),
					Math.min(this.mGroupRect.top, signGroup[i].getCompTop()),
					Math.max(this.mGroupRect.right, signGroup[i].getCompRight()),
					Math.max(this.mGroupRect.bottom, signGroup[i].getCompBottom()));
		}

		for (int i = 0; i < signGroup.length; ++i) {
			ICSignPadWnd wnd = signGroup[i];
			group.addView(new OZSignPadGroupWnd(this.getContext(), wnd, wnd.getCompWidth(), wnd.getCompHeight(),
					wnd.m_sWidth, wnd.m_sHeight, this.mGroupRect.width(), this.mGroupRect.height(), this == wnd));
		}

		this.setOZButtonOnClickListener(this.OZSignPadInitButton, new SignPadInitClickListener(this));
		this.setOZButtonOnClickListener(this.OZSignPadConfirmButton, new ConfirmClickListener(this));
		this.setPrevButtonOnClickListener(this.OZSignPadPrevButton, new SignPadZoomPrevClickListener(this));
		this.setNextButtonOnClickListener(this.OZSignPadNextButton, new SignPadZoomNextClickListener(this));
		return group;
	}

	public int getGuideLineShapeType() {
		if (!this.isEmptyComponent()) {
			return this.nativeGetGuideLineShapeType();
		}

		return 0;
	}

	/**
	 * Any exception during lookup is swallowed and returns null, as does a missing controller or a
	 * view of another type.
	 */
	public OZSignpadScrollView getScrollableScrollView() {
		View view;
		try {
			if (this.getDialogController() != null) {
				view = this.getDialogController().getContentView().findViewById(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA_SCROLL);
			} else {
				view = null;
			}
		} catch (Exception e) {
			view = null;
		}

		if (view instanceof OZSignpadScrollView) {
			return (OZSignpadScrollView) view;
		}

		return null;
	}

	/**
	 * Unlike the scroll lookup, this requires an open controller.
	 */
	public OZSignView getScrollableSignView() {
		View view = this.getDialogController().getContentView().findViewById(OZ_SIGNPAD_LAYOUT_KEYPAD_SIGNAREA);
		if (view instanceof OZSignView) {
			return (OZSignView) view;
		}

		return null;
	}

	/**
	 * Linked pads return the holder's array. Otherwise native code supplies the group, and a null
	 * result becomes an empty array so loops run zero times.
	 */
	public ICSignPadWnd[] getSignGroup() {
		SignPadPairHolder group = this.mGroup;
		if (group != null) {
			return group.pads;
		}

		ICSignPadWnd[] signGroup = this.nativeGetSignGroup();
		if (signGroup == null) {
			signGroup = new ICSignPadWnd[0];
			Log.e("OZViewer", "SignGroup Empty");
		}

		return signGroup;
	}

	/**
	 * Same chrome as the keep-ratio dialog but without sign views, with its own listeners. A
	 * non-positive height only raises the flag, and the content fills the parent.
	 */
	public ViewGroup getSignPadDefaltStyleview(float width, float height) {
		this.flag_signFrameHeight_zero = false;
		boolean showEraseButton = this.isShowEraseButton();
		ArrayList buttons = new ArrayList<>();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setTitle(this.getTooltip_2());
		String property = System.getProperty(CUSTOM_COLOR_RES_SIGNPAD_TITLE);
		int titleColor;
		if (property != null) {
			try {
				titleColor = Color.parseColor(property);
			} catch (Exception e) {
				e.printStackTrace();
				titleColor = Color.BLACK;
			}
		} else {
			titleColor = Color.BLACK;
		}

		builder.setTitleTextColor(titleColor);
		if (this.isShowPrevNextBtn()) {
			SignPadPrevClickListener prevListener = new SignPadPrevClickListener(this);
			SignPadNextClickListener nextListener = new SignPadNextClickListener(this);
			buttons.add(new ButtonHolder(this, this.getPrevButton(), 0, prevListener));
			buttons.add(new ButtonHolder(this, this.getNextButton(), 1, nextListener));
		}

		SignPadClearClickListener initListener = new SignPadClearClickListener(this);
		buttons.add(new ButtonHolder(this, this.getInitButton(), 2, initListener));
		SignPadDefaultStyleConfirmClickListener completeListener = new SignPadDefaultStyleConfirmClickListener(this);
		buttons.add(new ButtonHolder(this, this.getCompleteButton(), 3, completeListener));
		ICSignPadWnd[] signGroup = this.getSignGroup();
		for (int i = 0; i < signGroup.length; ++i) {
			ICSignPadWnd wnd = signGroup[i];
			if (wnd.nativeIsShowReusableButton() && this.m_isIconType) {
				SignPadReusableClickListener reusableListener = new SignPadReusableClickListener(this);
				buttons.add(new ButtonHolder(this, this.getReusableButton(), 5, reusableListener));
				break;
			}

			if (wnd.nativeIsAutoReusable()) {
				this.post(new SignPadAutoReusableRunnable(this));
			}
		}

		if (showEraseButton) {
			buttons.add(new ButtonHolder(this, this.getEraseGroup(), 6, null));
		}

		this.addToolbarButtons(builder, buttons);
		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setPadding(0, 0, 0, 0);
		LinearLayout toolbarLayout = (LinearLayout) group.findViewById(11000);
		LinearLayout buttonBar = (LinearLayout) group.findViewById(11100);
		LinearLayout secondRow = (LinearLayout) group.findViewById(11220);
		LinearLayout buttonRow = (LinearLayout) group.findViewById(11200);
		LinearLayout rootLayout = (LinearLayout) group.findViewById(9999);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout contentLayout = (LinearLayout) group.findViewById(12000);
		View titleView = group.findViewById(11121);
		boolean customTitle = this.isCustomID(CUSTOM_BG_RES_SIGNPAD_TITLE);
		boolean customView = this.isCustomID(CUSTOM_BG_RES_SIGNPAD_VIEW);
		if (customTitle && !this.setCustomResource(titleLayout, CUSTOM_BG_RES_SIGNPAD_TITLE)) {
			customTitle = false;
		}

		if (customView && !this.setCustomResource(contentLayout, CUSTOM_BG_RES_SIGNPAD_VIEW)) {
			customView = false;
		}

		if (customTitle || customView) {
			rootLayout.setBackgroundColor(Color.WHITE);
		}

		try {
			if (!customTitle) {
				titleLayout.setBackgroundDrawable(OZStorage.getDrawable(this.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_sign_bg_top.png"))));
			}

			if (!customView) {
				contentLayout.setBackgroundDrawable(OZStorage.getDrawable(this.getResources().getAssets()
						.open(OZStorage.getImagePath("resource/default_sign_bg_bottom.png"))));
			}
		} catch (IOException e) {
			Log.e("OZViewer", StringBuilderFactory.create("resource/default_sign_bg.png is null : ")
					.append(e.getMessage()).toString());
		}

		int padding10 = OZStorage.padding_10;
		titleLayout.setPadding(padding10, 0, padding10, 0);
		int padding5 = OZStorage.padding_5;
		contentLayout.setPadding(padding5, padding5, 0, padding5);
		buttonBar.setPadding(0, OZStorage.padding_5, 0, 0);
		toolbarLayout.measure(0, 0);
		titleView.measure(0, 0);
		buttonRow.measure(0, 0);
		int rowPadding = OZStorage.padding_5;
		buttonRow.setPadding(0, rowPadding, 0, rowPadding);
		this.onDialogChangeOrientationResult(buttonRow.getMeasuredWidth() > width - OZStorage.padding_5, group,
				buttonBar, secondRow);
		OZStorage.getPadding(8.0F);
		if (height - contentLayout.getPaddingTop() * 2 - buttonBar.getPaddingTop() - buttonRow.getPaddingTop() * 2
				- (secondRow.getVisibility() == 0 ? buttonRow.getMeasuredHeight()
						: toolbarLayout.getMeasuredHeight()) <= 0.0F) {
			this.flag_signFrameHeight_zero = true;
			Log.e("OZViewer", "signpad keypad size(Height) is 0");
		}

		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return group;
	}

	/**
	 * Marks the pad shown and unchanged and fetches only its own tooltip. The content is wrapped
	 * in a titled frame whose optional reusable button and init button act on this sign view
	 * alone.
	 */
	public View getSignPadFitToFrameStyleSubView(ICSignPadWnd wnd, View content, OZSignView signView,
			OZButton reusableButton, OZButton initButton, boolean smallDevice) {
		wnd.isShow = true;
		wnd.notChanged();
		wnd.nativeGetTooltipTextOnlyThis();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setUseCustomTitle(15);
		builder.setTitle(wnd.getTooltip_2());
		builder.setTitleTextColor(Color.rgb(51, 51, 51));
		builder.setTitleTextSize(builder.getDefaultTitleTextSize() * 0.8F);
		builder.setTitleTextAlign(19);
		FrameLayout frame = new FrameLayout(this.getContext());
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(content);
		if (reusableButton != null) {
			builder.addButton(this.setDialogIconSize(reusableButton, smallDevice, true), 11230,
					new SignPadClickListener(this, signView));
		}

		builder.addButton(this.setDialogIconSize(initButton, smallDevice, true), 11230,
				new SignClearClickListener(signView));
		builder.addView(frame, 12000);
		View view = builder.createCustomView();
		int padding5 = OZStorage.padding_5;
		view.findViewById(12000).setPadding(padding5, 0, padding5, padding5);
		int titlePadding = OZStorage.padding_5;
		view.findViewById(10000).setPadding(titlePadding, 0, titlePadding, 0);
		view.findViewById(11000).setBackgroundColor(Color.rgb(217, 217, 217));
		View toolbarLayout = view.findViewById(11000);
		int padding20 = OZStorage.padding_20;
		int toolbarPadding = OZStorage.padding_5;
		toolbarLayout.setPadding(padding20, toolbarPadding, toolbarPadding, toolbarPadding);
		((LinearLayout) view.findViewById(11200)).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		view.findViewById(11220).setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
		return view;
	}

	/**
	 * The vertical option sends confirm and cancel to the id 12000 container, from which
	 * getGroupSignPadKeyPadFitToFrame moves them into its button column.
	 */
	public ViewGroup getSignPadFitToFrameStyleView(int width, int height, boolean smallDevice,
			boolean verticalButtons) {
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setUseCustomTitle(7);
		// {container id, order} for prev, next, confirm and cancel buttons
		int[][] positions = new int[4][];
		int[] prevPosition = {11210, 1};
		if (verticalButtons) {
			positions[0] = prevPosition;
			positions[1] = new int[]{11230, 3};
			positions[2] = new int[]{12000, 4};
			positions[3] = new int[]{12000, 5};
		} else {
			positions[0] = prevPosition;
			positions[1] = new int[]{11210, 3};
			positions[2] = new int[]{11230, 5};
			positions[3] = new int[]{11230, 4};
		}

		boolean showPrevNextBtn = this.isShowPrevNextBtn();
		OZButton prevButton;
		OZButton nextButton;
		if (showPrevNextBtn) {
			prevButton = this.setDialogIconSize(this.getPrevButton(), smallDevice, true);
			nextButton = this.setDialogIconSize(this.getNextButton(), smallDevice, true);
			builder.addPrevNextButton(prevButton, nextButton, positions[0][0], positions[1][0], positions[0][1],
					positions[1][1], new SignPadFitToFramePrevClickListener(this), new SignPadFitToFrameNextClickListener(this));
		} else {
			prevButton = null;
			nextButton = null;
		}

		OZButton confirmButton = this.setDialogIconSize(verticalButtons ? this.getConfirmVButton()
				: this.getConfirmButton(), smallDevice, true);
		OZButton cancelButton = this.setDialogIconSize(verticalButtons ? this.getCancelVButton()
				: this.getCancelButton(), smallDevice, true);
		builder.addButton(confirmButton, positions[2][0], positions[2][1], new SignPadConfirmClickListener(this));
		builder.addButton(cancelButton, positions[3][0], positions[3][1], new SignPadCancelClickListener(this));
		if (this.isShowEraseButton()) {
			OZSignPadEraseGroupVIew eraseGroup = this.getEraseGroup(smallDevice);
			View[] views;
			if (verticalButtons) {
				views = new View[]{prevButton, nextButton, eraseGroup};
			} else {
				views = new View[]{prevButton, nextButton, cancelButton, confirmButton, eraseGroup};
			}

			// The width sum counts 10 units for every slot, including hidden prev/next slots, then
			// adds each view's set width or measured width.
			int totalWidth = OZStorage.padding_10 * views.length;
			for (int i = 0; i < views.length; ++i) {
				View view = views[i];
				if (view != null) {
					if (view.getLayoutParams() != null && view.getLayoutParams().width > 0) {
						totalWidth += view.getLayoutParams().width;
					} else {
						view.measure(0, 0);
						totalWidth = view.getMeasuredWidth() + totalWidth;
					}
				}
			}

			// the erase buttons are only added when everything fits in one row
			if (totalWidth <= width) {
				// The erase group goes into the slot after prev/next when those are shown,
				// otherwise into the prev/next slot itself.
				builder.addView(eraseGroup, showPrevNextBtn ? 11220 : 11210);
			}
		}

		ViewGroup group = (ViewGroup) builder.createCustomView();
		group.setBackgroundColor(Color.rgb(69, 68, 78));
		LinearLayout buttonRow = (LinearLayout) group.findViewById(11200);
		LinearLayout titleLayout = (LinearLayout) group.findViewById(10000);
		LinearLayout signArea = (LinearLayout) group.findViewById(12000);
		int padding10 = OZStorage.padding_10;
		titleLayout.setPadding(padding10, 0, padding10, 0);
		int areaPadding = OZStorage.padding_10;
		signArea.setPadding(areaPadding, 0, areaPadding, areaPadding);
		buttonRow.setPadding(OZStorage.padding_5, OZStorage.padding_10, OZStorage.padding_5, OZStorage.padding_10);
		signArea.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		signArea.setOrientation(LinearLayout.HORIZONTAL);
		return group;
	}

	public View getSignPadKeepRatioAndFitToFrameStyleSubView(ICSignPadWnd wnd, View content, OZSignView signView) {
		wnd.isShow = true;
		wnd.notChanged();
		wnd.nativeGetTooltipTextOnlyThis();
		OZInputComponentDialogBuilder builder = new OZInputComponentDialogBuilder(this, this.getContext());
		builder.setUseCustomTitle(0);
		FrameLayout frame = new FrameLayout(this.getContext());
		frame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frame.addView(content);
		builder.addView(frame, 12000);
		View view = builder.createCustomView();
		view.findViewById(12000).setPadding(0, 0, OZStorage.padding_5, 0);
		return view;
	}

	public boolean isEndInputChange() {
		return this.nativeIsEndInputChange();
	}

	public boolean isSetSignPadHighLightColor() {
		if (!this.isEmptyComponent()) {
			return this.nativeIsSetSignPadHighLightColor();
		}

		return false;
	}

	@Override
	public boolean isShow() {
		return this.isShow;
	}

	public boolean isShowEraseButton() {
		if (this.isEmptyComponent()) {
			return false;
		}

		return this.nativeShowEraseButton();
	}

	public boolean isSignPadKeepBackgroundColor() {
		return this.nativeIsSignPadBackgroundColor();
	}

	public boolean isSignPadUsePenPressure() {
		return this.nativeIsSignPadUsePenPressure();
	}

	@Override
	public boolean isUpdateWithClose() {
		return true;
	}

	/**
	 * Applies only to keep-ratio, scrollable and keep-ratio-and-fit layouts. Align 0 puts every
	 * button left and align 1 none. Any other value splits them: with right-side prev/next the
	 * left gets 0, 5, 2, 6 and the right gets 3, 1. Other layouts get empty lists.
	 */
	@Override
	public ArrayList leftToolbarButtonsDefaultOrder() {
		ArrayList list = new ArrayList<>();
		if (this.isSignModePadLikeKeepRatio() || this.isSignModePadLikeScrollable()
				|| this.isSignModePadLikeKeepRatioAndFitToFrame()) {
			int buttonAlign = this.m_buttonAlign;
			if (this.keypad_prevNextBtnLeftPos()) {
				if (buttonAlign == 0) {
					list.add(0);
					list.add(1);
					list.add(5);
					list.add(2);
					list.add(6);
					list.add(3);
				} else if (buttonAlign == 1) {
					return list;
				} else {
					list.add(0);
					list.add(1);
				}
			} else {
				if (buttonAlign == 0) {
					list.add(0);
					list.add(5);
					list.add(2);
					list.add(6);
					list.add(3);
					list.add(1);
				} else if (buttonAlign == 1) {
					return list;
				} else {
					list.add(0);
					list.add(5);
					list.add(2);
					list.add(6);
				}
			}
		}

		return list;
	}

	/**
	 * Mirror of the left order, so both lists together always hold each code once for a given
	 * alignment.
	 */
	@Override
	public ArrayList rightToolbarButtonsDefaultOrder() {
		ArrayList list = new ArrayList<>();
		if (this.isSignModePadLikeKeepRatio() || this.isSignModePadLikeScrollable()
				|| this.isSignModePadLikeKeepRatioAndFitToFrame()) {
			int buttonAlign = this.m_buttonAlign;
			if (this.keypad_prevNextBtnLeftPos()) {
				if (buttonAlign == 0) {
					return list;
				}

				if (buttonAlign == 1) {
					list.add(0);
					list.add(1);
				}

				list.add(5);
				list.add(2);
				list.add(6);
				list.add(3);
			} else {
				if (buttonAlign == 0) {
					return list;
				}

				if (buttonAlign == 1) {
					list.add(0);
					list.add(5);
					list.add(2);
					list.add(6);
				}

				list.add(3);
				list.add(1);
			}
		}

		return list;
	}

	/**
	 * Type 1 uses the custom UI conversion; any other type uses the standard one.
	 */
	public String makeFitToFrameString(int type, String pathData, int width, int height) {
		if (type == 1) {
			return this.nativeMakeFitToFrameCustomUI(pathData, width, height);
		}

		return this.nativeMakeFitToFrame(pathData, width, height);
	}

	/**
	 * Disabled or non-form pads reset status and highlight. Pads that cannot open a dialog close
	 * or resume rendering. A shown keep-ratio pad ignores repeat clicks. Custom events or custom
	 * UI can take over. Otherwise the dialog opens, every group pad is linked to this leader, and
	 * the mode branch opens its surface.
	 */
	public void onClick() {
		if (this.getComponentEnabled() && this.isEform()) {
			if (!this.ableOpenInputComponentDialog()) {
				if (this.getDialogController() == null) {
					this.setStatus(0);
				}

				if (this.isInputRender() && this.getOpenDialogComponent() != this && !this.isShow) {
					this.onCloseInputComponent(false);
				}

				this.OnShowPrevNextClickStopRender(false);
				return;
			}

			if (this.isSignModePadLikeKeepRatio() && this.isShow) {
				return;
			}

			// Without status 256 and with custom events allowed, only the focus event fires and
			// the component closes instead of opening a pad.
			boolean status = this.isStatus(256);
			if (!status && this.allowEFormCustomEvent()) {
				this.callEFormCustomEventFocus();
				this.OnShowPrevNextClickStopRender(false);
				this.onCloseInputComponent(true, 0);
				return;
			}

			if (this.nativeTryUseCustomUI()) {
				this.OnShowPrevNextClickStopRender(false);
				this.nativeOnClickCustomUI();
				return;
			}

			this.nativeOnClick(!this.isStatus(1));
			this.openInputComponentDialog(this);
			this.nativeOnFocus(true);
			if (this.isStatus(new int[]{64, 32})) {
				this.nativeOnFocus(false);
				this.OnShowPrevNextClickStopRender(false);
				this.closeInputComponentDialog();
				return;
			}

			this.updateHighlightRect();
			this.cancelIgnoreEvent();
			this.initProp();
			this.setEraseMode(false);
			ICSignPadWnd[] signGroup = this.getSignGroup();
			// Each pad gets its own holder naming this pad and the same array. Followers inherit
			// this pad's prev/next ids and every pad is marked shown.
			for (int i = 0; i < signGroup.length; ++i) {
				ICSignPadWnd wnd = signGroup[i];
				wnd.mGroup = new SignPadPairHolder(this, signGroup);
				if (this != wnd) {
					wnd.setShowThis(false);
					signGroup[i].setPrevCompId(this.getPrevCompId());
					signGroup[i].setNextCompId(this.getNextCompId());
				} else {
					this.setShowThis(true);
				}

				signGroup[i].isShow = true;
			}

			if (this.isSignModeKeyPadLike()) {
				// Pad mode shows the keyboard and takes its height as the pad height; embedded
				// mode opens its window. Both then queue message 4 once.
				if (this.isSignModePad()) {
					this.showKeyBoard();
					this.m_pad_height = OZStorage.getKeyBoardSize(this.getContext());
				} else {
					this.showWindow(OZStorage.getScreenSize(this.getContext()).x);
				}

				Handler handler = this.mHandler;
				if (!handler.hasMessages(4)) {
					handler.sendEmptyMessage(4);
				}
			} else if (this.isSignModeDialog()) {
				this.repaint();
				this.showWindow(OZStorage.getScreenSize(this.getContext()).x);
			} else if (this.isSignModeZoom()) {
				// Zoom mode stores the icon margins globally and asks the page to check this
				// control if it has no size yet. The zoom is delayed by the value found by the
				// page search, or 0.
				OZStorage.m_SignPadiconMargin = this.getSignPadIconMargin(this.getContext());
				OZStorage.m_SignPadPrevNexticonMargin = this.getSignPadPrevNextIconMargin(this.getContext());
				OZPageView pageView = this.getPageView();
				boolean ignoringScroll;
				if (pageView != null) {
					if (this.getWidth() == 0 || this.getHeight() == 0) {
						pageView.checkInputControl(pageView.getWidth(), pageView.getHeight(), this);
					}

					ignoringScroll = pageView.isIgnoreScrollEvent();
				} else {
					ignoringScroll = false;
				}

				long delay;
				if (this.getPageView() != null) {
					OZPageView.OnFindCompWndListenerBase findListener = new SignPadFindListener(this);
					this.getPageView().findComp(findListener, false);
					if (findListener.getObjResult() != null) {
						delay = (Long) findListener.getObjResult();
					} else {
						delay = 0L;
					}
				} else {
					delay = 0L;
				}

				// While the page ignores scroll events without status 2, the zoom is not started.
				if (ignoringScroll && !this.isStatus(2)) {
					return;
				}

				this.postDelayed(new ZoomSignRunnable(this), delay);
			}
		} else {
			this.setStatus(0);
			this.clearHighlightRect();
		}
	}

	/**
	 * Orientation 1 and 2 are the portrait and landscape constants, so either change closes the
	 * dialog unless the pad is empty or uses the custom view.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		if (!this.isEmptyComponent() && this.icSignPadWndCustom == null) {
			int orientation = configuration.orientation;
			if (orientation == 2 || orientation == 1) {
				this.closeInputComponentDialog();
			}
		}
	}

	/**
	 * Dialog and zoom modes end scroll ignoring now and again 300 ms later when flushing starts.
	 */
	@Override
	public void setFlushInputControls(boolean flush) {
		super.setFlushInputControls(flush);
		if ((this.isSignModeDialog() || this.isSignModeZoom()) && flush) {
			this.endIgnoreScrollEvent();
			this.postDelayed(new SignPadEndIgnoreRunnable(this), 300L);
		}
	}

	/**
	 * A showing dialog blocks a second window. Otherwise the mode picks the surface, and modes
	 * without a branch open nothing.
	 */
	public void showWindow(float width) {
		if (this.isDialogShowing()) {
			Log.i("OZViewer", "Already dialog showing");
		} else if (this.isSignModePad()) {
			this.showWindowKeyPad(width);
		} else if (this.isSignModeDialog()) {
			this.showWindowDialog(width);
		} else if (this.isSignModeZoom()) {
			this.showWindowZoom(width);
		} else if (this.isSignModeEmbedded()) {
			this.showWindowEmbedded(width);
		}
	}

	public void startTempPathDummy() {
	}

	/**
	 * Called by the long updatePath overload after the path lock is released.
	 */
	public interface updatePathCallback {
		void OnUpdate();
	}
}
