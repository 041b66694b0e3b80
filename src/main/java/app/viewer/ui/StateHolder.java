/*
 * A mutable holder pairing a flag with an int value.
 */
package app.viewer.ui;

public final class StateHolder
{
   public boolean flag;
   public int value;

   public StateHolder(boolean flag,int value)
   {
      this.value = value;
      this.flag = flag;
   }
}
