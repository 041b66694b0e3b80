/*
 * Handles taps on ETC menu rows from the adapter's item list: disabled rows are ignored entirely,
 * a few action codes share text or open history, and every other code goes to native code. After
 * any enabled tap the selected menu index returns to 0 and the menu dialog is dismissed.
 */
package app.viewer.callbacks;

import android.view.View;
import android.widget.AdapterView;

import oz.resource.OZAndroidResource;

public final class EtcMenuItemClickListener implements AdapterView.OnItemClickListener
{
  public EtcMenuItemClickListener(HtmlListAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if(((EtcMenuItem)this.adapter.items.get(position)).enabled) {
      switch (((EtcMenuItem)this.adapter.items.get(position)).action) {
        case 1001:
          // 1001 and 1002 share input data from nativeOnCopyInputData(true or false) as json.txt
          // or xml.txt; 1004 shares the nativeOnCopyPID text as pid.txt.
          HtmlListAdapter.shareText(this.adapter, this.adapter.frameView.nativeOnCopyInputData(true), OZAndroidResource.getResource("etc.inputjson"), "json.txt");
          break;
        case 1002:
          HtmlListAdapter.shareText(this.adapter, this.adapter.frameView.nativeOnCopyInputData(false), OZAndroidResource.getResource("etc.inputxml"), "xml.txt");
          break;
        case 1004:
          HtmlListAdapter.shareText(this.adapter, this.adapter.frameView.nativeOnCopyPID(), OZAndroidResource.getResource("etc.pid"), "pid.txt");
          break;
        case 1003:
          this.adapter.frameView.openOZDHistoryDialog();
          break;
        default:
          switch (((EtcMenuItem) this.adapter.items.get(position)).action) {
            case 2:
            case 5:
            case 7:
            case 42:
            // These actions mark the frame as opened from the ETC menu; the dismiss listeners
            // check that mark to send event 50 when the resulting dialog is canceled.
            case 0:
            case 1:
              this.adapter.frameView.setFromETCMenu(true);
              break;
            default:
          }
          this.adapter.frameView.nativeOnEtcEvent(((EtcMenuItem) this.adapter.items.get(position)).action);
          break;
      }
      this.adapter.frameView.m_selectedMenuIndex = 0;
      this.adapter.frameView.etc_dialog.dismiss();
    }
  }

  public final HtmlListAdapter adapter;
}
