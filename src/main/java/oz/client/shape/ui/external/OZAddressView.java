package oz.client.shape.ui.external;

import android.view.View;

import org.json.JSONObject;

/**
 * The address search keyboard of a text box. It is a plug-in: ICEditWnd loads its implementation,
 * oz.util.address.OZAddressView, by name when a text box asks for the address keyboard, and
 * passes the search results that native code sends back to setResult.
 */
public interface OZAddressView {

	/** The view shown in the text box's dialog. */
	View getRealView();

	void setAddressListener(OZAddressViewListener listener);

	/** Shows one page of search results, given as JSON. */
	void setResult(String jsonObject);

	/** The address the user picked, or null. */
	String getSelectedResult();

	/** The current search as JSON; its "pagenum" selects the page of results. */
	JSONObject getInfo_getSearchJSON();

	String getInfo_getSearchJSONString();

	int getInfo_getNowPage();

	int getInfo_getMaxPage();
}
