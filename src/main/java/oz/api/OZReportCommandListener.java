package oz.api;

import oz.api.custom.IOZInputCompCmd;

/**
 * Viewer의 이벤트를 전달받기 위한 Listener
 */
public abstract class OZReportCommandListener {
	/**
	 * Viewer로부터 명령이 전달될 때 발생
	 * @param args Viewer로부터 전달된 결과를 담고 있는 문자열
	 */
	public void OZCommand(String cmd, String args) {}
	/**
	 * 사용자 이벤트
	 * @param eventId 이벤트 아이디
	 * @param strXMLDocument XML 문서 스트링
	 * @param id 이벤트를 제어할 수 있는 아이디
	 */
	public String OZUserEvent(String eventId, String strXMLDocument, String id, String req) { return ""; }

	/**
	 * Like every callback in this class, the default body does nothing, so a subclass overrides
	 * only the events it handles.
	 */
	public void OZUserActionCommand(String cmd, String args) {}

	public void OZReportChangeCommand(String args) {}
	/**
	 * 전체 에러 메세지를 받는 명령어
	 */
	public void OZErrorCommand(String type, String message, String fullMessage, String param) {}
	/**
	 * Viewer로부터 링크 명령이 전달될 때 발생
	 */
	public void OZLinkCommand(String arg1, String arg2, String arg3, String arg4, String arg5) {}
	/**
	 * Viewer로부터 익스포트 명령이 전달될 때 발생
	 */
	public void OZExportCommand(String arg1, String arg2, String arg3, String arg4, String arg5) {}
	/**
	 * Viewer로부터 전달되는 메일 전송요청시 발생
	 * @param cmd Viewer로부터 전달된 명령을 담고 있는 문자열
	 */
	public void OZMailCommand(String cmd) {}

	/**
	 * Viewer로부터 전달되는 Post 전송요청시 발생
	 */
	public void OZPostCommand(String arg1, String arg2) {}

	/**
	 * Viewer의 페이지가 변경될 때 발생
	 */
	public void OZPageChangeCommand(String arg1) {}

	/**
	 * Viewer로부터 페이지 바인딩 명령이 전달될 때 발생
	 */
	public void OZPageBindCommand(String arg1, String arg2) {}

	/**
	 * 입력 컴포넌트에서 발생하는 이벤트 명령이다.
	 * @param eventName 이벤트 명칭
	 * @param formID 입력 컴포넌트 폼ID
	 * @param componentName 입력 컴포넌트 타입명
	 * @param paramString 추가 파라메터 정보
	 */
	public void OZEFormInputEventCommand(String eventName, String formID, String componentName, String paramString) {}
	/**
	 * 키보드 이벤트 정보를 넘겨준다.
	 * @param eventNm 이벤트명
	 * @param paramInfo 이벤트 정보
	 */
	public void OZKeyboardEventCommand(String eventNm, String paramInfo) {}


	/**
	 * 문자 인식기 인식 결과를 반영하기 위한 이벤트
	 * @param args 파라미터
	 * @return 결과값
	 */
	public String OZTextRecognizerEvent(String args) { return ""; }
	/**
	 * 문자 인식기 작업 가능 여부를 확인하기 위한 이벤트
	 * @param args 파라미터
	 * @return 결과값
	 */
	public boolean OZTextRecognizerShouldEvent(String args) { return false; }


	/**
	 * The default answers true for every pair of indexes; a subclass that overrides it decides the
	 * answer per index change.
	 */
	public boolean OZWillChangeIndex_Paging(int index, int currentIndex) { return true; }

	public void OZTextBoxCommand(OZRTextBoxCmd arg, int paramType) {}

	public void OZProgressCommand(String arg1, String arg2, String arg3) {}

	/**
	 * The default answers false for every event name.
	 */
	public boolean OZGestureRecognizerShouldCancelEvent(String eventName) { return false; }

	/**
	 * All ten arguments are plain strings passed by position, so their order must match the caller
	 * exactly.
	 */
	public void OZPrintCommand(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7, String arg8, String arg9, String arg10) {}

	/**
	 * The default answers false and ignores both arguments.
	 */
	public boolean OZCustomInputCompCommand(IOZInputCompCmd cmd, String formId) { return false; }

	public void OZBankBookPrintCommand(String args) {}

	public void OZExportMemoryStreamCallBack(String argStr) {}

	/**
	 * OZEform에서 발생한 이벤트들을 하나로 처리하는 Command
	 * @param argStr     JSON String
	 */
	public void OZEFormCustomEvent(String argStr) {}

	public void OZExitCommand() {}


}
