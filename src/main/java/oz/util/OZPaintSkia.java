/*
 * Wraps a native Skia paint behind the Android Paint interface, keeping its handle in
 * mNativePaintSkia. Instances come only from create, which runs createNativePaint before the
 * object is returned, and finalize releases the native paint through disposeNativePaint. Some
 * overrides forward to JNI methods, turning enum arguments into small integers; the rest log a
 * stack trace through NotYet and fall back to the inherited Paint. The native setters leave the
 * inherited Java-side state unchanged, so values written through them are read back only through
 * the native getters.
 */
package oz.util;

import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.util.Log;

public class OZPaintSkia extends Paint {

	/**
	 * Native handle for the Skia paint; it is zero until setNativePaint stores a value.
	 */
	private long mNativePaintSkia;
	
	/**
	 * Private so that every instance goes through create and has its native paint before any
	 * setter reaches JNI.
	 */
	private OZPaintSkia() {
	}

	/**
	 * createNativePaint must run before any other native method, since each of them acts on the
	 * paint it makes.
	 */
	public static OZPaintSkia create(){		
		OZPaintSkia p = new OZPaintSkia();
		p.createNativePaint();
		return p;
	}



	// Logs the call and its stack trace for methods not backed by the native paint
	private void NotYet() {
		Log.e("OZViewer", "Not Yet");
		try {
			// throw null raises a NullPointerException that is caught at once, so the printed
			// trace shows which unsupported method was called while nothing leaves NotYet.
			throw null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Stores the handle exactly as given, with no check.
	 */
	private void  setNativePaint (long p){	
		mNativePaintSkia = p;
	}
	
	/**
	 * Returns the stored handle, or zero if none was ever set.
	 */
	public long getNativePaint(){
		return mNativePaintSkia;
	}
	
	/**
	 * Like every override that calls NotYet, it logs and then answers from the inherited Paint,
	 * not from the native paint.
	 */
	@Override
	public float ascent(){
		NotYet();
		return super.ascent();
	}
	@Override
	public int breakText(CharSequence text, int start, int end, boolean measureForwards, float maxWidth,float[] measuredWidth){
		NotYet();
		return super.breakText(text, start, end, measureForwards, maxWidth, measuredWidth);
	}
	
	@Override
	public int breakText(String text, boolean measureForwards,float maxWidth, float[] measuredWidth){		
		NotYet();
		return super.breakText(text, measureForwards, maxWidth,measuredWidth);
	}
	
	@Override
	public int breakText(char[] text, int index, int count, float maxWidth,float[] measuredWidth){
		NotYet();
		return super.breakText(text, index, count, maxWidth, measuredWidth);
	}
	@Override
	public void clearShadowLayer(){
		NotYet();
		super.clearShadowLayer();
	}
	
	/**
	 * Answered by the native paint, so it follows the text size and typeface set through the
	 * native setters.
	 */
	@Override
	public float descent(){	
		return nativeDescent();
	}

	
	/**
	 * Releases the native paint before the inherited finalizer runs.
	 */
	@Override
	public void finalize() throws Throwable{	
		disposeNativePaint();
		super.finalize();
	}

    
	@Override
	public int getAlpha(){
		NotYet();
		return super.getAlpha();
	}
    
	/**
	 * Reads the inherited Paint color, which setColor in this class does not update because that
	 * call goes only to the native paint.
	 */
	@Override
	public int getColor(){
		NotYet();
		return super.getColor();
	}
    
	@Override
	public ColorFilter getColorFilter(){
		NotYet();
		return super.getColorFilter();
	}
    
	@Override
	public boolean getFillPath(Path src, Path dst){
		NotYet();
		return super.getFillPath(src, dst);
	}
	
	@Override	
	public int getFlags(){
		NotYet();
		return super.getFlags();
	}
	
	@Override	
	public float getFontMetrics(FontMetrics metrics){
		NotYet();
		return super.getFontMetrics(metrics);
	}
	
	@Override	
	public FontMetrics getFontMetrics(){
		NotYet();
		return super.getFontMetrics();
	}
	
	@Override	
	public int getFontMetricsInt(FontMetricsInt fmi){
		NotYet();
		return super.getFontMetricsInt(fmi);
	}
	
	@Override	
	public FontMetricsInt getFontMetricsInt(){
		NotYet();
		return super.getFontMetricsInt();
	}
	
	@Override	
	public float getFontSpacing(){
		NotYet();
		return super.getFontSpacing();
	}

	@Override	
	public int getHinting(){
		NotYet();
		return super.getHinting();
	}

	@Override	
	public MaskFilter getMaskFilter(){
		NotYet();
		return super.getMaskFilter();
	}

	@Override	
	public PathEffect getPathEffect(){
		NotYet();
		return super.getPathEffect();
	}

	@Override	
	public Shader getShader(){
		NotYet();
		return super.getShader();
	}

	@Override	
	public Cap getStrokeCap(){
		NotYet();
		return super.getStrokeCap();
	}

	@Override	
	public Join getStrokeJoin(){
		NotYet();
		return super.getStrokeJoin();
	}

	@Override	
	public float getStrokeMiter(){
		NotYet();
		return super.getStrokeMiter();
	}
	
	/**
	 * Native value, the one setStrokeWidth stores.
	 */
	@Override
	public float getStrokeWidth(){
		return nativeGetStrokeWidth();
	}
	
	@Override	
	public Style getStyle(){
		NotYet();
		return super.getStyle();
	}

	@Override	
	public Align getTextAlign(){
		NotYet();
		return super.getTextAlign();
	}

	@Override	
	public void getTextBounds(String text, int start, int end, Rect bounds){
		NotYet();
		super.getTextBounds(text, start, end, bounds);
	}

	@Override	
	public void getTextBounds (char[] text, int start, int count, Rect bounds){
		NotYet();
		super.getTextBounds(text, start, count, bounds);
		
	}

	@Override	
	public void getTextPath (String text, int start, int end, float x, float y, Path path){
		NotYet();
		super.getTextPath(text, start, end, x, y, path);
		
	}

	@Override	
	public void getTextPath (char[] text, int index, int count, float x, float y, Path path){
		NotYet();
		super.getTextPath(text, index, count, x, y, path);
	}

	@Override	
	public float getTextScaleX(){
		NotYet();
		return super.getTextScaleX();
	}

	/**
	 * Native value, the one setTextSize stores.
	 */
	@Override
	public float getTextSize(){
		return nativeGetTextSize();
	}
	
	
	@Override	
	public float getTextSkewX(){
		NotYet();
		return super.getTextSkewX();
	}

	@Override
	public int getTextWidths(CharSequence text, int start, int end, float[] widths){
		NotYet();
		return super.getTextWidths(text, start, end, widths);
	}
	
	@Override
	public int getTextWidths(String text, int start, int end, float[] widths){
		NotYet();
		return super.getTextWidths(text, start, end, widths);
	}

	@Override
	public int getTextWidths(String text, float[] widths){
		NotYet();
		return super.getTextWidths(text, widths);
	}

	@Override
	public int getTextWidths(char[] text, int index, int count, float[] widths){
		NotYet();
		return super.getTextWidths(text, index, count, widths);
	}
	
	@Override	
	public Typeface getTypeface(){
		NotYet();
		return super.getTypeface();
	}

	@Override	
	public Xfermode getXfermode(){
		NotYet();
		return super.getXfermode();
	}

	@Override
	public float measureText(CharSequence text, int start, int end){
		NotYet();
		return super.measureText(text, start, end);
	}

	/**
	 * A null string measures as 0 instead of reaching native code.
	 */
	@Override	
	public float measureText(String text){
		if(text!=null){
			return nativeMeasureText(text);
		}
		return 0f;
	}
	
	/**
	 * Measures the substring; indices out of range throw from substring, and a null text throws
	 * there before the null check in measureText is reached.
	 */
	@Override
	public float measureText(String text, int start, int end){
		return measureText(text.substring(start, end));
	}

	@Override
	public float measureText(char[] text, int index, int count){
		NotYet();
		return super.measureText(text, index, count);
	}
	
	/**
	 * Resets only the native paint; the inherited Paint state stays as it was.
	 */
	@Override	
	public void reset(){
		nativeReset();
	}
	
	@Override
	public void set(Paint src){
		NotYet();
		super.set(src);
	}

	@Override
	public void setARGB(int a, int r, int g, int b){
		NotYet();
		super.setARGB(a, r, g, b);
	}
	
	/**
	 * Goes to the native paint only, so getAlpha, which answers from the inherited Paint, does not
	 * see this value.
	 */
	@Override	
	public void setAlpha(int alpha){
		nativeSetAlpha(alpha);
	}
	

	@Override	
	public void setAntiAlias(boolean aa){
		nativeSetAntiAlias(aa);
	}

	/**
	 * Passes the packed ARGB int to the native paint unchanged.
	 */
	@Override
	public void setColor (int color){
		nativeSetColor(color);
	}
	
	@Override
	public ColorFilter setColorFilter(ColorFilter filter){
		NotYet();
		return super.setColorFilter(filter);
	}

	@Override	
	public void setDither (boolean dither){
		nativeSetDither(dither);
	}
	
	@Override	
	public void setFakeBoldText (boolean flag){
		nativeSetFakeBoldText(flag);
	}

	@Override	
	public void setFilterBitmap (boolean filter){
		nativeSetFilterBitmap(filter);
	}
	/**
	 * Unlike the overrides around it, this updates only the inherited flags, with no log and no
	 * native call.
	 */
	@Override	
	public void setFlags (int flags){
		super.setFlags(flags);
	}
	@Override	
	public void setHinting (int mode){
		NotYet();
		super.setHinting(mode);
	}
	@Override	
	public void setLinearText (boolean linearText){
		NotYet();
		super.setLinearText(linearText);
	}
	@Override	
	public MaskFilter setMaskFilter (MaskFilter maskfilter){
		NotYet();
		return super.setMaskFilter(maskfilter);
	}
	@Override	
	public PathEffect setPathEffect(PathEffect effect){
		NotYet();
		return super.setPathEffect(effect);
	}
	@Override	
	public Shader setShader (Shader shader){
		NotYet();
		return super.setShader(shader);
	}
	@Override	
	public void setShadowLayer (float radius, float dx, float dy, int color){
		NotYet();
		super.setShadowLayer(radius, dx, dy, color);
	}

	@Override	
	public void setStrikeThruText (boolean strikeThruText){
		NotYet();
		super.setStrikeThruText(strikeThruText);
	}

	/**
	 * BUTT, and also null, become 0, ROUND 1 and SQUARE 2, the order in which the Cap constants
	 * are declared.
	 */
	@Override	
	public void setStrokeCap (Cap cap){
		int _cap = 0;
		if(cap == Cap.ROUND) _cap = 1;
		else if(cap == Cap.SQUARE) _cap = 2;
		nativeSetStrokeCap(_cap);
	}

	/**
	 * MITER and null become 0, ROUND 1, BEVEL 2.
	 */
	@Override	
	public void setStrokeJoin (Join join){
		int _join = 0;
		if(join == Join.ROUND) _join = 1;
		else if(join == Join.BEVEL) _join = 2;
		
		nativeSetStrokeJoin(_join);
	}

	@Override	
	public void setStrokeMiter (float miter){
		NotYet();
		super.setStrokeMiter(miter);
	}

	@Override	
	public void setStrokeWidth(float width){
		nativeSetStrokeWidth(width);
	}
	
	/**
	 * FILL and null become 0, STROKE 1, FILL_AND_STROKE 2.
	 */
	@Override	
	public void setStyle(Style style){
		int stylInt = 0;
		if(style == Style.STROKE) stylInt = 1;
		else if(style == Style.FILL_AND_STROKE) stylInt = 2;
		
		nativeSetStyle(stylInt);
	}

	@Override	
	public void setSubpixelText (boolean subpixelText){
		NotYet();
		super.setSubpixelText(subpixelText);
	}

	@Override	
	public void setTextAlign(Align align){
		NotYet();
		super.setTextAlign(align);
	}

	@Override	
	public void setTextScaleX(float scaleX){
		NotYet();
		super.setTextScaleX(scaleX);
	}
	
	/**
	 * Sets only the native text size, which getTextSize and measureText read back.
	 */
	@Override	
	public void setTextSize(float textSize){
		nativeSetTextSize(textSize);
	}
	@Override	
	public void setTextSkewX(float skewX){
		NotYet();
		super.setTextSkewX(skewX);
	}
	/**
	 * A Typeface object reaches only the inherited Paint; the native paint takes a typeface
	 * through the long overload below.
	 */
	@Override	
	public Typeface setTypeface(Typeface typeface){
		NotYet();
		return super.setTypeface(typeface);
	}

    /**
     * Takes a native typeface handle and hands it on unchanged.
     */
    public void setTypeface(long typeface)
    {
         nativeSetTypeface(typeface);
    }

	@Override	
	public void setUnderlineText(boolean underlineText){
		NotYet();
		super.setUnderlineText(underlineText);
	}
	@Override	
	public Xfermode setXfermode(Xfermode xfermode){
		NotYet();
		return super.setXfermode(xfermode);
	}
    
	//******************************************
	//*** JNI setters
	//******************************************
	
	private native void createNativePaint();
	/**
	 * Called from finalize; after it, the handle no longer names a live native paint for this
	 * object.
	 */
	private native void disposeNativePaint();
		
	
	private native void nativeReset();
	private native void nativeSetAntiAlias(boolean aa);
	private native void nativeSetAlpha(int a);
	private native void nativeSetColor (int a);
	/**
	 * Reached only through setLinearGradientShader, which converts the tile mode to an int first.
	 */
	private native void nativeSetLinearGradientShader(float x0, float y0, float x1, float y1,
			int color0, int color1, float offset0, float offset1, int flags);
	private native void nativeSetStyle(int style);
	private native void nativeSetStrokeWidth(float width);
	private native void nativeSetStrokeCap (int width);
	private native void nativeSetStrokeJoin (int width);
	private native void nativeSetTextSize(float a);
	private native void nativeSetTypeface(long a);
	private native void nativeSetDither(boolean a);
	private native void nativeSetFilterBitmap(boolean a);	
	private native void nativeSetFakeBoldText(boolean a);
	
	//******************************************
	//*** JNI getters
	//******************************************
	
	private native float nativeGetStrokeWidth();
	private native float nativeDescent();
	private native float nativeMeasureText(String text);
	private native float nativeGetTextSize();
	
	/**
	 * Sets the gradient on the native paint only, so getShader still answers from the inherited
	 * Paint.
	 */
	public void setLinearGradientShader(float x0, float y0, float x1, float y1,
			int color0, int color1, float offset0, float offset1, Shader.TileMode mode)
	{
		// CLAMP and null become 0, REPEAT 1, MIRROR 2; for example Shader.TileMode.MIRROR reaches
		// native code as 2.
		int tm = 0;
		if(mode == Shader.TileMode.REPEAT)
			tm = 1;
		else if(mode == Shader.TileMode.MIRROR)
			tm = 2;
		
		nativeSetLinearGradientShader(x0, y0, x1, y1, color0, color1, offset0, offset1, tm);
		
	}
	
	

}
