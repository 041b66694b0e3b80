/*
 * Bridges native code to a handwriting recognition context, with a null context as the fallback.
 * initModule picks the context and creates the model map; it must run before availableModel,
 * createModel or prepareModel, which read models without a null check. After that, each public
 * method forwards to the context when one exists and otherwise returns a default: false, -1, "" or
 * null. Models are cached by name in createModel, and later calls refer to them only by that name.
 * Prepare and recognize results come back asynchronously through callback objects bound to this
 * wrapper and the request id.
 */
package oz.util.handwrite;

import android.util.Log;

import java.util.HashMap;

import handwrite.TestHandWriteContext;
import handwrite.HandWritePrepareCallback;
import handwrite.HandWriteRecognizeCallback;

public class NativeHandWriteContextWrapper {
	
	public IOZHandWriteContext context;
	/**
	 * Maps each model name to the IOZHandWriteModel that createModel obtained from the context for
	 * it.
	 */
	public HashMap models;
	
	/**
	 * Static and shared by all instances; when true, initModule ignores the native module name and
	 * installs the test context.
	 */
	public static boolean useTestModule = false;
	
	
    public native String nativeGetModuleName();

    public native void nativePrepareCallback(int requestId, boolean success);

    public native void nativeRecognizeTextCallback(int requestId, Object[] result);

    public native void nativeRecognizeTextCancelCallback(int requestId);

    public native void nativeRecognizeTextErrorCallback(int requestId, int error);

	
	/**
	 * Loads the ML Kit context by reflection so there is no compile-time dependency on it. Any
	 * Throwable, including a missing class, returns null, which leaves validContext false so every
	 * call falls back to its default.
	 */
	public static AHandWriteContext getGoogleContext() {
		
		IOZHandWriteContext context = null;
		
		try {
			
			context = (IOZHandWriteContext)(Class.forName("com.forcs.ozhandwrite.google.mlkit.ARealHandWriteContext").newInstance());
			
			if (context == null)
				return null;
			
		} catch (Throwable e) {
			return null;
		}
		
		return new AHandWriteContext(context);
		
	}
	
	public static AHandWriteContext getTestContext (IOZHandWriteContext context) {
		return new AHandWriteContext(context);
	}
	
	public IOZHandWriteContext getIOZHandWriteContextText() {
		return new TestHandWriteContext(this);
	}
	
	/**
	 * When test mode is off and the native name is neither empty nor "GoogleMLKit"
	 * (case-insensitive), context is left as it was. That is null on a fresh instance.
	 */
	private void initModule() {
		String moduleName = nativeGetModuleName();		
		if (useTestModule) {
			context = getTestContext(getIOZHandWriteContextText());
		}
		else if (moduleName.isEmpty() || moduleName.equalsIgnoreCase("GoogleMLKit")) {
			context = getGoogleContext();
		}
		models = new HashMap();
	}
	
	private boolean validContext() {
		return (context != null);
	}
	
	/**
	 * Only names registered through createModel are known; an unknown name returns false without
	 * consulting the context.
	 */
	public boolean availableModel(String modelName) {
		IOZHandWriteModel model = (IOZHandWriteModel) models.get(modelName);
		if (validContext() && model != null) {
			Log.e(this.getClass().getSimpleName(), "availableModel : " + modelName);
			return context.availableModel(model);
		}
		return false;
	}
	
	public boolean cancelPrepareModel(String modelName) {
		if (validContext()) {
			return context.cancelPrepareModel(modelName);
		}
		return false;
	}

	public boolean cancelRecognizeText(Object nativeContext) {
		if (validContext()) {
			return context.cancelRecognizeText(nativeContext);
		}
		return false;
	}
	
	/**
	 * Returns the name rather than the model, so native code keeps working with strings. A
	 * repeated name returns at once from the cache without calling context.createModel again. null
	 * means only that no context exists.
	 */
	public String createModel(String modelName) {
		if (validContext()) {
			IOZHandWriteModel model;
			if (models.containsKey(modelName)) {
				model = (IOZHandWriteModel) models.get(modelName);
				return modelName;
			}
			else {
				model = context.createModel(modelName);
				models.put(modelName, model);
				return modelName;
			}
		}
		return null;
	}
	
	public void deleteModel(String modelName) {
		if (validContext()) {
			context.deleteModel(modelName);
		}
	}

	public void downPoint(double x, double y, double pressure) {
		if (validContext()) {
			context.downPoint(x, y, pressure);
		}
	}

	/**
	 * -1 is the sentinel for "no context"; getModuleVersion uses the same value, and getModuleName
	 * uses "".
	 */
	public int getContextType() {
		if (validContext()) {
			return context.getContextType();
		}
		return -1;
	}

	public String getModuleName() {
		if (validContext()) {
			return context.getModuleName();
		}
		return "";
	}

	public int getModuleVersion() {
		if (validContext()) {
			return context.getModuleVersion();
		}
		return -1;
	}

	public boolean isPreparingModel(String modelName) {
		if (validContext()) {
			return context.isPreparingModel(modelName);
		}
		return false;
	}

	public void movePoint(double x, double y, double pressure) {
		if (validContext()) {
			context.movePoint(x, y, pressure);
		}
	}
	
	/**
	 * Does nothing, and fires no callback, if there is no context or the name was never passed to
	 * createModel. Otherwise the outcome arrives later through HandWritePrepareCallback under the
	 * same requestId.
	 */
	public void prepareModel(int requestId, boolean useCellularNetwork, String modelName) {
		if (validContext() && models.containsKey(modelName)) {
			Log.e(this.getClass().getSimpleName(), "prepareModel : " + modelName + " , useCellularNetwork : " + useCellularNetwork);
			IOZHandWriteModel model = (IOZHandWriteModel) models.get(modelName);
			context.prepareModel(requestId, model, useCellularNetwork, new HandWritePrepareCallback(this, requestId));
		}
	}

	/**
	 * Recognizes the strokes fed in through downPoint, movePoint and upPoint. Results are tied to
	 * requestId through the callback.
	 */
	public void recognizeText(int requestId) {
		if (validContext()) {
			context.recognizeText(requestId, new HandWriteRecognizeCallback(this, requestId));
		}
	}

	public void reset() {
		if (validContext()) {
			context.reset();
		}
	}

	public void upPoint(double x, double y, double pressure) {
		if (validContext()) {
			context.upPoint(x, y, pressure);
		}
	}

}
