package oz.util.handwrite;

/**
 * A handwriting recognition module: it prepares models, takes the strokes point by point
 * (down, move, up) and recognises the text they write.
 */
public interface IOZHandWriteContext {
	int getContextType();

	String getModuleName();

	int getModuleVersion();

	IOZHandWriteModel createModel(String modelName);

	void deleteModel(String modelName);

	boolean availableModel(IOZHandWriteModel model);

	void prepareModel(int requestId, IOZHandWriteModel model, boolean useCellularNetwork, IOZHandWritePrepareCallback callback);

	boolean isPreparingModel(String modelName);

	boolean cancelPrepareModel(String modelName);

	void downPoint(double x, double y, double pressure);

	void movePoint(double x, double y, double pressure);

	void upPoint(double x, double y, double pressure);

	void recognizeText(int requestId, IOZHandWriteRecognizeCallback callback);

	boolean cancelRecognizeText(Object context);

	void reset();
}
