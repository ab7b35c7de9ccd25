package de.talravia.framework.amoda.generic.core;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Handles what the environments cannot: errors that make it impossible to go on.
 */
public class GenericApplicationEnvironmentFactory {

	/**
	 * Reports the error on the console and, where there is a display, in a message box, then ends
	 * the program.
	 */
	public static void fatalError(String message, Exception e) {
		System.err.println("fatal error: " + message);
		if( e != null ) {
			e.printStackTrace();
		}
		// When headless there is no box; the console output stands alone.
		if( !GraphicsEnvironment.isHeadless() ) {
			JOptionPane.showMessageDialog(null, message + ((e != null) ? "\n" + e : ""), "Fatal Error", JOptionPane.ERROR_MESSAGE);
		}
		// Status 1 marks the failure; this call does not return.
		System.exit(1);
	}
}
