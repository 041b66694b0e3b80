/*
 * Turns each prepare outcome into one success flag for the native side, tagged with the request id
 * given at construction.
 */
package handwrite;

import oz.util.handwrite.IOZHandWriteContext;
import oz.util.handwrite.IOZHandWriteModel;
import oz.util.handwrite.IOZHandWritePrepareCallback;
import oz.util.handwrite.NativeHandWriteContextWrapper;

public final class HandWritePrepareCallback implements IOZHandWritePrepareCallback
{
  public final NativeHandWriteContextWrapper wrapper;
  /**
   * Mutable, so the id reported to native can change after construction; each callback reads it
   * when it fires.
   */
  public int requestId;

  public HandWritePrepareCallback(NativeHandWriteContextWrapper wrapper, int id)
  {
    super();
    this.wrapper = wrapper;
    this.requestId = id;
  }  
  
  @Override
  public final void OnHWPrepare(IOZHandWriteContext context, IOZHandWriteModel model)
  {
    wrapper.nativePrepareCallback(requestId, true);
  }
  
  @Override
  public final void OnHWPrepareCancel(IOZHandWriteContext context, IOZHandWriteModel model)
  {
    wrapper.nativePrepareCallback(requestId, false);
  }
  
  @Override
  public final void OnHWPrepareError(IOZHandWriteContext context, IOZHandWriteModel model, int error_code)
  {
    // The error code is dropped, so native sees an error exactly as a cancel: a plain false.
    wrapper.nativePrepareCallback(requestId, false);
  }
}
