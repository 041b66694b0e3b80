/*
 * Forwards every selection result unchanged to the view's native result method: the code, the data
 * and the display HTML, with no filtering and no state.
 */
package handwrite;

import oz.util.handwrite.OZRVHWView;
import oz.viewer.ui.df.ctrl.DFESelnoRexCtrl.OnResultListener;

public final class EFormResultListener implements OnResultListener 
{
  public final OZRVHWView view;
  
  public EFormResultListener(OZRVHWView view) {
    this.view = view;
  }

  @Override
  public final void OnResult(int resultCode, String resultData, String displayHtmlCode) {
    view.nativeESelnorexResult(resultCode, resultData, displayHtmlCode);
  }
}
