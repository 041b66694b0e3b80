/*
 * Wraps one file under content code 33: a numeric file type, name, extension, MIME type and the
 * raw bytes, on top of the shared header. setData stores the metadata and then the bytes.
 * getEncodingData maps them to numbered EncodeData fields. writeToParcel and the Parcel
 * constructor move the object between Android components, writing the full shared header before
 * the file fields.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeFilePacking extends ContentsType {
	public int fileType = 1;			// 파일 타입
	public String fileName = null;		// 파일명
	public String fileExt = null;		// 파일 확장자
	public String mimeType = null; 	// MIME 타입
	
	public byte[] fileData = null;		// 파일 데이터
	
	
	public TypeFilePacking() {
		super(33);
	}
	public TypeFilePacking(int language) {
		super(33, language);
	}
	public TypeFilePacking(int version, int language) {
		super(33, version, language);
	}
	
	public int getContentsType() {
		return 33;
	}
	
	public void setFileName(String val) {
		this.fileName = val;
	}
	public void setFileExt(String val) {
		this.fileExt = val;
	}
	public void setMimeType(String val) {
		this.mimeType = val;
	}
	
	public boolean setFileData(byte[] fileData) {
		if (fileData == null)
			return false;
		
		this.fileData = fileData;
		return true;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	public String getFileExt() {
		return this.fileExt;
	}
	public String getMimeType() {
		return this.mimeType;
	}
	public byte[] getFileData() {
		return this.fileData;
	}
	
	/**
	 * The metadata is assigned before the byte check. A null fileData therefore returns false with
	 * the new type, name, extension and MIME type already stored and the previous bytes kept.
	 */
	public boolean setData(int fileType, byte[] fileData, String fileName, 
				String fileExt, String mimeType){
		
		this.fileType = fileType;
		this.fileName = fileName;
		this.fileExt = fileExt;
		this.mimeType = mimeType;
		
		return setFileData(fileData);	
	}
	
	public EncodeData getEncodingData() {
		EncodeData data = new EncodeData(contentsCode, language);
		
		if (this.siteCode != null)
			data.addField(101, this.siteCode);
		if (this.publicDate != null)
			data.addField(102, this.publicDate);
		if (this.vmPath != null)
			data.addField(103, this.vmPath);
		if (this.copyRight != null)
			data.addField(100, this.copyRight);
		// fileType is always sent, cut to one byte, so 1 stays 1 but 257 also becomes 1. Tag 13
		// carries the name and tag 12 the extension.
		data.addField(11, (byte) this.fileType, true);
		if (this.cftFlags != 0)
			data.addField(106, (byte) this.cftFlags, true);
		if (this.fileName != null)
			data.addField(13, this.fileName);
		if (this.fileExt != null)
			data.addField(12, this.fileExt);
		if (this.mimeType != null)
			data.addField(14, this.mimeType);
		
		if (this.fileData != null)
			data.addField(203, this.fileData);
				
		return data;
	}
	

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel parcel, int flag) {
		
		parcel.writeInt(version);
		parcel.writeInt(language);
		parcel.writeInt(contentsCode);
		
		parcel.writeString(this.siteCode);
		parcel.writeString(this.publicDate);
		parcel.writeString(this.vmPath);
		parcel.writeString(this.copyRight);
		
		parcel.writeInt(this.cftFlags);
		parcel.writeInt(this.fileType);
		parcel.writeString(this.fileName);
		parcel.writeString(this.fileExt);
		parcel.writeString(this.mimeType);
		
		// Null and empty arrays both write length 0, which the reader turns into a null fileData.
		// Otherwise the length lets the reader size the array before readByteArray fills it.
		if (fileData != null && fileData.length > 0) {
			parcel.writeInt(fileData.length);
			parcel.writeByteArray(fileData);
		} else {
			parcel.writeInt(0);
		}
	}
			
	public static final Parcelable.Creator<TypeFilePacking> CREATOR = new Parcelable.Creator<TypeFilePacking>() {
		public TypeFilePacking createFromParcel(Parcel parcel) {
			return new TypeFilePacking(parcel);
		}
		
		public TypeFilePacking[] newArray(int size) {
			return new TypeFilePacking[size];
		}
	};
	
	/**
	 * Reads the same sequence that writeToParcel writes, header strings and cftFlags included. The
	 * first reads overwrite the values set by the implicit super().
	 */
	public TypeFilePacking(Parcel parcel) {
		
		this.version = parcel.readInt();
		this.language = parcel.readInt();
		this.contentsCode = parcel.readInt();
		
		this.siteCode = parcel.readString(); 
		this.publicDate = parcel.readString(); 
		this.vmPath = parcel.readString(); 
		this.copyRight = parcel.readString(); 
		
		this.cftFlags = parcel.readInt();
		this.fileType = parcel.readInt();
		this.fileName = parcel.readString();
		this.fileExt = parcel.readString();
		this.mimeType = parcel.readString();
		
		int len = parcel.readInt();
		if (len > 0) {
			this.fileData = new byte[len];
			parcel.readByteArray(this.fileData);
		}
	}
}
