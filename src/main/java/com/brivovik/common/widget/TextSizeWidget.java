/*
 * Provides a strip of buttons that restyle a set of target views. The strip's layout, buttons and
 * drawables are looked up by name in the host app's package. Its buttons make the text larger or
 * smaller, cycle a text and background color pair, hide a target layout and lock screen rotation.
 * initViews inflates the strip and makes this widget the click handler of every button it finds.
 * setTargetView binds the activity, views and layout, restores the saved size and color from
 * shared preferences, applies them and hides unwanted buttons. setTargetView must run before any
 * size, color or rotate click, because those branches use the prefs and activity it sets.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivovik.common.util.DeviceInfo;

public class TextSizeWidget extends LinearLayout implements View.OnClickListener{
	
	// values for safety
	public static final int PREF_DEFAULT_TEXTSIZE = 18;
	/**
	 * Enlarging is allowed only while the size is below this; from 18 in steps of 6 the size
	 * reaches exactly 258 and then stays there.
	 */
	public static final float PREF_DEFAULT_SIZEMAX = 258.0f;
	/**
	 * Step for both enlarge and shrink, and also the floor for shrinking: 18 goes to 12, then 6,
	 * then stays at 6.
	 */
	public static final float PREF_DEFAULT_SIZEINCREASE = 6;

	// user preference 
	public static final String USER_PREFERENCE = "USER_PREFERENCES";
	/**
	 * Key for the text size, stored as a float.
	 */
	public static final String PREF_USER_TEXTSIZE = "PREF_USER_TEXTSIZE";
	/**
	 * Key for the index into colorSchemes, stored as an int.
	 */
	public static final String PREF_USER_COLORINDEX = "PREF_USER_COLORINDEX";
	
	// components needed
	public final Context context;
	/**
	 * Set only by setTargetView; used for the toast and for requesting the screen orientation.
	 */
	public AppCompatActivity activity;
	
	// for preference
	public SharedPreferences prefs;
	
	// attributes
	public int layoutId;
	/**
	 * Button IDs inside the inflated layout, resolved by name in initViews; getIdentifier yields 0
	 * when a name is absent from the package.
	 */
	public int largeIconId;
	public int smallIconId;
	public int zoomIconId;
	public int rotateIconId;
	public int colorIconId;
	
	// for zooming and rotation
	public int zoomOutDrawableId;
	/**
	 * Drawables swapped into the zoom and rotate buttons to show their current toggle state.
	 */
	public int zoomInDrawableId;
	public int lockRotateDrawableId;
	public int rotateDrawableId;
	
	// widget parameters
	public float textSize;
	/**
	 * Each row is {text color, background color}; colorIndex picks the row, so a saved index must
	 * stay below the row count of 5.
	 */
	public final int colorSchemes[][] = {
			{ Color.rgb( 0,   0,   0),   Color.rgb(255, 255, 255) },		// black on white
			{ Color.rgb(255, 255, 255),  Color.rgb( 0,   0,   0) },			// white on black
			{ Color.rgb(255, 255,   0),  Color.rgb( 0,   0, 255) },			// yellow on blue
			{ Color.rgb(255, 255,   0),  Color.rgb( 0,   0,   0) },			// yellow on black
			{ Color.rgb(  0,   0, 255),  Color.rgb(255, 255, 255) }			// blue on white
	};
	/**
	 * Views restyled by the size and color buttons; while null, those buttons change nothing on
	 * screen.
	 */
	public View[] targetViews = null;
	/**
	 * Layout shown or hidden by the zoom button; while null, that button does nothing at all.
	 */
	public LinearLayout targetLayout = null;
	public int colorIndex = 0;
	/**
	 * Toggle states for the zoom and rotate buttons; unlike size and color, they are not saved to
	 * preferences.
	 */
	public boolean layoutHidden = false;
	public boolean rotationLocked = false;
	
	public TextSizeWidget(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflation runs in the constructor, so the buttons exist and react to clicks even before
	 * setTargetView is called.
	 */
	public TextSizeWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		initViews();
	}

	/**
	 * The layout, button and drawable names must exist in the running app's package exactly as
	 * written, or the lookups find nothing.
	 */
	public final void initViews() {	
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String pkgName = context.getPackageName();
		Resources res = getResources();
		
		// inflate the layout of this component
		layoutId = res.getIdentifier("ve_com_wid_textsizewidget", "layout", pkgName);
		
		// connect the layout items
		largeIconId = res.getIdentifier("ve_com_wid_icon_large", "id", pkgName);
		smallIconId = res.getIdentifier("ve_com_wid_icon_small", "id", pkgName);
		zoomIconId = res.getIdentifier("ve_com_wid_icon_zoom", "id", pkgName);
		rotateIconId = res.getIdentifier("ve_com_wid_icon_rotate", "id", pkgName);
		colorIconId = res.getIdentifier("ve_com_wid_icon_color", "id", pkgName);
		
		// drawable for zooming and rotating
		zoomOutDrawableId = res.getIdentifier("ve_com_wid_btn_zoomout_xml", "drawable", pkgName);
		zoomInDrawableId = res.getIdentifier("ve_com_wid_btn_zoomin_xml", "drawable", pkgName);
		lockRotateDrawableId = res.getIdentifier("ve_com_wid_btn_rotate_lock_xml", "drawable", pkgName);
		rotateDrawableId = res.getIdentifier("ve_com_wid_btn_rotate_xml", "drawable", pkgName);

		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below search them.
		mInflater.inflate(layoutId,  this);
		
		// A button missing from the layout is skipped instead of failing.
		View targetView = findViewById(largeIconId); 
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(smallIconId); 
		if(null != targetView) {
			targetView.setOnClickListener(this); 
		}
		
		targetView = findViewById(zoomIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(rotateIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(colorIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		// to keep the focus in system talk back
		if(DeviceInfo.isEnabledAccessibilty(context.getContentResolver()) && Integer.parseInt(Build.VERSION.SDK) < 14) {
			View enlargeText = findViewById(largeIconId); 
			if(null != enlargeText) { 
				enlargeText.setFocusableInTouchMode(true);
			}
			
			View shrinkText = findViewById(smallIconId); 
			if(null != shrinkText) {
				shrinkText.setFocusableInTouchMode(true);
			}
			
			View zoomText = findViewById(zoomIconId);
			if(null != zoomText) {
				zoomText.setFocusableInTouchMode(true);
			}
			
			View rotateText = findViewById(rotateIconId);
			if(null != rotateText) {
				rotateText.setFocusableInTouchMode(true);
			}
			
			View colorText = findViewById(colorIconId);
			if(null != colorText) {
				colorText.setFocusableInTouchMode(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Dispatch is by view ID; a click from a view matching none of the five IDs is ignored.
		if(v.getId() == largeIconId) {
			
			if(textSize < PREF_DEFAULT_SIZEMAX) { // to not more than the PREF_DEFAULT_SIZEMAX
				textSize += PREF_DEFAULT_SIZEINCREASE;
			}
			
			// Only TextView targets take the new size; other views in the array are skipped.
			for(int i=0; targetViews!=null && i < targetViews.length; i++) {
				if(targetViews[i] instanceof TextView) {
					((TextView) targetViews[i]).setTextSize(textSize);
				}
			}
			
			// preference
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(PREF_USER_TEXTSIZE, textSize);
			// commit writes synchronously, so the next setTargetView reads back this size.
			editor.commit();
			
			// toast message
			if(textSize == PREF_DEFAULT_TEXTSIZE) {
				Toast.makeText(activity, "default size : " + textSize, Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId() == smallIconId) {
			
			// Example: from 12 one click gives 6; at 6 further clicks leave it at 6.
			if(textSize > PREF_DEFAULT_SIZEINCREASE) { // to not less than PREF_DEFAULT_SIZEINCREASE
				textSize -= PREF_DEFAULT_SIZEINCREASE;
			}
			
			for(int i=0; targetViews!=null && i < targetViews.length; i++) {
				if(targetViews[i] instanceof TextView) {
					((TextView) targetViews[i]).setTextSize(textSize);
				}
			}
			
			// preference
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat(PREF_USER_TEXTSIZE, textSize);
			editor.commit();
			
			// toast message
			if(textSize == PREF_DEFAULT_TEXTSIZE) {
				Toast.makeText(activity, "default size : " + textSize, Toast.LENGTH_SHORT).show();
			}
		}
		else if(v.getId() == zoomIconId) {
			
			// Without a target layout the click returns before toggling, so neither the hidden
			// state nor the icon changes.
			if(targetLayout == null) {
				return;
			}
			else {
				layoutHidden = !layoutHidden;
			}
			
			// GONE also frees the layout's space; the icon shows the zoom-out drawable while the
			// layout is hidden and the zoom-in drawable once it is shown again.
			if(layoutHidden) {
				if(targetLayout != null) {
					targetLayout.setVisibility(GONE);
				}
				ImageView zoomIcon = (ImageView) findViewById(zoomIconId);
				Drawable zoomOutDrawable = getResources().getDrawable(zoomOutDrawableId);
				
				if(zoomIcon != null) {
					zoomIcon.setImageDrawable(zoomOutDrawable);
				}
			}
			else {
				if(targetLayout != null) {
					targetLayout.setVisibility(VISIBLE);
				}
				ImageView zoomIcon = (ImageView) findViewById(zoomIconId);
				Drawable zoomInDrawable = getResources().getDrawable(zoomInDrawableId);
				
				if(zoomIcon != null) {
					zoomIcon.setImageDrawable(zoomInDrawable);
				}
			}
		}
		else if(v.getId() == rotateIconId) {
			
			rotationLocked = !rotationLocked;
			
			if(rotationLocked) {
				// The lock keeps the orientation read from the system configuration at the moment
				// of the click; any other orientation value requests nothing, yet the icon still
				// flips.
				final Configuration configuration = Resources.getSystem().getConfiguration();
				if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				ImageView rotateIcon = (ImageView) findViewById(rotateIconId);
				Drawable lockRotateDrawable = getResources().getDrawable(lockRotateDrawableId);
				if(rotateIcon != null) {
					rotateIcon.setImageDrawable(lockRotateDrawable);
				}
			}
			else {
                // Unlocking hands orientation to the sensor rather than to whatever the activity
                // requested before the lock.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                ImageView rotateIcon = (ImageView) findViewById(rotateIconId);
				Drawable rotateDrawable = getResources().getDrawable(rotateDrawableId);
				if(rotateIcon != null) {
					rotateIcon.setImageDrawable(rotateDrawable);
				}
			}
		}
		else if(v.getId() == colorIconId) {
			
			// Cycles through the five schemes; from index 4 the next click wraps to 0.
			colorIndex = (colorIndex + 1) % colorSchemes.length;
			for(int i=0; targetViews!=null && i < targetViews.length; i++) {
				if(targetViews[i] instanceof TextView) {
					((TextView) targetViews[i]).setTextColor(colorSchemes[colorIndex][0]);
				}
				// Every target, TextView or not, takes the background color.
				targetViews[i].setBackgroundColor(colorSchemes[colorIndex][1]);
			}
			
			// preference
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(PREF_USER_COLORINDEX, colorIndex);
			editor.commit();
		}
	}
	
	/**
	 * Binds the targets with all four controls enabled.
	 */
	public void setTargetView(AppCompatActivity activity, View[] targetViews, LinearLayout targetLayout) {
		setTargetView(activity, targetViews, targetLayout, true, true, true, true);
	}
	
	/**
	 * The size and color flags gate both the restyling loop and their buttons, while the zoom and
	 * rotation flags only hide their buttons.
	 */
	public void setTargetView(AppCompatActivity activity, View[] targetViews, LinearLayout targetLayout, 
			boolean setTextSize, boolean setRotation, boolean setColor, boolean setZoom) {
		
		this.activity = activity;
		this.targetViews = targetViews;
		this.targetLayout = targetLayout;
		
		// for caching text size and color scheme
		prefs = activity.getSharedPreferences(USER_PREFERENCE, 0);	
		// Falls back to size 18 and scheme 0 when nothing has been saved yet.
		textSize = prefs.getFloat(PREF_USER_TEXTSIZE, PREF_DEFAULT_TEXTSIZE/*default size*/);
		colorIndex = prefs.getInt(PREF_USER_COLORINDEX, 0);
		
		for(int i=0; targetViews!=null && i < targetViews.length; i++) {
			if(setTextSize && targetViews[i] instanceof TextView) {
				((TextView) targetViews[i]).setTextSize(textSize); 
			}
			if(setColor && targetViews[i] instanceof TextView) {
				((TextView) targetViews[i]).setTextColor(colorSchemes[colorIndex][0]);
			}
			if(setColor) {
				targetViews[i].setBackgroundColor(colorSchemes[colorIndex][1]);
			}
		}
		
		// readd listener for zoom, rotate functions
		View targetView = findViewById(largeIconId); 
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(smallIconId); 
		if(null != targetView) {
			targetView.setOnClickListener(this); 
		}
		
		targetView = findViewById(zoomIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(rotateIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		targetView = findViewById(colorIconId);
		if(null != targetView) {
			targetView.setOnClickListener(this);
		}
		
		// With sizing off, both size buttons are hidden, and GONE removes them from the strip's
		// layout.
		if(!setTextSize) {
			View enlargeText = findViewById(largeIconId);
			if(null != enlargeText) {
				enlargeText.setVisibility(GONE);
			}
			
			View shrinkText = findViewById(smallIconId);
			if(null != shrinkText) {
				shrinkText.setVisibility(GONE);
			}
		}
		
		View colorText = findViewById(colorIconId);
		if(!setColor && colorText != null) {
			colorText.setVisibility(GONE);
		}
		
		View rotateText = findViewById(rotateIconId);
		View zoomText = findViewById(zoomIconId);
		if(!setZoom && zoomText != null) {
			((View) zoomText).setVisibility(GONE);
		}
		
		if(!setRotation && rotateText != null) {
			((View) rotateText).setVisibility(GONE);
		}
	}
	
}
