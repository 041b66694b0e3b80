/*
 * Dispatches messages by their what code to request calls on an edit component. Code 69633 carries
 * an Object array of the component and a Rect; the other four codes carry the component itself as
 * obj. Any other code is ignored.
 */
package app.ui.callbacks;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import oz.client.shape.ui.ICEditWnd;

public final class ComponentMessageHandler extends Handler
{
  public ComponentMessageHandler()
  {
  }

  public ComponentMessageHandler(int paramInt)
  {
    this();
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 69633:
      // Element 0 must be the ICEditWnd and element 1 the Rect, or the casts throw.
      Object[] arrayOfObject = (Object[])paramMessage.obj;
      ICEditWnd localICEditWnd = (ICEditWnd)arrayOfObject[0];
      Rect localRect = (Rect)arrayOfObject[1];
      localICEditWnd.requestComponentBounds(localRect.left, localRect.top, localRect.right, localRect.bottom);
      return;
    case 69636:
      ((ICEditWnd)paramMessage.obj).requestComponentFocus();
      return;
    case 69637:
      ((ICEditWnd)paramMessage.obj).requestFirstSetBound();
      return;
    case 69635:
      ((ICEditWnd)paramMessage.obj).requestTextSize();
      return;
    case 69634:
      ((ICEditWnd)paramMessage.obj).requestTextColor();
      return;
    }
  }
}
