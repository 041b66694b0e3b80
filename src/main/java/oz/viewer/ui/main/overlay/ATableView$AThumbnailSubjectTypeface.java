/*
 * Stores colours, typefaces, size and style for drawing thumbnail subjects and page numbers; every
 * colour setter ORs in a full alpha byte, so colours set through them are always opaque.
 */
package oz.viewer.ui.main.overlay;

import android.graphics.Color;
import android.graphics.Typeface;

public class ATableView$AThumbnailSubjectTypeface {
	private int mColor;
	private int mPageNumberColor;
	private int mBackGroundColor;
	private int mBorderColor;
	private Typeface mFont;
	private Typeface mPageNumberFont;
	private float mSize;
	private int mStyle;
	
	/**
	 * Starts with black text and page numbers, size 0 and normal style; background and border
	 * colours stay 0 until set, and both fonts stay null.
	 */
	public ATableView$AThumbnailSubjectTypeface() {
		mColor = Color.BLACK;
		mSize = 0;
		mStyle = Typeface.NORMAL;
		mPageNumberColor = Color.BLACK;
	}
	
	public int getBackGroundColor() {
		return mBackGroundColor;
	}
	
	public int getBorderColor() {
		return mBorderColor;
	}
	
	public int getColor() {
		return mColor;
	}
	
	public Typeface getFont() {
		return mFont;
	}
	
	public int getPageNumberColor() {
		return mPageNumberColor;
	}
	
	public Typeface getPageNumberFont() {
		return mPageNumberFont;
	}

	public float getSize() {
		return mSize;
	}

	public int getStyle() {
		return mStyle;
	}
	
	public void setBackGroundColor(int backGroundColor) {
		// Example: 0x336699 is stored as 0xFF336699, and any alpha byte the caller passed is
		// replaced.
		this.mBackGroundColor = 0xFF000000 | backGroundColor;
	}
	
	public void setBorderColor(int borderColor) {
		this.mBorderColor = 0xFF000000 | borderColor;
	}
	
	public void setColor(int color) {
		this.mColor = 0xFF000000 | color;
	}

	public void setFont(Typeface font) {
		mFont = font;
	}
	
	public void setPageNumberColor(int color) {
		this.mPageNumberColor  = 0xFF000000 | color;
	}
	
	public void setPageNumberFont(Typeface font) {
		mPageNumberFont = font;
	}

	public void setSize(float size) {
		this.mSize = size;
	}

	public void setStyle(int style) {
		this.mStyle = style;
	}	
}
