package oz.util.handwrite;

/**
 * How recognising the strokes written so far ended.
 */
public interface IOZHandWriteRecognizeCallback {
	void OnHWRecognizeText(IOZHandWriteContext context, IOZHandWriteResult result);

	void OnHWRecognizeTextCancel(IOZHandWriteContext context);

	void OnHWRecognizeTextError(IOZHandWriteContext context, int error_code);
}
