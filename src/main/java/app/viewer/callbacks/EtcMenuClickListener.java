/*
 * Click handler for one entry of the extra menu, identified by the icon resource path given at
 * construction and compared without regard to case. The file, search and setting entries empty and
 * hide the container with id 2111 and show the shared list view; the info entry does the reverse,
 * placing the about view in that container. Each matched entry sets its own background code on the
 * content layout, and the list adapter is refreshed after any click.
 */
package app.viewer.callbacks;

import android.view.View;
import android.widget.LinearLayout;

import oz.main.MainFrameView;

public final class EtcMenuClickListener implements View.OnClickListener {
    public final MainFrameView mainFrame;
    public final String resourcePath;
    public final LinearLayout contentLayout;

    public EtcMenuClickListener(MainFrameView mainFrameView, String resourcePath, LinearLayout contentLayout) {
        this.mainFrame = mainFrameView;
        this.resourcePath = resourcePath;
        this.contentLayout = contentLayout;
    }

    @Override
    public final void onClick(View view) {
        LinearLayout layout = (LinearLayout) this.mainFrame.m_etcLayout.findViewById(2111);
        if (this.resourcePath.equalsIgnoreCase("resource/etc_file@2x.png")) {
            this.mainFrame.setListFile(false);
            // Emptying the container here is what lets the info branch add the about view again
            // later, since that branch adds only into an empty container.
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            this.mainFrame.m_listView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            this.mainFrame.setBackground(1111, this.contentLayout);
        } else if (this.resourcePath.equalsIgnoreCase("resource/etc_search@2x.png")) {
            this.mainFrame.setListSearch(false);
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            this.mainFrame.m_listView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            this.mainFrame.setBackground(1112, this.contentLayout);
        } else if (this.resourcePath.equalsIgnoreCase("resource/etc_setting@2x.png")) {
            this.mainFrame.setListSetting(false);
            if (layout.getChildCount() > 0) {
                layout.removeAllViews();
            }
            this.mainFrame.m_listView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            this.mainFrame.setBackground(1113, this.contentLayout);
        } else if (this.resourcePath.equalsIgnoreCase("resource/etc_info@2x.png")) {
            this.mainFrame.setFromETCMenu(true);
            this.mainFrame.nativeOnEtcEvent(21);
            layout.setVisibility(View.VISIBLE);
            if (layout.getChildCount() == 0) {
                layout.addView(this.mainFrame.m_aboutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            }
            this.mainFrame.m_listView.setVisibility(View.GONE);
            this.mainFrame.setBackground(1114, this.contentLayout);
        }
        ((HtmlListAdapter) this.mainFrame.m_listView.getAdapter()).notifyDataSetChanged();
    }
}
