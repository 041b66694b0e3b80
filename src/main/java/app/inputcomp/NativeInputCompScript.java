package app.inputcomp;

import oz.api.custom.IOZInputCompCmdScript;
import oz.api.custom.OZInputCompCmd;

/**
 * IOZInputCompCmdScriptインタフェースを実装する。スクリプト呼び出しをOZInputCompCmdのネイティブ処理に渡す実装です。<br/>
 * Passes script calls on to the native script of an OZInputCompCmd.<br/>
 *
 */
public final class NativeInputCompScript implements IOZInputCompCmdScript {

	public final  OZInputCompCmd cmd;
	/**
	 * コンストラクタ、実際のイベントを処理する実装となるオブジェクトをセットする。
	 * @param command OZInputCompCmd that handles the script calls
	 */
	public NativeInputCompScript(OZInputCompCmd command) {
		this.cmd = command;
	}

	/**
	 * The int argument is ignored, so this behaves like the one-argument constructor.
	 */
	public NativeInputCompScript(OZInputCompCmd command, int ignored) {
		this(command);
	}
	
	/**
	 * All three arguments go to cmd unchanged, and its result is returned as is.
	 */
	@Override
	public final Object script(int jsObjId, String methodName, int flags) {
		return cmd.nativeScript(jsObjId, methodName, flags);
	}

}
