/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.input;

/**
 * Format of an input field: its value type, its size (maximum characters, or digits and decimals)
 * and the characters it also accepts besides the type's own.
 */
public class FieldFormat {

	/** Value types of a field. */
	public enum TYPES {
		STRING, INTEGER, DECIMAL, DATE, TIME, BOOLEAN, BINARY
	}

	/** Size of a field: size characters (or integer digits) and scale decimal digits. */
	public static class SIZE {

		public final int size;
		public final int scale;

		public SIZE(int size, int scale) {
			this.size = size;
			this.scale = scale;
		}

	}

	private final TYPES type;
	private final SIZE size;
	private final char[] specialChars;

	public FieldFormat(TYPES type, int size) {
		this(type, size, new char[0]);
	}

	public FieldFormat(TYPES type, int size, char[] specialChars) {
		this(type, new SIZE(size, 0), specialChars);
	}

	public FieldFormat(TYPES type, SIZE size, char[] specialChars) {
		this.type = type;
		this.size = size;
		this.specialChars = specialChars;
	}

	public TYPES getType() {
		return type;
	}

	public SIZE getSize() {
		return size;
	}

	public char[] getSpecialChars() {
		return specialChars;
	}

}
