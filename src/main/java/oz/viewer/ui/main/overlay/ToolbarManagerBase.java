/*
 * Manages a horizontally scrolling strip of toolbar buttons grouped by button type. It keeps one
 * map per type from each button's index key to its info, plus a visibility flag per type. Adding,
 * replacing or hiding buttons only requests a view update; updateView then places the button views
 * into the strip. Type numbers must fall between 0 and the count given to the constructor, since
 * they index the list of maps.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class ToolbarManagerBase extends AutoHideAbleOZOverlayView{
	
	private HorizontalScrollView mView;
	private ViewGroup mIconLayoutView;
	private ArrayList mInfos = new ArrayList();
	private SparseBooleanArray mVisibilitys = new SparseBooleanArray();
	
	/**
	 * preInitView runs before initView, so a subclass hook cannot yet see the scroll view or its
	 * layout.
	 */
	public ToolbarManagerBase(OverlayLayout layout, int id, int buttonTypeCount){
		
		super(layout, id);
		for(int i=0; i<buttonTypeCount; i++){
			
			Hashtable map = new Hashtable();
			mInfos.add(map);
			mVisibilitys.put(i, true);
		}
		preInitView();
		initView();
	}
	
	public void preInitView(){}
	
	private void initView(){
		
		mView = new HorizontalScrollView( this.getContext() );
		mView.setHorizontalScrollBarEnabled(false);
		mView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		mView.setBackgroundColor(Color.TRANSPARENT);
		mView.setPadding(AOverlayUtil.getDP5(), 0, 0, 0);
		mIconLayoutView = new LinearLayout(this.getContext());
		mView.addView(mIconLayoutView);
		mView.setVisibility(View.INVISIBLE);
	}
	
	//Utils
	public void addButton(int buttonType, AButtonInfo buttonInfo){
		
		int key = buttonInfo.getIndex();
		AButtonInfo info = getButtonFromKey(buttonType, key);
		// A new key gives a null old entry and is stored; an equal replacement is ignored, and a
		// replaced one has its button removed after the map is updated.
		if( !buttonInfo.equals(info) ){
			
			((Map)(mInfos.get(buttonType))).put(key, buttonInfo);
			this.requestNeedUpdateView();
			if(info != null) info.removeButton();
		}
	}
	
	public void clearButton(int buttonType){
		
		Iterator it = ((Map)(mInfos.get(buttonType))).keySet().iterator();
		while( it.hasNext() ){
			
			int key = (Integer)it.next();
			((AButtonInfo)((Map)(mInfos.get(buttonType))).get(key)).removeButton();
		}
		((Map)(mInfos.get(buttonType))).clear();
	}
	
	public int getButtonCount(int buttonType){
		
		return ((Map)(mInfos.get(buttonType))).size();
	}
	
	public AButtonInfo getButtonFromKey(int buttonType, int key){
		
		return (AButtonInfo) ((Map)(mInfos.get(buttonType))).get(key);
	}
	
	public ArrayList getButtonInfos(){
		
		return mInfos;
	}
	
	public AButtonInfo[] getButtons(int buttonType){
		
			Collection c = ((Map)(mInfos.get(buttonType))).values();
		return (AButtonInfo[]) c.toArray( new AButtonInfo[getButtonCount(buttonType)] );	
	}
	
	public boolean getIconTypeVisibility(int buttonType){
		
		return mVisibilitys.get(buttonType);
	}

	@Override
	public View getView(){return mView;}
	
	public void setButtonTypeVisibility(int buttonType, boolean visible){
		
		// Skips the update request when the flag already matches; types never registered read as
		// false.
		if(this.getIconTypeVisibility(buttonType) == visible ) return;
		
		mVisibilitys.put(buttonType, visible);
		this.requestNeedUpdateView();
	}
	
	@Override
	public void updateView() {
		
		// Types run from last to first and each visible button is inserted at position 0, so type
		// 0 ends up leftmost; hidden types' buttons are detached and not re-added.
		for(int i=mInfos.size()-1; i>-1; i--){
			
			AButtonInfo[] buttonInfos = getButtons(i);
		final boolean visible = this.getIconTypeVisibility(i);	
			for(int k=0; k<buttonInfos.length; k++){
				
				AButtonInfo info = buttonInfos[k];
				View v = info.getButton();
				if(v == null){
					
					v = info.createButton(this.getContext());
				} else if( v.getParent() != null){
				
					mIconLayoutView.removeView(v);
				}
					if(visible) mIconLayoutView.addView(v, 0);
			}
		}
	}
}
