package com.dalleria.ksw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.dalleria.crypto.KSCertificateLoader;
import com.dalleria.crypto.KSNet;
import com.dalleria.crypto.KSPkcs8;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RSKSWCertManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        LicenseGrant.revoke();
    }

    @Test
    public void storeIsRefusedWithoutLicenceAndPerFeature() throws Exception {
        // the licence file is a hidden asset name, so the check refuses
        assertNull(RSKSWCertManager.getInstance(context));
        assertEquals(-1, RSKSWCertManager.getLibraryState(context));

        LicenseGrant.grant(LicenseGrant.CERT);
        assertNotNull(RSKSWCertManager.getInstance(context));
        assertEquals(-8013, RSKSWICRProtocol.getLibraryState(context));
        try {
            new RSKSWICRProtocol(context, "127.0.0.1", 1);
            fail();
        } catch (RSKSWException e) {
            assertEquals(-8013, e.errorCode);
        }
    }

    /** PkiCertDel's step behind the list it reloads, which the store's hidden paths leave empty. */
    @Test
    public void deletesTheCertificateFolder() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pw");
        File dir = new File(context.getFilesDir(), "TestCA/USER/tester");
        assertTrue(dir.mkdirs());
        RSKSWUtils.saveFile(new File(dir, "cert").getPath(), certs.cert);

        RSKSWCertManager manager = RSKSWCertManager.getInstance(context);
        assertEquals(0, manager.delCert(new RSKSWCertificate(certs.cert, dir.getPath())));
        assertFalse(dir.exists());
    }

    /** An empty private-certificate folder is passed over: the lookup still gives a list to iterate. */
    @Test
    public void anEmptyPrivateFolderGivesAnEmptyList() throws Exception {
        File dir = new File(context.getFilesDir(), "private");
        assertTrue(dir.mkdirs());
        assertFalse(KSCertificateLoader.getPrivateCerts(new ArrayList<>(Arrays.asList(dir.getPath()))).iterator().hasNext());
    }

    @Test
    public void aDamagedKeyFileGivesNoRandom() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pw");
        // a damaged length: four length octets beginning 0x80, more than an int holds
        certs.keyFile[1] = (byte) 0x84;
        certs.keyFile[2] = (byte) 0x80;
        assertNull(RSKSWCertManager.getInstance(context).getRandom(new RSKSWCertificate(certs.cert, certs.keyFile, null), "pw".getBytes()));
    }

    @Test
    public void aKeyFileWithoutTheRandomGivesNoRandom() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pw");
        byte[] pkcs1 = PrivateKeyInfo.getInstance(certs.keyPair.getPrivate().getEncoded()).parsePrivateKey().toASN1Primitive().getEncoded();
        byte[] keyFile = new KSPkcs8().EncryptedPrivateKeyInfo(pkcs1, "pw".getBytes(), null);
        assertNull(RSKSWCertManager.getInstance(context).getRandom(new RSKSWCertificate(certs.cert, keyFile, null), "pw".getBytes()));
    }

    /** A certificate handed over with its key bytes and the folder it is to be kept in decrypts those bytes. */
    @Test
    public void aKeyGivenInMemoryIsUsedBesideItsFolder() throws Exception {
        LicenseGrant.grant(LicenseGrant.CERT);
        TestCertificates certs = new TestCertificates("pw");
        File dir = new File(context.getFilesDir(), "TestCA/USER/tester");
        assertTrue(dir.mkdirs());
        assertArrayEquals(certs.random, RSKSWCertManager.getInstance(context).getRandom(new RSKSWCertificate(certs.cert, certs.keyFile, dir.getPath()), "pw".getBytes()));
    }

    /** The relay's answer header, which the network hands over a few bytes at a time, is read whole. */
    @Test
    public void readsAHeaderThatArrivesInPieces() throws Exception {
        byte[] header = {1, 2, 3, 4, 5, 6, 7, 8};
        byte[] read = new byte[header.length];
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            KSNet net = new KSNet(server.getInetAddress().getHostAddress(), server.getLocalPort());
            ReflectionHelpers.setField(net, "inputStream", new DataInputStream(new ByteArrayInputStream(header) {
                @Override
                public synchronized int read(byte[] b, int off, int len) {
                    return super.read(b, off, Math.min(len, 3));
                }
            }));
            net.read(read);
            net.close();
        }
        assertArrayEquals(header, read);
    }

    /** An answer whose connection ends before the length it announced is a failed read, not a short one. */
    @Test
    public void aBodyCutShortIsAFailedRead() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            KSNet net = new KSNet(server.getInetAddress().getHostAddress(), server.getLocalPort());
            ReflectionHelpers.setField(net, "inputStream", new DataInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3})));
            try {
                net.readFully(new byte[8]);
                fail();
            } catch (EOFException e) {
                // the caller reports the network error
            }
            net.close();
        }
    }

    /** The channel keeps its sid, IV and keys encrypted; deleting them by the sid they were set under clears them. */
    @Test
    public void deletesTheChannelParametersBySid() {
        RSKSWSidManager sids = RSKSWSidManager.getInstance(context);
        byte[] block = new byte[16];
        sids.setEncParams("0A1B2C3D4E5F60718293", block, block, block, block);
        assertTrue(sids.deleteSid("0A1B2C3D4E5F60718293"));
        assertTrue(sids.getEncParams("0A1B2C3D4E5F60718293").isEmpty());
    }
}
