/*
 * Parses an XML file once in the constructor, keeping every element named string, then looks up
 * the text of the element whose name attribute matches a requested id. Any failure while reading
 * or parsing leaves the list null, so every later lookup returns the error text.
 */
package com.evsavex.utils;

import android.util.Log;

import java.io.FileReader;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StringsLoader
{
	private NodeList strings;
	
	
	public StringsLoader(String xmlFile)
	{
		strings = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try
		{
			// External entity expansion is switched off before the builder is made; a factory that
			// rejects a feature is skipped and parsing goes ahead.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException e)
		{
			// the parser does not support these features
		}
		DocumentBuilder db;
		// Try-with-resources closes the reader whether parsing succeeds or throws.
		try (FileReader reader = new FileReader(xmlFile))
		{
			db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(reader);
			Document doc = db.parse(is);
			// getElementsByTagName matches at any depth, in document order.
			strings = doc.getElementsByTagName("string");
		} 
		catch (ParserConfigurationException e) 
		{
			Log.e("StringsLoader Error: ", e.getMessage());
		} 
		catch (SAXException e) 
		{
			Log.e("StringsLoader Error: ", e.getMessage());
		} 
		catch (IOException e) 
		{
			Log.e("StringsLoader Error: ", e.getMessage());
		}
	}
	
	public String getString(String id)
	{
		String error = "Error loading ";
		// When the file could not be parsed, the fixed error text is returned rather than null.
		if (strings == null) return error;
		for (int i = 0; i < strings.getLength(); i++)
		{
			Node n = strings.item(i);
			NamedNodeMap map = n.getAttributes();
			Node node = map.getNamedItem("name");
			// The first match wins, so a later element with a duplicate name is never reached;
			// only the first child's value is returned, and an element with no children is
			// skipped.
			if (node != null && node.getNodeValue().equals(id) && n.getChildNodes().getLength() > 0) return n.getChildNodes().item(0).getNodeValue(); 
		}
		// An id with no matching non-empty element gets the same error text as a failed load.
		return error;
	}
}
