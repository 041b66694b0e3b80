/*
 * Immutable integer point that converts to a ZXing ResultPoint with float coordinates and prints
 * as <x y>.
 */
package geometry;

import com.google.zxing.ResultPoint;

public final class IntPoint 
{
	public final int x;
	public final int y;
	
	public IntPoint(int x, int y) 
	{
		this.x = x;
		this.y = y;
	}
	
	public final ResultPoint toResultPoint()
  {
    return new ResultPoint(x, y);
  }
	
	@Override
	public final String toString()
	{
		return "<" + x + " " + y + ">";
	}	
}
