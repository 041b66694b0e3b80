package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivovik.common.code.EncodeData;

/**
 * 컨텐츠 타입 최상위 추상 클래스
 */
abstract public class ContentsType implements Parcelable {
	public int version = 3;
	public int language = 0;

	public int contentsCode = 0;
	
	public String siteCode		= null;
	public String publicDate		= null;
	public String vmPath			= null;
	public String copyRight		= null;
	public int cftFlags			= 0;		// Flag 1 ~ 8
		
	/**
	 * These four volume fields stay in memory only: neither writeToParcel nor getEncodingData here
	 * or in the subclasses carries them, so a Parcel round trip loses them.
	 */
	public int[] volumeNumbersToIntArray = null;
	public int volumeSize = 0;
	public int decodedSize = 0;
	public int curVolumeNumber = -1;
	
	public ContentsType() {
		this(0, 3, 0);
	}
		
	public ContentsType(int contentsCode) {
		this(contentsCode, 3, 0);
	}
	
	public ContentsType(int contentsCode, int language) {
		this(contentsCode, 3, language);
	}
	
	/**
	 * Language is set through setLanguage rather than by direct assignment, so a subclass override
	 * of setLanguage also runs during construction, before that subclass's own field initializers.
	 */
	public ContentsType(int contentsCode, int version, int language) {
		this.contentsCode = contentsCode;
		this.version = version;
		
		setLanguage(language);
	}

	/**
	 * Reads the common header in the order writeToParcel writes it; a subclass reads its own
	 * fields after it.
	 */
	protected ContentsType(Parcel src) {
		this.version = src.readInt();
		this.language = src.readInt();
		this.contentsCode = src.readInt();
		this.siteCode = src.readString();
		this.publicDate = src.readString();
		this.vmPath = src.readString();
		this.copyRight = src.readString();
		this.cftFlags = src.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.version);
		dest.writeInt(this.language);
		dest.writeInt(this.contentsCode);
		dest.writeString(this.siteCode);
		dest.writeString(this.publicDate);
		dest.writeString(this.vmPath);
		dest.writeString(this.copyRight);
		dest.writeInt(this.cftFlags);
	}

	/**
	 * The common header fields. Only fields that are set are added, so a null field leaves its tag
	 * out of the encoded data entirely. Flags are added only when non-zero; the cast keeps only the
	 * low 8 bits, so 0x1FF is sent as 0xFF.
	 */
	public EncodeData getEncodingData() {
		EncodeData encData = new EncodeData(this.contentsCode, this.language);
		if (this.siteCode != null) {
			encData.addField(101, this.siteCode);
		}
		if (this.publicDate != null) {
			encData.addField(102, this.publicDate);
		}
		if (this.vmPath != null) {
			encData.addField(103, this.vmPath);
		}
		if (this.copyRight != null) {
			encData.addField(100, this.copyRight);
		}
		if (this.cftFlags != 0) {
			encData.addField(106, (byte)this.cftFlags, true);
		}
		return encData;
	}
	
	abstract public int getContentsType();

    public void setVersion(int version) {
        this.version = version;
    }
	
	public int getVersion() {
		return this.version;
	}
	
	public void setLanguage(int language) {
		this.language = language;
	}
	
	public int getLanguage() {
		return this.language;
	}


	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getPublicDate() {
		return publicDate;
	}

	public void setPubicDate(String publicDate) {
		this.publicDate = publicDate;
	}

	public String getVmPath() {
		return vmPath;
	}

	public void setVmPath(String vmPath) {
		this.vmPath = vmPath;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}
	
	/**
	 * Sets or clears one bit, with idx 1 as the lowest: cftFlags 0x01 with idx 3 turned on gives
	 * 0x05, and then idx 1 turned off gives 0x04. An idx outside 1..8 changes nothing. The byte
	 * round trip drops bits above the eighth and sign-extends, so turning on bit 8 of 0 stores
	 * -128.
	 */
	public void setOnCftFlag1(int idx, boolean on) {
		if (idx < 1 || idx > 8)
			return;
		byte flag = (byte) this.cftFlags;
		byte target = (byte) (1 << (idx - 1));
		flag = on ? (byte)(flag | target) : (byte)(~target & flag);
		this.cftFlags = flag;
	}
	
	public int getCftFlag1() {
		return this.cftFlags;
	}
	
	public void setCftFlag1(int flag) {
		this.cftFlags = flag;
	}

	/**
	 * Shifts the chosen bit up to the top of the byte, then down to bit 0. For cftFlags 0x05, idx
	 * 3 gives 0xA0, and 0xA0>>>7 is 1, so true. Idx 2 gives 0x140, cut to 0x40, and that is 0
	 * after the shift, so false. The 0xFF mask keeps a negative byte's sign bits from reaching bit
	 * 0.
	 */
	public boolean isOnCftFlag1(int idx) {
		if (idx < 1 || idx > 8)
			return false;
		byte flag = (byte) this.cftFlags;
		flag = (byte) (flag << (8-idx));
		flag = (byte) ((flag & 0xFF) >>> 7);
		return (flag == 1) ? true : false;
	}
	
	public int getDecodedSize() {
		return decodedSize;
	}

	public void setDecodedSize(int decodedSize) {
		this.decodedSize = decodedSize;
	}

	public int getCurVolumeNumber() {
		return curVolumeNumber;
	}

	public void setCurVolumeNumber(int curVolumeNumber) {
		this.curVolumeNumber = curVolumeNumber;
	}

    public int[] getVolumeNumbersToIntArray() {
        return this.volumeNumbersToIntArray;
    }

    public void setVolumeNumbersToIntArray(int[] volNumbersToIntArray) {
        this.volumeNumbersToIntArray = volNumbersToIntArray;
    }

	public int getVolumeSize() {
		return volumeSize;
	}

	public void setVolumeSize(int volumeSize) {
		this.volumeSize = volumeSize;
	}
}
