/*
 * Lists the entries of the current folder for OZFileBrowserView and turns taps into navigation.
 * Tapping a directory appends its name to the browser's path and rebuilds the browser; tapping a
 * file copies its name into the browser's filename field. setData must run before any tap, since
 * clicks read the adapter it creates.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import app.dialog.listener.DataHandlerPoster;
import app.dialog.listener.FileBrowserListAdapter;
import app.dialog.listener.FileListHandler;

/**
 * file browser list housing class.
 */
public class OZFileBrowserListView extends ListView implements AdapterView.OnItemClickListener 
{
	public String data[] = null;
	public FileListHandler dataHandler = null;
	
	// for File browser Data
	public FileBrowserListAdapter _dataAdapter;
	public Drawable m_d_drawable = null;
	public Drawable m_f_drawable = null;
	
	public OZFileBrowserView m_browser = null;
	public Context m_context = null;
	
	public int m_width = 0;
	
	public OZFileBrowserListView(Context context, OZFileBrowserView ozView) 
	{
		super(context);
		m_context = context;
		m_browser = ozView;
		
		dataHandler = new FileListHandler(this, 0);
		this.setOnItemClickListener(this);
		this.setScrollingCacheEnabled(false);
		
		this.setDivider(new ColorDrawable(Color.rgb(222, 223, 231)));
		this.setDividerHeight(1);
		
		m_d_drawable = OZUtilView.getIconDrawable(getContext(), 1);
		// m_browser.m_filter is read here, so the browser must set it before building this list.
		m_f_drawable = OZUtilView.getIconFromExtension(getContext(), m_browser.m_filter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		OZFileInfo fInfo = _dataAdapter.getItem(position);
		if(fInfo != null)
		{
			if(fInfo.isDirectory())
			{
				// For example, path /sdcard and directory Download give /sdcard/Download. The path
				// field is updated before refresh rebuilds the list.
				m_browser.fileBrowserPath += "/" + fInfo.getName();
				m_browser.et1.setText(m_browser.fileBrowserPath);
				m_browser.refresh();
			}
			else
			{
				m_browser.et2.setText(fInfo.getName());
			}
		}
	}
	
	/**
	 * Returns true for every touch after the list's own handling, so each touch counts as consumed
	 * by this view.
	 */
	public boolean onTouchEvent(MotionEvent event) 
	{
		super.onTouchEvent(event);
		return true;
	}
	
	/**
	 * Creates the adapter over the given entries, then starts a new thread running
	 * DataHandlerPoster with dataHandler, so whatever that poster does happens after this method
	 * returns.
	 */
	public void setData(ArrayList data) 
	{
		_dataAdapter = new FileBrowserListAdapter(this, m_context, data);
		new Thread(new DataHandlerPoster(dataHandler)).start();
	}
}
