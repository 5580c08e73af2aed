package ru.alrobex.common.network;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XMLParser {

	/**
	 * parses xml text
	 * 
	 * @param xml - xml text
	 * @return the document, or null for null or malformed xml
	 */
	public static Document getDomElement(String xml) {
		if (xml == null) {
			return null;
		}
		try {
			// A fresh factory per call. Any parse or configuration error becomes null instead of
			// an exception.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return text of the first element with the name inside item, "" when there is none
	 */
	public static String getValue(Element item, String name) {
		NodeList nodes = item.getElementsByTagName(name);
		// Only the first match counts, and it may sit at any depth under item.
		return nodes.getLength() > 0 ? getElementValue(nodes.item(0)) : "";
	}

	public static String getElementValue(Node elem) {
		// getTextContent joins the text of all descendants.
		return elem.getTextContent();
	}
}
