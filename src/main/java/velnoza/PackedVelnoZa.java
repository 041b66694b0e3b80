package velnoza;

import java.io.DataInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class PackedVelnoZa implements Externalizable 
{
  // Reads a 3-byte packed value in steps of 900, or a full long when the first byte is 0xFF.
  public static long readPackedTime(final DataInputStream ds)
      throws IOException 
  {
    int first = ds.readByte() & 0xFF;
    if (first == 0xFF)
      return ds.readLong();

    int packed = (first << 16) + ((ds.readByte() & 0xFF) << 8)
        + (ds.readByte() & 0xFF);
    // Needs 900L so the product is long; 3 bytes max out near 16.7 million, and times int 900 that
    // overflows. Example: bytes 00 00 02 give 2 * 900 - 4575744000 = -4575742200.
    return packed * 900L - 4575744000L;
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException
  {
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
  }
}
