/*
 * Read-only table container for the movements tab. Every create, copy, insert and remove operation
 * throws UnsupportedOperationException. Editing a row opens the document that produced the
 * movement, and retrieval limits the query to the current article's movements.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.movimentos;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Artigosmovimentos;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class ArtigosRegistoTab11Container extends TableLayoutContainer<Artigosmovimentos> {

	private final ArtigosRegistoTab11 tab;

	public ArtigosRegistoTab11Container(final TableViewer viewer, final SWTTableLayout tableLayout, final ArtigosRegistoTab11 tab) {
		// Rows load dynamically and sort in descending order by default.
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.tab = tab;
	}

	@Override
	public Artigosmovimentos getNewObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageList insertObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void createObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void copyObject() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void editObject() {
		final Artigosmovimentos movimento = getSelectionElement();
		// opens the document that originated the movement
		switch (movimento.getTipodocumento().getTabela()) {
		// Table 0 is an article document. It opens in ArtigosEmissaoView only if the user may edit
		// article documents.
		case 0:
			if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.artigosdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
				// The document is found by the movement's document type code, series and number.
				final Artigosdocumentos documento = ColibriDatabase.getManager().loadArtigosdocumentos(movimento.getTipodocumento().getCodigo(),
						movimento.getSeriedocumento().getSerie(), movimento.getNumerodocumento());
				new ColibriViewAction(new ViewParameters(ArtigosEmissaoView.ID, documento)).run();
			}
			break;
		// Table 1 is an entity document, opened under the same permission rule for entity
		// documents. Any other table value opens nothing.
		case 1:
			if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
				final Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(movimento.getTipodocumento().getCodigo(),
						movimento.getSeriedocumento().getSerie(), movimento.getNumerodocumento());
				new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
			}
			break;
		}
	}

	@Override
	public Collection<Artigosmovimentos> retrieveObjects(final QueryDefinition query) {
		// Adds two rules to the caller's query: movements whose article matches the view's article
		// on artigos_codigo, and stock type 0 only.
		query.setRule(new FilterMapRule(FIELDS.artigosmovimentos_artigo, FIELDS.artigos_codigo).equal(tab.getView().getParameters().getArtigo().getCodigo()))
		.setRule(new FilterMapRule(FIELDS.artigosmovimentos_tipostock).equal(0));
		return ColibriDatabase.getManager().getArtigosmovimentosCollection(query);
	}
}
