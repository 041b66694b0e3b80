/*
 * Carries HTML content as a string and/or a byte array, together with a title, an attachment name
 * and page numbers. setData fills it in either form. writeToParcel and the Parcel constructor move
 * it between components in one fixed field order. getEncodingData turns it into an EncodeData with
 * numbered fields, and only the byte form reaches that output; the string is parcelled but never
 * encoded.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeHtml extends ContentsType {
	/**
	 * 멤버 변수
	 */
	public String title = null;  					// 제목
	public String htmlData = null;					// 컨텐츠 Data
	public String fileName = null; 					// 컨텐츠 첨부파일 
	public byte[] htmlDataArray = null; 				// 컨텐츠 Data 배열
	public int totalPageCount = 0;					// 총 페이지 수
	public int curPageNumber = 0;					// 현재 페이지
	
	/**
	 * 생성자
	 */
	public TypeHtml()
	{
		// Each constructor except the Parcel one passes 24 first to the base, the same value
		// getContentsType returns.
		super(24, 3, 0);
	}
	
	public TypeHtml(int language)
	{
		super(24, language);
	}
	
	public TypeHtml(int version, int language)
	{
		super(24, version, language);
	}
	
	public TypeHtml(Parcel in)
	{
		// Base fields are read as version, language, contentsCode, an order that must match
		// writeToParcel below.
		this.version = in.readInt();
		this.language = in.readInt();
		this.contentsCode = in.readInt();
		this.siteCode = in.readString();
		this.publicDate = in.readString();
		this.vmPath = in.readString();
		this.copyRight = in.readString();
		this.cftFlags = in.readInt();
		
		this.title = in.readString();		
		this.htmlData = in.readString();
		this.fileName = in.readString();
		this.totalPageCount = in.readInt();		
		this.curPageNumber = in.readInt();		
		// A 0 length covers both null and empty arrays, so an empty array comes back as null.
		int htmlDataArrayLength = in.readInt();
		if(htmlDataArrayLength > 0)
		{
			this.htmlDataArray = new byte[htmlDataArrayLength];
			in.readByteArray(this.htmlDataArray);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.version);
		dest.writeInt(this.language);
		dest.writeInt(this.contentsCode);
		dest.writeString(this.siteCode);
		dest.writeString(this.publicDate);
		dest.writeString(this.vmPath);
		dest.writeString(this.copyRight);
		dest.writeInt(this.cftFlags);
		
		dest.writeString(this.title);
		dest.writeString(this.htmlData);
		dest.writeString(this.fileName);
		dest.writeInt(this.totalPageCount);						
		dest.writeInt(this.curPageNumber);
		if(this.htmlDataArray == null || this.htmlDataArray.length <= 0)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(this.htmlDataArray.length);
			dest.writeByteArray(this.htmlDataArray);
		}
	}
	public static final Parcelable.Creator<TypeHtml> CREATOR = new Parcelable.Creator<TypeHtml>() {
		public TypeHtml createFromParcel(Parcel in) {
			return new TypeHtml(in);
		}
		public TypeHtml[] newArray(int size) {
			return new TypeHtml[size];
		}
	};
	
	@Override
	public int getContentsType() {
		return 24;
	}

	/**
	 * Optional fields are added only when set. cftFlags is added only when non-zero, narrowed to a
	 * byte.
	 */
	public EncodeData getEncodingData()	{
		EncodeData data = new EncodeData(this.contentsCode, this.language);
		if(this.siteCode != null)
		{
			data.addField(101, this.siteCode);
		}
		if(this.publicDate != null)
		{
			data.addField(102, this.publicDate);
		}
		if(this.vmPath != null)
		{
			data.addField(103, this.vmPath);
		}
		if(this.copyRight != null)
		{
			data.addField(100, this.copyRight);
		}
		if(this.cftFlags != 0)
		{
			data.addField(106, (byte)this.cftFlags, true);
		}
				
		if(this.title != null)
		{
			data.addField(12, this.title);
		}

		// Only htmlDataArray is encoded here; the htmlData string set by the string form of
		// setData never appears in the output.
		if(this.htmlDataArray != null)
		{
			data.addField(203, this.htmlDataArray);
		}
		
		if(this.fileName != null)
		{
			data.addField(11, this.fileName);
		}
		
		// Page numbers are always added and narrowed to short, so a page count of 70000 would be
		// encoded as 4464.
		data.addField(13, (short)this.totalPageCount, true);
		data.addField(14, (short)this.curPageNumber, true);
		
		return data;
	}
	
	/**
	 * setter/getter
	 */
	public String getTitle() {
		return this.title;
	}

	public String getHtmlData() {
		return this.htmlData;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public byte[] getHtmlDataArray() {
		return this.htmlDataArray;
	}
	public int getTotalPageCount() {
		return this.totalPageCount;
	}
	
	public int getCurPageNumber() {
		return this.curPageNumber;
	}
	
	public boolean setData(String htmlData, String title) {
		return setData(htmlData, title, null, 1, 1);
	}
	
	public boolean setData(String htmlData, String title, String fileName, int totalPageCount, int curPageNumber) {
		// The string form leaves htmlDataArray untouched, so an array from an earlier call is
		// still what getEncodingData emits.
		if(!setHtmlData(htmlData)) return false;
		// setTitle turns null into an empty string, so after a successful setData getEncodingData
		// always adds the title field.
		setTitle(title);
		setFileName(fileName);
		setCurPageNumber(curPageNumber);
		setTotalPageCount(totalPageCount);
		return true;
	}
	
	public boolean setData(byte[] htmlDataArray, String title) {
		return setData(htmlDataArray, title, null, 1, 1);
	}
	
	public boolean setData(byte[] htmlDataArray, String title, String fileName, int totalPageCount, int curPageNumber) {
		// Returns false without changing any other field when the array is null or empty.
		if(!setHtmlDataArray(htmlDataArray)) return false;
		setTitle(title);
		setFileName(fileName);
		setCurPageNumber(curPageNumber);
		setTotalPageCount(totalPageCount);
		return true;
	}
	
	public boolean setHtmlData(String htmlData) {
		if(htmlData == null) return false;
		this.htmlData = htmlData;
		return true;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public boolean setHtmlDataArray(byte[] htmlDataArray) {
		if(htmlDataArray == null || htmlDataArray.length < 1) return false;
		int arrayLength = htmlDataArray.length;
		// Copies the caller's array, so later changes to it don't alter this object.
		this.htmlDataArray = null;
		this.htmlDataArray = new byte[arrayLength];
		System.arraycopy(htmlDataArray, 0, this.htmlDataArray, 0, arrayLength);
		return true;
	}

	public void setTitle(String title) {
		this.title = title;
		if(this.title == null) this.title = "";
	}
	
	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
		// Zero or negative values become 1.
		if(this.totalPageCount <= 0) this.totalPageCount = 1;
	}
	
	public void setCurPageNumber(int curPageNumber) {
		this.curPageNumber = curPageNumber;
		if(this.curPageNumber <= 0) this.curPageNumber = 1;
	}
}
