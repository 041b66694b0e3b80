/*
 * Plain data for one ETC menu row: label, description text and action code; items start enabled
 * and unselected.
 */
package app.viewer.callbacks;

public final class EtcMenuItem
{
  public boolean selected;
  public String label;
  public String text;
  public int action;
  public boolean enabled;

  public EtcMenuItem(String title, String titleDescription, int action)
  {
    this.label = title;
    this.text = titleDescription;
    this.action = action;
    this.enabled = true;
  }
}
