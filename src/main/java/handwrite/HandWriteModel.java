/*
 * Model whose description and name both return the mutable name field, with a fixed type of 10000
 * that matches the test context's type.
 */
package handwrite;

import oz.util.handwrite.IOZHandWriteModel;

public final class HandWriteModel implements IOZHandWriteModel
{
  public String name;
  
  public HandWriteModel(String name)
  {
    this.name = name;
  }

  @Override
  public final String getDescription()
  {
    return name;
  }

  @Override
  public final String getName()
  {
    return name;
  }

  @Override
  public final int getType()
  {
    return 10000;
  }

}
