/*
 * Relays recognition outcomes to the native wrapper under the stored request id. Text, cancel and
 * error each get a separate native call, where the prepare callback folds them into one flag.
 */
package handwrite;

import oz.util.handwrite.IOZHandWriteContext;
import oz.util.handwrite.IOZHandWriteRecognizeCallback;
import oz.util.handwrite.IOZHandWriteResult;
import oz.util.handwrite.NativeHandWriteContextWrapper;
import oz.util.handwrite.OZHandWriteResultWrapper;

public final class HandWriteRecognizeCallback implements IOZHandWriteRecognizeCallback
{
  public final NativeHandWriteContextWrapper wrapper;
  /**
   * Mutable; it is read each time a callback fires.
   */
  public int requestId;
  
  public HandWriteRecognizeCallback(NativeHandWriteContextWrapper wrapper, int id)
  {
    super();
    this.wrapper = wrapper;
    this.requestId = id;
  }  
  
  @Override
  public final void OnHWRecognizeText(IOZHandWriteContext context, IOZHandWriteResult result)
  {
    // The result is wrapped so that native receives what getResults returns rather than the result
    // object itself.
    OZHandWriteResultWrapper resultWrapper = new OZHandWriteResultWrapper(result);
    wrapper.nativeRecognizeTextCallback(requestId, resultWrapper.getResults());
  }
  
  @Override
  public final void OnHWRecognizeTextCancel(IOZHandWriteContext context)
  {
    wrapper.nativeRecognizeTextCancelCallback(requestId);
  }
  
  @Override
  public final void OnHWRecognizeTextError(IOZHandWriteContext context, int error_code)
  {
    // Unlike prepare errors, here the error code reaches native.
    wrapper.nativeRecognizeTextErrorCallback(requestId, error_code);
  }
}
