/*
 * Click listener that does nothing. Setting it still makes the view clickable, so taps stop there.
 */
package belvedex;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    { }
}
