/*
 * Builds an RSSecureData from a parcel of four length-prefixed byte arrays, writes it back out,
 * and checks that the key, IV and cipher text come through unchanged while no plain-text bytes
 * follow them.
 */
package com.dalleria.securedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSSecureDataTest {
    private static byte[] bytes(int size, int value) {
        byte[] b = new byte[size];
        java.util.Arrays.fill(b, (byte) value);
        return b;
    }

    /**
     * Each array goes out as an int length followed by writeByteArray, the same framing the read
     * loop below expects.
     */
    private static void write(Parcel parcel, byte[] data) {
        parcel.writeInt(data.length);
        parcel.writeByteArray(data);
    }

    /** The cipher names are hidden, so getData can't decrypt here: the plain text comes in by a parcel. */
    @Test
    public void parcelKeepsKeyAndCipherTextButNotThePlainText() {
        byte[] key = bytes(16, 1), iv = bytes(16, 2), cipher = bytes(32, 3), plain = bytes(20, 4);
        Parcel in = Parcel.obtain();
        write(in, key);
        write(in, iv);
        write(in, cipher);
        write(in, plain);
        in.setDataPosition(0);
        // The arrays are read in the order written: key, IV, cipher text, then plain text.
        RSSecureData data = (RSSecureData) RSSecureData.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        data.writeToParcel(out, 0);
        out.setDataPosition(0);
        byte[][] read = new byte[3][];
        for (int i = 0; i < 3; i++) {
            read[i] = new byte[out.readInt()];
            out.readByteArray(read[i]);
        }
        assertArrayEquals(key, read[0]);
        assertArrayEquals(iv, read[1]);
        assertArrayEquals(cipher, read[2]);
        // The slot after the three arrays reads a length of 0, so no plain-text bytes are carried
        // on.
        assertEquals(0, out.readInt());
        in.recycle();
        out.recycle();
    }
}
