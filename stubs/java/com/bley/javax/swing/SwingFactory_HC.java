package com.bley.javax.swing;

import com.bley.javax.xml.JDOM_HC;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Iterator;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the helper library's Swing factory: texts and popup menus from the i18n XML of the
 * default locale (/res/i18n/i18n_&lt;language&gt;.xml, else /res/i18n/i18n.xml).
 */
public class SwingFactory_HC {

	private static SwingFactory_HC instance;
	private static Logger logger = Logger.getLogger(SwingFactory_HC.class.getName());
	private Element root;

	public static synchronized SwingFactory_HC getInstance() {
		if (instance == null) {
			instance = new SwingFactory_HC();
		}
		return instance;
	}

	protected SwingFactory_HC() {
		URL url = getClass().getResource("/res/i18n/i18n_" + Locale.getDefault().getLanguage() + ".xml");
		if (url == null) {
			url = getClass().getResource("/res/i18n/i18n.xml");
		}
		try {
			root = new SAXBuilder().build(url).getRootElement();
		} catch (Exception e) {
			logger.log(Level.WARNING, "Couldn't read i18n file " + url, e);
		}
	}

	private Element element(String path) {
		return root == null ? null : JDOM_HC.getSubelementNew(root, path);
	}

	/**
	 * @return the text at the path, or the path itself where it leads nowhere
	 */
	public String createMessageNew(String path) {
		Element e = element(path);
		return e == null ? path : e.getTextTrim();
	}

	private String child(String path, String name) {
		Element e = element(path);
		return e == null ? null : e.getChildTextTrim(name);
	}

	private void update(JComponent c, String path) {
		String tooltip = child(path, "tooltip");
		if (tooltip != null) {
			c.setToolTipText(tooltip);
		}
	}

	public void updateJButtonNew(AbstractButton button, String path) {
		String text = child(path, "text");
		if (text != null) {
			button.setText(text);
		}
		update(button, path);
	}

	public void updateJCheckBoxNew(JCheckBox checkBox, String path) {
		updateJButtonNew(checkBox, path);
	}

	public void updateJLabelNew(JLabel label, String path) {
		String text = child(path, "text");
		if (text != null) {
			label.setText(text);
		}
		update(label, path);
	}

	/**
	 * Adds one item per entry of the menu definition (its path separated by commas); each item is
	 * named by its id and reports to the listener.
	 */
	public void createJPopupMenu(String definition, JPopupMenu menu, ActionListener listener) {
		Element e = element(definition.replace(',', '/'));
		if (e == null) {
			return;
		}
		for (Iterator it = e.getChildren("item").iterator(); it.hasNext();) {
			Element item = (Element) it.next();
			JMenuItem menuItem = new JMenuItem(item.getChildTextTrim("text"));
			menuItem.setName(item.getAttributeValue("id"));
			menuItem.addActionListener(listener);
			menu.add(menuItem);
		}
	}

	public JMenuItem getMenuItem(JPopupMenu menu, String name) {
		for (Component c : menu.getComponents()) {
			if (name.equals(c.getName())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}
}
