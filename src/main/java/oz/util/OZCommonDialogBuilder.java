/*
 * Builds a dialog in one of two ways: a plain AlertDialog from the wrapped AlertDialog.Builder,
 * or, when useCustomView is set, a themed Dialog whose content is a LinearLayout tree assembled
 * here. createCustomView asks getLayout for one container per layout id and getView for the title
 * and description text. It places the caller's registered views (mViews) into those containers by
 * id in two priority passes. It then strips the sections that the getUseCustomTitle flags or an
 * empty description leave unused. Each build consumes the registered views, and the key listener
 * set here reaches both kinds of dialog.
 */
package oz.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import oz.main.OZStorage;

public class OZCommonDialogBuilder extends OZDialogBuilder {
    private AlertDialog.Builder mBuilder;
    private boolean useCustomView;
    /**
     * Read in create for the custom dialog and pushed into mBuilder when set, so it must be set
     * before create to reach either dialog.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;

	public OZCommonDialogBuilder(Context context) {
		super(context);
        if(getContext() != null)
	        mBuilder = new AlertDialog.Builder(getContext());
	}

	public Dialog create(){
		// Uses the platform dialog theme and window feature id 1; the builder path ignores both.
		return create(android.R.style.Theme_Dialog, 1);
	}
	
    public Dialog create(int featureId) {
		return create(android.R.style.Theme_Dialog, featureId);
	}

	public Dialog create(int themeResId, int featureId) {
        // Without a context no dialog is built and callers get null.
        if(getContext() == null)
		    return null;
        	
		Dialog dialog = null;
		if(useCustomView){
			dialog = new Dialog(getContext(), themeResId);
			// requestFeature must run before setContentView, since the window rejects feature
			// requests once content is added.
			dialog.getWindow().requestFeature(featureId);
			dialog.setContentView(createCustomView());
			dialog.setOnKeyListener(getDialogOnKeyListener());
		}else{
			dialog = mBuilder.create();
		}
		
		// On both paths a touch outside the window does not cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
	
    @Override
	public ViewGroup getLayout(int layout) {
		// Each container is a centered LinearLayout whose view id is the layout constant, which is
		// how CreateAddView and findViewById locate it; an id not listed below gets no layout
		// params.
		LinearLayout viewGroup = new LinearLayout(getContext());
		viewGroup.setId(layout);
		viewGroup.setGravity(Gravity.CENTER);
		LayoutParams params = null;
		switch(layout){
		case OZ_DIALOG_LAYOUT_DEFAULT:
			viewGroup.setOrientation(LinearLayout.VERTICAL);
			// -1 means unset; setMinWidth stores -1 for any value of 0 or less.
			if(getMinWidth() != -1){
				viewGroup.setMinimumWidth(getMinWidth());
			}
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TOP:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE:
		case OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM:
			viewGroup.setOrientation(LinearLayout.VERTICAL);
			if(layout == OZ_DIALOG_LAYOUT_CUSTOM_TOP){
				int padding = OZStorage.padding_10;
				viewGroup.setPadding(padding, padding, padding, padding);
			}
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM:
		case OZ_DIALOG_LAYOUT_CUSTOM_DESCRIPTION:
			viewGroup.setOrientation(LinearLayout.HORIZONTAL);
			params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE:
			viewGroup.setOrientation(LinearLayout.HORIZONTAL);
			// Zero width with weight 1 gives the middle cell whatever the corners leave, e.g. a
			// 300 px row with 60 and 40 px corners leaves 200 px.
			params = new LinearLayout.LayoutParams(
					0, LayoutParams.MATCH_PARENT, 1);
			break;
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT:
		case OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT:
			viewGroup.setOrientation(LinearLayout.HORIZONTAL);
			params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			break;
		}
		if(params != null){
			viewGroup.setLayoutParams(params);
		}
		return viewGroup;
	}
	
    @Override
	public View getView(int view) {
		// Stays null for unlisted ids and for an empty description.
		View v = null;
		LayoutParams params;
		switch(view){
			case OZ_DIALOG_VIEW_TITLE_TOP:
			case OZ_DIALOG_VIEW_TITLE_BOTTOM:
				TextView title = new TextView(getContext());
				v = title;
				title.setText(getTitle());
				title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
				// 0 means unset and keeps the theme's color, so fully transparent 0x00000000
				// cannot be chosen.
				if(getTitleTextColor() != 0){
					title.setTextColor(getTitleTextColor());
				}
				title.setGravity(getTitleTextAlign());
				title.setSingleLine();
				params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				title.setLayoutParams(params);
				break;
			// The description TextView reuses its container's id.
			case OZ_DIALOG_LAYOUT_CUSTOM_DESCRIPTION:
				if(!getDescription().isEmpty()){
					TextView description = new TextView(getContext());
					v = description;
					description.setText(getDescription());
					description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleTextSize());
					description.setSingleLine(false);
					description.setTextColor(Color.BLACK);
					int lightGray = 0xFFebebeb;
					description.setBackgroundColor(lightGray);
					int padding = OZStorage.padding_10;
					description.setPadding(padding, padding, padding, padding);
					// This replaces the plain gray set above with a layer drawable: the same gray
					// with a 1 px dark gray line at top and bottom.
					description.setBackground(getBorders(lightGray, Color.DKGRAY, 0, 1, 0, 1));
					description.setGravity(Gravity.CENTER_VERTICAL);
					description.setMovementMethod(new ScrollingMovementMethod());
					params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					description.setLayoutParams(params);
					// Limit the height to two thirds of the screen, rounded down to whole lines
					int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
					// Integer division runs first, e.g. a 1920 px screen gives 1920 - 640 = 1280.
					float maxHeight = screenHeight-(screenHeight/3);
					// With a 45 px line height, 1280 % 45 = 20, so the cap is 1260 px, exactly 28
					// lines; longer text scrolls.
					maxHeight = maxHeight-(maxHeight%description.getLineHeight());
					description.setMaxHeight((int)maxHeight);
				}
				break;
		}
		if(v != null){
			// The id lets createCustomView find and remove the title text with findViewById.
			v.setId(view);
		}
		return v;
	}
	
	public boolean isUseCustomView(){
		return useCustomView;
	}
	
	public void setUseCustomView(boolean useCustomView){
		this.useCustomView = useCustomView;
	}
	
    @Override
	public View createCustomView() {
        ViewGroup defaultLayoutView = getLayout(OZ_DIALOG_LAYOUT_DEFAULT);
        ViewGroup topLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TOP);
        ViewGroup bottomLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM);
        ViewGroup titleLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE);
        ViewGroup titleTopLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP);
        ViewGroup titleTopLeftLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT);
        ViewGroup titleTopMiddleLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE);
        ViewGroup titleTopRightLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT);
        ViewGroup titleBottomLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM);
        ViewGroup titleBottomLeftLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT);
        ViewGroup titleBottomMiddleLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE);
        ViewGroup titleBottomRightLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT);
        ViewGroup descriptionLayoutView = getLayout(OZ_DIALOG_LAYOUT_CUSTOM_DESCRIPTION);
		
        // Orders views by priority with 0 last; Collections.sort is stable, so equal priorities
        // keep registration order within a container.
        Collections.sort(mViews, new wrapViewCompare());
        ArrayList<ViewGroup> layoutViews = new ArrayList<ViewGroup>();
        layoutViews.add(defaultLayoutView);
        layoutViews.add(topLayoutView);
        layoutViews.add(bottomLayoutView);
        layoutViews.add(titleLayoutView);
        layoutViews.add(titleTopLayoutView);
        layoutViews.add(titleTopLeftLayoutView);
        layoutViews.add(titleTopMiddleLayoutView);
        layoutViews.add(titleTopRightLayoutView);
        layoutViews.add(titleBottomLayoutView);
        layoutViews.add(titleBottomLeftLayoutView);
        layoutViews.add(titleBottomMiddleLayoutView);
        layoutViews.add(titleBottomRightLayoutView);
        layoutViews.add(descriptionLayoutView);
        // First pass: negative priorities only, added while the containers are empty, so they
        // precede the title and description content; containers are found through the flat list
        // since none is attached yet.
        CreateAddView(mViews, defaultLayoutView, layoutViews, true);
		
        // Skeleton: default holds top, description and bottom; top holds the title section's two
        // rows, each split into left, middle and right cells, with title text in each middle cell.
        defaultLayoutView.addView(topLayoutView);
        defaultLayoutView.addView(descriptionLayoutView);
        defaultLayoutView.addView(bottomLayoutView);
		
        topLayoutView.addView(titleLayoutView);
        titleLayoutView.addView(titleTopLayoutView);
        titleLayoutView.addView(titleBottomLayoutView);
        titleTopLayoutView.addView(titleTopLeftLayoutView);
        titleTopLayoutView.addView(titleTopMiddleLayoutView);
        titleTopLayoutView.addView(titleTopRightLayoutView);
        titleTopMiddleLayoutView.addView(getView(OZ_DIALOG_VIEW_TITLE_TOP));
        titleBottomLayoutView.addView(titleBottomLeftLayoutView);
        titleBottomLayoutView.addView(titleBottomMiddleLayoutView);
        titleBottomLayoutView.addView(titleBottomRightLayoutView);
        titleBottomMiddleLayoutView.addView(getView(OZ_DIALOG_VIEW_TITLE_BOTTOM));

        // An empty description detaches its container, so second-pass views aimed at it find no
        // container and are skipped.
        if(getDescription().isEmpty()){
        	defaultLayoutView.removeView(descriptionLayoutView);
        	layoutViews.remove(descriptionLayoutView);
        }else{
        	descriptionLayoutView.addView(getView(OZ_DIALOG_LAYOUT_CUSTOM_DESCRIPTION));
        }
        // Second pass: priority 0 and above, found through the attached tree and appended after
        // the fixed content.
        CreateAddView(mViews, defaultLayoutView, null, false);
        
        // Sections are cut only after both passes, so views in a disabled section go with it; the
        // default flags 255 keep everything.
        if(getUseCustomTitle() == CUSTOM_TITLE_NONE){
        	defaultLayoutView.removeView(topLayoutView);
        }else{
	        // A row stays if any bit of its nibble is set; e.g. flags 0x30 keep the top row and
	        // its middle cell without title text, drop its left cell, keep its right cell, and
	        // drop the bottom row.
	        if((getUseCustomTitle()&CUSTOM_TITLE_TOP) == 0){
	        	titleLayoutView.removeView(titleTopLayoutView);
	        }else{
		        if((getUseCustomTitle()&CUSTOM_TITLE_TOP_CENTER) == 0){
		        	titleTopLayoutView.removeView(titleTopMiddleLayoutView);
		        }else if((getUseCustomTitle()&CUSTOM_TITLE_TOP_TEXT) == 0){
	        		titleTopMiddleLayoutView.removeView(titleTopMiddleLayoutView.findViewById(OZ_DIALOG_VIEW_TITLE_TOP));
	        	}
		        if((getUseCustomTitle()&CUSTOM_TITLE_TOP_LEFT) == 0){
		        	titleTopLayoutView.removeView(titleTopLeftLayoutView);
		        }
		        if((getUseCustomTitle()&CUSTOM_TITLE_TOP_RIGHT) == 0){
		        	titleTopLayoutView.removeView(titleTopRightLayoutView);
		        }
	        }
	        if((getUseCustomTitle()&CUSTOM_TITLE_BOTTOM) == 0){
	        	titleLayoutView.removeView(titleBottomLayoutView);
	        }else{
		        if((getUseCustomTitle()&CUSTOM_TITLE_BOTTOM_CENTER) == 0){
		        	titleBottomLayoutView.removeView(titleBottomMiddleLayoutView);
		        }else if((getUseCustomTitle()&CUSTOM_TITLE_BOTTOM_TEXT) == 0){
		        	titleBottomMiddleLayoutView.removeView(titleBottomMiddleLayoutView.findViewById(OZ_DIALOG_VIEW_TITLE_BOTTOM));
		        }
		        if((getUseCustomTitle()&CUSTOM_TITLE_BOTTOM_LEFT) == 0){
		        	titleBottomLayoutView.removeView(titleBottomLeftLayoutView);
		        }
		        if((getUseCustomTitle()&CUSTOM_TITLE_BOTTOM_RIGHT) == 0){
		        	titleBottomLayoutView.removeView(titleBottomRightLayoutView);
		        }
	        }
        }
        // The bottom row keeps a parent unless its flags removed it, and then the top row gets a
        // gap below it.
        if(titleBottomLayoutView.getParent() != null){
        	titleTopLayoutView.setPadding(0, 0, 0, OZStorage.padding_10);
        }
        // The middle cell gets a padding_5 gap only beside a corner that holds views, e.g. buttons
        // only in the right corner give right padding alone.
        titleBottomMiddleLayoutView.setPadding(
        		titleBottomLeftLayoutView.getChildCount() > 0? OZStorage.padding_5 : 0,
        				0,
        				titleBottomRightLayoutView.getChildCount() > 0? OZStorage.padding_5 : 0,
                        		0);
        // Registered views are consumed, so each build needs its views added again.
        mViews.clear();
        
        return defaultLayoutView;
	}
	
	/**
	 * The border color fills the whole area and the background layer is inset by the given pixels,
	 * so the border shows only in those strips.
	 */
	public LayerDrawable getBorders(int bg, int border, int left, int top, int right, int bottom){
		Drawable[] layers = new Drawable[2];
		layers[0] = new ColorDrawable(border);
		layers[1] = new ColorDrawable(bg);
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		layerDrawable.setLayerInset(1, left, top, right, bottom);
		return layerDrawable;
	}
	
	public AlertDialog.Builder getBuilder(){
		return mBuilder;
	}
	
    public DialogInterface.OnKeyListener getDialogOnKeyListener() {
		return mDialogKeyListener;
	}

	public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
		mDialogKeyListener = listener;
		// Forwarding keeps the builder dialog in step; the custom dialog reads the stored listener
		// in create.
		if(mBuilder != null){
			mBuilder.setOnKeyListener(getDialogOnKeyListener());
		}
	}
}
