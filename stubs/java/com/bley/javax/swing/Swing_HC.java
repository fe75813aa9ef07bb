package com.bley.javax.swing;

import java.beans.PropertyChangeEvent;

/**
 * Stand-in for the helper library's Swing helper.
 */
public class Swing_HC {

	/**
	 * @return whether the event tells that a SwingWorker's state became DONE
	 */
	public static boolean isTaskDone(PropertyChangeEvent evt) {
		return "state".equals(evt.getPropertyName()) && "DONE".equals(String.valueOf(evt.getNewValue()));
	}
}
