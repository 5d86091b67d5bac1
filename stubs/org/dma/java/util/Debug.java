/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

import java.io.PrintStream;

/**
 * Debug output, printed only while {@link #STATUS} is on.
 */
public class Debug {

	/** Debug output on/off. */
	public static boolean STATUS = false;

	/** Prints the calling class and method. */
	public static void out() {
		print(System.out, caller(), null, false);
	}

	public static void out(Object message) {
		print(System.out, caller(), message, true);
	}

	public static void out(Object label, Object value) {
		print(System.out, caller(), label + ": " + value, true);
	}

	/** Prints the calling class and method to the error stream. */
	public static void err() {
		print(System.err, caller(), null, false);
	}

	public static void err(Object message) {
		print(System.err, caller(), message, true);
	}

	public static void err(Object label, Object value) {
		print(System.err, caller(), label + ": " + value, true);
	}

	private static void print(PrintStream stream, String caller, Object message, boolean withMessage) {
		if (STATUS) stream.println(withMessage ? caller + " " + message : caller);
	}

	private static String caller() {
		if (!STATUS) return null;
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// 0 = caller(), 1 = out/err, 2 = the code that called out/err
		StackTraceElement e = stack.length > 2 ? stack[2] : stack[stack.length - 1];
		return e.getClassName() + "." + e.getMethodName();
	}

}
