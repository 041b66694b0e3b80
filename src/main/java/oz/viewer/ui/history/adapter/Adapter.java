/*
 * Builds the rows of a history list from a HistoryNavigationManager and sends taps back to it.
 * update rebuilds the row list for the current mode: one RevisionItem per revision in the revision
 * modes, or page headers and value rows for the selected revision in the value modes. getView lets
 * a row create its view when none is recycled and refills it every time. onClick either opens a
 * value's content or changes the manager's selection, then informs the listener and refreshes the
 * list. The MediaPlayer it starts stays in mPlayer until dismiss releases it.
 */
package oz.viewer.ui.history.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Base64;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import oz.main.OZStorage;
import oz.util.NListView;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

import app.history.ui.HistoryPageComparator;
import app.history.view.HistoryDataItem;
import app.history.view.PageCountItem;
import app.history.view.PressTouchListener;

/**
 * The rows of a history list: the revisions (list 0), or the input values of the selected
 * revision by page (list 1), each with only its own value or, in detail mode, with its values of
 * every revision. A tap selects a revision or a value; the value buttons show a signature, an
 * image, a recording or an attachment.
 */
public class Adapter extends BaseAdapter implements View.OnClickListener {

	/** Told of each tap on a row; true when it took the tap. */
	public interface OnClickListener {
		boolean onClick(NListView hostListView, HistoryNavigationManager historyManager, Adapter adapter, View clickView);
	}

	/**
	 * The mode decides what update builds. The two revision modes give the same revision rows. The
	 * two comp modes give value rows, and detail mode adds the other values found for the same
	 * unique id.
	 */
	private static final int MODE_REVISION_PHONE = 0;
	private static final int MODE_REVISION_TABLET = 1;
	private static final int MODE_COMP_SIMPLE = 2;
	private static final int MODE_COMP_DETAIL = 3;

	public final PressTouchListener mTouchListener;
	private final HistoryNavigationManager mManager;
	private final ArrayList<Item> mItems = new ArrayList<Item>();
	/**
	 * Starts in simple value mode; call a mode setter and then update to rebuild the rows.
	 */
	private int mMode = MODE_COMP_SIMPLE;
	private OnClickListener mOnClickListener;
	private MediaPlayer mPlayer;

	public Adapter(HistoryNavigationManager manager) {
		mManager = manager;
		mTouchListener = new PressTouchListener(this);
	}

	public void setRevisionPhoneMode() {
		mMode = MODE_REVISION_PHONE;
	}

	public void setRevisionTabletMode() {
		mMode = MODE_REVISION_TABLET;
	}

	public void setCompSimpleMode() {
		mMode = MODE_COMP_SIMPLE;
	}

	public void setCompDetailMode() {
		mMode = MODE_COMP_DETAIL;
	}

	public void setOnClickListener(OnClickListener listener) {
		mOnClickListener = listener;
	}

	/** Rebuilds the rows from the manager. */
	public void update() {
		mItems.clear();
		if (mMode == MODE_REVISION_PHONE || mMode == MODE_REVISION_TABLET) {
			for (int i = 0; i < mManager.getRevisionSize(); i++) {
				mItems.add(new RevisionItem(mManager.getRevision(i)));
			}
			return;
		}
		// With no selected revision (negative index), the value modes show no rows, because the
		// list was already cleared above.
		int selected = mManager.getSelectedRevision();
		if (selected < 0) {
			return;
		}
		// Copies the values before sorting, so the revision's own list keeps its order. A
		// PageCountItem is added each time a value's page differs from the previous one, so the
		// sorted order decides where headers fall.
		ArrayList values = new ArrayList(mManager.getRevision(selected).getItems());
		Collections.sort(values, new HistoryPageComparator());
		// Integer.MIN_VALUE makes the first value open a header unless its page is
		// Integer.MIN_VALUE itself.
		int page = Integer.MIN_VALUE;
		// Marks unique comp ids that already have a row, so each field gets at most one row, taken
		// from its first value in sorted order.
		SparseIntArray shown = new SparseIntArray();
		for (Object value : values) {
			HistoryNavigationCompData item = (HistoryNavigationCompData) value;
			if (item.getPage() != page) {
				page = item.getPage();
				mItems.add(new PageCountItem(this, mManager, page));
			}
			if (shown.get(item.getUniqueCompId(), 0) != 0) {
				continue;
			}
			shown.put(item.getUniqueCompId(), 1);
			ArrayList rows = new ArrayList();
			rows.add(item);
			if (mMode == MODE_COMP_DETAIL) {
				// In detail mode the row also lists the other values that findItemsByUniqueZOrder
				// returns for the same id, with the selected revision's value first.
				for (Object other : HistoryNavigationManager.findItemsByUniqueZOrder(mManager.getItems(), item.getUniqueCompId())) {
					if (other != item) {
						rows.add(other);
					}
				}
			}
			mItems.add(new HistoryDataItem(this, mManager, rows));
		}
	}

	/** Stops a recording that is playing. */
	public void dismiss() {
		// Nulling the player after release makes a second call a no-op, including the one
		// playRecording makes before starting a new recording.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Each row reports its own type, so the list only passes a convertView made by a row of
		// the same type into updateView.
		return Item.TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		return mItems.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = mItems.get(position);
		// A recycled view is reused and only refilled; createView runs only when the list offers
		// none.
		View view = convertView != null ? convertView : item.createView(parent.getContext());
		item.updateView(parent.getContext(), view);
		return view;
	}

	/** A tap on a row (from mTouchListener) or on a value button. */
	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		switch (view.getId()) {
			// Ids 10011 and 10012 show the tagged value as an image, 10013 plays it, and 10014
			// toasts its text. All of them return before any selection changes.
			case 10011:
			case 10012:
				showImage(view.getContext(), (HistoryNavigationCompData) tag);
				return;
			case 10013:
				playRecording((HistoryNavigationCompData) tag);
				return;
			case 10014:
				mManager.reqestToast(((HistoryNavigationCompData) tag).value);
				return;
			default:
				break;
		}
		// Any other id is a row tap. A revision tag selects that revision and clears the selected
		// item with -1, and a value tag selects that value. Other tags change nothing but still
		// reach the listener and the refresh.
		if (tag instanceof HistoryNavigationData) {
			mManager.setSelectedRevision((HistoryNavigationData) tag);
			mManager.setSelectedItem(-1);
		} else if (tag instanceof HistoryNavigationCompData) {
			mManager.setSelectedItem((HistoryNavigationCompData) tag);
		}
		if (mOnClickListener != null) {
			mOnClickListener.onClick(mManager.getListView(), mManager, this, view);
		}
		if (mManager.getListView() != null) {
			mManager.getListView().updateListView();
		}
		// Redraws the existing rows so the highlight follows the new selection; the rows
		// themselves are rebuilt only when update runs.
		notifyDataSetChanged();
	}

	private static byte[] decode(String value) {
		// Drops everything up to and including the first comma, so a prefix such as
		// "data:image/png;base64," is skipped. With no comma, indexOf gives -1 and the whole
		// string is decoded.
		String data = value.substring(value.indexOf(',') + 1);
		return Base64.decode(data, Base64.DEFAULT);
	}

	private void showImage(Context context, HistoryNavigationCompData item) {
		byte[] bytes = decode(item.value);
		// Builds a new dialog on each tap, titled with the value's name and showing the decoded
		// image.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		ImageView image = new ImageView(context);
		image.setImageBitmap(bitmap);
		new AlertDialog.Builder(context).setTitle(item.name).setView(image).show();
	}

	/** Plays the recording from the history's temporary file (removed when the history closes). */
	private void playRecording(HistoryNavigationCompData item) {
		// Releases any earlier player first, so only one recording plays. Every recording reuses
		// the same cache file, overwritten each time.
		dismiss();
		File file = new File(OZStorage.tmpCacheDir + "/OZVoiceRecorder_history.m4a");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(decode(item.value));
			// The file is written before the player opens it. A failure while writing, preparing
			// or starting ends in a toast of the value's name.
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(file.getAbsolutePath());
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			mManager.reqestToast(item.name);
		}
	}

	/** A revision row: its version, who saved it and when; tapping it selects it. */
	private class RevisionItem extends Item {
		RevisionItem(HistoryNavigationData revision) {
			super(Adapter.this, mManager);
			this.type = TYPE_REVISION;
			this.obj = revision;
		}

		@Override
		public View createView(Context ctx) {
			// Built when no recycled view is available: padding of 10 dp converted with the
			// display density, a state-list background from three colours, the shared touch
			// listener, and a text view with id VIEW_ID_ITEM_ROOT + 1 that updateView looks up.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, ctx.getResources().getDisplayMetrics());
			LinearLayout row = new LinearLayout(ctx);
			row.setId(VIEW_ID_ITEM_ROOT);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setBackgroundDrawable(HistoryNavigationUtil.getListViewStateListDrawable(Color.WHITE, HistoryNavigationUtil.COLOR_LT_LT_GRAY, HistoryNavigationUtil.COLOR_LT_GRAY));
			row.setOnTouchListener(mTouchListener);
			TextView text = new TextView(ctx);
			text.setId(VIEW_ID_ITEM_ROOT + 1);
			text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			row.addView(text);
			return row;
		}

		@Override
		public void updateView(Context ctx, View view) {
			HistoryNavigationData revision = (HistoryNavigationData) this.obj;
			TextView text = view.findViewById(VIEW_ID_ITEM_ROOT + 1);
			// Shows the version, the user name and then, on a second line, the revision time in
			// the default date-and-time format.
			text.setText(revision.getRevisionVersion() + ". " + revision.getRevision().userName + "\n"
					+ DateFormat.getDateTimeInstance().format(new Date(revision.getRevision().time)));
			// The row is orange only when it is the manager's selected revision, compared by
			// identity. The tag set below lets onClick select this revision.
			boolean selected = getManager().getRevision(getManager().getSelectedRevision()) == revision;
			text.setTextColor(selected ? HistoryNavigationUtil.COLOR_ORANGE : HistoryNavigationUtil.COLOR_DK_DK_GRAY);
			view.setTag(revision);
		}
	}
}
