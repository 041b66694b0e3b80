package app.viewer.ui;

import oz.viewer.ui.main.ACommentView;

/**
 * 视图更新器
 *
 */
public final class ViewUpdater implements Runnable
{
	public final ACommentView view;
	
	/**
	 * 创建视图更新器
	 * @param view 评注视图
	 */
	public ViewUpdater (ACommentView view)
	{
		this.view = view;
	}
	
	/**
	 * 更新视图
	 */
	public void run()
	{
		// Brings the comment view to the front on the UI thread (posted by its bringToFront).
		ACommentView.bringToFrontDirect(view);
	}
}
