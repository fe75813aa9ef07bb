package com.solvato.beatanalyzer.gui;

/**
 * A drive, file or folder shown in the table.
 */
public class DiskObject {

	public static final int TYPE_FILE = 0;
	public static final int TYPE_DRIVER = 1;
	public static final int TYPE_FOLDER = 2;

	private String name;
	private int type;

	public DiskObject(String name, int type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
