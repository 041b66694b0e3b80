package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * ContentsType 중 설교에 해당하는 클래스
 */
public class TypeSermon extends ContentsType {
    
    /** 설교 유형 */
    public enum SermonSubType { 
        SUMMARY_TYPE, FULLTEXT_TYPE, BASIC_TYPE;
        /**
         * Lists the constants in declaration order. The ordinal is not the stored code:
         * setSermonType maps these to 1, 2 and 3.
         */
        public final static SermonSubType VALUES[] = { SUMMARY_TYPE, FULLTEXT_TYPE, BASIC_TYPE };
    }

    /** 설교 날짜 */
    public enum SermonDayOfWeek {
        SUNDAY, WEDNESDAY, FRIDAY, IRREGULAR;
        /**
         * The ordinal is not the stored code here either: setSermonDayOfWeek maps these to 1, 4, 6
         * and 8.
         */
        public final static SermonDayOfWeek VALUES[] = { SUNDAY, WEDNESDAY, FRIDAY, IRREGULAR }; 
    }

    /** 설교 유형 */
    public int sermonType = 0;

    /** 설교 요일 */
    public int sermonDayOfWeek = 0;

    /** 교회명 */
    public String churchName = null;

    /** 설교자 성명 */
    public String ministerName = null;

    /** 설교일자 */
    public String sermonDate = null;

    /** 설교 제목 */
    public String title = null;

    /** 성서 구절 제목 */
    public String bibleVerseTitle = null;

    /** 성서 구절 실제 내용 */
    public String bibleVerse = null;

    /** 설교문 또는 설교 요약문 또는 관련 웹문서 URL */
    public String sermonUrl = null;

    /** 설교 음성 관련 URL */
    public String sermonAudioUrl = null;

    /** 설교 동영상 관련 URL */
    public String sermonVideoUrl = null;

    /** 설교 전문 */
    public String sermonText = null;

    /** 설교 전문 binary data */
    public byte[] sermonTextArray = null;

    /**
     * 설교
     */
    public TypeSermon() {
        // Content code 25 matches getContentsType.
        super(25, 3, 0);
    }

    public TypeSermon(int language) {
        super(25, language);
    }

    public TypeSermon(int language, int bodyAttribute) {
        super(25, language, bodyAttribute);
    }

    /**
     * 설교필드 데이타를 초기화한다.
     * 
     * @param sermonType   설교 구분(설교요약, 설교원고)
     * @param title        설교 제목
     * @param churchName   교회명
     * @param ministerName 설교자 성명
     * @param sermonDate   설교일자
     * @return 설교필드 데이타 변경에 성공하였으면 true,실패하였으면 false
     */
    public boolean setData(int sermonType, String title, String churchName, String ministerName, String sermonDate) {
        // Passing 0 as the day code makes setSermonDayOfWeek return false, so the day keeps its
        // earlier value (0 on a new object).
        return setData(sermonType, title, churchName, ministerName, sermonDate, null, 0, null, null, null, null, null);
    }

    /**
     * 설교필드 데이타를 초기화한다.
     * 
     * @param sermonType       설교 구분(설교요약, 설교원고)
     * @param title            설교 제목
     * @param churchName       교회명
     * @param ministerName     설교자 성명
     * @param sermonDate       설교일자
     * @param sermonText       설교문 또는 설교 요약문 또는 webpage
     * @param sermonDayOfWeek  설교 요일
     * @param bibleVerseTitle  성서 구절 제목
     * @param bibleVerse       성서 구절 실제 내용
     * @param sermonUrl        설교문 또는 설교 요약문 또는 webpage URL
     * @param sermonAudioUrl   설교 음성 파일 URL
     * @param sermonVideoUrl   설교 동영상 파일 URL
     * @return 설교필드 데이타 변경에 성공하였으면 true,실패하였으면 false
     */
    public boolean setData(int sermonType, String title, String churchName, String ministerName, String sermonDate,
            String sermonText, int sermonDayOfWeek, String bibleVerseTitle, String bibleVerse, String sermonUrl,
            String sermonAudioUrl, String sermonVideoUrl) {
        // Checks run in this order and stop at the first failure. Fields set by earlier steps keep
        // their new values, so a false result can leave the object partly updated.
        if (!setSermonType(sermonType))
            return false;
        if (!setTitle(title))
            return false;
        if (!setChurchName(churchName))
            return false;
        if (!setMinisterName(ministerName))
            return false;
        if (!setSermonDate(sermonDate))
            return false;
        // The result is ignored. An invalid day code leaves the previous day in place instead of
        // failing the call.
        setSermonDayOfWeek(sermonDayOfWeek);

        // Optional fields are never rejected. A null sermonText keeps the previous text, while
        // null for the other fields clears them.
        setSermonText(sermonText);
        setBibleVerseTitle(bibleVerseTitle);
        setBibleVerse(bibleVerse);
        setSermonUrl(sermonUrl);
        setSermonAudioUrl(sermonAudioUrl);
        setSermonVideoUrl(sermonVideoUrl);

        return true;
    }

    /** '설교' 데이타를 초기화한다. */
    public boolean setData(SermonSubType sermonType, String title, String churchName, String ministerName,
            String sermonDate) {
        // Passing null for the day makes setSermonDayOfWeek return false, which leaves the day
        // unchanged.
        return setData(sermonType, title, churchName, ministerName, sermonDate, null, null, null, null, null, null,
                null);
    }

    /**
     * '설교' 데이타를 초기화한다.
     * 
     * @param sermonType       설교 구분(설교요약, 설교원고)
     * @param title            설교 제목
     * @param churchName       교회명
     * @param ministerName     설교자 성명
     * @param sermonDate       설교일자
     * @param sermonText       설교문 또는 설교 요약문 또는 webpage
     * @param sermonDayOfWeek  설교 요일
     * @param bibleVerseTitle  성서 구절 제목
     * @param bibleVerse       성서 구절 실제 내용
     * @param sermonUrl        설교문 URL
     * @param sermonAudioUrl   설교 음성 파일 관련 URL
     * @param sermonVideoUrl   설교 동영상 파일 URL
     * @return 설교필드데이타 변경에 성공하였으면 true,실패하였으면 false
     */
    public boolean setData(SermonSubType sermonType, String title, String churchName, String ministerName,
            String sermonDate, String sermonText, SermonDayOfWeek sermonDayOfWeek, String bibleVerseTitle,
            String bibleVerse, String sermonUrl, String sermonAudioUrl, String sermonVideoUrl) {
        // This has the same check order and partial-update behaviour as the int overload.
        if (!setSermonType(sermonType))
            return false;
        if (!setTitle(title))
            return false;
        if (!setChurchName(churchName))
            return false;
        if (!setMinisterName(ministerName))
            return false;
        if (!setSermonDate(sermonDate))
            return false;
        setSermonDayOfWeek(sermonDayOfWeek);

        setSermonText(sermonText);
        setBibleVerseTitle(bibleVerseTitle);
        setBibleVerse(bibleVerse);
        setSermonUrl(sermonUrl);
        setSermonAudioUrl(sermonAudioUrl);
        setSermonVideoUrl(sermonVideoUrl);

        return true;
    }

    /** byte array 형'설교' 데이타를 초기화한다. */
    public boolean setArrayData(int sermonType, String title, String churchName, String ministerName, String sermonDate,
            byte[] sermonTextArray, int sermonDayOfWeek, String bibleVerseTitle, String bibleVerse, String sermonUrl,
            String sermonAudioUrl, String sermonVideoUrl) {
        // This works like the int setData, but it stores a copy of sermonTextArray and leaves
        // sermonText untouched.
        if (!setSermonType(sermonType))
            return false;
        if (!setTitle(title))
            return false;
        if (!setChurchName(churchName))
            return false;
        if (!setMinisterName(ministerName))
            return false;
        if (!setSermonDate(sermonDate))
            return false;

        setSermonDayOfWeek(sermonDayOfWeek);
        // Null or empty input clears any earlier array.
        setSermonTextArray(sermonTextArray);
        setBibleVerseTitle(bibleVerseTitle);
        setBibleVerse(bibleVerse);
        setSermonUrl(sermonUrl);
        setSermonAudioUrl(sermonAudioUrl);
        setSermonVideoUrl(sermonVideoUrl);

        return true;
    }

    /** byte array 형'설교' 데이타 초기화한다. */
    public boolean setArrayData(SermonSubType sermonType, String title, String churchName, String ministerName,
            String sermonDate, byte[] sermonTextArray, SermonDayOfWeek sermonDayOfWeek, String bibleVerseTitle,
            String bibleVerse, String sermonUrl, String sermonAudioUrl, String sermonVideoUrl) {
        if (!setSermonType(sermonType))
            return false;
        if (!setTitle(title))
            return false;
        if (!setChurchName(churchName))
            return false;
        if (!setMinisterName(ministerName))
            return false;
        if (!setSermonDate(sermonDate))
            return false;

        setSermonDayOfWeek(sermonDayOfWeek);
        setSermonTextArray(sermonTextArray);
        setBibleVerseTitle(bibleVerseTitle);
        setBibleVerse(bibleVerse);
        setSermonUrl(sermonUrl);
        setSermonAudioUrl(sermonAudioUrl);
        setSermonVideoUrl(sermonVideoUrl);

        return true;
    }

    @Override
    public int getContentsType() {
        // This is a fixed code, independent of the contentsCode field that getEncodingData and the
        // Parcel use.
        return 25;
    }

    public EncodeData getEncodingData() {
        // Fields are appended in this order. String fields are skipped only when null, so empty
        // strings are still written. Type and day are always written, as 0 if never set.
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

        // Only non-zero flags are written. The byte cast keeps the low 8 bits, so 300 would be
        // written as 44.
        if (this.cftFlags != 0) {
            encodeData.addField(106, (byte) cftFlags, true);
        }

        // The setter codes 1 to 3 and 1, 4, 6, 8 fit in one byte unchanged.
        encodeData.addField(11, (byte) sermonType, true);
        encodeData.addField(17, (byte) sermonDayOfWeek, true);

        if (title != null) {
            encodeData.addField(15, title);
        }

        if (churchName != null) {
            encodeData.addField(12, churchName);
        }

        if (ministerName != null) {
            encodeData.addField(13, ministerName);
        }

        if (sermonDate != null) {
            encodeData.addField(14, sermonDate);
        }

        if (bibleVerseTitle != null) {
            encodeData.addField(16, bibleVerseTitle);
        }

        if (bibleVerse != null) {
            encodeData.addField(201, bibleVerse);
        }

        if (sermonUrl != null) {
            encodeData.addField(202, sermonUrl);
        }

        if (sermonAudioUrl != null) {
            encodeData.addField(204, sermonAudioUrl);
        }

        if (sermonVideoUrl != null) {
            encodeData.addField(205, sermonVideoUrl);
        }

        if (sermonText != null) {
            encodeData.addField(203, sermonText);
        }

        return encodeData;
    }

    /**
     * 설교 구분('설교요약', '설교원고'중 하나)을 설정한다.
     * 
     * @param sermonType 설교 구분('설교요약', '설교원고'중 하나)
     * @return 설교 구분 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setSermonType(SermonSubType sermonType) {
        boolean result = false;
        // sermonType must not be null. Switching on a null enum throws NullPointerException rather
        // than returning false.
        switch (sermonType) {
        case SUMMARY_TYPE:
            this.sermonType = 1;
            result = true;
            break;

        case FULLTEXT_TYPE:
            this.sermonType = 2;
            result = true;
            break;

        case BASIC_TYPE:
            this.sermonType = 3;
            result = true;
            break;

        // This is reached only by a constant added without its own case.
        default:
            break;
        }

        return result;
    }

    /**
     * 설교 구분('설교요약', '설교원고'중 하나)을 설정한다.
     * 
     * @param sermonType 설교 구분('설교요약', '설교원고'중 하나)
     * @return 설교구분 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setSermonType(int sermonType) {
        // Accepts only the codes the enum overload produces: 1 for SUMMARY_TYPE, 2 for
        // FULLTEXT_TYPE, 3 for BASIC_TYPE.
        if ((sermonType != 1) && (sermonType != 2)
                && (sermonType != 3))
            return false;

        this.sermonType = sermonType;

        return true;
    }

    /**
     * 설교 유형 반환
     * 
     * @return 설교 유형
     */
    public int getSermonType() {
        return this.sermonType;
    }

    /**
     * 설교 날짜를 설정한다.
     * 
     * @param sermonDayOfWeek 설교목록('정기설교','수요설교','금요설교','미등록')
     * @return 설교 날짜 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setSermonDayOfWeek(SermonDayOfWeek sermonDayOfWeek) {
        // Unlike setSermonType, a null value is rejected here instead of throwing.
        if (sermonDayOfWeek == null)
            return false;

        switch (sermonDayOfWeek) {
        case SUNDAY:
            this.sermonDayOfWeek = 1;
            break;

        case WEDNESDAY:
            this.sermonDayOfWeek = 4;
            break;

        case FRIDAY:
            this.sermonDayOfWeek = 6;
            break;

        case IRREGULAR:
            this.sermonDayOfWeek = 8;
            break;

        default:
            return false;
        }

        return true;
    }

    /**
     * 설교 날짜를 설정한다.
     * 
     * @param sermonDayOfWeek 설교 날짜('정기설교','수요설교','금요설교','미등록')
     * @return 설교 날짜 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setSermonDayOfWeek(int sermonDayOfWeek) {
        // Only the four codes the enum overload produces are accepted. Anything else, including 0,
        // leaves the field unchanged.
        if ((sermonDayOfWeek != 1) && (sermonDayOfWeek != 4)
                && (sermonDayOfWeek != 6)
                && (sermonDayOfWeek != 8)) {
            return false;
        }

        this.sermonDayOfWeek = sermonDayOfWeek;
        return true;
    }

    /**
     * 설교 날짜 타입 반환
     * 
     * @return 설교 요일 코드(1, 4, 6, 8 중 하나, 설정되지 않았으면 0)
     */
    public int getSermonDayOfWeek() {
        return this.sermonDayOfWeek;
    }

    /**
     * 설교 음성 관련 URL을 설정한다.
     * 
     * @param url 설교 음성 관련 URL
     */
    public void setSermonAudioUrl(String url) {
        this.sermonAudioUrl = url;
    }

    /**
     * 설교 음성 관련 URL
     * 
     * @return 설교 음성 관련 URL
     */
    public String getSermonAudioUrl() {
        return this.sermonAudioUrl;
    }

    /**
     * 설교 동영상 관련 URL을 설정한다.
     * 
     * @param url 설교 동영상 관련 URL
     */
    public void setSermonVideoUrl(String url) {
        this.sermonVideoUrl = url;
    }

    /**
     * 설교 동영상 관련 URL 반환
     * 
     * @return 설교 동영상 관련 URL
     */
    public String getSermonVideoUrl() {
        return this.sermonVideoUrl;
    }

    /**
     * 설교문 또는 설교 요약문 또는 관련 webpage URL을 설정한다.
     * 
     * @param url 설교문 또는 설교 요약문 또는 관련 webpage URL
     */
    public void setSermonUrl(String url) {
        this.sermonUrl = url;
    }

    /**
     * 설교문 또는 설교 요약문 또는 관련 webpage URL
     * 
     * @return 설교문 또는 설교 요약문 또는 관련 webpage URL
     */
    public String getSermonUrl() {
        return this.sermonUrl;
    }

    /**
     * 설교 목록 제목을 설정한다.
     * 
     * @param title 설교 목록 제목
     * @return 제목 설정에 성공하였으면 true, 제목이 null이면 false
     */
    public boolean setTitle(String title) {
        // An empty title is accepted here, unlike churchName and ministerName.
        if (title == null) {
            return false;
        }

        // CR, LF --> LF
        String normalizedStr = title.replaceAll("(\r\n|\r|\n|\n\r)", "\n");

        // Worked example: "A\r\nB\rC" is stored as "A\nB\nC", because a CR LF pair becomes a
        // single LF.
        this.title = normalizedStr;
        return true;
    }

    /**
     * 설교 목록 제목 반환
     * 
     * @return 설교 목록 제목
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 설교 성서 구절 제목을 설정한다.
     * 
     * @param bibleVerseTitle 설교 성서 구절 제목
     */
    public void setBibleVerseTitle(String bibleVerseTitle) {
        String tempStr = null;
        // A null verse title clears the field rather than being rejected.
        if (bibleVerseTitle != null) {
            // CR, LF --> LF
            tempStr = bibleVerseTitle.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
        }

        this.bibleVerseTitle = tempStr;
    }

    /**
     * 설교 성서 구절 제목 반환
     * 
     * @return 설교 성서 구절 제목
     */
    public String getBibleVerseTitle() {
        return this.bibleVerseTitle;
    }

    /**
     * 설교 성서 구절을 설정한다.
     * 
     * @param bibleVerse 설교 성서 구절
     */
    public void setBibleVerse(String bibleVerse) {
        String tempStr = null;
        if (bibleVerse != null) {
            // CR, LF --> LF
            tempStr = bibleVerse.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
        }
        this.bibleVerse = tempStr;
    }

    /**
     * 설교 성서 구절 반환
     * 
     * @return 설교 성서 구절
     */
    public String getBibleVerse() {
        return this.bibleVerse;
    }

    /**
     * 교회명을 설정한다.
     * 
     * @param churchName 교회명
     * @return 교회명 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setChurchName(String churchName) {
        // Empty input is rejected, but a string of only spaces or line breaks is accepted.
        if ((churchName == null) || (churchName.length() == 0)) {
            return false;
        }

        // CR, LF --> LF
        String normalizedStr = churchName.replaceAll("(\r\n|\r|\n|\n\r)", "\n");

        this.churchName = normalizedStr;
        return true;

    }

    /**
     * 교회명을 반환한다.
     * 
     * @return 교회명
     */
    public String getChurchName() {
        return this.churchName;
    }

    /**
     * 설교자 이름을 설정한다.
     * 
     * @param ministerName 설교자 성명
     * @return 설교자 이름 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setMinisterName(String ministerName) {
        if ((ministerName == null) || (ministerName.length() == 0)) {
            return false;
        }

        // CR, LF --> LF
        String normalizedStr = ministerName.replaceAll("(\r\n|\r|\n|\n\r)", "\n");

        this.ministerName = normalizedStr;
        return true;
    }

    /**
     * 설교자 이름을 반환한다.
     * 
     * @return 설교자 이름
     */
    public String getMinisterName() {
        return this.ministerName;
    }

    /**
     * 설교 날짜를 설정한다.
     * 
     * @param sermonDate 설교 날짜 예) 20060527
     * @return 설교 날짜 설정에 성공하였으면 true, 실패하였으면 false
     */
    public boolean setSermonDate(String sermonDate) {
        // Only the length is checked. "20060527" passes and a 7-character string fails. Longer
        // strings and non-digits are stored as given, with no line-break normalization.
        if ((sermonDate == null) || (sermonDate.length() < 8) // 길이가 8이
                                                              // 미만이므로
                                                              // return false
        ) {

            return false;
        } else {
            this.sermonDate = sermonDate;
            return true;
        }
    }

    /**
     * 설교 날짜를 반환한다.
     * 
     * @return 설교 날짜
     */
    public String getSermonDate() {
        return this.sermonDate;
    }

    /**
     * 설교 원고(전문)를 설정한다.
     * 
     * @param sermonText 설교 원고, 전문 
     */
    public void setSermonText(String sermonText) {
        // Null is ignored, so the earlier text stays; this setter cannot clear it.
        if (sermonText != null) {
            // CR, LF --> LF
            sermonText = sermonText.replaceAll("(\r\n|\r|\n|\n\r)", "\n");
            this.sermonText = sermonText;
        }
    }

    /**
     * 설교 원고(전문)를 반환한다.
     * 
     * @return 설교 원고, 전문 
     */
    public String getSermonText() {
        return this.sermonText;
    }

    public void setSermonTextArray(byte[] sermonTextArray) {
        // The array is cleared first so that null or empty input leaves no earlier array behind.
        this.sermonTextArray = null;

        if (sermonTextArray == null || sermonTextArray.length < 1) {
            return;
        }

        // This stores a copy, so later changes to the caller's array do not reach this object.
        this.sermonTextArray = new byte[sermonTextArray.length];

        System.arraycopy(sermonTextArray, 0, this.sermonTextArray, 0, this.sermonTextArray.length);
    }

    public byte[] getSermonTextArray() {
        return sermonTextArray;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild objects from a Parcel.
     */
    public static final Parcelable.Creator<TypeSermon> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new TypeSermon(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new TypeSermon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        
        // The write order must match the TypeSermon(Parcel) constructor field by field. A change
        // on one side shifts every later read. Here language is written before contentsCode.
        dest.writeInt(this.version); // byte length is always 4 bytes
        dest.writeInt(this.language); // byte length is always 4 bytes
        dest.writeInt(this.contentsCode); // byte length is always 4 bytes

        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);

        dest.writeInt(this.cftFlags); // byte length is always 4 bytes

        dest.writeInt(this.sermonType); // byte length is always 4 bytes
        dest.writeInt(this.sermonDayOfWeek); // byte length is always 4 bytes

        dest.writeString(this.title);
        dest.writeString(this.churchName);
        dest.writeString(this.ministerName);
        dest.writeString(this.sermonDate);
        dest.writeString(this.bibleVerseTitle);

        dest.writeString(this.bibleVerse);
        dest.writeString(this.sermonUrl);
        dest.writeString(this.sermonAudioUrl);
        dest.writeString(this.sermonVideoUrl);
        dest.writeString(this.sermonText);

        // 버퍼 크기를 먼저 기록해야만 함
        if (sermonTextArray != null && sermonTextArray.length > 0) {
            // The explicit length lets the reader allocate an array of the exact size before
            // readByteArray, which requires matching lengths.
            dest.writeInt(sermonTextArray.length);
            dest.writeByteArray(sermonTextArray);
        } else {
            // An empty array is written as 0 and read back as null.
            dest.writeInt(0);
        }

    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    public TypeSermon(Parcel in) {
        
        this.version = in.readInt(); // byte length is always 4 bytes
        this.language = in.readInt(); // byte length is always 4 bytes
        this.contentsCode = in.readInt(); // byte length is always 4 bytes

        this.siteCode = in.readString();
        this.publicDate = in.readString();
        this.vmPath = in.readString();
        this.copyRight = in.readString();

        this.cftFlags = in.readInt(); // byte length is always 4 bytes

        this.sermonType = in.readInt(); // byte length is always 4 bytes
        this.sermonDayOfWeek = in.readInt(); // byte length is always 4 bytes

        this.title = in.readString();
        this.churchName = in.readString();
        this.ministerName = in.readString();
        this.sermonDate = in.readString();
        this.bibleVerseTitle = in.readString();

        this.bibleVerse = in.readString();
        this.sermonUrl = in.readString();
        this.sermonAudioUrl = in.readString();
        this.sermonVideoUrl = in.readString();
        this.sermonText = in.readString();

        int bufferSize = in.readInt();

        // 버퍼 크기가 먼저 기록되어 있음
        if (bufferSize > 0) {
            // With size 0 the array stays null.
            sermonTextArray = new byte[bufferSize];
            in.readByteArray(sermonTextArray);
        }

    }

}
