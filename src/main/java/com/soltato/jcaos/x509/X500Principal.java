/*
 * Represents an X.500 distinguished name both as an ASN.1 RDN sequence and as a comma-separated
 * string, deriving one form from the other at construction. A string is tokenized into one
 * single-attribute RDN per type=value pair and stored in reverse order, while the string itself is
 * kept as given. An RDN sequence or DER bytes instead has its string rebuilt with the last RDN
 * first. contains and equals(X500Principal) re-decode the DER encodings and match attributes by
 * type OID regardless of position, through valuesEqual. equals(String) matches a string's pairs
 * against the stored values as lowercased, whitespace-canonicalized text, and the canonical flag
 * redirects equals(X500Principal) to it.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1Object;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERBitString;
import com.soltato.jcaos.asn1.DERCharacterString;
import com.soltato.jcaos.asn1.DEREncodable;
import com.soltato.jcaos.asn1.DERIA5String;
import com.soltato.jcaos.asn1.DERObjectIdentifier;
import com.soltato.jcaos.asn1.DERPrintableString;
import com.soltato.jcaos.asn1.DERTextString;
import com.soltato.jcaos.asn1.DERUTF8String;
import com.soltato.jcaos.asn1.oid.X509ObjectIdentifiers;
import com.soltato.jcaos.asn1.x509.AttributeTypeAndValue;
import com.soltato.jcaos.asn1.x509.DirectoryString;
import com.soltato.jcaos.asn1.x509.RDNSequence;
import com.soltato.jcaos.asn1.x509.RelativeDistinguishedName;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.util.ByteUtil;

import java.io.IOException;

public class X500Principal
{
    /**
     * Stored in encoded order, which for a parsed string is the reverse of its left-to-right
     * order, so "cn=Y,o=X,c=KR" is held as c, o, cn.
     */
    public RDNSequence rdnSequence;
    /**
     * Returned by getName; a parsed string is kept verbatim with its case and spacing, while a
     * decoded name gets the short labels written by buildName. Assigning this field or rdnSequence
     * later does not update the other.
     */
    public String name;
    /**
     * Set only by the two-argument constructor and read only by equals(X500Principal), where true
     * on either side switches to string matching.
     */
    public boolean canonical;
    
    /**
     * The sequence is kept as given and name is derived from it; buildName throws ParsingException
     * on any attribute type or value form it has no case for.
     */
    public X500Principal(RDNSequence rdnSequence) throws ParsingException
    {
    	this.rdnSequence = rdnSequence;
    	
    	buildName();
    }

    /**
     * Parses the string with canonical left at its default of false.
     */
    public X500Principal(String name) throws ParsingException
    {
        parseName(name);
    }

    /**
     * The flag is assigned before parsing, but parsing does not read it; it only changes how
     * equals(X500Principal) compares.
     */
    public X500Principal(String name, boolean canonical) throws ParsingException
    {
    	this.canonical = canonical;
    	
    	parseName(name);
    }
    
    /**
     * Only one ASN.1 object is read from the bytes and converted to an RDN sequence; anything
     * after that first object is not read.
     */
    public X500Principal(byte[] encoded) throws ParsingException
    {
    	ASN1InputStream in = new ASN1InputStream(encoded);
    	this.rdnSequence = RDNSequence.getInstance(in.readObject());
    	
    	buildName();
    }
    
    /**
     * Dispatches on the runtime type; an existing instance is returned itself, not copied. Null
     * matches no branch and so also ends in IllegalArgumentException.
     */
    public static X500Principal getInstance(Object obj) throws ParsingException
    {
		if ( obj instanceof X500Principal ) {
			return ( X500Principal )obj;
		} else if ( obj instanceof String ) {
			return new X500Principal(( String )obj);
		} else if ( obj instanceof byte[] ) {
			return new X500Principal(( byte[])obj);
		} else if ( obj instanceof RDNSequence ) {
			return new X500Principal(( RDNSequence )obj);
		}
		
		throw new IllegalArgumentException("unknown object.");
	}

    public static X500Principal getInstance(String name) throws ParsingException
    {
        return new X500Principal(name);
    }
    
    public static X500Principal getInstance(byte[] encoded) throws ParsingException
    {
    	return new X500Principal(encoded);
    }
    
    /**
     * Used by contains and equals(X500Principal). Only when both values are PrintableStrings is
     * the comparison lenient: first lowercased, then again after canonicalize, so "Seoul  City"
     * equals "seoul city". Any other pairing compares complete DER encodings, so case matters and
     * the same text in a PrintableString and a UTF8String is unequal.
     */
    private boolean valuesEqual(DEREncodable v1, DEREncodable v2) throws IOException {
        if ((v1 instanceof DERPrintableString)
                        && (v2 instanceof DERPrintableString)) {
                String s1 = DERPrintableString.getInstance(v1).getString().toLowerCase();
                String s2 = DERPrintableString.getInstance(v2).getString().toLowerCase();

                if (s1.equals(s2)) {
                        return true;
                }

                s1 = canonicalize(s1);
                s2 = canonicalize(s2);
                if (s1.equals(s2)) {
                        return true;
                }
                return false;
        } else {
        	byte[] b1 = v1.getDERObject().getEncoded();
        	byte[] b2 = v2.getDERObject().getEncoded();
     
        	return ByteUtil.equals ( b1, b2);
        }

    }
    /**
     * Used by equals(String) to compare a stored value with text from a name string. Only the
     * listed string types are read as text, tried in this order; any other value, such as a bit
     * string, never matches. Both sides are lowercased and compared, then compared again after
     * canonicalize, so a stored "A  B " matches "a b".
     */
    private boolean valueMatches(DEREncodable value, String fromName)
	{
    	String oidValue = "";
    	
		fromName = fromName.toLowerCase();
        if (value instanceof DERTextString) {
        	oidValue = DERTextString.getInstance(value).getString().toLowerCase();
        } else if (value instanceof DERPrintableString) {
        	oidValue = DERPrintableString.getInstance(value).getString().toLowerCase();
        } else if (value instanceof DERUTF8String) {
        	oidValue = DERUTF8String.getInstance(value).getString().toLowerCase();
        } else if (value instanceof DERCharacterString) {
        	oidValue = DERCharacterString.getInstance(value).getString().toLowerCase();
        } else if (value instanceof DERIA5String) {
        	oidValue = DERIA5String.getInstance(value).getString().toLowerCase();
		} else {
			return false;
		}
		
		if (oidValue.equals(fromName)) {
			return true;
		}

		oidValue = canonicalize(oidValue);
        fromName = canonicalize(fromName);
        if (oidValue.equals(fromName)) {
        	return true;
        }
        return false;
	}
    
    /**
     * Builds the string form of the name from the RDN sequence, the last RDN first.
     */
	private void buildName() throws ParsingException
	{
		StringBuffer sb = new StringBuffer();
		
		// Each RDN is built in its own buffer and inserted at the front of sb, which reverses the
		// sequence: RDNs c=KR, o=X, cn=Y in that order give "cn=Y,o=X,c=KR".
		for (int i = 0; i < rdnSequence.size(); i++) {
			StringBuffer sbRDN = new StringBuffer();
			
			RelativeDistinguishedName rdn = rdnSequence.get(i);
			for (int j = 0; j < rdn.size(); j++) {
				AttributeTypeAndValue atv = rdn.get(j);
				
				ASN1Object attrType = atv.getType();
				DEREncodable attrValue = atv.getValue();

				// Attributes of one multi-valued RDN are joined with + in their stored order.
				// Every label written below is a type that parseName and equals(String) accept
				// after lowercasing; note that s= is state or province and st= is street.
				if (j > 0) {
					sbRDN.append("+");
				}
				
				/* make printable attribute type */
				if (attrType.equals(X509ObjectIdentifiers.commonName))
					sbRDN.append("cn=");
				else if (attrType.equals(X509ObjectIdentifiers.surName))
					sbRDN.append("sn=");
				else if (attrType.equals(X509ObjectIdentifiers.serialNumber))
					sbRDN.append("serialNumber=");
				else if (attrType.equals(X509ObjectIdentifiers.countryName)) 
					sbRDN.append("c=");
				else if (attrType.equals(X509ObjectIdentifiers.localityName))
					sbRDN.append("l=");
				else if (attrType.equals(X509ObjectIdentifiers.stateOrProvinceName))
					sbRDN.append("s=");
				else if (attrType.equals(X509ObjectIdentifiers.streetAddress))
					sbRDN.append("st=");
				else if (attrType.equals(X509ObjectIdentifiers.organizationName))
					sbRDN.append("o=");
				else if (attrType.equals(X509ObjectIdentifiers.organizationlUnitName))
					sbRDN.append("ou=");
				else if (attrType.equals(X509ObjectIdentifiers.title))
					sbRDN.append("t=");
				else if (attrType.equals(X509ObjectIdentifiers.businessCategory))
					sbRDN.append("businessCategory=");
				else if (attrType.equals(X509ObjectIdentifiers.givenName))
					sbRDN.append("g=");
				else if (attrType.equals(X509ObjectIdentifiers.initials))
					sbRDN.append("i=");
				else if (attrType.equals(X509ObjectIdentifiers.generationQualifier))
					sbRDN.append("generationQualifier=");
				else if (attrType.equals(X509ObjectIdentifiers.uniqueIdentifier))
					sbRDN.append("uniqueIdentifier=");
				else if (attrType.equals(X509ObjectIdentifiers.dnQualifier))
					sbRDN.append("dnQualifier=");
				else if (attrType.equals(X509ObjectIdentifiers.pseudonym))
					sbRDN.append("pseudonym=");
				else if (attrType.equals(X509ObjectIdentifiers.domainComponent))
					sbRDN.append("dc=");
				else if (attrType.equals(X509ObjectIdentifiers.emailAddress))
					sbRDN.append("e=");
				else if (attrType.equals(X509ObjectIdentifiers.rfc822MailBox))
					sbRDN.append("rFC822MailBox=");
				else
					throw new ParsingException("unknown attrType(" + attrType + ")");
				
				/* make printable attribute value */
				if ( attrValue instanceof ASN1Sequence ) {
					sbRDN.append(DirectoryString.getInstance(attrValue).getString());
				} else if ( attrValue instanceof DERPrintableString ) {
					sbRDN.append(DERPrintableString.getInstance(attrValue).getString());	
				} else if ( attrValue instanceof DERBitString ) {
					sbRDN.append(DERBitString.getInstance(attrValue).getString());
				} else if ( attrValue instanceof DERIA5String ) {
					sbRDN.append(DERIA5String.getInstance(attrValue).getString());	
				} else if ( attrValue instanceof DERUTF8String ) {
					sbRDN.append(DERUTF8String.getInstance(attrValue).getString());
				} else {
					// An attribute type or value form not covered by these branches makes the
					// whole conversion fail with ParsingException.
					throw new ParsingException("unknown encoding type("+attrValue.getClass().getName()+")");
				}
			}
			
			// The comma is inserted before the RDN text so it lands between this RDN and those
			// inserted earlier; the first RDN (i == 0) ends up last with no trailing comma.
			if (i != 0) {
				sb.insert(0, ',');
			}
			
			sb.insert(0, sbRDN);
		}
		
		name = sb.toString();
	}
		
    /**
     * Parse name
     *
     * @param name String to parse
     */
    private void parseName(String name) throws ParsingException {
        String type;
        String value;
        // Pairs are collected here in string order and only copied, reversed, into the field at
        // the end.
        RDNSequence rdnSequence = new RDNSequence();
        X500NameTokenizer st = new X500NameTokenizer(name);
        ASN1Encodable reqName = null;

        // The input is kept verbatim as name; it is never rebuilt from the parsed attributes.
        this.name = name;

        while (true) {
            // Type names are matched case-insensitively; the value keeps its case.
            type = st.nextType().toLowerCase();
            value = st.nextValue();

            DERObjectIdentifier X509_Name_attrType = null;

            // Types with a fixed encoding set reqName directly: PrintableString for serialnumber,
            // c and dnqualifier, IA5String for dc, e and rfc822mailbox, and a bit string of the
            // value's bytes for uniqueidentifier. Every other type falls through to
            // DirectoryString below.
            if (type.equals("cn")) {
            	X509_Name_attrType = X509ObjectIdentifiers.commonName;
            } else if (type.equals("sn")) {
            	X509_Name_attrType = X509ObjectIdentifiers.surName;
            } else if (type.equals("serialnumber")) {
            	X509_Name_attrType = X509ObjectIdentifiers.serialNumber;
            	reqName = new DERPrintableString(value);
            } else if (type.equals("c")) {
            	X509_Name_attrType = X509ObjectIdentifiers.countryName;
            	reqName = new DERPrintableString(value);
            } else if (type.equals("l")) {
            	X509_Name_attrType = X509ObjectIdentifiers.localityName;
            } else if (type.equals("s")) {
            	X509_Name_attrType = X509ObjectIdentifiers.stateOrProvinceName;
            } else if (type.equals("st") || type.equals("street")) {
            	X509_Name_attrType = X509ObjectIdentifiers.streetAddress;
            } else if (type.equals("o")) {
            	X509_Name_attrType = X509ObjectIdentifiers.organizationName;
            } else if (type.equals("ou")) {
            	X509_Name_attrType = X509ObjectIdentifiers.organizationlUnitName;
            } else if (type.equals("t") || type.equals("title")) {
            	X509_Name_attrType = X509ObjectIdentifiers.title;
            } else if (type.equals("businesscategory")) {
            	X509_Name_attrType = X509ObjectIdentifiers.businessCategory;
            } else if (type.equals("g") || type.equals("givenname")) {
            	X509_Name_attrType = X509ObjectIdentifiers.givenName;
            } else if (type.equals("i") || type.equals("initials")) {
            	X509_Name_attrType = X509ObjectIdentifiers.initials;
            } else if (type.equals("generationqualifier")) {
            	X509_Name_attrType = X509ObjectIdentifiers.generationQualifier;
            } else if (type.equals("uniqueidentifier")) {
            	X509_Name_attrType = X509ObjectIdentifiers.uniqueIdentifier;
            	// getBytes encodes with the platform default charset.
            	reqName = new DERBitString(value.getBytes());
            } else if (type.equals("dnqualifier")) {
            	X509_Name_attrType = X509ObjectIdentifiers.dnQualifier;
            	reqName = new DERPrintableString(value);
            } else if (type.equals("pseudonym")) {
            	X509_Name_attrType = X509ObjectIdentifiers.pseudonym;
            } else if (type.equals("dc")) {
            	X509_Name_attrType = X509ObjectIdentifiers.domainComponent;
            	reqName = new DERIA5String(value);
            } else if (type.equals("e")) {
            	X509_Name_attrType = X509ObjectIdentifiers.emailAddress;
            	reqName = new DERIA5String(value);
            } else if (type.equals("rfc822mailbox")) {
            	X509_Name_attrType = X509ObjectIdentifiers.rfc822MailBox;
            	reqName = new DERIA5String(value);
            } else {
                throw new ParsingException("unknown type(" + type + ") used.");
            }

            if (reqName == null) {
                reqName = new DirectoryString(value);
            }

            // Each pair becomes its own single-attribute RDN, so a parsed string never yields a
            // multi-valued RDN and passes the single-valued checks in contains and
            // equals(X500Principal).
            RelativeDistinguishedName rdn = new RelativeDistinguishedName();
            rdn.add(new AttributeTypeAndValue(X509_Name_attrType, reqName));
            rdnSequence.add(rdn);
            // A pair is read before this check, so at least one type and value are requested from
            // the tokenizer.
            if (st.hasMoreTokens() == false) {
                break;
            }

            // Cleared only when another pair follows, so the next type does not inherit the
            // previous pair's encoding.
            reqName = null;

        }

        this.rdnSequence = new RDNSequence();
        
        // Reversal example: "cn=Y,o=X,c=KR" is stored as c, o, cn, which buildName would write
        // back in the same left-to-right layout.
        for (int i = rdnSequence.size() - 1 ; i >= 0 ; i--) {
        	this.rdnSequence.add(rdnSequence.get(i));
        }
    }

    /**
     * Canonicalize string (collapse runs of spaces and tabs into one character,
     * then drop a leading and a trailing space)
     *
     * @param s String to canonicalize
     * @return String canonicalized string
     */
    static public String canonicalize(String s) {
            // Example: "  a\t\t b " becomes " a\tb " after the first pass, since each run of
            // spaces and tabs keeps only its first character, and "a\tb" after the second pass.
            StringBuffer buf = new StringBuffer();
            boolean space = false;

            // keep only the first of consecutive spaces or tabs
            for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    if (c == ' ' || c=='\t') {
                            // multiple space to one space
                            if (space == false) {
                                    buf.append(c);
                                    space = true;
                            }
                    } else {
                            buf.append(c);
                            space = false;
                    }
            }

            // delete left/right space
            String retString = buf.toString();
            buf = new StringBuffer();
            for (int i = 0; i < retString.length(); i++) {
                    char c = retString.charAt(i);
                    // Only a plain space at either end is dropped, not a tab; because runs were
                    // already collapsed, at most one character leaves each end. An empty string
                    // yields an empty string.
                    if (!(c == ' ' && (i == 0 || i == retString.length() - 1))) {
                            buf.append(c);
                    }
            }
            retString = buf.toString();
            return retString;
    }
    
    public RDNSequence getRdnSequence() {
		return rdnSequence;
	}

    /**
     * True when every RDN of the given name has an RDN here with the same type and a value equal
     * by valuesEqual, regardless of position; this name may hold extra RDNs. Example:
     * "cn=A,o=B,c=KR" contains "c=KR,o=B" but not "o=C".
     */
    public boolean contains(X500Principal x500Principal) throws ParsingException, IOException {
    	byte[] bEncoded1 = this.getEncoded();
    	byte[] bEncoded2 = x500Principal.getEncoded();

    	// Both names are re-decoded from getEncoded, so values are compared in their decoded DER
    	// form rather than through the stored objects.
    	RDNSequence principalRdns = RDNSequence.getInstance(new ASN1InputStream(bEncoded1).readObject());
    	RDNSequence inputRdns = RDNSequence.getInstance(new ASN1InputStream(bEncoded2).readObject());
    	
    	int nSeqCountPrincipal = principalRdns.size();
    	int nSeqCountInput = inputRdns.size();
    	// Fewer RDNs here than in the other name rules out containment. An other name with no RDNs
    	// skips the loop below and yields true.
    	if (nSeqCountPrincipal < nSeqCountInput) {
			return false;
		}
    	
    	for (int j = 0; j < nSeqCountInput; j++) {
    		// A multi-valued RDN ends the check with ParsingException; an RDN of this name is
    		// checked only once the inner loop reaches it.
    		if (inputRdns.get(j).size() != 1) {
    			throw new ParsingException("MultiRDN is not works.");
    		}
			
			ASN1Object inputOID = inputRdns.get(j).get(0).getType();
			DEREncodable inputValue = inputRdns.get(j).get(0).getValue();
			
			boolean hasRDN = false;
			
			for (int i = 0; i < nSeqCountPrincipal ; i++) {
        		if (principalRdns.get(i).size() != 1) {
        			throw new ParsingException("MultiRDN is not works.");
        		}
				
				ASN1Object oid = principalRdns.get(i).get(0).getType();
				DEREncodable value = principalRdns.get(i).get(0).getValue();
				
				if (oid.equals(inputOID)) {
					if (valuesEqual(value, inputValue)) {
						hasRDN = true;
						break;
					}
				}
    		}
			
			if (!hasRDN) {
				return false;
			}
		}
    	
    	return true;
	}
    
	/**
	 * Compares the RDN values of both names; if either name is canonical,
	 * compares against the other name's string form instead.
	 * 
	 * @param x500Principal X500Principal
	 * @return boolean
	 * @throws ParsingException
	 * @throws IOException 
	 */
    public boolean equals(X500Principal x500Principal) throws ParsingException, IOException {
    	// A canonical flag on either side skips the structural comparison: this name's RDNs are
    	// matched against the other's stored name string through equals(String).
    	if (this.canonical || x500Principal.canonical) {
    		return this.equals(x500Principal.getName());
    	}
    	
    	byte[] bEncoded1 = this.getEncoded();
    	byte[] bEncoded2 = x500Principal.getEncoded();

    	RDNSequence principalRdns = RDNSequence.getInstance(new ASN1InputStream(bEncoded1).readObject());
    	RDNSequence inputRdns = RDNSequence.getInstance(new ASN1InputStream(bEncoded2).readObject());
    	
    	boolean ret = true;

    	int nSeqCountPrincipal = principalRdns.size();
    	int nSeqCountInput = inputRdns.size();
    	// Equal names must have the same RDN count; RDN order is ignored below.
    	if (nSeqCountPrincipal != nSeqCountInput) {
			return false;
		}
    	
    	for (int i = 0; i < nSeqCountPrincipal; i++) {
        	if (principalRdns.get(i).size() != 1) {
    			throw new ParsingException("MultiRDN is not works.");
    		}

    		ASN1Object oid = principalRdns.get(i).get(0).getType();
    		DEREncodable value = principalRdns.get(i).get(0).getValue();
    		
			boolean hasRDN = false;
			
    		// Each of this name's RDNs is searched for on its own, so when types and values
    		// repeat, one RDN of the other name can satisfy several of this name's RDNs.
    		for (int j = 0; j < nSeqCountInput ; j++) {
    			if (inputRdns.get(j).size() != 1) {
    				throw new ParsingException("MultiRDN is not works.");
    			}
    			
				ASN1Object inputOID = inputRdns.get(j).get(0).getType();
				DEREncodable inputValue = inputRdns.get(j).get(0).getValue();

				if (oid.equals(inputOID)) {
					if (valuesEqual(value, inputValue)) {
						hasRDN = true;
						break;
					}
				}
	    	}
    		 
    		if (!hasRDN) {
    			ret = false;
    			break;
    		}
    	}
    	
    	return ret;
    }
	
    /**
     * Every type=value pair of the string must find an RDN here whose first attribute has the
     * mapped type and whose value passes valueMatches, and the pair count must equal this name's
     * RDN count. Example: for a name stored as c=KR, o=X, cn=Y, "CN=y,O=x,C=kr" gives true, while
     * "cn=Y" gives false because 1 pair differs from 3 RDNs.
     */
    public boolean equals(String name) throws ParsingException {
		String fromName = name;
		byte[] bEncoded = this.getEncoded();
        X500NameTokenizer st = new X500NameTokenizer(fromName);
		
		DERObjectIdentifier x509NameAttrOID = null;
    	String oid;
    	String value;
    	
    	RDNSequence rdnSequence = RDNSequence.getInstance(new ASN1InputStream(bEncoded).readObject());
    	int nSeqCount = rdnSequence.size();
    	
    	// Counts the pairs read from the string, for the comparison with nSeqCount at the end.
    	int nAtvCount = 0;
		do {
			nAtvCount++;
			
        	oid = st.nextType().toLowerCase();
        	value = st.nextValue();
        	// Same type table as parseName, but only the OID is kept because values are compared
        	// as text.
        	if (oid.equals("cn")) {
            	x509NameAttrOID = X509ObjectIdentifiers.commonName;
            } else if (oid.equals("sn")) {
            	x509NameAttrOID = X509ObjectIdentifiers.surName;
            } else if (oid.equals("serialnumber")) {
            	x509NameAttrOID = X509ObjectIdentifiers.serialNumber;
            } else if (oid.equals("c")) {
            	x509NameAttrOID = X509ObjectIdentifiers.countryName;
            } else if (oid.equals("l")) {
            	x509NameAttrOID = X509ObjectIdentifiers.localityName;
            } else if (oid.equals("s")) {
            	x509NameAttrOID = X509ObjectIdentifiers.stateOrProvinceName;
            } else if (oid.equals("st") || oid.equals("street")) {
            	x509NameAttrOID = X509ObjectIdentifiers.streetAddress;
            } else if (oid.equals("o")) {
            	x509NameAttrOID = X509ObjectIdentifiers.organizationName;
            } else if (oid.equals("ou")) {
            	x509NameAttrOID = X509ObjectIdentifiers.organizationlUnitName;
            } else if (oid.equals("t") || oid.equals("title")) {
            	x509NameAttrOID = X509ObjectIdentifiers.title;
            } else if (oid.equals("businesscategory")) {
            	x509NameAttrOID = X509ObjectIdentifiers.businessCategory;
            } else if (oid.equals("g") || oid.equals("givenname")) {
            	x509NameAttrOID = X509ObjectIdentifiers.givenName;
            } else if (oid.equals("i") || oid.equals("initials")) {
            	x509NameAttrOID = X509ObjectIdentifiers.initials;
            } else if (oid.equals("generationqualifier")) {
            	x509NameAttrOID = X509ObjectIdentifiers.generationQualifier;
            } else if (oid.equals("uniqueidentifier")) {
            	x509NameAttrOID = X509ObjectIdentifiers.uniqueIdentifier;
            } else if (oid.equals("dnqualifier")) {
            	x509NameAttrOID = X509ObjectIdentifiers.dnQualifier;
            } else if (oid.equals("pseudonym")) {
            	x509NameAttrOID = X509ObjectIdentifiers.pseudonym;
            } else if (oid.equals("dc")) {
            	x509NameAttrOID = X509ObjectIdentifiers.domainComponent;
            } else if (oid.equals("e")) {
            	x509NameAttrOID = X509ObjectIdentifiers.emailAddress;
            } else if (oid.equals("rfc822mailbox")) {
            	x509NameAttrOID = X509ObjectIdentifiers.rfc822MailBox;
            } else {
                throw new ParsingException("unknown type(" + oid + ") used.");
            }
        	
	    	boolean hasRDN = false;
        	
        	for (int i = 0; i < nSeqCount ; i++) {
        		// Only the first attribute of each RDN is examined here, and no single-valued
        		// check is made.
        		ASN1Object rdnOID = rdnSequence.get(i).get(0).getType();
        		DEREncodable rdnValue =  rdnSequence.get(i).get(0).getValue();
        		
        		if (rdnOID.equals(x509NameAttrOID)) {
					if (valueMatches(rdnValue, value)) {
						hasRDN = true;
						break;
					}
				}
        	}
        	
        	// The first pair without a match ends the comparison as false.
        	if (!hasRDN) {
				return false;
			}
        	
        	if (st.hasMoreTokens() == false) {
        		break;
        	}
		} while(true);
        
        // Every pair matched; the counts must also agree, so a string naming only part of this
        // name is not equal to it.
        if (nAtvCount == nSeqCount) {
			return true;
		}

		return false;
	}

    public byte[] getEncoded()
    {
        // DER encoding of the current rdnSequence; contains and both equals methods decode this
        // again before comparing.
        return rdnSequence.getDEREncoded();
    }

    public String getName() {
        // For a string-constructed name this is the input exactly as given; otherwise it is the
        // form built by buildName.
        return this.name;
    }
}
