package oz.api;

import android.app.Activity;
import android.content.Intent;

import java.io.InputStream;
import java.util.Hashtable;

/**
 * Viewer의 핵심기능을 제공하는 Class
 */
public abstract class OZReportViewer  {
	
	/**
	 * Listener설정을 위한 메소드
	 * @param listener OZReportCommandListener 객체
	 */
	public abstract void setListener(OZReportCommandListener listener);
	/**
	 * 현재 사용된 Listener객체를 반환
	 * @return listener OZReportCommandListener 객체
	 */
	public abstract OZReportCommandListener getListener();

	/**
	 * 스크립트 명령을 Viewer에 전달한다.
	 */
	public abstract void Script(String strScript);
	/**
	 * 스크립트 실행 및 결과 핸들러 바인딩을 한번에 처리하는 함수
	 * @param cmdString	스크립트 문자열
	 * @param handlerObj 결과를 표현할 핸들러 객체
	 * @param handlerEvent 결과가 처리되었을 때 발생되는 콜백 이벤트명
	 * @return 결과값
	 */
	public abstract int ScriptEx(String cmdString, String handlerObj, String handlerEvent);

	/**
	 * Viewer의 정보를 반환하도록 요청
	 * @param command 질의명령
	 * @return 질의 결과
	 */
	public abstract String GetInformation(String command);

	/**
	 * OZRViewerCmd 객체를 반환
	 * @return OZRViewerCmd 객체
	 */
	public abstract OZRViewerCmd Document();

	/**
	 * 보고서를 생성하여 화면에 출력한다.
	 * @param encodingFileName 보고서 파라미터
	 */
	public abstract void CreateReport(String encodingFileName);

	public abstract void CreateReportEx(String encodingFileName);

	public abstract void CreateReportEx(String encodingFileName, String docid);

	/**
	 * The four ReBind overloads all take the document index first and differ only in their
	 * trailing arguments.
	 */
	public abstract void ReBind(int docIndex, String param1, String param2);
	public abstract void ReBind(int docIndex, String param1, String param2, boolean param3);
	public abstract void ReBind(int docIndex, String param1, String param2, String param3);
	public abstract void ReBind(int docIndex, String param1, String param2, String param3, boolean param4);

	/**
	 * Viewer를 초기화하도록 요청
	 */
	public abstract void initInstance();

	/**
	 * Viewer의 리소스를 해제하도록 요청
	 */
	public abstract void dispose();


	/**
	 * The overload without docIndex and the one with it are both abstract; each implementation
	 * chooses the document for the shorter form.
	 */
	public abstract boolean	Document_SetGlobal(String globalKey, Object globalValue);

	public abstract boolean	Document_SetGlobal(String globalKey, Object globalValue, int docIndex) ;
	public abstract void NewReport(String strFormatContent, String strDataContent);


	/**
	 * Reads back values stored through Document_SetGlobal; the result is an untyped Object that
	 * the caller must cast.
	 */
	public abstract Object	Document_GetGlobal(String globalKey);

	public abstract Object	Document_GetGlobal(String globalKey, int docIndex);

	/**
	 * Paper width and height come back as float; this signature does not fix the unit.
	 */
	public abstract float Document_GetPaperWidth();
	public abstract float Document_GetPaperHeight();
	public abstract String Document_GetTitle();

	/**
	 * TriggerExternalEvent takes zero to four string arguments, and each form has a ByDocIndex
	 * twin that adds a leading document index.
	 */
	public abstract String Document_TriggerExternalEvent();
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex);
	public abstract String Document_TriggerExternalEvent(String param1);
	public abstract boolean Document_SetChartStyle(String name);


	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex,String param1);
	public abstract String Document_TriggerExternalEvent(String param1, String param2);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex,String param1,String param2);
	public abstract String Document_TriggerExternalEvent(String param1, String param2, String param3);
	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex,String param1,String param2,String param3);
	public abstract String Document_TriggerExternalEvent(String param1, String param2, String param3, String param4);


	public abstract String Document_TriggerExternalEventByDocIndex(int docIndex,String param1,String param2,String param3,String param4);



	/**
	 * Follows the same pattern, with a ByDocIndex twin declared below.
	 */
	public abstract String Document_TriggerLocationUpdated(String param1, String param2);


	/**
	 * The second overload omits the int argument.
	 */
	public abstract boolean Document_PingOZServer(String serverUrl, int param);
	public abstract boolean Document_PingOZServer(String serverUrl);

	public abstract String Document_TriggerLocationUpdatedByDocIndex(int docIndex,String param1, String param2);

	/**
	 * Returns a raw Hashtable, so this signature fixes neither the key type nor the value type.
	 */
	public abstract Hashtable GetMemoryStreamByExport(String param1, String param2);

	/**
	 * The parameters match Activity.onActivityResult, with the Activity itself added in front.
	 */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	public abstract void preLoadRepositoryAddBinary(String name, InputStream input, boolean option);

	public abstract void preLoadRepositoryAddItem(String name, String value);

	public abstract boolean preLoadRepositoryDownload();

	public abstract String preLoadRepositoryGetLastError();

	public abstract void preLoadRepositoryInitParam(String param1, String param2);

	/**
	 * The preLoadRepository group exchanges raw bytes: Start returns a byte array, and Response
	 * takes one and returns one.
	 */
	public abstract byte[] preLoadRepositoryResponse(byte[] response);

	public abstract byte[] preLoadRepositoryStart();

	public abstract void setHelpURL(String url);

}
