/*
 * Turns address-view button clicks into address search requests, which are passed to editWnd
 * through nativeRequestUpdateAddress. A new search sends the view's search JSON string unchanged.
 * Next and previous take the search JSON, set its "pagenum" to a clamped page number and send the
 * result.
 */
package app.ui.callbacks;

import org.json.JSONException;
import org.json.JSONObject;

import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.external.OZAddressView;
import oz.client.shape.ui.external.OZAddressViewListener;

public final class AddressSearchListener implements OZAddressViewListener {
    public final ICEditWnd editWnd;

    public AddressSearchListener(ICEditWnd wnd) {
        editWnd = wnd;
    }

    @Override
    public final void OnSearchClick(OZAddressView view) {
        editWnd.nativeRequestUpdateAddress(view.getInfo_getSearchJSONString());
    }

    @Override
    public final void OnNextResultClick(OZAddressView view) {
        final JSONObject json = view.getInfo_getSearchJSON();
        // Capped at maxPage, so with nowPage 3 and maxPage 3 the request asks for page 3 again.
        final int nup = Math.min(view.getInfo_getNowPage() + 1, view.getInfo_getMaxPage());
        try {
            json.put("pagenum", nup);
        } catch (JSONException e) {
            // If put fails, the trace is printed and the JSON is still sent, without the new page
            // number.
            e.printStackTrace();
        }
        editWnd.nativeRequestUpdateAddress(json.toString());
    }

    @Override
    public final void OnPrevResultClick(OZAddressView view) {
        final JSONObject json = view.getInfo_getSearchJSON();
        // Floored at 1, so a request from page 1 asks for page 1 again.
        final int bdn = Math.max(view.getInfo_getNowPage() - 1, 1);
        try {
            json.put("pagenum", bdn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        editWnd.nativeRequestUpdateAddress(json.toString());
    }
}
