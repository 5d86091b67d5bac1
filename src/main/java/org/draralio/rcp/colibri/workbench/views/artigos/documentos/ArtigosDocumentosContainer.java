/*
 * Backs the item documents table with a search container that loads rows on demand, sorted in
 * descending order. Creating, inserting, copying and removing all throw
 * UnsupportedOperationException. Editing opens the emission view for the selected document, but
 * only if the user has permission. Retrieval narrows the query to the document type in the owning
 * view's parameters when one is set.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.documentos;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigosdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;

public class ArtigosDocumentosContainer extends TableSearchContainer<Artigosdocumentos> {

	private final ArtigosDocumentosView view;
	
	public ArtigosDocumentosContainer(TableViewer viewer, SWTTableLayout tableLayout, ArtigosDocumentosView view) {
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.view = view;
	}

	@Override
	public Artigosdocumentos getNewObject() { throw new UnsupportedOperationException(); }

	@Override
	public MessageList insertObject() { throw new UnsupportedOperationException(); }

	@Override
	public MessageList removeObject() { throw new UnsupportedOperationException(); }

	@Override
	public void createObject() { throw new UnsupportedOperationException(); }

	@Override
	public void copyObject() { throw new UnsupportedOperationException(); }

	@Override
	public void editObject() {
		// If the user lacks edit permission on this table, nothing happens and no message is
		// shown.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.artigosdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
			// The selected row only supplies a key, and the full document is reloaded from the
			// database before it is passed to the emission view.
			Artigosdocumentos documento = ColibriDatabase.getManager().loadArtigosdocumentos(getSelectionElement().getKey());
			new ColibriViewAction(new ViewParameters(ArtigosEmissaoView.ID, documento)).run();
		}
	}
	
	@Override
	public Collection<Artigosdocumentos> retrieveObjects(QueryDefinition query) {
		// When the parameters hold no document type, no type rule is added and the query runs as
		// given.
		if (view.getParameters().getTipodocumento() != null) {
			// The rule follows the document's type link to its code field, so rows match when
			// their type's code equals the chosen type's code.
			query.setRule(new FilterMapRule(new FIELDS[]{FIELDS.artigosdocumentos_tipodocumento, FIELDS.documentostipos_codigo})
				.equal(view.getParameters().getTipodocumento().getCodigo()));
		}
		return ColibriDatabase.getManager().getArtigosdocumentosCollection(query);
	}

}
