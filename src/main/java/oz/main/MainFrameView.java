/*
 * A FrameLayout at the root of the viewer that keeps an overlay layer on top of its children,
 * reports taps and dialog results to native methods, and builds the viewer's Android dialogs.
 * Those dialogs cover alerts, errors, the ETC menu, file open, page setup, passwords, parameters,
 * about, history and progress. Public and static fields hold state that helper listeners and
 * runnables read back. Examples are the pending alert text, the ETC menu items, the shared
 * listData and the static s_context. Static alerts and error dialogs may be requested from worker
 * threads and are moved to the UI thread. EtcMenuInit must run before EtcMenuShowDialog, and the
 * nested manager stages a prev/next bar and swaps it into the frame's grandparent.
 */
package oz.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.viewer.callbacks.EtcMenuClickListener;
import app.viewer.callbacks.DialogCloseListener;
import app.viewer.callbacks.EtcMenuDismissListener;
import app.viewer.callbacks.LocationUpdateListener;
import app.viewer.callbacks.HistoryDialogDismissListener;
import app.viewer.callbacks.ErrorMsgRunnable;
import app.viewer.callbacks.DialogNotifyListener;
import app.viewer.callbacks.AlertDialogRunnable;
import app.viewer.callbacks.AlertDialogClickRunnable;
import app.viewer.callbacks.OkDismissListener;
import app.viewer.callbacks.AlertDialogFlagRunnable;
import app.viewer.callbacks.ShowAlertRunnable;
import app.viewer.callbacks.PageSetupDismissListener;
import app.viewer.callbacks.ParameterDismissListener;
import app.viewer.callbacks.EtcMenuItem;
import app.viewer.callbacks.HtmlListAdapter;
import app.viewer.callbacks.ProgressPingRunnable;
import app.viewer.callbacks.ProgressThread;
import app.viewer.callbacks.FrameDismissListener;
import app.viewer.callbacks.ConsumeTouchListener;
import app.viewer.callbacks.RemoveLayoutRunnable;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import oz.api.OZReportCustomUICheckListener;
import oz.client.shape.ui.ICEditWnd;
import oz.resource.OZAndroidResource;
import oz.util.OZLocationManager;
import oz.util.android.FileProviderSupport;
import oz.viewer.ui.dlg.OZAboutView;
import oz.viewer.ui.dlg.OZAlertMsgUI;
import oz.viewer.ui.dlg.OZCParameterView;
import oz.viewer.ui.dlg.OZErrorMsgUI;
import oz.viewer.ui.dlg.OZIDPasswordUI;
import oz.viewer.ui.dlg.OZPageSetupView;
import oz.viewer.ui.dlg.OZPasswordUI;
import oz.viewer.ui.dlg.OZUtilView;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.OZOverlayLayout;

/**
 * Root view of the viewer, given ID_MAINFRAME in the constructor. Besides layout it exposes public
 * fields, such as the pending alert's title, message, button codes and icon, that helper runnables
 * and listeners bound to this frame read.
 */
public class MainFrameView extends FrameLayout 
{
	/**
	 * Overlay created in the constructor with this frame. addView raises it after every child
	 * added through that overload, and the navigator, table and controller calls below all go
	 * through it.
	 */
	private OZOverlayLayout mOverlayLayout;
	public static final int OZMeasureSpec = 99999;
	/**
	 * When true, the next margin getter walks the view tree again. onSizeChanged sets it back to
	 * true because a resize can move the frame.
	 */
	public boolean isFirst = true;
	/**
	 * Running totals filled by getSelfParent: this view's left and top plus those of every View
	 * ancestor.
	 */
	private int m_mainFrameLeft = 0;
	private int m_mainFrameTop = 0;
	/**
	 * Static, so the most recently constructed frame's context is the one the static alert methods
	 * use. removeAllObject sets it to null, after which those methods have no context until
	 * another frame is constructed.
	 */
	public static Context s_context;
	/**
	 * Set true by ProgressBarDialog and set false only when ProgressBarDialogShow(false) finds a
	 * progress thread to release.
	 */
	public static boolean	isProgressShow = false;

	public MainFrameView(Context context) 
	{
		super(context);
		
		// Stored first so that static AlertDialog calls can build dialogs from this context.
		s_context = context;
		
		setId(ID_MAINFRAME);
		// Assigned after super(context) returns, which is why addView checks the field for null
		// before raising it.
		mOverlayLayout = new OZOverlayLayout(getContext(), this);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The cached margins depend on ancestor positions that a resize may change, so both totals
		// are zeroed here and recomputed lazily by the next getter call.
		isFirst = true;

		m_mainFrameLeft = 0;
		m_mainFrameTop = 0;
		
		// Keeps the open-file dialog fitted to the current display metrics while it is on screen.
		if(openDialog != null && openDialog.isShowing())
			dialogSizeSetting(openDialog);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch event that reaches this view is reported to native code as a single tap,
		// whatever its action.
		nativeOnSingleTap();
		// Returning false leaves the event unconsumed. On Android a view that does not consume
		// ACTION_DOWN receives no later events of that gesture, so normally only the down event
		// reaches the native tap call.
		return false;
	}

	/**
	 * Both getters share isFirst, so whichever runs first computes both totals at once. The result
	 * is the sum of getLeft() of this view and its View ancestors, without scroll offsets.
	 */
	public int getParentLeftMargin()
	{
		if(isFirst)
		{
			getSelfParent(this);
			isFirst = false;
		}
		return m_mainFrameLeft;
	}

	public int getParentTopMargin()
	{
		if(isFirst)
		{
			getSelfParent(this);
			isFirst = false;
		}

		return m_mainFrameTop;
	}

	/**
	 * Recursive walk that adds self's left and top, then repeats on the parent while the parent is
	 * a View, stopping at the first parent that is not one. Example: a frame at left 10 inside a
	 * layout at left 20 inside a root at left 0 gives 30. It adds to the current totals, so they
	 * must be zero before a walk, as onSizeChanged ensures; calling it again without a reset
	 * counts every offset twice.
	 */
	public void getSelfParent(View self)
	{
		if(self == null)
			return;

		m_mainFrameLeft += self.getLeft();
		m_mainFrameTop += self.getTop();
		if(self.getParent() != null && (self.getParent() instanceof View))
			getSelfParent((View)self.getParent());
	}
	
	/**
	 * Adds twice the OZStorage.getDensityDPI() value to size and truncates. If that value is 3.0,
	 * an input of 18 becomes 24.
	 */
	public int getWeightTextSize(int size)
	{
		return (int) (size + 2*OZStorage.getDensityDPI());
	}

	/**
	 * Scales size by the OZStorage.getDensityDPI() value and truncates. For example 40 with 2.5
	 * gives 100.
	 */
	public int getWeightHeightSize(int size)
	{
		return (int) (size * OZStorage.getDensityDPI());
	}

	/**
	 * Swaps the red and blue channels and drops alpha. For example, 0x00112233 becomes the opaque
	 * 0xFF332211, so the same call converts RGB to BGR order and back.
	 */
	public int getColor(int color)
	{
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		return Color.rgb(blue, green, red);
	}

	public OZOverlayLayout getOverlayLayout() {
		return mOverlayLayout;
	}

	public ANativeController getNativeController() {
		return mOverlayLayout.getNativeController();
	}

	/**
	 * Flips the navigator's enabled flag, then shows or hides the navigator to match the new
	 * value.
	 */
	public void controlPageNavigator() {
		getOverlayLayout().getNavigator().setEnable(!getOverlayLayout().getNavigator().isEnable());
		showPageNavigator(getOverlayLayout().getNavigator().isEnable());
	}

	public void showPageNavigator(boolean show) {
		// Comment mode of the screen tool controller forces the navigator hidden even when show is
		// true.
		if(getOverlayLayout().getScreenToolController().isCommentMode() || !show) {
			getOverlayLayout().getNavigator().hide();
		} else {
			getOverlayLayout().getNavigator().show();
		}
	}

	/**
	 * Drops references and dismisses a showing history dialog. The prev/next manager reference is
	 * cleared, but any bar it already added stays in its parent.
	 */
	public void removeAllObject() {
		mBottomLayout = null;
		s_context = null;
		if (mHistoryDialog != null) {
			if (mHistoryDialog.isShowing()) {
				mHistoryDialog.dismiss();
			}
			mHistoryDialog = null;
		}
	}
	
	///////////////////////////// Custom Dialog ///////////////////////////////

	public String m_msg;
	/**
	 * Button set chosen by AlertDialogOKCancel: 0x01 for OK/Cancel, 0x04 for Yes/No.
	 */
	public int m_nBtnType;
	public Drawable m_nIconType;
	/**
	 * Tab shown by EtcMenuShowDialog: 0 file, 1 search, 2 setting, 3 info. Any other value
	 * highlights no tab.
	 */
	public int m_selectedMenuIndex;
	/**
	 * View ids of the four tab containers and the hidden about anchor; setBackground looks the tab
	 * containers up by these ids inside the tab bar.
	 */
	private final int ID_MENU_FILE = 1111;
	private final int ID_MENU_SEARCH = 1112;
	private final int ID_MENU_SETTING = 1113;
	private final int ID_MENU_INFO = 1114;
	private final int ID_ETC_ABOUT = 2111;

	/**
	 * Label codes for the left and right alert buttons, always assigned as a pair by
	 * AlertDialogOKCancel.
	 */
	public int m_leftBtnType;
	public int m_rightBtnType;
	public String m_title;
	
	public static final int ID_MAINFRAME = 52520725;

	@Override
	public void addView(View child) {
		// The overlay is raised after each add, so a child added through this overload is drawn
		// below it.
		super.addView(child);
		if(mOverlayLayout != null) {
			bringChildToFront(mOverlayLayout);
		}
	}

	/**
	 * 다이얼로그 얼럿창 
	 */
	public static void AlertDialog(String title, String msg) {
		
		// On the UI thread the dialog is built and shown at once. Otherwise a runnable with the
		// same title and message is posted to the main looper, and the call returns before the
		// dialog appears.
		if(OZStorage.isUIThread()) {
			getAlertDialog(title, msg, null).show();
		} else {
			Handler uiHandler = new Handler(Looper.getMainLooper()); // 객체 생성
			uiHandler.post(new AlertDialogRunnable(title, msg));
		}

	}
	
	public static void AlertDialog(String title, String msg, OnClickListener listener) {
		
		if(OZStorage.isUIThread()) {
			getAlertDialog(title, msg, listener).show();
		} else {
			Handler uiHandler = new Handler(Looper.getMainLooper()); // 객체 생성
			uiHandler.post(new AlertDialogClickRunnable(title, msg, listener));
		}

	}
	
	/**
	 * Builds the dialog but does not show it: no title bar, and a touch outside does not close it.
	 * Its content is an OZAlertMsgUI that receives the dialog and listener, and it uses the static
	 * s_context so it needs no frame instance.
	 */
	private static Dialog getAlertDialog(String title, String msg, OnClickListener listener) {

		Dialog dialog = new Dialog(s_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		OZAlertMsgUI ozAlertMsg = new OZAlertMsgUI(s_context, dialog, title, msg, listener);
		dialog.setContentView(ozAlertMsg);
		
		return dialog;
	}
	
	/**
	 * 다이얼로그 얼럿창
	 */
	public void AlertDialog(String title, String msg, boolean isShowDialogOnNative) {
		
		// Same thread handling as the static variant. When isShowDialogOnNative is true,
		// dismissing the dialog runs OkDismissListener bound to this frame. Off the UI thread, the
		// flag travels in AlertDialogFlagRunnable.
		if(OZStorage.isUIThread()) {
			Dialog dialog = getAlertDialog(title, msg, null);
			if(isShowDialogOnNative)
				dialog.setOnDismissListener(new OkDismissListener(this));
			dialog.show();
		} else {
			Handler uiHandler = new Handler(Looper.getMainLooper()); // 객체 생성
			uiHandler.post(new AlertDialogFlagRunnable(this, title, msg, isShowDialogOnNative));
		}
		
	}
	
	/**
	 * 다이얼로그 얼럿창 OK,Cancel
	 */
	public void AlertDialogOKCancel(String title, String msg, int nBtnType) {
		
		// Title and message go into fields rather than arguments because ShowAlertRunnable builds
		// the dialog later from this frame.
		this.m_title = title;
		this.m_msg = msg;
		
		// nBtnType packs the button set in its low bits and the icon in 0x10 to 0x40. Example:
		// 0x21 has bit 0x01, so OK/Cancel is chosen, m_nBtnType is 0x01 and nIcon is 0x20, the
		// question icon. Bit 0x01 takes precedence over 0x04. When neither bit is set, the button
		// fields keep their previous values and nIcon is nBtnType minus the old m_nBtnType.
		if((nBtnType & 0x01) == 0x01) { // ok/cancel
			m_leftBtnType = 60015;
			m_rightBtnType = 60014;
			m_nBtnType = (nBtnType & 0x01);

		} else if((nBtnType & 0x04) == 0x04) { // yes/no
			m_leftBtnType = 60020;
			m_rightBtnType = 60019;
			m_nBtnType = (nBtnType & 0x04);
		}

		int nIcon = (nBtnType - m_nBtnType);

		// Loads the icon from assets. An IOException is only printed, and an nIcon outside the
		// four values leaves m_nIconType as it was from an earlier call.
		try {
			if(nIcon == 0x10) {
				m_nIconType = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/icon_stop@2x.png")));
			} else if(nIcon == 0x20) {
				m_nIconType = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/icon_question@2x.png")));
			} else if(nIcon == 0x30) {
				m_nIconType = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/icon_warning@2x.png")));
			} else if(nIcon == 0x40) {
				m_nIconType = OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath("resource/icon_information@2x.png")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// post() queues the runnable on this view's UI thread, so the alert appears only after
		// this method returns.
		post(new ShowAlertRunnable(this));
	}
	
	public boolean m_isCanceled;
	public boolean m_isPng;
	/**
	 * Reports the choice with isOK false. dialogOK below reports bCancel false with isOK true
	 * instead.
	 */
	public void dialogOKCancel(boolean bCancel)
	{
		nativeOKCancel(bCancel, false);
	}
	
	public void dialogOK() {
		nativeOK();
	}

	/**
	 * Requires setJsonAttribute to have run first; while m_obj is still null this throws
	 * NullPointerException.
	 */
	public String getJsonString() {
		return m_obj.toString();
	}

	////////////////////////////// Etc Dialog /////////////////////////////////
	
	public boolean m_isFromETCMenu;
	/**
	 * Created once by AboutDialog and reused on later calls, so it keeps the dialog and arguments
	 * of that first call.
	 */
	public OZAboutView m_aboutView;
	public OZReportCustomUICheckListener customUICheckListener;
	/**
	 * Menu entries built by initList, each with a label, an asset icon path and an action code.
	 * The action code is how removeEtcMenuData and setEnableEtcMenu find an entry.
	 */
	public EtcMenuItem m_etc_open;
	public EtcMenuItem m_etc_close;
	public EtcMenuItem m_etc_save;
	public EtcMenuItem m_etc_data;
	public EtcMenuItem m_etc_print;

	public EtcMenuItem m_etc_inputjson;
	public EtcMenuItem m_etc_inputxml;
	public EtcMenuItem m_etc_history;
	public EtcMenuItem m_etc_pid;

	public EtcMenuItem m_etc_refresh;
	public EtcMenuItem m_etc_find;
	public EtcMenuItem m_etc_parameter;
	public EtcMenuItem m_etc_inputparameter;

	public EtcMenuItem m_etc_tree;
	public EtcMenuItem m_etc_thumbnail;
	public EtcMenuItem m_etc_continuous;
	public EtcMenuItem m_etc_single;
	public EtcMenuItem m_etc_page;
	public EtcMenuItem m_etc_navigator;
	public EtcMenuItem m_etc_tohori;
	public EtcMenuItem m_etc_closeAll;

	public EtcMenuItem m_etc_info;
	public EtcMenuItem m_etc_help;

	public ListView m_listView;
	public LinearLayout m_etcLayout;
	/**
	 * A single list shared by all four tabs. The setList methods refill it for the tab on screen,
	 * and HtmlListAdapter receives this same object; it is null until EtcMenuInit.
	 */
	public ArrayList listData = null;
	/**
	 * Each tab flag is set true by its setList method when called with false and the list is not
	 * empty. EtcMenuShowDialog hides the tab button while the flag is false. Nothing in this class
	 * sets these flags back to false.
	 */
	public boolean m_isShowListFileTap = false;
	public boolean m_isShowListSearchTap = false;
	public boolean m_isShowListSettingTap = false;
	public boolean m_isShowListInfoTap = false;

	/**
	 * Must run before EtcMenuShowDialog, which uses etc_dialog and the items. With isInit true
	 * nothing is cleared, so after these calls listData holds every non-removed item of all four
	 * tabs in order.
	 */
	public void EtcMenuInit() {
		etc_dialog = new Dialog(getContext());
		etc_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		listData = new ArrayList();
		initList();
		setListFile(true);
		setListSearch(true);
		setListSetting(true);
		setListInfo(true);
	}
	
	public boolean isOpenKeyboardFirst() {
		return mIsOpenKeyboardFirst;
	}
	/**
	 * Starts true and can only be turned off, by setOpenKeyboardFirst.
	 */
	private boolean mIsOpenKeyboardFirst = true;
	
	public void setOpenKeyboardFirst() {
		mIsOpenKeyboardFirst = false;
	}
	
	/**
	 * Labels are HTML for HtmlListAdapter. The action code passed last ties each entry to its
	 * behaviour, and the info entry has no icon path.
	 */
	private void initList() {
		m_etc_open = new EtcMenuItem(OZAndroidResource.getResource("open.label"),   "resource/etc_open@2x.png", 0);
		m_etc_close = new EtcMenuItem(OZAndroidResource.getResource("close.label"), "resource/etc_close@2x.png", 23);
		m_etc_closeAll = new EtcMenuItem(OZAndroidResource.getResource("allClose.label"), "resource/etc_closeall@2x.png", 38);
		m_etc_save = new EtcMenuItem(OZAndroidResource.getResource("save.label"),   "resource/etc_save@2x.png", 1);
		m_etc_data = new EtcMenuItem(OZAndroidResource.getResource("data.tooltip"), "resource/etc_data@2x.png", 7);
		m_etc_print = new EtcMenuItem(OZAndroidResource.getResource("print.label"), "resource/etc_print@2x.png", 2);

		m_etc_inputjson = new EtcMenuItem(OZAndroidResource.getResource("etc.inputjson"), "resource/etc_inputjson@2x.png", 1001);
		m_etc_inputxml = new EtcMenuItem(OZAndroidResource.getResource("etc.inputxml"), "resource/etc_inputxml@2x.png", 1002);
		m_etc_history = new EtcMenuItem(OZAndroidResource.getResource("history.label"), "resource/etc_history@2x.png", 1003);
		m_etc_pid = new EtcMenuItem(OZAndroidResource.getResource("etc.pid"), "resource/etc_pid@2x.png", 1004);

		m_etc_find = new EtcMenuItem(OZAndroidResource.getResource("find.tooltip"), "resource/etc_find@2x.png", 8);
		m_etc_refresh = new EtcMenuItem(OZAndroidResource.getResource("refresh.tooltip"), "resource/etc_refresh@2x.png", 4);
		m_etc_parameter = new EtcMenuItem(OZAndroidResource.getResource("etcmenu.parameter.toolbar"), "resource/etc_parameter@2x.png", 39);
		m_etc_inputparameter = new EtcMenuItem(OZAndroidResource.getResource("parameter.tooltip"), "resource/etc_inputparameter@2x.png", 5);

		// Table state is read once per initList. The tree or thumbnail label gets four HTML spaces
		// and a "V" when the table is showing in mode 1 or 2 respectively.
		boolean isShowTable = getOverlayLayout().getTable().isShowing();
		int mode = getOverlayLayout().getTable().getMode();

		String treeLabel = OZAndroidResource.getResource(32776);
		if(isShowTable && mode == 1) {
			treeLabel = treeLabel + "&nbsp;&nbsp;&nbsp;&nbsp;V";
		}
		m_etc_tree = new EtcMenuItem(treeLabel, "resource/etc_tree@2x.png", 3);

		String thumbLabel = OZAndroidResource.getResource(32777);
		if(isShowTable && mode == 2) {
			thumbLabel = thumbLabel + "&nbsp;&nbsp;&nbsp;&nbsp;V";
		}
		m_etc_thumbnail = new EtcMenuItem(thumbLabel, "resource/etc_thumbnail@2x.png", 53);
		m_etc_continuous = new EtcMenuItem(OZAndroidResource.getResource("continuous_fittowidth.tooltip"), "resource/etc_continuous@2x.png", 48);
		m_etc_single = new EtcMenuItem(OZAndroidResource.getResource("single_fittoframe.tooltip"), "resource/etc_single@2x.png", 49);
		m_etc_page = new EtcMenuItem(OZAndroidResource.getResource("page.label"), "resource/etc_pagesetup@2x.png", 42);
		m_etc_navigator = new EtcMenuItem(OZAndroidResource.getResource("etcmenu.page.navigator"), "resource/etc_navigator@2x.png", 9);
		m_etc_tohori = new EtcMenuItem(OZAndroidResource.getResource("tohori.tooltip"), "resource/etc_tohori@2x.png", 4041);

		m_etc_info = new EtcMenuItem(OZAndroidResource.getResource("info.label"), null, 21);
		m_etc_help = new EtcMenuItem(OZAndroidResource.getResource("help.label"), "resource/etc_help@2x.png", 22);
	}

	/**
	 * With isInit false, clears listData, refills it with this tab's items and raises the tab flag
	 * if any remain. With isInit true it only appends, which is how EtcMenuInit accumulates all
	 * tabs.
	 */
	public final void setListFile(boolean isInit) {
		if(!isInit)
			listData.clear();
		
		etcMenuAdd(listData, m_etc_open);
		etcMenuAdd(listData, m_etc_close);
		etcMenuAdd(listData, m_etc_closeAll);
		etcMenuAdd(listData, m_etc_save);   
		etcMenuAdd(listData, m_etc_data);
		etcMenuAdd(listData, m_etc_print);
		etcMenuAdd(listData, m_etc_inputjson);
		etcMenuAdd(listData, m_etc_inputxml);
		etcMenuAdd(listData, m_etc_pid);
		etcMenuAdd(listData, m_etc_history);
		
		if(!isInit)
			if(listData.size() > 0)
				m_isShowListFileTap = true;
	}

	public final void setListSearch(boolean isInit) {
		if(!isInit)
			listData.clear();
		
		etcMenuAdd(listData, m_etc_find);
		etcMenuAdd(listData, m_etc_refresh);
		etcMenuAdd(listData, m_etc_parameter);
		etcMenuAdd(listData, m_etc_inputparameter);

		if(!isInit)
			if(listData.size() > 0)
				m_isShowListSearchTap = true;
	}

	public final void setListSetting(boolean isInit) {
		if(!isInit)
			listData.clear();
		
		etcMenuAdd(listData, m_etc_tree);
		etcMenuAdd(listData, m_etc_thumbnail);
		etcMenuAdd(listData, m_etc_continuous);
		etcMenuAdd(listData, m_etc_single);
		etcMenuAdd(listData, m_etc_page);
		etcMenuAdd(listData, m_etc_navigator);
		etcMenuAdd(listData, m_etc_tohori);
		
		if(!isInit)
			if(listData.size() > 0)
				m_isShowListSettingTap = true;
	}

	/**
	 * Help is appended after the flag check, so the info tab becomes visible only while the info
	 * entry itself is still present. Help on its own does not make the tab visible, though it is
	 * listed whenever this tab's list is built.
	 */
	private void setListInfo(boolean isInit) {
		if(!isInit)
			listData.clear();
		
		etcMenuAdd(listData, m_etc_info);
		
		if(!isInit)
			if(listData.size() > 0)
				m_isShowListInfoTap = true;
		
		etcMenuAdd(listData, m_etc_help);
	}
	
	/**
	 * selected marks an entry removed by removeEtcMenuData; such entries are skipped in every
	 * rebuild, so a removal persists across tab switches.
	 */
	private void etcMenuAdd(ArrayList _list, EtcMenuItem _item) {
		if(_item.selected)
			return;
		
		_list.add(_item);
	}
	
	private int m_imagePickerCompWidth;
	private int m_imagePickerCompHeight;
	private boolean m_isImagePickerEditMode;
	
	/**
	 * Builds a new layout each call: a title bar, the list with weight 1, a hidden about anchor
	 * and the tab bar. The four setList calls fill the tab flags, but leave listData holding the
	 * info tab. The list for m_selectedMenuIndex is therefore rebuilt afterwards; an index outside
	 * 0 to 3 shows the info content with no tab highlighted.
	 */
	public void EtcMenuShowDialog() {
		m_etcLayout = new LinearLayout(getContext());
		// A minimum height far beyond any screen makes the layout take all the height the dialog
		// window allows.
		m_etcLayout.setMinimumHeight(100000);
		m_etcLayout.setOrientation(LinearLayout.VERTICAL);
		m_listView = new ListView(getContext());
		m_etcLayout.addView(addTitleView(getContext(), OZAndroidResource.getResource("etc.tooltip"), etc_dialog), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		m_etcLayout.addView(m_listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout anchor = new LinearLayout(getContext());
		anchor.setId(ID_ETC_ABOUT);
		anchor.setVisibility(View.GONE);
		// The anchor carries weight 1 but is GONE, so the list gets the free space. Its id lets
		// other code locate it inside the menu.
		m_etcLayout.addView(anchor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		LinearLayout tapMain = new LinearLayout(getContext());
		tapMain.setBackgroundColor(Color.rgb(222,222,222));
		m_etcLayout.addView(tapMain, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setListFile(false);
		setListSearch(false);
		setListSetting(false);
		setListInfo(false);
		
		LinearLayout fileTap = new LinearLayout(getContext());
		fileTap.setId(ID_MENU_FILE);
		if(!m_isShowListFileTap)
			fileTap.setVisibility(View.GONE);
		addEtcMenuBtn(tapMain, fileTap, "resource/etc_file@2x.png");

		LinearLayout searchTap = new LinearLayout(getContext());
		searchTap.setId(ID_MENU_SEARCH);
		if(!m_isShowListSearchTap)
			searchTap.setVisibility(View.GONE);
		addEtcMenuBtn(tapMain, searchTap, "resource/etc_search@2x.png");

		LinearLayout settingTap = new LinearLayout(getContext());
		settingTap.setId(ID_MENU_SETTING);
		if(!m_isShowListSettingTap)
			settingTap.setVisibility(View.GONE);
		addEtcMenuBtn(tapMain, settingTap, "resource/etc_setting@2x.png");

		LinearLayout infoTap = new LinearLayout(getContext());
		infoTap.setId(ID_MENU_INFO);
		if(!m_isShowListInfoTap)
			infoTap.setVisibility(View.GONE);
		addEtcMenuBtn(tapMain, infoTap, "resource/etc_info@2x.png");

		m_listView.setBackgroundColor(Color.WHITE);
		m_listView.setScrollingCacheEnabled(false);
		ColorDrawable color_gray = new ColorDrawable(0xff888888);
		m_listView.setDivider(color_gray);
		m_listView.setDividerHeight(1);

		if(m_selectedMenuIndex == 0) {
			fileTap.setBackgroundColor(Color.argb(90,90,90,90));
			setListFile(false);
		} else if(m_selectedMenuIndex == 1) {
			searchTap.setBackgroundColor(Color.argb(90,90,90,90));
			setListSearch(false);
		} else if(m_selectedMenuIndex == 2) {
			settingTap.setBackgroundColor(Color.argb(90,90,90,90));
			setListSetting(false);
		} else if(m_selectedMenuIndex == 3) {
			infoTap.setBackgroundColor(Color.argb(90,90,90,90));
			setListInfo(false);
		}
		
		// The adapter wraps listData itself, so later rebuilds of listData by tab clicks change
		// the same list object the adapter holds.
		m_listView.setAdapter(new HtmlListAdapter(this, getContext(), listData));
		etc_dialog.setContentView(m_etcLayout);
		etc_dialog.show();
		
		// Dismissing the menu is handled by FrameDismissListener bound to this frame.
		etc_dialog.setOnDismissListener(new FrameDismissListener(this));
	}
	
	/**
	 * Adds one weighted tab container holding a transparent image button. The right and bottom
	 * padding are copied from left and top so the icon is padded evenly. A failure to load the
	 * icon is swallowed, leaving a clickable button with no image. The click listener gets the
	 * image path, which identifies the tab, and tapMain for later highlighting.
	 */
	private void addEtcMenuBtn(LinearLayout tapMain, LinearLayout tapSub, String imgPath) {
		tapSub.setGravity(Gravity.CENTER);
		tapMain.addView(tapSub, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		ImageButton btn = new ImageButton(getContext());
		btn.setPadding(btn.getPaddingLeft(), btn.getPaddingTop(), btn.getPaddingLeft(), btn.getPaddingTop());
		btn.setBackgroundColor(Color.TRANSPARENT);
		try {
			btn.setImageDrawable(OZStorage.getDrawable(getResources().getAssets().open(OZStorage.getImagePath(imgPath))));
		} catch(Exception exception) {}
		btn.setOnClickListener(new EtcMenuClickListener(this, imgPath, tapMain));
		tapSub.addView(btn);
	}
	
	/**
	 * Highlights the tab whose id is given and clears the others. The file, search and setting
	 * cases break out to clear the info tab at the end. The info case clears the other three and
	 * returns, and an unknown id changes nothing.
	 */
	public final void setBackground(int id, LinearLayout baseLayout) {
		switch(id) {
		case ID_MENU_FILE :
			baseLayout.findViewById(ID_MENU_FILE).setBackgroundColor(Color.argb(90, 90, 90, 90));
			baseLayout.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
			break;
		case ID_MENU_SEARCH :
			baseLayout.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.argb(90, 90, 90, 90));
			baseLayout.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
			break;
		case ID_MENU_SETTING :
			baseLayout.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.argb(90, 90, 90, 90));
			break;
		case ID_MENU_INFO :
			baseLayout.findViewById(ID_MENU_FILE).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SEARCH).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_SETTING).setBackgroundColor(Color.TRANSPARENT);
			baseLayout.findViewById(ID_MENU_INFO).setBackgroundColor(Color.argb(90, 90, 90, 90));
			return;
		default :
			return;
		}
		baseLayout.findViewById(ID_MENU_INFO).setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * Finds the first entry with this action in the current listData only. The isRemove check is
	 * needed because item still holds the last entry examined when nothing matches. A match is
	 * flagged selected so later rebuilds exclude it, then dropped from the list on screen.
	 */
	public void removeEtcMenuData(int action) {
		boolean isRemove = false;
		EtcMenuItem item = null;	
		for(int i = 0; i < listData.size(); i++) {
			item = (EtcMenuItem)listData.get(i);
			if(item.action == action) {
				isRemove = true;
				break;
			}
		}
		
		if(item != null && isRemove) {
			item.selected = true;
			listData.remove(item);
		}
	}

	/**
	 * Changes only the first matching entry in the current tab's list. Entries of other tabs, and
	 * calls made before EtcMenuInit, have no effect.
	 */
	public void setEnableEtcMenu(int action, boolean enabled) {
		if(listData != null) {
			for(int i = 0; i < listData.size(); i++) {
				EtcMenuItem item = (EtcMenuItem)listData.get(i);
				if(item.action == action) {
					item.enabled = enabled;
					return;
				}
			}
		}
	}

	public boolean isFromETCMenu() {
		return m_isFromETCMenu;
	}

	public void setFromETCMenu(boolean isFromETCMenu) {
		m_isFromETCMenu = isFromETCMenu;
	}
	
	/**
	 * When called from the ETC menu only m_aboutView is prepared; otherwise it is wrapped in its
	 * own dialog with a title bar. The ETC flag is reset at the end of every call, so it applies
	 * to one call only.
	 */
	public void AboutDialog(String productName, String version, String serial, Bitmap icon) {
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String info = OZAndroidResource.getResource(61052);
		if(m_aboutView == null)
			m_aboutView = new OZAboutView(getContext(), dialog, info, productName, version, serial, icon, this);
		if(!isFromETCMenu()) {
			Dialog about = new Dialog(getContext());
			about.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout aboutMain = new LinearLayout(getContext());
			aboutMain.setMinimumHeight(100000);
			aboutMain.setOrientation(LinearLayout.VERTICAL);
			m_listView = new ListView(getContext());
			aboutMain.addView(addTitleView(getContext(), OZAndroidResource.getResource("info.label"), about),
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout anchor = new LinearLayout(getContext());
			aboutMain.addView(anchor, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			// A view can have one parent at a time, and addView throws IllegalStateException if
			// the reused view is still attached to an earlier dialog's anchor.
			if(m_aboutView.getParent() instanceof ViewGroup)
				((ViewGroup)m_aboutView.getParent()).removeView(m_aboutView);
			anchor.addView(m_aboutView);
			about.setContentView(aboutMain);
			about.show();
		}
		setFromETCMenu(false);
	}

	/**
	 * Builds a dark gray title bar whose close button runs DialogCloseListener on the given
	 * dialog. The OK button is hidden, and the same density-weighted text size is used for normal
	 * and Japanese text.
	 */
	private View addTitleView(Context context, String title, Dialog dialog) {
		LinearLayout titleView = new LinearLayout(context);
		titleView.setOrientation(LinearLayout.VERTICAL);
		titleView.setBackgroundColor(Color.rgb(90,90,90));
		OZUtilView.TitleViewOption opt = new OZUtilView.TitleViewOption(titleView, title, new DialogCloseListener(this, dialog), null);
		opt.visibleOkBtn = false;
		opt.titleTextSize = getWeightTextSize(18);
		opt.titleTextSize_jp = opt.titleTextSize;
		OZUtilView.addTitleView(opt);
		return titleView;
	}

	public Dialog openDialog = null;
	/**
	 * Width is the shorter display side minus 30 and height is the full height minus 100. Example:
	 * 1080x1920 gives 1050x1820, and 1920x1080 gives 1050x980. The default display metrics are
	 * used, not the frame size.
	 */
	private void dialogSizeSetting(Dialog dialog)
	{
		if(dialog == null)
			return;
		
		final int OFFSET = 30;
		WindowManager window = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = window.getDefaultDisplay();
		DisplayMetrics disp = new DisplayMetrics();
		display.getMetrics(disp);
		int Width = disp.widthPixels;
		int Height = disp.heightPixels;
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = Math.min(Width,Height) - OFFSET;
		params.height = Height - 100;
		dialog.getWindow().setAttributes(params);
	}
	
	/**
	 * From a thread other than this view's UI thread, it posts ErrorMsgRunnable with a fresh lock
	 * object and blocks in wait() until that object is notified. ErrorMsg hands such an object to
	 * the dialog's DialogNotifyListener. An interrupt is logged and the caller continues. When
	 * detached (no handler) or already on the UI thread, it shows the dialog directly without
	 * waiting.
	 */
	public void ErrorDialog(String errorMsg, String title, String problem) {
		if(getHandler() != null && Thread.currentThread() != getHandler().getLooper().getThread()){
			Object deliverObj = new Object();
			post(new ErrorMsgRunnable(this, errorMsg, title, problem, deliverObj));
			try{
				synchronized(deliverObj){
					deliverObj.wait();
				}
			} catch(InterruptedException e){
				Log.e("OZViewer", "ErrorDialog wait error : "+e.getLocalizedMessage(), e);
			}
		} else {
			ErrorMsg(errorMsg, title, problem, null);
		}
	}
	
	/**
	 * deliverObj is null on the direct path. The error message, title and problem go to components
	 * 1, 2 and 3 before init() lays the view out. The dialog cannot be closed by an outside touch.
	 */
	public final void ErrorMsg(String errorMsg, String title, String problem, Object deliverObj) {
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);

		OZErrorMsgUI ozErrorMsgView = new OZErrorMsgUI(getContext(), dialog);
		ozErrorMsgView.setComponentText(1, errorMsg);
		ozErrorMsgView.setComponentText(2, title);
		ozErrorMsgView.setComponentText(3, problem);
		ozErrorMsgView.init();
		dialog.setOnDismissListener(new DialogNotifyListener(deliverObj));
		dialog.setContentView(ozErrorMsgView);
		dialog.show();
	}
	
	public Dialog etc_dialog= null;
	
	/**
	 * The dialog is handed to the view so the view can close it. Dismissal goes to
	 * PageSetupDismissListener, which receives both this frame and the view.
	 */
	public void PageSetupDialog(OZPageSetupView pageSetupView) {
		Dialog pageSetupDialog = new Dialog(getContext());
		pageSetupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		pageSetupView.setDialog(pageSetupDialog);
		pageSetupDialog.setContentView(pageSetupView);
		pageSetupDialog.show();
		pageSetupDialog.setOnDismissListener(new PageSetupDismissListener(this, pageSetupView));
	}

	/**
	 * Returns a new view on every call; nothing is cached.
	 */
	public OZPageSetupView getPageSetupView() {
		return new OZPageSetupView(getContext());
	}
	
	/**
	 * The password UI receives this frame and the dialog; no dismiss listener is set here.
	 */
	public void OnPasswordConfirmDialog() {
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		OZPasswordUI pwUI = new OZPasswordUI(getContext(), dialog, this);
		dialog.setContentView(pwUI);
		dialog.show();
	}
	
	public void OnIDPasswordConfirmDialog() {
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		OZIDPasswordUI idPwUI = new OZIDPasswordUI(getContext(), dialog, this);
		dialog.setContentView(idPwUI);
		dialog.show();
	}
	
	/**
	 * Kept in the openDialog field so onSizeChanged can refit it while it shows. The file browser
	 * starts at the external storage path from OZStorage, and the size is set before show().
	 */
	public void OnOpenDialog() {
		openDialog = new Dialog(getContext());
		openDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout openDialog_main = null;
		OZFileBrowser browser = null;
		openDialog_main = new LinearLayout(getContext());
		openDialog_main.setMinimumHeight(100000);
		openDialog_main.setOrientation(LinearLayout.VERTICAL);
		
		openDialog_main.addView(addTitleView(getContext(), OZAndroidResource.getResource("open.label"), openDialog),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		browser = new OZFileBrowser(getContext(), this, OZStorage.getExternalStorageDirectoryPath(getContext()));
		openDialog_main.addView(browser, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		
		openDialog.setContentView(openDialog_main);
		dialogSizeSetting(openDialog);
		openDialog.show();
		
		openDialog.setOnDismissListener(new EtcMenuDismissListener(this));
	}
	
	
	/**
	 * Does nothing when m_helpURL is null or empty. Otherwise it appends the lowercase language
	 * and "help.html", so language "KO" gives base + "/ko/help.html", opened with ACTION_VIEW.
	 */
	public void OnOpenHelp() {
			
		String url = OZStorage.m_helpURL;
		
		if(url != null && !"".equals(url)) {
		
			url = url + "/" + OZStorage.Language.toLowerCase() + "/help.html";
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));

			getContext().startActivity(intent);
		}
	}
	
	/**
	 * The first call creates the progress thread and starts it only when show is true; otherwise
	 * ProgressBarDialogShow(true) starts it later. Later calls replace the message and ping from a
	 * separate thread, so the caller does not block. isProgressShow becomes true in every case,
	 * even when nothing started.
	 */
	public void ProgressBarDialog(String msg, boolean show) {
		if(pt == null) {
			pt = new ProgressThread(getContext(), msg);
			if(show)
				pt.start();
		} else {
			pt.message = msg;
			new Thread(new ProgressPingRunnable(pt)).start();
		}
		
		isProgressShow = true;
	}
	
	public ProgressThread pt = null;
	/**
	 * Hiding holds the thread's monitor and polls every 100 ms until its looper exists, because
	 * the thread creates it after start. It then dismisses the dialog, waits 300 ms and quits the
	 * looper so the thread can end. pt is dropped whether or not the thread was alive, and showing
	 * starts an existing thread that is not alive.
	 */
	public void ProgressBarDialogShow(boolean isShow) {
		if(!isShow) {
			if(pt != null) {
				if(pt.isAlive()) {
					synchronized(pt) {
						while(pt.looper == null) {
							try {
								Thread.sleep(100);
							} catch(Exception exception) {
								exception.printStackTrace();
							}
						}
						if(pt.progressDialog != null)
							pt.progressDialog.dismiss();
						try {
							Thread.sleep(300);
						} catch(Exception exception) {
							exception.printStackTrace();
						}
						if(pt.looper != null) {
							pt.looper.quit();
							pt.looper = null;
						}
						pt.progressDialog = null;
						pt.handler = null;
					}
				}
				pt = null;
				isProgressShow = false;
			}
		} else {
			if(pt != null)
				if(!pt.isAlive())
					pt.start();
		}
	}
	
	public EditTextPrevNextLayoutManager getBottomLayoutManager() {
		return mBottomLayout;
	}
	
	public void addViewEditTextPrevNext() {
		// The bar's container is this frame's grandparent, so both the parent and grandparent must
		// be ViewGroups. A previous manager is replaced without removing any bar it had added.
		mBottomLayout = new EditTextPrevNextLayoutManager(this, (ViewGroup) ((ViewGroup) getParent()).getParent());
	}
	
	/**
	 * Drops only the reference; a bar already added stays in its parent.
	 */
	public void initPrevNextLayout() {
		mBottomLayout = null;
	}

	public void setEditTextPrevNextLayoutBringToFront() {
		if (mBottomLayout != null) {
			mBottomLayout.bringToFront();
		}
	}

	private EditTextPrevNextLayoutManager mBottomLayout;
	
	public void ParameterInputDialog(OZCParameterView view) {
		Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setOnDismissListener(new ParameterDismissListener(this, view));
		view.setDialog(dialog);
		int measureSize = OZStorage.getDialogSize(getContext());
		dialog.setContentView(view, new FrameLayout.LayoutParams(measureSize, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}
	
	public OZCParameterView getParameterInputView() {
		return new OZCParameterView(getContext());
	}
	
	/**
	 * Appends without creating the manager, so mTempHistoryManager must already exist, as after
	 * initHistoryNavigationManager or HistoryNavigatorAddRevision. Otherwise this throws
	 * NullPointerException.
	 */
	private void HistoryNavigatorAddComp(int level, int x, int y, int width, int height, int mode, String title, String mainKey, String ar, boolean replaceAll) {
		mTempHistoryManager.addItem(level, x, y, width, height, mode, title, mainKey, ar, replaceAll);
	}
	/**
	 * Creates the manager on demand before appending a revision.
	 */
	private void HistoryNavigatorAddRevision(String revisionStr, String createdBy, long createdAt, long fileSize, String memo) {
		checkHistoryNavigationManager();
		mTempHistoryManager.addRevision(revisionStr, createdBy, createdAt, fileSize, memo);
	}

	private HistoryNavigationManager mTempHistoryManager;
	/**
	 * Asks native code to build the history data, then hands over whatever mTempHistoryManager
	 * holds and clears the field. Each manager is therefore returned once, and the result is null
	 * if nothing created one.
	 */
	public HistoryNavigationManager getHistoryManager() {
		nativeMakeHistoryNavigatorData();
		HistoryNavigationManager mgr = mTempHistoryManager;
		mTempHistoryManager = null;
		return mgr;
	}
	
	private void initHistoryNavigationManager() {
		mTempHistoryManager = new HistoryNavigationManager(this);
	}
	
	private void checkHistoryNavigationManager() {
		if (mTempHistoryManager == null) {
			initHistoryNavigationManager();
		}
	}

	/**
	 * Returns false without requesting anything when the location manager is missing or not
	 * loaded. Otherwise it returns requestUpdate's result, with updates going to
	 * LocationUpdateListener bound to this frame.
	 */
	private boolean requestLocation(boolean highAccuracy, int timeout) {
		OZLocationManager manager = OZLocationManager.getInstance(getContext());
		return manager != null && manager.isLoaded() ? manager.requestUpdate(highAccuracy, timeout, new LocationUpdateListener(this)) : false;
	}

	private void requestLocationCancel() {
		OZLocationManager manager = OZLocationManager.getInstance(getContext());
		if (manager != null && manager.isLoaded()) {
			manager.cancelUpdate();
		}
	}


	/**
	 * Native에 기록의 내역 데이터를 생성하라고 요청.
	 */
	private native void nativeMakeHistoryNavigatorData();
	
	public native boolean nativeIsShowRevertHistory();

	public native void nativeOnSetIDPassword(boolean bCancel, String user_id, String user_pw);
	public native boolean nativeOnPasswordConfirm(int nPageIndex, String strData);
	/**
	 * Equivalent to nativeOKCancel(false, true).
	 */
	public void nativeOK() 
	{
		nativeOKCancel(false, true);
	}
	public void nativeOKCancel(boolean bCancel)
	{
		nativeOKCancel(bCancel, false);
	}
	public native void nativeOKCancel(boolean bCancel, boolean isOK);
	public native void nativeOnOpenFile(String path);
	public native void nativeSetInputValue(int page, int index, String code, String value);
	public native byte[] nativeGetSignImage(String path, int width, int height, int color, int lineWidth, String type, int quality);
	public native void nativeOnSingleTap();
	public native void nativeOnEtcEvent(int action);
	public native String nativeOnCopyInputData(boolean xml);
	public native String nativeOnCopyPID();
	public native boolean nativeOnPasswordOK(boolean bOK);
	public final native void nativeLocationFailed();
	public final native void nativeLocationCommit(boolean bRequesting, boolean bCancel);
	public final native void nativeLocationUpdate(double dLatitude, double dLongitude, double dAltitude, double dAccuracy, double dBearing, double dSpeed, double dTime);
	public final native void nativeLocationAddressUpdate(String Country, String State, String City, String StreetNum, String StreetName, String StreetType, String Neighborhood, String Region);
	public final native void nativeLocationAddressNull();
	public native void nativeAddImage(Bitmap bitmap, boolean isUseIPEdit);
	
	/**
	 * False before the help entry exists, and false once removeEtcMenuData has removed it
	 * (selected true).
	 */
	public boolean isShowETCHelp() {
		if (m_etc_help == null) {
			return false;
		}
		return !m_etc_help.selected;
	}

	public void closeEditBarcode() {
		ICEditWnd.closeEditBarcode();
	}

	/**
	 * Only targets other than _self, _parent and _top, compared case-insensitively, are opened in
	 * an external app via ACTION_VIEW; "_blank" is one example. Those three targets do nothing
	 * here. A missing handler or a SecurityException is printed and ignored.
	 */
	public void openWebviewURL(String url, String target) {
		try {
			if (!target.equalsIgnoreCase("_self") && !target.equalsIgnoreCase("_parent")
					&& !target.equalsIgnoreCase("_top")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				getContext().startActivity(intent);
			}
		} catch (ActivityNotFoundException | SecurityException e) {
			e.printStackTrace();
		}
	}
	
	public void openOZDHistoryDialog() {
		// Consumes the pending history data. A dialog still open from an earlier call is dismissed
		// first, so only one is on screen. The revert option comes from nativeIsShowRevertHistory,
		// and nothing is shown if makeHistoryDialog returns null.
		final HistoryNavigationManager manager = getHistoryManager();
		
		if (manager != null) {
			if (mHistoryDialog != null) {
				if (mHistoryDialog.isShowing()) {
					mHistoryDialog.dismiss();
				}
				mHistoryDialog = null;
			}
			
			mHistoryDialog = HistoryNavigationUtil.makeHistoryDialog(getContext(), manager, nativeIsShowRevertHistory());
			if (mHistoryDialog != null) {
				mHistoryDialog.show();
				mHistoryDialog.setOnDismissListener(new HistoryDialogDismissListener(this, manager));
			}
		}
	}
	public Dialog mHistoryDialog;

	public JSONObject m_obj;
	
	/**
	 * Replaces m_obj with a new one-key object on every call, so keys set earlier are lost.
	 */
	public void setJsonAttribute(String name, String user) {
		m_obj = new JSONObject();
		try {
			m_obj.put(name, user);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 for a null path or when preparing the intent fails. It returns 0 otherwise,
	 * including when the launch in the inner try fails.
	 */
	public int programRun(String path, boolean bAnnotation) {
		if (path == null) {
			return -1;
		}
		try {
			// Normalizes separators, e.g. "\data\r.pdf" becomes "/data/r.pdf".
			path = path.replace('\\', '/');
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.addCategory(Intent.CATEGORY_DEFAULT);
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    
			String type = "";
			// Swaps the last extension for .zip, e.g. "/a/b.ozd" becomes "/a/b.zip". A path with
			// no dot gives lastIndexOf -1, the replace throws, and the outer catch returns -1.
			if (bAnnotation) {
				path = new StringBuffer(path).replace(path.lastIndexOf("."), path.length(), ".zip").toString();
			}
			
			// Matching is on the lowercase path and the first match wins. An unlisted extension
			// leaves the type empty.
			if (path.toLowerCase().endsWith(".zip")) {
				type = "application/zip";
			} else if (path.toLowerCase().endsWith(".pdf")) {
				type = "application/pdf";
			} else if (path.toLowerCase().endsWith(".xls")) {
				type = "application/vnd.ms-excel";
			} else if (path.toLowerCase().endsWith(".xlsx")) {
				type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
			} else if (path.toLowerCase().endsWith(".doc")) {
				type = "application/msword";
			} else if (path.toLowerCase().endsWith(".docx")) {
				type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			} else if (path.toLowerCase().endsWith(".ppt")) {
				type = "application/vnd.ms-powerpoint";
			} else if (path.toLowerCase().endsWith(".pptx")) {
				type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
			} else if (path.toLowerCase().endsWith(".html") || path.toLowerCase().endsWith(".htm")) {
				type = "text/html";
			} else if (path.toLowerCase().endsWith(".csv")) {
				type = "text/csv";
			} else if (path.toLowerCase().endsWith(".txt")) {
				type = "text/plain";
			} else if (path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") ||
					path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".gif")) {
				type = "image/*";
				// Image paths not already under /mnt or /storage/emulated get a /mnt prefix, e.g.
				// "/sdcard/p.png" becomes "/mnt/sdcard/p.png".
				if (!path.startsWith("/mnt") && !path.startsWith("/storage/emulated")) {
					path = "/mnt" + path;
				}
			} else if (path.toLowerCase().endsWith(".tif") || path.toLowerCase().endsWith(".tiff")) {
				type = "image/tiff";
				if (!path.startsWith("/mnt") && !path.startsWith("/storage/emulated")) {
					path = "/mnt" + path;
				}
			} else if (path.toLowerCase().endsWith(".svg")) {
				type = "image/svg+xml";
			} else if (path.toLowerCase().endsWith(".hwp") || path.toLowerCase().endsWith(".hml")) {
				type = "application/x-hwp";
			} else if (path.toLowerCase().endsWith(".mht")) {
				type = "message/rfc822";
			} else if (path.toLowerCase().endsWith(".rtf")) {
				type = "application/rtf";
			} else if (path.toLowerCase().endsWith(".mpeg") || path.toLowerCase().endsWith(".mpg")) {
				type = "video/mpeg";
			} else if (path.toLowerCase().endsWith(".avi")) {
				type = "video/x-msvideo";
			} 
			Log.d("OZViewer", "path = " + path);
			
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// Android 10	
					Uri uriPath = FileProviderSupport.getUriForFileSimplePath(this.getContext(), path);
					intent.setDataAndType(uriPath, type);
				} else {
					intent.setDataAndType(Uri.parse("file://" + path), type);
				}
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				getContext().startActivity(Intent.createChooser(intent, "Application Run:"));
			} catch (Exception e) {

				// Any failure while building the URI or launching is logged and swallowed, and the
				// method still returns 0.
				Log.e("OZViewer", "Not exists FileProvider or filePaths.xml");

				e.printStackTrace();
			}
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}

	/**
	 * Vertical container for the prev/next bar; touches go to ConsumeTouchListener.
	 */
	public static class EditTextPrevNextLayout extends LinearLayout {
	    public final MainFrameView mainFrameView;

	    public EditTextPrevNextLayout(MainFrameView view, Context context) {
	        super(context);
	        this.mainFrameView = view;
	        this.setOrientation(LinearLayout.VERTICAL);
	        this.setOnTouchListener(new ConsumeTouchListener());
	    }
	}

	/**
	 * Double buffer for the prev/next bar. addView fills a staging layout and update swaps it in
	 * place of the one shown in mParent. mWaitTime 0 means no pending wait.
	 */
	public static class EditTextPrevNextLayoutManager {
		private ViewGroup mParent;
		private ViewGroup mLayout;
		private ViewGroup mNewLayout;
	
		public long mWaitTime;
	
		final public MainFrameView mainFrameView;
	
		public EditTextPrevNextLayoutManager(MainFrameView mainFrameView, ViewGroup parent) {
			this.mainFrameView = mainFrameView;
			mParent = parent;
		}
	
		/**
		 * The staging layout is created on the first add after an update; views keep accumulating
		 * in it until update runs.
		 */
		public void addView(View view) {
			if (mNewLayout == null) {
				mNewLayout = new EditTextPrevNextLayout(mainFrameView, mainFrameView.getContext());
			}
			mNewLayout.addView(view);
		}
	
		/**
		 * Removes the shown layout only if it is still attached, and always clears the reference
		 * and the wait stamp.
		 */
		public void removeLayout() {
			if (mLayout != null && mLayout.getParent() != null) {
				mParent.removeView(mLayout);
			}
			mLayout = null;
			mWaitTime = 0;
		}
	
		/**
		 * Removes the current bar and installs the staged one. If nothing was staged, the old bar
		 * is removed and nothing replaces it. The parent and then the bar are raised so the bar
		 * draws above sibling views.
		 */
		public void update() {
			removeLayout();
			if (mNewLayout != null) {
				mLayout = mNewLayout;
				mNewLayout = null;
			
				mParent.addView(mLayout, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mParent.bringToFront();
				mLayout.bringToFront();
			}
		}
	
		public void bringToFront() {
			if (mLayout != null) {
				mLayout.bringToFront();
			}
		}
	
		public int getHeight() {
			// 0 when no bar is shown, and also before the bar's first layout pass.
			return mLayout != null ? mLayout.getHeight() : 0;
		}
	
		public ViewGroup getLayout() {
			return mLayout;
		}
	
		public boolean isWaitNextLayout() {
			return mWaitTime != 0;
		}
	
		/**
		 * Records the current time even when waitTime is not positive, so isWaitNextLayout stays
		 * true until removeLayout. A positive waitTime also posts RemoveLayoutRunnable, carrying
		 * this stamp, on the parent's queue after that many milliseconds.
		 */
		public void waitNextLayout(long waitTime) {
			mWaitTime = System.currentTimeMillis();
			if (waitTime > 0) {
				long currentTime = mWaitTime;
				mParent.postDelayed(new RemoveLayoutRunnable(this, currentTime), waitTime);
			}
		}
	}
}
