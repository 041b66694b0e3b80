/*
 * Exercises the XSignWebPlugin that the main screen registers as its page's JavaScript interface,
 * working against certificates that PkiFixture writes under external storage. Before each test,
 * setUp builds a self-signed CA fixture and a user fixture signed with the CA's keys, and stores
 * the user, so every test begins with one certificate at index 0. Tests call the plugin as the
 * page would, then check its outputs independently with the toolkit's SignedData and
 * X509Certificate, JCE Signature and Cipher, or ASN1Util, and read getLastErr/getLastErrString
 * after each refusal. The certificate-move tests run a relay on a loopback socket in a separate
 * thread and wait for the plugin's page callbacks by driving the main looper in waitForCallback.
 */
package com.soltato.xsignweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Signature;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import com.soltato.jcaos.cms.SignedData;
import com.soltato.jcaos.cms.SignerInfo;
import com.soltato.jcaos.exception.IdentifyException;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.magicxsign.util.ASN1Util;

import kr.go.cyrolor.android.AppStartTest;
import kr.go.cyrolor.android.MainWebActivity;

/**
 * The application shadow from AppStartTest lets the app start far enough for
 * AppStartTest.openMainScreen to open the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.StartedApp.class)
public class XSignWebPluginTest {
    /**
     * Identity number put into the user's certificate; verifyVID must accept it, and another
     * number must be refused (vidOfAnotherPersonIsRefused).
     */
    private static final String IDN = "8001011234567";
    /**
     * Self-signed root; its keys sign every other fixture, and e2e uses its certificate as the
     * trusted root.
     */
    private PkiFixture ca;
    private PkiFixture user;
    /**
     * Directory the certificates are stored under, and the one the plugin reads them from.
     */
    private File media;
    private WebView webView;
    private XSignWebPlugin plugin;

    /** Opens the main screen and takes the plugin it registers as the page's JavaScript interface. */
    @Before
    public void setUp() throws Exception {
        MainWebActivity main = AppStartTest.openMainScreen();
        webView = main.getWebView();
        // The cast fails the setup if the interface registered under this name is not the plugin.
        plugin = (XSignWebPlugin) Shadows.shadowOf(webView).getJavascriptInterface("XSignWebPluginJSConnector");
        // the plugin's own media path, /sdcard
        media = Environment.getExternalStorageDirectory();
        // Null issuer keys make the fixture sign itself, and a null identity number gives it no
        // VID data.
        ca = new PkiFixture("C=KR,O=TestCA,CN=Test Root CA", "C=KR,O=TestCA,CN=Test Root CA", null, null);
        user = new PkiFixture("C=KR,O=TestCA,OU=personal,CN=홍길동()0001", "C=KR,O=TestCA,CN=Test Root CA", ca.keys, IDN);
        // Stores certificate and key in folder user1 under the TestCA directory, protected by
        // pass1234, the password most tests sign with.
        user.store(media, "TestCA", "user1", "pass1234");
        // The move status is a static field, so it is reset here; otherwise one certificate-move
        // test could leave it set for the next.
        MagicMRSWeb.iMRSStat = MagicMRSWeb.MAGICMRS_STAT_WAITTING;
    }

    @Test
    public void certificateListGivesTheAskedAttributes() throws Exception {
        // The argument is a JSON array of attribute names; the answer has one object per stored
        // certificate holding just those attributes.
        JSONArray list = new JSONArray(plugin.pki_getcertlist("[\"name\",\"issuer\",\"subjdn\"]"));

        assertEquals(1, list.length());
        assertEquals("홍길동()0001", list.getJSONObject(0).getString("name"));
        assertEquals("TestCA", list.getJSONObject(0).getString("issuer"));
        // The subject DN comes back with lower-case attribute types and in reverse order, so
        // "C=KR,O=TestCA,OU=personal,CN=…" reads "cn=…,ou=personal,o=TestCA,c=KR".
        assertEquals("cn=홍길동()0001,ou=personal,o=TestCA,c=KR", list.getJSONObject(0).getString("subjdn"));
    }

    @Test
    public void signAndVidRandomVerifyThroughTheToolkit() throws Exception {
        // Returns a JSON object whose "sign" is Base64 CMS SignedData carrying the content and
        // whose "vidrandom" is the random value kept with the private key.
        JSONObject result = new JSONObject(plugin.pki_makeSignAndVidRandom(0, "pass1234".getBytes(), "login 2026"));

        SignedData signed = SignedData.getInstance(Base64.decode(result.getString("sign")));
        signed.verify();
        assertEquals("login 2026", new String(signed.getContent()));
        byte[] random = Base64.decode(result.getString("vidrandom"));
        // The random must be exactly the one the fixture put with the key, and verifyVID then ties
        // it and IDN to the certificate.
        assertArrayEquals(user.random, random);
        X509Certificate.getInstance(user.cert).verifyVID(IDN, random);
    }

    @Test
    public void wrongPasswordAndUnknownIndexAreRefused() {
        // A refused call returns null and leaves its reason only in getLastErr, so the code must
        // be read right after the call.
        assertNull(plugin.pki_makeSign(0, "wrong".getBytes(), "data"));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_WRONGPASSWORD, plugin.getLastErr());

        // Index 3 is past the only certificate; makeVIDRandom reports it as wrong input, while
        // certdel below reports the same index as an index overflow.
        assertNull(plugin.pki_makeVIDRandom(3, "pass1234".getBytes()));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_INPUT_WRONG, plugin.getLastErr());
        assertEquals("[PKI] 인증서 Index 오류", plugin.getLastErrString());

        assertFalse(plugin.pki_certdel(3));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_CERT_INDEX_OVER, plugin.getLastErr());
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatSigns() {
        // A wrong old password must leave the key as it was, which the successful change below
        // then shows.
        assertFalse(plugin.pki_certchagepassword(0, "wrong".getBytes(), "new5678".getBytes()));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_WRONGPASSWORD, plugin.getLastErr());

        assertTrue(plugin.pki_certchagepassword(0, "pass1234".getBytes(), "new5678".getBytes()));

        // After the change the old password no longer opens the key and only the new one signs.
        assertNull(plugin.pki_makeSign(0, "pass1234".getBytes(), "data"));
        assertNotNull(plugin.pki_makeSign(0, "new5678".getBytes(), "data"));
    }

    @Test
    public void deletedCertificateLeavesTheList() {
        assertTrue(plugin.pki_certdel(0));

        // With no certificate left the list is null with NO_CERT, not an empty JSON array.
        assertNull(plugin.pki_getcertlist("[\"name\"]"));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_NO_CERT, plugin.getLastErr());
    }

    @Test
    public void plainSignatureComesWithItsCertificate() throws Exception {
        // Unlike makeSign, this gives a raw signature over the content's bytes plus the signer's
        // certificate, both Base64, so a plain SHA256withRSA check with the certificate's public
        // key verifies it.
        JSONObject result = new JSONObject(plugin.pki_makeSign_signature(0, "pass1234".getBytes(), "agree"));

        Signature check = Signature.getInstance("SHA256withRSA");
        check.initVerify(PkiFixture.publicKey(Base64.decode(result.getString("cert"))));
        check.update("agree".getBytes());
        assertTrue(check.verify(Base64.decode(result.getString("sign"))));
    }

    @Test
    public void keypadEncryptedPasswordIsDecryptedBeforeSigning() throws Exception {
        // The keypad key is 64 hex characters; makeNshcEncKey derives from it the AES key the
        // keypad uses, and the password is encrypted with AES/ECB and hex-encoded as the keypad
        // sends it.
        String keypadKey = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        byte[] aesKey = new NshcNFilterDecrypt().makeNshcEncKey(keypadKey).getBytes();
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
        String encrypted = Hex.toHexString(aes.doFinal("pass1234".getBytes()));

        // The plugin derives the same AES key from keypadKey to recover pass1234, and this form
        // returns the Base64 SignedData itself rather than JSON.
        String sign = plugin.pki_makeSign_NSHC(0, encrypted, "transfer", keypadKey);

        SignedData signed = SignedData.getInstance(Base64.decode(sign));
        signed.verify();
        assertEquals("transfer", new String(signed.getContent()));
    }

    @Test
    public void otherSigningFormsGiveTheirResults() throws Exception {
        String keypadKey = "fedcba9876543210fedcba9876543210fedcba9876543210fedcba9876543210";
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new NshcNFilterDecrypt().makeNshcEncKey(keypadKey).getBytes(), "AES"));
        String encrypted = Hex.toHexString(aes.doFinal("pass1234".getBytes()));

        // UCPID takes its content as Base64, and the signed content is the decoded bytes, not the
        // Base64 text.
        SignedData ucpid = SignedData.getInstance(Base64.decode(new JSONObject(
                plugin.pki_makeSign_UCPID(0, "pass1234".getBytes(), Base64.toBase64String("ucpid request".getBytes()))).getString("sign")));
        ucpid.verify();
        assertEquals("ucpid request", new String(ucpid.getContent()));

        // This overload takes the identity number as bytes and echoes it back as "idn" next to the
        // random.
        JSONObject withIdn = new JSONObject(plugin.pki_makeSignAndVidRandom(0, "pass1234".getBytes(), IDN.getBytes(), "text"));
        assertEquals(IDN, withIdn.getString("idn"));
        X509Certificate.getInstance(user.cert).verifyVID(withIdn.getString("idn"), Base64.decode(withIdn.getString("vidrandom")));

        JSONObject keypad = new JSONObject(plugin.pki_makeSignAndVidRandom_NSHC(0, encrypted, "text", keypadKey));
        SignedData.getInstance(Base64.decode(keypad.getString("sign"))).verify();
        assertArrayEquals(user.random, Base64.decode(keypad.getString("vidrandom")));
        assertArrayEquals(user.random, Base64.decode(plugin.pki_makeVIDRandom_NSHC(0, encrypted, keypadKey)));

        // The new password goes through the same keypad cipher; once changed, the plain makeSign
        // must accept it.
        assertTrue(plugin.pki_certchagepassword_NSHC(0, encrypted, Hex.toHexString(aes.doFinal("next0000".getBytes())), keypadKey));
        assertNotNull(plugin.pki_makeSign(0, "next0000".getBytes(), "data"));
    }

    @Test
    public void irosSignatureTakesASecondSignerButNotTheSameOneTwice() throws Exception {
        // A second certificate from the same CA; stored after user1, the test takes it as index 1.
        PkiFixture other = new PkiFixture("C=KR,O=TestCA,CN=김철수()0002", "C=KR,O=TestCA,CN=Test Root CA", ca.keys, "9001011234567");
        other.store(media, "TestCA", "user2", "other999");
        byte[] pdf = "%PDF-1.4 test document".getBytes();

        // The IROS block is a Base64 ASN.1 SEQUENCE; here the password is a String, and the
        // document goes in as Base64 together with its file name.
        String block = new JSONObject(plugin.pki_iros_makesign(0, "pass1234", "doc.pdf", Base64.toBase64String(pdf))).getString("irossign");
        String twice = new JSONObject(plugin.pki_iros_addsign(1, "other999".getBytes(), block)).getString("irosaddsign");

        // Node 0 is the SignedData, node 1 the UTF8String file name, and node 3 the document as an
        // OCTET STRING.
        byte[] parts = ASN1Util.setSequence(Base64.decode(twice));
        assertArrayEquals(pdf, ASN1Util.getOctetString(ASN1Util.getNode(parts, 3)));
        assertEquals("doc.pdf", new String(ASN1Util.getUTF8String(ASN1Util.getNode(parts, 1)), "UTF-8"));
        SignedData signed = SignedData.getInstance(ASN1Util.getNode(parts, 0));
        // The SignedData holds no content, so it is verified against the document given both as
        // bytes and as a stream.
        signed.verify(pdf);
        signed.verify(new ByteArrayInputStream(pdf));
        ArrayList signers = signed.getSignerInfos();
        // makesign's signer plus the one addsign appended; the added one must use SHA256.
        assertEquals(2, signers.size());
        assertEquals("SHA256", ((SignerInfo) signers.get(1)).getDigestAlgorithm());

        // Adding a signature with the certificate that already signed the block is refused with
        // SAMECERT.
        assertNull(plugin.pki_iros_addsign(0, "pass1234".getBytes(), block));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_SAMECERT, plugin.getLastErr());
    }

    @Test
    public void irosAddSignRefusesADocumentChangedAfterSigning() throws Exception {
        String block = new JSONObject(plugin.pki_iros_makesign(0, "pass1234", "doc.pdf", Base64.toBase64String("original".getBytes()))).getString("irossign");
        byte[] parts = ASN1Util.setSequence(Base64.decode(block));
        // Keeps nodes 0 to 2 and puts a different OCTET STRING in place of the document, so the
        // stored message digest no longer matches it.
        byte[] changed = ByteUtil.concat(ByteUtil.concat(ASN1Util.getNode(parts, 0), ASN1Util.getNode(parts, 1)),
                ByteUtil.concat(ASN1Util.getNode(parts, 2), ASN1Util.setOctetString("changed!".getBytes())));

        assertNull(plugin.pki_iros_addsign(0, "pass1234".getBytes(), Base64.toBase64String(changed)));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_ERR, plugin.getLastErr());
        // The toolkit's message names the digest check, so the test can tell this refusal from
        // other PKI_ERR cases.
        assertTrue(plugin.getLastErrString(), plugin.getLastErrString().contains("messageDigest verify failed"));
    }

    @Test
    public void npkiSeedEncryptedKeyOpensOnlyWithItsPassword() throws Exception {
        File dir = new File(media, "NPKI/TestCA/USER/user1");
        // Overwrites user1's key with a SEED-encrypted copy under a new password, so the
        // certificate stays at index 0 but pass1234 no longer opens it.
        PkiFixture.write(new File(dir, "signPri.key"), user.seedEncryptedKey("seed5678"));

        assertNull(plugin.pki_makeSign(0, "pass1234".getBytes(), "data"));
        assertEquals(XSignWebPlugin.XSIGN_ERR_PKI_WRONGPASSWORD, plugin.getLastErr());
        SignedData signed = SignedData.getInstance(Base64.decode(new JSONObject(plugin.pki_makeSign(0, "seed5678".getBytes(), "data")).getString("sign")));
        signed.verify();
    }

    @Test(expected = IdentifyException.class)
    public void vidOfAnotherPersonIsRefused() throws Exception {
        byte[] random = Base64.decode(plugin.pki_makeVIDRandom(0, "pass1234".getBytes()));

        // A different identity number with the same random makes verifyVID throw
        // IdentifyException, which the test expects.
        X509Certificate.getInstance(user.cert).verifyVID("8001012345678", random);
    }

    @Test
    public void e2eSessionEncryptsForTheServerAndReadsItsAnswer() throws Exception {
        PkiFixture server = new PkiFixture("C=KR,O=TestCA,CN=server", "C=KR,O=TestCA,CN=Test Root CA", ca.keys, "0");
        // The server certificate is accepted only if it chains to this root.
        plugin.byRootCert = ca.cert;
        plugin.e2e_setServerCert(Base64.toBase64String(server.cert));

        // The message is a 2-byte big-endian length, the RSA-wrapped AES key, a 16-byte IV and the
        // AES/CBC body; with a 256-byte wrapped key, the body starts at byte 2 + 256 + 16 = 274.
        DataInputStream message = new DataInputStream(new ByteArrayInputStream(Base64.decode(plugin.e2e_encrypt("account=1234"))));
        byte[] wrappedKey = new byte[message.readShort()];
        message.readFully(wrappedKey);
        byte[] iv = new byte[16];
        message.readFully(iv);
        byte[] body = new byte[message.available()];
        message.readFully(body);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.keys.getPrivate());
        SecretKeySpec sessionKey = new SecretKeySpec(rsa.doFinal(wrappedKey), "AES");
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, sessionKey, new IvParameterSpec(iv));
        assertEquals("account=1234", new String(aes.doFinal(body)));
        // 0 means a session key is now set; the refused-server test sees 1.
        assertEquals(0, plugin.e2e_checkSession());

        aes.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
        byte[] answer = aes.doFinal("balance=5000".getBytes());
        // The server's answer is the 16-byte IV followed by the ciphertext, Base64 encoded; the
        // same key and IV are reused, and e2e_decrypt must read it in this layout.
        byte[] reply = new byte[16 + answer.length];
        System.arraycopy(iv, 0, reply, 0, 16);
        System.arraycopy(answer, 0, reply, 16, answer.length);
        assertEquals("balance=5000", plugin.e2e_decrypt(Base64.toBase64String(reply)));
    }

    @Test
    public void e2eRefusesAServerCertificateOfAnotherRoot() throws Exception {
        // A self-signed certificate that does not chain to the CA, so no session is made and
        // encryption returns null.
        PkiFixture stranger = new PkiFixture("C=KR,O=Other,CN=server", "C=KR,O=Other,CN=server", null, null);
        plugin.e2e_setServerCert(Base64.toBase64String(stranger.cert));

        assertNull(plugin.e2e_encrypt("account=1234"));
        assertEquals(XSignWebPlugin.XSIGN_ERR_E2E, plugin.getLastErr());
        assertEquals(1, plugin.e2e_checkSession());
    }

    @Test
    public void certificateMoveSavesTheCertificateTheRelaySends() throws Exception {
        PkiFixture moved = new PkiFixture("C=KR,O=TestCA,CN=이동()0003", "C=KR,O=TestCA,CN=Test Root CA", ca.keys, "7001011234567");
        byte[] movedKey = moved.encryptedKey("move123");
        // Port 0 picks a free port, the backlog is 1, and the socket binds only the loopback
        // address.
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // the other device sends the certificate once its user has typed the code the page shows
        CountDownLatch codeShown = new CountDownLatch(1);
        Thread server = new Thread(() -> {
            try (Socket phone = relay.accept()) {
                DataInputStream in = new DataInputStream(phone.getInputStream());
                DataOutputStream out = new DataOutputStream(phone.getOutputStream());
                // The relay expects "AUTH", the phone number and the site name, in that order, as
                // the three strings mrs_certmove sends, and answers with a 12-digit code.
                if (in.readUTF().equals("AUTH") && in.readUTF().equals("01012345678") && in.readUTF().equals("bank")) {
                    out.writeUTF("123456789012");
                    codeShown.await();
                    // After the code is shown: a count of 1, then the certificate and the
                    // encrypted key, each preceded by its length.
                    out.writeInt(1);
                    out.writeInt(moved.cert.length);
                    out.write(moved.cert);
                    out.writeInt(movedKey.length);
                    out.write(movedKey);
                    out.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();

        // Returns true once the move has started; the rest runs in the background and reaches the
        // page only as loadUrl calls.
        assertTrue(plugin.mrs_certmove("01012345678", "127.0.0.1", relay.getLocalPort(), "bank", "[\"name\"]"));
        // The 12 digits are shown as three dash-separated groups of four.
        assertEquals("javascript:XSignWebViewPlugin.mrs_getauthcode(\"1234-5678-9012\")", waitForCallback("mrs_getauthcode"));
        codeShown.countDown();
        String last = waitForCallback("callback_return");
        relay.close();

        // A 0 first argument reports success, and the list that follows holds the moved
        // certificate's name URL-encoded.
        assertTrue(last, last.startsWith("javascript:XSignWebViewPlugin.callback_return(0,"));
        assertTrue(last.contains(java.net.URLEncoder.encode("이동()0003", "UTF-8")));
        JSONArray list = new JSONArray(plugin.pki_getcertlist("[\"name\"]"));
        // The moved certificate is now stored next to user1.
        assertEquals(2, list.length());
        assertTrue(list.toString(), list.toString().contains("\"이동()0003\""));
    }

    @Test
    public void stoppedCertificateMoveIsReported() throws Exception {
        ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            try (Socket phone = relay.accept()) {
                DataInputStream in = new DataInputStream(phone.getInputStream());
                in.readUTF();
                in.readUTF();
                in.readUTF();
                new DataOutputStream(phone.getOutputStream()).writeUTF("123456789012");
                // Blocks on the socket after sending the code, so the move is waiting when
                // mrs_stopcertmove is called.
                in.read();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();

        assertTrue(plugin.mrs_certmove("01012345678", "127.0.0.1", relay.getLocalPort(), "bank", "[\"name\"]"));
        assertEquals("javascript:XSignWebViewPlugin.mrs_getauthcode(\"1234-5678-9012\")", waitForCallback("mrs_getauthcode"));
        assertTrue(plugin.mrs_stopcertmove());
        String last = waitForCallback("callback_return");
        relay.close();

        // A stopped move reports code 840 and its message as quoted string arguments.
        assertEquals("javascript:XSignWebViewPlugin.callback_return('840','[MRS] 인증서 이동 중지')", last);
    }

    /** Runs the main looper until the page gets the named call. */
    private String waitForCallback(String function) throws Exception {
        // Up to 200 rounds of 100 ms looper time plus 20 ms real sleep, so the background thread
        // can post; only the latest loaded URL is checked each round, so an earlier call
        // overwritten in between goes unseen.
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            String url = Shadows.shadowOf(webView).getLastLoadedUrl();
            if (url != null && url.contains(function)) {
                return url;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + function + ": " + Shadows.shadowOf(webView).getLastLoadedUrl());
    }
}
