/*
 * Holds verification bytes along with a code count and a codes-per-page value on top of
 * ContentsType. setData validates the bytes before storing the counts. The Parcel constructor
 * reads back exactly what writeToParcel writes: version, language and content code, then both
 * counts, then the bytes.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

public class TypeMinwon24 extends ContentsType {
	public int codeCount = 0;
	/**
	 * setData keeps this at 1 or more.
	 */
	public int codePerPage = 1;
	public byte[] verifyData = null;
	

	public int getCodeCount() {
		return codeCount;
	}

	public int getCodePerPage() {
		return codePerPage;
	}
	
	
	/**     constructor      */
	public TypeMinwon24() {
		super(256, 3, 0);
	}

	public TypeMinwon24(int languageCodePage) {
		super(256, languageCodePage);
	}
	
	public TypeMinwon24(int version, int language) {
		super(256, version, language);
	}
	

	@Override
	public int getContentsType() {
		return 256;

	}

	public byte[] getVefifyData() {
		return verifyData;
	}

	///////////////////////////////////
	// set property
	///////////////////////////////////
	/**
	 * 필수
	 *   : 2차원 바코드 정보와 사용자가 입력한 값을 비교하기 위한 데이터    * 
	 * @param verifyData
	 * @param codeCount
	 * @param codePerPage : 1
	 * @return result
	 */
	public boolean setData(byte[] verifyData, int codeCount, int codePerPage) {
		// A null array returns false before either count is touched.
		if (!setVerifyData(verifyData))
			return false;

		this.codeCount = codeCount;
		this.codePerPage = codePerPage;
		// For example, 0 or -3 becomes 1, while codeCount is stored as given, negatives included.
		if (codePerPage < 1)
			this.codePerPage = 1;

		return true;
	}

	/**
	 * 필수 - verify data
	 * 
	 * @param verifyData
	 *            Necessary default : null
	 * @return result
	 */
	public boolean setVerifyData(byte[] verifyData) {
		if (verifyData == null)
			return false;

		// Stored by reference, so the caller's array is shared.
		this.verifyData = verifyData;

		return true;
	}

	//////////////////////////////////
	// 컨텐츠 인코딩 데이터
	//////////////////////////////////
	/**
	 * @return encoding data
	 */
	public EncodeData getEncodingData() {
		//만들어야 함!!!!!
		return null;
	}

	///////////////////////////////////
	// Parcelable 처리
	///////////////////////////////////
	@Override
	public int describeContents() {
		return 0;
	}

	public TypeMinwon24(Parcel in) {
		version = in.readInt();
		language = in.readInt();
		contentsCode = in.readInt();
		codeCount = in.readInt();
		codePerPage = in.readInt();

		// Zero means no data, so an empty array is read back as null.
		int verifyDataCount = in.readInt();
		if (verifyDataCount > 0) {
			verifyData = new byte[verifyDataCount];
			in.readByteArray(verifyData);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeInt(language);
		dest.writeInt(contentsCode);
		dest.writeInt(codeCount);
		dest.writeInt(codePerPage);

		// The length prefix lets the reader size its buffer before the bytes.
		if (verifyData != null && verifyData.length > 0) {
			dest.writeInt(verifyData.length);
			dest.writeByteArray(verifyData);
		} else {
			dest.writeInt(0);
		}

	}

	public static final Parcelable.Creator<TypeMinwon24> CREATOR = new Parcelable.Creator<TypeMinwon24>() {
		public TypeMinwon24 createFromParcel(Parcel in) {
			return new TypeMinwon24(in);
		}

		public TypeMinwon24[] newArray(int size) {
			return new TypeMinwon24[size];
		}
	};

}
