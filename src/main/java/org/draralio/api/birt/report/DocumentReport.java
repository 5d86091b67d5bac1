package org.draralio.api.birt.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.draralio.api.database.manager.DatabaseManager;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Templates;

/**
 * The report of an entity document as it stands (saved or not), with the template of its
 * document type: a set of pages for each copy the action makes.
 */
public class DocumentReport extends BIRTReport {

	private static final String[] COPIES = { "Original", "Duplicado", "Triplicado", "Quadruplicado", "Quintuplicado", "Sextuplicado" };

	private final Entidadesdocumentos documento;
	private final boolean segundavia;

	/**
	 * @param segundavia the copies are marked as a second issue of the document
	 */
	public DocumentReport(final Entidadesdocumentos documento, final boolean segundavia) {
		super(template(documento));
		this.documento = documento;
		this.segundavia = segundavia;
	}

	/** The (first) template of the document's type; null when it has none */
	private static Templates template(final Entidadesdocumentos documento) {
		if (documento.getTipodocumento() == null || documento.getTipodocumento().getTemplate() == null || documento.getTipodocumento().getTemplate().isEmpty())
			return null;
		return documento.getTipodocumento().getTemplate().iterator().next();
	}

	@Override
	protected List<?> getRecords(final DatabaseManager manager, final TableLayout layout) {
		return Collections.singletonList(documento);
	}

	/** Preview and print: the document type's copies; e-mail: its copy for e-mail */
	@Override
	public List<String> getCopies(final REPORT_ACTIONS action) {
		final int count = Math.min(documento.getReportCopies(action).count(), COPIES.length);
		final List<String> copies = new ArrayList<String>();
		for (int i = action == REPORT_ACTIONS.EMAIL ? Math.max(count - 1, 0) : 0; i < count; i++)
			copies.add(segundavia ? COPIES[i] + " - 2ª via" : COPIES[i]);
		return copies;
	}
}
