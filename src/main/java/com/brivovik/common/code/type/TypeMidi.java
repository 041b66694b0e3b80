/*
 * Holds a MIDI content record (title, MIDI bytes, optional file name, part and lyrics, and integer
 * page counters) on top of ContentsType's header fields. The setData overloads require a non-null
 * title and non-null MIDI data and report failure through their boolean result. The other setters
 * store values with little or no checking. getEncodingData packs the record into numbered
 * EncodeData fields, and the Parcel constructor mirrors writeToParcel field for field.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeMidi extends ContentsType {
	public String title = null;
	public String fileName = null;
	public String midiPart = null;
	public String lyrics = null;
	/**
	 * These defaults of 1 stay until a setter runs; the setters clamp values below 1 to 0, not to
	 * 1.
	 */
	public int totalPageCount = 1;
	public int curPageNumber = 1;
	public byte[] midiData = null;

	
	/**
	 * Constructor
	 */
	public TypeMidi() {
		super(11, 3, 0);
	}

	public TypeMidi(int languageCodePage) {
		super(11, languageCodePage);
	}
	
	public TypeMidi(int version, int language) {
		super(11, version, language);
	}


	///////////////////////////////////
	// overriding methods
	///////////////////////////////////
	@Override
	public int getContentsType() {
		return 11;
	}

	///////////////////////////////////
	// get property
	///////////////////////////////////

	public String getTitle() {
		return title;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getMidiData() {
		return midiData;
	}

	public String getMidiPart() {
		return midiPart;
	}

	public String getLyrics() {
		return lyrics;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	public int getCurPageNumber() {
		return curPageNumber;
	}

	///////////////////////////////////
	// set property
	///////////////////////////////////
	/**
	 * title & midi data
	 * 
	 * @param title
	 *            title
	 * @param midiData
	 *            midi data
	 * @return result
	 */
	public boolean setData(String title, byte[] midiData) {
		// Short form: no file name, one page, on page one.
		return setData(title, midiData, null, 1, 1);
	}

	/**
	 * title & midi data
	 * 
	 * @param title
	 *            title
	 * @param midiData
	 *            midi data
	 * @param fileName
	 *            default : null
	 * @param totalPageNumber
	 *            default : 1
	 * @param curPageNumber
	 *            default : 1
	 * @return result
	 */
	public boolean setData(String title, byte[] midiData, String fileName, int totalPageNumber, int curPageNumber) {
		// The title is stored before the MIDI check, so a null midiData returns false yet leaves
		// the new title in place, with fileName and the counters unchanged.
		if (!setTitle(title))
			return false;

		if (!setMidiData(midiData))
			return false;

		this.fileName = fileName;

		setTotalPageCount(totalPageNumber);
		setCurPageNumber(curPageNumber);

		return true;
	}

	/**
	 * title & midi data
	 * 
	 * @param title
	 *            title
	 * @param midiData
	 *            midi data
	 * @param lyrics
	 *            lyrics
	 * @param totalPageNumber
	 *            default : 1
	 * @param curPageNumber
	 *            default : 1
	 * @return result
	 */
	public boolean setData(String title, byte[] midiData, String fileName, String midiPart, String lyrics,
			int totalPageNumber, int curPageNumber) {
		if (!setTitle(title))
			return false;

		if (!setMidiData(midiData))
			return false;

		this.fileName = fileName;

		this.midiPart = midiPart;

		// Line endings are unified, so "a\r\nb" and "a\rb" both become "a\nb"; the \r\n
		// alternative is tried first, so a CRLF pair yields one newline rather than two.
		// setLyrics, by contrast, stores the text unchanged.
		if (lyrics != null)
			this.lyrics = lyrics.replaceAll("(\r\n|\r|\n|\n\r)", "\n");

		setTotalPageCount(totalPageNumber);
		setCurPageNumber(curPageNumber);

		return true;
	}
	
	/**
	 * 필수 - midi title
	 * 
	 * @param title
	 *            Necessary default : null
	 * @return result
	 */
	public boolean setTitle(String title) {
		// Null is rejected with false, and the stored title is left unchanged.
		if (title == null)
			return false;

		this.title = title;

		return true;
	}

	/**
	 * 필수 - midi data ( default : null
	 * 
	 * @param midiData
	 *            necessary default : null
	 * @return result
	 */
	public boolean setMidiData(byte[] midiData) {
		if (midiData == null)
			return false;

		// The array is stored by reference, so later changes by the caller show through.
		this.midiData = midiData;

		return true;
	}

	/**
	 * @param midiPart
	 *            default : null
	 * @return result
	 */
	public boolean setMidiPart(String midiPart) {
		this.midiPart = midiPart;

		return true;
	}

	/**
	 * midi lyrics
	 * 
	 * @param lyrics
	 *            default : null
	 * @return result
	 */
	public boolean setLyrics(String lyrics) {
		this.lyrics = lyrics;

		return true;
	}
	
	/**
	 * @param fileName
	 *            필수 default : null
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @param totalPageCount
	 *            필수 default : 1
	 */
	public void setTotalPageCount(int totalPageCount) {
		// For example, -4 and 0 both store 0, while 7 stores 7.
		if (totalPageCount <= 0)
			totalPageCount = 0;

		this.totalPageCount = totalPageCount;
	}

	/**
	 * @param curPageNumber
	 *            필수 default : 1
	 */
	public void setCurPageNumber(int curPageNumber) {
		if (curPageNumber <= 0)
			curPageNumber = 0;

		this.curPageNumber = curPageNumber;
	}

	//////////////////////////////////
	// 컨텐츠 인코딩 데이터
	//////////////////////////////////
	/**
	 * @return encoding data
	 */
	public EncodeData getEncodingData() {
		// Header and optional fields are added only when non-null.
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
		
		if (title != null)
			ed.addField(12, title);
		if (fileName != null)
			ed.addField(11, fileName);
		if (midiPart != null)
			ed.addField(201, midiPart);
		if (lyrics != null)
			ed.addField(202, lyrics);
		if (midiData != null)
			ed.addField(203, midiData);

		// The page counters are always written, as shorts; the cast keeps the low 16 bits, so
		// 70000 would be sent as 4464.
		ed.addField(13, (short) totalPageCount, true);
		ed.addField(14, (short) curPageNumber, true);

		return ed;
	}

	///////////////////////////////////
	// Parcelable 처리
	///////////////////////////////////
	
	@Override
	public int describeContents() {

		return 0;
	}

	/**
	 * The order here is version, language, then contentsCode, matching writeToParcel; both sides
	 * must change together.
	 */
	public TypeMidi(Parcel in) {
		version = in.readInt();
		language = in.readInt();
		contentsCode = in.readInt();
		siteCode = in.readString();
		publicDate = in.readString();
		vmPath = in.readString();
		copyRight = in.readString();
		cftFlags = in.readInt();
		
		title = in.readString();
		fileName = in.readString();
		midiPart = in.readString();
		lyrics = in.readString();
		totalPageCount = in.readInt();
		curPageNumber = in.readInt();

		// A count of 0 means no MIDI data, so an empty array comes back as null.
		int midiDataCount = in.readInt();
		if (midiDataCount > 0) {
			midiData = new byte[midiDataCount];
			in.readByteArray(midiData);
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
		
		dest.writeString(title);
		dest.writeString(fileName);
		dest.writeString(midiPart);
		dest.writeString(lyrics);
		dest.writeInt(totalPageCount);
		dest.writeInt(curPageNumber);

		// The length prefix lets the reader size its buffer before readByteArray fills it.
		if (midiData != null && midiData.length > 0) {
			dest.writeInt(midiData.length);
			dest.writeByteArray(midiData);
		} else {
			dest.writeInt(0);
		}
	}

	public static final Parcelable.Creator<TypeMidi> CREATOR = new Parcelable.Creator<TypeMidi>() {
		public TypeMidi createFromParcel(Parcel in) {
			return new TypeMidi(in);
		}

		public TypeMidi[] newArray(int size) {
			return new TypeMidi[size];
		}
	};
}
