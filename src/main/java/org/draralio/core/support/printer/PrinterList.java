package org.draralio.core.support.printer;

/**
 * The receipt printer models of the POS and their control codes.
 */
public final class PrinterList {

	/** A printer model and the code that opens its cash drawer */
	public static class PrinterConfig {

		public final String name;
		public final byte[] drawer;

		public PrinterConfig(final String name, final byte[] drawer) {
			this.name = name;
			this.drawer = drawer;
		}
	}

	/** The models, in the order of FIELDS.parametrospos_modeloimpressora's values */
	private static final PrinterConfig[] MODELS = {
			// ESC p 0 25 250: pulse on drawer pin 2
			new PrinterConfig("ESC/POS", new byte[] { 27, 112, 0, 25, (byte) 250 }),
			// BEL: drawer pulse of the Star line mode
			new PrinterConfig("Star", new byte[] { 7 }) };

	/** The names of the models */
	public static final String[] NAMES = { MODELS[0].name, MODELS[1].name };

	private PrinterList() {
	}

	/** The model of the index; the first one when the index is unknown */
	public static PrinterConfig get(final int model) {
		return model >= 0 && model < MODELS.length ? MODELS[model] : MODELS[0];
	}
}
