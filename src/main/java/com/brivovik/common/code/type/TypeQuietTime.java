package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * Content type 27. Page and hymn numbers are always encoded, while string fields are encoded only
 * when non-null.
 */
public class TypeQuietTime extends ContentsType
{
	public String title 			= null;
	public String fileName			= null;
	public String textData			= null;		// 간증 TEXT 내용. ENCODING ID : 203
	public String qtDay			= null;		// QT 날짜. ENCODING ID : 15
	public String hymnTitle		= null;		// QT와 관련한 찬송가 제목. ENCODING ID : 17
	public String bibleVerseTitle	= null;		// 성경 구절 타이틀. ENCODING ID : 18
	public String bibleVerse		= null;		// 성경구절 내용. ENCODING ID : 201
	
	/**
	 * The setters raise values below 1 to 1, but setData and direct field writes store the value
	 * unchanged.
	 */
	public int totalPageCount	= 0;			// 총페이지수. 최소 1로 지정. ENCODING ID : 13
	public int curPageNumber	= 0;			// 페이지 번호. 최소 1로 지정. ENCODING ID : 14
	
	public int	hymnNumber		= 0;			// 관련 찬송가 번호. ENCODING ID : 16
	

	
	/***
	 * 인코딩 및 데이터 입력을 위한 객체 형식. 필요 시점에 생성되며 직접 인코딩 데이터를 set하지는 않음.
	 */
	public EncodeData getEncodingData()
	{
		EncodeData l_ed = new EncodeData(contentsCode, language);

		if (null != siteCode)
			l_ed.addField(101, siteCode);
		if (null != publicDate)
			l_ed.addField(102, publicDate);
		if (null != vmPath)
			l_ed.addField(103, vmPath);
		if (null != copyRight)
			l_ed.addField(100, copyRight);
		if (0 != cftFlags)
			l_ed.addField(106, (byte)cftFlags, true);
		
		// Written as short, so values above 32767 wrap: 70000 becomes 4464.
		l_ed.addField(13, (short)totalPageCount, true);
		l_ed.addField(14, (short)curPageNumber, true);
		l_ed.addField(16, (short)hymnNumber, true);
		
		if(null != title)
			l_ed.addField(12, title);
		
		if(null != fileName)
			l_ed.addField(11, fileName);
		
		if(null != textData)
			l_ed.addField(203, textData);
		
		if(null != qtDay)
			l_ed.addField(15, qtDay);
		
		if(null != bibleVerseTitle)
			l_ed.addField(18, bibleVerseTitle);
		
		if(null != bibleVerse)
			l_ed.addField(201, bibleVerse);
		
		if(null != hymnTitle)
			l_ed.addField(17, hymnTitle);

		
		return l_ed;
	}
	
	/**
	 * 초기 데이터 입력.
	 * 
	 * @return	false이면 데이터에 오류가 있다.
	 */
	public boolean setData(String _title, String _textData)
	{
		// Defaults to page 1 of 1 and hymn number 0.
		return setData(_title, _textData, null, 1, 1, null, null, null, 0, null);
	}
	
	/**
	 * 추가로 존재하는 여러가지 종류의 데이터를 등록하도록 함.
	 * 
	 * @param _title				Tag [12]
	 * @param _textData				Tag [203]
	 * @param _totalPageCount		Tag [13] (1)
	 * @param _curPageNumber		Tag [14] (1)
	 * @param _filePath				Tag [11]
	 * @param _bibleVerseTitle		Tag [18]
	 * @param _bibleVerse			Tag [201]
	 * @param _hymnTitle			Tag [17]
	 * @param _hymnNumber			Tag [16]
	 * @param _qtDay				Tag [15]
	 * @return						false이면 데이터에 오류가 있다.
	 */
	public boolean setData(String _title,
							String _textData,
							String _filePath,
							int _totalPageCount, 
							int _curPageNumber, 
							String _bibleVerseTitle, 
							String _bibleVerse,
							String _hymnTitle,
							int _hymnNumber,
							String _qtDay)
	{
		// Title and text must be non-null, but empty strings are accepted.
		if(false == setTitle(_title)) return false;
		if(false == setTextData(_textData)) return false;
		
		fileName = _filePath;
		// Stored unchanged, so 0 or negative page values can be encoded from here.
		totalPageCount = _totalPageCount;
		curPageNumber = _curPageNumber;

		hymnNumber = _hymnNumber;
		
		// A null argument leaves the previous bible values in place. fileName, hymnTitle and
		// qtDay, by contrast, are overwritten with null.
		setBibleVerseTitle(_bibleVerseTitle);
		setBibleVerse(_bibleVerse);
		
		hymnTitle = _hymnTitle;
		
		qtDay = _qtDay;	// 일단 Check하지 않고 그대로 넣어주도록 한다.
		
		return true;
	}
	
	public boolean setTextData(String _textData)
	{
		// Only null is rejected. Line endings are unified to "\n" as in the bible setters.
		if(null == _textData) return false;
		
		textData = _textData.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		
		return true;
	}
	
	/**
	 * QT 및 간증의 제목. Encoding Tag = 12
	 * 필수 항목.
	 * 
	 * @return	false이면 데이터에 오류가 있는 것이다.
	 */
	public boolean setTitle(String _title)
	{
		if(null == _title) return false;
		
		title = _title;
		
		return true;
	}
	
	/**
	 * QT 날짜. ENCODING TAG : 15
	 */
	public void setQtDay(String _qtDay)
	{
		qtDay = _qtDay;
	}
	
	/**
	 * 찬송가 데이터. ENCODING TAG : 16
	 */
	public void setHymnNumber(int _hymnNumber)
	{
		hymnNumber = _hymnNumber;
	}
	
	/**
	 * 찬송가. ENCODING TAG : 17
	 */
	public void setHymnTitle(String _hymnTitle)
	{
		hymnTitle = _hymnTitle;
	}
	
	/**
	 * 성경 제목. ENCODING TAG : 18
	 */
	public void setBibleVerseTitle(String _bibleTitle)
	{
		// A null title is ignored and the previous value kept.
		if (null == _bibleTitle) return;
		
		bibleVerseTitle = _bibleTitle.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
	}
	
	/**
	 * 성경 본문. 줄바꿈 문자를 통일하여 저장.
	 */
	public void setBibleVerse(String _bibleVerse)
	{
		if (null == _bibleVerse) return;
		
		bibleVerse = _bibleVerse.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
	}
	
	public void setTotalPageCount(int _pageCount)
	{
		// Zero or negative becomes 1, so -3 is stored as 1.
		totalPageCount = _pageCount <= 0 ? 1 : _pageCount;
	}
	
	public void setCurPageNumber(int _pageNumber)
	{
		curPageNumber = _pageNumber <=0 ? 1 : _pageNumber; 
	}
	
	public void setFileName(String _filePath)
	{
		fileName = _filePath;
	}
	
	public String getFileName()
	{
		return fileName;
	}
	
	@Override
	public int getContentsType() {
		return 27;
	}
	
	/**
	 * QT 날짜. Encoding TAG : 15
	 */
	public String getQtDay() {
		return qtDay;
	}
	
	/**
	 * 찬송가 번호. Encoding TAG : 16
	 */
	public int getHymnNumber() {
		return hymnNumber;
	}
	
	/**
	 * 찬송가 제목. Encoding TAG : 17
	 */
	public String getHymnTitle() {
		return hymnTitle;
	}
	
	/**
	 * BIBLE 주제목. Encoding TAG : 18
	 */
	public String getBibleVerseTitle() {
		return bibleVerseTitle;
	}
	
	/**
	 * BIBLE 내용. Encoding TAG : 201
	 */
	public String getBibleVerse() {
		return bibleVerse;
	}
	
	/**
	 * 타이틀(제목). Encoding TAG : 12
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * TEXT 내용. Encoding TAG : 203
	 */
	public String getTextData() {
		return textData;
	}
	
	/**
	 * QT 및 간증의 전체 페이지수. Encoding TAG : 13
	 */
	public int getTotalPageCount() {
		return totalPageCount;
	}
	
	/**
	 * QT 및 간증의 현재 페이지 번호. Encoding TAG : 14
	 */
	public int getCurPageNumber() {
		return curPageNumber;
	}
	
	

	
	
	public TypeQuietTime()
	{
		super(27, 3, 0);
	}

	public TypeQuietTime(int language)
	{
		super(27, language);
	}

	public TypeQuietTime(int version, int language)
	{
		super(27, version, language);
	}

	// AIDL 이나 기타 inter process 간 객체 교환시 필요
	public static final Parcelable.Creator<TypeQuietTime> CREATOR	= new Parcelable.Creator<TypeQuietTime>()
	{
		@Override
		public TypeQuietTime createFromParcel(Parcel in)				{
			return new TypeQuietTime(in);
		}

		@Override
		public TypeQuietTime[] newArray(int size)					{
			return new TypeQuietTime[size];
		}
	};

	public TypeQuietTime(Parcel p)
	{
		// Must follow writeToParcel order, which differs from the field declaration order.
		this.version = p.readInt();
		this.language = p.readInt();
		this.contentsCode = p.readInt();

		this.siteCode = p.readString();
		this.publicDate = p.readString();
		this.vmPath = p.readString();
		this.copyRight = p.readString();

		this.cftFlags = p.readInt();

		this.title = p.readString();
		this.fileName = p.readString();
		
		this.textData = p.readString();
		this.qtDay = p.readString();
		this.hymnTitle = p.readString();
		
		this.bibleVerseTitle = p.readString();
		this.bibleVerse = p.readString();
		this.totalPageCount = p.readInt();
		this.curPageNumber = p.readInt();
		this.hymnNumber = p.readInt();
	}

	@Override
	public void writeToParcel(Parcel arg, int flags)
	{
		// The Parcel constructor reads in this same order. Change both together.
		arg.writeInt(version);
		arg.writeInt(language);
		arg.writeInt(contentsCode);

		arg.writeString(siteCode);
		arg.writeString(publicDate);
		arg.writeString(vmPath);
		arg.writeString(copyRight);

		arg.writeInt(cftFlags);

		arg.writeString(title);
		arg.writeString(fileName);
		arg.writeString(textData);
		
		arg.writeString(qtDay);
		arg.writeString(hymnTitle);
		arg.writeString(bibleVerseTitle);
		
		arg.writeString(bibleVerse);
		arg.writeInt(totalPageCount);
		arg.writeInt(curPageNumber);
		
		arg.writeInt(hymnNumber);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}


}
