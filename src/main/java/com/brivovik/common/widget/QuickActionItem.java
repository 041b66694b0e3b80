/*
 * LinearLayout that keeps a checked flag, adds the checked state to its drawable state while it is
 * set, and puts an icon on a child view found by resource name.
 */
package com.brivovik.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class QuickActionItem
  extends LinearLayout
  implements Checkable
{
  /**
   * State set merged into the drawable state while checked.
   */
  public static final int[] CHECKED_STATE = { 16842912 };
  
  public final int iconViewId;
  public boolean checked;
  
  public QuickActionItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    String pn = context.getPackageName();
    // Looked up by name at construction.
    this.iconViewId = getResources().getIdentifier("ve_com_wid_quickaction_icon", "id", pn);
  }
  
  public boolean isChecked()
  {
    return this.checked;
  }
  
  public int[] onCreateDrawableState(int extraSpace)
  {
    // One slot is reserved so the checked state can be merged.
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE);
    }
    return drawableState;
  }
  
  public void setChecked(boolean checked)
  {
    // Drawable state is refreshed only when the value changes.
    if (this.checked != checked)
    {
      this.checked = checked;
      refreshDrawableState();
    }
  }
  
  /**
   * Text is ignored.
   */
  public void setText(String text) {}
  
  public void setImageDrawable(Drawable drawable)
  {
    // The icon is set only if the child view exists.
    View iconView = findViewById(this.iconViewId);
    if (iconView != null) {
      ((ImageView)iconView).setImageDrawable(drawable);
    }
  }
  
  public void toggle()
  {
    setChecked(!this.checked);
  }
}
