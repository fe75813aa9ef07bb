package com.bley.javax.swing;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the helper library's window memory: keeps the bounds of the added frames and the
 * column widths of the added tables, by component name, in swing.properties in the data folder.
 */
public class SwingProperties {

	private static SwingProperties instance;
	private static Logger logger = Logger.getLogger(SwingProperties.class.getName());
	private File file;
	private Properties props = new Properties();
	private List<JFrame> frames = new ArrayList<JFrame>();
	private List<JTable> tables = new ArrayList<JTable>();

	public static synchronized SwingProperties getInstance(File dataDir) {
		if (instance == null) {
			instance = new SwingProperties(dataDir);
		}
		return instance;
	}

	public static SwingProperties getInstance() {
		return instance;
	}

	private SwingProperties(File dataDir) {
		file = new File(dataDir, "swing.properties");
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				props.load(in);
				in.close();
			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
			}
		}
	}

	private int get(String key, int def) {
		return Integer.parseInt(props.getProperty(key, String.valueOf(def)));
	}

	public void addJFrame(JFrame frame) {
		frames.add(frame);
		String key = frame.getName() + ".bounds.";
		if (props.getProperty(key + "x") != null) {
			frame.setBounds(get(key + "x", 0), get(key + "y", 0), get(key + "w", 800), get(key + "h", 600));
		}
	}

	public void addJTable(JTable table) {
		tables.add(table);
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			String key = table.getName() + ".col." + col.getModelIndex();
			if (props.getProperty(key) != null) {
				col.setPreferredWidth(get(key, col.getPreferredWidth()));
			}
		}
	}

	public void saveSwingProperties() {
		for (JFrame frame : frames) {
			Rectangle r = frame.getBounds();
			String key = frame.getName() + ".bounds.";
			props.setProperty(key + "x", String.valueOf(r.x));
			props.setProperty(key + "y", String.valueOf(r.y));
			props.setProperty(key + "w", String.valueOf(r.width));
			props.setProperty(key + "h", String.valueOf(r.height));
		}
		for (JTable table : tables) {
			for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
				TableColumn col = table.getColumnModel().getColumn(i);
				props.setProperty(table.getName() + ".col." + col.getModelIndex(), String.valueOf(col.getWidth()));
			}
		}
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			props.store(out, "window state");
			out.close();
		} catch (IOException e) {
			logger.log(Level.WARNING, "", e);
		}
	}
}
