/*
 * Backs the entity table of EntidadesFicheiroView by loading rows for the view's entity type and
 * opening EntidadesRegistoView for create, copy and edit. Those three actions do not change rows
 * in the table themselves. The view's parameters supply the entity type code, which
 * retrieveObjects uses as a filter and getNewObject gives to new records. The view must therefore
 * have parameters before either method runs. Removal deletes by the selected row's key and passes
 * the result to updateTable.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesFicheiroContainer extends TableSearchContainer<Entidades> {
	
	private final EntidadesFicheiroView view;
	
	public EntidadesFicheiroContainer(TableViewer viewer, SWTTableLayout tableLayout, EntidadesFicheiroView view) {
		super(viewer, tableLayout, TABLE_DINAMIC_LOAD);
		this.view = view;
	}
	
	@Override public Entidades getNewObject() {
		return new Entidades(ColibriDatabase.getManager(), view.getParameters().getTipoentidade().getCodigo());
	}

	@Override public MessageList insertObject() {
		// Insertion is not offered by this container; new records are made through createObject,
		// which opens the register view.
		throw new UnsupportedOperationException();
	}
	
	@Override public MessageList removeObject() {
		// A row must be selected, since its key is read directly; the delete result goes through
		// updateTable.
		return updateTable(ColibriDatabase.getManager().deleteEntidades(getSelectionElement().getKey()));
	}
	
	@Override public void createObject() {
		new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, getNewObject())).run();
	}

	@Override public void copyObject() {
		// The record is reloaded by key rather than taken from the table row, so the copy is built
		// from the stored record before cleanCopy runs.
		Entidades entidade = ColibriDatabase.getManager().loadEntidades(getSelectionElement().getKey()).cleanCopy();
		new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, entidade)).run();
	}

	@Override public void editObject() {
		// Without the edit permission on the entidades table, nothing opens and no message is
		// returned.
		if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidades, Utilizadores.COMMANDS.EditarRegisto)) {
			Entidades entidade = ColibriDatabase.getManager().loadEntidades(getSelectionElement().getKey());
			new ColibriViewAction(new ViewParameters(EntidadesRegistoView.ID, entidade)).run();
		}
	}
	
	@Override public Collection<Entidades> retrieveObjects(QueryDefinition query) {
		// Joins the entity's type field to the type code field and keeps only rows whose code
		// equals the view's type code.
		query.setRule(new FilterMapRule(FIELDS.entidades_tipoentidade, FIELDS.entidadestipos_codigo).equal(view.getParameters().getTipoentidade().getCodigo()));
		// When the hide-inactive preference is on, a rule excluding rows whose estado is 0 is also
		// set on the query.
		if (RCPcolibri.PREFERENCES.HIDE_INACTIVE_RECORDS.value.getBoolean())
			query.setRule(new FilterMapRule(FIELDS.entidades_estado).notEqual(0));
		return ColibriDatabase.getManager().getEntidadesCollection(query);
	}
}
