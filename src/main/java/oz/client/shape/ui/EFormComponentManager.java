/*
 * Builds e-form input components from a type name and an options value. getEFormComponent picks
 * the component class, and a type-specific setter copies recognised keys onto the component's
 * options object. The options value may be a JSONObject or anything whose toString is JSON text.
 * Each key is read in its own try block, so one bad value is logged and skipped while the
 * remaining keys are still applied. Colors, floats and booleans go through shared helpers that
 * fall back to defaults and clamp values.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

public class EFormComponentManager {
	/**
	 * The type is matched case-insensitively: "signpad" and "SEAL" both work. Any other type,
	 * including null, returns null with no options applied. The options are applied after the
	 * component is constructed, so the setters can write into its options object.
	 */
	public static EFormComponent getEFormComponent(Context context, String type, Object _options) {
		EFormComponent component = null;

		if ("SignPad".equalsIgnoreCase(type)) {
			component = new ICSignPadWndEform(context);
			setSignPadOption((ICSignPadWndEform)component, _options);
		} else if ("Seal".equalsIgnoreCase(type)) {
			component = new ICImagePickerEform(context);
			setSealOption((ICImagePickerEform)component, _options);
		}
		return component;
	}

	/**
	 * A null options value, or one that is not valid JSON, leaves the component untouched.
	 * Otherwise each present key overwrites only its own field, and keys that are absent keep the
	 * component's current values.
	 */
	private static void setSignPadOption(ICSignPadWndEform component, Object _options) {
		if (_options != null) {
			JSONObject options = toJSONObject(_options);
			if (options != null) {
				if (options.has("backgroundColor")) {
					try {
						// An unparsable color string falls back to white. Any alpha value is then
						// forced to opaque.
						component.getOptions().backgroundColor = getNonAlphaColor(getOptionColor(options.get("backgroundColor"), Color.WHITE));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("text")) {
					try {
						Object text = options.get("text");
						if (text != null) {
							component.getOptions().text = text.toString();
						}
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("penThick")) {
					try {
						component.getOptions().penThick = getPositiveFloat(getOptionFloat(options.get("penThick"), 1f));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("penColor")) {
					try {
						component.getOptions().penColor = getNonAlphaColor(getOptionColor(options.get("penColor"), Color.BLACK));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("textSizeType")) {
					try {
						Object textSizeType = options.get("textSizeType");
						if (textSizeType != null) {
							String textSizeTypeStr = textSizeType.toString();
							// The scale is 1 for "big", about 0.667 for "normal" and 0.4 for
							// "small". Any other string leaves textSizeScale unchanged.
							if (textSizeTypeStr.equalsIgnoreCase("big")) component.getOptions().textSizeScale = 1f;
							else if (textSizeTypeStr.equalsIgnoreCase("normal")) component.getOptions().textSizeScale = 2f/3f;
							else if (textSizeTypeStr.equalsIgnoreCase("small")) component.getOptions().textSizeScale = 2f/5f;
						}
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("showBorder")) {
					try {
						// getBoolean accepts a JSON boolean or a string such as "true"; any other
						// value throws JSONException.
						component.getOptions().showBorder = options.getBoolean("showBorder");
					} catch (JSONException e) { e.printStackTrace(); }
				}
				// Runs once after every present key has been copied, so the component sees the
				// complete set of new values together.
				component.updateOptions();
			}
		}
	}

	private static void setSealOption(ICImagePickerEform component, Object _options) {
		if (_options != null) {
			JSONObject options = toJSONObject(_options);
			if (options != null) {
				if (options.has("backgroundColor")) {
					try {
						component.getOptions().backgroundColor = getNonAlphaColor(getOptionColor(options.get("backgroundColor"), Color.WHITE));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("borderColor")) {
					try {
						Object borderColor = options.get("borderColor");
						if (borderColor != null) {
							// An unparsable border color falls back to white, not black.
							component.getOptions().borderColor = getNonAlphaColor(getOptionColor(options.get("borderColor"), Color.WHITE));
						}
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("processType")) {
					try {
						Object processType = options.get("processType");
						if (processType != null) {
							component.getOptions().processType = processType.toString();
						}
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("jpgQuality")) {
					try {
						// Example: "79.6" becomes 80, and -5 is clamped to 0. Text that cannot be
						// parsed becomes 1.
						component.getOptions().jpgQuality = Math.round(getPositiveFloat(getOptionFloat(options.get("jpgQuality"), 1f)));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("maxDpi")) {
					try {
						component.getOptions().maxDpi = Math.round(getPositiveFloat(getOptionFloat(options.get("maxDpi"), 1f)));
					} catch (JSONException e) { e.printStackTrace(); }
				}

				if (options.has("showBorder")) {
					try {
						component.getOptions().showBorder = options.getBoolean("showBorder");
					} catch (JSONException e) { e.printStackTrace(); }
				}
			}
		}
	}

    /**
     * Callers check for null first, because a null argument would throw on toString. If parsing
     * fails, the error is logged and null is returned, which makes the caller skip every option.
     */
    private static JSONObject toJSONObject(Object _options) {
        JSONObject options = null;
        if (_options instanceof JSONObject) {
            options = (JSONObject)_options;
        } else {
            try {
                options = new JSONObject(_options.toString());
            } catch (JSONException e) { e.printStackTrace(); }
        }
        return options;
    }

	private static float getPositiveFloat(float f) {
		// Clamps negative values to 0. NaN passes through Math.max as NaN.
		return Math.max(0f, f);
	}

	/**
	 * Float, Integer and Double values are converted directly. Any other type, such as Long or
	 * String, is converted through toString and Float.valueOf. Example: "2.5" gives 2.5, while
	 * "abc" logs the error and returns defaultValue.
	 */
	private static float getOptionFloat(Object param, float defaultValue) {
		float val = defaultValue;
		if (param != null) {
			if (param instanceof Float) {
				val = (Float)param;
			} else if (param instanceof Integer) {
				val = (int)param;
			} else if (param instanceof Double) {
				val = (float)(double)(Double)param;
			} else {
				String str = param.toString();
				try {
					val = Float.valueOf(str);
				} catch (Exception e) { e.printStackTrace(); }
			}
		}
		return val;
	}

	private static int getOptionColor(Object param, int defaultColor) {
		// The default is used for a null param or a string that Color.parseColor cannot parse.
		if (param == null) return defaultColor;
		try {
			return Color.parseColor(param.toString());
		} catch (IllegalArgumentException e) { return defaultColor; }
	}

	private static int getNonAlphaColor(int color) {
		// ORs in 0xFF000000, so only the alpha byte changes. Example: 0x80FF0000 becomes
		// 0xFFFF0000.
		return (255 << 24) | color;
	}

}
