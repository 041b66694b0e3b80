/*
 * Pairs a table thumbnail view with its index; both fields stay unset until assigned.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ATableView$ThumbnailView;

public final class ThumbnailHolder {
   public int index;
   public ATableView$ThumbnailView thumbnail;
}
