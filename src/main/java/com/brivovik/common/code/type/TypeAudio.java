/*
 * Carries one audio item under content code 12: title, file name, memo, page counters and the raw
 * audio bytes, on top of the shared header. setData checks title and audio before storing the
 * rest. getEncodingData turns the fields into numbered EncodeData fields. writeToParcel and the
 * Parcel constructor move the object between Android components in one fixed order.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * 음성 콘텐츠 전용 클래스
 *
 */
public class TypeAudio extends ContentsType{
	public String title 	= null;		// 타이틀
	public String fileName = null;		// 파일명
	public String memo 	= null;		// 간략한 설명 또는 메모
	public int totalPageCount 	= 1;	// 전체 페이지수
	public int curPageNumber 	= 1;	// 현재 페이지수
		
	public byte[] audioData = null;	// 음성 정보
			
	public TypeAudio() {
		super(12);
	}

	public TypeAudio(int language) {
		super(12, language);
	}

	public TypeAudio(int version, int language) {
		super(12, version, language);
	}

	@Override
	public int getContentsType() {
		return 12;
	}
	
	/**
	 *  Title setter
	 */
	public boolean setTitle(String title) {
		if (title == null)
			return false;
		this.title = title;
		return true;
	}
	
	/**
	 *  파일명 setter
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	
	/**
	 * 전체 페이지 setter
	 */
	public void setTotalPageCount(int totalPageCount) {
		// Non-positive counts become 0, so -3 gives 0; the current-page setter below maps the same
		// input to 1 instead.
		this.totalPageCount = totalPageCount > 0 ? totalPageCount : 0;
	}
	
	/**
	 * 현재 페이지 setter
	 */
	public void setCurPageNumber(int curPageNumber) {
		this.curPageNumber = curPageNumber > 0 ? curPageNumber : 1;
	}

	
	
	public boolean setAudioData(byte[] audioData) {
		if (audioData == null)
			return false;
		this.audioData = audioData;
		return true;
	}

	public String getTitle() {
		return title;
	}

	public String getFileName() {
		return fileName;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public int getCurPageNumber() {
		return curPageNumber;
	}

	public byte[] getAudioData() {
		return audioData;
	}
	
	
	public boolean setData(String title, byte[] audioData) {
		return setData(title, audioData, null, 1, 1);
	}
	
	/**
	 * A null title returns false before anything changes. The title is stored before the audio
	 * check, though, so a null audio array returns false with the new title already in place. The
	 * page setters then clamp, so a totalPageCount of 0 stays 0 and a curPageNumber of 0 becomes
	 * 1.
	 */
	public boolean setData(String title, byte[] audioData, String fileName, int totalPageCount, int curPageNumber) {
		if (!setTitle(title))
			return false;
		if (!setAudioData(audioData))
			return false;
		
		setFileName(fileName);
		setTotalPageCount(totalPageCount);
		setCurPageNumber(curPageNumber);
		
		return true;
	}
	

	/**
	 * Null strings and a null audio array are left out. Page fields are always written, narrowed
	 * to short, so 40000 becomes -25536. Field 106 is written only when cftFlags is non-zero.
	 */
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
		if (this.cftFlags != 0)
			data.addField(106, (byte) this.cftFlags, true);
		
		// Tag numbers belong to each type: 11 is the file name here, issueNo in TypeCertificate
		// and fileType in TypeFilePacking. memo has no tag and is not sent.
		if (this.title != null)
			data.addField(14, this.title);
		if (this.fileName != null)
			data.addField(11, this.fileName);
		if (this.audioData != null)
			data.addField(203, this.audioData);
		
		data.addField(12, (short)this.totalPageCount, true);
		data.addField(13, (short)this.curPageNumber, true);
		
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
		
		parcel.writeString(this.title);
		parcel.writeString(this.fileName);
		parcel.writeString(this.memo);
		
		parcel.writeInt(this.totalPageCount);
		parcel.writeInt(this.curPageNumber);
		
		// The extra length int lets the reader size the array before readByteArray fills it. Null
		// and empty arrays both write 0, so an empty array comes back as null.
		if (audioData != null && audioData.length > 0) {
			parcel.writeInt(audioData.length);
			parcel.writeByteArray(audioData);
		} else {
			parcel.writeInt(0);
		}
	}
			
	/**
	 * Android looks up this static CREATOR field to rebuild TypeAudio objects from a Parcel.
	 */
	public static final Parcelable.Creator<TypeAudio> CREATOR = new Parcelable.Creator<TypeAudio>() {
		public TypeAudio createFromParcel(Parcel parcel) {
			return new TypeAudio(parcel);
		}
		
		public TypeAudio[] newArray(int size) {
			return new TypeAudio[size];
		}
	};
	
	/**
	 * Reads in exactly the writeToParcel order, so adding a field means changing both at the same
	 * point. The implicit super() runs first and sets version 3 and language 0, which the first
	 * reads overwrite.
	 */
	public TypeAudio(Parcel parcel) {
		
		this.version = parcel.readInt();
		this.language = parcel.readInt();
		this.contentsCode = parcel.readInt();
		
		this.siteCode = parcel.readString(); 
		this.publicDate = parcel.readString(); 
		this.vmPath = parcel.readString(); 
		this.copyRight = parcel.readString(); 
		
		this.cftFlags = parcel.readInt();
		
		this.title = parcel.readString();
		this.fileName = parcel.readString();
		this.memo = parcel.readString();
		
		this.totalPageCount = parcel.readInt();
		this.curPageNumber = parcel.readInt();

		int len = parcel.readInt();
		if (len > 0) {
			audioData = new byte[len];
			parcel.readByteArray(audioData);
		}
	}
}
