/*
 * Lists article movements in a searchable table and opens the source document of the selected
 * movement. Rows come from the database manager, narrowed to one entity type when the view's
 * parameters hold one. Editing branches on the document type's table code: 0 opens the article
 * document issue view, 1 opens the entity document issue view, and each needs the user's edit
 * permission. The create, copy, insert, remove and new-object operations throw.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.movimentos;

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
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.emissao.ArtigosEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;

public class ArtigosMovimentosContainer extends TableSearchContainer<Artigosmovimentos> {

	private final ArtigosMovimentosView view;
	
	public ArtigosMovimentosContainer(TableViewer tableViewer, SWTTableLayout tableLayout, ArtigosMovimentosView view) {
		// Loads in the TABLE_DINAMIC_LOAD mode and sorts descending by default.
		super(tableViewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
		this.view = view;
	}
	@Override
	public Artigosmovimentos getNewObject() {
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
	public void editObject() {
		Artigosmovimentos movimento = getSelectionElement();
		// The table code of the movement's document type picks which document kind and view to
		// open.
		switch(movimento.getTipodocumento().getTabela()){
			case 0:
				// Without edit permission on artigosdocumentos the case ends with no view opened
				// and no message.
				if(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.artigosdocumentos, Utilizadores.COMMANDS.EditarRegisto)){
					// The document is found by its type code, series and number, all read from the
					// movement.
					Artigosdocumentos documento = ColibriDatabase.getManager().loadArtigosdocumentos(movimento.getTipodocumento().getCodigo(), movimento.getSeriedocumento().getSerie(), movimento.getNumerodocumento());
					new ColibriViewAction(new ViewParameters(ArtigosEmissaoView.ID, documento)).run();
				}
				break;
			case 1:
				if(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.entidadesdocumentos, Utilizadores.COMMANDS.EditarRegisto)){
					Entidadesdocumentos documento = ColibriDatabase.getManager().loadEntidadesdocumentos(movimento.getTipodocumento().getCodigo(), movimento.getSeriedocumento().getSerie(), movimento.getNumerodocumento());
					new ColibriViewAction(new ViewParameters(EntidadesEmissaoView.ID, documento)).run();
				}
				break;
			// Any other table code opens nothing.
			default:
				break;
		}
	}
	@Override
	public Collection<Artigosmovimentos> retrieveObjects(QueryDefinition queryDefinition) {
		// With no entity type in the parameters the query goes out unchanged and returns movements
		// of every type.
		if(this.view.getParameters().getTipoentidade() != null){
			// Follows the movement's document type to that type's entity type and keeps only rows
			// whose entity type code equals the one in the parameters.
			queryDefinition.setRule(new FilterMapRule(FIELDS.artigosmovimentos_tipodocumento, FIELDS.documentostipos_tipoentidade, FIELDS.entidadestipos_codigo).equal(this.view.getParameters().getTipoentidade().getCodigo()));
		}
		return ColibriDatabase.getManager().getArtigosmovimentosCollection(queryDefinition);
	}
}
