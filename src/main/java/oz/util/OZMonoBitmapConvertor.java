/*
 * Converts an Android Bitmap into the bytes of a 1-bit-per-pixel BMP image held in memory.
 * monoBitmapConvertorToByteArray scales the source when its size differs from the requested one,
 * thresholds each pixel's luminance into one byte per bit, and packs those bytes eight to a byte.
 * It then writes the file header, the info header, a two-entry palette and the packed rows, bottom
 * row first. intToDWord and intToWord supply the little-endian header fields, and the static
 * fields hold header constants shared by every call.
 */
package oz.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class OZMonoBitmapConvertor {
	//비트맵 파일 해더 크기
	private static final int BITMAPFILEHEADER_SIZE = 14;
	/**
	 * With the 14-byte file header and the 8-byte palette this gives bfOffBits = 14 + 40 + 8 = 62,
	 * the offset at which the raster bytes start.
	 */
	private static final int BITMAPINFOHEADER_SIZE = 40;
	
	// начальное смещение символов битового отображения от конца заголовка 
	private static int bfOffBits = BITMAPFILEHEADER_SIZE + BITMAPINFOHEADER_SIZE + 8;
    
	//  сохраненное значение равняется 0 
	private static int bfReserved1 = 0x0000;
	/* сохраненное значение равняется 0 */
	private static int bfReserved2 = 0x0000;
	/* количество цветовых плоскостей для устройства */
	private static int biPlanes = 1;
	/* количество бит на пиксел */
	private static int biBitCount = 1;
	/* размер изображения в байтах */
	private static int biSizeImage = 0;
	/* способ сжатия 0 = отсутствие сжатия. */
	private static int biCompression = 0x0000;
	/* горизонтальное разрешение - пикселы на метр */
	private static int biXPelsPerMeter = 0x0000;
	/* вертикальное разрешение - пикселы на метр */
	private static int biYPelsPerMeter = 0x0000;
	/* количество используемых цветов. */
	private static int biClrUsed = 0x0002;
	/* количество существенных цветов 2*/
	private static int biClrImportant = 0x0002;
	/**
	 * Written as the info header's own size field; 0x28 is 40, the same value as
	 * BITMAPINFOHEADER_SIZE.
	 */
	private static int biSize = 0x0028;
	
	private static byte[] colorPalette ={0x00,0x00,0x00,(byte) 0xff,(byte) 0xff,(byte) 0xff,(byte) 0xff,(byte) 0xff};
	


	/**
	 * Splits a 32-bit value into four bytes, least significant first, as BMP fields require; 62
	 * gives 3E 00 00 00.
	 */
	private static byte[ ] intToDWord( int parValue ) {
        byte retValue[];
        retValue = new byte[ 4 ];
        retValue[ 0 ] = (byte) (parValue & 0x00FF);
        retValue[ 1 ] = (byte) ((parValue >> 8) & 0x000000FF);
        retValue[ 2 ] = (byte) ((parValue >> 16) & 0x000000FF);
        retValue[ 3 ] = (byte) ((parValue >> 24) & 0x000000FF);
        return retValue;
    }

	/**
	 * Same little-endian split for a 16-bit field; any bits above the low 16 are dropped.
	 */
	private static byte[ ] intToWord( int parValue ) {
        byte retValue[];
        retValue = new byte[ 2 ];
        retValue[ 0 ] = (byte) (parValue & 0x00FF);
        retValue[ 1 ] = (byte) ((parValue >> 8) & 0x00FF);
        return retValue;
    }
	
    public static byte[] monoBitmapConvertorToByteArray(Bitmap srcBitmap,int bitmapWidth,int bitmapHeight) {
    	boolean newBitmap=false;
    	// Rejects a null bitmap or a negative size; a width or height of zero passes this check.
    	if(srcBitmap == null || bitmapWidth<0 || bitmapHeight<0){
    		return null;
    	}
    	Bitmap convertBitmap=null;
    	// Scales only when the requested size differs, so newBitmap marks a copy this method owns
    	// and must recycle.
    	if(bitmapWidth!=srcBitmap.getWidth() || bitmapHeight!=srcBitmap.getHeight()){
    		convertBitmap=Bitmap.createScaledBitmap (srcBitmap, bitmapWidth, bitmapHeight, true);
    		newBitmap=true;
    	}else{
    		convertBitmap=srcBitmap;
    	}
    	try {
	    	int pixColor;
	    	//определяем размер растра после преобразования в моно битмап
	    	int sizRasterRow=(bitmapWidth+31)/32*4*8; //количество бит в строке
	    	// One byte per raster bit, padding included; for width 10, sizRasterRow is
	    	// (10+31)/32*4*8 = 32, so each row takes 32 entries here and 4 bytes in raster.
	    	byte[] rasterBase = new byte[sizRasterRow*bitmapHeight];
	    	byte[] raster = new byte[sizRasterRow*bitmapHeight/8];
	    	
	    	int basePos=0;
	    	for(int i=0;i<bitmapHeight;i++){
	    		for(int j=0;j<bitmapWidth;j++){
	    			// getPixel takes (x, y), so j walks columns and i walks rows; a pixel whose
	    			// weighted luminance truncates below 128 becomes 0, any other becomes 1.
	    			pixColor=convertBitmap.getPixel(j, i);
	            	//(0.299*R + 0.587*G + 0.114*B)
	    			if((int)((Color.red(pixColor)*0.299+Color.green(pixColor)*0.587+Color.blue(pixColor)*0.114)) < 128 ){
	    				rasterBase[basePos]=0x00;
	    			}else{
	    				rasterBase[basePos]=0x01;
	    			}
	    			basePos+=1;
	    		}
	    		// Pads each row up to the 32-bit boundary with 1 bits, so every row ends on a
	    		// four-byte edge.
	    		for(int j=bitmapWidth;j<sizRasterRow;j++){
	    			rasterBase[basePos]=0x01;
	    			basePos+=1;
	    		}
	    	}
	    	
	    	int pos=0;
			// Folds each run of eight entries into one byte with the first pixel in the high bit;
			// rasterBase.length is a multiple of 32, so i+j+1 never runs past the end.
			for(int j=0;j<rasterBase.length;){
	    		byte packed =0;
	    		packed=rasterBase[j];
	        	for(int i=0;i<7;i++){
	        		packed=(byte) (packed<< 1);
	        		packed=(byte) (packed | (rasterBase[i+j+1]));
	        	}
	    		j+=8;
	    		raster[pos]=packed;
	    		pos++;
	    	}
	        ByteArrayOutputStream fos = new ByteArrayOutputStream();
	        //размер растра/4 - кол-во слов в строке
	        int biWordLineCount =(bitmapWidth*biBitCount+31)/32;
	        //размер растра в байтах
	        int rasterSize = biWordLineCount*4*bitmapHeight;
	        fos.write(new byte[]{0x42,0x4d});//с-ма"BM"
	        // bfSize is the 62-byte prefix plus the padded raster; for width 10 and height 3 that
	        // is 62 + 4*3 = 74.
	        fos.write(intToDWord((bfOffBits+rasterSize)));// bfSize
	        fos.write(intToWord(bfReserved1));// обычно = 0
	        fos.write(intToWord(bfReserved2));
	        fos.write(intToDWord(bfOffBits));// 62  - начальное смещение символов битового отображения от конца заголовка 
	        fos.write(intToDWord(biSize));// 40
	        fos.write(intToDWord(bitmapWidth));
	        // A positive height tells readers the rows are stored bottom row first, which the
	        // write loop below matches.
	        fos.write(intToDWord(bitmapHeight));
	        fos.write(intToWord(biPlanes)); // 1
	        fos.write(intToWord(biBitCount)); // 1
	        fos.write(intToDWord(biCompression)); //0
	        fos.write(intToDWord(biSizeImage)); //0
	        fos.write(intToDWord(biXPelsPerMeter)); //0
	        fos.write(intToDWord(biYPelsPerMeter)); //0
	        fos.write(intToDWord(biClrUsed)); //2
	        fos.write(intToDWord(biClrImportant)); //2
	        
	        fos.write(colorPalette); //  палитра цветов

	    	//записать растр изображения (строки снизу вверх)
	        int pos1=0;
	        for(int j=0;j<bitmapHeight;j++){
	        	// Output row j takes source row height-1-j, so the last scanned row is written
	        	// first.
	        	pos1=((bitmapHeight-(j+1))*(sizRasterRow/8));
	        	for(int i=pos1;i<pos1+(sizRasterRow/8);i++){
	        		fos.write(raster[i] & 0xFF);
	        	}
	        }
	        return fos.toByteArray();
    	}catch(Exception e){
            e.printStackTrace();
    	}finally{
	    	// Recycles only the scaled copy, never the caller's bitmap, on success and on failure
	    	// alike.
	    	if(newBitmap){
	    		convertBitmap.recycle();
	    	}
    	}
		// Reached only when an exception was caught and printed.
		return null;

    }    
}
