/*
 * Draws a column of index labels spaced evenly down the view and, when it is touched, scrolls the
 * attached ListView to the first row found for the touched label. The touch y position maps to a
 * label slot with the same spacing used for drawing. In text mode a label's first and last
 * characters select a range of keys whose first characters are section values. In numeric mode the
 * keys are parsed as numbers and every number up to the next key is tried. setIndex and
 * setListView must be called before touches arrive, since onTouchEvent reads both without checks.
 */
package com.brivovik.common.widget;

import text.StringBuilderFactory;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.brivovik.common.CustomResMgr;

import app.log.LogUtil;

public class IndexBar
  extends View
{
  public static final String TAG = IndexBar.class.getName();
  /**
   * Drawn texts, one per slot; in text mode each label's first and last characters bound a range
   * of keys.
   */
  public String[] indexLabels;
  /**
   * Keys that supply section values: the first character in text mode, the parsed integer in
   * numeric mode.
   */
  public String[] indexKeys;
  public ListView listView;
  public SectionIndexer indexer = null;
  public final int normalBackgroundId;
  public final int pressBackgroundId;
  /**
   * Inclusive upper bound of the range tried for the last numeric key.
   */
  public int maxSectionValue;
  public boolean numeric;
  
  public IndexBar(Context context)
  {
    this(context, null);
  }
  
  public IndexBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public IndexBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    String pn = context.getPackageName();
    // Background resource ids are looked up by name once and switched on press and release.
    this.normalBackgroundId = CustomResMgr.getResourseIdByName("ve_com_wid_indexbar_normal", "drawable", pn);
    
    this.pressBackgroundId = CustomResMgr.getResourseIdByName("ve_com_wid_indexbar_press", "drawable", pn);
  }
  
  public final void onDraw(Canvas canvas)
  {
    Paint paintLabel = new Paint();
    paintLabel.setColor(-8943463);
    paintLabel.setTextSize(20.0F);
    paintLabel.setTextAlign(Paint.Align.CENTER);
    paintLabel.setTypeface(Typeface.create((String)null, Typeface.BOLD));
    
    int labelX = getMeasuredWidth() / 2;
    try
    {
      // Height is split into labels + 1 slots and label i sits at baseline (i+1) * step; e.g. 270
      // px and 26 labels give a step of 10, baselines 10 to 260.
      int labelYstep = getMeasuredHeight() / (this.indexLabels.length + 1);
      for (int i = 0; i < this.indexLabels.length; i++)
      {
        int x = labelX;
        int y = i * labelYstep + labelYstep;
        canvas.drawText(this.indexLabels[i], x, y, paintLabel);
      }
    }
    catch (Exception e)
    {
      LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
    }
    super.onDraw(canvas);
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    super.onTouchEvent(event);
    
    int fingerPos = 0;
    int y = (int)event.getY();
    // Same slot size as drawing, clamped to a valid label; e.g. step 10 and y = 35 give index 3.
    int idx = y / (getMeasuredHeight() / (this.indexLabels.length + 1));
    if (idx >= this.indexLabels.length) {
      idx = this.indexLabels.length - 1;
    } else if (idx < 0) {
      idx = 0;
    }
    if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE))
    {
      setBackgroundResource(this.pressBackgroundId);
      if (this.indexer == null) {
        // The adapter must implement SectionIndexer.
        this.indexer = ((SectionIndexer)this.listView.getAdapter());
      }
      if (!this.numeric)
      {
        String keyPressed = this.indexLabels[idx];
        
        char firstChar = keyPressed.charAt(0);
        char lastChar = keyPressed.charAt(keyPressed.length() - 1);
        int fp = -1;
        // fp and lp end up at the last key whose first character matches, and keys fp..lp are
        // tried in order.
        for (int i = 0; i < this.indexKeys.length; i++) {
          if (firstChar == this.indexKeys[i].charAt(0)) {
            fp = i;
          }
        }
        int lp = -1;
        for (int i = 0; i < this.indexKeys.length; i++) {
          if (lastChar == this.indexKeys[i].charAt(0)) {
            lp = i;
          }
        }
        int section;
        for (int j = fp; j <= lp; j++)
        {
          section = this.indexKeys[j].charAt(0);
          // The key's character code is passed as the section; the first position other than -1 is
          // selected.
          fingerPos = this.indexer.getPositionForSection(section);
          if (fingerPos != -1)
          {
            this.listView.setSelection(fingerPos);
            return true;
          }
        }
        return true;
      }
      int section = Integer.parseInt(this.indexKeys[idx]);
      int newidx = idx + 1;
      // E.g. keys "0","10","20" with maxSectionValue 29: index 1 tries sections 10 to 20
      // inclusive, and index 2 tries 20 to 29.
      int next = newidx >= this.indexKeys.length ? this.maxSectionValue : Integer.parseInt(this.indexKeys[newidx]);
      for (int j = section; j <= next; j++)
      {
        fingerPos = this.indexer.getPositionForSection(j);
        if (fingerPos != -1)
        {
          this.listView.setSelection(fingerPos);
          return true;
        }
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      setBackgroundResource(this.normalBackgroundId);
    }
    // Always consumes the event.
    return true;
  }
  
  public void setIndex(String[] indexLabels, String[] indexKeys, int maxSectionValue, boolean numeric)
  {
    this.indexLabels = indexLabels;
    this.indexKeys = indexKeys;
    this.numeric = numeric;
    this.maxSectionValue = maxSectionValue;
    setBackgroundResource(this.normalBackgroundId);
  }
  
  public void setListView(ListView listView)
  {
    this.listView = listView;
    // The adapter must already be set on the list and implement SectionIndexer.
    this.indexer = ((SectionIndexer)listView.getAdapter());
  }
}
