/*
 * Test context that does no real recognition: point input, reset and delete do nothing, and
 * prepare and recognize answer at once on the calling thread through the native wrapper, not
 * through the callback objects passed in. Queries report a model as never available but always
 * preparing, and every cancel returns false.
 */
package handwrite;

import text.StringBuilderFactory;

import app.log.RandomTextSource;

import oz.util.handwrite.IOZHandWriteContext;
import oz.util.handwrite.IOZHandWriteModel;
import oz.util.handwrite.IOZHandWritePrepareCallback;
import oz.util.handwrite.IOZHandWriteRecognizeCallback;
import oz.util.handwrite.NativeHandWriteContextWrapper;

public final class TestHandWriteContext implements IOZHandWriteContext
{
  public final NativeHandWriteContextWrapper wrapper;
  
  public TestHandWriteContext(NativeHandWriteContextWrapper wrapper)
  {
    super();
    this.wrapper = wrapper;
  }

  @Override
  public final boolean availableModel(IOZHandWriteModel model)
  {
    return false;
  }

  @Override
  public final boolean cancelPrepareModel(String name)
  {
    return false;
  }

  @Override
  public final boolean cancelRecognizeText(Object requestID)
  {
    return false;
  }


  @Override
  public final IOZHandWriteModel createModel(String name)
  {
    // Only builds a HandWriteModel; nothing is stored, so deleteModel has nothing to remove.
    return new HandWriteModel(name);
  }

  @Override
  public final void deleteModel(String name)
  {
  }

  @Override
  public final void downPoint(double x, double y, double t)
  {
  }

  @Override
  public final int getContextType()
  {
    // The same 10000 as HandWriteModel.getType.
    return 10000;
  }

  @Override
  public final String getModuleName()
  {
    return "TestContext";
  }

  @Override
  public final int getModuleVersion()
  {
    return 10000;
  }

  @Override
  public final boolean isPreparingModel(String name)
  {
    return true;
  }

  @Override
  public final void movePoint(double x, double y, double t)
  {
  }

  @Override
  public final void prepareModel(int id, IOZHandWriteModel model, boolean checkAvailable, IOZHandWritePrepareCallback callback)
  {
    // Reports success for any id and model straight to the wrapper, not through the callback
    // argument.
    this.wrapper.nativePrepareCallback(id, true);
  }

  @Override
  public final void recognizeText(int id, IOZHandWriteRecognizeCallback callback)
  {
    String[] text = new String[1];
    
    // The count is an int from 0 to 99, because Math.random is in [0,1) and the cast truncates;
    // for example 0.537 gives 53.
    text[0] = RandomTextSource.join("\ud558\ub4dc\ucf54\ub529", (int)(Math.random() * 100.0));
    System.out.println(StringBuilderFactory.create("recognizeText : ").append(text[0]).toString());
    
    // Exactly one string reaches native on each call.
    wrapper.nativeRecognizeTextCallback(id, text);
  }

  @Override
  public final void reset()
  {
  }

  @Override
  public final void upPoint(double x, double y, double t)
  {
  }

}
