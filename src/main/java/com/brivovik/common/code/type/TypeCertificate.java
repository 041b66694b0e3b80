/*
 * Carries an electronic document together with its signature, signing certificate, page and site
 * information, a vendor code and optional name/value pairs, under content code 34. setData
 * validates and stores everything in one call. getEncodingData maps the fields to numbered
 * EncodeData fields. writeToParcel and the Parcel constructor move the object between Android
 * components. After the three header ints, the Parcel layout continues directly with formVersion
 * and this type's own fields, so the reader and writer must be changed together.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * 공인 인증서 및 공공기관 전자문서(전자문서용 인증서 이용) 전용 클래스
 */
public class TypeCertificate extends ContentsType {

	public int formVersion = 1;		// 전자문서 양식 버전
	public String issueNo 	= null;		// 발행자 ID
	public int dataType = 0;			// 콘텐츠 데이터 타입
	/**
	 * Page counts are held as strings, default "0", and are sent as the text fields 13 and 14.
	 */
	public String totPage = "0";		// 총 페이지수 
	public String curPage = "0";       // 현재 페이지수
	public String docName = null;		// 문서명
	public String siteID = null;		// 사이트 ID
	public int dataContentType = 0;	// 전자문서 코드
	public int pkiVendor = 0;			// 인증서 발급 벤더
	
	public byte[] data = null;				// 전자문서
	public byte[] signatureData = null;	// 전자문서 전자 서명본
	public byte[] signCertData = null;		// 전자문서 인증서
	
	public String[] additionalInfoNameArray 	= null;		//   필요시 추가 옵션 정보(Key)
	public String[] additionalInfoValueArray 	= null;     //   필요시 추가 옵션 정보(Value) 
	
	public String dataPath = null;		// 데이터 경로
		
	/**
	 * 생성자
	 */
	public TypeCertificate() {
		super(34);
	}
		
	public TypeCertificate(int version, int language) {
		super(34, version, language);
	}
	
	public TypeCertificate(int language) {
		super(34, language);
	}
	
	public int getContentsType() {
		return 34;
	}

	public void setDataPath(String _dataPath) {
		dataPath = _dataPath;
	}
		
	public String getDataPath() {
		return dataPath;
	}
	
	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}
	
	public String getIssueNo() {
		return this.issueNo;
	}
	
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	
	public int getDataType() {
		return this.dataType;
	}
	
	public void setTotPage(String totPage) {
		this.totPage = totPage;
	}
	
	public String getTotPage() {
		return this.totPage;
	}
	
	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}
	
	public String getCurPage() {
		return this.curPage;
	}
	
	public void setDocName(String docName) {
		this.docName = docName;
	}
	
	public String getDocName() {
		return this.docName;
	}
	
	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}
	
	public String getSiteID() {
		return this.siteID;
	}

	public void setDataContentType(int dataContentType) {
		this.dataContentType = dataContentType;
	}
	
	public int getDataContentType() {
		return this.dataContentType;
	}
	
	public void setPkiVendor(int pkiVendor) {
		this.pkiVendor = pkiVendor;
	}
	
	public int getPkiVendor() {
		return this.pkiVendor;
	}
	
	/**
	 * Setter 관리 함수
	 * 문서명, 데이터 타입, 데이터 컨텐츠 타입을 검증한 뒤 값을 설정한다.
	 * 서명본과 인증서는 null이 넘어 왔을 시 기존 인스턴스 값을 유지한다.  
	 */
	public boolean setData(int formVersion, byte[] data, byte[] signatureData, 
							byte[] signCertData, String issueNo, String docName,
							String totPage, String curPage, String siteID, int dataType, 
							int dataContentType, int pkiVendor, 
							String[] additionalInfoNameArray, String[] additionalInfoValueArray) {
		
		// This check is the only way the method returns false. docName must be non-empty, dataType
		// at least 1 and dataContentType at least 0, so dataType 0 or dataContentType -1 is
		// rejected while dataContentType 0 is accepted. A rejected call changes nothing.
		if(docName == null || docName.length() < 1 || dataType <= 0 || dataContentType < 0)
			return false;
		
		this.formVersion 				= formVersion;
		this.issueNo 					= issueNo;
		this.dataType 					= dataType;
		this.totPage 					= totPage;
		this.curPage 					= curPage;
		this.docName 					= docName;
		this.siteID 					= siteID;
		this.dataContentType 			= dataContentType;
		this.pkiVendor					= pkiVendor;
		this.additionalInfoNameArray 	= additionalInfoNameArray;
		this.additionalInfoValueArray 	= additionalInfoValueArray;
		
		// By this point the scalars are stored. data is then replaced even by null, while the
		// signature and certificate keep their previous arrays when null is passed. Each of these
		// three setters returns true.
		if(!setData(data))
			return false;
		
		if (!setSignatureData(signatureData))
			return false;
		
		if (!setSignCertData(signCertData))
			return false;
		
		return true;
	}

	/**
	 * field : 203
	 */
	public boolean setData(byte[] data) {
		this.data = data;
		return true;
	}
	
	public byte[] getData() {
		return this.data;
	}
	
	/**
	 * field : 201, optional type
	 */
	public boolean setSignatureData(byte[] signatureData) {
		if (signatureData != null)
			this.signatureData = signatureData;
		
		return true;
	}
	
	public byte[] getSignatureData() {
		return this.signatureData;
	}
	
	/**
	 * field : 202, optional type
	 */
	public boolean setSignCertData(byte[] signCertData) {
		if (signCertData != null)
			this.signCertData = signCertData;
		
		return true;
	}
	
	public byte[] getSignCertData() {
		return this.signCertData;
	}
	
	public EncodeData getEncodingData() {
		// 멤버변수 값을 지정된 규격의 필드로 구성하여 리턴
		EncodeData data = new EncodeData(contentsCode, language);
		
		if (this.issueNo != null)
			data.addField(11, this.issueNo);
		
		if (this.docName != null)
			data.addField(12, this.docName);
		
		if (this.totPage != null)
			data.addField(13, this.totPage);
		
		if (this.curPage != null)
			data.addField(14, this.curPage);
		
		if (this.siteID != null)
			data.addField(15, this.siteID);
		
		// dataType, dataContentType and pkiVendor are always sent, each cut to one byte, so 300
		// becomes 44 and 255 becomes -1 as a signed byte.
		data.addField(16, (byte)this.dataType, true);
		data.addField(17, (byte)this.dataContentType, true);
		
		if (this.data != null)
			data.addField(203, this.data); 
		
		if (this.signatureData != null)
			data.addField(201, this.signatureData);
		
		if (this.signCertData != null)
			data.addField(202, this.signCertData);
		
		data.addField(18, (byte)this.pkiVendor, true);
		
		return data;
	}
	
	public int describeContents() {
		return 0;
	}
	
	public String[] getAdditionalInfoNameArray()
	{
		 return this.additionalInfoNameArray;
	}
	public String[] getAdditionalInfoValueArray()
	{
		 return this.additionalInfoValueArray;
	}
	
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeInt(version);
		parcel.writeInt(language);
		parcel.writeInt(contentsCode);
		
		parcel.writeInt(formVersion);
		parcel.writeString(issueNo);
		parcel.writeString(docName);
		parcel.writeString(totPage);
		parcel.writeString(curPage);
		parcel.writeString(siteID);
		parcel.writeInt(dataType);
		parcel.writeInt(dataContentType);
		
		// Each byte array is written as a length int followed by the array; null and empty both
		// write 0 and read back as null. pkiVendor sits between the byte arrays and the string
		// arrays, and the reader must take it at that same position.
		if (data != null && data.length > 0) {
			parcel.writeInt(data.length);
			parcel.writeByteArray(data);
		} else {
			parcel.writeInt(0);
		}
		
		if (signatureData != null && signatureData.length > 0) {
			parcel.writeInt(signatureData.length);
			parcel.writeByteArray(signatureData);
		} else {
			parcel.writeInt(0);
		}
		
		if (signCertData != null && signCertData.length > 0) {
			parcel.writeInt(signCertData.length);
			parcel.writeByteArray(signCertData);
		} else {
			parcel.writeInt(0);
		}
		
		parcel.writeInt(pkiVendor);
		
		// The name and value arrays each get their own count, and the two counts can differ, so
		// code that pairs them by index has to check both lengths.
		if (additionalInfoNameArray != null && additionalInfoNameArray.length > 0) {
			parcel.writeInt(additionalInfoNameArray.length);
			parcel.writeStringArray(additionalInfoNameArray);
		} else {
			parcel.writeInt(0);
		}

		if (additionalInfoValueArray != null && additionalInfoValueArray.length >0) {
			parcel.writeInt(additionalInfoValueArray.length);
			parcel.writeStringArray(additionalInfoValueArray);
		} else {
			parcel.writeInt(0);
		}
		// dataPath comes last in the layout and may be null, which writeString and readString
		// carry through unchanged.
		parcel.writeString(this.dataPath);
	}
	
	public static final Parcelable.Creator<TypeCertificate> CREATOR = new Parcelable.Creator<TypeCertificate>() {
		public TypeCertificate createFromParcel(Parcel parcel) {
			return new TypeCertificate(parcel);
		}
		
		public TypeCertificate[] newArray(int size) {
			return new TypeCertificate[size];
		}
	};
	
	/**
	 * The implicit super() runs first and sets version 3, language 0 and contentsCode 0, which the
	 * first three reads overwrite. Fields this constructor never reads keep their defaults.
	 */
	public TypeCertificate(Parcel parcel) {
		this.version = parcel.readInt();
		this.language = parcel.readInt();
		this.contentsCode = parcel.readInt();
		
		this.formVersion = parcel.readInt();
		this.issueNo = parcel.readString();
		this.docName = parcel.readString();
		this.totPage = parcel.readString();
		this.curPage = parcel.readString();
		this.siteID = parcel.readString();
		
		this.dataType = parcel.readInt();
		this.dataContentType = parcel.readInt();
		
		int dataLen = parcel.readInt();
		if (dataLen > 0) {
			this.data = new byte[dataLen];
			parcel.readByteArray(this.data);
		}
		
		int sigLen = parcel.readInt();
		if (sigLen > 0) {
			this.signatureData = new byte[sigLen];
			parcel.readByteArray(this.signatureData);
		}
		
		int certLen = parcel.readInt();
		if (certLen > 0) {
			this.signCertData = new byte[certLen];
			parcel.readByteArray(this.signCertData);
		}
		this.pkiVendor = parcel.readInt();
		
		int additionalInfoNameLen = parcel.readInt();
		// readStringArray needs an array of exactly the size that was written, so the array is
		// allocated from the stored count. A count of 0 leaves the field null.
		if(additionalInfoNameLen > 0) {
			this.additionalInfoNameArray = new String[additionalInfoNameLen];
			parcel.readStringArray(this.additionalInfoNameArray);
		}
		
		int additionalInfoValueLen = parcel.readInt();
		if(additionalInfoValueLen > 0) {
			this.additionalInfoValueArray = new String[additionalInfoValueLen];
			parcel.readStringArray(this.additionalInfoValueArray);
		}
		this.dataPath = parcel.readString();
	}
}
