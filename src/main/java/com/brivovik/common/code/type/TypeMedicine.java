/*
 * Holds a text-based content record (barcode number, title, text as either a String or a byte
 * array, file name, page counters) on top of ContentsType's shared header fields, and turns it
 * into either an EncodeData of numbered fields or an Android Parcel. The setData overloads fill
 * every field in one call and send the page counters through setters that reduce bad input to "1".
 * getEncodingData adds only the fields that have a value. The Parcel constructor must read values
 * in exactly the order writeToParcel writes them.
 */
package com.brivovik.common.code.type;

import text.StringBuilderFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

import app.log.LogUtil;

public class TypeMedicine extends ContentsType {
	public final static String TAG = TypeMedicine.class.getName();
	public String title = null;
	public String fileName = null;
	public String textData = null;
	public byte[] textDataArray = null;
	/**
	 * Page counters are kept as strings because they are encoded as text fields 13 and 14; when
	 * set through their setters they hold a value of at least 1.
	 */
	public String totalPageCount = "0";
	public String curPageNumber = "0";

	public String barcodeNo = null;
	
	public String getBarcodeNo() {
		return barcodeNo;
	}

	/** Constructor		  */
	public TypeMedicine() {
		// Content code 255 is also what getContentsType returns; 3 and 0 sit in the positions the
		// (version, language) constructor passes on.
		super(255, 3, 0);
	}

	public TypeMedicine(int languageCodePage) {
		super(255, languageCodePage);
	}
	
	public TypeMedicine(int version, int language) {
		super(255, version, language);
	}

	@Override
	public int getContentsType() {
		return 255;
	}
		
	/**
	 * @param barcodeNo 	necessary in book contents
	 * @param textData		text data
	 * @return	result
	 */
	public boolean setData(String barcodeNo, String textData,String title) {
		return setData(barcodeNo, textData, title, null, "1", "1");
	}
	
	/**
	 * @param barcodeNo necessary in book contents
	 * @param textData  text data
	 * @param fileName 	default : null 
	 * @param totalPageCount default : 1
	 * @param curPageNumber default : 1
	 * @return	result
	 */
	public boolean setData(String barcodeNo, String textData, String title, String fileName, String totalPageCount, String curPageNumber) {
		setBarcodeNo(barcodeNo);
		setTitle(title);
		setTextData(textData);
		// Clearing the byte form means getEncodingData emits tag 201 only from the String, since
		// both text forms share that tag.
		this.textDataArray = null;

		this.fileName = fileName;	
		setCurPageNumber(curPageNumber);
		setTotalPageCount(totalPageCount);
		
		return true;
	}
	
	/**
	 * @param barcodeNo necessary in book contents
	 * @param textData  text data
	 * @param totalPageNumber default : 1
	 * @param curPageNumber default : 1
	 * @return	result
	 */
	public boolean setData(String barcodeNo, byte[] textData, String title, String fileName, String totalPageNumber, String curPageNumber){
		setBarcodeNo(barcodeNo);
		setTitle(title);
		setTextDataArray(textData);
		// The String form is cleared here as well, but a null or empty array leaves any earlier
		// textDataArray in place, because setTextDataArray skips such input.
		this.textData = null;
		
		this.fileName = fileName;
		setCurPageNumber(curPageNumber);
		setTotalPageCount(totalPageNumber);
		
		return true;
	}
	
	/** @param String barcodeNo   necessary  
	 * default : null      */
	public void setBarcodeNo(String barcodeNo) {
		this.barcodeNo = barcodeNo;
	}
	
	/** @param String textData   necessary  
	 * default : null      */
	public void setTextData(String textData) {
		this.textData = textData;
	}
	
	public void setTextDataArray(byte[] textDataArray) {
		// Takes a private copy, so later changes to the caller's array do not alter this record;
		// null or zero-length input returns without touching the current value.
		if (textDataArray != null && textDataArray.length > 0) {
			int length = textDataArray.length;
			this.textDataArray = null;
			this.textDataArray = new byte[length];
			System.arraycopy(textDataArray, 0, this.textDataArray, 0, length);
		}
	}

	/** @param String fileName   Necessary when using book contents
     * default : null      */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	/** @param String totalPageNumber   Necessary when using book contents
     * default : 1     */
	public void setTotalPageCount(String totalPageCount) {
		// Examples: "5" stores "5"; "007" parses to 7 and keeps the string "007" as given; "0" or
		// "-2" stores "1"; "abc" throws NumberFormatException, stores "1" and logs; null or ""
		// stores "1".
		if (totalPageCount!=null && totalPageCount.length() >= 1) {
			int iTotalPageCount = 0;
			try {
				iTotalPageCount = Integer.parseInt(totalPageCount);
				if(iTotalPageCount<1)
					this.totalPageCount = "1";
			} catch (Exception e) {
				this.totalPageCount = "1";
				LogUtil.logError(e,StringBuilderFactory.create(""),TAG);
			}
			// After a failed parse iTotalPageCount is still 0, so this branch does not undo the
			// "1" set in the catch.
			if(iTotalPageCount>=1)
				this.totalPageCount = totalPageCount;			
		} else {
			this.totalPageCount = "1";
		}		
	}
	
	public void setTitle(String title) {
		// Null becomes an empty string, so once setTitle has run getEncodingData always adds the
		// title field.
		if(title==null)
			title = "";
		
		this.title = title;
	}

	/** @param String curPageNumber   Necessary when using book contents
     * default : 1     */
	public void setCurPageNumber(String curPageNumber) {
		// Same rules as setTotalPageCount: any value that does not parse to at least 1 becomes
		// "1".
		if (curPageNumber!=null && curPageNumber.length() >= 1) {
			int iCurPageNumber = 0;
			try {
				iCurPageNumber = Integer.parseInt(curPageNumber);
				if(iCurPageNumber<1)
					this.curPageNumber = "1";
			} catch (Exception e) {
				this.curPageNumber = "1";					
				LogUtil.logError(e,StringBuilderFactory.create(""),TAG);
			}	
			
			if(iCurPageNumber>=1)
				this.curPageNumber = curPageNumber;
		} else {
			this.curPageNumber = "1";
		}
	}

	public String getTextData() {
		return textData;
	}

	public byte[] getTextDataArray() {
		return textDataArray;
	}

	public String getTitle() {
		return title;
	}
	
	public String getCurPageNumber() {
		return curPageNumber;
	}
	
	public String getTotalPageCount() {
		return totalPageCount;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public EncodeData getEncodingData() {
		// Each field is added under its fixed numeric tag only when it has a value; an empty text
		// String is skipped too.
		EncodeData ed = new EncodeData(contentsCode, language);

		if (siteCode != null)
			ed.addField(101, siteCode);
		if (publicDate != null)
			ed.addField(102, publicDate);
		if (vmPath != null)
			ed.addField(103, vmPath);
		if (copyRight != null)
			ed.addField(100, copyRight);
		// Flags are added only when non-zero, and the byte cast keeps just the low 8 bits.
		if(cftFlags!=0)
			ed.addField(106, (byte)cftFlags, true);
		if (title != null)
			ed.addField(12, title);
		if (textDataArray != null)
			ed.addField(201, textDataArray);
		if ((textData != null) && (textData.length() > 0))
			ed.addField(201, textData);		
		if (fileName != null)
			ed.addField(150, fileName);	
		if(totalPageCount != null)
			ed.addField(13, totalPageCount);
		if(curPageNumber != null)
			ed.addField(14, curPageNumber);
		if (barcodeNo != null)
			ed.addField(11, barcodeNo);
		
		return ed;
	}
	
	///////////////////////////////////
	// Parcelable 处府
	///////////////////////////////////
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads in the same order writeToParcel writes, so changing one side without the other shifts
	 * every later value.
	 */
	public TypeMedicine(Parcel in) {
		version = in.readInt();
		contentsCode = in.readInt();
		language = in.readInt();
		siteCode = in.readString();
		publicDate = in.readString();
		vmPath = in.readString();
		copyRight = in.readString();
		cftFlags = in.readInt();
		title = in.readString();
		textData = in.readString();		
		fileName = in.readString();
		totalPageCount = in.readString();
		curPageNumber = in.readString();
		
		// A count of 0 stands for no array, so an empty array comes back as null; any other count
		// sizes the buffer that readByteArray fills.
		int textDataArrayCount = in.readInt();
		if (textDataArrayCount > 0) {
			textDataArray = new byte[textDataArrayCount];
			in.readByteArray(textDataArray);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeInt(contentsCode);
		dest.writeInt(language);
		dest.writeString(siteCode);
		dest.writeString(publicDate);
		dest.writeString(vmPath);
		dest.writeString(copyRight);
		dest.writeInt(cftFlags);
		dest.writeString(title);
		dest.writeString(textData);
		dest.writeString(fileName);
		dest.writeString(totalPageCount);
		dest.writeString(curPageNumber);	
		
		// The length prefix lets the reader size its buffer before the bytes are read.
		if (textDataArray != null && textDataArray.length > 0) {
			dest.writeInt(textDataArray.length);
			dest.writeByteArray(textDataArray);
		} else {
			dest.writeInt(0);
		}
	}

	public static final Parcelable.Creator<TypeMedicine> CREATOR = new Parcelable.Creator<TypeMedicine>() {
		public TypeMedicine createFromParcel(Parcel in) {
			return new TypeMedicine(in);
		}
		public TypeMedicine[] newArray(int size) {
			return new TypeMedicine[size];
		}
	};
}
