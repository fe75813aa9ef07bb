package com.bley.javax.xml;

import java.util.Iterator;

import org.jdom.Element;

/**
 * Stand-in for the helper library's JDOM helper: walks a path such as a/b[@id='x']/c.
 */
public class JDOM_HC {

	/**
	 * @return the element the path leads to from the given one, or null where it leads nowhere
	 */
	public static Element getSubelementNew(Element element, String path) {
		for (String step : path.split("/")) {
			if (element == null) {
				return null;
			}
			String name = step;
			String id = null;
			int bracket = step.indexOf("[@id='");
			if (bracket > 0) {
				name = step.substring(0, bracket);
				id = step.substring(bracket + 6, step.lastIndexOf("'"));
			}
			Element next = null;
			for (Iterator it = element.getChildren(name).iterator(); it.hasNext() && next == null;) {
				Element child = (Element) it.next();
				if (id == null || id.equals(child.getAttributeValue("id"))) {
					next = child;
				}
			}
			element = next;
		}
		return element;
	}
}
