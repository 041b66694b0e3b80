package com.brivovik.common.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 타이틀 바 정보를 관리합니다.<br>
 * 2.x, 3.x 버전 등에 맞추어 타이틀 바에 대한 처리를 하게 됩니다.
 *
 */
public class TitleBarInfo {
	/**
	 * True on SDK levels above 10, where the platform action bar replaces the layout's top panel.
	 */
	public boolean titleActionBar = false;
	
	public final int titleTextId; 
	public Activity activity = null;
	
	/**
	 * TitleBarInfo 객체를 생성하여 반환한다.
	 * @param activity
	 */
	public TitleBarInfo(Activity activity){
		
		this.activity = activity;
		Resources res = this.activity.getResources();
		String pkgName = this.activity.getPackageName();
		// getIdentifier returns 0 when a name is missing. findViewById(0) then gives null, which
		// the null checks below handle.
		int topPanelId = res.getIdentifier("ve_common_topPanel", "id", pkgName);
		titleTextId = res.getIdentifier("ve_common_text_title", "id", pkgName);
		int titleActionBarId = res.getIdentifier("ve_common_titleb_actionbar", "drawable", pkgName);
		
		LinearLayout topPanel = (LinearLayout) this.activity.findViewById(topPanelId);
		
		// Build.VERSION.SDK is a string, hence the parse.
		if(Integer.parseInt(Build.VERSION.SDK) > 10){
			// Version 3.x 이후부터 처리하는 부분
			if (topPanel != null) {
				topPanel.setVisibility(View.GONE);
			}
			
			this.activity.getResources().getDrawable(titleActionBarId);
			titleActionBar = true;
		}else{	// Version 2.x 이하에서 처리하는 부분
			if (topPanel != null) {
				topPanel.setVisibility(View.VISIBLE);
			}
			titleActionBar = false;
		}
	}
	
	/**
	 * 타이틀 액션바에 대한 여부
	 * @return
	 */
	public boolean isTitleActionBar(){
		return titleActionBar;
	}
	
	/**
	 * 타이틀 정보를 설정한다.
	 * @param title
	 */
	public void setTitleInfo(String title){
			// The layout's title text exists only on the older path; the window title is set on
			// every version.
			if(Integer.parseInt(Build.VERSION.SDK) <= 10){
				TextView titleView = (TextView) this.activity.findViewById(titleTextId);
				if (titleView != null) {
					titleView.setText(title);
				}
			}
			this.activity.setTitle(title);
	}
}
