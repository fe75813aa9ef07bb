/*
 * Checks whether a localisation XML file has the language structure this program requires.
 * isLocaleSupported first calls loadXML, which parses the file behind the URL into rootElement;
 * getXMLType then reads meta/languageType below that root and compares it with
 * requiredLanguageType. The one shared instance keeps the most recently parsed root, so getElement
 * and getXMLType answer for whichever URL was loaded last.
 */
package com.solvato.beatanalyzer.preferences;

import com.bley.javax.xml.JDOM_HC;
import com.solvato.beatanalyzer.gui.BEATAnalyzer;
import com.solvato.beatanalyzer.gui.swingcomponents.UMJOptionPane;
import com.solvato.beatanalyzer.gui.swingcomponents.UMSwingFactory_HC;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Validates the I18n xml.
 * 
 */
public class I18nValidator {
	private static I18nValidator instance;

	private UMSwingFactory_HC sf;

	private URL xmlURL;
	private File xmlFile;
	private Logger logger;
	private Document doc;
	private Element rootElement;

	public final int LANGUAGE_TYPE_NOT_VALID = -1;
	public final int LANGUAGE_TYPE_1 = 1;
	public final int requiredLanguageType = LANGUAGE_TYPE_1;

	/**
	 * Synchronized so two threads calling at once cannot create two instances.
	 */
	public static synchronized I18nValidator getInstance() {
		if (instance == null) {
			instance = new I18nValidator();
		}
		return instance;
	}

	private I18nValidator() {
		logger = Logger.getLogger(this.getClass().getName());
		this.sf = UMSwingFactory_HC.getUMInstance();
	}

	private void loadXML(URL url) {
		this.xmlURL = url;
		logger.info("Checking XML " + xmlURL);
		try {
			// The URL's file part is used as a local path, so escaped characters such as %20 stay
			// as they are in the path.
			xmlFile = new File(xmlURL.getFile());
			logger.info("XML " + xmlURL + " loaded  = " + xmlFile);

		} catch (Exception e) {
			logger.log(Level.WARNING, "Couldn't load xmlFile from  = "
					+ xmlFile, e);
		}

		SAXBuilder builder = new SAXBuilder();
		// DTD validation is off, and external entities are switched off below, so only the file
		// itself is read.
		builder.setValidation(false);
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Warnings and fatal errors are only logged; a recoverable error also shows the user a
		// locale-corrupt dialog.
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException exception) {
				logger.log(Level.WARNING, "XML error (" + xmlURL + ")", exception);
			}

			public void error(SAXParseException exception) {
				logger.log(Level.WARNING, "XML error (" + xmlURL + ")", exception);
				/* case de error */
				String title = sf
						.createMessageNew("setup/dialogs/dialog[@id='locale_corrupt_error']/title");
				String msg = sf
						.createMessageNew("setup/dialogs/dialog[@id='locale_corrupt_error']/message");
				// The $1 placeholder in the localised message is replaced with the file's path.
				UMJOptionPane.showMessageDialog(BEATAnalyzer.getInstance(), msg
						.replace("$1", xmlURL.getFile()), title);
			}

			public void fatalError(SAXParseException exception) {
				logger.log(Level.WARNING, "XML error (" + xmlURL + ")", exception);
			}
		});
		// Cleared before parsing, so a failed load never leaves the root of an earlier file in
		// place.
		rootElement = null;
		try {
			doc = builder.build(xmlFile);

		} catch (JDOMException jdome) {
			logger.log(Level.WARNING, "XML error. Couldn't build xml "
					+ xmlURL, jdome);
			// On a parse or read failure rootElement stays null, so the file has no valid type.
			return;
		} catch (IOException ioe) {
			logger.log(Level.WARNING, "XML error. Couldn't read xml " + xmlURL,
					ioe);
			return;
		}
		logger.fine("I18n xml document created. doc = " + doc);

		rootElement = doc.getRootElement();
	}

	public Element getElement(String path) {
		return JDOM_HC.getSubelementNew(rootElement, path);
	}

	/**
	 * @return Returns the version of the I18n structure. Returns -1 if version
	 *         cannot be determined.
	 */
	public int getXMLType() {
		// Example: a languageType element holding " 1 " trims to "1" and returns 1; text such as
		// "abc" logs the NumberFormatException and falls through to -1, as does a missing element.
		Element e = getElement("meta/languageType");
		if (e != null) {
			String type = e.getTextTrim();
			try {
				return Integer.parseInt(type);
			} catch (NumberFormatException nfe) {
				logger.log(Level.WARNING, "", nfe);
			}
		}
		return LANGUAGE_TYPE_NOT_VALID;
	}

	/**
	 * Checks if the locale is a valid UM locale which is supported by this
	 * version of UM.
	 * 
	 * @return Returns true if the locale @param url is valid. False if not.
	 */
	public boolean isLocaleSupported(URL url) {
		loadXML(url);
		int xmlType = getXMLType();
		// Only an exact match with LANGUAGE_TYPE_1 counts, so a file of any other type, higher or
		// lower, is reported as unsupported.
		if (xmlType == requiredLanguageType) {
			return true;
		} else {
			return false;
		}
	}
}
