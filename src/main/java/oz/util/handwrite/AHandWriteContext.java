/*
 * Wraps another IOZHandWriteContext and forwards every interface call to it unchanged, returning
 * whatever it returns. The wrapped context sits in a public field that may be null. valid()
 * reports whether one is set, and callers must check it first, because each forwarding method
 * dereferences the field directly and throws NullPointerException when it is null.
 */
package oz.util.handwrite;

public class AHandWriteContext implements IOZHandWriteContext {

	/**
	 * Public and reassignable by any holder, so valid() reflects the current value, not the one
	 * given to the constructor.
	 */
	public IOZHandWriteContext realModule;
	
	/**
	 * Accepts null; NativeHandWriteContextWrapper.getGoogleContext only passes a non-null context,
	 * while getTestContext passes whatever it receives.
	 */
	public AHandWriteContext(IOZHandWriteContext context) {
		this.realModule = context;
	}
	
	public boolean valid() {
		return realModule != null;
	}
	
	@Override
	public boolean availableModel(IOZHandWriteModel model) {
		return realModule.availableModel(model);
	}

	@Override
	public boolean cancelPrepareModel(String modelName) {
		return realModule.cancelPrepareModel(modelName);
	}

	@Override
	public boolean cancelRecognizeText(Object context) {
		return realModule.cancelRecognizeText(context);
	}

	@Override
	public IOZHandWriteModel createModel(String modelName) {
		return realModule.createModel(modelName);
	}

	@Override
	public void deleteModel(String modelName) {
		realModule.deleteModel(modelName);
	}

	@Override
	public void downPoint(double x, double y, double pressure) {
		realModule.downPoint(x, y, pressure);
	}

	@Override
	public int getContextType() {
		return realModule.getContextType();
	}

	@Override
	public String getModuleName() {
		return realModule.getModuleName();
	}

	@Override
	public int getModuleVersion() {
		return realModule.getModuleVersion();
	}

	@Override
	public boolean isPreparingModel(String modelName) {
		return realModule.isPreparingModel(modelName);
	}

	@Override
	public void movePoint(double x, double y, double pressure) {
		realModule.movePoint(x, y, pressure);
	}

	@Override
	public void prepareModel(int requestId, IOZHandWriteModel model, boolean useCellularNetwork,
		IOZHandWritePrepareCallback callback) {
		realModule.prepareModel(requestId, model, useCellularNetwork, callback);
	}

	@Override
	public void recognizeText(int requestId, IOZHandWriteRecognizeCallback callback) {
		realModule.recognizeText(requestId, callback);
	}

	@Override
	public void reset() {
		realModule.reset();
	}

	@Override
	public void upPoint(double x, double y, double pressure) {
		realModule.upPoint(x, y, pressure);
	}

}
