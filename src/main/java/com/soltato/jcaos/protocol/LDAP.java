/*
 * Speaks LDAPv3 over a plain socket, writing and reading BER messages with Bouncy Castle. connect
 * opens the socket and does an anonymous simple bind. search sends a base-object request for one
 * attribute and collects every value of the returned entries into objects until the done message
 * arrives, and close sends an unbind. send and receive wrap each operation in an LDAPMessage with
 * a rising message ID; replies are taken in arrival order, without matching IDs.
 */
package com.soltato.jcaos.protocol;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * A small LDAPv3 client (RFC 4511): anonymous bind, base-object search for one attribute, unbind.
 * getObject gives the values (DER certificates, CRLs or CTLs) the last search found.
 */
public class LDAP {
    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private int messageId;
    /**
     * Milliseconds; connect applies it as the connect and read timeout, so set it before connect,
     * while search reads it again for the server time limit.
     */
    private int searchTimeout = 10000;
    private final ArrayList objects = new ArrayList();

    public void setSearchTimeout(int millis) {
        searchTimeout = millis;
    }

    public void connect(String host, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(host, port), searchTimeout);
        socket.setSoTimeout(searchTimeout);
        in = socket.getInputStream();
        out = socket.getOutputStream();
        // BindRequest with version 3, an empty name and an empty simple password ([0]), which
        // makes an anonymous bind.
        ASN1EncodableVector bind = new ASN1EncodableVector();
        bind.add(new ASN1Integer(3));
        bind.add(new DEROctetString(new byte[0]));
        bind.add(new DERTaggedObject(false, 0, new DEROctetString(new byte[0])));
        send(0, new DERSequence(bind));
        ASN1TaggedObject response = receive();
        // The reply is an implicitly tagged LDAPResult, so it is reread as a SEQUENCE; its first
        // element is the result code, and any code but 0 fails.
        int result = ASN1Enumerated.getInstance(ASN1Sequence.getInstance(response.getBaseUniversal(false, BERTags.SEQUENCE)).getObjectAt(0)).intValueExact();
        if (result != 0) {
            throw new IOException("LDAP bind failed: " + result);
        }
    }

    /** Reads attribute (as ";binary") of the entry dn. */
    public void search(String dn, String attribute) throws IOException {
        objects.clear();
        // Without an option, ";binary" is added, so "cACertificate" asks for
        // "cACertificate;binary", while "userCertificate;binary" is kept as it is.
        String wanted = attribute.indexOf(';') < 0 ? attribute + ";binary" : attribute;
        ASN1EncodableVector search = new ASN1EncodableVector();
        search.add(new DEROctetString(dn.getBytes("UTF-8")));
        // Scope 0 is baseObject, derefAliases 0 is never, and a size limit of 0 means no limit.
        search.add(new ASN1Enumerated(0));
        search.add(new ASN1Enumerated(0));
        search.add(new ASN1Integer(0));
        // The time limit is in whole seconds: 10000 ms gives 10, and anything under 1000 ms gives
        // 0, which the protocol reads as no limit.
        search.add(new ASN1Integer(searchTimeout / 1000));
        search.add(ASN1Boolean.FALSE);
        // The filter is present(objectClass) as an implicit [7], which every entry matches.
        search.add(new DERTaggedObject(false, 7, new DEROctetString("objectClass".getBytes("UTF-8"))));
        search.add(new DERSequence(new DEROctetString(wanted.getBytes("UTF-8"))));
        send(3, new DERSequence(search));
        // Only the done message (application 5) or an exception ends the loop; entries
        // (application 4) add values, and replies with other tags are skipped.
        while (true) {
            ASN1TaggedObject response = receive();
            if (response.getTagNo() == 5) {
                int result = ASN1Enumerated.getInstance(ASN1Sequence.getInstance(response.getBaseUniversal(false, BERTags.SEQUENCE)).getObjectAt(0)).intValueExact();
                if (result != 0) {
                    throw new IOException("LDAP search failed: " + result);
                }
                return;
            }
            if (response.getTagNo() == 4) {
                // An entry is SEQUENCE { objectName, attributes }; each attribute is SEQUENCE {
                // type, SET of values }, and the raw octets of every value are kept, whatever the
                // attribute type.
                ASN1Sequence attributes = ASN1Sequence.getInstance(ASN1Sequence.getInstance(response.getBaseUniversal(false, BERTags.SEQUENCE)).getObjectAt(1));
                for (int i = 0; i < attributes.size(); i++) {
                    ASN1Set values = ASN1Set.getInstance(ASN1Sequence.getInstance(attributes.getObjectAt(i)).getObjectAt(1));
                    for (int v = 0; v < values.size(); v++) {
                        objects.add(ASN1OctetString.getInstance(values.getObjectAt(v)).getOctets());
                    }
                }
            }
        }
    }

    /**
     * Returns the live list, which the next search clears, so callers copy it to keep the values.
     */
    public ArrayList getObject() {
        return objects;
    }

    public void close() throws IOException {
        if (socket != null) {
            try {
                // The unbind is tried first, and the finally block closes the socket even if that
                // write fails.
                send(2, DERNull.INSTANCE);
            } finally {
                socket.close();
            }
        }
    }

    private void send(int operation, org.bouncycastle.asn1.ASN1Encodable body) throws IOException {
        ASN1EncodableVector message = new ASN1EncodableVector();
        // IDs start at 1 with the bind and rise by one for each message sent on this connection.
        message.add(new ASN1Integer(++messageId));
        // The operation number becomes an implicit application tag over body: 0 is bind, 2 unbind
        // and 3 search.
        message.add(new DERTaggedObject(false, BERTags.APPLICATION, operation, body));
        out.write(new DERSequence(message).getEncoded());
        out.flush();
    }

    private ASN1TaggedObject receive() throws IOException {
        ASN1Primitive message = new ASN1InputStream(in).readObject();
        if (message == null) {
            throw new IOException("LDAP connection closed");
        }
        // Element 1 of the LDAPMessage is the protocolOp; callers act on its tag number.
        return ASN1TaggedObject.getInstance(ASN1Sequence.getInstance(message).getObjectAt(1), BERTags.APPLICATION);
    }
}
