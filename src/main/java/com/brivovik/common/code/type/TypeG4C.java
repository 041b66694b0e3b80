/*
 * Holds a document record (codes, issue number and keys, page numbers and a raw byte payload) and
 * turns that payload into a readable text summary. The payload is a run of (code, length, value)
 * entries. mergeData walks it with getFieldDataInt and getFieldDataString, labelling each value
 * from the elements map, which it fills through addElement from its docBarText argument. The
 * record moves between components as a Parcelable, with writeToParcel and the Parcel constructor
 * keeping one field order. setData discards all labels, so each later mergeData starts with only
 * the labels it parses itself.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;
import com.brivovik.common.util.DeviceInfo;

import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class TypeG4C extends ContentsType {
	
	/**
	 * 멤버 변수
	 */
	// g4c 정보
	public SortedMap<Integer, String> elements = null;  		// g4c
	public String docCode = null;								// 문서종류코드
	public String formatFile = null;							// 포멧파일명
	public String docConfirmNo = null;						// 문서발급일련번호
	public String docConfirmKeys = null;						// 문서발급키
	public String g4ftVersion = null;						// g4ft 버전
	public String urlNum = null;								// URL 정보
	/**
	 * Overwritten by every mergeData call; getMergeData returns the latest result, or null before
	 * the first call.
	 */
	public String mergeData = null;							// 텍스트 문서에 페이지별 merge된 문서 데이터 
	public int totalPageCount = 0;							// 총 페이지 수
	public int curPageNumber = 0;							// 현재 페이지
	/**
	 * Kept as a private copy by setXmlDataArray, which turns an empty array into null; mergeData
	 * reads it as the entry stream.
	 */
	public byte[] xmlDataArray = null;						// xml
	
	/**
	 * 생성자
	 */
	public TypeG4C()
	{
		// Each constructor except the Parcel one passes 16 first to the base, the same value
		// getContentsType returns.
		super(16, 3, 0);
	}
	public TypeG4C(int language)
	{
		super(16, language);
	}
	
	public TypeG4C(int version, int language)
	{
		super(16, version, language);
	}
	
	public TypeG4C(int version, int language, int cftFlags)
	{
		super(16, version, language);
		this.cftFlags = cftFlags;
	}
	
	public TypeG4C(Parcel in)
	{
		// Reads in exactly the order writeToParcel writes: base fields, the string fields, the two
		// page numbers, a length-prefixed byte array, then the label map. A change to one side
		// must be mirrored in the other.
		this.version = in.readInt();
		this.contentsCode = in.readInt();
		this.language = in.readInt();
		this.siteCode = in.readString();
		this.publicDate = in.readString();
		this.vmPath = in.readString();
		this.copyRight = in.readString();
		this.cftFlags = in.readInt();
		
		this.docCode = in.readString();			
		this.formatFile = in.readString();		
		this.docConfirmNo = in.readString();	
		this.docConfirmKeys = in.readString();	
		this.g4ftVersion = in.readString();		
		this.urlNum = in.readString();			
		this.mergeData = in.readString();			
		this.totalPageCount = in.readInt();						
		this.curPageNumber = in.readInt();
		// A length of 0 stands for both a null and an empty array, so either one comes back as
		// null.
		int xmlLength = in.readInt();
		if(xmlLength > 0)
		{
			this.xmlDataArray = new byte[xmlLength];
			in.readByteArray(this.xmlDataArray);
		}		
		// The map is rebuilt as a TreeMap so keys stay ascending, which the getAll methods rely on
		// when they cast keySet to SortedSet. A null map written by writeToParcel comes back as
		// null.
		Map elementMap = (Map)in.readValue(SortedMap.class.getClassLoader());
		this.elements = (elementMap == null) ? null : new TreeMap<Integer, String>(elementMap);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.version);
		dest.writeInt(this.contentsCode);
		dest.writeInt(this.language);
		dest.writeString(this.siteCode);
		dest.writeString(this.publicDate);
		dest.writeString(this.vmPath);
		dest.writeString(this.copyRight);
		dest.writeInt(this.cftFlags);
		dest.writeString(this.docCode);
		dest.writeString(this.formatFile);
		dest.writeString(this.docConfirmNo);
		dest.writeString(this.docConfirmKeys);
		dest.writeString(this.g4ftVersion);
		dest.writeString(this.urlNum);
		dest.writeString(this.mergeData);
		dest.writeInt(this.totalPageCount);
		dest.writeInt(this.curPageNumber);
		if(this.xmlDataArray != null && this.xmlDataArray.length > 0)
		{
			// The length goes first so the reader can size the array before readByteArray fills
			// it.
			dest.writeInt(this.xmlDataArray.length);
			dest.writeByteArray(this.xmlDataArray);
		}
		else
		{
			dest.writeInt(0);
		}
		dest.writeValue(this.elements);
	}
	public static final Parcelable.Creator<TypeG4C> CREATOR = new Parcelable.Creator<TypeG4C>() {
		public TypeG4C createFromParcel(Parcel in) {
			return new TypeG4C(in);
		}
		public TypeG4C[] newArray(int size) {
			return new TypeG4C[size];
		}
	};
	/**
	 * setter/getter
	 */

	@Override
	public int getContentsType() {
		return 16;
	}
	
	/**
	 * No encoded form is built for this type, so callers receive null and must check for it before
	 * use.
	 */
	public EncodeData getEncodingData()
	{
		return null;
	}	
	
	public String getMergeData()
	{
		return this.mergeData;
	}

	/**
	 * 요소 코드에 해당하는 데이터를 추가한다. 이미 있는 코드는 덮어쓰지 않는다.
	 * @return 추가 후의 요소 개수
	 */
	public int addElement(int elementCode, String data)
	{
		// The map is created lazily, so elements stays null until the first label is added.
		if(this.elements == null) {
			this.elements = new TreeMap<Integer, String>();
		}
		// Because existing codes win, a label added earlier, for example by a previous mergeData
		// call, takes precedence over a later one for the same code.
		if(!this.elements.containsKey(elementCode))
		{
			this.elements.put(elementCode, data);
		}
		return this.elements.size();
	}
	
	// 각 바이트를 부호 없는 값으로 보고 모두 더한다.
	public int byte2int(byte[] byteArray)
	{
		byte[] dataArray = byteArray;
		int value = 0;
		for(int i = 0; i < (int)dataArray.length; i++)
		{
			int v = (int)dataArray[i];
			// For a negative byte, (-v ^ 0xff) + 1 equals v + 256: byte -1 gives (1 ^ 255) + 1 =
			// 255. The bytes {0x01, 0xFF} therefore sum to 256, with no weighting by position.
			if(v < 0) v = (v * -1 ^ 0xff) + 1;
			value += v;
		}
		return value;
	}

	public String getAllDataToString(String delemeter)
	{
		// A null delimiter falls back to a comma. With labels {3:"b", 1:"a"} the result is "a,b",
		// and an empty or null map gives an empty string.
		String delimiter = ",";
		if(delemeter != null) delimiter = delemeter;
		String resultData = "";
		if(this.elements != null && this.elements.size() > 0)
		{
			int index = 0;
			SortedSet<Integer> keyset = (SortedSet<Integer>)this.elements.keySet();
            for (int elementCode : keyset) 
            {
                if (index == 0) {
                	resultData = resultData + this.elements.get(elementCode);
                } 
                else {
                	resultData = resultData + delimiter +  this.elements.get(elementCode);
                }
                index++;
            }
		}
		return resultData;
	}

	public String[] getAllDataToStringArray()
	{
		if(this.elements != null && this.elements.size() > 0)
		{
			// Values come in ascending code order, parallel to the two key-array methods below.
			// The result is null rather than an empty array when there are no labels.
			String[] resultData = new String[this.elements.size()];
			int index = 0;
			SortedSet<Integer> keyset = (SortedSet<Integer>)this.elements.keySet();
            for (int elementCode : keyset) 
            {
            	resultData[index] = this.elements.get(elementCode);
                index++;
            }
            return resultData;
		}
		return null;
	}

	public int[] getAllKeysToIntArray()
	{
		if(this.elements != null && this.elements.size() > 0)
		{
			int[] resultArray = new int[this.elements.size()];
			int index = 0;
			SortedSet<Integer> keyset = (SortedSet<Integer>)this.elements.keySet();
            for (int elementCode : keyset) 
            {
                resultArray[index] = elementCode;
                index++;
            }
            return resultArray;
		}
		return null;
	}

	public String[] getAllKeysToStringArray()
	{
		if(this.elements != null && this.elements.size() > 0)
		{
			String[] resultArray = new String[this.elements.size()];
			int index = 0;
			SortedSet<Integer> keyset = (SortedSet<Integer>)this.elements.keySet();
            for (int elementCode : keyset) 
            {
            	resultArray[index] = Integer.toString(elementCode);
                index++;
            }
            return resultArray;
		}
		return null;
	}

	public boolean isExistElement(int codeIdx)
	{
		if(this.elements == null) return false;
		return this.elements.containsKey(codeIdx);
	}
	
	public String getElementData(int codeIdx)
	{
		// Returns null both for a missing code and for a code stored with a null label.
		if(this.elements != null && this.elements.containsKey(codeIdx)){
			return this.elements.get(codeIdx);
		}
		return null;
	}
	
	public String getDocConfirmNo()
	{
		return this.docConfirmNo;
	}
	
	public String getDocConfirmKeys()
	{
		return this.docConfirmKeys;
	}
	
	public byte[] getFieldDataArray(byte[] srcDataArray, int dataStartPoint, int dataLength)
	{
		byte[] srcDataArrayTemp = srcDataArray;
		if(srcDataArrayTemp == null) return null;
		// Returns null when the source is null or the range runs past its end; a zero length gives
		// an empty array.
		if(dataStartPoint+dataLength > srcDataArrayTemp.length) return null;
		byte[] destDataArray = new byte[dataLength];
		System.arraycopy(srcDataArrayTemp, dataStartPoint, destDataArray, 0, dataLength);
		return destDataArray;
	}
	
	public int getFieldDataInt(byte[] srcDataArray, int dataStartPoint, int dataLength)
	{
		byte[] srcDataArrayTemp = srcDataArray;
		// The -1 failure value is what mergeData checks to stop parsing. A successful read is
		// never negative, because byte2int adds unsigned values.
		if(srcDataArrayTemp == null) return -1;
		if(dataStartPoint+dataLength > srcDataArrayTemp.length) return -1;
		byte[] destDataArray = new byte[dataLength];
		System.arraycopy(srcDataArrayTemp, dataStartPoint, destDataArray, 0, dataLength);
		return byte2int(destDataArray);
	}
	
	public String getFieldDataString(byte[] srcDataArray, int dataStartPoint, int dataLength, String charSet)
	{
		String resultData = null;
		byte[] srcDataArrayTemp = srcDataArray;
		if(srcDataArrayTemp == null) return null;
		if(dataStartPoint+dataLength > srcDataArrayTemp.length) return null;
		String charSetTemp = charSet;
		// A null charset falls back to DeviceInfo.getCharSet().
		if(charSetTemp == null) charSetTemp = DeviceInfo.getCharSet();
		// Any exception, such as one from an unknown charset name, is swallowed and leaves the
		// result null, which mergeData treats as no value.
		try{
			byte[] destDataArray = new byte[dataLength];
			System.arraycopy(srcDataArrayTemp, dataStartPoint, destDataArray, 0, dataLength);
			resultData = new String(destDataArray, charSetTemp);
		}
		catch(Exception e){
			
		}
		return resultData;
	}
	
	// xml 데이터를 (코드, 길이, 값) 단위로 읽어 텍스트 문서로 합친다.
	public String mergeData(String enterExitMessage, String confirmNoName, String documentName, String singlePrintKillMent, String docBarText, String charSet)
	{
		// The header is rebuilt on every call and replaces any earlier result: enterExitMessage,
		// then confirmNoName followed by docConfirmNo, then documentName, then a blank line.
		mergeData = enterExitMessage + "\n" + confirmNoName + docConfirmNo + "\n" + documentName + "\n\n";
		
		String subMessage = null;
		// docBarText is split on runs of ";\n" or ";\r\n". Only the first piece without "="
		// becomes subMessage; "code=label" pieces become labels through addElement, and
		// non-numeric codes are ignored. For example, "Note [x];\n5=Name" gives subMessage "Note
		// [x]" and label 5 -> "Name".
		if(docBarText != null && docBarText.length() > 1) {
			Pattern pattern = Pattern.compile( "(;\r\n)+|(;\n)+", 0 );
	        String[] splitDatas = pattern.split(docBarText);
	        for(int i = 0; i < splitDatas.length; i++)
	        {
	        	String colData = splitDatas[i];
	        	String[] inColDatas = colData.split("(=)+", -1);
	        	if(inColDatas.length > 0) 
	        	{
	        		if(inColDatas.length == 1) 
	        		{
	        			if(subMessage == null) subMessage = inColDatas[0];
	        		} 
	        		else 
	        		{
	        			try{addElement(Integer.parseInt(inColDatas[0]), inColDatas[1]);}
	        			catch(Exception e) {}
	        		}
	        	}
	        }
		}
		
		int dataArrayLength = 0;
		if(this.xmlDataArray != null) dataArrayLength = this.xmlDataArray.length; 
		int startPoint = 0;
		while(startPoint < dataArrayLength)
		{
			int elementCode = getFieldDataInt(this.xmlDataArray, startPoint, 1);
			startPoint += 1;
			if(elementCode < 0)
			{
				break;
			}
			int dataLength = -1;
			// The width of the length field depends on the code: 2 bytes for 201, 202 and 204 to
			// 230, 4 bytes for 203 and for codes above 230, and 1 byte otherwise. Each length is
			// the sum of its unsigned bytes.
			if(elementCode == 201 || elementCode == 202 || (elementCode >= 204 && elementCode <= 230))
			{
				dataLength = getFieldDataInt(this.xmlDataArray, startPoint, 2);
				startPoint += 2;
			}
			else if(elementCode == 203 || elementCode > 230)
			{
				dataLength = getFieldDataInt(this.xmlDataArray, startPoint, 4);
				startPoint += 4;
			}
			else
			{
				dataLength = getFieldDataInt(this.xmlDataArray, startPoint, 1);
				startPoint += 1;
			}
			// A length field that runs past the end reads as -1 and stops the loop.
			if(dataLength < 0) break;
			
			String tagtitle = getElementData(elementCode);
			
			// Labels of one character or less count as absent. Example: bytes {5, 3, 'a', 'b',
			// 'c'} with label 5 -> "Name" append "Name : abc\n".
			if(tagtitle != null && tagtitle.length() > 1){
				String data = getFieldDataString(this.xmlDataArray, startPoint, dataLength, charSet);
				if(data != null && data.length() > 0){
					mergeData = mergeData + tagtitle + " : "; 
					mergeData = mergeData + data;
					mergeData = mergeData + "\n";
				}
			}
			else{
				String data = getFieldDataString(this.xmlDataArray, startPoint, dataLength, charSet);
				if(data != null && data.length() > 0){
					mergeData = mergeData + data;
					mergeData = mergeData + "\n";
				}
			}
			// A value range past the end yields no text, but it still moves startPoint beyond the
			// array, which ends the loop.
			startPoint += dataLength;
		}
		// This applies only when there is no payload. The text between the first "[" and the last
		// "]" of subMessage is appended with singlePrintKillMent, so "Note [x]" adds "x " followed
		// by it. A subMessage without such brackets adds nothing, and a null subMessage adds
		// singlePrintKillMent alone.
		if(dataArrayLength == 0) {
			if(subMessage != null) {
				int indexStart = subMessage.indexOf("[");
				int indexEnd = subMessage.lastIndexOf("]");
				if(indexStart >= 0 && indexEnd >= 0 && indexStart < indexEnd) {
					mergeData = mergeData + subMessage.substring(indexStart+1, indexEnd) + " " + singlePrintKillMent;
				}
			}
			else {
				mergeData = mergeData + singlePrintKillMent;
			}
		}
		return mergeData;
	}
	
	public String getDocCode()
	{
		return this.docCode;
	}

	public String getFormatFile()
	{
		return this.formatFile;
	}

	public String getG4ftVersion()
	{
		return this.g4ftVersion;
	}

	public String getUrlNum()
	{
		return this.urlNum;
	}

	public byte[] getXmlDataArray()
	{
		return this.xmlDataArray;
	}

	public int getTotalPageCount()
	{
		return this.totalPageCount;
	}

	public int getCurPageNumber()
	{
		return this.curPageNumber;
	}
	
	public boolean setData(String docCode, String docConfirmNo, String docConfirmKeys)
	{
		// The short form clears the payload, format file, version and URL, and sets both page
		// numbers to 1.
		return this.setData(docCode, docConfirmNo, docConfirmKeys, null, null, null, null, 1, 1);
	}
	
	public boolean setData(String docCode, String docConfirmNo, String docConfirmKeys, byte[] xmlDataArray, String formatFile, String g4ftVersion, String urlNum, 
			int totalPageCount, int curPageNumber)
	{
		// docCode and docConfirmNo must be non-empty. A failure returns false at once and leaves
		// any field already assigned in place.
		if(!setDocCode(docCode)) return false;
		if(!setDocConfirmNo(docConfirmNo)) return false;
		if(!setDocConfirmKeys(docConfirmKeys)) return false;
		setXmlDataArray(xmlDataArray);
		setFormatFile(formatFile);
		setG4ftVersion(g4ftVersion);
		setUrlNum(urlNum);
		setTotalPageCount(totalPageCount);
		setCurPageNumber(curPageNumber);
		// Labels are dropped so that the next mergeData starts with only those from its own
		// docBarText.
		if(this.elements != null) {
			this.elements.clear();
			this.elements = null;
		}
		return true;
	}
	
	public boolean setDocCode(String docCode)
	{
		if(docCode == null || docCode.length() < 1) return false;
		this.docCode = docCode;
		return true;
	}
	
	public boolean setDocConfirmNo(String docConfirmNo)
	{
		if(docConfirmNo == null || docConfirmNo.length() < 1) return false;
		this.docConfirmNo = docConfirmNo;
		return true;
	}
	
	public boolean setDocConfirmKeys(String docConfirmKeys)
	{
		// Unlike the two setters above, this accepts any value, null included.
		this.docConfirmKeys = docConfirmKeys;
		return true;
	}

	public void setFormatFile(String formatFile)
	{
		this.formatFile = formatFile;
	}

	public void setG4ftVersion(String g4ftVersion)
	{
		this.g4ftVersion = g4ftVersion;
	}

	public void setUrlNum(String urlNum)
	{
		this.urlNum = urlNum;
	}

	public void setXmlDataArray(byte[] xmlDataArray)
	{
		// The array is copied, so later changes to the caller's array don't reach this object; a
		// null or empty argument leaves the field null.
		this.xmlDataArray = null;
		if(xmlDataArray != null)
		{
			int xmlDataLength = xmlDataArray.length;
			if(xmlDataLength > 0)
			{
				this.xmlDataArray = new byte[xmlDataLength];
				System.arraycopy(xmlDataArray, 0, this.xmlDataArray, 0, xmlDataLength);
			}
		}
	}

	public void setTotalPageCount(int totalPageCount)
	{
		this.totalPageCount = totalPageCount;
		// Zero or negative values are clamped to 1, so after this call the page count is at least
		// 1.
		if(this.totalPageCount <= 0) this.totalPageCount = 1;
	}

	public void setCurPageNumber(int curPageNumber)
	{
		this.curPageNumber = curPageNumber;
		if(this.curPageNumber <= 0) this.curPageNumber = 1;
	}
}
