/*
 * Supplies the rows of the entity documents table, loading them page by page and sorted in
 * descending order. The owning view supplies the filter parameters and the search widgets. Its
 * retrieveObjects call narrows every query to the view's entity type or document type before the
 * database manager runs it. Creating, copying, inserting and removing records are not offered
 * here. Editing opens the selected document in the emission view.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadesdocumentos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class EntidadesDocumentosContainer extends TableSearchContainer<Entidadesdocumentos> {

	private final EntidadesDocumentosView view;

	/**
	 * The view is kept so that retrieveObjects can read its current parameters on every query, not
	 * only the ones present at construction.
	 */
	public EntidadesDocumentosContainer(TableViewer tableViewer, SWTTableLayout tableLayout, EntidadesDocumentosView view) {
		super(tableViewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.view = view;
	}

	@Override
	public Entidadesdocumentos getNewObject() {
		throw new UnsupportedOperationException();
	}

	public MessageList insertObject() {
		throw new UnsupportedOperationException();
	}

	public MessageList removeObject() {
		throw new UnsupportedOperationException();
	}

	public void createObject() {
		throw new UnsupportedOperationException();
	}

	public void copyObject() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Nothing happens when the current user lacks the EditarRegisto permission. Otherwise the
	 * selected row's key is used to load the full record from the database, and that record is
	 * handed to the emission view.
	 */
	public void editObject() {
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)) {
			Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(getSelectionElement().getKey());
			new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
		}
	}

	@Override
	public Collection<Entidadesdocumentos> retrieveObjects(QueryDefinition query) {
		// With no document type, the rule follows tipodocumento to documentostipos.tipoentidade to
		// entidadestipos.codigo and matches the entity type, so every document type of that entity
		// type is listed. With a document type, only documents whose type code equals it are
		// listed.
		query.setRule(
				view.getParameters().getTipodocumento() == null
						? new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentos_tipodocumento, FIELDS.documentostipos_tipoentidade, FIELDS.entidadestipos_codigo }).equal(view.getParameters().getTipoentidade().getCodigo())
						: new FilterMapRule(new FIELDS[] { FIELDS.entidadesdocumentos_tipodocumento, FIELDS.documentostipos_codigo }).equal(view.getParameters().getTipodocumento().getCodigo())
		);
		return ColibriDatabase.getManager().getEntidadesdocumentosCollection(query);
	}

}
