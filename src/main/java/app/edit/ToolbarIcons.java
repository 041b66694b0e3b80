/*
 * Fixed asset paths for editor toolbar and pen popup icons, each stored as an off/on pair.
 */
package app.edit;

public final class ToolbarIcons
{
    /**
     * Index 0 is the off image and index 1 is the on image, here and in every pair below.
     */
    public static final String[] handIcons =
    {
        "resource/editable_toolbar_hand_off@2x.png",    /* OFF */
        "resource/editable_toolbar_hand_on@2x.png"      /* ON */
    };
    
	public static final String[] undoIcons =
	{
	    "resource/editable_toolbar_undo_disable@2x.png",   /* OFF */
		"resource/editable_toolbar_undo_enable@2x.png"     /* ON */
	};
	
	public static final String[] redoIcons =
	{
	    "resource/editable_toolbar_redo_disable@2x.png",   /* OFF */
		"resource/editable_toolbar_redo_enable@2x.png"     /* ON */
	};

	/* Editable Toolbar */
	public static final String[][] toolbarIcons = 
	{
		{ "resource/editable_toolbar_pen_off@2x.png",      "resource/editable_toolbar_pen_on@2x.png" },
		{ "resource/editable_toolbar_hpen_off@2x.png",     "resource/editable_toolbar_hpen_on@2x.png" },
		{ "resource/editable_toolbar_eraser_off@2x.png",   "resource/editable_toolbar_eraser_on@2x.png" },
		{ "resource/editable_toolbar_drawborder_off@2x.png", "resource/editable_toolbar_drawborder_on@2x.png" },
		{ "resource/editable_toolbar_fillbg_off@2x.png",   "resource/editable_toolbar_fillbg_on@2x.png" }
	};

	/* Pen popup UI  */
	
	public static final String[][] penIcons = 
	{
		{ "resource/popup_icon_pen_off@2x.png",   "resource/popup_icon_pen_on@2x.png" },
		{ "resource/popup_icon_hpen_off@2x.png",  "resource/popup_icon_hpen_on@2x.png" },
		{ "resource/popup_icon_eraser_off@2x.png", "resource/popup_icon_eraser_on@2x.png" },
		{ "resource/popup_icon_drawborder_off@2x.png", "resource/popup_icon_drawborder_on@2x.png" },
		{ "resource/popup_icon_fillbg_off@2x.png", "resource/popup_icon_fillbg_on@2x.png" }
	};
}
