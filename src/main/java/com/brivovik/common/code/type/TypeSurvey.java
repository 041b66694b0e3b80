package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * ContentsType 중 질의 응답에 해당하는 클래스
 *
 */
public class TypeSurvey extends ContentsType {

    /** 질의 응답 문서 버전 */
    public int surVersion = 0;

    /** 질의 응답 문서 제목 */
    public String title = null;

    /** 질의 응답 문서 고유번호 */
    public String surveyId = null;

    /**
     * fax 번호나 web server주소 등 질의 응답 전송 주소
     * fax 번호나 web server주소를 입력받아야 한다.
     */
    public String recvaddr = null;

    /** 질의 응답 마감 날짜 */
    public String deadline = null;

    /** 질의 응답 결과 확인 URL 주소 */
    public String resultUrl = null;

    /** 질의 응답 문서 data */
    public byte[] surveydata = null;

    /**
     * 질의 응답
     */
    public TypeSurvey(int languageCode) {
        // Content code 31 is also hard-coded in getEncodingData.
        super(31, languageCode);
    }

    /**
     * Here contentsCode is chosen by the caller. getContentsType returns this field, but
     * getEncodingData still writes 31.
     */
    public TypeSurvey(int contentsCode, int languageCode) {
        super(contentsCode, languageCode);
    }

    /**
     * 질의 응답
     */
    public TypeSurvey(int contentsCode, int version, int language) {
        super(contentsCode, version, language );
    }

    /**
     * 질의 응답 데이타를 초기화한다.
     * @param surVersion 질의 응답 문서 버전
     * @param title 질의 응답 문서 제목
     * @param surveyId 질의 응답 문서 고유번호
     * @param recvaddr 회신 주소 (fax 번호나 web server주소 등)
     * @param deadline 질의 응답 마감 날짜
     * @param resultUrl 질의 응답 결과 확인 URL
     * @param surveydata 질의 응답 문서 data
     * @return 질의 응답 데이타 변경에 성공하였으면 true,실패하였으면 false
     */
    public boolean setData(int surVersion, String title, String surveyId,
                        String recvaddr, String deadline, String resultUrl,
                        byte[] surveydata) {
        // This is set before any check, so it changes even when the call later returns false.
        // Title, surveyId, deadline and resultUrl may likewise be left updated after a later
        // failure.
        setSurVersion(surVersion);

        if (setTitle(title) == false) {
            return false;
        }

        setSurveyId(surveyId);

        if (setRecvaddr(recvaddr) == false) {
            return false;
        }

        setDeadline(deadline);
        setResultUrl(resultUrl);

        // Any non-null array passes, including an empty one.
        if (setSurveydata(surveydata) == false) {
            return false;
        }

        return true;
    }

    public EncodeData getEncodingData() {
        // Always 31, whatever contentsCode holds.
        EncodeData encodeData = new EncodeData(31, language);

        if (this.cftFlags != 0) {
            encodeData.addField(106, (byte) cftFlags, true);
        }

        // Always written, 0 if never set. The short cast keeps the low 16 bits, so 70000 would be
        // written as 4464.
        encodeData.addField(11,
                            (short) this.surVersion, true);

        if (this.title != null) {
            encodeData.addField(12, this.title);
        }

        if (this.surveyId != null) {
            encodeData.addField(13, this.surveyId);
        }

        if (this.recvaddr != null) {
            encodeData.addField(14, this.recvaddr);
        }

        if (this.deadline != null) {
            encodeData.addField(15, this.deadline);
        }

        if (this.resultUrl != null) {
            encodeData.addField(16, this.resultUrl);
        }

        if (this.surveydata != null) {
            encodeData.addField(203, this.surveydata);
        }

        return encodeData;
    }

    /**
     * 질의 응답 문서 버전을 설정한다.
     * @param version 질의 응답 문서 버전
     */
    public void setSurVersion(int version) {
        this.surVersion = version;
    }

    /**
     * 질의 응답 문서 버전 반환
     * @return 질의 응답 문서 버전
     */
    public int getSurVersion() {
        return this.surVersion;
    }

    /**
     * 질의 응답 제목을 설정한다.
     * @param title 질의 응답 문서 제목
     * @return 질의 응답 제목 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setTitle(String title) {
        // The title must be non-empty. surveyId, deadline and resultUrl, by contrast, take any
        // value including null.
        if (title == null || title.length() < 1) {
            return false;
        }

        this.title = title;

        return true;
    }

    /**
     * 질의 응답 제목 반환
     * @return 질의 응답 제목
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 질의 응답 문서 고유번호을 설정한다.
     * @param surveyId 질의 응답 문서 고유번호. id를 입력받아야 한다.
     */
    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * 질의 응답 문서 고유번호 반환
     * @return 질의 응답 문서 고유번호. id
     */
    public String getSurveyId() {
        return this.surveyId;
    }

    /**
     * 회신 주소를 설정한다.
     * @param recvaddr 회신 주소 전화번호
     * @return 회신 주소 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setRecvaddr(String recvaddr) {
        // recvaddr is required: null or empty input makes setData fail.
        if (recvaddr == null || recvaddr.length() < 1) {
            return false;
        }

        this.recvaddr = recvaddr;

        return true;
    }

    /**
     * 회신 주소 반환
     * @return 회신 주소. 전화번호
     */
    public String getRecvaddr() {
        return this.recvaddr;
    }

    /**
     * 질의 응답 마감 날짜를 설정한다.
     * @param deadline 질의 응답 마감 날짜
     */
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * 질의 응답 마감 날짜 반환
     * @return 질의 응답 마감 날짜
     */
    public String getDeadline() {
        return this.deadline;
    }


    /**
     * 결과 확인 URL 주소를 설정한다.
     * @param resultUrl 질의 응답 결과 확인 URL 주소
     */
    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    /**
     * 결과 확인 URL 주소
     * @return 질의 응답 결과 확인 URL주소
     */
    public String setResultUrl() {
        return this.resultUrl;
    }


    /**
     * 질의 응답 문서 데이타를 설정한다.
     * @param surveydata 질의 응답 data
     */
    public boolean setSurveydata( byte[] surveydata) {
    		if (surveydata == null || surveydata.length < 0) {
    			return false;        
    		}
    		// Keeps the caller's array itself, not a copy. Later changes to it show up here and in
    		// the encoded data.
    		this.surveydata = surveydata;
    		return true;
    }

    /**
     * 질의 응답 문서 데이타 반환
     * @return 질의 응답 data
     */
    public byte[] getSurveydata() {
        return this.surveydata;
    }

    public static final Parcelable.Creator<TypeSurvey> CREATOR =
    new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new TypeSurvey(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new TypeSurvey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here is version, contentsCode, language, unlike TypeSermon, and it must match
        // TypeSurvey(Parcel).
        dest.writeInt(this.version); // byte length is always 4 bytes
        dest.writeInt(this.contentsCode); // byte length is always 4 bytes
        dest.writeInt(this.language); // byte length is always 4 bytes

        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);

        dest.writeInt(this.cftFlags); // byte length is always 4 bytes

        dest.writeInt(this.surVersion); // byte length is always 4 bytes

        dest.writeString(this.title);
        dest.writeString(this.surveyId);
        dest.writeString(this.recvaddr);
        dest.writeString(this.deadline);
        dest.writeString(this.resultUrl);

        // 버퍼 크기를 먼저 기록해야만 함
        if (surveydata != null && surveydata.length > 0) {
            // The length goes first so the reader can size the array. An empty array is written as
            // 0 and read back as null.
            dest.writeInt(surveydata.length);
            dest.writeByteArray(surveydata);
        } else {
            dest.writeInt(0);
        }
    }

    public TypeSurvey(Parcel in) {

        // Reads in the same order writeToParcel writes.
        this.version = in.readInt(); // byte length is always 4 bytes
        this.contentsCode = in.readInt(); // byte length is always 4 bytes
        this.language = in.readInt(); // byte length is always 4 bytes

        this.siteCode = in.readString();
        this.publicDate = in.readString();
        this.vmPath = in.readString();
        this.copyRight = in.readString();

        this.cftFlags = in.readInt(); // byte length is always 4 bytes

        this.surVersion = in.readInt(); // byte length is always 4 bytes

        this.title = in.readString();
        this.surveyId = in.readString();
        this.recvaddr = in.readString();
        this.deadline = in.readString();
        this.resultUrl = in.readString();

        int bufferSize = in.readInt();

        // 버퍼 크기가 먼저 기록되어 있음
        if (bufferSize > 0) {
            surveydata = new byte[bufferSize];
            in.readByteArray(surveydata);
        }
    }

    @Override
    public int getContentsType() {
        return contentsCode;
    }


}
