/*
 * Turns a license XML stream into a LicenseEntry for one product. Along the way it pushes each
 * certificate text into CertificateVerifier and the found entry into LicenseHolder. parseLicense
 * builds the DOM and hands it to parseLicenseDocument, and any parse failure returns null.
 */
package oz.system2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the license entry of a product and the certificate chain from a license XML document.
 */

public final class LicenseParser {   	
	
	/**
	 * The root element must be OZ-LICENSE. If several children match the product, each one
	 * replaces entry, so the last one wins.
	 */
	private LicenseEntry parseLicenseDocument(Document doc, String productName, String productVersion)
	{
		String nodeName;
		String fieldName;
		String fieldValue;
		Node root = doc.getDocumentElement();
		nodeName = root.getNodeName();
		if ((nodeName == null) || (nodeName.equals("OZ-LICENSE") == false))
		{
			return null;
		}
		
		LicenseEntry entry = null;
		Hashtable tmpcache = new Hashtable();

		NodeList children = root.getChildNodes();
		int count = children.getLength();
		for (int i=0; i<count; i++)
		{
			Node child = children.item(i);
			fieldName = child.getNodeName();
			// This is a prefix match, so a node named OZ-VIEWER-ANDROID-X matches product
			// OZ-VIEWER-ANDROID; the entry takes productName, not the node name.
			if (fieldName.startsWith(productName))
			{
				entry = new LicenseEntry(productName);
				
				NamedNodeMap fields = child.getAttributes();
				int j=0;
				while (j < fields.getLength())
				{
					Node field = fields.item(j);
					fieldName = field.getNodeName();
					fieldValue = field.getNodeValue();
					entry.addAttribute(fieldName,fieldValue);
					j++;
				}
			
				tmpcache.put(productName,entry);
                continue;
			}

            if ("CERTIFICATE-CHAIN".equals(child.getNodeName()))
            {
                NodeList certificates = child.getChildNodes();
                // Only element children are read, so whitespace text nodes are skipped. The NAME
                // attribute picks the certificate slot and VALUE gives its body.
                for (int j = 0; j < certificates.getLength(); j++)
                    if (certificates.item(j) instanceof Element)
                    {
                        Element certificateField = (Element) certificates.item(j);
                        String value = certificateField.getAttribute("NAME");
                        String name = certificateField.getAttribute("VALUE");
                        CertificateVerifier.setCertificate(value, name);
                    }
            }
		}

		// When no node matches, null is returned and LicenseHolder keeps its earlier entry, though
		// certificates may already be set.
		if (entry == null)
		{
			return null;
		}
		
		LicenseHolder.setCurrentLicense(entry);
		
		return entry;
	}
	
	public LicenseEntry parseLicense(InputStream input, String productName, String productVersion)
	{
		DocumentBuilder documentBuilder;
		Document document;

		try
		{
			documentBuilder = DocumentBuilderProvider.createDocumentBuilder();
			// IOException and SAXException are dropped silently and other exceptions are printed;
			// every failure returns null.
			document = documentBuilder.parse(input);
			return parseLicenseDocument(document,productName,productVersion);
		} catch (IOException exception) { 
		} catch (SAXException saxException) { 
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
    
}
