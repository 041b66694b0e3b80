/*
 * Holds a receipt's numeric type, title, barcode type and number, style sheet and raw byte
 * payload, and turns them into a tagged EncodeData record or into and out of an Android Parcel.
 * The setters for title, style sheet and payload return false on bad input, and setData calls them
 * in turn and stops at the first failure. getEncodingData builds a new record on each call and
 * adds each string or payload tag only when that field is non-null. The parcel constructor must
 * read fields in the same order writeToParcel writes them.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeReceipt extends ContentsType
{
	public int		receiptType		= 0;
	public String	title			= null;
	public String	barcodeType		= null;
	public String	barcodeNo		= null;
	public String	styleSheet		= null;
	public byte[]	receiptData		= null;

	/***
	 * 인코딩 및 데이터 입력을 위한 객체 형식. 필요 시점에 생성되며 직접 인코딩 데이터를 set하지는 않음.
	 */
	public EncodeData getEncodingData() {
		// The record code is fixed at 254 here rather than taken from the contentsCode field that
		// getContentsType returns.
		EncodeData l_ed = new EncodeData(254, language);

		if (null != siteCode)
			l_ed.addField(101, siteCode);
		if (null != publicDate)
			l_ed.addField(102, publicDate);
		if (null != vmPath)
			l_ed.addField(103, vmPath);
		if (null != copyRight)
			l_ed.addField(100, copyRight);
		// Only the low byte of cftFlags is kept: 300 becomes 44.
		if (0 != cftFlags)
			l_ed.addField(106, (byte)cftFlags, true);

		// Written even when zero; the short cast keeps the low 16 bits, so 70000 becomes 4464.
		l_ed.addField(11, (short)receiptType, true);
		
		if(null != title)
			l_ed.addField(12, title);
		if(null != barcodeType)
			l_ed.addField(13, barcodeType);
		if(null != barcodeNo)
			l_ed.addField(14, barcodeNo);
		if(null != styleSheet)
			l_ed.addField(15, styleSheet);
		if(null != receiptData)
			l_ed.addField(203, receiptData);

		return l_ed;

	}

	public boolean setData(int receiptType, 
						String title, 
						String barcodeType, 
						String barcodeno,
						String styleSheet,
						byte[] receiptData )
	{
		// Set before any check, so a false return still keeps the new receiptType, and a title
		// failure leaves the barcode, style sheet and payload fields as they were.
		this.receiptType = receiptType;
		if(setTitle(title) == false)
			return false;
		
		setBarcodeType(barcodeType);
		setBarcodeno(barcodeno);
		
		if(setStyleSheet(styleSheet) == false)
			return false;
		if(setReceiptData(receiptData) == false)
			return false;
		
		return true;

	}

	public boolean setReceiptData(byte[] receiptData) {
		// Only null is rejected; an empty array is accepted.
		if(receiptData == null || receiptData.length < 0)
			return false;
		this.receiptData = receiptData;
		return true;
	}
	
	public boolean setStyleSheet(String styleSheet) {
		// Only null is rejected; an empty string is accepted.
		if(styleSheet == null || styleSheet.length() < 0)
			return false;
		this.styleSheet = styleSheet;
		return true;
	}
	
	public boolean setTitle(String title) {
		// An empty title is refused as well as null.
		if(title == null || title.length() < 1)
			return false;
		this.title = title;
		return true;
	}
	
	public void setBarcodeType(String barcodetype) {
		this.barcodeType = barcodetype;
	}

	public void setBarcodeno(String barcodeno) {
		this.barcodeNo = barcodeno;
	}

	public String getTitle() {
		return title;
	}
	
	public byte[] getReceiptdata() {
		return receiptData;
	}
	
	public String getBarcodeType() {
		return barcodeType;
	}
	
	public String getBarcodeNo() {
		return barcodeNo;
	}
	
	public String getStyleSheet() {
		return styleSheet;
	}
	


	public TypeReceipt()
	{
		super(254, 254);
	}

	/***
	 * AIDL 이나 기타 collection 간 객체 교환 시 사용.
	 */
	public static final Parcelable.Creator<TypeReceipt> CREATOR	= new Parcelable.Creator<TypeReceipt>()
	{
		@Override
		public TypeReceipt createFromParcel(Parcel in)					{
			return new TypeReceipt(in);
		}

		@Override
		public TypeReceipt[] newArray(int size)							{
			return new TypeReceipt[size];
		}
	};

	public TypeReceipt(Parcel p)
	{
		this.version = p.readInt();
		// contentsCode comes before language here, matching writeToParcel.
		this.contentsCode = p.readInt();
		this.language = p.readInt();

		this.siteCode = p.readString();
		this.publicDate = p.readString();
		this.vmPath = p.readString();
		this.copyRight = p.readString();

		this.cftFlags = p.readInt();

		this.title = p.readString();
		this.barcodeType = p.readString();
		this.barcodeNo = p.readString();
		this.styleSheet = p.readString();
		
		// A zero length leaves receiptData null, so an empty array sent through writeToParcel
		// comes back as null.
		int length = p.readInt();
		if(length > 0) {
			receiptData = new byte[length];
			p.readByteArray(receiptData);
		}
		
	}

	@Override
	public int getContentsType()
	{
		return contentsCode;
	}

	@Override
	public void writeToParcel(Parcel arg, int flags)
	{
		arg.writeInt(version);
		arg.writeInt(contentsCode);
		arg.writeInt(language);

		arg.writeString(siteCode);
		arg.writeString(publicDate);
		arg.writeString(vmPath);
		arg.writeString(copyRight);

		arg.writeInt(cftFlags);

		arg.writeString(title);
		arg.writeString(barcodeType);
		arg.writeString(barcodeNo);
		arg.writeString(styleSheet);
		// Null and empty payloads are both written as a zero length, which the parcel constructor
		// reads as no data.
		if(receiptData != null && receiptData.length > 0) {
			arg.writeInt(receiptData.length);
			arg.writeByteArray(receiptData);
		}
		else
			arg.writeInt(0);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

}
