/*
 * Supplies the rows of a toggle-button component's option list, one per string in items, each a
 * horizontal row of a radio button and a label. getView builds a new row on every call, ignoring
 * any view offered for reuse, and checks the radio at position m_newSelectedIndex. handleTouch
 * turns a touch sequence into shared state on the component and delayed runnables.
 */
package app.ui.callbacks;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import oz.client.shape.ui.ICToggleButtonWnd;
import oz.main.OZStorage;

public final class OptionListAdapter extends BaseAdapter
{
  /**
   * Holds only the label background from the latest getView call; each new row overwrites it.
   */
  public Drawable textBackground;
  public final ICToggleButtonWnd toggleWnd;
  public String[] items;

  public OptionListAdapter(ICToggleButtonWnd paramICToggleButtonWnd, String[] paramArrayOfString)
  {
    this.toggleWnd = paramICToggleButtonWnd;
    this.items = paramArrayOfString;
  }

  /**
   * Down stores the start point and clears m_isMoved, while up and cancel each post their
   * runnable; every post waits 150 ms, so the runnables run after the current event has been
   * handled.
   */
  public static void handleTouch(OptionListAdapter paramOptionListAdapter, View paramView, MotionEvent paramMotionEvent)
  {
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      paramOptionListAdapter.toggleWnd.m_moveX = paramMotionEvent.getX();
      paramOptionListAdapter.toggleWnd.m_moveY = paramMotionEvent.getY();
      paramOptionListAdapter.toggleWnd.postDelayed(new ParentBackgroundRunnable(paramOptionListAdapter, paramView), 150L);
      paramOptionListAdapter.toggleWnd.m_isMoved = false;
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      paramOptionListAdapter.toggleWnd.postDelayed(new ListItemClickRunnable(paramOptionListAdapter, paramView), 150L);
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_MOVE)
    {
      // a move of more than 5 pixels from the touch-down point counts as a drag
      if ((Math.abs(paramMotionEvent.getX() - paramOptionListAdapter.toggleWnd.m_moveX) > 5.0F) || (Math.abs(paramMotionEvent.getY() - paramOptionListAdapter.toggleWnd.m_moveY) > 5.0F))
        paramOptionListAdapter.toggleWnd.m_isMoved = true;
    }
    else if (paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL)
    {
      paramOptionListAdapter.toggleWnd.postDelayed(new BackgroundResetRunnable(paramOptionListAdapter, paramView), 150L);
    }
  }

  public final int getCount()
  {
    return this.items.length;
  }

  /**
   * Returns the position boxed as an Integer rather than the label string.
   */
  public final Object getItem(int paramInt)
  {
    return paramInt;
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LinearLayout localLinearLayout = new LinearLayout(this.toggleWnd.getContext());
    localLinearLayout.setPadding(OZStorage.padding_10, 0, OZStorage.padding_10, 0);
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

    RadioButton localRadioButton = new RadioButton(this.toggleWnd.getContext());
    // The radio and the label both take the position as their id, e.g. row 2 gives id 2 to each.
    localRadioButton.setId(paramInt);
    localRadioButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: the radio is only as wide as it needs and as
    // tall as the row.
    localLinearLayout.addView(localRadioButton, new LinearLayout.LayoutParams(-2, -1));

    TextView localTextView = new TextView(this.toggleWnd.getContext());
    localTextView.setGravity(Gravity.CENTER_VERTICAL);
    localTextView.setText(this.items[paramInt]);

    // With width MATCH_PARENT and weight 1 the label fills the width left beside the radio.
    localLinearLayout.addView(localTextView, new LinearLayout.LayoutParams(-1, -1, 1.0F));
    localTextView.setTextColor(Color.BLACK);
    localTextView.setId(paramInt);
    localTextView.setSingleLine(false);
    // Overrides the earlier setGravity, adding the component's own alignment to vertical centring.
    localTextView.setGravity(Gravity.CENTER_VERTICAL | this.toggleWnd.getComponentGravity());
    this.textBackground = localTextView.getBackground();

    localTextView.setOnTouchListener(new ShapeTouchListener(this));
    localRadioButton.setOnTouchListener(new ShapeRadioTouchListener(this));

    if (paramInt == this.toggleWnd.m_newSelectedIndex)
      localRadioButton.setChecked(true);
    else {
      localRadioButton.setChecked(false);
    }
    return localLinearLayout;
  }
}
