/*
 * Bridges Java UI code and a native library: the Java wrappers forward UI events and queries to
 * native methods, and execute, executeInt and executeFloat route a (target, method, args) triple
 * to a handler object that does the work. executeInternal looks up the owning overlay object or
 * view, and exe lazily builds and caches the handler for the target, then invokes it. executeObj
 * catches every Throwable, so each failure becomes a log line and a null or zero result. One
 * mIsDispose flag is checked by most wrappers, so they return a neutral default once dispose has
 * run. A small pool of lock objects lets several thumbnail draws run at once while dispose still
 * waits for them.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import app.listener.NativeToolbarDispatcher;
import app.listener.CombinedInputHandler;
import app.listener.CommentCommandHandler;
import app.listener.DFInfoBridge;
import app.listener.ScrollManagerHandler;
import app.listener.RefreshCommandHandler;
import app.listener.OverlayFunction;
import app.listener.OverlayCommandHandler;
import app.listener.ParameterCommandHandler;
import app.listener.ScreenToolCommandHandler;
import app.listener.MemoCommandHandler;
import app.listener.TableManagerHandler;
import app.listener.PageStatusHandler;
import app.listener.SearchManagerHandler;
import app.listener.LinkCommandHandler;

import oz.viewer.ui.main.ACommentView;

public class ANativeController extends OZOverlayController {
	/**
	 * Slot 0 guards the thumbnail round-robin counter; slots 1 to 8 are the thumbnail draw locks,
	 * giving LOCK_COUNT = 9.
	 */
	private static final int LOCK_THUMBNAIL_LOCKNUMBER = 0;
	private static final int LOCK_THUMBNAIL_START = 1;
	private static final int LOCK_THUMBNAIL_END = 8;

	private static final int LOCK_COUNT = LOCK_THUMBNAIL_END + 1;
	
	private static final String TAG = "OZViewer";
	private static final int VERSION = 11; //＜＜＜＜＜ここを変更したら、 native 側のコードも変更すること ＞＞＞＞＞＞

	/**
	 * Entries are set to null by dispose, so every reader must treat a null slot as "already
	 * disposed".
	 */
	private Object mLocks[];
	/**
	 * Next thumbnail slot to hand out, always in 1..8; it is only changed while holding mLocks[0].
	 */
	private int mNextThumbnailLock;
	/**
	 * Keyed by the target id passed to exe, not by handler class, so several ids can hold separate
	 * instances of the same class.
	 */
	private SparseArray mExes;
	
	/**
	 * Set once by dispose and never cleared.
	 */
	private boolean mIsDispose;
	
	public ANativeController(OverlayLayout parent) {
		super(parent, 10001);
		
		// The same VERSION is compared with the native side's report in executeInternal.
		Log.i(TAG, String.format("NativeControllerVersion_JAVA %d", VERSION));
		
		mExes = new SparseArray();
		mIsDispose = false;
		mLocks = new Object[LOCK_COUNT];
		for(int i = 0; i < LOCK_COUNT; i++){
			mLocks[i] = new Object();
		}
		// Starting at 1 keeps the counter lock in slot 0 out of the thumbnail rotation.
		mNextThumbnailLock = LOCK_THUMBNAIL_START;
	}
	
	// Handlers are created lazily per target type and cached in mExes
	private Object exe(OverlayObject owner, int target, int method, Object args[]){
		// No handler is created or invoked after dispose; the null turns into 0 in executeInt and
		// executeFloat.
		if(isDispose()){
			return null;
		}
		
		// Handlers are cached per target id, not per class. Targets 1 and 11 each get their own
		// NativeToolbarDispatcher instance.
		OverlayFunction exe = (OverlayFunction)mExes.get(target);
		
		if(exe == null) {
			switch(target){
			// Target -1 is the key executeInternal uses for every method id above 100000, so all
			// overlay-view methods share one OverlayCommandHandler.
			case -1:
				exe = new OverlayCommandHandler(this);
				break;

			case 1:
			case 11:
				exe = new NativeToolbarDispatcher(this);
				break;
	
			case 2:
				exe = new CommentCommandHandler(this);
				break;
	
			case 3:
				break;

			case 4:
				exe = new ParameterCommandHandler(this);
				break;
	
			case 5:
				exe = new SearchManagerHandler(this);
				break;
				
			case 6:
				exe = new RefreshCommandHandler(this);
				break;
	
			case 7:
				exe = new PageStatusHandler(this);
				break;
	
			case 8:
				exe = new ScrollManagerHandler(this);
				break;
	
			case 9:
				exe = new LinkCommandHandler(this);
				break;
			
			case 10:
				exe = new TableManagerHandler(this);
				break;

			case 10001:
				break;
	
			case 10002:
				exe = new ScreenToolCommandHandler(this);
				break;
	
			case 10003:
				exe = new MemoCommandHandler(this);
				break;
	
			case 10004:
				exe = new DFInfoBridge(this);
				break;
				
			case 10005:
				exe = new CombinedInputHandler(this);
				break;
				
			// Unknown targets are logged and not cached, so each later call with the same id logs
			// again.
			default:
				executeError(target, method, args);
				return null;
			}
			
			mExes.put(target, exe);
		}
		
		// The handler receives the owner found by executeInternal plus the raw method id and args.
		return exe.invoke(owner, method, args);
	}
	
	/**
	 * Same routing as executeObj, with the result thrown away.
	 */
	private void execute(int target, int method, Object[] args){
		executeObj(target, method, args);
	}

	/**
	 * Only logs; args are accepted but not printed.
	 */
	private void executeError(int target, int method, Object[] args){
		Log.e(TAG, String.format("Unknown method execute error : target=%d, method=%d", target, method));
	}
	
	/**
	 * The owner's type stands in for the target id in the log line.
	 */
	private void executeError(OverlayObject owner, int method, Object[] args){
		executeError(owner.getType(), method, args);
	}

	// The handlers in app.listener report the methods they don't know through this accessor
	public static void reportUnknownMethod(ANativeController controller, OverlayObject owner, int method, Object[] args){
		controller.executeError(owner, method, args);
	}

	public final void executeErrorNeedCreate(int target, int method){
		Log.e(TAG, String.format("Need create target : target=%d, method=%d", target, method));
	}
	
	/**
	 * args.toString() on an array yields its type and identity hash, not its elements.
	 */
	private void executeException(int target, int method, Object[] args){
		String str = (args != null) ? args.toString() : "null";
		
		Log.e(TAG, String.format("method exception : target=%d, method=%d, args=%s", target, method, str));
	}
	
	/**
	 * Float, Integer and Double results are converted; null or any other type gives 0. Example: a
	 * handler returning Integer 3 yields 3.0f.
	 */
	private float executeFloat(int target, int method, Object[] args){
		Object o = executeObj(target, method, args);
		
		if(o != null){
			if(o instanceof Float){
				return ((Float)o).floatValue();
			}else if (o instanceof Integer) {
				return ((Integer) o).intValue();
			} else if (o instanceof Double) {
				return ((Double) o).floatValue();
			}
		}
	
		return 0;
	}
	
	/**
	 * Integer passes through and Boolean maps true to 1 and false to 0; anything else, including
	 * Float, gives 0.
	 */
	private int executeInt(int target, int method, Object[] args){
		Object o = executeObj(target, method, args);
		if(o != null) {
			if(o instanceof Integer) {
				return ((Integer)o).intValue();
			} else if (o instanceof Boolean) {
				return ((Boolean)o).booleanValue() ? 1 : 0;
			}
		}
		return 0;
	}
	
	private Object executeInternal(int target, int method, Object[] args) {
		// target -1 with method -1 is the native side reporting its version
		if(target == -1 && method == -1){
			// args[0] must be an Integer; otherwise the cast throws and executeObj logs the
			// exception and returns null.
			int ver = ((Integer)args[0]).intValue();
			Log.i(TAG, String.format("NativeControllerVersion_C %d", ver));
			
			// A mismatch only logs a warning; calls continue normally.
			if(ver != VERSION) {
				Log.w(TAG, "please check your .jar and .so");
			}
			
			return null;
		}
		
		// method ids above 100000 address overlay views
		if(method > 100000){
			// Example: method 100001 on target 5 invokes the target -1 handler with the overlay
			// view whose id is 5; method exactly 100000 falls to the else branch.
			return exe(getOZParent().findOverlayView(target), -1, method, args);
		}else{
			// Here the target id serves both as the lookup id for the owner and as the handler
			// cache key.
			OverlayObject owner = getOZParent().findOverlayObject(target);
			return exe(owner, target, method, args);
		}
	}
	
	/**
	 * Catches Errors as well as Exceptions, so no failure inside a handler propagates to the
	 * caller.
	 */
	private Object executeObj(int target, int method, Object[] args){
		try{
			return executeInternal(target, method, args);
		}catch(Throwable t){
			executeException(target, method, args);
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * A negative length or an allocation failure is caught and returns null instead of throwing.
	 */
	private Object[] getEmptyObjectArray(int length){
		try{
			return new Object[length];
		}catch(Throwable e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Hands out lock slots 1..8 in turn. Example: when the counter is 8, the call returns 8 and
	 * resets it to 1. Returns -1 once dispose has nulled slot 0.
	 */
	private int getThumbnailLockNumber() {
		Object counterLock = mLocks[LOCK_THUMBNAIL_LOCKNUMBER];
		if(counterLock == null) return -1;
		synchronized(counterLock){
			int ret = mNextThumbnailLock;
			mNextThumbnailLock++;
			if(mNextThumbnailLock > LOCK_THUMBNAIL_END){
				mNextThumbnailLock = LOCK_THUMBNAIL_START;
			}
			return ret;
		}
	}
	
	/**
	 * These setters box the primitive into the array; an index outside args throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void setBoolean(Object[] args, int index, boolean value){
		args[index] = value;
	}
	
	private void setFloat(Object[] args, int index, float value){
		args[index] = value;
	}
	
	private void setInteger(Object[] args, int index, int value){
		args[index] = value;
	}
	
	private void setObject(Object[] args, int index, Object value){
		args[index] = value;
	}
	
	/**
	 * Stores a new String copy of value; a null value makes the String constructor throw
	 * NullPointerException.
	 */
	private void setString(Object[] args, int index, String value){
		args[index] = new String(value);
	}


	/**
	 * Most wrappers below follow this pattern: return early, or return a neutral default, once
	 * disposed, then forward to the matching native method.
	 */
	public void OnBottomToolbarClickEvent(int target, int id) {
		if(isDispose()) return;
		nativeOnBottomToolbarClickEvent(target, id);
	}

	public void OnScreenToolChanged(int mode) {
		if(isDispose()) return;
		nativeOnScreenToolChanged(mode);
	}
	
	public void OnToolbarClickEvent(int target, int id) {
		if(isDispose()) return;
		nativeOnToolbarClickEvent(target, id);
	}
	

	/**
	 * Unlike most wrappers, this one and canRedo, canUndo, isFillTypePen, isUseRedo, isUseUndo,
	 * onRedo and onUndo call native even after dispose.
	 */
	public boolean callNextDFMessage() {
		return nativeCallNextDFMessage();
	}

	public boolean canRedo() {
		return nativeCanRedo();
	}

	public boolean canUndo() {
		return nativeCanUndo();
	}

	public void commentClear() {
		if(isDispose()) return;
		nativeCommentClear();
	}

	public int commentGetColorValue(int target) {
		if(isDispose()) return 0;
		return nativeGetColorValue(target);
	}

	public int commentGetSelectedPen() {
		if(isDispose()) return 0;
		return nativeGetSelectedPen();
	}

	public int commentGetThickValue(int target) {
		// The default after dispose is 1, not 0.
		if(isDispose()) return 1;
		return nativeGetThickValue(target);
	}

	public void commentSetColorValue(int target, int value) {
		if(isDispose()) return;
		nativeSetColorValue(target, value);
	}

	public void commentSetSelectedPen(int target) {
		if(isDispose()) return;
		nativeSetSelectedPen(target);
	}

	public void commentSetThickValue(int target, int value) {
		if(isDispose()) return;
		nativeSetThickValue(target, value);
	}

	/**
	 * getCommentView returns null after dispose, so this becomes a no-op then.
	 */
	public void commentSetUserInteractionEnabled(boolean oldv) {
		ACommentView v = getCommentView();
		if(v != null){
			v.setUserInteractionEnabled(oldv);
		}
	}

	public void deleteEditObj() {
		if(isDispose()) return;
		nativeDeleteEditObj();
	}

	@Override
	public void dispose() {
		// The flag is set first so that guarded wrappers stop entering native code. Each lock is
		// then nulled while it is held, so dispose waits for any thumbnail draw running on that
		// slot.
		mIsDispose = true;
		
		for(int i = 0; i < LOCK_COUNT; i++){
			synchronized(mLocks[i]){
				mLocks[i] = null;
			}
		}
	}

	/**
	 * Draws on one of eight rotating locks, so up to eight draws can run at once without blocking
	 * each other.
	 */
	public boolean drawThumbnail(Bitmap bitmap, int alignmentedIndex_IndexWorkaround, float screenDensity) {
		if(isDispose()) return false;
	
		int lockNumber = getThumbnailLockNumber();
		// A -1 slot number or a slot already nulled by dispose means the controller is gone, so
		// false is returned.
		Object lock = (lockNumber < 0) ? null : mLocks[lockNumber];
		if(lock == null) return false;
		synchronized(lock){
			// Checked again inside the lock because dispose may have started between the first
			// check and acquiring the lock.
			if(isDispose()) return false;
			return nativeDrawThumbnail(bitmap, alignmentedIndex_IndexWorkaround, screenDensity);
		}
	}

	public void flushInputControls() {
		if(isDispose()) return;
		nativeFlushInputControls();
	}

	public ACommentView getCommentView() {
		if(isDispose()) return null;
		return nativeGetCommentView();
	}
	
	public Object[] getMemoProperty() {
		if(isDispose()) return null;
		return nativeGetMemoProperty();
	}

	public String getResourceEditMode() {
		if(isDispose()) return "";
		return nativeGetResourceEditMode();
	}

	public String getResourceGuideMode() {
		if(isDispose()) return "";
		return nativeGetResourceGuideMode();
	}

	public String getResourceInputMode() {
		if(isDispose()) return "";
		return nativeGetResourceInputMode();
	}

	public ATableView$ThumbnailView getThumbnailView(int index) {
		if(isDispose()) return null;
		
		// The native side decides whether the view is available; only then is it fetched from the
		// parent's table.
		if(nativeGetThumbnailView(index)){
			return getOZParent().getTable().getThumbnailView(index);
		}else{
			return null;
		}
	}

	public boolean isCommentClearNeedConfirm() {
		if(isDispose()) return false;
		return nativeIsCommentClearNeedConfirm();
	}

	public boolean isDispose() {
		return mIsDispose;
	}

	public boolean isDocSizeZero() {
		// After dispose the document is reported as empty.
		if(isDispose()) return true;
		return nativeIsDocSizeZero();
	}

	public boolean isFillTypePen() {
		return nativeIsFillTypePen();
	}

	public boolean isOnlyDrawWithStylusPen() {
		if(isDispose()) return false;
		return nativeIsOnlyDrawWithStylusPen();
	}

	public boolean isUseRedo() {
		return nativeIsUseRedo();
	}

	public boolean isUseUndo() {
		return nativeIsUseUndo();
	}

	public boolean memoIsMemoType() {
		if(isDispose()) return false;
		return nativeMemoIsMemoType();
	}

	public void memoOnCreateDialog() {
		if(isDispose()) return;
		nativeMemoOnCreateDialog();
	}

	public void memoOnDialogOkCancel(boolean expand) {
		if(isDispose()) return;
		nativeMemoOnDialogOkCancel(expand);
	}

	public void memoOnOkEtc(boolean expand, boolean sort, boolean thumbnail, int what, boolean reverse) {
		if(isDispose()) return;
		nativeMemoOnOkEtc(expand, sort, thumbnail, what, reverse);
	}

	public void memoOnOkFill(boolean isGradient, String color, int size) {
		if(isDispose()) return;
		nativeMemoOnOkFill(isGradient, color, size);
	}

	public void memoOnOkFont(int align, int valign, int size, String color) {
		if(isDispose()) return;
		nativeMemoOnOkFont(align, valign, size, color);
	}

	public void memoOnOkParagraph(int size, int bsize) {
		if(isDispose()) return;
		nativeMemoOnOkParagraph(size, bsize);
	}

	public void memoSetLabelText(String text) {
		if(isDispose()) return;
		nativeMemoSetLabelText(text);
	}

	public void onRedo() {
		nativeOnRedo();
	}

	public void onRefresh() {
		if(isDispose()) return;
		nativeRefreshOnBtnRefresh();
	}

	public void onRefreshClose() {
		if(isDispose()) return;
		nativeRefreshOnRefreshClose();
	}

	public void onRefreshStart() {
		if(isDispose()) return;
		nativeRefreshOnOK();
	}

	public void onRefreshStop() {
		if(isDispose()) return;
		nativeRefreshOnStop();
	}

	public void onThumbnailItemSelected(int index) {
		if(isDispose()) return;
		// Thumbnail indexes are shifted up by one and sent with hierarchy true. Example: thumbnail
		// 0 sends key 1.
		nativeOnTableViewItemSelected(index + 1, true);
	}
	
	public void onTreeItemSelected(int index){
		if(isDispose()) return;
		// Tree indexes are shifted down by one and sent with hierarchy false. Example: tree item 1
		// sends key 0.
		nativeOnTableViewItemSelected(index - 1, false);
	}
	
	public void onUndo() {
		nativeOnUndo();
	}

	public void parameterOnFind(String actionName, String condition) {
		if(isDispose()) return;
		nativeParameterOnFind(actionName, condition);
	}

	public void parameterOnRebind() {
		if(isDispose()) return;
		nativeParameterOnRebind();
	}

	public void parameterToolbarClose() {
		if(isDispose()) return;
		nativeParameterToolbarClose();
	}

	public void removeEditObj() {
		if(isDispose()) return;
		nativeRemoveEditObj();
	}

	public void searchText(String text, int opt) {
		if(isDispose()) return;
		nativeSearchText(text, opt);
	}

	public void setCommentMode(boolean editMode) {
		if(isDispose()) return;
		nativeSetCommentMode(editMode);
	}

	public void setCommentSubModeFill() {
		if(isDispose()) return;
		nativeSetCommentSubModeFill();
	}

	public void setCommentSubModeMemo() {
		if(isDispose()) return;
		nativeSetCommentSubModeMemo();
	}

	public void setCommentSubModeNormal() {
		if(isDispose()) return;
		nativeSetCommentSubModeNormal();
	}

	public void thumbnailOnCloseBtnClick(int index) {
		if(isDispose()) return;
		nativeThumbnailOnCloseBtnClick(index);
	}
	
	
	/**
	 * The private natives are reached only through the guarded or unguarded wrappers above.
	 */
	private native void nativeClear();
	private native void nativeCommentClear();
	
	private native boolean nativeCallNextDFMessage();
	private native boolean nativeCanRedo();
	private native boolean nativeCanUndo();
	private native int nativeGetColorValue(int type);
	private native int nativeGetSelectedPen();
	private native int nativeGetThickValue(int type);
	
	private native void nativeSetColorValue(int type, int index);
	private native void nativeSetSelectedPen(int type);
	private native void nativeSetThickValue(int type, int index);
	
	private native void nativeDeleteEditObj();
	
	/**
	 * The public final natives below can be called directly from outside this class, with no
	 * dispose check.
	 */
	public final native void nativeCallDismissDialog();
	
	private native boolean nativeDrawThumbnail(Bitmap bitmap, int index, float scale);
	private native void nativeFlushInputControls();
	
	private native boolean nativeGetThumbnailView(int index);
	
	private native boolean nativeIsCommentClearNeedConfirm();

	private native boolean nativeIsDocSizeZero();
	private native boolean nativeIsFillTypePen();
	
	private native boolean nativeIsOnlyDrawWithStylusPen();
	
	private native boolean nativeIsUseRedo();
	private native boolean nativeIsUseUndo();
	
	private native boolean nativeMemoIsMemoType();
	private native void nativeMemoOnCreateDialog();
	
	private native void nativeMemoOnDialogOkCancel(boolean expand);
	private native void nativeMemoOnOkEtc(boolean expand, boolean sort, boolean thumbnail, int what, boolean reverse);
	private native void nativeMemoOnOkFill(boolean isGradient, String color, int size);
	private native void nativeMemoOnOkFont(int a, int b, int c, String d);
	private native void nativeMemoOnOkParagraph(int size, int bsize);
	private native void nativeMemoSetLabelText(String text);
	private native void nativeOnBottomToolbarClickEvent(int target, int id);
	private native void nativeOnScreenToolChanged(int id);
	private native void nativeOnToolbarClickEvent(int target, int id);
	private native void nativeOnRedo();
	private native void nativeOnUndo();
	private native void nativeOnTableViewItemSelected(int key, boolean hierarchy);
	
	private native void nativeParameterOnFind(String actionName, String condition);
	private native void nativeParameterOnRebind();
	private native void nativeParameterToolbarClose();
	private native void nativeRemoveEditObj();
	private native void nativeSearchText(String text, int opt);
	private native void nativeSetCommentMode(boolean editMode);
	
	private native void nativeSetCommentSubModeFill();
	private native void nativeSetCommentSubModeMemo();
	private native void nativeSetCommentSubModeNormal();
	private native void nativeThumbnailOnCloseBtnClick(int index);
	private native void nativeRefreshOnBtnRefresh();
	private native void nativeRefreshOnOK();
	private native void nativeRefreshOnRefreshClose();
	private native void nativeRefreshOnStop();
	
	private native Object[] nativeGetMemoProperty();
	private native String nativeGetResourceEditMode();
	private native String nativeGetResourceGuideMode();
	private native String nativeGetResourceInputMode();
	private native ACommentView nativeGetCommentView();
	
	
	/**
	 * Scalar info is read by a which selector; the group variants below add an index into a group.
	 */
	public final native boolean nativeGetInfoBoolean(int which);
	public final native double nativeGetInfoDouble(int which);
	public final native float nativeGetInfoFloat(int which);
	public final native int nativeGetInfoInteger(int which);
	public final native long nativeGetInfoLong(int which);
	public final native String nativeGetInfoString(int which);
	
	public final native boolean nativeGetGroupInfoBoolean(int which, int index);
	public final native double nativeGetGroupInfoDouble(int which, int index);
	public final native float nativeGetGroupInfoFloat(int which, int index);
	public final native int nativeGetGroupInfoInteger(int which, int index);
	public final native long nativeGetGroupInfoLong(int which, int index);
	public final native String nativeGetGroupInfoString(int which, int index);
	
	public final native Object[] nativeGetInfoArray(int which);
	public final native Object[] nativeGetGroupInfoArray(int which, int index);
	
	public final native String nativeGetJsonString(String fromNative, String name);
	public final native String nativeGetLocale();
	public final native String nativeGetParamValueInteger(int param_id);
	public final native String nativeGetParamValueString(String param_id);
	
	public final native void nativeOnGroupSignValueChanged(int row, String path[], boolean isUse[], boolean isLocked[]);
	public final native String nativeOnGetValue();
	public final native void nativeOnValueChanged(String value);
	public final native void nativeOnValueChangedLong(long value);
	public final native void nativeOnValueChangedCombined(int row, int column, String values[]);
	public final native void nativeOnFocus();
	public final native void nativeOnKillFocus();
	public final native boolean nativeOnKeyReturn();
	public final native void nativeOnPrevComp(int row);
	public final native void nativeOnNextComp(int row);

	public final native int nativeGetCaret();
	
	public final native byte[] nativeGetApplyImageFilter(byte input[]);
	public final native int nativeOnCameraPreview(Object camera, byte input[], int size[]);
	public final native int nativeOnCameraPicture(Object camera, int size[]);
	public final native int nativeSetImagePickerFacingModeOpt(int opt);
	public final native int nativeSetImagePickerFlashModeOpt(int opt);
	public final native int nativeSetSpeakerOpt(int opt);
	public final native void nativeSetImagePickerPaperId(int n);
	public final native void nativeSetMessageHandlerWaitFlag(boolean oldf);
	
	public final native boolean nativeHasTextFilter();
	public final native String nativeGetFilteringText(String text, int opt);
	
	public final native void nativeTESTMETHOD();
}
