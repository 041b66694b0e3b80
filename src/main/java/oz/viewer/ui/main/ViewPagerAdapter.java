/*
 * Supplies the pages of an AViewPager from native code: nativeGetView returns the FrameLayout for
 * a position, and each page gets an OZPreviewView built around its OZPageView. A StateHolder per
 * position, recorded by addCount, holds a flag that selects single mode and a value that keys the
 * comments map. In single mode each page is shown inside a new IndexedFrameLayout holding only its
 * preview; finishUpdate then rebuilds these frames so the selected one gets the real layout, a
 * live preview and its comment view. The other frames show previews only.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.viewer.ui.IndexedFrameLayout;
import app.viewer.ui.StateHolder;

import oz.main.OZPageView;
import oz.main.OZPreviewView;
import oz.util.android.PagerAdapterSupport;
import oz.util.android.ViewPagerSupport;

public class ViewPagerAdapter extends PagerAdapterSupport {
	/**
	 * Count returned by getCount; addCount and removeCount step it by one.
	 */
	public int NUM_VIEWS=0;
	public SparseArray reportInfo = new SparseArray();
	public SparseArray previews = new SparseArray();
	/**
	 * Keyed by the StateHolder value rather than by position, so positions that share a value
	 * share one comment view.
	 */
	public SparseArray comments = new SparseArray();
	public Context m_context;
	public ViewPagerAdapter(Context context){
		m_context = context;
	}
	@Override
	public Object instantiateItem(View container, int position){
		AViewPager pager = (AViewPager)container;
		// The position must have been registered by addCount, otherwise this cast throws on a null
		// entry.
		boolean singleMode = ((StateHolder) reportInfo.get(position)).flag;
		FrameLayout layout = nativeGetView(position);

		OZPageView page = null;
		ACommentView cmt = null;
		int pageIdx = nativeGetPosition(position, false);
		int pageSubIdx = nativeGetPosition(position, true);
		int index = layout.getChildCount();
		if(singleMode){
			for(int i = 0; i < index; i++){
				View v = layout.getChildAt(i);
				if(v instanceof OZPageView){
					page = (OZPageView)v;
				} else if(v instanceof ACommentView){
					cmt = (ACommentView)v;
				}
			}
			// Fallback used when no direct ACommentView child exists and the layout has more than
			// three children: takes the first child of the third child, and a failed cast is
			// caught and printed.
			if(cmt == null && layout.getChildCount() > 3){
				try{
					ViewGroup temp = (ViewGroup)layout.getChildAt(2);
					if(temp != null && temp.getChildCount() > 0){
						cmt = (ACommentView)temp.getChildAt(0);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			IndexedFrameLayout frame = new IndexedFrameLayout(m_context);
			frame.index = position;
			OZPreviewView view = new OZPreviewView(layout.getContext(), page, position, pageIdx, pageSubIdx, singleMode);
			frame.addView(view);
			pager.addView(frame);
			previews.put(position, view);
			if(cmt != null){
				comments.put(((StateHolder)reportInfo.get(position)).value, cmt);
				// Detached from the native layout so finishUpdate can attach it to the selected
				// frame.
				layout.removeView(cmt);
			}
			return frame;
		}else{
			for(int i = 0; i < index; i++){
				View v = layout.getChildAt(i);
				if(v instanceof OZPageView){
					page = (OZPageView)v;
					break;
				}
			}

			OZPreviewView previewView = new OZPreviewView(layout.getContext(), page, position, pageIdx, pageSubIdx, singleMode);
			layout.addView(previewView);
			previews.put(position, previewView);
			// A view can have only one parent, so the layout is removed from any earlier parent
			// before joining the pager.
			if(layout.getParent() != null)((ViewGroup)layout.getParent()).removeView(layout);
			pager.addView(layout);
			return layout;
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Positions never registered by addCount are ignored.
		if(reportInfo.get(position)==null) return ;
		boolean singleMode = ((StateHolder) reportInfo.get(position)).flag;
		
		OZPreviewView previewView = (OZPreviewView)previews.get(position);
		previewView.removePreview();
		// A single-mode frame belongs only to this adapter and is emptied; otherwise just the
		// preview is taken out of the native layout.
		if(singleMode) {
			((FrameLayout)object).removeAllViews();
		}else {
			((FrameLayout)object).removeView(previewView);
		}
		previews.remove(position);
		View f = container;
		if(f instanceof ViewPagerSupport) {
			((ViewPagerSupport)f).removeView((FrameLayout)object);
		}
	}

	@Override
	public void startUpdate(View container){
	}

	@Override
	public void finishUpdate(View container){
		AViewPager pager = (AViewPager)container;
		int len = pager.getChildCount();
		// Rebuilds only when the pager flags a change, has children and its selected position is
		// single mode; the first loop empties every frame so the second can re-add views held by
		// other frames.
		if(pager.isChange == true && len > 0 && ((StateHolder) reportInfo.get(pager.selectedPos)).flag == true){
			for(int i=0;i<len;i++) {
				View tempLayout = pager.getChildAt(i);
				if(tempLayout instanceof IndexedFrameLayout) {
					((IndexedFrameLayout)tempLayout).removeAllViews();
				}
			}
			for(int i=0;i<len;i++) {
				View tempLayout = pager.getChildAt(i);
				if(tempLayout instanceof IndexedFrameLayout) {
					IndexedFrameLayout temp = (IndexedFrameLayout)tempLayout;
					OZPreviewView preview = (OZPreviewView) previews.get(temp.index);
					if(pager.selectedPos == temp.index){
						FrameLayout layout = nativeGetView(pager.selectedPos);
						temp.addView(layout);
						// Reset so later updates skip the rebuild until the pager sets the flag
						// again.
						pager.isChange = false;
						preview.setPreviewMode(false);
						preview.getPageView().setPreviewPosition(preview.getPosition(), preview.getRealPosition());
						temp.addView(preview);
						ACommentView cmt = (ACommentView) comments.get(((StateHolder) reportInfo.get(pager.selectedPos)).value);
						if(cmt != null){
							ViewParent ptemp = cmt.getParent();
							if(ptemp != null){
								((ViewGroup)ptemp).removeView(cmt);
							}
							temp.addView(cmt);
						}
						nativeOnSize(-1, pager.selectedPos);
					}else {
						preview.setPreviewMode(true);
						if(preview.getParent() != null)((ViewGroup)preview.getParent()).removeView(preview);
						temp.addView(preview);
					}
				}
			}
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount(){
		return NUM_VIEWS;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	public void initCount() {
		NUM_VIEWS = 0;
		notifyDataSetChanged();
	}

	public void addCount(boolean firstPageOnly, boolean flag, int value) {
		// Writes at index NUM_VIEWS, so it overwrites any entry left behind at that index by
		// removeCount.
		reportInfo.put(NUM_VIEWS, new StateHolder(flag, value));
		NUM_VIEWS++;
		notifyDataSetChanged();
	}

	public void removeCount() {
		// The reportInfo entry at the dropped index stays until addCount overwrites it or dispose
		// clears it.
		NUM_VIEWS--;
		notifyDataSetChanged();
	}

	public native FrameLayout nativeGetView(int position);
	public native int nativeGetPosition(int position, boolean type);

	public native boolean nativeGetSingleMode(int pos);
	public native boolean nativeChange(int pos, int curPos);

	public native void nativeOnSize(int width, int height);

	public native void nativeStatusBar(int hide);
	public void dispose() {
		// Each preview is released before the maps are cleared, and the count resets to zero.
		int len = previews.size();
		for(int i = 0; i < len; i++){
			((OZPreviewView)previews.valueAt(i)).removePreview();
		}
		previews.clear();
		comments.clear();
		reportInfo.clear();
		
		NUM_VIEWS=0;
	}
	public void setView(int position, ViewGroup container, View view){

	}

}
