package org.draralio.xml.beans.saft;

import java.util.Calendar;

import org.dma.java.io.Folder;
import org.dma.java.time.CalendarPeriod;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.xml.beans.saft.x0101.SAFTx0101Export;

/**
 * An export of the company's documents to a SAF-T (PT) file.
 */
public interface ISAFTExport {

	/** Types of SAF-T file (TaxAccountingBasis) */
	enum SAFT_TYPE {
		/** Facturação */
		F,
		/** Autofacturação */
		S,
		/** Documentos de transporte */
		T;

		/** The types' names, in order */
		public static final String[] NAMES = names();

		private static String[] names() {
			final String[] names = new String[values().length];
			for (final SAFT_TYPE type : values())
				names[type.ordinal()] = type.name();
			return names;
		}

		public static SAFT_TYPE get(final String name) {
			return valueOf(name);
		}
	}

	/** The file's structure: its version of the SAF-T (PT) schema */
	class Tables {

		private final String fileVersion;

		public Tables(final String fileVersion) {
			this.fileVersion = fileVersion;
		}

		public String getFileVersion() {
			return fileVersion;
		}
	}

	/** Versions of the SAF-T (PT) file */
	enum SAFT_VERSIONS {
		x0101(new Tables("1.01_01"));

		/** The versions' file versions, in order */
		public static final String[] ITEMS = items();

		public final Tables tables;

		SAFT_VERSIONS(final Tables tables) {
			this.tables = tables;
		}

		private static String[] items() {
			final String[] items = new String[values().length];
			for (final SAFT_VERSIONS version : values())
				items[version.ordinal()] = version.tables.getFileVersion();
			return items;
		}

		/** The latest version */
		public static SAFT_VERSIONS getDefault() {
			return values()[values().length - 1];
		}

		/** The usual period of an export: the previous month */
		public CalendarPeriod getPeriod() {
			final Calendar start = Calendar.getInstance();
			start.add(Calendar.MONTH, -1);
			start.set(Calendar.DAY_OF_MONTH, 1);
			final Calendar end = (Calendar) start.clone();
			end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
			return new CalendarPeriod(start, end);
		}

		/** The version may not be used for a period ending on the date (no version has an end yet) */
		public boolean isExpired(final Calendar date) {
			return false;
		}

		/** The export of the company's documents of the period */
		public ISAFTExport get(final DatabaseManager manager, final CalendarPeriod period) {
			return new SAFTx0101Export(manager, period);
		}
	}

	/** Writes the file of the type into the folder; false if it could not be written */
	boolean export(SAFT_TYPE type, Folder folder);

	/** The file has no records */
	boolean isEmpty();

	/** The file agrees with the version's schema */
	boolean isValid();
}
