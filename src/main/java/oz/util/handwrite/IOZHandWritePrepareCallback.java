package oz.util.handwrite;

/**
 * How preparing (for example downloading) a model ended.
 */
public interface IOZHandWritePrepareCallback {
	void OnHWPrepare(IOZHandWriteContext context, IOZHandWriteModel model);

	void OnHWPrepareCancel(IOZHandWriteContext context, IOZHandWriteModel model);

	void OnHWPrepareError(IOZHandWriteContext context, IOZHandWriteModel model, int error_code);
}
