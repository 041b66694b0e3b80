/*
 * Stand-in for the viewer's address search plug-in (ozrpack_address.jar, class
 * oz.util.address.OZAddressView), which is not in the tree and no registry serves. ICEditWnd loads
 * it by name for a text box with the address keyboard. It shows a keyword field with a search
 * button, one page of results as a list and buttons for the previous and next page. The search
 * itself is done by the viewer's engine: the buttons tell the listener, which sends the search
 * JSON ({"keyword": ..., "pagenum": n}) to native code, and the engine's answer comes back through
 * setResult as {"pagenum": n, "totalpage": m, "results": ["address", ...]}.
 */
package oz.util.address;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oz.client.shape.ui.external.OZAddressViewListener;

public class OZAddressView extends LinearLayout implements oz.client.shape.ui.external.OZAddressView, View.OnClickListener, AdapterView.OnItemClickListener {
	private final EditText mKeyword;
	private final Button mSearch;
	private final Button mPrev;
	private final Button mNext;
	private final List<String> mResults = new ArrayList<>();
	private final ArrayAdapter<String> mAdapter;
	private OZAddressViewListener mListener;
	private int mNowPage = 1;
	private int mMaxPage = 1;
	private int mSelected = -1;

	public OZAddressView(Context context) {
		super(context);
		setOrientation(VERTICAL);

		LinearLayout searchRow = new LinearLayout(context);
		mKeyword = new EditText(context);
		mKeyword.setSingleLine();
		searchRow.addView(mKeyword, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mSearch = new Button(context);
		mSearch.setText("Search");
		mSearch.setOnClickListener(this);
		searchRow.addView(mSearch);
		addView(searchRow);

		ListView list = new ListView(context);
		mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, mResults);
		list.setAdapter(mAdapter);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(this);
		addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout pageRow = new LinearLayout(context);
		mPrev = new Button(context);
		mPrev.setText("<");
		mPrev.setOnClickListener(this);
		pageRow.addView(mPrev);
		mNext = new Button(context);
		mNext.setText(">");
		mNext.setOnClickListener(this);
		pageRow.addView(mNext);
		addView(pageRow);
	}

	@Override
	public View getRealView() {
		return this;
	}

	@Override
	public void setAddressListener(OZAddressViewListener listener) {
		mListener = listener;
	}

	@Override
	public void setResult(String jsonObject) {
		mResults.clear();
		mSelected = -1;
		try {
			JSONObject result = new JSONObject(jsonObject);
			mNowPage = result.optInt("pagenum", 1);
			mMaxPage = result.optInt("totalpage", mNowPage);
			JSONArray addresses = result.optJSONArray("results");
			for (int i = 0; addresses != null && i < addresses.length(); i++) {
				mResults.add(addresses.optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public String getSelectedResult() {
		return mSelected >= 0 && mSelected < mResults.size() ? mResults.get(mSelected) : null;
	}

	@Override
	public JSONObject getInfo_getSearchJSON() {
		JSONObject search = new JSONObject();
		try {
			search.put("keyword", mKeyword.getText().toString());
			search.put("pagenum", mNowPage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return search;
	}

	@Override
	public String getInfo_getSearchJSONString() {
		return getInfo_getSearchJSON().toString();
	}

	@Override
	public int getInfo_getNowPage() {
		return mNowPage;
	}

	@Override
	public int getInfo_getMaxPage() {
		return mMaxPage;
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			return;
		}
		if (v == mSearch) {
			// a new search starts on its first page
			mNowPage = 1;
			mListener.OnSearchClick(this);
		} else if (v == mPrev) {
			mListener.OnPrevResultClick(this);
		} else if (v == mNext) {
			mListener.OnNextResultClick(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSelected = position;
	}
}
