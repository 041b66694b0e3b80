package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.util.StringUtil;

/**
 * Content type 26. Fields go into EncodeData under numeric tags, and the Parcel read and write
 * orders must mirror each other.
 */
public class TypePrayerCard extends ContentsType
{
	public enum PrayerSubType
	{
		INDIVIDUAL_TYPE,
		ORGANIZATION_TYPE;
		
		/**
		 * 모든 기도하기 종류 .
		 */
		public static final PrayerSubType[] ALL_TYPES = new PrayerSubType[] { INDIVIDUAL_TYPE, ORGANIZATION_TYPE };
	}
	
	/**
	 * Stays 0 until a setter accepts 1 or 2. getEncodingData writes tag 11 even when it is still
	 * 0.
	 */
	public int		prayerSubType		= 0;			// 개인/라인(조직) 구분 : 1=개인, 2=단체.필수
	public String	prayerName			= null;			// 라인명. 필수
	public String	churchName			= null;			// 교회명.
	public String	department			= null;			// 부서명.
	public String	writeDateTime		= null;			// 날짜/시간.
	
	public String	prayerText			= null;			// 기도내용. 필수
	public String	babyChristianName	= null;			// 영세명.
	public String	organizationName	= null;			// 기도하기 대상 단체 명. prayerName 필드 사용

	/***
	 * 인코딩 및 데이터 입력을 위한 객체 형식. 필요 시점에 생성되며 직접 인코딩 데이터를 set하지는 않음.
	 */
	public EncodeData getEncodingData()
	{
		// The common header fields (tags 100 to 103) are added only when non-null. cftFlags is
		// added only when non-zero, and only its low byte survives the cast: 300 becomes 44.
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

		// 기도하기 종류
		l_ed.addField(11, (byte)prayerSubType, true);

		// 기도명(라인명)
		if (null != prayerName)
			l_ed.addField(12, prayerName);
		
		// 교회명
		if(null != churchName)
			l_ed.addField(13, churchName);
		
		// 부서명
		if(null != department)
			l_ed.addField(14, department);
		
		// 날짜/시간
		if(null != writeDateTime)
			l_ed.addField(15, writeDateTime);
		
		// 기도내용
		if (null != prayerText)
			l_ed.addField(201, prayerText);
		
		// 개인 : 영세명
		if (null != babyChristianName)
			l_ed.addField(202, babyChristianName);
		
		// 기도 단체명
		if (null != organizationName)
			l_ed.addField(12, organizationName);

		return l_ed;
	}
	
	/**
	 * Maps INDIVIDUAL_TYPE to 1 and ORGANIZATION_TYPE to 2. A null type throws
	 * NullPointerException from the switch rather than returning false.
	 */
	public boolean setPrayerSubType(PrayerSubType type)
	{
		switch (type)
		{
		case INDIVIDUAL_TYPE:
			prayerSubType = 1;
			break;
		case ORGANIZATION_TYPE:
			prayerSubType = 2;
			break;
		default:
			return false;
		}
		
		return true;
	}

	
	/**
	 * 기도하기 종류 전달. 1=개인, 2=단체.
	 */
	public boolean setPrayerSubType(int _prayerSubType)
	{
		// Any value other than 1 or 2 leaves the current subtype unchanged.
		if(1 == _prayerSubType || 2 == _prayerSubType)
		{
			prayerSubType = _prayerSubType;
			return true;
		}
		
		return false;
	}
	
	public boolean setPrayerName(String prayerName)
	{
		// Null or empty is rejected and the previous name is kept.
		if(null == prayerName || 0 == prayerName.length()) return false;
		
		this.prayerName = prayerName;
		
		return true;
	}
	
	public boolean setPrayerText(String prayerText)
	{
		if(null == prayerText || 0 == prayerText.length()) return false;
		// Line endings become "\n". "\r\n" is listed before "\r", so "a\r\nb\rc" becomes
		// "a\nb\nc", not "a\n\nb\nc".
		this.prayerText = prayerText.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
		
		return true;
	}
	
	/**
	 * 개인 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _prayerName		기도 단체명
	 * @param _prayerText		기도 내용
	 * @param _churchName		교회명
	 * @param _department		부서명
	 * @param _writeDateTime	기도 작성 날짜/시간
	 * @param _babyChristianName	개인 기도 내용 영세명
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setIndividualData(int _prayerSubType,
								String _prayerName, 
								String _prayerText, 
								String _churchName,
								String _department,
								String _writeDateTime,
								String _babyChristianName)
	{
		// Stops at the first failing check. Setters that already succeeded keep their new values,
		// so a false return can leave the object partly updated.
		if(false == setPrayerSubType(_prayerSubType)) return false;
		if(false == setPrayerName(_prayerName)) return false;
		if(false == setPrayerText(_prayerText)) return false;
		
		// These optional fields are overwritten as given, including null.
		churchName = _churchName;
		department = _department;
		
		babyChristianName = _babyChristianName;
		
		// A null or short date becomes the current date here, so writeDateTime is never null after
		// a successful call.
		setWriteDateTime(_writeDateTime);
		
		return true;
	}
	
	/**
	 * 개인 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _prayerName		기도 단체명
	 * @param _prayerText		기도 내용
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setIndividualData(int _prayerSubType,
								String _prayerName, 
								String _prayerText)
	{
		// Passes null for the date, which setWriteDateTime turns into the current date.
		return setIndividualData(_prayerSubType, _prayerName, _prayerText, null, null, null, null);
	}
	
	/**
	 * 개인 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _prayerName		기도 단체명
	 * @param _prayerText		기도 내용
	 * @param _churchName		교회명
	 * @param _department		부서명
	 * @param _writeDateTime	기도 작성 날짜/시간
	 * @param _babyChristianName	개인 기도 내용 영세명
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setIndividualData(PrayerSubType _prayerSubType,
								String _prayerName, 
								String _prayerText, 
								String _churchName,
								String _department,
								String _writeDateTime,
								String _babyChristianName)
	{
		// Same sequence as the int overload. A null type throws instead of returning false.
		if(false == setPrayerSubType(_prayerSubType)) return false;
		if(false == setPrayerName(_prayerName)) return false;
		if(false == setPrayerText(_prayerText)) return false;
		
		churchName = _churchName;
		department = _department;
		
		babyChristianName = _babyChristianName;
		
		setWriteDateTime(_writeDateTime);
		
		return true;
	}
	
	/**
	 * 개인 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _prayerName		기도 단체명
	 * @param _prayerText		기도 내용
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setIndividualData(PrayerSubType _prayerSubType,
								String _prayerName, 
								String _prayerText)
	{
		return setIndividualData(_prayerSubType, _prayerName, _prayerText, null, null, null, null);
	}
	

	
	/**
	 * 단체(라인/조직) 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _organziationName		기도 단체명
	 * @param _prayerText		기도 내용
	 * @param _writeDateTime	기도 작성 날짜/시간
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setOrgnizationData(int _prayerSubType, String _organziationName, String _prayerText, String _writeDateTime)
	{
		// Accepts subtype 1 as well as 2. The value is not forced to the organization type.
		if(false == setPrayerSubType(_prayerSubType)) return false;
		if(false == setOrganiztionName(_organziationName)) return false;
		if(false == setPrayerText(_prayerText)) return false;
		
		// Stored as given, with no current-date fallback, unlike setIndividualData.
		writeDateTime = _writeDateTime;
		
		return true;
	}
	
	/**
	 * 단체(라인/조직) 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _organziationName		기도 단체명
	 * @param _prayerText		기도 내용
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setOrgnizationData(int _prayerSubType, String _organziationName, String _prayerText)
	{
		// writeDateTime ends up null here, whereas the short individual overload fills in the
		// current date.
		return setOrgnizationData(_prayerSubType, _organziationName, _prayerText, null);
	}

	/**
	 * 단체(라인/조직) 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _organziationName		기도 단체명
	 * @param _prayerText		기도 내용
	 * @param _writeDateTime	기도 작성 날짜/시간
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setOrgnizationData(PrayerSubType _prayerSubType, String _organziationName, String _prayerText, String _writeDateTime)
	{
		if(false == setPrayerSubType(_prayerSubType)) return false;
		if(false == setOrganiztionName(_organziationName)) return false;
		if(false == setPrayerText(_prayerText)) return false;
		
		writeDateTime = _writeDateTime;
		
		return true;
	}
	
	/**
	 * 단체(라인/조직) 정보 등록/설정.
	 * 
	 * @param _prayerSubType	기도하기 종류 (개인/단체)
	 * @param _organziationName		기도 단체명
	 * @param _prayerText		기도 내용
	 * 
	 * @return	false이면 정보 중 일부가 비정상 데이터. 주의.
	 */
	public boolean setOrgnizationData(PrayerSubType _prayerSubType, String _organziationName, String _prayerText)
	{
		return setOrgnizationData(_prayerSubType, _organziationName, _prayerText, null);
	}
	
	/**
	 * 8자 미만이거나 미지정시 현재 시간을 자동으로 설정해 줌.
	 */
	public void setWriteDateTime(String writeDateTime)
	{
		// Any value shorter than 8 characters is replaced, so "abc" (length 3) yields the current
		// date.
		this.writeDateTime = (null == writeDateTime || writeDateTime.length() < 8) ?
							StringUtil.getCurrentDate(null, null) : writeDateTime;
	}


	
	public TypePrayerCard()
	{
		// 26 must match getContentsType.
		super(26, 3, 0);
	}

	public TypePrayerCard(int language)
	{
		super(26, language);
	}

	public TypePrayerCard(int version, int language)
	{
		super(26, version, language);
	}

	// AIDL 이나 기타 inter process 간 객체 교환시 필요
	public static final Parcelable.Creator<TypePrayerCard> CREATOR	= new Parcelable.Creator<TypePrayerCard>()	{
		@Override
		public TypePrayerCard createFromParcel(Parcel in) {
			return new TypePrayerCard(in);
		}

		@Override
		public TypePrayerCard[] newArray(int size) {
			return new TypePrayerCard[size];
		}
	};

	/**
	 * Fields are positional. This read order must match writeToParcel exactly, or every later
	 * value shifts.
	 */
	public TypePrayerCard(Parcel p) {
		this.version		= p.readInt();
		this.language		= p.readInt();
		this.contentsCode	= p.readInt();

		this.siteCode		= p.readString();
		this.publicDate		= p.readString();
		this.vmPath			= p.readString();
		this.copyRight		= p.readString();

		this.cftFlags		= p.readInt();
		
		this.prayerSubType	= p.readInt();
		this.prayerName		= p.readString();
		
		this.churchName		= p.readString();
		this.department		= p.readString();
		this.writeDateTime	= p.readString();
		
		this.prayerText		= p.readString();
		this.babyChristianName	= p.readString();
		this.organizationName	= p.readString();
	}

	@Override
	public int getContentsType() {
		return 26;
	}

	@Override
	public void writeToParcel(Parcel arg, int flags) {
		// version, language, contentsCode come first. Any change here must be made in the Parcel
		// constructor too.
		arg.writeInt(version);
		arg.writeInt(language);
		arg.writeInt(contentsCode);

		arg.writeString(siteCode);
		arg.writeString(publicDate);
		arg.writeString(vmPath);
		arg.writeString(copyRight);
		
		arg.writeInt(cftFlags);
		
		arg.writeInt(prayerSubType);
		arg.writeString(prayerName);
		
		arg.writeString(churchName);
		arg.writeString(department);
		arg.writeString(writeDateTime);
		
		arg.writeString(prayerText);
		arg.writeString(babyChristianName);
		arg.writeString(organizationName);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getPrayerSubType()
	{
		return prayerSubType;
	}

	public String getPrayerName()
	{
		return prayerName;
	}

	public String getChurchName()
	{
		return churchName;
	}

	public String getDepartment()
	{
		return department;
	}

	public String getWriteDateTime()
	{
		return writeDateTime;
	}

	public String getBabyChristianName()
	{
		return babyChristianName;
	}

	public String getOrganiztionName()
	{
		return organizationName;
	}

	public String getPrayerText()
	{
		return prayerText;
	}

	public void setChurchName(String churchName)
	{
		this.churchName = churchName;
	}

	public void setDepartment(String department)
	{
		this.department = department;
	}

	public void setBabyChristianName(String babyChristianName)
	{
		this.babyChristianName = babyChristianName;
	}

	/**
	 * 기도하기 대상 단체명 설정.
	 * 
	 * @return	false이면 단체명이 비정상 데이터이므로 주의.
	 */
	public boolean setOrganiztionName(String organzistion)
	{
		// After a non-empty argument, organizationName always equals it, whichever branch runs.
		if(null == organzistion || 0 == organzistion.length()) return false;
		if(null == organizationName) organizationName = organzistion;
		else if(false == organizationName.equals(organzistion))
			organizationName = organzistion;
		
		return true;
	}
}
