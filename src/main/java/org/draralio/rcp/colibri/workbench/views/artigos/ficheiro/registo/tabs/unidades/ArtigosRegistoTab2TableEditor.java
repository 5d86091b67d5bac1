/*
 * Edits the article's unit rows in place. After each insert or removal it writes the table's
 * collection back to the article and refreshes. It flags a row that equals another row with a
 * different line number, and enables or disables the tab's three actions from the selection and
 * from any validation errors.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.unidades;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosunidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class ArtigosRegistoTab2TableEditor extends TableEditor<Artigosunidades> {

	private final ArtigosRegistoTab2 tab;
	
	/** Constructor */
	public ArtigosRegistoTab2TableEditor(ArtigosRegistoTab2Container tableContainer, ArtigosRegistoTab2 tab) {
		super(tableContainer);
		this.tab = tab;
	}

	@Override
	public Object getValueException(Artigosunidades element, String property, Object value) {
		// Values pass through unchanged.
		return value;
	}

	@Override
	public void modifyException(Artigosunidades element, String property, Object value) {
		// A failed modification only redraws the table from the container's data.
		this.tableContainer.refreshTable();
	}

	@Override
	public void postInsert(int index, Collection<Artigosunidades> col){
		postRemove(index, col); // Do the same as postRemove
		// After syncing, the inserted row opens for editing at once.
		this.keyboardSupport.editLine();
	}

	@Override
	public void postRemove(int index, Collection<Artigosunidades> col) {
		Artigos artigo = this.tab.getView().getParameters().getArtigo();
		// Writes the edited collection back into the article, which the container later reads
		// through retrieveObjects.
		artigo.setUnidades(col);
		this.tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Artigosunidades element) {
		for(Artigosunidades linha : this.tableContainer.getCollection()){
			// Rows with the same line number are the same row, so an element is never reported as
			// a duplicate of itself.
			if(element.getNumerolinha() != linha.getNumerolinha() && element.equals(linha)){
				getProperty(FIELDS.artigosunidades_numerolinha.name).setError(LABELS.erro_campo_existe.toString());
			}
		}
	}

	public void validateButtons() {
		// Runs the general checks first, so the disables below can only narrow what isValid
		// allowed.
		this.tab.getActions().validate();
		Artigosunidades element = this.tableContainer.getSelectionElement();

		if (element == null){
			this.tab.inserirLinhaAction.disable();
			this.tab.removerLinhaAction.disable();
		} 
		else if (element.getNumerolinha() == 1){
			this.tab.inserirLinhaAction.disable();
			this.tab.removerLinhaAction.disable();
		}

		// While any field has an error, no new row can be added or inserted; remove keeps the
		// state set above.
		if (hasError()) {
			this.tab.adicionarLinhaAction.disable();
			this.tab.inserirLinhaAction.disable();
		}
	}
}
