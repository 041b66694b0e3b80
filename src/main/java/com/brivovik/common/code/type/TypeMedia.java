/*
 * Holds a titled MIDI byte payload with an optional file name. ContentsType parcels and encodes
 * the base fields. This class appends its own fields after them in writeToParcel, in the Parcel
 * constructor and in getEncodingData, so the read and write orders must stay in step.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeMedia extends ContentsType {
	
	/**
	 * 멤버 변수
	 */
	public String title = null;  			// 제목 
	public String fileName = null; 			// 첨부파일 
	public byte[] midiData = null; 			// MIDI 데이터 
	
	/**
	 * 생성자
	 */
	public TypeMedia()
	{
		super(3, 3, 0);
	}
	public TypeMedia(int language)
	{
		super(3, language);
	}
	
	public TypeMedia(int version, int language)
	{
		super(3, version, language);
	}
	
	public TypeMedia(Parcel in)
	{
		// super(in) must run first, because the base fields come first in the stream that
		// writeToParcel produces.
		super(in);
		this.title = in.readString();		
		this.fileName = in.readString();
		// A 0 length stands for null or empty data, so either one comes back as null.
		int midiDataLength = in.readInt();
		if(midiDataLength > 0)
		{
			this.midiData = new byte[midiDataLength];
			in.readByteArray(this.midiData);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(this.title);
		dest.writeString(this.fileName);
		if(this.midiData == null || this.midiData.length <= 0)
		{
			dest.writeInt(0);
		}
		else
		{
			dest.writeInt(this.midiData.length);
			dest.writeByteArray(this.midiData);
		}
	}
	
	public static final Parcelable.Creator<TypeMedia> CREATOR = new Parcelable.Creator<TypeMedia>() {
		public TypeMedia createFromParcel(Parcel in) {
			return new TypeMedia(in);
		}
		public TypeMedia[] newArray(int size) {
			return new TypeMedia[size];
		}
	};
	
	@Override
	public int getContentsType() {
		return 3;
	}
	
	public EncodeData getEncodingData()
	{
		// Fields are added to the base's EncodeData only when set, with the MIDI bytes going in as
		// field 201.
		EncodeData data = super.getEncodingData();
		if(this.title != null)
		{
			data.addField(11, this.title);
		}

		if(this.fileName != null)
		{
			data.addField(150, this.fileName);
		}
		
		if(this.midiData != null)
		{
			data.addField(201, this.midiData);
		}
		
		return data;
	}

	/**
	 * setter/getter
	 */
	public String getTitle() {
		return this.title;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public byte[] getMidiData() {
		return this.midiData;
	}
		
	public boolean setData(String title, byte[] midiData) {
		return setData(title, midiData, null);
	}
	
	public boolean setData(String title, byte[] midiData, String fileName) {
		// Title and MIDI data must both be non-null; if the MIDI check fails, the new title has
		// already been stored.
		if(!setTitle(title)) return false;
		if(!setMidiData(midiData)) return false;
		setFileName(fileName);
		return true;
	}
		
	public boolean setTitle(String title) {
		if(title == null) return false;
		this.title = title;
		return true;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public boolean setMidiData(byte[] midiData) {
		if(midiData == null) return false;
		// The caller's array is kept by reference rather than copied, so later changes to it show
		// up here; an empty array is accepted.
		this.midiData = midiData;
		return true;
	}
}
