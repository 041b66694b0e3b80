package oz.util.handwrite;

import java.util.HashMap;

// 로컬 모듈 다운받기 전 셋팅할 항목들 
public class OZHandWritePrepareOption {

	public boolean allowCellularNetwork;
	// 인식기 마다 별도로 셋팅해야할 때 사용...
	public HashMap options;

	/**
	 * Cellular downloads are allowed by default. options stays null until a caller sets it.
	 */
	public OZHandWritePrepareOption() {
		allowCellularNetwork = true;
	}
}
