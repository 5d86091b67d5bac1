package org.draralio.api.birt.report;

import org.dma.java.util.MessageList;
import org.draralio.api.Colibri;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.model.Templates;

/**
 * A report made from a template; it keeps the errors of its processing.
 */
public class BIRTReport extends MessageList {

	/** What is done with the processed report */
	public enum REPORT_ACTIONS {
		PREVIEW, PRINT, EMAIL
	}

	/** Formats of the processed report */
	public enum REPORT_FORMATS {
		PDF(Colibri.ICONS.TOOLBAR_FORMATO_RELATORIO);

		public final Colibri.ICONS icon;

		REPORT_FORMATS(final Colibri.ICONS icon) {
			this.icon = icon;
		}

		/** The following format (after the last, the first) */
		public REPORT_FORMATS next() {
			return values()[(ordinal() + 1) % values().length];
		}
	}

	private final Templates template;

	public BIRTReport(final Templates template) {
		this.template = template;
	}

	public String getName() {
		return template.getDescricao();
	}

	/** The filter of the report's records */
	public FilterMap getFilterMap() {
		throw new UnsupportedOperationException("issue 11: filter of the template " + template.getCodigo());
	}

	/** Processes the report into a file, to be used for the action */
	public BIRTReportFile process(final REPORT_ACTIONS action, final REPORT_FORMATS format) {
		throw new UnsupportedOperationException("issue 11: report generation (" + action + ", " + format + ")");
	}
}
