package org.draralio.core.support.printer;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.draralio.api.language.LABELS;

/**
 * Printers a document type may print to besides the system's printers.
 */
public enum PRINTERS {
	/** The print dialog: the printer is chosen when printing */
	DIALOG("DIALOG", LABELS.documentostipos_impressora_dialogo.toString());

	/** Name stored in the document type */
	@SuppressWarnings("hiding")
	public final String name;
	public final String label;

	PRINTERS(final String name, final String label) {
		this.name = name;
		this.label = label;
	}

	/** The printer of the name; null when it is a system printer */
	public static PRINTERS get(final String name) {
		for (final PRINTERS printer : values()) {
			if (printer.name.equals(name))
				return printer;
		}
		return null;
	}

	/** The labels of these printers, then the names of the system's printers */
	public static String[] getAll() {
		final List<String> items = new ArrayList<String>();
		for (final PRINTERS printer : values())
			items.add(printer.label);
		for (final PrintService service : PrintServiceLookup.lookupPrintServices(null, null))
			items.add(service.getName());
		return items.toArray(new String[items.size()]);
	}
}
