package de.talravia.framework.amoda.model.data;

import java.io.File;
import java.util.HashMap;

/**
 * Named option values, e.g. the application's options or the results of a dialog.
 */
public class Options extends HashMap {
	/**
	 * Returns the named value as a String, or null when it is not set.
	 */
	public String getString(String name) {
		Object value = get(name);
		// Any value that is set is turned into text with toString.
		return (value != null) ? value.toString() : null;
	}

	/**
	 * Returns the named File value, or null when it is not set.
	 */
	public File getFile(String name) {
		// A value that is set but is not a File throws ClassCastException.
		return (File)get(name);
	}
}
