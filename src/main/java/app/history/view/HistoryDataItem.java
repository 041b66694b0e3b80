/*
 * A list item of type 1 that shows one history entry: a title row followed by one row per
 * HistoryNavigationCompData record in obj. createView builds only an empty skeleton, a title
 * TextView (id 10001) plus a row container (id 11000). updateView clears that container and
 * rebuilds every row on each call, so the same skeleton can be rebound. The first record supplies
 * the title and is drawn highlighted. In revert mode each row gets a revert icon, and onClick
 * handles clicks on it by flagging matching records and asking the adapter to redraw.
 */
package app.history.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import oz.main.OZStorage;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;
import oz.viewer.ui.history.adapter.Adapter;
import oz.viewer.ui.history.adapter.Item;

public final class HistoryDataItem extends Item implements View.OnClickListener {
	/**
	 * data must be a non-empty list of HistoryNavigationCompData, since updateView casts obj to
	 * that type and reads index 0 without a check.
	 */
	public HistoryDataItem(Adapter adpater, HistoryNavigationManager mgr, ArrayList data) {
		super(adpater, mgr);
		this.type = 1;
		this.obj = data;
	}

	@Override
	public View createView(Context ctx) {
		// Ten dp converted to pixels; the spacing below is built from multiples and halves of this
		// value.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, ctx.getResources().getDisplayMetrics());

		LinearLayout lv = new LinearLayout(ctx);
		// Ids 10000 and 10001 are the keys that updateView looks up and that PressTouchListener
		// switches on when it decides which views to press.
		lv.setId(10000);
		lv.setOrientation(LinearLayout.VERTICAL);
		lv.setBackgroundColor(Color.WHITE);
		lv.setPadding(0, 0, 0, 0);
		
		TextView tv = new TextView(ctx);
		tv.setId(10001);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		tv.setPadding(padding*2, padding/2, padding, 0);
		tv.setBackgroundDrawable(HistoryNavigationUtil.getListViewStateListDrawable(Color.TRANSPARENT, HistoryNavigationUtil.COLOR_LT_LT_GRAY, HistoryNavigationUtil.COLOR_LT_GRAY));
		tv.setOnTouchListener(getAdapter().mTouchListener);
		
		LinearLayout l = new LinearLayout(ctx);
		l.setOrientation( LinearLayout.HORIZONTAL );
		l.setPadding(0, 0, 0, 0);
		
		LinearLayout m = new LinearLayout(ctx);
		m.setId(11000);
		m.setOrientation( LinearLayout.VERTICAL );
		m.setPadding(0, 0, 0, 0);
		
		l.addView(m, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
		// PressTouchListener reads this tag from a pressed row's grandparent. Because the title
		// and the first row both carry list.get(0) as their tag, pressing the first row also
		// presses the title.
		l.setTag(tv);
		lv.addView(tv, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
		lv.addView(l, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

		return lv;
	}

	@Override
	public void updateView(Context ctx, View view) {
		// An empty list throws IndexOutOfBoundsException at the get(0) calls below.
		final ArrayList<HistoryNavigationCompData> list = (ArrayList<HistoryNavigationCompData>)this.obj;
		final ViewGroup root = view.findViewById(11000);
		// A rebound view still holds the rows of its previous entry, so they are removed first;
		// otherwise rows would pile up.
		root.removeAllViews();

		TextView tv = view.findViewById(10001);
		// Newlines are stripped so the title stays on one line, e.g. "Name\nField" becomes
		// "NameField".
		tv.setText(list.get(0).name.replaceAll("\n", ""));
		// The title is orange when the first record's version equals the version of the currently
		// selected revision, and dark gray otherwise.
		tv.setTextColor(list.get(0).version == getManager().getRevision(getManager().getSelectedRevision()).getRevisionVersion() ? HistoryNavigationUtil.COLOR_ORANGE : HistoryNavigationUtil.COLOR_DK_DK_GRAY);
		// The > -1 guard skips the lookup for a negative index. The title shows as selected only
		// when the selected item equals the first record.
		if (getManager().getSelectedItem() > -1 && list.get(0).equals(getManager().getItem(getManager().getSelectedItem()))) {
			tv.setSelected(true);
		} else {
			tv.setSelected(false);
		}

		tv.setTag(list.get(0));

		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, ctx.getResources().getDisplayMetrics());
		// Example: at a display density of 2.0, padding is 20 px and subHalfPadding is 10 px.
		final int subHalfPadding = padding / 2;

		for (int i = 0; i < list.size(); i++) {
			boolean first = (i == 0);

			// Every row after the first is preceded by a one-pixel separator: a blank indent 4 ×
			// padding wide, then a gray line that fills the remaining width through its layout
			// weight.
			if (first == false) {
				LinearLayout dummyLabel = new LinearLayout(ctx);
				dummyLabel.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)(padding * 4), 1);
				dummyLabel.addView(new View(ctx), lp);

				View v = new View(ctx);
				v.setBackgroundColor(HistoryNavigationUtil.COLOR_GRAY);
				lp = new LinearLayout.LayoutParams(0, 1, 3.0f);
				dummyLabel.addView(v, lp);

				root.addView(dummyLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}

			LinearLayout itemLabel = new LinearLayout(ctx);
			// PressTouchListener recognizes a pressed row by this id and links it to the title
			// through the row's tag.
			itemLabel.setId(11002);
			itemLabel.setOrientation(LinearLayout.VERTICAL);
			itemLabel.setTag(list.get(i));
			itemLabel.setPadding(subHalfPadding, subHalfPadding, subHalfPadding, subHalfPadding);
			itemLabel.setBackgroundDrawable(HistoryNavigationUtil.getListViewStateListDrawable(Color.WHITE, HistoryNavigationUtil.COLOR_LT_LT_GRAY, HistoryNavigationUtil.COLOR_LT_GRAY));
			itemLabel.setOnTouchListener(getAdapter().mTouchListener);

			if (getManager().getSelectedItem() > -1 && list.get(i).equals(getManager().getItem(getManager().getSelectedItem()))) {
				itemLabel.setSelected(true);
			} else {
				itemLabel.setSelected(false);
			}

			LinearLayout buttonLabel = new LinearLayout(ctx);
			buttonLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// This overrides the vertical orientation set above, so each row is effectively laid
			// out horizontally.
			itemLabel.setOrientation(LinearLayout.HORIZONTAL);
			itemLabel.addView(buttonLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			final FrameLayout leftFrameBtn = new FrameLayout(ctx);
			final FrameLayout centerFrameLabel = new FrameLayout(ctx);
			final FrameLayout rightFrameBtn = new FrameLayout(ctx);
			LinearLayout.LayoutParams pm;

			// Row layout from left to right: a 4 × padding indent, the version badge, the value
			// taking all remaining width through weight 1, and an optional revert icon.
			pm = new LinearLayout.LayoutParams( (int)(padding * 4), ViewGroup.LayoutParams.MATCH_PARENT );
			buttonLabel.addView(new View(ctx), pm);
			buttonLabel.addView(leftFrameBtn, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ));
			buttonLabel.addView(centerFrameLabel, new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f ));
			buttonLabel.addView(rightFrameBtn, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT ));

			TextView rv = new TextView(ctx);
			rv.setId(10003);
			rv.setSingleLine();
			rv.setTextColor(Color.WHITE);
			rv.setGravity(Gravity.CENTER);
			rv.setPadding(0, 0, 0, 0);
			rv.setBackgroundDrawable(null);
			rv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
			// The version number is drawn as white text centered over a circle, both placed in the
			// same FrameLayout.
			rv.setText(String.valueOf(list.get(i).version));

			ShapeDrawable rvShapeDrawable = new ShapeDrawable(new OvalShape());
			rvShapeDrawable.setIntrinsicWidth((int)(padding * 2));
			rvShapeDrawable.setIntrinsicHeight((int)(padding * 2));
			rvShapeDrawable.setBounds(new Rect(0, 0, (int)(padding * 2), (int)(padding * 2)));
			// Badge color: the first record is light green in revert mode and sky blue otherwise;
			// every later record is gray.
			rvShapeDrawable.getPaint().setColor(first ? getManager().isRevertMode() ? HistoryNavigationUtil.COLOR_LIGHT_GREEN : HistoryNavigationUtil.COLOR_SKY_BLUE : HistoryNavigationUtil.COLOR_GRAY);

			ImageView rc = new ImageView(ctx);
			rc.setId(10004);
			rc.setBackgroundDrawable(rvShapeDrawable);

			FrameLayout fl = new FrameLayout(ctx);
			// The cast truncates, so a subHalfPadding of 10 gives 11 px of top padding and 10 px
			// of right padding.
			fl.setPadding(0, (int)(subHalfPadding * 1.1f), subHalfPadding, 0);
			fl.addView(rc, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			fl.addView(rv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			leftFrameBtn.addView(fl, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP ));
			// These params are shared by whichever center view the switch adds. The button branch
			// overwrites their size and vertical margins.
			final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL );
			p.leftMargin = subHalfPadding;
			p.topMargin = subHalfPadding;
			p.rightMargin = subHalfPadding;
			p.bottomMargin = subHalfPadding;

			// compType 57, 58, 82 and 89 get an image button in the center; every other type gets
			// a text label.
			switch (list.get(i).compType) {
			default:
				LinearLayout childLabel = new LinearLayout(ctx);

				TextView textView = new TextView(ctx);
				textView.setId(10002);
				// An empty value is shown as a single space rather than as empty text.
				textView.setText(list.get(i).value.isEmpty() == false ? list.get(i).value : " ");
				textView.setTextColor(first ? HistoryNavigationUtil.COLOR_SKY_BLUE : HistoryNavigationUtil.COLOR_DK_DK_GRAY);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
				childLabel.addView(textView, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ));

				// check box component: show its checked state in front of the text
				if (list.get(i).compType == 53) {
					// A srcValue of "y" picks the checked icon; any other value, null included,
					// picks the unchecked one.
					String assetName = "y".equals(list.get(i).srcValue) ? "resource/check_35x35.png" : "resource/uncheck_35x35.png";

					ImageView checkIcon = new ImageView(ctx);
					checkIcon.setId(10005);

					// The icon and a spacer subHalfPadding wide are inserted at positions 0 and 1
					// only when the asset loads, which keeps the text last. The icon is sized at
					// 0.6 × the drawable's intrinsic size, read as dp; a 35-pixel drawable gives
					// 21 dp.
					if (HistoryNavigationUtil.setViewAssetBackground(checkIcon, assetName)) {
						childLabel.addView(checkIcon, 0, new FrameLayout.LayoutParams(
								(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (checkIcon.getDrawable().getIntrinsicWidth() * 0.6f), ctx.getResources().getDisplayMetrics()),
								(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (checkIcon.getDrawable().getIntrinsicHeight() * 0.6f), ctx.getResources().getDisplayMetrics())));
						childLabel.addView(new View(ctx), 1, new FrameLayout.LayoutParams(subHalfPadding, 1));
					}
				}

				centerFrameLabel.addView(childLabel, p);
				break;

			// sign, sound, image and attachment components show a button
			case 57:
			case 58:
			case 82:
			case 89:
				// A record with an empty value gets no button, so its center holds only the spacer
				// label added below.
				if (list.get(i).value.isEmpty() == false) {
					ImageButton imgButton = new ImageButton(ctx);

					imgButton.setPadding(0, 0, 0, 0);
					imgButton.setScaleType(ImageView.ScaleType.FIT_XY);

					// Each type maps to its own asset and to an id between 10011 and 10014.
					String assetName = "";
					switch (list.get(i).compType) {
						case 82:
							assetName = "resource/btn_history_img.png";
							imgButton.setId(10012);
							break;
						case 58:
							assetName = "resource/btn_history_sound.png";
							imgButton.setId(10013);
							break;
						case 89:
							assetName = "resource/btn_history_attachment.png";
							imgButton.setId(10014);
							break;
						case 57:
							assetName = "resource/btn_history_sign.png";
							imgButton.setId(10011);
							break;
					}

					// Only when the asset loads does the button get the adapter as click listener,
					// the record as tag, half the intrinsic size (read as dp) and no vertical
					// margins. Otherwise it is added with the shared params unchanged.
					if (HistoryNavigationUtil.setViewAssetBackground(imgButton, assetName)) {
						imgButton.setOnClickListener(getAdapter());
						imgButton.setTag(list.get(i));
						p.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (imgButton.getDrawable().getIntrinsicWidth() * 0.5f), ctx.getResources().getDisplayMetrics());
						p.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (imgButton.getDrawable().getIntrinsicHeight() * 0.5f), ctx.getResources().getDisplayMetrics());
						p.topMargin = 0;
						p.bottomMargin = 0;
					}

					centerFrameLabel.addView(imgButton, p);
				}
				break;
			}

			// When the title is pressed, PressTouchListener looks up id 11010 and presses the
			// parent row of this strip as well.
			if (first) {
				buttonLabel.setId(11010);
			}

			// A label one pixel wide, holding a space at the same 15 sp size and with vertical
			// margins, keeps the center column at least one text line tall even when only a
			// button, or nothing, was added.
			TextView textView = new TextView(ctx);
			textView.setText(" ");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);

			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams( 1, ViewGroup.LayoutParams.WRAP_CONTENT );
			lp2.width = 1;
			lp2.leftMargin = 0;
			lp2.topMargin = subHalfPadding;
			lp2.rightMargin = 0;
			lp2.bottomMargin = subHalfPadding;

			centerFrameLabel.addView(textView, lp2);

			if (getManager().isRevertMode()) {
				final ImageView imgView = new ImageView(ctx);
				imgView.setId(11101);
				imgView.setPadding(0, 0, 0, 0);
				imgView.setTag(list.get(i));
				imgView.setOnClickListener(this);

				HistoryNavigationUtil.setViewAssetBackground(imgView, "resource/revert_40x40.png");
				FrameLayout.LayoutParams lpi = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER );
				// The size is half the OZStorage density value times 1.4 × the intrinsic size.
				// Example: a density value of 2 and a 40 px drawable give 56 px.
				lpi.width = (int) ((float)OZStorage.getDensityDPI() / 2.0f * ((imgView.getDrawable().getIntrinsicWidth() * 1.4f)));
				lpi.height = (int) ((float)OZStorage.getDensityDPI() / 2.0f * ((imgView.getDrawable().getIntrinsicHeight() * 1.4f)));
				lpi.rightMargin = lpi.leftMargin = OZStorage.DpToPx(ctx, 5f, true);
				imgView.setLayoutParams(lpi);

				rightFrameBtn.addView(imgView);

				// INVISIBLE keeps the icon's space, so rows flagged by an earlier revert click
				// keep their layout and only lose the icon.
				if (list.get(i).selectedValue2) {
					imgView.setVisibility(View.INVISIBLE);
				}
			}

			root.addView(itemLabel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the revert icon (id 11101) is handled; clicks with other ids do nothing.
		switch (v.getId()) {
			case 11101:
				ArrayList list = (ArrayList)this.obj;
				HistoryNavigationCompData item = (HistoryNavigationCompData)v.getTag();
				// Every record's flag is recomputed against the clicked record, so flags from an
				// earlier click are cleared on records that no longer match.
				for (int i = 0; i < list.size(); i++) {
					((HistoryNavigationCompData)list.get(i)).selectedValue2 = item.isEqualValue((HistoryNavigationCompData)list.get(i));
				}

				getManager().reqestToast(item.name.replaceAll("\n", ""));
				// Asks the adapter to refresh so that updateView can apply the new selectedValue2
				// flags by hiding icons.
				getAdapter().notifyDataSetChanged();
				break;
		}
	}
}
