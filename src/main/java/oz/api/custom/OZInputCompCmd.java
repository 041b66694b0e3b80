/*
 * Forwards input component commands to a script delegate as an integer command id, an optional
 * string argument and an int flags value, then converts the results. Component info objects are
 * built lazily from the JSON returned by getCompInfoJSON and cached. Each info then reads and
 * writes its value through getValue and setValue here, passing its component index as flags.
 * goPrev and goNext ask a permission command before sending the move and then a close.
 */
package oz.api.custom;

import java.util.Arrays;

import app.inputcomp.NativeInputCompScript;

/*
UOZ 커스텀 입력컴포넌트 관리 커맨드
*/
public class OZInputCompCmd implements IOZInputCompCmd {
	private IOZInputCompInfo[] mInfos;
	private IOZInputCompCmdScript mScript;
	private IOZInputCompCmdInfoCreator mInfoCreator;

	private OZInputCompCmd() {
		this(null, null);
	}

	public OZInputCompCmd(IOZInputCompCmdScript partner, IOZInputCompCmdInfoCreator creator) {
		mScript = partner;
		// With no partner, a NativeInputCompScript bound to this object is used, and with no
		// creator an OZInputCompInfoCreator, so neither field is null after construction.
		if (partner == null)
			mScript = new NativeInputCompScript(this, 0);
		mInfoCreator = creator;
		if (creator == null)
			mInfoCreator = new OZInputCompInfoCreator();
	}

	/* 입력컴포넌트 커맨드를 실행하는 메서드 */
	public final native Object nativeScript(int cmdId, String args, int flags);

	@Override
	public String script(String args) { return null; }

	private Object script(int cmdId, String args) {
		return script(cmdId, args, 0);
	}

	private Object script(int cmdId, String args, int flags) {
		return mScript.script(cmdId, args, flags);
	}

	@Override
	public boolean canGoPrev() {
		Object result = script(4, null);
		// Only a result whose string form is "true", ignoring case, counts as true; null or any
		// other text gives false. canGoNext works the same way.
		if (result != null)
			return Boolean.parseBoolean(result.toString());
		return false;
	}

	@Override
	public boolean canGoNext() {
		Object result = script(6, null);
		if (result != null)
			return Boolean.parseBoolean(result.toString());
		return false;
	}

	@Override
	public void goPrev() {
		// The move command is sent only when canGoPrev reports true, and close is sent only after
		// a move.
		if (!canGoPrev()) return;
		script(5, null);
		close();
	}

	@Override
	public void goNext() {
		if (!canGoNext()) return;
		script(7, null);
		close();
	}

	@Override
	public void close() {
		script(0, null);
	}

	@Override
	public IOZInputCompInfo[] getCompInfo() {
		if (mInfos == null)
			loadCompInfo();
		IOZInputCompInfo[] result = mInfos;
		// A non-empty cache is returned as a new array, so callers cannot replace cached entries;
		// an empty one is returned as is.
		if (result.length > 0)
			result = Arrays.copyOfRange(result, 0, result.length);
		return result;
	}

	/* 컴포넌트 정보 JSON 데이터 얻기 */
	public String getCompInfoJSON() {
		Object result = script(1, null);
		if (result != null)
			return result.toString();
		return null;
	}

	/* 본문영역의 특정 입력컴포넌트 현재 값 얻기 */
	public String getValue(int compIndex) {
		// The component index travels in the flags argument, with no string argument.
		Object result = script(3, null, compIndex);
		if (result != null)
			return result.toString();
		return null;
	}

	/* 컴포넌트 정보 생성 및 관리 */
	public void loadCompInfo() {
		mInfos = mInfoCreator.createCompInfo(this, getCompInfoJSON());
		// A null result from the creator becomes an empty array, so getCompInfo never reads a null
		// cache.
		if (mInfos == null)
			mInfos = new IOZInputCompInfo[0];
	}

	/* CSV 파일형식의 데이터에서 첫번째 행 읽기. String[] 형태로 반환 */
	public String[] parseCSVReadFirstRow(String data) {
		Object result = script(1001, data);
		// Any result that is not a String[] yields null.
		if (result != null && result instanceof String[])
			return (String[])result;
		return null;
	}

	/* 화면의 특정 입력컴포넌트 값 설정 */
	public void setValue(int compIndex, String value) {
		script(2, value, compIndex);
	}

	/* 입력값 필터링 */
	public String applyTextFilter(String value) {
		Object result = script(10001, value);
		if (result != null)
			return result.toString();
		return null;
	}
}
