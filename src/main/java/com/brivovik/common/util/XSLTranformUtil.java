/*
 * Runs XSLT transformations with a fresh TransformerFactory per call, each built by
 * newTransformerFactory with secure processing turned on. The public methods differ only in how
 * the XML and stylesheet are supplied (streams, system-id strings or in-memory text) and where the
 * output goes (a system-id path or a returned string). Every public method except the two-argument
 * transformFromString lets TransformerException propagate; that one catches everything and returns
 * an empty string instead.
 */
package com.brivovik.common.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/** 
 * <p>Title: transform XML documents using XSL to HTML </p> 
 * <p>Description: XSLT stylesheet transforms </p> 
 */ 
public class XSLTranformUtil { 
	private static TransformerFactory newTransformerFactory() throws TransformerConfigurationException {
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		try {
			// If the implementation rejects this attribute it throws IllegalArgumentException,
			// which is swallowed so the factory is still returned with secure processing alone.
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		} catch (IllegalArgumentException e) {
			// attribute not supported by this implementation
		}
		return factory;
	}

	/*** Method 1 * * transform XML to HTML*/ 
	public static void transform(java.io.InputStream xmlPath, java.io.InputStream xslPath, String resultPath) throws TransformerException { 
		// create an instance of TransformerFactory 
		TransformerFactory transFact = newTransformerFactory(); 
		// The stylesheet is compiled first, so a malformed one fails here before the XML is read.
		// resultPath is treated as a system id, naming a file or URI to write rather than content.
		Transformer trans = transFact.newTransformer(new StreamSource(xslPath));  
		trans.transform(new StreamSource(xmlPath), new StreamResult(resultPath)); 
	} 
	 
	public static void transform(String xmlPath, String xslPath, String resultPath) throws TransformerException { 
		// create an instance of TransformerFactory 
		TransformerFactory transFact = newTransformerFactory(); 
		// Here both strings are system ids, so xmlPath and xslPath must be locations such as file
		// paths or URIs; XML text passed here would be read as a path.
		Transformer trans = transFact.newTransformer(new StreamSource(xslPath));  
		trans.transform(new StreamSource(xmlPath), new StreamResult(resultPath)); 
		System.out.println("The generated HTML file is:" + resultPath); 
	}

	
	/** 
	    * Method 1.1 transformFromString 
	    * 
	    * @param xmlString 
	    * @param xslString 
	    */ 
	public static String transformFromString(String xmlString, String xslString) {

		// Stays empty when any step fails, so callers cannot tell a failed transform from one that
		// produced no output.
		String newString = "";
		try {

			// the XML
			java.io.InputStream xin = new java.io.ByteArrayInputStream(xmlString.getBytes("UTF-8"));

			// the XSL
			java.io.InputStream xslin = new java.io.ByteArrayInputStream(xslString.getBytes("UTF-8"));

			// from XML
			StreamSource xml = new StreamSource(xin);
			// from XSL
			StreamSource xsl = new StreamSource(xslin);
			// to a string
			StringWriter where = new StringWriter();
			StreamResult result = new StreamResult(where);

			// default TransformerFactory implementation
			TransformerFactory tFactory = newTransformerFactory();
			Transformer transformer = tFactory.newTransformer(xsl);
			// Only this method forces UTF-8 output encoding, matching the UTF-8 bytes both inputs
			// were encoded to above.
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");

			transformer.transform(xml, result); 
			
			newString = where.toString();
			
			xin.close();
			xslin.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newString;
	} 
	

	/** 
	    * Method 1.1 transformFromString 
	    * 
	    * @param xmlString 
	    * @param xslString 
	    * @param resultPath 
	    */ 
	public static void transformFromString(String xmlString, String xslString, String resultPath) throws TransformerException { 
	         
	        // StringReader feeds the text as characters, so no byte encoding is involved on input,
	        // unlike the two-argument version.
	        StringReader in = new StringReader(xmlString);
	        StringReader xsltin = new StringReader(xslString); 
	        // create an instance of TransformerFactory 
	        TransformerFactory transFact = newTransformerFactory(); 
	        Transformer trans = transFact.newTransformer(new StreamSource(xsltin));  
	        trans.transform(new StreamSource(in), new StreamResult(resultPath)); 
	} 
	 
	/** 
	 * Method 2 transformToString 
	 * 
	 * @param xmlPath 
	 * @param xslPath 
	 * @throws TransformerException 
	 */ 
	public static String transformToString(String xmlPath, String xslPath)  
	throws TransformerException  
	{


	        // create an instance of TransformerFactory 
	        TransformerFactory transFact = newTransformerFactory(); 
	        // Same as transform with string paths, but the output is collected in a StringWriter
	        // and returned instead of written to a location.
	        Transformer trans = transFact.newTransformer(new StreamSource(xslPath)); 
	        StringWriter sw = new StringWriter(); 
	        StreamResult sr = new StreamResult(sw); 
	        trans.transform(new StreamSource(xmlPath), sr);  
	        return sw.toString(); 
	} 

}
