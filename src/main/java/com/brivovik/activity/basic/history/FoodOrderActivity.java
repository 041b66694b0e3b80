package com.brivovik.activity.basic.history;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivovik.activity.common.BaseActivity;

import app.log.RandomTextSource;

/**
 * Shows the order picked on the menu bar (TasteMenuBarActivity): one line per ordered menu with
 * its price and quantity, then the currency and tax the menu code carried.
 */
public class FoodOrderActivity extends BaseActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int number = intent.getIntExtra("NUMBER", 0);
		String currency = intent.getStringExtra("CURRENCY");
		String tax = intent.getStringExtra("TAX");
		StringBuilder order = new StringBuilder();
		for (int i = 0; i < number; i++) {
			String[] row = intent.getStringArrayExtra(RandomTextSource.join("ORDER", i));
			if (row == null || row.length < 3) continue;
			order.append(row[0]).append("  ").append(row[1] == null ? "" : row[1])
				.append(currency == null ? "" : " " + currency).append("  x ").append(row[2]).append('\n');
		}
		if (tax != null) {
			order.append('\n').append(tax);
		}
		TextView orderText = new TextView(this);
		orderText.setText(order.toString());
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(orderText);
		setContentView(scrollView);
	}
}
