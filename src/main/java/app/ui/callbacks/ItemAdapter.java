/*
 * Adapter that shows one check-box row for the check window: a light-themed CheckBox beside text,
 * sized from DPI-based defaults. The static handleTouch stores the press point and a moved flag in
 * the window's shared fields. Release and cancel each post a runnable 150 ms later. getView
 * rebuilds the row on every call and saves the text view's original background, which those
 * runnables put back.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.client.shape.ui.ICCheckWnd;
import oz.main.OZStorage;

public final class ItemAdapter
  extends BaseAdapter
{
  /**
   * Holds the background of the most recently built text view. The touch-up and cancel runnables
   * restore it on the row after a press.
   */
  public Drawable itemBackground;
  public String text;
  /**
   * These starting values are replaced in the constructor by DPI-based values from OZStorage.
   */
  public int textMargin = 0;
  public float textSize = 10.0F;
  public final ICCheckWnd wnd;
  
  public ItemAdapter(ICCheckWnd paramICCheckWnd, String paramString)
  {
    this.wnd = paramICCheckWnd;
    this.text = paramString;
    this.textSize = OZStorage.getDefaultSizeFromDPI(paramICCheckWnd.getContext());
    this.textMargin = OZStorage.getDefaultMarginFromDPI(paramICCheckWnd.getContext());
  }
  
  // Tracks press, move and release on the item and toggles the check box after a short delay
  public static void handleTouch(ItemAdapter paramItemAdapter, View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      paramItemAdapter.wnd.m_moveX = paramMotionEvent.getX();
      paramItemAdapter.wnd.m_moveY = paramMotionEvent.getY();
      paramItemAdapter.wnd.postDelayed(new BackgroundTintRunnable(paramItemAdapter, paramView), 150L);
      paramItemAdapter.wnd.m_isMoved = false;
      return;
    }
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      paramItemAdapter.wnd.postDelayed(new ItemTouchUpRunnable(paramItemAdapter, paramView), 150L);
      return;
    }
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
    {
      // A move counts once either axis passes 5 pixels. Example: down at (100, 40), move to (104,
      // 47); dx is 4 but dy is 7, so m_isMoved becomes true.
      if ((Math.abs(paramMotionEvent.getX() - paramItemAdapter.wnd.m_moveX) > 5.0F) || (Math.abs(paramMotionEvent.getY() - paramItemAdapter.wnd.m_moveY) > 5.0F))
      {
        paramItemAdapter.wnd.m_isMoved = true;
        return;
      }
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
      paramItemAdapter.wnd.postDelayed(new ItemTouchCancelRunnable(paramItemAdapter, paramView), 150L);
    }
  }
  
  public final int getCount()
  {
    // There is exactly one row, so the position is 0 in practice.
    return 1;
  }
  
  public final Object getItem(int paramInt)
  {
    return Integer.valueOf(paramInt);
  }
  
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // convertView is ignored, so a fresh layout is built on every call instead of being recycled.
    LinearLayout localLinearLayout = new LinearLayout(this.wnd.getContext());
    localLinearLayout.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    TextView localTextView = new TextView(this.wnd.getContext());
    localTextView.setText(this.text);
    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    localTextView.setTextColor(Color.BLACK);
    localTextView.setSingleLine(false);
    localTextView.setGravity(Gravity.CENTER_VERTICAL);
    // -1 for width and height is MATCH_PARENT, with weight 1, so the text takes all the width left
    // after the check box.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1, 1.0F);
    localLayoutParams.bottomMargin = this.textMargin;
    localLayoutParams.topMargin = this.textMargin;
    CheckBox localCheckBox = new CheckBox(new ContextThemeWrapper(this.wnd.getContext(), android.R.style.Theme_Light));
    localLinearLayout.addView(localCheckBox, new LinearLayout.LayoutParams(-2, -1));
    localLinearLayout.addView(localTextView, localLayoutParams);
    this.itemBackground = localTextView.getBackground();
    localTextView.setOnTouchListener(new GroupTouchListener(this));
    localCheckBox.setOnTouchListener(new ScrollTouchListener(this));
    // The box reflects the window's m_isChecked each time the row is rebuilt.
    localCheckBox.setChecked(this.wnd.m_isChecked);
    return localLinearLayout;
  }
}
