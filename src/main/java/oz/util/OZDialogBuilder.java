/*
 * Holds the settings and registered views that a concrete dialog builder turns into a dialog:
 * title text and style, description, minimum width and the custom-title flag word, each with a
 * sentinel default that the getters resolve. Callers register views with a target layout id and a
 * priority through addView or addButton. Subclasses supply containers through getLayout and
 * getView and, in createCustomView, sort the list with wrapViewCompare and place each entry with
 * CreateAddView. The layout and view id constants double as Android view ids, which is how entries
 * find their containers.
 */
package oz.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import java.util.ArrayList;
import java.util.Comparator;

import oz.main.OZStorage;

public abstract class OZDialogBuilder {
	public abstract ViewGroup getLayout(int layout);
	public abstract View getView(int view);
	private String mTitle;
	private String mDescription;
	private Context mContext;
	private int mTitleAlign;
	private float mTitleSize;
	private int mTitleTextColor;
	private int useCustomTitle;
	public ArrayList mViews;
	private int mMinWidth;
	
	public int getDefaultTitleTextAlign(){
		return Gravity.CENTER;
	}
	
	public float getDefaultTitleTextSize(){
		return 21.0f;
	}
	
	/**
	 * Pairs a view with the id of the container it goes into and its sort priority.
	 */
	public class wrapView{
		public View view;
		public int layout;
		public int priority;
		
		private void init(View v, int l, int p){
			view = v;
			layout = l;
			priority = p;
		}
		
		public wrapView(View v, int l, int priority){
			init(v, l, priority);
		}
	}
	/**
	 * Walks mViews, not the views argument, and handles one sign of priority per call: true takes
	 * only negative priorities, false only zero and above, since the test reads as
	 * removeNegativePriority == (priority < 0).
	 */
	public void CreateAddView(ArrayList views, ViewGroup viewGroup, ArrayList viewGroupList, boolean removeNegativePriority){
		for(Object object : mViews){
            wrapView wView = (wrapView)object;
            if(removeNegativePriority == wView.priority < 0){
            	try{
                    // findViewById searches viewGroup and its attached descendants; containers not
                    // yet attached are looked up by id in viewGroupList, and an entry with no
                    // matching container is skipped.
                    ViewGroup wViewGroup = (ViewGroup)viewGroup.findViewById(wView.layout);
                    if(wViewGroup == null){
                        if(viewGroupList != null){
                            for(int j=0; j<viewGroupList.size(); j++){
                                if(((ViewGroup)viewGroupList.get(j)).getId() == wView.layout){
                                    wViewGroup = (ViewGroup) viewGroupList.get(j);
                                    break;
                                }
                            }
                        }
                        if(wViewGroup == null){
                            continue;
                        }
                    }
                    // Spacer between views placed side by side in the bottom corners
                    if((wView.layout == OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT
                                            || wView.layout == OZDialogBuilder.OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT)
                                            && wViewGroup.getChildCount() > 0){
                    	// A bottom corner cell that already holds a view first gets a spacer
                    	// padding_5 wide, so two buttons in one corner sit apart.
                    	wViewGroup.addView(new View(getContext()), new LayoutParams(OZStorage.padding_5, LayoutParams.MATCH_PARENT));
                    }
                    // Buttons in a LinearLayout go through addViewbutton, which a subclass may
                    // override; the base version just appends.
                    if(wView.view instanceof OZButton && wViewGroup instanceof LinearLayout){
                    	addViewbutton((LinearLayout)wViewGroup, (OZButton)wView.view);
                    }else{
                    	wViewGroup.addView(wView.view);
                    }
            	}catch(Exception e){
            		// An entry that fails to add, for example a view that already has a parent, is
            		// logged and the loop moves on.
            		e.printStackTrace();
            	}
            }
		}
	}
	public void addViewbutton(LinearLayout wViewGroup, OZButton ozButton) {
		wViewGroup.addView(ozButton);
	}
	// Orders by priority, with priority 0 placed after all others
	public class wrapViewCompare implements Comparator<wrapView>{

		/**
		 * Ascending priority with 0 treated as larger than any other value; e.g. priorities 0, 3,
		 * -2, 3 sort to -2, 3, 3, 0.
		 */
		@Override
		public int compare(wrapView left, wrapView right) {
			int difference = left.priority - right.priority; 
			int result = 0;
			if(difference == 0 || (left.priority == 0 && right.priority == 0)){
				result = 0;
			}else if(left.priority == 0){
				result = 1;
			}else if(right.priority == 0){
				result = -1;
			}else{
				result = left.priority<right.priority? -1 : 1;
			}
			return result;
		}
	}
		
	/**
	 * Buttons added with only a listener get priority 0, so they sort after every non-zero
	 * priority.
	 */
	public void addButton(OZButton newButton, int layout, View.OnClickListener onclickListener){
		addButton(newButton,layout,0,onclickListener);
	}
		
	public void addButton(OZButton newButton, int layout, int priority) {
		if(newButton != null){
			addView(newButton,layout,priority);
		}
	}
		
	public void addButton(OZButton newButton, int layout, int priority, View.OnClickListener onclickListener){
		if(newButton != null){
			OZStorage.setOZButtonOnClickListener(newButton, onclickListener);
			addView(newButton,layout,priority);
		}
	}
		
	public void addView(View view, int layout){
		addView(view,layout, 0);
	}
		
	public void addView(View view, int layout, int priority){
		// A null view is ignored rather than registered.
		if(view != null){
            mViews.add(new wrapView(view, layout, priority));
		}
	}
		
	/**
	 * Each title row's cells use the row id plus 10, 20 and 30, e.g. top row 11100 gives left
	 * 11110, middle 11120, right 11130.
	 */
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE = 11000;		
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP = 11100;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT = 11110;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE = 11120;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT = 11130;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM = 11200;

	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT = 11210;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE = 11220;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT = 11230;
	
	
	/**
	 * Each title text id is its middle cell id plus one, e.g. 11121 inside 11120.
	 */
	public static final int OZ_DIALOG_VIEW_TITLE_TOP = 11121;
	
	public static final int OZ_DIALOG_VIEW_TITLE_BOTTOM = 11221;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_DESCRIPTION = 12010;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM = 12000;
	
	public static final int OZ_DIALOG_LAYOUT_DEFAULT = 9999;
	
	public static final int OZ_DIALOG_LAYOUT_CUSTOM_TOP = 10000;
	
	public Context getContext(){
		return mContext;
	}
	
	public OZDialogBuilder(Context context)
	{
		mContext = context;
		// -1 marks align, size and min width as unset and 0 marks the title color as unset; the
		// getters, getLayout and getView substitute defaults.
		mTitleAlign = -1;
		mTitleSize = -1;
		mTitleTextColor = 0;
		// 255 equals CUSTOM_TITLE_ALL, so every title section shows until setUseCustomTitle
		// changes it.
		useCustomTitle = 255;
		mViews = new ArrayList();
		mMinWidth = -1;
		// Empty rather than null, so isEmpty checks work before any setter runs.
		mDescription = "";
	}
		
	public abstract View createCustomView();
		
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}
	
	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String description) {
		mDescription = description;
	}
	
	public int getMinWidth() {
		return mMinWidth;
	}

	public void setMinWidth(int minWidth) {
		// Any value of 0 or less becomes -1, e.g. setMinWidth(0) turns the minimum width off.
		mMinWidth = minWidth > 0? minWidth : -1;
	}

	public int getTitleTextAlign() {
		return mTitleAlign == -1? getDefaultTitleTextAlign() : mTitleAlign;
	}

	public void setTitleTextAlign(int align) {
		mTitleAlign = align;
	}

	public float getTitleTextSize() {
		return mTitleSize == -1.0f? getDefaultTitleTextSize() : mTitleSize;
	}

	public void setTitleTextSize(float size) {
		mTitleSize = size;
	}

	public int getTitleTextColor() {
		return mTitleTextColor;
	}

	public void setTitleTextColor(int color) {
		mTitleTextColor = color;
	}
	
	/**
	 * The low nibble drives the bottom title row and the high nibble the top row, with center,
	 * right, left and text bits 1, 2, 4 and 8 within each nibble; BOTTOM, TOP and ALL are the full
	 * masks.
	 */
	public static final int CUSTOM_TITLE_NONE = 0x00000000;
	public static final int CUSTOM_TITLE_BOTTOM_RIGHT = 0x00000002;
	public static final int CUSTOM_TITLE_BOTTOM_TEXT = 0x00000008;
	public static final int CUSTOM_TITLE_BOTTOM_CENTER = 0x00000001;
	public static final int CUSTOM_TITLE_BOTTOM_LEFT = 0x00000004;
	public static final int CUSTOM_TITLE_BOTTOM = 0x0000000F;
	public static final int CUSTOM_TITLE_TOP_LEFT = 0x00000040;
	public static final int CUSTOM_TITLE_TOP_TEXT = 0x00000080;
	public static final int CUSTOM_TITLE_TOP_CENTER = 0x00000010;
	public static final int CUSTOM_TITLE_TOP_RIGHT = 0x00000020;
	public static final int CUSTOM_TITLE_TOP = 0x000000F0;
	public static final int CUSTOM_TITLE_ALL = 0x000000FF;

	public void setUseCustomTitle(int enable){
		useCustomTitle = enable;
	}
	
	public int getUseCustomTitle(){
		return useCustomTitle;
	}
}
