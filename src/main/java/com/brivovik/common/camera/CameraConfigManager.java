/*
 * Static helpers that read, choose and apply android.hardware.Camera settings. Each method fetches
 * camera.getParameters(), reads or edits that parameter set, and setters push it back with
 * setParameters, since edits take effect only then; most of them catch the RuntimeException from
 * that push and return false. The setParams* helpers edit a parameter set only for values the
 * camera lists as supported, and the camera-level setters build on them. Zoom helpers are gated by
 * isZoomSupported and, below SDK level 8, use raw string keys instead of typed accessors. The
 * public previewFormat field is shared state written by setCameraDefault and setPreviewFormat and
 * returned by getPreviewFormat().
 */
package com.brivovik.common.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.brivovik.common.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CameraConfigManager {
	private static final Point defaultPreviewResolution = new Point(480, 320);
	/**
	 * Cached ImageFormat code of the preview format; stays -1 until setCameraDefault or a
	 * successful setPreviewFormat records one.
	 */
	public static int previewFormat = -1;
	/**
	 * Splits the comma-separated zoom value list that getZoomList reads below SDK level 8.
	 */
	public static final Pattern commaPattern = Pattern.compile(",");

	/**
	 * A null parameter set yields false, and the zoom helpers that pass getParameters() straight
	 * in rely on that as their null guard. Below SDK 8 the raw "zoom-supported" value is used;
	 * Boolean.parseBoolean is true only for "true" in any case, so a missing key or any other text
	 * means unsupported.
	 */
	public static boolean isZoomSupported(Camera.Parameters parameters) {
		if (parameters == null)
			return false;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String str = parameters.get("zoom-supported");
			if (str != null) {
				return Boolean.parseBoolean(str);
			}
			return false;
		} else
			return parameters.isZoomSupported();
	}

	/**
	 * Picks the largest-area supported size that fits within maxWidth by maxHeight; the strict >
	 * keeps the first of equal-area sizes. Example with a limit of 800x600 and sizes 640x480,
	 * 800x480, 1024x768: 1024x768 is too big, 640x480 has area 307200, and 800x480 has area
	 * 384000, so 800x480 is returned. Returns null when no size fits. Every supported size is
	 * logged.
	 */
	public static Camera.Size getBestPreviewSize(Camera camera, int maxWidth, int maxHeight) {
		if (camera == null)
			return null;
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		List<Camera.Size> supportedPreviewSize = parameters
				.getSupportedPreviewSizes();
		Camera.Size resultPreSize = null;
		for (Camera.Size sz : supportedPreviewSize) {
			if ((sz.width <= maxWidth) && (sz.height <= maxHeight)) {
				if (null == resultPreSize) {
					resultPreSize = sz;
				} else {
					if ((sz.width * sz.height) > (resultPreSize.width * resultPreSize.height)) {
						resultPreSize = sz;
					}
				}

			}
			Log.e("com.brivovik.common.camera.CameraConfigManager",
					"support : " + sz.width + ", " + sz.height);
		}
		if (resultPreSize != null) {
			Log.e("com.brivovik.common.camera.CameraConfigManager", "result : " + resultPreSize.width
					+ ", " + resultPreSize.height);
		}
		return resultPreSize;
	}

	/**
	 * Returns the supported size nearest to the target by |dw|+|dh|, or an exact match at once;
	 * ties keep the earlier size. Example with a target of 800x480: 854x480 scores 54 and 720x480
	 * scores 80, so 854x480 wins. Null only when the list is empty.
	 */
	public static Camera.Size getBestPreviewSize2(Camera camera, int previewWidth, int previewHeight) {
		if (camera == null)
			return null;
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		List<Camera.Size> supportedPreviewSize = parameters
				.getSupportedPreviewSizes();
		int i = Integer.MAX_VALUE;
		Camera.Size bestSize = null;
		for (Camera.Size sz : supportedPreviewSize) {
			int j = Math.abs(sz.width - previewWidth)
					+ Math.abs(sz.height - previewHeight);
			if (j == 0)
				return sz;
			if (j < i) {
				i = j;
				bestSize = sz;
			}
		}
		return bestSize;
	}

	/**
	 * maxWidth and maxHeight act as lower bounds: only sizes at least that large are scored, by
	 * distance to the screen size. Example with a screen of 1280x720 and bounds of 480x320:
	 * 320x240 is skipped, 1280x768 scores 48 and 1920x1080 scores 1000, so 1280x768 is returned.
	 * Null if no size meets the bounds.
	 */
	public static Camera.Size getBestPreviewSize2(Camera camera, int screenWidth, int screenHeight, int maxWidth, int maxHeight) {
		if (camera == null)
			return null;
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		List<Camera.Size> supportedPreviewSize = parameters
				.getSupportedPreviewSizes();
		int i = Integer.MAX_VALUE;
		Camera.Size bestSize = null;
		for (Camera.Size sz : supportedPreviewSize) {
			if ((sz.width >= maxWidth) && (sz.height >= maxHeight)) {
				int j = Math.abs(sz.width - screenWidth)
						+ Math.abs(sz.height - screenHeight);
				if (j == 0)
					return sz;
				if (j < i) {
					i = j;
					bestSize = sz;
				}
			}
		}
		return bestSize;
	}

	/**
	 * Builds CRLF-separated text describing the current settings. The preview format comes from
	 * the raw "preview-format" string and the picture format as its integer code. A missing zoom,
	 * preview format name or focus mode shows as an empty value.
	 */
	public static String getCameraInfo(Camera paramCamera) {
		if (null == paramCamera)
			return "";
		Camera.Parameters paramParameters = paramCamera.getParameters();
		String shownFocusMode = "";
		int previewFormatCode = paramParameters.getPreviewFormat();
		int pictureFormat = paramParameters.getPictureFormat();
		int frameRate = paramParameters.getPreviewFrameRate();
		Camera.Size size = paramParameters.getPreviewSize();
		Camera.Size pictureSize = paramParameters.getPictureSize();
		String previewFormatName = paramParameters.get("preview-format");
		String focusMode = paramParameters.getFocusMode();
		String zoom = paramParameters.get("zoom");
		if (null == zoom) {
			zoom = "";
		}
		if (previewFormatName == null) {
			previewFormatName = "";
		}
		if (focusMode != null) {
			shownFocusMode = focusMode;
		}

		String info =
				"Picture Format : " + pictureFormat + "\r\n";
		info +=
				"Preview Format : " + previewFormatName + "\r\n";
		info +=
		  "Picture Size : " + pictureSize.width + "*"
				  + pictureSize.height + "\r\n";
		info += "Preview Size : " + size.width + "*"
				+ size.height + "\r\n";
		info += "Preview Frame Rate : " + frameRate + "\r\n";
		info += "Focus Mode : " + shownFocusMode + "\r\n";
		info += "Zoom : " + zoom + "\r\n";
		return info;
	}

	/**
	 * Returns 0 for "off" and 1 for any other flash mode. Returns -1 for a null camera, for no
	 * flash mode, or when getParameters throws.
	 */
	public static int getFlashMode(Camera paramCamera) {
		if (paramCamera == null) {
			return -1;
		}
		try {
			String str = paramCamera.getParameters().getFlashMode();
			if (str != null) {
				return (str.equals("off")) ? 0 : 1;
			}
			return -1;
		} catch (RuntimeException localRuntimeException) {
		}
		return -1;
	}

	/**
	 * Returns the largest-area supported preview size, with the first winning ties, or null when
	 * the list is empty.
	 */
	public static Camera.Size getMaxPreviewSize(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null)
			return null;
		Camera.Size resultPreSize = null;
		for (Camera.Size sz : parameters.getSupportedPreviewSizes()) {
			if (resultPreSize == null) {
				resultPreSize = sz;
			} else if ((sz.width * sz.height) > (resultPreSize.width * resultPreSize.height)) {
				resultPreSize = sz;
			}
		}
		return resultPreSize;
	}

	/**
	 * Returns 0 when zoom is unsupported. Below SDK 8 it parses "max-zoom" and keeps 0 if the key
	 * is missing or not a number. setZoonIn uses the result as its upper bound.
	 */
	public static int getMaxZoom(Camera camera) {
		int maxZoom = 0;
		if (camera == null)
			return 0;
		Camera.Parameters params = camera.getParameters();
		if (params == null)
			return 0;
		if (!isZoomSupported(params)) {
			return 0;
		}

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String str = params.get("max-zoom");
			if (str != null) {
				try {
					int m = Integer.parseInt(str);
					maxZoom = m;
				} catch (NumberFormatException e) {
				}
			}
		} else {
			maxZoom = params.getMaxZoom();
		}
		return maxZoom;
	}

	public static Point getPictureResolution(Camera paramCamera) {
		if (null == paramCamera)
			return null;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		Camera.Size localSize = paramParameters.getPictureSize();
		return new Point(localSize.width, localSize.height);
	}

	/**
	 * Returns the cached value only; the camera is not queried, so this is -1 until a format has
	 * been recorded.
	 */
	public static int getPreviewFormat() {
		return previewFormat;
	}

	public static int getPreviewFormat(Camera paramCamera) {
		if (null == paramCamera)
			return -1;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		return paramParameters.getPreviewFormat();
	}

	/**
	 * Returns the position of the exact width and height match in the supported list, or -1 for a
	 * null camera, an empty list or no match. getPreviewResolutionByIndex reads the same list to
	 * turn the position back into a size.
	 */
	public static int getPreviewIndexByResolution(Camera paramCamera,
			Point resolution) {
		if (null == paramCamera)
			return -1;
		Camera.Parameters params = paramCamera.getParameters();
		if (params == null)
			return -1;

		int i = 0;
		List<android.hardware.Camera.Size> list = params
				.getSupportedPreviewSizes();
		if (list.size() <= 0)
			return -1;
		for (Camera.Size size : list) {
			if ((size.width == resolution.x) && (size.height == resolution.y))
				return i;
			i++;
		}

		return -1;
	}

	public static Point getPreviewResolution(Camera paramCamera) {
		if (null == paramCamera)
			return null;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		Camera.Size localSize = paramParameters.getPreviewSize();
		return new Point(localSize.width, localSize.height);
	}

	/**
	 * Converts a position in the supported preview size list back into a Point, or returns null
	 * for a null camera or a position past the end.
	 */
	public static Point getPreviewResolutionByIndex(Camera paramCamera,
			int index) {
		if (null == paramCamera)
			return null;
		Camera.Parameters params = paramCamera.getParameters();
		if (params == null)
			return null;
		List<android.hardware.Camera.Size> list = params
				.getSupportedPreviewSizes();
		// Only the upper bound is checked, so index must be non-negative; the -1 that
		// getPreviewIndexByResolution returns for no match must not be passed here.
		if (list.size() <= index)
			return null;
		return new Point(list.get(index).width, list.get(index).height);
	}

	/**
	 * Formats every supported size with sizeFormat. When the camera lists none, the current
	 * preview size is added, so the array then holds that single entry.
	 */
	public static String[] getSupportedPreviewSizes(Camera paramCamera,
			String sizeFormat) {
		if (paramCamera == null)
			return null;
		Camera.Parameters params = paramCamera.getParameters();
		if (params == null)
			return null;
		List<android.hardware.Camera.Size> list = params
				.getSupportedPreviewSizes();
		if (list.size() <= 0)
			list.add(params.getPreviewSize());
		if (list.size() > 0) {
			int i = 0;
			String[] arrayOfString = new String[list.size()];
			for (Camera.Size size : list) {
				// sizeFormat must take two integer arguments, width then height; "%dx%d" gives
				// "640x480".
				arrayOfString[i] = String.format(sizeFormat, new Object[] {
						Integer.valueOf(size.width),
						Integer.valueOf(size.height) });
				i++;
			}

			return arrayOfString;
		}
		return null;
	}

	/**
	 * Below SDK 8 it parses the raw "zoom" value; a missing key makes parseInt throw, which is
	 * swallowed, so the result stays 0. From SDK 8 on it returns the zoom index from getZoom.
	 */
	public static int getZoom(Camera camera) {
		int zoomValue = 0;
		if (camera == null)
			return 0;
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params))
			return 0;

		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String str = params.get("zoom");
			try {
				int m = Integer.parseInt(str);
				zoomValue = m;
			} catch (Exception e) {
			}
		} else {
			zoomValue = params.getZoom();
		}
		return zoomValue;
	}

	/**
	 * Below SDK 8 it parses the "mot-zoom-values" list, trimming each entry and silently skipping
	 * any that are not integers. Otherwise it returns getZoomRatios, which the platform gives as
	 * ratios times 100, one per zoom index.
	 */
	public static List<Integer> getZoomList(Camera camera) {
		if (camera == null) {
			return null;
		}
		Camera.Parameters params = camera.getParameters();
		if (params == null)
			return null;
		if (!isZoomSupported(params)) {
			return null;
		}
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			ArrayList<Integer> list = new ArrayList<Integer>();

			String str = params.get("mot-zoom-values");
			if (str == null)
				return null;
			String[] values = commaPattern.split(str);
			for (int i = 0; i < values.length; i++) {
				String value = values[i];
				value = value.trim();
				try {
					int m = Integer.parseInt(value);
					list.add(m);
				} catch (Exception e) {
				}
			}
			return list;
		}
		return params.getZoomRatios();
	}

	/**
	 * True when the camera lists at least one flash mode.
	 */
	public static boolean isSupportFlash(Camera paramCamera) {
		if (null == paramCamera) {
			return false;
		}
		List<String> list = paramCamera.getParameters()
				.getSupportedFlashModes();
		return (list != null && !list.isEmpty());
	}

	public static boolean isSupportZoom(Camera camera) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		return isZoomSupported(params);
	}

	/**
	 * Uses the bounded chooser with a minimum of 480x320. If no size qualifies, localSize is null
	 * and reading its width throws NullPointerException, a RuntimeException, so the method returns
	 * false, as it does when setParameters rejects the size.
	 */
	public static boolean setBestPreviewResolution(Camera paramCamera,
			Point screenSize) {
		if (null == paramCamera)
			return false;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		Camera.Size localSize = getBestPreviewSize2(paramCamera, screenSize.x,
				screenSize.y, 480, 320);
		try {
			paramParameters.setPreviewSize(localSize.width, localSize.height);
			paramCamera.setParameters(paramParameters);
			return true;
		} catch (RuntimeException localRuntimeException) {

		}
		return false;
	}

	/**
	 * Applies defaults to one parameter set and pushes it once. NV21 preview is set if listed,
	 * macro focus falls back to auto, and flash is set to off if listed. setParameters is not
	 * wrapped here, so a RuntimeException propagates to the caller.
	 */
	public static boolean setCameraDefault(Camera paramCamera) {
		if (null == paramCamera)
			return false;
		Camera.Parameters params = paramCamera.getParameters();
		if (params == null)
			return false;
		// NV21 is applied only if the camera lists it; otherwise the current format stays, which is
		// why previewFormat is read back from the camera after setParameters instead of being set to
		// NV21.
		setParamsPreviewFormat(params, ImageFormat.NV21);
		String brand = DeviceInfo.getBrand();
		String model = DeviceInfo.getModel();
		// The IRIVER ILT-MX100 skips macro focus and goes straight to auto focus
		if (((brand != null) && (model != null)
				&& brand.equalsIgnoreCase("IRIVER")
				&& model.equalsIgnoreCase("ILT-MX100"))
				|| (!setParamsFocusMode(params, "macro"))) {
			// Auto focus is also applied only if listed; when neither mode is available the focus
			// mode is left as it was.
			setParamsFocusMode(params, "auto");
		}
		// Cameras that list no flash modes keep their flash setting untouched.
		setParamsFlashMode(params, "off");
		paramCamera.setParameters(params);
		previewFormat = getPreviewFormat(paramCamera);
		return true;
	}

	/**
	 * Accepts only 0, 90, 180 or 270; any other value returns false without calling setParameters.
	 */
	public static boolean setCameraRotation(Camera camera, int rotation) {
		boolean ret = false;
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (params != null) {
			ArrayList<Integer> rot = new ArrayList<Integer>(4);
			rot.add(0);
			rot.add(90);
			rot.add(180);
			rot.add(270);
			if (rot.contains(rotation)) {
				try {
					params.setRotation(rotation);
					ret = true;
				} catch (IllegalArgumentException exception) {
		            Log.e("com.brivovik.common.camera.CameraConfigManager", "" + exception.getMessage());
					ret = false;
				}
			}
		}
        // The camera is updated only when setRotation accepted the value.
        if ( ret == false ) return false;
        try {
            camera.setParameters(params);
            return true;
        } catch (RuntimeException e) {
            Log.e("com.brivovik.common.camera.CameraConfigManager", "" + e.getMessage());
        }
		return false;
	}

	/**
	 * Sets "torch" or "off" without checking the supported list, unlike setFlashMode. A failure in
	 * setParameters is swallowed, so the caller gets no signal either way.
	 */
	public static void setFlash(Camera paramCamera, boolean on) {
		if (null == paramCamera)
			return;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		paramParameters.setFlashMode((on) ? "torch" : "off");
		try {
			paramCamera.setParameters(paramParameters);
		} catch (RuntimeException localRuntimeException) {
		}
	}

	/**
	 * Returns false without touching the camera when the mode is not listed. It also returns false
	 * when setParameters throws.
	 */
	public static boolean setFlashMode(Camera paramCamera, String flashMode) {
		if (null == paramCamera)
			return false;
		Camera.Parameters localParameters = paramCamera.getParameters();
		if (!setParamsFlashMode(localParameters, flashMode))
			return false;
		try {
			paramCamera.setParameters(localParameters);
			return true;
		} catch (RuntimeException localRuntimeException) {
		}
		return false;
	}

	public static boolean setFocusMode(Camera paramCamera, String focusMode) {
		if (null == paramCamera)
			return false;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		if (!setParamsFocusMode(paramParameters, focusMode))
			return false;
		try {
			paramCamera.setParameters(paramParameters);
			return true;
		} catch (RuntimeException localRuntimeException) {
		}
		return false;
	}

	/**
	 * Edits only the given parameter set, so the caller must still call setParameters. A null set,
	 * an empty or missing list, or an unlisted mode returns false and leaves the set unchanged.
	 */
	public static boolean setParamsFlashMode(Camera.Parameters paramParameters,
			String flashMode) {
		if (paramParameters == null)
			return false;
		List<String> list = paramParameters.getSupportedFlashModes();
		if ((list == null) || (list.isEmpty()) || (!list.contains(flashMode)))
			return false;
		paramParameters.setFlashMode(flashMode);
		return true;
	}

	/**
	 * Same contract as setParamsFlashMode, checked against the supported focus modes.
	 */
	public static boolean setParamsFocusMode(Camera.Parameters paramParameters,
			String focusMode) {
		if (paramParameters == null)
			return false;
		List<String> list = paramParameters.getSupportedFocusModes();
		if ((list == null) || (list.isEmpty()) || (!list.contains(focusMode)))
			return false;
		paramParameters.setFocusMode(focusMode);
		return true;
	}

	/**
	 * Same contract, checked against the supported preview format codes; the format is boxed so
	 * that contains compares Integer values.
	 */
	public static boolean setParamsPreviewFormat(
			Camera.Parameters paramParameters, int format) {
		if (paramParameters == null)
			return false;
		List<Integer> list = paramParameters.getSupportedPreviewFormats();
		if ((list == null) || (list.isEmpty())
				|| (!list.contains(Integer.valueOf(format))))
			return false;
		paramParameters.setPreviewFormat(format);
		return true;
	}

	/**
	 * The format is applied only if the camera lists it, and setParameters is called only in that
	 * case.
	 */
	public static boolean setPictureFormat(Camera camera, int pictureFormat) {
		if (camera == null) {
			return false;
		}
		boolean ret = false;
		Camera.Parameters params = camera.getParameters();
		if (params != null) {
			List<Integer> picList = params.getSupportedPictureFormats();
			if (picList != null && !picList.isEmpty()) {
				if (picList.contains(pictureFormat)) {
					params.setPictureFormat(pictureFormat);
					ret = true;
				}
			}
		}
		if (ret == false) {
			return false;
		}
		try {
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
		}
		return false;
	}

	/**
	 * The cache is updated only after setParameters succeeds, so previewFormat never records a
	 * format the camera rejected.
	 */
	public static boolean setPreviewFormat(Camera camera, int previewFormat) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (setParamsPreviewFormat(params, previewFormat) == false) {
			return false;
		}
		try {
			camera.setParameters(params);
			CameraConfigManager.previewFormat = previewFormat;
			return true;
		} catch (RuntimeException e) {
		}
		return false;
	}

	/**
	 * The resolution is not checked against the supported list; if setParameters rejects it, the
	 * RuntimeException is caught and false is returned.
	 */
	public static boolean setPreviewResolution(Camera paramCamera,
			Point resolution) {
		if (null == paramCamera)
			return false;
		Camera.Parameters paramParameters = paramCamera.getParameters();
		try {
			paramParameters.setPreviewSize(resolution.x, resolution.y);
			paramCamera.setParameters(paramParameters);
			return true;
		} catch (RuntimeException localRuntimeException) {
		}
		return false;
	}

	/**
	 * No range check is done here. Below SDK 8 the value is written as the raw "zoom" string.
	 * setZoonIn and setZoonOut bound the value before calling.
	 */
	public static boolean setZoom(Camera camera, int zoomValue) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params)) {
			return false;
		}

		if (Integer.parseInt(Build.VERSION.SDK) < 8)
			params.set("zoom", String.valueOf(zoomValue));
		else {
			params.setZoom(zoomValue);
		}
		try {
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
            Log.e("com.brivovik.common.camera.CameraConfigManager", "" + e.getMessage());
		}
		return false;
	}

	/**
	 * Writes the raw "zoom-speed" key on every SDK level; a rejection by setParameters is logged
	 * and returns false.
	 */
	public static boolean setZoomSpeed(Camera camera, int speed) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params)) {
			return false;
		}
		try {
			params.set("zoom-speed", speed);
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
            Log.e("com.brivovik.common.camera.CameraConfigManager", "" + e.getMessage());
		}
		return false;
	}

	/**
	 * Sends the raw "zoom-action" key with "zoom-stop" through setParameters.
	 */
	public static boolean setZoomStop(Camera camera) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params)) {
			return false;
		}
		try {
			params.set("zoom-action", "zoom-stop");
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
            Log.e("com.brivovik.common.camera.CameraConfigManager", "" + e.getMessage());
		}
		return false;
	}

	/**
	 * Reads the current zoom the same way getZoom does, but returns false on a parse failure
	 * instead of treating it as 0. It steps up by one index. Example with a maximum of 30: at 29
	 * it sets 30, and at 30 the candidate 31 exceeds the maximum, so it returns false.
	 */
	public static boolean setZoonIn(Camera camera) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params)) {
			return false;
		}
		int zoomValue = 0;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String str = params.get("zoom");
			try {
				int m = Integer.parseInt(str);
				zoomValue = m;
			} catch (Exception e) {
				return false;
			}
		} else {
			zoomValue = params.getZoom();
		}
		int currentZoom = zoomValue;
		++zoomValue;
        if (zoomValue > getMaxZoom(camera)) {
            return false;
        }
        // Logs the new value first and the old value second.
        Log.e("com.brivovik.common.camera.CameraConfigManager", "setZoonIn " + zoomValue + ", " + currentZoom);
		return setZoom(camera, zoomValue);
	}

	/**
	 * Steps down by one zoom index. At 0 the candidate is -1, so it returns false and the camera
	 * is left unchanged.
	 */
	public static boolean setZoonOut(Camera camera) {
		if (camera == null) {
			return false;
		}
		Camera.Parameters params = camera.getParameters();
		if (!isZoomSupported(params)) {
			return false;
		}
		int zoomValue = 0;
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			String str = params.get("zoom");
			try {
				int m = Integer.parseInt(str);
				zoomValue = m;
			} catch (Exception e) {
				return false;
			}
		} else {
			zoomValue = params.getZoom();
		}
		int currentZoom = zoomValue;
		--zoomValue;
        getMaxZoom(camera);
        if (zoomValue < 0) {
            return false;
        }
        Log.e("com.brivovik.common.camera.CameraConfigManager", "setZoonOut " + zoomValue + ", " + currentZoom);
        // setZoom checks zoom support again and pushes the new index.
        return setZoom(camera, zoomValue);
	}
}
