package oz.api.custom;

/**
 * The component types named by the "type" of a component's JSON, in any case.
 */
public enum OZInputCompInfoCreator$TYPE {
	SIGNPAD,
	RADIOBUTTONGROUP,
	CHECKBOX,
	TEXTBOX,
	COMBOBOX,
	VOICERECORDER,
	DATETIMEPICKER,
	NUMERICUPDOWN,
	IMAGEPICKER,
	TOGGLEBUTTON,
	ATTACHMENTBUTTON
}
