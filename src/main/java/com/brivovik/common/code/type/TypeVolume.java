/*
 * Collects the numbered blocks of one split payload, identified by a GUID and an expected block
 * count, and joins them back into one byte array. setData adds blocks one at a time, resets the
 * collection when the count or GUID changes, and keeps a running byte total in dataSize.
 * getAllData joins the blocks only once the number stored equals the expected count. The sorted
 * map keeps block numbers ascending, which the listing methods follow, and the whole state, map
 * included, goes through a Parcel in a fixed field order.
 */
package com.brivovik.common.code.type;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TypeVolume extends ContentsType
{
    /**
     * Expected number of blocks; -1 means not yet set, and clear restores that value.
     */
    public int volumeSize2 = -1;
    public int curVolumeNumber2 = -1;
    /**
     * Sum of the lengths of the stored blocks, used to size the joined array.
     */
    public int dataSize = 0x0;
    public String guid = null;

    /**
     * Block number to block bytes; null until the first block is stored, and a TreeMap so
     * iteration runs from the lowest number up.
     */
    public SortedMap<Integer, VolumeBlock> volumes = null;

    public TypeVolume()
    {
        super(28, 3, 0);
    }

    public TypeVolume(int language)
    {
        super(28, language);
    }

    public TypeVolume(int version, int language)
    {
        super(28, version, language);
    }

    public TypeVolume(Parcel src)
    {
        // Fields are read in the same order writeToParcel writes them, so any change must be made
        // on both sides.
        this.version = src.readInt();
        this.language = src.readInt();
        this.contentsCode = src.readInt();
        this.siteCode = src.readString();
        this.publicDate = src.readString();
        this.vmPath = src.readString();
        this.copyRight = src.readString();
        this.cftFlags = src.readInt();

        this.volumeSize2 = src.readInt();
        this.curVolumeNumber2 = src.readInt();
        this.dataSize = src.readInt();
        this.guid = src.readString();

        // A count of -1 marks a null map on the writing side, so a null map stays null and an
        // empty one comes back empty.
        int count = src.readInt();
        if (count >= 0x0)
        {
            this.volumes = new TreeMap<Integer, VolumeBlock>();
            for (int i = 0x0; i < count; i++)
            {
                int key = src.readInt();
                this.volumes.put(key, new VolumeBlock(src.createByteArray()));
            }
        }
    }

    public void clear()
    {
        // curVolumeNumber2 is left unchanged by this reset.
        if (this.volumes != null)
        {
            this.volumes.clear();
            this.volumes = null;
        }

        this.dataSize = 0x0;
        this.volumeSize2 = -1;
        this.guid = null;
    }

    public int describeContents() {
        return 0;
    }

    public byte[] getAllData()
    {
        // Returns null until the stored block count matches the expected count and at least one
        // byte is stored.
        if (this.volumes == null || this.volumeSize2 != this.volumes.size() || this.dataSize <= 0)
        {
            return null;
        }

        byte[] data = new byte[this.dataSize];
        int posStart = 0x0;

        // Blocks are copied by number from 1 up to the expected count, end to end; with blocks 1,
        // 2 and 3 of 4, 4 and 2 bytes, dataSize is 10 and bytes 0-3, 4-7 and 8-9 come from blocks
        // 1, 2 and 3.
        for (int i = 0x1; i <= this.volumeSize2; i++)
        {
            VolumeBlock vb = this.volumes.get(i);
            if (vb == null)
            {
                continue;
            }

            System.arraycopy(vb.data, 0x0, data, posStart, vb.data.length);
            posStart += vb.data.length;
        }

        return data;
    }

    public int getContentsType()
    {
        return 28;
    }

    public int getCurVolumeNumber()
    {
        return this.curVolumeNumber2;
    }

    public byte[] getData(int volumeNum)
    {
        if (this.volumes == null || this.volumes.containsKey(volumeNum) == false)
        {
            return null;
        }

        return this.volumes.get(volumeNum).data;
    }

    public int getDataSize()
    {
        return this.dataSize;
    }

    public int getDecodedSize()
    {
        if (this.volumes == null)
        {
            return 0x0;
        }

        return this.volumes.size();
    }

    public String getGuid()
    {
        return this.guid;
    }

    public int[] getVolumeNumbersToIntArray()
    {
        if (this.volumes == null || this.volumes.size() <= 0)
        {
            return null;
        }

        int[] res = new int[this.volumes.size()];

        int count = 0x0;
        Iterator <Integer> iterator = this.volumes.keySet().iterator();
        while (iterator.hasNext())
        {
            res[count++] = iterator.next().intValue();
        }

        return res;
    }

    /**
     * Numbers come out ascending, separated by a comma and a space, for example "1, 2, 5"; a null
     * or empty map gives an empty string.
     */
    public String getVolumeNumbersToString()
    {
        if (this.volumes == null || this.volumes.size() <= 0)
        {
            return "";
        }

        String ret = "";

        int count = 0x0;
        Iterator <Integer> iterator = this.volumes.keySet().iterator();
        while (iterator.hasNext())
        {
            int value = iterator.next().intValue();

            if (count++ == 0x0)
            {
                ret += Integer.toString(value);
            }
            else
            {
                ret += ", " + value;
            }
        }

        return ret;
    }

    public String[] getVolumeNumbersToStringArray()
    {
        if (this.volumes == null || this.volumes.size() <= 0)
        {
            return null;
        }

        String[] res = new String[this.volumes.size()];

        int count = 0x0;
        Iterator <Integer> iterator = this.volumes.keySet().iterator();
        while (iterator.hasNext())
        {
            res[count++] = Integer.toString(iterator.next().intValue());
        }

        return res;
    }

    public int getVolumeSize()
    {
        return this.volumeSize2;
    }

    public boolean isEmpty()
    {
        if (this.volumes == null || this.volumes.isEmpty())
        {
            return true;
        }

        return false;
    }

    public boolean isExist(int VolumeBlock)
    {
        if (this.volumes == null)
        {
            return false;
        }

        return this.volumes.containsKey(VolumeBlock);
    }

    public void setCurVolumeNumber(int volumeNum)
    {
        this.curVolumeNumber2 = volumeNum;
    }

    public int setData(int volumeSize, String guid, int volumeNum, byte[] data)
    {
        // Any invalid argument wipes all stored blocks before returning -1; an expected count of 0
        // passes this check, while block numbers must be at least 1.
        if (volumeSize < 0 || guid == null || guid.length() < 0x1 || volumeNum < 0x1 || data == null)
        {
            this.clear();
            return -1;
        }

        // A block with a different GUID or a different expected count starts a new collection, so
        // blocks of two payloads are never mixed.
        if (this.volumeSize2 != volumeSize || this.guid == null || guid.equals(this.guid) == false)
        {
            //구성 좌ㅗ가 다름으로 초기화를 수행함
            this.clear();
            this.setInfo(volumeSize, guid);
        }

        this.curVolumeNumber2 = volumeNum;

        if (this.volumes == null)
        {
            this.volumes = new TreeMap<Integer, VolumeBlock>();
        }

        // A repeated block number keeps the first bytes and does not add to dataSize, which keeps
        // the total in step with the map.
        if (this.volumes.containsKey(volumeNum) == false)
        {
            this.volumes.put(volumeNum, new VolumeBlock(data));
            this.dataSize += data.length;
        }

        // Returns the number of distinct blocks stored, the same count getAllData compares with
        // the expected count.
        return this.volumes.size();
    }

    public void setInfo(int volumeSize, String guid)
    {
        this.volumeSize2 = volumeSize;
        this.guid = guid;
    }

    public void setVolumeSize(int volumeSize)
    {
        this.volumeSize2 = volumeSize;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.version);
        dest.writeInt(this.language);
        dest.writeInt(this.contentsCode);
        dest.writeString(this.siteCode);
        dest.writeString(this.publicDate);
        dest.writeString(this.vmPath);
        dest.writeString(this.copyRight);
        dest.writeInt(this.cftFlags);

        dest.writeInt(this.volumeSize2);
        dest.writeInt(this.curVolumeNumber2);
        dest.writeInt(this.dataSize);
        dest.writeString(this.guid);

        // -1 is written for a null map so the reading constructor can tell it apart from an empty
        // one.
        if (this.volumes == null)
        {
            dest.writeInt(-1);
        }
        else
        {
            dest.writeInt(this.volumes.size());
            for (Map.Entry<Integer, VolumeBlock> entry : this.volumes.entrySet())
            {
                dest.writeInt(entry.getKey());
                dest.writeByteArray(entry.getValue().data);
            }
        }
    }

    /**
     * Wraps one block's bytes; as a non-static inner class each instance belongs to an enclosing
     * TypeVolume.
     */
    public final class VolumeBlock
    {
        public byte data[] = null;

        public VolumeBlock(byte[] data)
        {
            this.data = data;
        }
    }

    public static final Parcelable.Creator<TypeVolume> CREATOR = new Parcelable.Creator()
    {
        public TypeVolume createFromParcel(Parcel in)
        {
            TypeVolume vc = new TypeVolume(in);
            return vc;
        }

        public TypeVolume[] newArray(int size)
        {
            return new TypeVolume[size];
        }
    };
}
