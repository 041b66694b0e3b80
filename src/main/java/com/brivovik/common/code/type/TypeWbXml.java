/*
 * Describes one page of a form document: the document, page and format names, page numbers, XML
 * data as text or bytes, and a sorted set of numbered element values. setData and setDataArray
 * validate the four required names in a fixed order and normalize the page numbers. addElement
 * collects element values that mergeData either substitutes into an XML template or joins into
 * text, keeping the result in mergeData. The Parcel constructor and writeToParcel must handle the
 * same sequence of base fields, strings, a length-prefixed byte array and the element map.
 */
package com.brivovik.common.code.type;

import text.StringBuilderFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

import app.log.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TypeWbXml extends ContentsType
{
    /**
     * Used as the log tag when a page number fails to parse.
     */
    public static final String TAG = TypeWbXml.class.getName();

    /**
     * Element key to value, sorted by key so every listing and merge follows ascending key order;
     * null until the first addElement.
     */
    public SortedMap<Integer, String> elements = null;

    public String writeVersion = null;   //작성버전
    public String formatFile = null;     //포맷명
    public String bindFormat = null;     //바인딩 포맷
    public String docName = null;        //문서명
    public String pageName = null;       //페이지명
    public String xmlData = null;        //XML 데이터(바인딩 된 데이터)
    public String mergeData = null;      //ElementKey로 매칭 데이터를 String형식으로 저장하는 데이터
    public String totalPageCount = "0";  //총 페이지 수
    public String curPageNumber = "0";   //페이지 번호
    public byte[] xmlDataArray = null;

    public TypeWbXml()
    {
        super(19, 3, 0);
    }

    public TypeWbXml(int language)
    {
        super(19, language);
    }

    public TypeWbXml(int version, int language)
    {
        super(19, version, language);
    }

    public TypeWbXml(int version, int language, int l)
    {
        super(19, version, language);
    }

    public TypeWbXml(Parcel src)
    {
        // Base fields are read with contentsCode before language, matching writeToParcel in this
        // class; the two orders must change together.
        this.version = src.readInt();
        this.contentsCode = src.readInt();
        this.language = src.readInt();
        this.siteCode = src.readString();
        this.publicDate = src.readString();
        this.vmPath = src.readString();
        this.copyRight = src.readString();
        this.cftFlags = src.readInt();

        this.writeVersion = src.readString();      //작성버전
        this.formatFile = src.readString();        //포맷명
        this.bindFormat = src.readString();        //바인딩 포맷
        this.docName = src.readString();           //문서명
        this.pageName = src.readString();          //페이지명
        this.xmlData = src.readString();           //XML 데이터(바인딩 된 데이터)
        this.mergeData = src.readString();         //ElementKey로 매칭 데이터를 String형식으로 저장하는 데이터
        this.totalPageCount = src.readString();    //총 페이지 수
        this.curPageNumber = src.readString();     //페이지 번호

        // A length of 0 stands for a null or empty array, which stays null here; otherwise
        // readByteArray needs an array of exactly the written length.
        int size = src.readInt();
        if(size > 0) {
            this.xmlDataArray = new byte[size];
            src.readByteArray(this.xmlDataArray);
        }

        this.elements = new TreeMap<Integer, String>();

        // writeValue stored either the map or null; a non-null map is copied into a new TreeMap so
        // key order holds after reading.
        Map<Integer, String> map = (Map<Integer, String>) src.readValue(SortedMap.class.getClassLoader());
        this.elements = (map == null) ? null : new TreeMap<Integer, String>(map);
    }

    public int addElement(int key, String value)
    {
        if (this.elements == null)
        {
            this.elements = new TreeMap<Integer, String>();
        }

        // An existing key keeps its first value, and the returned count of distinct keys does not
        // grow for a duplicate.
        if (this.elements.containsKey(key) == false)
        {
            this.elements.put(key, value);
        }

        return this.elements.size();
    }

    public int describeContents() {
        return 0;
    }

    public String getAllDataToString(String strSplit)
    {
        // A null separator falls back to a comma.
        if (strSplit == null)
        {
            strSplit = ",";
        }

        if (this.elements == null || this.elements.size() <= 0)
        {
            return "";
        }

        // Values are joined in ascending key order with the separator only between them; keys 1
        // and 2 with values "a" and "b" and separator "," give "a,b".
        String ret = "";

        int count = 0x0;
        Iterator <Integer> iterator = this.elements.keySet().iterator();
        while (iterator.hasNext())
        {
            int key = iterator.next().intValue();
            if (count++ == 0x0)
            {
                ret += this.elements.get(key);
            }
            else
            {
                ret += strSplit + this.elements.get(key);
            }
        }

        return ret;
    }

    /**
     * Values here and keys in the two key methods come from the same sorted iteration, so the n-th
     * value belongs to the n-th key.
     */
    public String[] getAllDataToStringArray()
    {
        if (this.elements == null || this.elements.size() <= 0)
        {
            return null;
        }

        String [] ret = new String[this.elements.size()];

        int count = 0x0;
        Iterator <Integer> iterator = this.elements.keySet().iterator();
        while (iterator.hasNext())
        {
            int key = iterator.next().intValue();
            ret[count++] = this.elements.get(key);
        }

        return ret;
    }

    public int[] getAllKeysToIntArray()
    {
        if (this.elements == null || this.elements.size() <= 0)
        {
            return null;
        }

        int[] res = new int[this.elements.size()];

        int count = 0x0;
        Iterator <Integer> iterator = this.elements.keySet().iterator();
        while (iterator.hasNext())
        {
            res[count++] = iterator.next().intValue();
        }

        return res;
    }

    public String[] getAllKeysToStringArray()
    {
        if (this.elements == null || this.elements.size() <= 0)
        {
            return null;
        }

        String[] res = new String[this.elements.size()];

        int count = 0x0;
        Iterator <Integer> iterator = this.elements.keySet().iterator();
        while (iterator.hasNext())
        {
            res[count++] = Integer.toString(iterator.next().intValue());
        }

        return res;
    }

    public String getBindFormat()
    {
        return this.bindFormat;
    }

    public int getContentsType()
    {
        return 19;
    }

    public String getCurPageNumber()
    {
        return this.curPageNumber;
    }

    public String getDocName()
    {
        return this.docName;
    }

    public String getElementData(int key)
    {
        if (this.elements == null || this.elements.containsKey(key) == false)
        {
            return null;
        }

        return this.elements.get(key);
    }

    public EncodeData getEncodingData()
    {
        return null;
    }

    public String getFormatFile()
    {
        return this.formatFile;
    }

    public String getMergeData()
    {
        return this.mergeData;
    }

    public String getPageName()
    {
        return this.pageName;
    }

    public String getTotalPageCount()
    {
        return this.totalPageCount;
    }

    public String getWriteVerion()
    {
        return this.writeVersion;
    }

    public String getXmlData()
    {
        return this.xmlData;
    }

    public byte[] getXmlDataArray()
    {
        return this.xmlDataArray;
    }

    public boolean isExistElement(int key)
    {
        if (this.elements == null)
        {
            return false;
        }

        return this.elements.containsKey(key);
    }

    public String mergeData(String xmlFormat, String elementKeyIdentifier)
    {
        String strMerge = null;

        // Without a template or identifier, the result is every element value on its own line.
        if (xmlFormat == null || xmlFormat.length() < 0x1 || elementKeyIdentifier == null)
        {
            strMerge = this.getAllDataToString("\n");
        }
        else
        {
            int keys[] = this.getAllKeysToIntArray();

            if (keys != null)
            {
                for (int i = 0x0; i < keys.length; i++)
                {
                    // The identifier is a format pattern taking the key as its argument; with
                    // "{%d}" and key 3, every "{3}" in the template is replaced by that key's
                    // value, or by nothing if the value is null.
                    String strKey = String.format(elementKeyIdentifier, keys[i]);
                    String value = this.getElementData(keys[i]);
                    xmlFormat = xmlFormat.replace(strKey, value == null ? "" : value);
                }
            }

            strMerge = xmlFormat;
        }

        // Both branches overwrite the stored mergeData, so getMergeData returns the result of the
        // latest merge.
        this.mergeData = strMerge;

        return strMerge;
    }

    public boolean setBindFormat(String format)
    {
        if (format == null || format.length() < 0x1)
        {
            return false;
        }

        this.bindFormat = format;

        return true;
    }

    public void setCurPageNumber(String pageNumber)
    {
        // Empty input, a value below 1 or text that does not parse all store "1", and a parse
        // failure is also logged; a valid number is stored as given, so "5" stays "5" and "0"
        // becomes "1".
        if (pageNumber == null || pageNumber.length() < 0x1)
        {
            this.curPageNumber = "1";
        }
        else
        {
            int i = 0;

            try
            {
                i = Integer.parseInt(pageNumber);

                if (i < 0x1)
                {
                    this.curPageNumber = "1";
                }
            } catch (Exception e)
            {
                this.curPageNumber = "1";

                LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
            }

            // i stays 0 when parsing fails, so this branch runs only for a parsed number of at
            // least 1.
            if (i >= 0x1)
            {
                this.curPageNumber = pageNumber;
            }
        }
    }

    public boolean setData(String docName, String pageName, String formatFile, String writeFormat)
    {
        // Defaults both page numbers to "1" and leaves writeVersion and xmlData null.
        return setData(docName, pageName, formatFile, writeFormat, null, null, "1", "1");
    }

    public boolean setData(String docName, String pageName, String formatFile, String writeFormat, String writeVersion, String xmlData, String totalPageCount, String curPageNumber)
    {
        // Checks stop at the first empty argument, but each setter that already passed has stored
        // its value, so a false return can leave the object partly updated.
        if (setDocName(docName) == false)
        {
            return false;
        }

        if (setPageName(pageName) == false)
        {
            return false;
        }

        if (setFormatFile(formatFile) == false)
        {
            return false;
        }

        if (setBindFormat(writeFormat) == false)
        {
            return false;
        }

        this.writeVersion = writeVersion;

        // xmlData is stored without a check and may be null.
        this.xmlData = xmlData;
        setCurPageNumber(curPageNumber);
        setTotalPageCount(totalPageCount);

        // Element values belong to the earlier page, so they are dropped and the map goes back to
        // null.
        if (this.elements != null)
        {
            this.elements.clear();
            this.elements = null;
        }

        return true;
    }

    /**
     * Applies the same checks as setData, but stores the XML as a byte copy and keeps the element
     * map.
     */
    public boolean setDataArray(String docName, String pageName, String formatFile, String writeFormat, String writeVersion, byte[] xmlData, String totalPageCount, String curPageNumber) {

        if (setDocName(docName) == false) {
            return false;
        }

        if (setPageName(pageName) == false) {
            return false;
        }

        if (setFormatFile(formatFile) == false) {
            return false;
        }

        if (setBindFormat(writeFormat) == false) {
            return false;
        }

        this.writeVersion = writeVersion;
        // A null or empty array is not stored, and the previous xmlDataArray stays in place.
        setXmlDataArray(xmlData);
        setCurPageNumber(curPageNumber);
        setTotalPageCount(totalPageCount);

        return true;
    }

    public boolean setDocName(String docName)
    {
        if (docName == null || docName.length() < 0x1)
        {
            return false;
        }

        this.docName = docName;

        return true;
    }

    public boolean setFormatFile(String format)
    {
        if (format == null || format.length() < 0x1)
        {
            return false;
        }

        this.formatFile = format;

        return true;
    }

    public boolean setPageName(String pageName)
    {
        if (pageName == null || pageName.length() < 0x1)
        {
            return false;
        }

        this.pageName = pageName;

        return true;
    }

    public void setTotalPageCount(String totalPageCount)
    {
        // Follows the same rules as setCurPageNumber: anything empty, unparsable or below 1
        // becomes "1".
        if (totalPageCount == null || totalPageCount.length() < 0x1)
        {
            this.totalPageCount = "1";
        }
        else
        {
            int i = 0;

            try
            {
                i = Integer.parseInt(totalPageCount);

                if (i < 0x1)
                {
                    this.totalPageCount = "1";
                }
            } catch (Exception e)
            {
                this.totalPageCount = "1";

                LogUtil.logError(e, StringBuilderFactory.create(""), TAG);
            }

            if (i >= 0x1)
            {
                this.totalPageCount = totalPageCount;
            }
        }
    }

    public void setWriteVerion(String writeVersion)
    {
        this.writeVersion = writeVersion;
    }

    public boolean setXmlData(String xmlData)
    {
        if (xmlData == null || xmlData.length() < 0x1)
        {
            return false;
        }

        this.xmlData = xmlData;

        return true;
    }

    public boolean setXmlDataArray(byte[] xmlData) {

        if (xmlData == null || xmlData.length < 0x1)
        {
            return false;
        }

        // The bytes are copied into a new array, so later changes to the caller's array do not
        // reach this object.
        int count = xmlData.length;
        xmlDataArray = null;

        xmlDataArray = new byte[count];
        System.arraycopy(xmlData, 0x0, xmlDataArray, 0x0, count);

        return true;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.version);
        dest.writeInt(this.contentsCode);
        dest.writeInt(this.language);
        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);
        dest.writeInt(this.cftFlags);

        dest.writeString(this.writeVersion);
        dest.writeString(this.formatFile);
        dest.writeString(this.bindFormat);
        dest.writeString(this.docName);
        dest.writeString(this.pageName);
        dest.writeString(this.xmlData);
        dest.writeString(this.mergeData);
        dest.writeString(this.totalPageCount);
        dest.writeString(this.curPageNumber);

        // A null and an empty array are both written as length 0, and the constructor restores
        // either as null.
        if(this.xmlDataArray == null || this.xmlDataArray.length <= 0) {
            dest.writeInt(0x0);
        } else {
            int size = this.xmlDataArray.length;
            dest.writeInt(size);
            dest.writeByteArray(this.xmlDataArray);
        }

        // writeValue accepts a null map, which the constructor turns back into null.
        dest.writeValue(this.elements);
    }

    public static final Parcelable.Creator<TypeWbXml> CREATOR = new Parcelable.Creator()
    {
        public TypeWbXml createFromParcel(Parcel in)
        {
            TypeWbXml vc = new TypeWbXml(in);
            return vc;
        }

        public TypeWbXml[] newArray(int size)
        {
            return new TypeWbXml[size];
        }
    };
}
