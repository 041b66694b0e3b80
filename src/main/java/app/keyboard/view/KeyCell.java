/*
 * Holds the parts of one key: container, icon and button, plus style and size objects created with
 * the cell.
 */
package app.keyboard.view;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class KeyCell {
  public FrameLayout container;
  public ImageView icon;
  public Button button;
  public KeyStyle style = new KeyStyle();
  public KeyCellSize size = new KeyCellSize(0);
}
