/*
 * Holds an array of labels with one zero-initialised FloatPoint per label, so rows and labels
 * share indices and size.
 */
package app.overlay.layout;

public final class LabelTable {
  public String[] labels;
  public FloatPoint[] rows;

  public LabelTable(String[] labels) {
    super();
    this.labels = labels;
    this.rows = new FloatPoint[labels.length];
    int i = 0;
    while(i < this.size()) {
      this.rows[i] = new FloatPoint(0);
      ++i;
    }
  }

  public final int size() {
    return this.labels.length;
  }

  @Override
  public final boolean equals(Object obj) {
    return this.labels == obj;
  }
}
