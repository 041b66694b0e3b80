/*
 * Per-component callback that forwards a new size to each image picker (component type 82) through
 * onGingerbreadSizeChanged, together with the page's m_width and m_height.
 */
package app.viewer.callbacks;

import android.view.ViewGroup;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZPageView;

public final class ImagePickerResizeFinder extends OZPageView.OnFindCompWndListenerBase
{
  public ImagePickerResizeFinder(OZPageView pageView, float newW, float newH)
  {
    this.pageView = pageView;
    this.posX = newW;
    this.posY = newH;
  }

  @Override
  public final boolean OnFind(ViewGroup view, OZInputComponent viewGrp)
  {
    // Stays false on every call; each float size is truncated to int before forwarding, so 120.9
    // becomes 120.
    boolean bIsKeepFinding = false;
    if(viewGrp.getComponentType() == 82) {
      ((ICImagePickerWnd)viewGrp).onGingerbreadSizeChanged((int)this.posX, (int)this.posY, (int)this.pageView.m_width, (int)this.pageView.m_height);
    }
    return bIsKeepFinding;
  }

  public final OZPageView pageView;
  public final float posX;
  public final float posY;
}
