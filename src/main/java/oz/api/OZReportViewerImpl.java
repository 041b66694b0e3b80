/*
 * Connects a host container to the native renderer. The constructor prepares storage, adds a
 * full-size MainFrameView, and hands it with the raw parameter string to nativeCreateViewer; after
 * that, the report and document calls go straight to native code. dispose undoes this only once,
 * and a null frame field marks a disposed viewer. The listener and the document command object are
 * plain Java state kept alongside.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.Hashtable;

import oz.main.MainFrameView;
import oz.main.OZStorage;

import app.report.GcRunner;

/**
 * The viewer in a host's container: its frame (MainFrameView) fills the container, and the
 * renderer draws the report given by the parameters into it. The report commands are the
 * renderer's.
 */
public class OZReportViewerImpl extends OZReportViewer {
	/**
	 * Kept so dispose can remove the frame from the same container it was added to.
	 */
	private final ViewGroup mContainer;
	/**
	 * Null after dispose, which makes any further dispose call return at once.
	 */
	private MainFrameView mMainFrame;
	/**
	 * Stored only for the host to read back through getListener; it is null until set.
	 */
	private OZReportCommandListener mListener;
	/**
	 * Created lazily by Document() and then reused, so every call returns the same object.
	 */
	private OZRViewerCmd mDocument;

	public OZReportViewerImpl(ViewGroup container, String param, String delimiter) {
		mContainer = container;
		// Storage is set up from the container's context before the frame is built and the
		// renderer started.
		OZStorage.initEnv(container.getContext());
		mMainFrame = new MainFrameView(container.getContext());
		// MATCH_PARENT in both directions makes the frame fill the container.
		container.addView(mMainFrame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// param and delimiter are passed on to the renderer unparsed.
		nativeCreateViewer(mMainFrame, param, delimiter);
	}

	@Override
	public void setListener(OZReportCommandListener listener) {
		mListener = listener;
	}

	@Override
	public OZReportCommandListener getListener() {
		return mListener;
	}

	@Override
	public OZRViewerCmd Document() {
		if (mDocument == null) {
			mDocument = new OZRViewerCmd(this);
		}
		return mDocument;
	}

	@Override
	public void setHelpURL(String url) {
		// The help URL is a static field of OZStorage, so it is shared by every viewer in the
		// process, not just this one.
		OZStorage.m_helpURL = url;
	}

	/** Closes the report, takes the frame out of the container and lets the memory go. */
	@Override
	public void dispose() {
		if (mMainFrame == null) {
			return;
		}
		// Native teardown runs before the frame is emptied and detached from the container.
		nativeDispose();
		mMainFrame.removeAllObject();
		mContainer.removeView(mMainFrame);
		mMainFrame = null;
		// The GcRunner is posted to the container's message queue, so it runs on the UI thread
		// after dispose returns and the frame is no longer referenced here.
		mContainer.post(new GcRunner(this));
	}

	// ---- the renderer
	private native void nativeCreateViewer(MainFrameView mainFrame, String param, String delimiter);
	private native void nativeDispose();

	/**
	 * These methods are bound through JNI, so calling any of them before their native library is
	 * loaded throws UnsatisfiedLinkError.
	 */
	@Override public native void Script(String strScript);
	@Override public native int ScriptEx(String cmdString, String handlerObj, String handlerEvent);
	@Override public native String GetInformation(String command);
	@Override public native void CreateReport(String encodingFileName);
	@Override public native void CreateReportEx(String encodingFileName);
	@Override public native void CreateReportEx(String encodingFileName, String docid);
	/**
	 * The four ReBind overloads take the document index first and differ only in their trailing
	 * arguments.
	 */
	@Override public native void ReBind(int docIndex, String param1, String param2);
	@Override public native void ReBind(int docIndex, String param1, String param2, boolean param3);
	@Override public native void ReBind(int docIndex, String param1, String param2, String param3);
	@Override public native void ReBind(int docIndex, String param1, String param2, String param3, boolean param4);
	@Override public native void initInstance();
	/**
	 * Each global setter and getter has one form without a docIndex and one with it.
	 */
	@Override public native boolean Document_SetGlobal(String globalKey, Object globalValue);
	@Override public native boolean Document_SetGlobal(String globalKey, Object globalValue, int docIndex);
	@Override public native void NewReport(String strFormatContent, String strDataContent);
	@Override public native Object Document_GetGlobal(String globalKey);
	@Override public native Object Document_GetGlobal(String globalKey, int docIndex);
	@Override public native float Document_GetPaperWidth();
	@Override public native float Document_GetPaperHeight();
	@Override public native String Document_GetTitle();
	/**
	 * The TriggerExternalEvent overloads take zero to four string parameters, and each has a
	 * ByDocIndex twin that takes the document index first.
	 */
	@Override public native String Document_TriggerExternalEvent();
	@Override public native String Document_TriggerExternalEventByDocIndex(int docIndex);
	@Override public native String Document_TriggerExternalEvent(String param1);
	@Override public native boolean Document_SetChartStyle(String name);
	@Override public native String Document_TriggerExternalEventByDocIndex(int docIndex, String param1);
	@Override public native String Document_TriggerExternalEvent(String param1, String param2);
	@Override public native String Document_TriggerExternalEventByDocIndex(int docIndex, String param1, String param2);
	@Override public native String Document_TriggerExternalEvent(String param1, String param2, String param3);
	@Override public native String Document_TriggerExternalEventByDocIndex(int docIndex, String param1, String param2, String param3);
	@Override public native String Document_TriggerExternalEvent(String param1, String param2, String param3, String param4);
	@Override public native String Document_TriggerExternalEventByDocIndex(int docIndex, String param1, String param2, String param3, String param4);
	@Override public native String Document_TriggerLocationUpdated(String param1, String param2);
	@Override public native boolean Document_PingOZServer(String serverUrl, int param);
	@Override public native boolean Document_PingOZServer(String serverUrl);
	@Override public native String Document_TriggerLocationUpdatedByDocIndex(int docIndex, String param1, String param2);
	/**
	 * Returns a raw Hashtable whose keys and values are whatever the renderer puts in.
	 */
	@Override public native Hashtable GetMemoryStreamByExport(String param1, String param2);
	@Override public native void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	/**
	 * The preLoadRepository calls feed names, values and binary streams to the renderer, and
	 * exchange byte arrays through preLoadRepositoryStart and preLoadRepositoryResponse.
	 */
	@Override public native void preLoadRepositoryAddBinary(String name, InputStream input, boolean option);
	@Override public native void preLoadRepositoryAddItem(String name, String value);
	@Override public native boolean preLoadRepositoryDownload();
	@Override public native String preLoadRepositoryGetLastError();
	@Override public native void preLoadRepositoryInitParam(String param1, String param2);
	@Override public native byte[] preLoadRepositoryResponse(byte[] response);
	@Override public native byte[] preLoadRepositoryStart();
}
