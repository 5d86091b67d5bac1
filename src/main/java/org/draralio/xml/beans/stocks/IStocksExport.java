package org.draralio.xml.beans.stocks;

import java.util.Calendar;

import org.dma.java.io.Folder;
import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.xml.beans.stocks.x0101.Stocksx0101Export;

/**
 * An export of the company's stock inventory to a file.
 */
public interface IStocksExport {

	/** Versions of the inventory file */
	enum STOCKS_VERSIONS {
		x0101("1.01");

		/** The versions' file versions, in order */
		public static final String[] ITEMS = items();

		public final String fileVersion;

		STOCKS_VERSIONS(final String fileVersion) {
			this.fileVersion = fileVersion;
		}

		private static String[] items() {
			final String[] items = new String[values().length];
			for (final STOCKS_VERSIONS version : values())
				items[version.ordinal()] = version.fileVersion;
			return items;
		}

		/** The latest version */
		public static STOCKS_VERSIONS getDefault() {
			return values()[values().length - 1];
		}

		/** The usual date of an inventory: the end of the previous year */
		public Calendar getDate() {
			final Calendar date = Calendar.getInstance();
			date.set(date.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
			return date;
		}

		/** The version may not be used for an inventory on the date (no version has an end yet) */
		public boolean isExpired(final Calendar date) {
			return false;
		}

		/** The export of the company's stock on the date */
		public IStocksExport get(final DatabaseManager manager, final Calendar date) {
			return new Stocksx0101Export(manager, date);
		}
	}

	/** Writes the file into the folder; false if it could not be written */
	boolean export(Folder folder);

	/** The file has no records */
	boolean isEmpty();

	/** The file agrees with the version's format */
	boolean isValid();
}
