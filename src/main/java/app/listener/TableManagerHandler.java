/*
 * Decodes numbered method calls from the native controller into calls on the table overlay and on
 * its thumbnail views, unpacking boxed values from args in a fixed order per ID. IDs 1 to 19
 * manage thumbnails, tree and table modes, visibility and widths; 21 to 23 pass thumbnail and
 * section details; 100 to 106 create or configure one thumbnail view. Query IDs return a Boolean
 * and ID 100 returns a view; every other handled ID returns null.
 */
package app.listener;

import oz.viewer.ui.main.overlay.ANativeController;
import oz.viewer.ui.main.overlay.ATableManager;
import oz.viewer.ui.main.overlay.ATableView$ThumbnailView;
import oz.viewer.ui.main.overlay.OverlayObject;

public final class TableManagerHandler extends OverlayFunction {

    public final ANativeController controller;
    public TableManagerHandler(ANativeController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public final Object invoke(OverlayObject obj, int methodID, Object[] args) {
        // obj must be an ATableManager, and each args entry must have the boxed type its case
        // casts to, or the cast throws ClassCastException.
        ATableManager tableManager = (ATableManager)obj;
        switch (methodID) {
            case 1:
                tableManager.clearThumbnail();
                return null;
            case 2:
                tableManager.updateThumbnail();
                return null;
            case 3:
                // ID 3 calls the int overload of updateThumbnail with args[0]; ID 2 calls the
                // no-argument one.
                tableManager.updateThumbnail(((Integer)args[0]).intValue());
                return null;
            // IDs 4, 5 and 6 ask about the current mode and return the answer boxed; callers get
            // Boolean.TRUE or Boolean.FALSE, never null.
            case 4:
                return Boolean.valueOf(tableManager.isTreeMode());
            case 5:
                return Boolean.valueOf(tableManager.isThumbnailMode());
            case 6:
                return Boolean.valueOf(tableManager.isNothingMode());
            case 7:
                tableManager.setTreeMode();
                return null;
            case 8:
                tableManager.setThumbnailMode(((Boolean)args[0]).booleanValue());
                return null;
            case 9:
                tableManager.setTreeData((String)args[0], (Integer)args[1], (Integer)args[2]);
                return null;
            case 10:
                tableManager.setTreeTitle((String)args[0]);
                return null;
            case 11:
                tableManager.selectThumbnailPage(((Integer)args[0]).intValue());
                return null;
            case 12:
                tableManager.setTableWidth(((Integer)args[0]).intValue());
                return null;
            case 13:
                tableManager.setAutoHideTree(((Boolean)args[0]).booleanValue());
                return null;
            case 14:
                tableManager.setAutoHideThumbnail(((Boolean)args[0]).booleanValue());
                return null;
            case 15:
                tableManager.setCloseTreeAtAutoHide(((Boolean)args[0]).booleanValue());
                return null;
            case 16:
                return Boolean.valueOf(tableManager.IsTableVisible());
            case 17:
                tableManager.openTable();
                return null;
            case 18:
                tableManager.closeTable();
                return null;
            case 19:
                tableManager.setNothingMode();
                return null;
            default:
                switch (methodID) {
                    // Argument layout for ID 21: int, Boolean, String, int, Boolean, five entries
                    // in all.
                    case 21:
                        tableManager.setThumbnailInfo(((Integer)args[0]).intValue(), ((Boolean)args[1]).booleanValue(), (String)args[2], ((Integer)args[3]).intValue(), ((Boolean)args[4]).booleanValue());
                        return null;
                    case 22:
                        tableManager.waitThumbnail();
                        return null;
                    case 23:
                        // ID 23 takes eight entries: a String, five ints, a String and an int, in
                        // that order.
                        tableManager.setThumbnailSectionInfo((String)args[0], ((Integer)args[1]).intValue(), ((Integer)args[2]).intValue(), ((Integer)args[3]).intValue(), ((Integer)args[4]).intValue(), ((Integer)args[5]).intValue(), (String)args[6], ((Integer)args[7]).intValue());
                        return null;
                    default:
                        // ID 20 and any other ID not listed here fall through to reportUnknownMethod.
                        switch (methodID) {
                            // Returns the thumbnail view for the Integer in args[0], passed boxed;
                            // the result goes back to the caller as is.
                            case 100:
                                return tableManager.createOrGetThumbnailView((Integer)args[0]);
                            case 101:
                            case 102:
                            case 103:
                            case 104:
                            case 105:
                            case 106:
                                // IDs 101 to 106 share one shape: args[0] is the target thumbnail
                                // view, and the values to set start at args[1]. A null args[0]
                                // throws NullPointerException on the call.
                                ATableView$ThumbnailView thumbnailView = (ATableView$ThumbnailView)args[0];
                                switch (methodID) {
                                    case 101:
                                        thumbnailView.setReportName((String)args[1]);
                                        return null;
                                    case 102:
                                        thumbnailView.setPosition(((Integer)args[1]).intValue());
                                        return null;
                                    case 103:
                                        thumbnailView.setPageIndex(((Integer)args[1]).intValue(), (String)args[2], ((Integer)args[3]).intValue());
                                        return null;
                                    case 104:
                                        // ID 104 expects two Float entries, the only float
                                        // arguments in this handler.
                                        thumbnailView.setPageLayout(((Float)args[1]).floatValue(), ((Float)args[2]).floatValue());
                                        return null;
                                    case 105:
                                        thumbnailView.setHasThumbnailMarker(((Boolean)args[1]).booleanValue(), ((Integer)args[2]).intValue());
                                        return null;
                                    case 106:
                                        thumbnailView.setSelectedPageBorderColor(((Integer)args[1]).intValue());
                                        return null;
                                    default:
                                        return null;
                                }
                            default:
                                // Every ID not matched above, for example 24 or 107, is reported
                                // here with the untouched args, and null is returned.
                                ANativeController.reportUnknownMethod(controller, tableManager, methodID, args);
                                return null;
                        }
                }
        }
    }
}
