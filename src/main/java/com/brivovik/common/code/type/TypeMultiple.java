/*
 * Groups several child ContentsType records under one header. Children are appended with addField
 * and read back by index or as the whole list. getEncodingData encodes only the shared header
 * fields, while each child's own EncodeData comes from getSubEncodingDataList, which dispatches on
 * the child's type code. In a Parcel the children follow an array of type codes, and the reader
 * uses those codes to choose the class loader for each child.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

import java.util.ArrayList;

public class TypeMultiple extends ContentsType {
	/**
	 * Filled by writeToParcel from the children's content codes and by the Parcel constructor when
	 * reading; no other method here uses it.
	 */
	public int[] fieldTypes = null;
	/**
	 * Created on the first addField call, so it stays null until a child is added.
	 */
	public ArrayList<ContentsType> fieldData = null;
	/** Constructor		  */
	public TypeMultiple() {
		super(18, 3, 0);
	}

	public TypeMultiple(int languageCodePage) {
		super(18, languageCodePage);
	}	
	
	public TypeMultiple(int version, int language) {
		super(18, version, language);
	}


	@Override
	public int getContentsType() {
		return 18;
	}
	
	/** request encode data    * @return encode data  */
	public EncodeData getEncodingData() {
		// Children are not included here; callers need getSubEncodingDataList for them.
		EncodeData ed = new EncodeData(contentsCode, language);
		if (siteCode != null) 
			ed.addField(101, siteCode);
		if (publicDate != null)
			ed.addField(102, publicDate);
		if (vmPath != null)
			ed.addField(103, vmPath);
		if (copyRight != null)
			ed.addField(100, copyRight);
		if(cftFlags!=0)
			ed.addField(106, (byte)cftFlags, true);

		return ed;
	}
	
	public boolean addField(ContentsType fieldData){
		// A null child is refused with false; otherwise the result is that of ArrayList.add.
		if(fieldData==null)
			return false;
		
		if(this.fieldData==null)
			this.fieldData = new ArrayList<ContentsType>();
			
		return this.fieldData.add(fieldData);
	}
	
	public int getFieldCount() {
		return (fieldData != null ? fieldData.size() : 0);
	}
	
	public ContentsType getFieldData(int index) {
		// An index at or beyond the size, or a missing list, gives null.
		if(fieldData!=null && fieldData.size()>index)
			return fieldData.get(index);
		
		return null;
	}
	
	public ArrayList<ContentsType> getFieldDataList(){
		return fieldData;
	}
	
	/** every field is encoded as its own type; unknown types are skipped */
	public ArrayList<EncodeData> getSubEncodingDataList() {
		// Returns null, not an empty list, when there are no children.
		if(fieldData!=null && fieldData.size()>=1){
			ArrayList<EncodeData> edList = new ArrayList<EncodeData>();
			EncodeData ed = null;
			for(int i=0; i<fieldData.size(); i++){
				// Each code is cast to its concrete class before getEncodingData is called; for
				// example, children with codes 2, 255 and 11 give a list of two entries, for the
				// text and MIDI children, because 255 has no case.
				switch(fieldData.get(i).getContentsType()){
				case 12: ed = ((TypeAudio)fieldData.get(i)).getEncodingData();break;
				case 24: ed = ((TypeHtml)fieldData.get(i)).getEncodingData();break;
				case 3: ed = ((TypeMedia)fieldData.get(i)).getEncodingData();break;
				case 11: ed = ((TypeMidi)fieldData.get(i)).getEncodingData();break;
				case 1: ed = ((TypeNameCard)fieldData.get(i)).getEncodingData();break;
				case 26: ed = ((TypePrayerCard)fieldData.get(i)).getEncodingData();break;
				case 27: ed = ((TypeQuietTime)fieldData.get(i)).getEncodingData();break;
				case 21: ed = ((TypeSchedule)fieldData.get(i)).getEncodingData();break;
				case 25: ed = ((TypeSermon)fieldData.get(i)).getEncodingData();break;
				case 2: ed = ((TypeText)fieldData.get(i)).getEncodingData();break;
				case 22: ed = ((TypeUrl)fieldData.get(i)).getEncodingData();break;
				case 9: ed = ((TypeWbXml2)fieldData.get(i)).getEncodingData();break;
				case 29: ed = ((TypeWishList)fieldData.get(i)).getEncodingData();break;
				default: continue;
				}
				
				edList.add(ed);
			}
			
			return edList;
		}
		
		return null;
	}

	///////////////////////////////////
	// Parcelable 처리
	///////////////////////////////////	
	@Override
	public int describeContents() {
		return 0;
	}

	public TypeMultiple(Parcel in) {
		version = in.readInt();
		language = in.readInt();
		contentsCode = in.readInt();
		siteCode = in.readString();
		publicDate = in.readString();
		vmPath = in.readString();
		copyRight = in.readString();
		cftFlags = in.readInt();

		// The count, then the type codes, then the children are read in the order writeToParcel
		// produced them.
		int fieldLength = in.readInt();
		if(fieldLength>0){
			fieldTypes = new int[fieldLength];
			in.readIntArray(fieldTypes);
			
			fieldData = new ArrayList<ContentsType>();
			for(int i=0; i<fieldLength; i++){
				ContentsType cType = null;		
				// The code chooses the class loader passed to readParcelable; codes without a case
				// use this class's loader.
				switch(fieldTypes[i]){
				case 12: cType = (TypeAudio) in.readParcelable(TypeAudio.class.getClassLoader()); break;
				case 24: cType = (TypeHtml) in.readParcelable(TypeHtml.class.getClassLoader());break;
				case 3: cType = (TypeMedia) in.readParcelable(TypeMedia.class.getClassLoader());break;
				case 11: cType = (TypeMidi) in.readParcelable(TypeMidi.class.getClassLoader());break;
				case 1: cType = (TypeNameCard) in.readParcelable(TypeNameCard.class.getClassLoader());break;
				case 26: cType = (TypePrayerCard) in.readParcelable(TypePrayerCard.class.getClassLoader());break;
				case 27: cType = (TypeQuietTime) in.readParcelable(TypeQuietTime.class.getClassLoader());break;
				case 21: cType = (TypeSchedule) in.readParcelable(TypeSchedule.class.getClassLoader());break;
				case 25: cType = (TypeSermon) in.readParcelable(TypeSermon.class.getClassLoader());break;
				case 2: cType = (TypeText) in.readParcelable(TypeText.class.getClassLoader()); break;
				case 22: cType = (TypeUrl) in.readParcelable(TypeUrl.class.getClassLoader()); break;
				case 9: cType = (TypeWbXml2) in.readParcelable(TypeWbXml2.class.getClassLoader()); break;
				case 29: cType = (TypeWishList) in.readParcelable(TypeWishList.class.getClassLoader()); break;
				default: cType = (ContentsType) in.readParcelable(TypeMultiple.class.getClassLoader()); break;
				}			
				
				fieldData.add(cType);
			}
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(version);
		dest.writeInt(language);
		dest.writeInt(contentsCode);
		dest.writeString(siteCode);
		dest.writeString(publicDate);
		dest.writeString(vmPath);
		dest.writeString(copyRight);
		dest.writeInt(cftFlags);

		if(fieldData!=null && fieldData.size()>0){
			// Rebuilt on every write from each child's contentsCode, so the written codes match
			// the current children.
			fieldTypes = new int[fieldData.size()];
			for(int i=0; i<fieldData.size(); i++)
				fieldTypes[i] = fieldData.get(i).contentsCode;
			
			dest.writeInt(fieldTypes.length);
			dest.writeIntArray(fieldTypes);
			
			for(int i=0; i<fieldData.size(); i++){
				// writeParcelable records each child's class, so readParcelable can rebuild it
				// through that class's CREATOR.
				dest.writeParcelable(fieldData.get(i), 0);
			}
		}else{
			// A zero count tells the reader there are no children, which leaves fieldData null
			// after reading.
			dest.writeInt(0);
		}

	}

	public static final Parcelable.Creator<TypeMultiple> CREATOR = new Parcelable.Creator<TypeMultiple>() {
		public TypeMultiple createFromParcel(Parcel in) {
			return new TypeMultiple(in);
		}

		public TypeMultiple[] newArray(int size) {
			return new TypeMultiple[size];
		}
	};
}
