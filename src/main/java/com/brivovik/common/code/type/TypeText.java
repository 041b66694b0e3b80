package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

import text.StringBuilderFactory;
import app.log.LogUtil;

/**
 * ContentsType 중 일반텍스트에 해당하는 클래스
 */
public class TypeText extends ContentsType {

    public static final String TAG = TypeText.class.getName();

    /** 텍스트 정보 페이지 제목 */
    public String title = null;

    /** 텍스트 정보 파일명 */
    public String fileName = null;

    /** 텍스트 정보누적 페이지 */
    public String textData = null;

    /** 총 페이지 갯수 */
    public String totalPageCount = "0";

    /** 현재 페이지 번호 */
    public String curPageNumber = "0";

    /** 텍스트 자료 이미지 데이타 */
    public byte[] textDataArray = null;

    /**
     * TypeText 기본 생성자
     */
    public TypeText() {
        // Content code 2 matches getContentsType.
        super(2, 3, 0);
    }

    /**
     * TypeText 생성자<br>
     * 언어 정보를 설정 할 때
     * 
     * @param language
     *            언어 정보
     */
    public TypeText(int language) {
        super(2, language);
    }

    /**
     * TypeText 생성자<br>
     * 언어 정보, 속성 정보를 설정 할 때
     * 
     * @param language
     *            언어 정보
     * @param bodyAttribute
     *            속성 정보
     */
    public TypeText(int language, int bodyAttribute) {
        super(2, language, bodyAttribute);
    }

    /**
     * TypeText 생성자<br>
     * 언어 정보, 속성 정보를 설정 할 때
     * 
     * @param languageCode
     *            언어 정보
     * @param bodyAttribute
     *            속성 정보
     */
    public TypeText(int languageCode, int bodyAttribute, int imgDataSize) {
        super(2, languageCode, bodyAttribute);
    }

    /**
     * 텍스트 필드 데이타를 초기화한다<br>
     * 
     * @param title
     *            텍스트 제목
     * @param textData
     *            텍스트 전문
     * 
     * @return 텍스트 필드 데이터 변경에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setData(String textData, String title) {
        // Defaults are no file name and page 1 of 1.
        return setData(textData, title, null, "1", "1");
    }

    /**
     * 텍스트 필드 데이타를 초기화한다<br>
     * 
     * @param textData
     *            텍스트 전문
     * @param title
     *            텍스트 제목
     * @param textFileName
     *            텍스트 파일명
     * @param totalPageCount
     *            총 페이지 갯수
     * @param curPageNumber
     *            현재 페이지 번호
     * @return 텍스트 필드 데이터 변경에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setData(String textData, String title, String textFileName, String totalPageCount,
            String curPageNumber) {
        // This always returns true, because every setter either substitutes a default or ignores
        // bad input instead of failing.
        setTitle(title);
        setTextData(textData);
        setFileName(textFileName);
        setCurPageNumber(curPageNumber);
        setTotalPageCount(totalPageCount);

        return true;
    }

    /**
     * binary형 텍스트 필드 데이타를 초기화한다<br>
     * 
     * @param textDataArray
     *            텍스트 전문
     * @param title
     *            텍스트 제목
     * 
     * @return 텍스트 필드 데이타 변경에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setData(byte[] textDataArray, String title) {
        return setData(textDataArray, title, null, "1", "1");
    }

    /**
     * binary형 텍스트 필드 데이타를 초기화한다<br>
     * 
     * @param textDataArray
     *            텍스트 전문
     * @param title
     *            텍스트 제목
     * @param textFileName
     *            텍스트 파일명
     * @param totalPageCount
     *            총페이지 갯수
     * @param curPageNumber
     *            현재 페이지 번호
     * @return 텍스트 필드 데이타 변경에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setData(byte[] textDataArray, String title, String textFileName, String totalPageCount,
            String curPageNumber) {
        setTitle(title);
        // A null or empty array leaves any earlier array in place.
        setTextDataArray(textDataArray);
        setFileName(textFileName);
        setCurPageNumber(curPageNumber);
        setTotalPageCount(totalPageCount);

        return true;
    }

    @Override
    public int getContentsType() {
        return 2;
    }

    public EncodeData getEncodingData() {
        EncodeData encodeData = new EncodeData(contentsCode, language);

        if (siteCode != null) {
            encodeData.addField(101, siteCode);
        }
        if (publicDate != null) {
            encodeData.addField(102, publicDate);
        }
        if (vmPath != null) {
            encodeData.addField(103, vmPath);
        }
        if (copyRight != null) {
            encodeData.addField(100, copyRight);
        }
        if (this.cftFlags != 0) {
            encodeData.addField(106, (byte) cftFlags, true);
        }

        if (title != null) {
            encodeData.addField(12, title);
        }

        // Both sources share field 201. If an array and non-empty text are both set, the field is
        // added twice, with the array first.
        if (textDataArray != null) {
            encodeData.addField(201, textDataArray);
        }

        // Empty text is skipped, unlike title and fileName, which are skipped only when null.
        if (textData != null && textData.length() > 0) {
            encodeData.addField(201, textData);
        }

        if (fileName != null) {
            encodeData.addField(150, fileName);
        }

        // The page fields are never null after their setters run, so they are written unless a
        // Parcel supplied null.
        if (totalPageCount != null) {
            encodeData.addField(13, totalPageCount);
        }
        if (curPageNumber != null) {
            encodeData.addField(14, curPageNumber);
        }
        return encodeData;
    }

    /**
     * 텍스트 정보 페이지 제목 설졍
     * 
     * @param title
     *            텍스트 정보 페이지 제목
     */
    public void setTitle(String title) {
        // Null becomes "", so after this call the title is never null and field 12 is always
        // encoded.
        this.title = ((title == null) ? "" : title);
    }

    /**
     * 텍스트 정보 페이지 제목 반환
     * 
     * @return 텍스트 정보 페이지 제목
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 텍스트 정보 파일명 설정
     * 
     * @param textFileName
     *            텍스트 정보 이미지 파일명
     */
    public void setFileName(String textFileName) {
        this.fileName = textFileName;
    }

    /**
     * 텍스트 정보 파일명 반환
     * 
     * @return 텍스트 정보 이미지 파일명
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * 텍스트 내용(누적) 설정
     * 
     * @param textData
     *            텍스트 내용
     */
    public void setTextData(String textData) {
        this.textData = textData;
    }

    /**
     * 텍스트 내용(누적) 반환
     * 
     * @return 텍스트 내용
     */
    public String getTextData() {
        return this.textData;
    }

    /**
     * byte array형 텍스트 이미지 설정
     * 
     * @param textDataArray
     *            byte array형 텍스트 이미지
     */
    public void setTextDataArray(byte[] textDataArray) {
        // Null or empty input is ignored and keeps the previous array. Otherwise a copy is stored.
        if (textDataArray == null || textDataArray.length <= 0) {
            return;
        }

        int bufferSize = textDataArray.length;

        this.textDataArray = null;

        this.textDataArray = new byte[bufferSize];

        System.arraycopy(textDataArray, 0, this.textDataArray, 0, bufferSize);
    }

    /**
     * byte array형 텍스트 이미지 반환
     * 
     * @return byte array형 텍스트 이미지
     */
    public byte[] getTextDataArray() {
        return this.textDataArray;
    }

    /**
     * 총 페이지 갯수 설정
     * 
     * @param totalPageCount
     *            총 페이지 갯수
     */
    public void setTotalPageCount(String totalPageCount) {
        // The caller's string is stored only if it parses as an integer of at least 1. "007" is
        // kept as "007", while "0", "-3", "abc" and " 5" all become "1".
        if (totalPageCount == null || totalPageCount.length() < 1) {
            this.totalPageCount = "1";
            return;
        }

        int count = 0;
        
        try {
            count = Integer.parseInt(totalPageCount);

            if (count < 1) {
                this.totalPageCount = "1";
            }
        } catch (Exception e) {
            this.totalPageCount = "1";
            LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
        }

        // count stays 0 when parsing throws, so this check does not overwrite the "1" set in the
        // catch.
        if (count >= 1) {
            this.totalPageCount = totalPageCount;
        }

        return;
    }

    /**
     * 총 페이지 갯수 반환
     * 
     * @return 총 페이지 갯수
     */
    public String getTotalPageCount() {
        return this.totalPageCount;
    }

    /**
     * 현재 페이지 번호 설정
     * 
     * @param curPageNumber
     *            현재 페이지 번호
     */
    public void setCurPageNumber(String curPageNumber) {
        // The same rules apply as in setTotalPageCount. The number is not checked against the
        // total page count.
        if (curPageNumber == null || curPageNumber.length() < 1) {
            this.curPageNumber = "1";
            return;
        }

        int count = 0;

        try {
            count = Integer.parseInt(curPageNumber);

            if (count < 1) {
                this.curPageNumber = "1";
            }
        } catch (Exception e) {
            this.curPageNumber = "1";
            LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
        }

        if (count >= 1) {
            this.curPageNumber = curPageNumber;
        }

        return;
    }

    /**
     * 현재 페이지 번호 반환
     * 
     * @return 현재 페이지 번호
     */
    public String getCurPageNumber() {
        return this.curPageNumber;
    }

    public static final Parcelable.Creator<TypeText> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new TypeText(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new TypeText[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match TypeText(Parcel) field by field, with version, contentsCode and
        // language first.
        dest.writeInt(this.version); // byte length is always 4 bytes
        dest.writeInt(this.contentsCode); // byte length is always 4 bytes
        dest.writeInt(this.language); // byte length is always 4 bytes
        
        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);
        dest.writeInt(this.cftFlags); // byte length is always 4 bytes

        dest.writeString(this.title);
        dest.writeString(this.textData);
        dest.writeString(this.fileName);
        dest.writeString(this.totalPageCount);
        dest.writeString(this.curPageNumber);

        // 버퍼 크기를 먼저 기록해야만 함
        if (textDataArray != null && textDataArray.length > 0) {
            // The length goes first so the reader can allocate an exact-size array. An empty array
            // is written as 0 and read back as null.
            dest.writeInt(textDataArray.length);
            dest.writeByteArray(textDataArray);
        } else {
            dest.writeInt(0);
        }

    }

    public TypeText(Parcel in) {
        // Reads in the same order writeToParcel writes.
        this.version = in.readInt();
        this.contentsCode = in.readInt();
        this.language = in.readInt();

        this.siteCode = in.readString();
        this.publicDate = in.readString();
        this.vmPath = in.readString();
        this.copyRight = in.readString();
        this.cftFlags = in.readInt(); // byte length is always 4 bytes

        this.title = in.readString();
        this.textData = in.readString();
        this.fileName = in.readString();
        this.totalPageCount = in.readString();
        this.curPageNumber = in.readString();

        // 버퍼 크기가 먼저 기록되어 있음
        int bufferSize = in.readInt();

        if (bufferSize > 0) {
            textDataArray = new byte[bufferSize];
            in.readByteArray(textDataArray);
        }

    }

}
