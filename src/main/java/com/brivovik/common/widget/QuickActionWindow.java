/*
 * Popup menu with an arrow that points at an anchor rectangle and holds a row of QuickActionItem
 * views. The constructor resolves layout, id, dimension, animation and style resources by name,
 * inflates the content and sizes the window a little wider than the display. Every addItem
 * overload ends in addItem(Drawable, listener), which inflates an item and inserts it into the
 * container. show opens the popup, measures the content, then chooses above or below the anchor by
 * the room above it, positions the arrow, and moves the window with an animation.
 */
package com.brivovik.common.widget;

import text.StringBuilderFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.log.LogUtil;

public class QuickActionWindow
  extends PopupWindow
  implements KeyEvent.Callback
{
  public static final String TAG = QuickActionWindow.class.getName();
  public final Context context;
  public final View anchorView;
  public final Rect anchorRect;
  public final LayoutInflater inflater;
  public final ImageView arrowUpView;
  public final ImageView arrowDownView;
  public final ViewGroup itemContainer;
  public final Animation showAnimation;
  public final int itemLayoutId;
  public final int aboveAnimationStyle;
  public final int belowAnimationStyle;
  /**
   * Pixel size added on both sides of the window width, and used as a negative left position so
   * the extra width hangs off both screen edges.
   */
  public final int arrowOffset;
  public final int arrowUpId;
  public final int arrowDownId;
  public final int arrowUpDrawableId;
  public View contentView;
  
  public QuickActionWindow(Context context, View anchorView, Rect anchorRect)
  {
    super(context);
    this.anchorView = anchorView;
    this.anchorRect = anchorRect;
    this.context = context;
    WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    
    // The context must be an Activity, or the cast throws.
    Activity activity = (Activity)context;
    this.inflater = activity.getLayoutInflater();
    
    String pn = context.getPackageName();
    Resources res = context.getResources();
    int contentViewId = res.getIdentifier("ve_com_wid_quickaction", "layout", pn);
    this.itemLayoutId = res.getIdentifier("ve_com_wid_quickaction_item", "layout", pn);
    int arrowMarginId = res.getIdentifier("ve_common_quickaction_shadow_horiz", "dimen", pn);
    this.arrowUpId = res.getIdentifier("ve_com_wid_arrow_up", "id", pn);
    this.arrowDownId = res.getIdentifier("ve_com_wid_arrow_down", "id", pn);
    int itemContainerId = res.getIdentifier("ve_com_wid_quickaction", "id", pn);
    int animationId = res.getIdentifier("ve_com_wid_quickaction", "anim", pn);
    this.aboveAnimationStyle = res.getIdentifier("ve_common_QuickActionAboveAnimation", "style", pn);
    
    this.belowAnimationStyle = res.getIdentifier("ve_common_QuickActionBelowAnimation", "style", pn);
    this.arrowUpDrawableId = res.getIdentifier("ve_com_wid_quickaction_arrow_up", "drawable", pn);
    
    this.contentView = this.inflater.inflate(contentViewId, null);
    if (this.contentView != null) {
      super.setContentView(this.contentView);
    }
    int windowWidth = windowManager.getDefaultDisplay().getWidth();
    setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    
    this.arrowOffset = res.getDimensionPixelSize(arrowMarginId);
    // E.g. display 1080 px and offset 12 px give 1104 px.
    setWidth(windowWidth + this.arrowOffset + this.arrowOffset);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    
    setBackgroundDrawable(new ColorDrawable(0));
    this.arrowUpView = ((ImageView)this.contentView.findViewById(this.arrowUpId));
    this.arrowDownView = ((ImageView)this.contentView.findViewById(this.arrowDownId));
    
    this.itemContainer = ((ViewGroup)this.contentView.findViewById(itemContainerId));
    
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    
    this.showAnimation = AnimationUtils.loadAnimation(context, animationId);
    
    // Animation that overshoots before settling.
    this.showAnimation.setInterpolator(new QuickActionInterpolator());
  }
  
  /**
   * The drawable comes from the resource id passed as asciiCode.
   */
  public void addItem(int asciiCode, int option, View.OnClickListener listener)
  {
    Drawable drawable = this.context.getResources().getDrawable(asciiCode);
    
    addItem(drawable, listener);
  }
  
  public void addItem(int asciiCode, View.OnClickListener listener)
  {
    Drawable drawable = this.context.getResources().getDrawable(asciiCode);
    
    addItem(drawable, listener);
  }
  
  /**
   * Only the drawable and listener are passed on.
   */
  public void addItem(Drawable title, int asciiCode, View.OnClickListener listener)
  {
    addItem(title, listener);
  }
  
  public void addItem(Drawable drawable, View.OnClickListener listener)
  {
    try
    {
      // Inflated with the container as parent but not attached, so it gets the container's layout
      // params; any failure is caught and logged.
      QuickActionItem item = (QuickActionItem)this.inflater.inflate(this.itemLayoutId, this.itemContainer, false);
      if (item == null) {
        return;
      }
      item.setChecked(false);
      item.setImageDrawable(drawable);
      item.setOnClickListener(listener);
      
      int itemCount = this.itemContainer.getChildCount();
      // Inserts before the last child so that child stays at the end; on an empty container the
      // index is -1, which appends.
      this.itemContainer.addView(item, itemCount - 1);
    }
    catch (Exception e)
    {
      LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
    }
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  public boolean onKeyLongPress(int keyCode, KeyEvent event)
  {
    return false;
  }
  
  public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
  {
    return false;
  }
  
  /**
   * The back key dismisses the popup on release.
   */
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    int KEYCODE_BACK = 4;
    if (keyCode == KEYCODE_BACK)
    {
      dismiss();
      return true;
    }
    return false;
  }
  
  public void show()
  {
    // The arrow points at the anchor's horizontal center by default.
    show(this.anchorRect.centerX());
  }
  
  public void show(int xOffset)
  {
    // Shown at the top-left first; after the content is measured, update moves it into place.
    super.showAtLocation(this.anchorView, 0, 0, 0);
    if (isShowing())
    {
      getContentView().measure(-1, -2);
      int contentHeight = getContentView().getMeasuredHeight();
      
      int menuLeft = -this.arrowOffset;
      View menuAnchorView;
      View menuAnchorViewOffScreen;
      int menuTop;
      int menuStyle;
      // Goes above when the anchor's top exceeds the content height, e.g. top 500 and height 300
      // give menuTop 200; otherwise it starts at the anchor's bottom.
      if (this.anchorRect.top > contentHeight)
      {
        menuAnchorView = (this.arrowDownId == this.arrowUpId) ? this.arrowUpView : this.arrowDownView;
        
        menuAnchorViewOffScreen = (this.arrowDownId == this.arrowUpId) ? this.arrowDownView : this.arrowUpView;
        
        Resources res = this.context.getResources();
        Drawable drawabelBackground = res.getDrawable(this.arrowUpDrawableId);
        int drawableWidth = drawabelBackground.getIntrinsicWidth();
        
        menuAnchorView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)menuAnchorView.getLayoutParams();
        
        // Centers the arrow on xOffset using the up-arrow drawable width, e.g. 540 - 40/2 = 520.
        param.leftMargin = (xOffset - drawableWidth / 2);
        menuAnchorViewOffScreen.setVisibility(View.INVISIBLE);
        
        menuTop = this.anchorRect.top - contentHeight;
        menuStyle = this.aboveAnimationStyle;
      }
      else
      {
        menuAnchorView = this.arrowUpView;
        menuAnchorViewOffScreen = this.arrowDownView;
        
        Resources res = this.context.getResources();
        Drawable drawabelBackground = res.getDrawable(this.arrowUpDrawableId);
        int drawableWidth = drawabelBackground.getIntrinsicWidth();
        
        menuAnchorView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams)menuAnchorView.getLayoutParams();
        
        param.leftMargin = (xOffset - drawableWidth / 2);
        menuAnchorViewOffScreen.setVisibility(View.INVISIBLE);
        
        menuTop = this.anchorRect.bottom;
        menuStyle = this.belowAnimationStyle;
      }
      // Picks the above or below animation style and animates the item container.
      setAnimationStyle(menuStyle);
      this.itemContainer.startAnimation(this.showAnimation);
      
      // Width and height of -1 keep the current size.
      update(menuLeft, menuTop, -1, -1);
    }
  }
}
