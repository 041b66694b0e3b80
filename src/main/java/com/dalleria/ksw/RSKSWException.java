package com.dalleria.ksw;

/**
 * Error of the certificate library. errorCode is the library's negative error number; the message
 * is the current translator's text for it, or the text given.
 */
public class RSKSWException extends Exception {
	private static final long serialVersionUID = 1L;

	public int errorCode;

	protected String errorMessage;

	protected RSKSWException() {
	}

	public RSKSWException(int errorCode) {
		this(errorCode, null);
	}

	public RSKSWException(int errorCode, String errorMessage) {
		super(String.valueOf(errorCode));
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public RSKSWException(String errorMessage) {
		this(-8001, errorMessage);
	}

	/**
	 * Errors of the CMP (certificate issuing) module are numbered from -8700 to -8799; the native
	 * core has a message for them.
	 */
	public static boolean IS_RSKSW_CMP_ERR(int errorCode) {
		return errorCode <= -8700 && errorCode > -8800;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		if (errorMessage != null) return errorMessage;
		return RSKSWUtils.getTranslator().TranslateKSExceptionErrorMessage(errorCode);
	}

	/**
	 * The error as JSON text: its code and message.
	 */
	public String error2json() {
		org.json.JSONObject json = new org.json.JSONObject();
		try {
			json.put("errorCode", errorCode);
			json.put("errorMessage", getErrorMessage());
		} catch (org.json.JSONException e) {
			RSKSWLog.printStackTrace(e);
		}
		return json.toString();
	}

	@Override
	public String getMessage() {
		return getErrorMessage();
	}
}
