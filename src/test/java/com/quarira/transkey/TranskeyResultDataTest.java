/*
 * Round-trips the two parcelable transfer types and drives the CMVP_Wrapper crypto module under
 * Robolectric. TranskeyResultData goes through a whole Intent written to and read back from a
 * Parcel, while TranskeyParams uses its own writeToParcel and CREATOR; a sample of fields is
 * compared after each trip. The module test initialises the singleton, round-trips a cipher with a
 * generated key and checks two helper methods.
 */
package com.quarira.transkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.quarira.transkey.cmvp.CMVP_Wrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TranskeyResultDataTest {

    @Test
    public void cipherResultSurvivesTheTripBackToItsCaller() {
        TranskeyResultData result = new TranskeyResultData();
        result.cipherData = "c1";
        result.cipherDataEx = "c2";
        result.cipherDataExWithPadding = "c3";
        result.cipherDataPBKDF = "c4";
        result.dummyData = "d";
        result.secureKey = new byte[] {1, 2, 3};
        result.dataLength = 6;
        result.secureData = "s1";
        result.secureDataEx = "s2";
        result.errorMessage = "e";
        result.error = 2;
        result.resultCode = -1;

        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("result", result).writeToParcel(parcel, 0);
        // After writing, the Parcel's position sits at the end, so it is rewound to 0 before
        // reading.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The extras are unparcelled with this class loader so that getParcelableExtra can find
        // the custom Parcelable class.
        back.setExtrasClassLoader(TranskeyResultData.class.getClassLoader());
        TranskeyResultData read = back.getParcelableExtra("result");

        assertEquals("c1", read.cipherData);
        assertEquals("c4", read.cipherDataPBKDF);
        assertArrayEquals(new byte[] {1, 2, 3}, read.secureKey);
        assertEquals(6, read.dataLength);
        assertEquals("s2", read.secureDataEx);
        assertEquals(-1, read.resultCode);

        TranskeyParams params = new TranskeyParams();
        params.inputMaxLength = 16;
        params.disableSpace = true;
        params.popupTitle = "t";
        Parcel p2 = Parcel.obtain();
        // Written and read directly, without an Intent, so the order in which writeToParcel writes
        // fields must match the order in which CREATOR reads them.
        params.writeToParcel(p2, 0);
        p2.setDataPosition(0);
        TranskeyParams readParams = TranskeyParams.CREATOR.createFromParcel(p2);
        assertEquals(16, readParams.inputMaxLength);
        assertTrue(readParams.disableSpace);
        assertEquals("t", readParams.popupTitle);
    }

    @Test
    public void cryptoModuleStartsAndEncryptsWithTheSecureKey() {
        CMVP_Wrapper module = CMVP_Wrapper.getInstance();
        // Initialisation must succeed before the key and cipher calls below.
        assertTrue(module.initilze_Module(RuntimeEnvironment.getApplication()));
        assertTrue(module.isInitialized());
        byte[] key = module.GenerateSecureKey();
        // The same middle argument, 0, goes to encrypt and decrypt with the same key, so the round
        // trip must give the plain text back.
        byte[] cipher = module.encryptData("pass1234".getBytes(), 0, key);
        assertArrayEquals("pass1234".getBytes(), module.decryptData(cipher, 0, key));
        // Four bytes are read big-endian, so {1,2,3,4} gives 0x01020304; a three-byte array gives
        // 0 rather than throwing.
        assertEquals(0x01020304, module.byteArrayToInt(new byte[] {1, 2, 3, 4}));
        assertEquals(0, module.byteArrayToInt(new byte[] {1, 2, 3}));
        // Twenty draws sample getRandomIntData(10); each one must fall in 0..9.
        for (int i = 0; i < 20; i++) {
            int r = module.getRandomIntData(10);
            assertTrue(r >= 0 && r < 10);
        }
    }
}
