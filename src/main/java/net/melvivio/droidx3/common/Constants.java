/*
 * Declares the module's string keys as compile-time constants. Java copies such values into the
 * classes that use them, so changing one here means rebuilding those classes. Every value begins
 * with "dx_", including those whose field names lack the DX_ prefix.
 */
package net.melvivio.droidx3.common;

public class Constants {

	public static final String DX_ACTION = "dx_action";

	public static final String DX_FILE_PATH = "dx_file_path";

	public static final String DX_NOTIFICATION_PARENT_NAME = "dx_notification_parent_name";

	public static final String DX_NOTIFICATION_CHANNEL_ID = "dx_notification_channel_id";

	/**
	 * The value ends in "_icon_w", without the "_res_id" in the field name; code that matches on
	 * the key sees only the value.
	 */
	public static final String DX_NOTIFICATION_ICON_W_RES_ID = "dx_notification_icon_w";

	public static final String NOTIFICATION_MSG = "dx_notification_msg";

	public static final String NOTIFICATION_TILE = "dx_notification_title";

	public static final String DX_MALWARE_REMOVE_TYPE = "dx_malware_remove_type";

	public static final String DX_SCAN_TYPE = "dx_scan_type";

	public static final String DX_SCAN_RESULT = "dx_scan_result";

	public static final String DX_PACKAGE_NAME = "dx_package_name";

	public static final String DX_QUEUE_TYPE = "dx_queue_type";

	public static final String DX_QUEUE_FILE = "dx_queue_file";

	public static final String DX_QUEUE_PACKAGE = "dx_queue_package";

	public static final String DX_ENGINE_UPDATE = "dx_engine_update";

	public static final String DX_INIT_COMPLETE_RESULT_CODE = "dx_init_complete_result_code";

	/**
	 * The value ends in "_layout", without the "_id" in the field name.
	 */
	public static final String DX_INTRO_LAYOUT_ID = "dx_intro_layout";

	public static final String DX_REALTIME_NOTIFICATION_CHANNEL_ID = "dx_realtime_notification_channel_id";

	public static final String DX_REALTIME_NOTIFICATION_GROUP_KEY = "dx_realtime_notification_group";

	/**
	 * The value stops at "_delete", while the DELETE_ACTION_NAME value below adds "_action"; one
	 * is a prefix of the other, so prefix matching would mix them up.
	 */
	public static final String DX_REALTIME_NOTIFICATION_DELETE_ACTION = "dx_realtime_notification_delete";

	/**
	 * Likewise, this value is a prefix of the CONFIRM_ACTION_NAME value below.
	 */
	public static final String DX_REALTIME_NOTIFICATION_CONFIRM_ACTION = "dx_realtime_notification_confirm";

	/**
	 * A different key from the channel id above, though both concern the same channel.
	 */
	public static final String REALTIME_NOTIFICATION_CHANNEL_NAME = "dx_realtime_notification_channel_name";

	public static final String REALTIME_NOTIFICATION_APP_TICKER_NAME = "dx_realtime_notification_app_ticker";

	public static final String REALTIME_NOTIFICATION_FILE_TICKER_NAME = "dx_realtime_notification_file_ticker";

	public static final String REALTIME_NOTIFICATION_CONTENT_APP_TEXT_NAME = "dx_realtime_notification_content_app_text";

	public static final String REALTIME_NOTIFICATION_CONTENT_FILE_TEXT_NAME = "dx_realtime_notification_content_file_text";

	public static final String REALTIME_NOTIFICATION_DELETE_ACTION_NAME = "dx_realtime_notification_delete_action";

	public static final String REALTIME_NOTIFICATION_CONFIRM_ACTION_NAME = "dx_realtime_notification_confirm_action";
}
