/*
 * Reacts to page changes in the pager. Each new selection is offered to the adapter, which either
 * accepts it or forces a return to the old page, and when scrolling settles the adapter is given
 * the old and new positions.
 */
package app.viewer.ui;

import androidx.viewpager.widget.ViewPager;

import oz.viewer.ui.main.AViewPager;
import oz.viewer.ui.main.ViewPagerAdapter;

/**
 * 翻页监听器
 *
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener 
{
   public final AViewPager pager;
   
   public PageChangeListener (AViewPager pager)
   {
      this.pager = pager;
   }
   	
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) 
	{
	}

	@Override
	public void onPageSelected(int position) 
	{
	   if (pager.selectedPos != position)
	   {
         // If the adapter refuses, setCurrentItem goes back to selectedPos; the callback raised by
         // that move finds no change and does nothing.
         if (((ViewPagerAdapter) pager.getAdapter()).nativeChange(position, pager.selectedPos))
         {
            pager.prevPos = pager.selectedPos;
            pager.selectedPos = position;
         }
         else
            pager.setCurrentItem(pager.selectedPos);
	   
	      // The flag is set even after a refusal, so the idle handler still reports to the
	      // adapter.
	      pager.isChange = true;
	   }
	}
		
	@Override
	public void onPageScrollStateChanged(int state) 
	{
	   if (state == ViewPager.SCROLL_STATE_IDLE)
	   {
	      if (pager.isChange)
	      {
	         // A single-mode page keeps the flag for the adapter's finishUpdate, which runs next
	         // and clears it when it rebuilds the page.
	         pager.isChange = ((StateHolder) ((ViewPagerAdapter) pager.getAdapter()).reportInfo.get(pager.selectedPos)).flag;
	         ((ViewPagerAdapter)pager.getAdapter()).nativeOnSize(pager.prevPos, pager.selectedPos);
	      }
	   }
	}
}
