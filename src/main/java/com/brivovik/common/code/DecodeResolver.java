/*
 * Turns the fields of a decoded message into content objects and reassembles content that arrives
 * in chunks. getContentsInstance reads the content type and language through FieldParser, which
 * exposes the fields JniManager has decoded, then builds the matching ContentsType subclass and
 * stamps shared fields on it. Two chunking schemes keep state in static fields between calls. For
 * types 28 and 38, a TypeVolume gathers a whole object until its total size is reached, and the
 * joined bytes are then decoded again. Other types that report a volume count feed a VolumeBuffer
 * until every numbered chunk is in. setMulipleData calls getContentsInstance once per sub-message
 * and switches back to the main message afterwards, and release discards both buffers.
 */
package com.brivovik.common.code;

import android.util.Log;

import com.brivovik.common.DefineCode;
import com.brivovik.common.code.type.ContentsType;
import com.brivovik.common.code.type.TypeAudio;
import com.brivovik.common.code.type.TypeCertificate;
import com.brivovik.common.code.type.TypeFilePacking;
import com.brivovik.common.code.type.TypeG4C;
import com.brivovik.common.code.type.TypeHtml;
import com.brivovik.common.code.type.TypeMedia;
import com.brivovik.common.code.type.TypeMedicine;
import com.brivovik.common.code.type.TypeMidi;
import com.brivovik.common.code.type.TypeMinwon24;
import com.brivovik.common.code.type.TypeMultiple;
import com.brivovik.common.code.type.TypePrayerCard;
import com.brivovik.common.code.type.TypeQuietTime;
import com.brivovik.common.code.type.TypeReceipt;
import com.brivovik.common.code.type.TypeSermon;
import com.brivovik.common.code.type.TypeSurvey;
import com.brivovik.common.code.type.TypeText;
import com.brivovik.common.code.type.TypeUrl;
import com.brivovik.common.code.type.TypeVolume;
import com.brivovik.common.code.type.TypeWbXml;
import com.brivovik.common.code.type.TypeWbXml2;
import com.brivovik.common.code.type.TypeWishList;
import com.brivovik.common.util.DeviceInfo;

import app.log.LogUtil;
import app.log.StringJoiner;
import text.StringBuilderFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

/**
 * One shared instance serves every caller. The two buffers below are static, so chunk state
 * carries over from one getContentsInstance call to the next whichever reference is used.
 */
public class DecodeResolver {
	public static DecodeResolver instance = null;
    
    /**
     * The instance is created lazily on first use. The method is synchronized, so concurrent first
     * calls still end up with one instance.
     */
    public synchronized static DecodeResolver get() {
        if(instance == null) {
            instance = new DecodeResolver();
        }
         
        return instance;
    }
    
    //분할된 콘텐츠를 재조립 하기 위한 버퍼
    public static VolumeBuffer volumeBuffer = null;
    
    //다음 데이터가 분할 오더인지 알기 위해, 처리안한 분할 데이터 타입 TypeVolume 클래스를 들고 있는다.
  	public static TypeVolume pendingVolume = null;
  	
  	/***
  	 * 디코딩된 필드 데이터로부터 내용을 파싱해서 콘텐츠객체를 생성한다.
  	 * @return 생성된 콘텐츠 목록, 콘텐츠 타입이 없거나 분할 데이터 해제에 실패하면 null
  	 */
  	public ArrayList<ContentsType> getContentsInstance(int dataID){
        // Only the types that build their object successfully add to this list. The multi-language
        // branches can add several objects, one per language index. The list can come back empty
        // when the type is unknown or building fails.
        ArrayList<ContentsType> contentList = new ArrayList<ContentsType>();
  		boolean isCreated = false;
  		// Field 2 selects the branch in the switch below, and a negative value means no type was
  		// decoded. Fields 104 and 105 carry this chunk's number and the total chunk count for the
  		// VolumeBuffer path.
  		int contentTp = FieldParser.get().getFieldValueInt(2);	
    	int langCode = FieldParser.get().getFieldValueInt(3);
    	int volumeSize = FieldParser.get().getFieldValueInt(105);
    	int volumeNum = FieldParser.get().getFieldValueInt(104);
  		if(contentTp < 0) 
  			return null;
 		
    	int[] volumeNumbers = null;
    	int totalVolumeCount = 0;
    	int decodedVolumeCount = 0;
    	int curVolumeNumber = 0;
    	
        // The charset is derived from the language code and used for every string field read
        // later. It is recomputed when the type 28/38 path rebuilds the message.
        String charset = DeviceInfo.getCharSet(langCode);
  		
    	boolean isBObjChunk = false;
		// Types 28 and 38 carry one piece of a larger object identified by a GUID. Any
		// VolumeBuffer in progress is dropped first, so the two chunking schemes never run at the
		// same time.
		if (contentTp == 28 || contentTp == 38) {
    		if (volumeBuffer != null) {
    			volumeBuffer.reset();
    			volumeBuffer = null;
    		}
    		
    		// pendingVolume survives between calls. The first piece creates it, and later pieces
    		// of the same object keep appending to it.
    		if (pendingVolume == null) {
    			pendingVolume = new TypeVolume(langCode);
    		}
    		
  			int totalSize = FieldParser.get().getFieldValueInt(13);
  			// GUID
  			int guid = FieldParser.get().getFieldValueInt(12);
  			// title
  			String title = FieldParser.get().getFieldValueString(11, DeviceInfo.getCharSet(langCode));
  			// 1차 mapping
  			int returnInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getFieldData(203));
  			// A negative result from parsing field 203 means this piece could not be read. In that
  			// case the partial object is abandoned.
  			if(returnInfo >= 0 && FieldParser.get().getFieldSize() > 0) {
				byte[] data = FieldParser.get().getFieldDataArray();
				// The returned size is compared with field 13's declared total, and only an exact
				// match marks the object as complete. For example, a declared total of 3000 with
				// 2000 bytes gathered so far keeps waiting for more. A negative result discards
				// everything gathered so far.
				int retSize = pendingVolume.setData(totalSize, title, guid, data);
				if(retSize < 0) 
					pendingVolume = null;
				
				if (retSize == totalSize)
					isBObjChunk = true;
  			} else {
  				pendingVolume = null;
  			}
  			
  			// While the object is incomplete, the caller receives the TypeVolume itself so it can
  			// show progress. Returning here skips the clearing below, which keeps the gathered
  			// bytes for the next call.
  			if (isBObjChunk == false) {
				contentList.add(pendingVolume);
  				return contentList;
  			}
  			
  			JniManager.get().releaseDecodeMsg();
  			
  			boolean is3Sip = false;
  			// 헤더가 "B|A" 또는 " 2" 인지 확인
  			byte[] header = new byte[3];
  			// The header is only compared when more than three bytes were gathered. Otherwise the
  			// header array stays zero-filled, matches neither pattern, and the data goes through
  			// decompression.
  			if (pendingVolume.getDataSize() > header.length) {
  				System.arraycopy(pendingVolume.getAllData(), 0, header, 0, header.length);
  				if ( (header[0] == 66 && header[1] == 124 && header[2] == 65) || 
  						(header[0] == 32 && header[1] == 50 && header[2] == 0) ) {
  					is3Sip = true;
  				}
  			}
  			
  			if (is3Sip == false) {
  				// 2차 mapping
  				returnInfo = JniManager.get().decompressArrayArrayAndMakeMsg(pendingVolume.getAllData());
  				if(returnInfo < 0) { 
  					pendingVolume.clear();
  					return null;
  				}
  	    		
  				volumeNumbers = pendingVolume.getVolumeNumbersToIntArray();
  				totalVolumeCount = pendingVolume.getVolumeSize();
  				decodedVolumeCount = pendingVolume.getDecodedSize();
  				pendingVolume.getGuid();
  				
  				// Type, language and charset are read again because the fields now come from the
  				// rebuilt message. The switch therefore dispatches on the inner content, not on 28
  				// or 38.
  				contentTp = FieldParser.get().getFieldValueInt(2);
  				langCode = FieldParser.get().getFieldValueInt(3);
  				charset = DeviceInfo.getCharSet(langCode);
  				isCreated = false;
  			} else {
  				// Data with one of the two headers is not decompressed. It goes straight to
  				// TypeMinwon24 along with the per-page verification option from JniManager.
  				int decodeOpt = JniManager.get().getVerifyCodePerPage();
				TypeMinwon24 dvsType = new TypeMinwon24(1);
  				isCreated = dvsType.setData(pendingVolume.getAllData(), totalSize, decodeOpt);
  				
  				volumeNumbers = pendingVolume.getVolumeNumbersToIntArray();
		        totalVolumeCount = pendingVolume.getVolumeSize();
		        decodedVolumeCount = pendingVolume.getDecodedSize();
		        pendingVolume.getGuid();
		        if (isCreated == true)	
		        	contentList.add(dvsType);
		        
		        // 0x0100 is 256, so the switch below only takes the case that sets cftFlag1 to 1.
		        // No second object is built, and that flag is then stamped on the TypeMinwon24
		        // added just above.
		        contentTp = 0x0100;
		        langCode = 1;
  			}
  			
  			// The GUID is reported as the current volume number on every object returned.
  			// volumeSize is forced to 0 so the per-type VolumeBuffer path and buffer creation
  			// below are skipped.
  			curVolumeNumber = guid;
  			volumeSize = 0;
    	}
		
		// Every call that reaches this point drops any pending TypeVolume. That includes any
		// message of another type arriving between two pieces, which discards the half-gathered
		// object. Only the early return above keeps it.
		if (pendingVolume != null) {
			pendingVolume.clear();
		}
		
		pendingVolume = null;
		
		// The buffer is created lazily, only once a message reports a chunk count. The per-type
		// branches can then use it without a null check when volumeSize is greater than 1.
		if (volumeSize > 0 && volumeBuffer == null)
			volumeBuffer = new VolumeBuffer();
		
		// These fields are common to all content types. They are applied to each created object in
		// the loop after the switch, so a branch can override one of them, as cpyRgt is overridden
		// for types 16 and 19.
		String cpyRgt = FieldParser.get().getFieldValueString(100, charset);
		String siteCode = FieldParser.get().getFieldValueString(101, charset);
		String pubDate = FieldParser.get().getFieldValueString(102, charset);
		String vmPath = FieldParser.get().getFieldValueString(103, charset);
		int cftFlag1 = FieldParser.get().getFieldValueInt(106);
		// A negative value, which the parser returns for a missing integer field, is stored as 0.
		if( cftFlag1 < 0 )
			cftFlag1 = 0;

		switch (contentTp)
        {
            case 2:
            {
                TypeText type = new TypeText(langCode);
                String tempStr = FieldParser.get().getFieldValueString(150, charset);
            	String title = FieldParser.get().getFieldValueString(12, charset);
        		String code = FieldParser.get().getFieldValueString(13, charset);
        		String subCode = FieldParser.get().getFieldValueString(14, charset);
            	
        		//분할일 경우, 재조립후 데이터를 set 한다.
            	if (volumeSize > 1) {
            		// The title, template string and a group key of 0 identify the chunk group. A
            		// chunk whose title or template differs from the buffered one starts a new
            		// group and throws away what was held.
            		if (volumeBuffer.addVolume(contentTp, volumeSize, volumeNum, title, tempStr, 0, langCode,
            				FieldParser.get().getFieldValueByteArray(201)) >= 0) {
            			type.setVolumeSize(volumeSize); //분할이면 income volume size 입력
            			if(volumeBuffer.volumes != null){
            				type.setDecodedSize(volumeBuffer.volumes.size()); //decoded size 입력
            			} else {
            				type.setDecodedSize(0);
            			}
            			type.setVolumeNumbersToIntArray(volumeBuffer.getVolumeNumbers());
            			type.setCurVolumeNumber(volumeNum);
            			// For example, with volumeSize 3 and chunks 1 and 3 held, the decoded size
            			// is 2, so the else branch marks the object created with only progress
            			// data. The third chunk's call takes this branch instead.
            			if (type.getVolumeSize() == type.getDecodedSize()) {
            				if (FieldParser.get().parseRetrunInfo(JniManager.get().decompressArrayArray(volumeBuffer.assembleData())) >= 0) {
                    			if (FieldParser.get().getFieldSize() > 0) {
                    				isCreated = type.setData(FieldParser.get().getFieldDataArray(), title, tempStr, code, subCode);
                    			}
            				}
                            // The buffer is reset even when decompression or parsing fails. A
                            // failed group is therefore not retried from held chunks.
                            volumeBuffer.reset();
            			} else {
            				isCreated = true;
            			}
                	}
            	} else {
            		isCreated = type.setData(FieldParser.get().getFieldValueByteArray(201), 
            				title, tempStr, code, subCode);
            	}
                
            	if (isCreated == true)	
            		contentList.add(type);
            	
                break;
            }
            
            case 22:
            {
                TypeUrl type = new TypeUrl(langCode);
                // Field 202 is passed first and field 201 second. Both are decoded with the
                // message charset.
                isCreated = type.setData(FieldParser.get().getFieldValueString(202, charset), 
                		FieldParser.get().getFieldValueString(201, charset));
                if(isCreated == true)	
                	contentList.add(type);
                
                break;
            }
            
            case 23:
            {
            	// The integer code fields are turned into strings because TypeText takes them as
            	// text. The "0" defaults remain only if conversion throws.
            	int code = FieldParser.get().getFieldValueInt(13);
            	int subCode = FieldParser.get().getFieldValueInt(14);
            	String codeStr = "0";
            	String subCodeStr = "0";
            	try {
            		codeStr = Integer.toString(code);
            	} catch (Exception e) {}
            	try {
            		subCodeStr = Integer.toString(subCode);
            	} catch (Exception e) {}
            	
            	// Language code 255 marks multi-language content. Each language index becomes its
            	// own TypeText, built with the language code that parsing returns for that index.
            	if (langCode == 255) {
            		// 다국어 콘텐츠는 언어별로 콘텐츠를 만든다.
            		for (int index = 0; ; index++) {
            			// The return value of parseRetrunInfo here is a language code. It selects
            			// the charset for the field just loaded, and a negative value means the
            			// field is absent for this index.
            			int tempInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(index, 202, 4));
            			String tempStr = null;
            			if (tempInfo >= 0)
            				tempStr = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(tempInfo));
            			
            			int titleInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(index, 201, 4));
            			String title = null;
            			if (titleInfo >= 0)
            				title = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(titleInfo));
            			
            			// A missing body field (203) ends the loop, so the number of languages is
            			// found by probing indexes until one fails. A missing template or title
            			// only leaves that value null.
            			int dataInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(index, 203, 4));
            			if (dataInfo < 0)
            				break;
            			
            			TypeText textType = new TypeText(dataInfo);
            			// A language whose data is rejected stops the loop. Languages already
            			// added stay in the list.
            			if (textType.setData(FieldParser.get().getFieldDataArray(), title, tempStr, codeStr, subCodeStr) == false)
            				break;
            			
            			contentList.add(textType);
            		}
            	} else {
            		TypeText textType = new TypeText(langCode);
            		String tempStr = FieldParser.get().getFieldValueString(202, charset);
            		String title = FieldParser.get().getFieldValueString(201, charset);
            		isCreated = textType.setData(FieldParser.get().getFieldValueByteArray(203), title, tempStr, codeStr, subCodeStr);
            		if (isCreated == true)
            			contentList.add(textType);
            	}
            	
                break;
            }
                
            case 12:
            {
                TypeAudio audioType = new TypeAudio(langCode);
            	String title = FieldParser.get().getFieldValueString(11, charset);
                String url = FieldParser.get().getFieldValueString(14, charset);
                int totalSize = FieldParser.get().getFieldValueInt(12);
                int duration = FieldParser.get().getFieldValueInt(13);
                // Field 203 supplies the audio bytes and field 14 the URL. The two integer fields
                // give the total size and the duration.
                isCreated = audioType.setData(url, FieldParser.get().getFieldValueByteArray(203), title, totalSize, duration);
            	
                if (isCreated == true)
                	contentList.add(audioType);
                
                break;
            }
            
            case 11:
            {
                TypeMidi midiType = new TypeMidi(langCode);
            	String title = FieldParser.get().getFieldValueString(11, charset);
            	String url = FieldParser.get().getFieldValueString(12, charset);
            	String mobile = FieldParser.get().getFieldValueString(201, charset);
            	String license = FieldParser.get().getFieldValueString(202, charset);
            	int totalSize = FieldParser.get().getFieldValueInt(13);
            	int duration = FieldParser.get().getFieldValueInt(14);
            	byte[] binary = FieldParser.get().getFieldValueByteArray(203);
            	
            	// Like the text case, but the group is keyed by URL as the title, by the title as
            	// the code, and by the duration as the group key. A change in any of these starts
            	// a new group.
            	if (volumeSize > 1) {
            		if (volumeBuffer.addVolume(contentTp, volumeSize, volumeNum, url, title, duration, langCode,
            				binary) >= 0) {
            			midiType.setVolumeSize(volumeSize); //분할이면 income volume size 입력
            			if(volumeBuffer.volumes != null){
            				midiType.setDecodedSize(volumeBuffer.volumes.size()); //decoded size 입력
            			} else {
            				midiType.setDecodedSize(0);
            			}
            			midiType.setVolumeNumbersToIntArray(volumeBuffer.getVolumeNumbers());
            			midiType.setCurVolumeNumber(volumeNum);
            			// Once every chunk is in, the joined and decompressed bytes replace the
            			// binary read from this message. The URL and other metadata still come
            			// from the current chunk.
            			if (midiType.getVolumeSize() == midiType.getDecodedSize()) {
            				if (FieldParser.get().parseRetrunInfo(JniManager.get().decompressArrayArray(volumeBuffer.assembleData())) >= 0) {
                    			if (FieldParser.get().getFieldSize() > 0) {
                    				isCreated = midiType.setData(url, FieldParser.get().getFieldDataArray(), title, 
            		                        mobile, license, totalSize, duration);
                    			}
            				}
                            volumeBuffer.reset();
            			} else {
            				isCreated = true;
            			}
                	}
            	} else {
            		isCreated = midiType.setData(url, binary, title, mobile, license, totalSize, duration);
            	}
            	
                if (isCreated == true)
                	contentList.add(midiType);
            	
                break;
            }
                
            case 16:
            {
                TypeG4C g4cType = new TypeG4C(langCode);
                String title = FieldParser.get().getFieldValueString(11, charset);
                String mobile = FieldParser.get().getFieldValueString(12, charset);
                String appId = FieldParser.get().getFieldValueString(13, charset);
                String token = FieldParser.get().getFieldValueString(14, charset);
                String htmlUrl = FieldParser.get().getFieldValueString(17, charset);
                String gifticonHtml = FieldParser.get().getFieldValueString(18, charset);
                int totalSize = FieldParser.get().getFieldValueInt(16);
                int mediaItemCount = FieldParser.get().getFieldValueInt(15);
                isCreated = g4cType.setData(
                		title,
						appId, 
						token,
                        FieldParser.get().getFieldValueByteArray(201), 
                        mobile,
                        htmlUrl,
                        gifticonHtml,
                        totalSize,
                        mediaItemCount);
                cpyRgt = "1";
                
                if (isCreated == true)
                	contentList.add(g4cType);
            	
                break;
            }
                
			case 19:
			{
                TypeWbXml multipleType = new TypeWbXml(langCode);
            	String tmpFooterTitle = FieldParser.get().getFieldValueString(15, charset);
            	String tmpSubTitle = FieldParser.get().getFieldValueString(14, charset);
            	String tmpTitle = FieldParser.get().getFieldValueString(11, charset);
                isCreated = multipleType.setData(
                		tmpSubTitle,
                		tmpFooterTitle,
                		FieldParser.get().getFieldValueString(12, charset),
                		FieldParser.get().getFieldValueString(13, charset),
                		tmpTitle,
						FieldParser.get().getFieldValueString(201, charset), 
                        FieldParser.get().getFieldValueString(16, charset),
						FieldParser.get().getFieldValueString(17, charset));
                
                if (isCreated == true) {
            		// The sub-element fetch returns the number of entries. The payload is then
            		// scanned as a flat byte array.
            		int retInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getWbXmlSubElementAll(19, 201));
                	if(retInfo >= 0 && FieldParser.get().getFieldSize() > 0) {   
                		// 각 항목은 필드코드(4바이트), 길이(4바이트), 문자열 순으로 들어 있다.
                    	int offset = 0;
                    	int count = retInfo;
                    	int fieldCode = 0;
                    	int nLen = 0;
                    	int fieldSize = FieldParser.get().getFieldSize();
            			for (int index = 0; index < count; index++) {
            				// The scan stops before reading a header that would run past the
            				// payload. For example, with 20 bytes and one entry of length 5, the
            				// offset reaches 13 and only 7 bytes remain, so a second header is not
            				// read.
            				if (offset < 0 || fieldSize - offset < 8)
            					break;
                			fieldCode = FieldParser.get().getFieldDataInt(offset, 4);
                			offset += 4;
                			nLen = FieldParser.get().getFieldDataInt(offset, 4);
                			offset += 4;
                			// A negative length, or one larger than the bytes left, ends the scan.
                			// Entries already read are kept.
                			if (nLen < 0 || nLen > fieldSize - offset)
                				break;
                			String tempStr = FieldParser.get().getFieldDataString(offset, nLen, charset);
                			offset += nLen;
                			multipleType.addElement(fieldCode, tempStr);
            			}
                	}
                	
     				contentList.add(multipleType);
     				cpyRgt = "1";
                }
                break;
			}
                
    		case 9:
    		{
    			int screenType = FieldParser.get().getFieldValueInt(11);
    			int defaultWidth = FieldParser.get().getFieldValueInt(12);
    			int defaultHeight = FieldParser.get().getFieldValueInt(13);
    			int watchingTime = FieldParser.get().getFieldValueInt(14);
    			// The screen type, dimensions, watching time and binary are read once and shared
    			// by every language variant. Only the two URLs vary per language.
    			byte[] binary = FieldParser.get().getFieldValueByteArray(203);
    			
    			if (langCode == 255) {
    				// 다국어 콘텐츠는 언어별로 콘텐츠를 만든다.
    				for (int index = 0; ; index++) {
    					// As in case 23, the parse result doubles as the language code of the
    					// field just loaded. A missing focus URL marks the end of the languages,
    					// while a missing default URL is allowed and stays null.
    					int urlInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(index, 201, 2));
    					String defaultUrl = null;
    					if (urlInfo >= 0)
    						defaultUrl = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(urlInfo));
    					
    					int focusInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(index, 202, 2));
    					if (focusInfo < 0)
    						break;
    					
    					String focusUrl = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(focusInfo));
    					TypeWbXml2 dynamicType = new TypeWbXml2(focusInfo);
    					if (dynamicType.setData(screenType, defaultUrl, focusUrl, defaultWidth, defaultHeight,
    							watchingTime, binary) == false)
    						break;
    					
    					contentList.add(dynamicType);
    				}
    			} else {
    				String defaultUrl = FieldParser.get().getFieldValueString(201, charset);
    				String focusUrl = FieldParser.get().getFieldValueString(202, charset);
    				TypeWbXml2 dynamicType = new TypeWbXml2(langCode);
    				isCreated = dynamicType.setData(screenType, defaultUrl, focusUrl, defaultWidth, defaultHeight,
    						watchingTime, binary);
    				
    				if (isCreated == true)
    					contentList.add(dynamicType);
    			}
	
				break;
    		}
                
    		case 29:
    		{
                TypeWishList wishType = new TypeWishList(langCode);	
    			String token = FieldParser.get().getFieldValueString(11, charset);
    			String appId = FieldParser.get().getFieldValueString(14, charset);
    			int wishId = FieldParser.get().getFieldValueInt(12);
    			int expire = FieldParser.get().getFieldValueInt(13);
    			byte[] binary = FieldParser.get().getFieldValueByteArray(203);
    			// The common fields are set first. Per-field entries are only added when this
    			// succeeds, and failure leaves no object for this type.
    			isCreated = wishType.setData(appId, token, wishId, expire,
    					FieldParser.get().getFieldValueString(201, charset),
    					FieldParser.get().getFieldValueString(15, charset), binary);
    			if (isCreated == false)
    				break;
    				
    			// The field count comes from the whole message. Every field index is visited
    			// below, and only the field codes listed in the inner switch produce entries.
    			int fieldCount = JniManager.get().getFieldCount();
    			String[] tempTitles = null;
    			
                if (DefineCode.leafletFieldName == null)
                	break;
                
                // When the message language has no entry in the label table, the labels are chosen
                // from the device locale instead. For example, a German locale uses key 5, and any
                // language not listed falls back to key 2.
                if(DefineCode.leafletFieldName == null || DefineCode.leafletFieldName.containsKey(langCode) == false){
            		Locale locale = Locale.getDefault();
                    if (locale.getLanguage().equals("ko")){
                    	tempTitles = (String[]) DefineCode.leafletFieldName.get(1); 
                    } else if (locale.getLanguage().equals("de")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(5); 
                    } else if (locale.getLanguage().equals("ja")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(3); 
					}  else if(locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(4); 
					} else if(locale.getLanguage().equals("zh")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(15); 
					} else if(locale.getLanguage().equals("th")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(13); 
					} else if(locale.getLanguage().equals("ar")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(10); 
					} else if(locale.getLanguage().equals("fr")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(7); 
					} else if(locale.getLanguage().equals("es") || locale.getLanguage().equals("MX")){
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(8); 
					}else {
	            		tempTitles = (String[]) DefineCode.leafletFieldName.get(2);
				    } 
                } else {
            		tempTitles = (String[]) DefineCode.leafletFieldName.get(langCode);
                }
                
    			// One failed field lookup or rejected addField sets wishType to null, which stops
    			// the loop and drops the whole wishlist instead of returning it partly filled.
    			for (int index = 0; index < fieldCount; index++) {
    				int fieldInfo = FieldParser.get().parseRetrunInfo(JniManager.get().getFieldByIndex(index));
    				if (fieldInfo < 0) {
    					wishType = null;
    					break;
    				}

    				switch (fieldInfo) {
	    				// These field codes use fixed labels from the selected table, by position.
	    				// For example, code 16 takes the first label and code 204 the eighth.
	    				case 16:
	    					if (wishType.addField(fieldInfo, tempTitles[0], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 17:
	    					if (wishType.addField(fieldInfo, tempTitles[1], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 19:
	    					if (wishType.addField(fieldInfo, tempTitles[2], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 21:
	    					if (wishType.addField(fieldInfo, tempTitles[3], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 23:
	    					if (wishType.addField(fieldInfo, tempTitles[4], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
						case 25:
							// These codes hold several values separated by '^' and are stored as
							// an array. For example, "a^b" becomes two values under the sixth
							// label.
							if (wishType.addField(fieldInfo, tempTitles[5], FieldParser.get().getFieldDataString(charset).split("\\^")) == false)
	    						wishType = null;
	    					
	    					break;
	    				case 27:
	    					if (wishType.addField(fieldInfo, tempTitles[6], FieldParser.get().getFieldDataString(charset).split("\\^")) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 204:
							if (wishType.addField(fieldInfo, tempTitles[7], FieldParser.get().getFieldDataString(charset)) == false) 
	    						wishType = null;
	    					
	    					break;
	    				case 18:
	    				case 20:
	    				case 22:
	    				case 24:
	    				case 26:
	    				case 202:
						case 205: {
							// 첫 항목은 라벨, 나머지는 값이다.
							String[] tempLabels = FieldParser.get().getFieldDataString(charset).split("\\^");
							if (tempLabels.length > 1) {
								String[] temp = new String[tempLabels.length - 1];
								System.arraycopy(tempLabels, 1, temp, 0, temp.length);
								if(wishType.addField(fieldInfo, tempLabels[0], temp) == false)
									wishType = null;
							}
							break;
						}
	    				default:
	    					break;
    				}
    				
    				if (wishType == null)
    					break;
    			}
    			
    			if (wishType != null)
    				contentList.add(wishType);
                
    			break;
    		}
    			
            case 24:
            {
                TypeHtml htmlType = new TypeHtml(langCode);
            	String cts = FieldParser.get().getFieldValueString(11, charset);    	                
                String htmlTitle = FieldParser.get().getFieldValueString(12, charset);    	                
                int totSize = FieldParser.get().getFieldValueInt(13);
                int decodeOpt = FieldParser.get().getFieldValueInt(14);
    			
                // HTML chunks are grouped by title, by content string and by decode option as the
                // group key. The decode option and total size from the current chunk are used when
                // the joined data is set.
                if (volumeSize > 1) {
					if(volumeBuffer.addVolume(contentTp, volumeSize, volumeNum, htmlTitle, cts, decodeOpt, langCode,
            				FieldParser.get().getFieldValueByteArray(203)) >= 0) {
            			htmlType.setVolumeSize(volumeSize); //분할이면 income volume size 입력
            			if(volumeBuffer.volumes != null){
            				htmlType.setDecodedSize(volumeBuffer.volumes.size()); //decoded size 입력
            			} else {
            				htmlType.setDecodedSize(0);
            			}
            			htmlType.setVolumeNumbersToIntArray(volumeBuffer.getVolumeNumbers());
            			htmlType.setCurVolumeNumber(volumeNum);
            			if (htmlType.getVolumeSize() == htmlType.getDecodedSize()) {
            				if (FieldParser.get().parseRetrunInfo(JniManager.get().decompressArrayArray(volumeBuffer.assembleData())) >= 0) {
                    			if (FieldParser.get().getFieldSize() > 0)
                    				isCreated = htmlType.setData(FieldParser.get().getFieldDataArray(), htmlTitle, cts, totSize, decodeOpt);
            				}
                            volumeBuffer.reset();
            			} else {
            				isCreated = true;
            			}
                	}
            	} else {
            		isCreated = htmlType.setData(FieldParser.get().getFieldValueByteArray(203),
                			htmlTitle,
                			cts,
                			totSize,
                			decodeOpt);
            	}
    				
            	if (isCreated == true)
                	contentList.add(htmlType);
                
                break;
            }

            case 25:
            {
				TypeSermon sermonType = new TypeSermon(langCode);
	            int regDate = FieldParser.get().getFieldValueInt(11);
	            String dvsTitle = FieldParser.get().getFieldValueString(12, charset);
	            String subject = FieldParser.get().getFieldValueString(13, charset);
				String reader = FieldParser.get().getFieldValueString(14, charset);
				String sermonTitle = FieldParser.get().getFieldValueString(15, charset);
				String unit = FieldParser.get().getFieldValueString(16, charset, "");
				String bible = FieldParser.get().getFieldValueString(201, charset, "");
				String subBible = FieldParser.get().getFieldValueString(202, charset, "");
				String preacher = FieldParser.get().getFieldValueString(204, charset, "");
				String place = FieldParser.get().getFieldValueString(205, charset, "");
				int duration = FieldParser.get().getFieldValueInt(17);
	            if (volumeSize > 1) {
            		// The three sermon strings are joined into one code so that all of them,
            		// together with the registration date as group key, must match for chunks to
            		// count as one group.
            		String dvsData = StringJoiner.join(dvsTitle, subject, reader);
					if (volumeBuffer.addVolume(contentTp, volumeSize, volumeNum, sermonTitle, dvsData, regDate, langCode,
            				FieldParser.get().getFieldValueByteArray(203)) >= 0) {
            			sermonType.setVolumeSize(volumeSize); //분할이면 income volume size 입력
            			if(volumeBuffer.volumes != null){
            				sermonType.setDecodedSize(volumeBuffer.volumes.size()); //decoded size 입력
            			} else {
            				sermonType.setDecodedSize(0);
            			}
            			sermonType.setVolumeNumbersToIntArray(volumeBuffer.getVolumeNumbers());
            			sermonType.setCurVolumeNumber(volumeNum);
            			if (sermonType.getVolumeSize() == sermonType.getDecodedSize()) {
            				if (FieldParser.get().parseRetrunInfo(JniManager.get().decompressArrayArray(volumeBuffer.assembleData())) >= 0) {
                    			if (FieldParser.get().getFieldSize() > 0) {
                    				String data = null;
                    				try{
                    					// The joined bytes are decoded with the message charset.
                    					// An unsupported charset is logged and leaves the body
                    					// null, but setData is still called.
                    					data = new String(FieldParser.get().getFieldDataArray(), charset);
                    				} catch(Exception e) {
                    					LogUtil.logError(e, StringBuilderFactory.create(""), "com.brivovik.common.code.DecodeResolver");
                    					data = null;
                    				}
                    				isCreated = sermonType.setData(regDate, sermonTitle, dvsTitle, subject, reader, data, duration,
                            				unit, bible, subBible, preacher, place);
                    			}
            				}
                            volumeBuffer.reset();
            			} else {
            				isCreated = true;
            			}
                	}
            	} else {
	            	// Unsplit sermons read the body as a string from field 203, defaulting to an
	            	// empty string. The split path instead decodes the joined bytes.
	            	isCreated = sermonType.setData(regDate, sermonTitle, dvsTitle, subject,
							reader, FieldParser.get().getFieldValueString(203, charset, ""), duration,
	                		unit, bible, subBible, preacher, place);
            	}

            	if (isCreated == true)
            		contentList.add(sermonType);
	            	
	            break;
            }
            
            case 26:
            {
            	TypePrayerCard prayerType = new TypePrayerCard(langCode);
            	int cardType = FieldParser.get().getFieldValueInt(11);
            	String content = FieldParser.get().getFieldValueString(15, charset, "");
            	String cardTitle = FieldParser.get().getFieldValueString(201, charset);
            	// Card type 1 reads the extra individual fields 13, 14 and 202. Type 2 uses only
            	// the shared fields. Any other card type leaves isCreated false, so no card is
            	// returned.
            	if (cardType == 1) {
            		isCreated = prayerType.setIndividualData(cardType,
            				FieldParser.get().getFieldValueString(12, charset),
            				cardTitle,
            				FieldParser.get().getFieldValueString(13, charset, ""),
            				FieldParser.get().getFieldValueString(14, charset, ""),
            				content,
            				FieldParser.get().getFieldValueString(202, charset, ""));
            	} else if (cardType == 2) {
            		isCreated = prayerType.setOrgnizationData(cardType,
            				FieldParser.get().getFieldValueString(12, charset),
            				cardTitle, content);
            	}
            	
            	if (isCreated == true)
            		contentList.add(prayerType);
            	
            	break;
            }
            
            case 27:
            {
            	TypeQuietTime quietTimeType = new TypeQuietTime(langCode);
            	String qtTitle = FieldParser.get().getFieldValueString(11, charset);
            	String qtDate = FieldParser.get().getFieldValueString(12, charset);
            	int totalSize = FieldParser.get().getFieldValueInt(13);
            	int duration = FieldParser.get().getFieldValueInt(14);
            	String qtText = FieldParser.get().getFieldValueString(203, charset);
            	String author = FieldParser.get().getFieldValueString(15, charset, "");
            	int pageCount = FieldParser.get().getFieldValueInt(16);
            	String source = FieldParser.get().getFieldValueString(17, charset, "");
            	// Fields 18 and 201 are passed directly. Like author and source, they default to
            	// empty strings when absent.
            	isCreated = quietTimeType.setData(qtDate, qtText, qtTitle, totalSize, duration,
            			FieldParser.get().getFieldValueString(18, charset, ""),
            			FieldParser.get().getFieldValueString(201, charset, ""),
            			source, pageCount, author);
            	
            	if (isCreated == true)
            		contentList.add(quietTimeType);
            	
            	break;
            }

			case 3:
			{
                TypeMedia mediaType = new TypeMedia(langCode);
                byte[] imgData = FieldParser.get().getFieldValueByteArray(201);
                String smil = FieldParser.get().getFieldValueString(11, charset);    	                
                String mediaTitle = FieldParser.get().getFieldValueString(150, charset);
                isCreated = mediaType.setData(smil, imgData, mediaTitle);
                
                if (isCreated == true)
                	contentList.add(mediaType);
                	
                break;
			}
			
			case 33:
			{
				// The type constant 33 is passed in explicitly along with the language, unlike
				// most types here.
				TypeFilePacking packingType = new TypeFilePacking(33, langCode);
				int fileType = FieldParser.get().getFieldValueInt(11);
				String fileName = FieldParser.get().getFieldValueString(13, charset);
				isCreated = packingType.setData(fileType, FieldParser.get().getFieldValueByteArray(203), fileName,
						FieldParser.get().getFieldValueString(12, charset),
						FieldParser.get().getFieldValueString(14, charset));
				
				if (isCreated == true)
					contentList.add(packingType);
				
				break;
			}
                
            case 34:
            {
                TypeCertificate certification = new TypeCertificate();
                String startDate = FieldParser.get().getFieldValueString(11, charset);
                String endDate = FieldParser.get().getFieldValueString(12, charset);

                int useCount = FieldParser.get().getFieldValueInt(13);
                int purCount = FieldParser.get().getFieldValueInt(14);
                String useCountStr = null;
                // Counts that are missing or negative are reported as "0", so setData always
                // receives a numeric string.
                if (useCount > 0)
                	useCountStr = String.valueOf(useCount);
                else 
                	useCountStr = "0";
                
                String purCountStr = null;
                if (purCount > 0)
                	purCountStr = String.valueOf(purCount);
                else
                	purCountStr = "0";
                
                boolean ret = false;
                String price = FieldParser.get().getFieldValueString(15, charset);
                
                int type = FieldParser.get().getFieldValueInt(16);
                int size = FieldParser.get().getFieldValueInt(17);
                byte[] certTitle = FieldParser.get().getFieldValueByteArray(203);
                byte[] copyright = FieldParser.get().getFieldValueByteArray(201);
                byte[] desc = FieldParser.get().getFieldValueByteArray(202);
                int protectionType = FieldParser.get().getFieldValueInt(18);

                // Five configuration pairs are read from field codes 31 to 35. Language index 0
                // holds each title and index 1 each value, and a missing entry stays null in its
                // array.
                String[] configTitle = new String[5];
                String[] config = new String[5];
                for( int i=0; i<5; i++ ) {
                    if( FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(0, (i+31), 4)) < 0 ) {
                    	configTitle[i] = null;
                    } else {
                    	// The language code of the message selects the charset here, not the value
                    	// returned by the lookup.
                    	configTitle[i] = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(langCode));
                    }
                    
                    if( FieldParser.get().parseRetrunInfo(JniManager.get().getMultiLangFieldByLangIndex(1, (i+31), 4)) < 0 ) {
                    	config[i] = null;
                    } else {
                    	config[i] = FieldParser.get().getFieldDataString(DeviceInfo.getCharSet(langCode));
                    }

                    Log.d("com.brivovik.common.code.DecodeResolver", "name = " + configTitle[i] + "value = " + config[i]);
                }

                // The first argument is fixed at 0. The byte fields are passed undecoded, while
                // the text fields were decoded with the message charset.
                ret = certification.setData(0, certTitle, copyright, desc, startDate, 
                        endDate, useCountStr, purCountStr, price, type ,size, protectionType, configTitle, config);

                if (ret == true)
                    contentList.add(certification);

                break;
            }

            case 31:
            {
                TypeSurvey surveyType = new TypeSurvey(31, langCode);
            	int time = FieldParser.get().getFieldValueInt(11);    	                
                String startdate = FieldParser.get().getFieldValueString(12, charset);
                String enddate = FieldParser.get().getFieldValueString(13, charset);
                String starttime = FieldParser.get().getFieldValueString(14, charset);
                String endtime = FieldParser.get().getFieldValueString(15, charset);
                String surv_question = FieldParser.get().getFieldValueString(16, charset);
                byte[] img = FieldParser.get().getFieldValueByteArray(203);
                // Field 11 is the only integer. The other five text fields are decoded with the
                // message charset, and field 203 is passed as raw bytes.
                isCreated = surveyType.setData(time, startdate, enddate, starttime, endtime, surv_question, img);
                
                if(isCreated == true) {
                   	contentList.add(surveyType);
                }
                break;
            }
            
            case 254:
            {
            	TypeReceipt receiptType = new TypeReceipt();
            	// The receipt is built without a language code. The message charset is still used
            	// for its text fields.
            	isCreated = receiptType.setData(FieldParser.get().getFieldValueInt(11),
            			FieldParser.get().getFieldValueString(12, charset),
            			FieldParser.get().getFieldValueString(13, charset),
            			FieldParser.get().getFieldValueString(14, charset),
            			FieldParser.get().getFieldValueString(15, charset),
            			FieldParser.get().getFieldValueByteArray(203));
            	
            	if (isCreated == true)
            		contentList.add(receiptType);
            	
            	break;
            }
                
			case 255:
			{
                TypeMedicine medicineType = new TypeMedicine(langCode);
                String id = FieldParser.get().getFieldValueString(11, charset);
                String usingInfo = FieldParser.get().getFieldValueString(12, charset);
                // Field 201 is passed between the id and the usage text.
                isCreated = medicineType.setData(id, FieldParser.get().getFieldValueString(201, charset), usingInfo);
                
    			if (isCreated == true)
                	contentList.add(medicineType);
                
                break;
			}
			
			// Type 256 builds no object and only sets the flag. It is reached through the
			// header-matched path above, which rewrites the type to 256 after adding its
			// TypeMinwon24.
			case 256:
				cftFlag1 = 1;
				break;
			
            default:
                break;
        }
		
		// 적용된 공통데이터 삽입
		for (int index = 0; index < contentList.size(); index++) {
			ContentsType obj = contentList.get(index);
			obj.setCopyRight(cpyRgt);
			obj.setPubicDate(pubDate);
			obj.setSiteCode(siteCode);
			obj.setVmPath(vmPath);
			obj.setCftFlag1(cftFlag1);
			//분할 콘텐츠이면 분할 정보를 넣는다.
			if (totalVolumeCount > 1) {
				obj.setVolumeSize(totalVolumeCount);
				obj.setDecodedSize(decodedVolumeCount);
				obj.setVolumeNumbersToIntArray(volumeNumbers);
				obj.setCurVolumeNumber(curVolumeNumber);
			}
		}
		
        return contentList;
  	}
  	
  	/**
  	 * Both static buffers are emptied and released. The next chunk of either kind starts a new
  	 * group.
  	 */
  	public void release(){
  		if (pendingVolume != null) {
  			pendingVolume.clear();
			pendingVolume = null;
  		}
  		
  		if (volumeBuffer != null) {
  			volumeBuffer.reset();
  			volumeBuffer = null;
  		}
  	}
  	
  	/**
  	 * 멀티 타입중 child 를 모두 디코딩하여 페킹 후 리턴하여, 멀티 타입에 페킹시킨다.
  	 */
    public void setMulipleData(ArrayList<ContentsType> list) {
    	// Sub-messages at field 203 are visited by increasing index until the parse reports none
    	// left.
    	int i = 0;
    	while (true) {
            int tempNumber = JniManager.get().parseWbXmlSubADMsg(203, i++);
           	if (tempNumber < 0) 
           		break;

        	// Each child is decoded by the same method as top-level content. It shares the static
        	// buffers, so decoding a child discards any pending TypeVolume.
        	ArrayList<ContentsType> childlist = getContentsInstance(0);
        	if (childlist == null)
        		break;
        
           	// An empty or null child ends the loop. Children already added to the parent stay.
           	int childSize = childlist.size();
           	if (childSize < 1)
           		break;
           	
           	if (childSize > 0) {
	           	// The list passed in must hold a TypeMultiple at index 0, which receives every
	           	// child in order.
	           	for (int k = 0; k < childSize; k++) {
	           		((TypeMultiple) list.get(0)).addField(childlist.get(k));
	           	}
           	}
           
        	// The main message is restored after each child so the next sub-message lookup starts
        	// from it. The call after the loop restores it when a break ends the loop.
        	JniManager.get().changeToMainADMsg();
    	}
        JniManager.get().changeToMainADMsg();
    }
    
  	/**
  	 * 분할된 콘텐츠를 재조합하기 위한 버퍼 클래스
  	 */
    public final class VolumeBuffer {

        /**
         * These fields identify the current chunk group. addVolume compares all six, along with
         * the chunk count, against each incoming chunk.
         */
        public int groupKey = -1;							//콘텐츠 구분 값
        public String title = "";							//콘텐츠 구분 값
        public String code = "";
        public int totalBytes = 0;
        public int volumeCount = -1;
        public int contentType = -1;						//콘텐츠 타입
        public int charsetCode = -1;

        /**
         * The tree map keeps chunks ordered by number and null until the first chunk arrives. Its
         * size is the decoded-chunk count that callers compare with volumeCount.
         */
        public TreeMap<Integer, VolumeChunk> volumes = null; 

        public VolumeBuffer() {
        }
        
        /**
         * Returns how many distinct chunks are held after adding. It is never negative, and the
         * per-type callers compare that count with the expected total.
         */
        public final int addVolume(int contetnType, int allVolumeSize, int volumeNumber, String title2, String code2,
        		int groupKey, int charsetCode, byte[] data) {
        	
        	// Null title and code are turned into empty strings so that equals can be used and a
        	// null is matched against a buffered empty string.
        	if (title2 == null) title2 = "";
        	if (code2 == null) code2 = "";
        	
       		// After reset, title and code are null, so equals with them is false. The first chunk
       		// after a reset therefore always starts a new group.
       		boolean isContinuous = (this.contentType == contetnType && this.groupKey == groupKey 
       				&& code2.equals(this.code) && title2.equals(this.title)
       				&& volumeCount == allVolumeSize && this.charsetCode == charsetCode);
       		
        	//연속된 콘텐츠가 아니면 버퍼 초기화
        	if (isContinuous == false) {
        		reset();
        		
    			this.groupKey = groupKey;
    			this.volumeCount = allVolumeSize;
            	this.contentType = contetnType;
            	this.code = code2 == null ? "" : code2;
            	this.title = title2 == null ? "" : title2;
            	this.charsetCode = charsetCode;        		
        	}
        	
        	if (volumes == null) {
        		volumes = new TreeMap<Integer, VolumeChunk>();
        	}
        	
    		// A repeated chunk number is ignored. The first data is kept and totalBytes is not
    		// counted twice.
    		if (volumes.containsKey(volumeNumber) == false) {
    			volumes.put(volumeNumber, new VolumeChunk(data));
                totalBytes += data.length;
    		}
    		
    		return volumes.size();
        }
        
        /**
         * 버퍼초기화
         */
        public final void reset() {
            // Fields go back to the same sentinel values used before the first chunk, except title
            // and code, which become null.
            if (volumes != null) {
            	volumes.clear();
            	volumes = null;
            }
            
            groupKey = -1;
            title = null;
            code = null;
            totalBytes = 0;
            volumeCount = -1;
            contentType = -1;
            charsetCode = -1;
        }
        
        /**
         * 재조합 된 콘텐츠를 리턴한다.
         * @return 재조합된 전체 콘텐츠, 오류발생시 null
         */
        public final byte[] assembleData() {
        	
        	//키개수 전체 분할 개수가 다를때
        	if (volumeCount != volumes.size() || totalBytes <= 0)
        		return null;
        	
        	VolumeChunk chunk = null;
        	byte[] assembled = new byte[totalBytes];
        	int volumeKey = 1;
        	int position = 0;
        	
        	// Chunks are copied in number order from 1 up to volumeCount. For example, chunks of
        	// 10, 10 and 4 bytes land at offsets 0, 10 and 20 of a 24-byte array.
        	while (volumeKey <= volumeCount) {	/* 분할 번호가 1 부터 시작한다는 전제 조건이 있다. */
        		chunk = volumes.get(volumeKey);
        		if (chunk != null) {
        			System.arraycopy(chunk.data, 0, assembled, position, chunk.data.length);
        			position += chunk.data.length;
            	}
        		
        		volumeKey++;
        	}
        	return assembled;
        }
        
        /**
         * Returns the held chunk numbers in ascending order because the map is sorted. It returns
         * null when no chunk is held.
         */
        public final int[] getVolumeNumbers(){
        	int[] volumeNumber = null;
        	if( volumes != null && volumes.size() > 0 ){
        		volumeNumber = new int[volumes.size()];
        		int count = 0;
            	Iterator<Integer> keyIte = volumes.keySet().iterator();

            	while( keyIte.hasNext() ){
            		volumeNumber[count] = keyIte.next();
            		count++;
            	}
        	}
        	
        	return volumeNumber;
        }
        
        /**
         * Holds the bytes of one chunk by reference. assembleData copies from this array into the
         * joined result.
         */
        public final class VolumeChunk {
            public byte[] data = null; 

            public VolumeChunk(byte[] data) {
            	this.data = data;
            }
        }
        
   }
}
