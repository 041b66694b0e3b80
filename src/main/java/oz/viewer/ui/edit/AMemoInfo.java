/*
 * Plain holder of what a memo shows: caption, font size, style values, colours as hex strings,
 * fill alpha, transparency and paragraph alignment. Its getters and setters apply no checks to the
 * values they store.
 */
package oz.viewer.ui.edit;

/**
 * What a memo shows: its caption, font, fill and paragraph alignment. Colours are hex strings
 * ("RRGGBB").
 */
public class AMemoInfo {
	/**
	 * These defaults apply to a memo built without values: an empty caption, black text "000000",
	 * white fill "FFFFFF" and fill alpha 255. AControllerMemo reads the colour defaults back as
	 * its fallback when a saved item lacks them.
	 */
	private String mLabelCaption = "";
	private int mFontSize;
	private int mFontStyle;
	private int mFontStyleEx;
	private String mFontColor = "000000";
	private String mFillColor = "FFFFFF";
	private int mFillAhpha = 255;
	private boolean mTransparent;
	private int mParagraphHorizontalAlign;
	private int mParagraphVerticalAlign;

	public String getLabelCaption() { return mLabelCaption; }

	public void setLabelCaption(String labelCaption) { mLabelCaption = labelCaption; }

	public int getFontSize() { return mFontSize; }

	public void setFontSize(int fontSize) { mFontSize = fontSize; }

	public int getFontStyle() { return mFontStyle; }

	public void setFontStyle(int fontStyle) { mFontStyle = fontStyle; }

	public int getFontStyleEx() { return mFontStyleEx; }

	public void setFontStyleEx(int fontStyleEx) { mFontStyleEx = fontStyleEx; }

	public String getFontColor() { return mFontColor; }

	public void setFontColor(String fontColor) { mFontColor = fontColor; }

	public String getFillColor() { return mFillColor; }

	public void setFillColor(String fillColor) { mFillColor = fillColor; }

	public int getFillAhpha() { return mFillAhpha; }

	public void setFillAhpha(int fillAhpha) { mFillAhpha = fillAhpha; }

	public boolean isTransparent() { return mTransparent; }

	public void setTransparent(boolean transparent) { mTransparent = transparent; }

	public int getParagraphHorizontalAlign() { return mParagraphHorizontalAlign; }

	public void setParagraphHorizontalAlign(int align) { mParagraphHorizontalAlign = align; }

	public int getParagraphVerticalAlign() { return mParagraphVerticalAlign; }

	public void setParagraphVerticalAlign(int align) { mParagraphVerticalAlign = align; }
}
