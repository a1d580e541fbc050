/*
 * Loads an XML file of string elements and looks up their text by the name attribute. The
 * constructor parses the file once and keeps the list of string elements, and getString scans that
 * list on each lookup. If parsing fails the list stays null, and every lookup returns the fallback
 * text.
 */
package com.evsavex.android;

import android.util.Log;

import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StringsLoader {

	private NodeList strings = null;
	
	public StringsLoader(String xml_path) {
	
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// keep external entities out of the parse where the parser allows it
		try {
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db;
		Document document;
		// Try-with-resources closes the reader whether the parse succeeds or throws.
		try (FileReader reader = new FileReader(xml_path)) {
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
		    is.setCharacterStream(reader);
			document = db.parse(is);
		} catch (ParserConfigurationException e) {
			// Each failure logs and returns early, leaving strings null.
			Log.e("StringsLoader Error: ", e.getMessage());
			return;
		} catch (SAXException e) {
			Log.e("StringsLoader Error: ", e.getMessage());
			return;
		} catch (IOException e) {
			Log.e("StringsLoader Error: ", e.getMessage());
			return;
		}
		
		strings = document.getElementsByTagName("string");
	}
	
	public String getString(String key) {
		if(strings != null) {
			for(int i = 0; i < strings.getLength(); i++) {
				Node stringNode = strings.item(i); 
				Node attributeNode = stringNode.getAttributes().getNamedItem("name");
				// Linear scan in which the first match wins for duplicate names. An element with
				// no children is skipped, so the search goes on instead of returning empty text.
				if(attributeNode != null && attributeNode.getNodeValue().equals(key) && stringNode.getChildNodes().getLength() > 0) {
					// Only the first child's value is returned: any text after a comment or nested
					// element is dropped, and a first child that is an element yields null.
					return stringNode.getChildNodes().item(0).getNodeValue();
				}
			}
		}
		
		// Fallback for a missing key, a childless element or a failed load.
		return "Error loading ";
	}
}
