/*
 * Builds a lookup from each input component type's ordinal to a fixed code from 1 to 11, in the
 * style of a switch map; ordinals not listed keep 0.
 */
package app.inputcomp;

import oz.api.custom.OZInputCompInfoCreator$TYPE;

public final class InputCompTypeOrdinalMap {

	/**
	 * Sized from the enum's constant count when the class loads, so every ordinal the runtime enum
	 * has is a valid index.
	 */
	public static final int[] typeOrdinals = new int[OZInputCompInfoCreator$TYPE.values().length];
	static {
	  	    // Each entry is guarded separately: a constant absent from the runtime enum throws
	  	    // NoSuchFieldError, which is swallowed so that slot stays 0 and the rest still load.
	  	    try { typeOrdinals[OZInputCompInfoCreator$TYPE.SIGNPAD.ordinal()] = 1; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.RADIOBUTTONGROUP.ordinal()] = 2; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.CHECKBOX.ordinal()] = 3; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.TEXTBOX.ordinal()] = 4; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.COMBOBOX.ordinal()] = 5; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.VOICERECORDER.ordinal()] = 6; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.DATETIMEPICKER.ordinal()] = 7; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.NUMERICUPDOWN.ordinal()] = 8; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.IMAGEPICKER.ordinal()] = 9; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.TOGGLEBUTTON.ordinal()] = 10; } catch (NoSuchFieldError e) {}
		    try { typeOrdinals[OZInputCompInfoCreator$TYPE.ATTACHMENTBUTTON.ordinal()] = 11; } catch (NoSuchFieldError e) {}
	}
}
