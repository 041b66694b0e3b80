/*
 * Keeps a document's change history for the history dialog. It holds a list of revisions and a
 * flat list of changed components, and links each component to the revision whose version equals
 * its own. addItem links an item only when it is inserted, so its revision must already exist;
 * ForceUpdate rebuilds all links afterwards. Selection indexes, a revert-mode flag and three
 * per-item selection flags support revert, and a bound NListView is refreshed through
 * updateListView. A shared Toast shows short messages, and every show schedules a delayed handler
 * message.
 */
package oz.viewer.ui.history;

import android.util.SparseIntArray;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import oz.main.MainFrameView;
import oz.main.OZStorage;
import oz.util.NListView;
import oz.viewer.ui.history.adapter.Adapter;

import app.history.ui.HistoryPageComparator;
import app.history.ui.ToastCancelHandler;
import app.history.ui.ToastCheckView;

public class HistoryNavigationManager {

	/**
	 * Revisions as HistoryNavigationData. Their position in this list sets the version number that
	 * addRevision assigns to each.
	 */
	private ArrayList mHistories;

	/**
	 * Every changed component as HistoryNavigationCompData, in insertion order. The page, revert
	 * and selection queries read this list rather than the per-revision item lists.
	 */
	private ArrayList mHistoriesDetail;

	private MainFrameView mMainFrame;

	public Toast mToast;

	private ToastCancelHandler mToastHandler;

	/**
	 * -1 means no revision has been chosen; getSelectedRevision decides how that is reported.
	 */
	private int mSelectedRevision;

	private int mSelectedDetail;

	public HistoryNavigationManager(MainFrameView mainframe) {
		mMainFrame = mainframe;

		initToast();

		mHistories = new ArrayList();
		mHistoriesDetail = new ArrayList();

		mSelectedRevision = -1;
		mSelectedDetail = -1;
	}

	/**
	 * Returns the smallest version by a linear scan. The list must hold at least one element
	 * because index 0 is read unconditionally, and every element must be a
	 * HistoryNavigationCompData.
	 */
	public static int findFirstVersion(ArrayList historys) {
		int ver = ((HistoryNavigationCompData) historys.get(0)).version;

		for (int i = 1; i < historys.size(); i++) {
			if (ver > ((HistoryNavigationCompData) historys.get(i)).version) {
				ver = ((HistoryNavigationCompData) historys.get(i)).version;
			}
		}

		return ver;
	}

	public static ArrayList findItemsByPage(ArrayList items, int pageNum) {
		ArrayList ret = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			HistoryNavigationCompData item = (HistoryNavigationCompData) items
					.get(i);
			if (item != null && pageNum == item.getPage()) {
				ret.add(item);
			}
		}

		return ret;
	}

	public static ArrayList findItemsByUniqueZOrder(ArrayList items, int z) {
		ArrayList ret = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			HistoryNavigationCompData item = (HistoryNavigationCompData) items
					.get(i);
			if (item != null && z == item.getUniqueCompId()) {
				ret.add(item);
			}
		}

		return ret;
	}

	/**
	 * Counts items per page and skips null entries. For pages 1, 1 and 3 the result maps 1 to 2
	 * and 3 to 1.
	 */
	public static SparseIntArray getItemPages(ArrayList items) {
		SparseIntArray ret = new SparseIntArray();

		for (int i = 0; i < items.size(); i++) {
			HistoryNavigationCompData item = (HistoryNavigationCompData) items
					.get(i);
			if (item != null) {
				ret.put(item.getPage(), ret.get(item.getPage(), 0) + 1);
			}
		}

		return ret;
	}

	/**
	 * Same count as getItemPages, but keyed by getUniqueCompId.
	 */
	public static SparseIntArray getItemUniqueZOrders(ArrayList items) {
		SparseIntArray ret = new SparseIntArray();

		for (int i = 0; i < items.size(); i++) {
			HistoryNavigationCompData item = (HistoryNavigationCompData) items
					.get(i);

			ret.put(item.getUniqueCompId(),
					ret.get(item.getUniqueCompId(), 0) + 1);
		}
		return ret;
	}

	private boolean mIsRevertMode;

	public boolean isRevertMode() {
		return mIsRevertMode;
	}

	public void setRevertMode(boolean to) {
		if (mIsRevertMode != to) {
			mIsRevertMode = to;
		}
	}

	/**
	 * Builds the toast with a ToastCheckView, whose messageView reqestToast fills in later.
	 */
	private void initToast() {
		mToastHandler = new ToastCancelHandler(this);

		mToast = new Toast(mMainFrame.getContext());
		mToast.setDuration(10000);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.setView(new ToastCheckView(mMainFrame.getContext()));
	}

	/**
	 * Removes any pending message 0 first, so repeated toasts restart the 1500 ms delay instead of
	 * queueing several messages.
	 */
	private void requestToastCancel() {
		mToastHandler.removeMessages(0);
		mToastHandler
				.sendEmptyMessageDelayed(0, 1500L);
	}

	/**
	 * Relies on the view that initToast installed, because the toast view is cast to
	 * ToastCheckView here.
	 */
	public void reqestToast(String message) {
		ToastCheckView view = (ToastCheckView) mToast.getView();
		view.messageView.setText(message);
		mToast.show();

		requestToastCancel();
	}

	/**
	 * Null strings become empty strings. The item is stored and then linked to the revision with
	 * the same version, so that revision must already have been added.
	 */
	public void addItem(int id, int compType, int docIndex, int page,
			int version, int z, String name, String value, String srcValue,
			boolean selected) {
		HistoryNavigationCompData compData = new HistoryNavigationCompData(
				page, z);
		compData.id = id;
		compData.compType = compType;
		compData.docIndex = docIndex;

		compData.version = version;

		compData.name = (name == null) ? "" : name;
		compData.value = (value == null) ? "" : value;
		compData.srcValue = (srcValue == null) ? "" : srcValue;
		compData.setSelectedValue(selected);

		addItem(compData);

		update(compData);
	}

	public void addItem(HistoryNavigationCompData data) {
		mHistoriesDetail.add(data);
	}

	/**
	 * After appending, versions are renumbered from list position. With three revisions, index 0
	 * gets 3, index 1 gets 2 and the newest, at index 2, gets 1. Items already linked stay with
	 * their revision objects, but findRevision now maps each version to a different position;
	 * ForceUpdate relinks items by the new numbers.
	 */
	public void addRevision(HistoryNavigationData revision) {
		mHistories.add(revision);

		for (int i = 0; i < getRevisionSize(); i++) {
			getRevision(i).getRevision().version = getRevisionSize() - i;
		}
	}

	public void addRevision(HistoryNavigationRevisionData revision) {
		HistoryNavigationData data = new HistoryNavigationData(revision);
		addRevision(data);
	}

	public void addRevision(String userId, String userName, long time,
			long saveTime, String address) {
		HistoryNavigationRevisionData rev = new HistoryNavigationRevisionData();
		rev.userID = (userId == null) ? "" : userId;
		rev.userName = (userName == null) ? "" : userName;
		rev.time = time;
		rev.saveTime = saveTime;
		rev.address = address;

		addRevision(rev);
	}

	/**
	 * Snapshots each item's current selectedValue into selectedValue2; setRevert copies it back.
	 */
	public void clearRevert() {
		for (int i = 0; i < mHistoriesDetail.size(); i++) {
			((HistoryNavigationCompData) mHistoriesDetail.get(i)).selectedValue2 = ((HistoryNavigationCompData) mHistoriesDetail
					.get(i)).selectedValue;
		}
	}

	/**
	 * Calls dismiss on the Adapter of every list in the bound view. It then deletes the temporary
	 * voice recording file from the cache directory if that file exists.
	 */
	public void dismiss() {
		if (getListView() != null) {
			for (int i = 0; i < getListView().getSize(); i++) {
				((Adapter) getListView().getListView(i).getAdapter()).dismiss();
			}
		}

		File file = new File(OZStorage.tmpCacheDir
				+ "/OZVoiceRecorder_history.m4a");
		if (file.exists()) {
			file.delete();
		}
	}

	public ArrayList findItemsByPage(int page) {
		return findItemsByPage(mHistoriesDetail, page);
	}

	/**
	 * Linear search by version that skips null entries. Returns null when no revision matches.
	 */
	public HistoryNavigationData findRevision(int revision) {
		HistoryNavigationData ret = null;

		for (int i = 0; i < getRevisionSize(); i++) {
			ret = getRevision(i);
			if (ret != null) {
				if (ret.getRevisionVersion() == revision) {
					return ret;
				}
			}
		}

		return null;
	}

	public HistoryNavigationCompData getItem(int pos) {
		return (HistoryNavigationCompData) mHistoriesDetail.get(pos);
	}

	public SparseIntArray getItemPages() {
		return getItemPages(mHistoriesDetail);
	}

	public int getItemSize() {
		return mHistoriesDetail.size();
	}

	public ArrayList getItems() {
		return mHistoriesDetail;
	}

	public NListView getListView() {
		return mList;
	}

	public MainFrameView getMainFrameView() {
		return mMainFrame;
	}

	/**
	 * Only the first qualifying item for each unique component id is kept, in list order. The
	 * result is then sorted with HistoryPageComparator.
	 */
	public ArrayList getRevertData() {
		HashMap componentCache = new HashMap();
		ArrayList data = new ArrayList();

		for (int i = 0; i < mHistoriesDetail.size(); i++) {
			HistoryNavigationCompData comp = (HistoryNavigationCompData) mHistoriesDetail
					.get(i);

			if (comp.selectedValue) {
				// 이전 데이터에서 체크가 되어있지 않았어야함. 기존 선택 상태와 버전의 선택 상태가 틀려야 함
				if (comp.selectedValueOriginal == comp.selectedValue) {
					continue;
				}

				Integer compId = comp.getUniqueCompId();
				Object o = componentCache.get(compId);

				if (o == null) {
					componentCache.put(compId, comp);
					data.add(comp);
				}
			}
		}

		Collections.sort(data, new HistoryPageComparator());
		return data;
	}

	public HistoryNavigationData getRevision(int pos) {
		return (HistoryNavigationData) mHistories.get(pos);
	}

	public int getRevisionSize() {
		return mHistories.size();
	}

	public int getSelectedItem() {
		return mSelectedDetail;
	}

	public int getSelectedRevision() {
		// An unset selection (-1) is reported as the first revision whenever any revision exists;
		// with no revisions it stays -1.
		if ((mSelectedRevision < 0) && !mHistories.isEmpty()) {
			return 0;
		}
		return mSelectedRevision;
	}

	/**
	 * Replaces both lists with the other manager's entries. The element objects are shared, not
	 * copied, and the selections, toast and list view stay unchanged.
	 */
	public void setData(HistoryNavigationManager data) {
		this.mHistories.clear();
		this.mHistories.addAll(data.mHistories);

		this.mHistoriesDetail.clear();
		this.mHistoriesDetail.addAll(data.mHistoriesDetail);
	}

	public void setSelectedItem(int pos) {
		mSelectedDetail = pos;
	}

	/**
	 * Matches by equals. When nothing matches, the previous selection index stays.
	 */
	public void setSelectedItem(HistoryNavigationCompData selected) {
		for (int i = 0; i < getItemSize(); i++) {
			if (getItem(i).equals(selected)) {
				setSelectedItem(i);
				break;
			}
		}
	}

	public void setSelectedRevision(int pos) {
		mSelectedRevision = pos;
	}

	public void setSelectedRevision(HistoryNavigationData selected) {
		for (int i = 0; i < getRevisionSize(); i++) {
			if (getRevision(i).equals(selected)) {
				setSelectedRevision(i);
				break;
			}
		}
	}

	/**
	 * Items whose version matches no revision are left unlinked without any error.
	 */
	private void update(HistoryNavigationCompData item) {
		if (item != null) {
			HistoryNavigationData revision = findRevision(item.version);

			if (revision != null) {
				revision.addItem(item);
			}
		}
	}

	/**
	 * Empties every revision's item list and relinks all items by version. Use it after revisions
	 * have been renumbered or after items were added before their revision.
	 */
	public void ForceUpdate() {
		for (int i = 0; i < getRevisionSize(); i++) {
			getRevision(i).clearItem();
		}

		for (int i = 0; i < getItemSize(); i++) {
			update(getItem(i));
		}
	}

	private NListView mList;

	public void setListView(NListView t) {
		mList = t;
	}

	/**
	 * Restores selectedValue from the snapshot that clearRevert took.
	 */
	public void setRevert() {
		for (int i = 0; i < mHistoriesDetail.size(); i++) {
			((HistoryNavigationCompData) mHistoriesDetail.get(i)).selectedValue = ((HistoryNavigationCompData) mHistoriesDetail
					.get(i)).selectedValue2;
		}
	}

	public void updateListView() {
		if (mList != null) {
			for (int i = 0; i < mList.getSize(); i++) {
				updateListView(i);
			}
		}
	}

	/**
	 * Out-of-range indexes and a missing list view are ignored. A wrapped adapter, such as one
	 * that adds header or footer views, is unwrapped so the inner BaseAdapter is notified; a
	 * failure there is printed rather than thrown.
	 */
	public void updateListView(int view) {
		if (mList != null && view < mList.getSize() && view >= 0) {
			if (mList.getListView(view).getAdapter() instanceof WrapperListAdapter) {
				try {
					((BaseAdapter) ((WrapperListAdapter) mList.getListView(
							view).getAdapter()).getWrappedAdapter())
							.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (mList.getListView(view).getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) mList.getListView(view).getAdapter())
						.notifyDataSetChanged();
			}
		}
	}
}
