/*
 * Reads a list of ContentsType entries and a display flag from the intent and lists each entry's
 * language, named in that language. Tapping a row passes the matching entry to
 * IntentManager.displayData and finishes this activity.
 */
package com.brivovik.activity.basic.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivovik.activity.common.BaseActivity;
import com.brivovik.activity.common.IntentManager;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lets the user pick one language of a code that holds the same contents in several languages
 * (IntentManager.displayMultiLingualData), then shows that one as a single scan would.
 */
public class MultilingualActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	public ArrayList<ContentsType> contentsList = null;
	public int displayFlag = 2;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Defaults to 2, the same as the field, and is passed on unchanged to displayData.
		this.displayFlag = intent.getIntExtra("display_flag", 2);
		this.contentsList = (ArrayList<ContentsType>) intent.getSerializableExtra("multilingual");
		// Without the multilingual extra there is nothing to list, so the activity closes at once.
		if (this.contentsList == null) {
			finish();
			return;
		}
		ArrayList<String> languages = new ArrayList<String>();
		for (ContentsType contents : this.contentsList) {
			Locale locale = DeviceInfo.getLocale(contents.getLanguage());
			// Passing the locale to itself names each language in its own tongue, so a German
			// locale shows as Deutsch.
			languages.add(locale.getDisplayLanguage(locale));
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, languages));
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes contentsList directly, because the language names were added in the
		// same order as the list.
		IntentManager.get().displayData(this, 0, this.contentsList.get(position), this.displayFlag);
		finish();
	}
}
