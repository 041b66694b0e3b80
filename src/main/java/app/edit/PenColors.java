/*
 * Fixed table of opaque pen colours built with Color.rgb, so each entry has full alpha.
 */
package app.edit;

import android.graphics.Color;

public final class PenColors 
{
	/**
	 * Entries are indexed 0 to 10 in the order shown by the inline labels.
	 */
	public static final int[] penColors = new int[] 
	{ 
	    Color.rgb(237,  59,  68),      /*  0  red  */
		Color.rgb(255, 242,  60),      /*  1  yellow  */
		Color.rgb(  0, 102, 204),      /*  2  blue  */
		Color.rgb(247, 147,  30),      /*  3  orange  */
		Color.rgb( 45, 193, 108),      /*  4  green  */
		Color.rgb(199, 178, 153),      /*  5  skin  */
		Color.rgb( 41, 171, 226),      /*  6  aqua  */
		Color.rgb(237,  30, 121),      /*  7  pink  */
		Color.rgb(154,   9, 189),      /*  8  purple  */
		Color.rgb(255, 255, 255),      /*  9  white  */
		Color.rgb(  0,   0,   0),      /* 10  black  */
	};
}
