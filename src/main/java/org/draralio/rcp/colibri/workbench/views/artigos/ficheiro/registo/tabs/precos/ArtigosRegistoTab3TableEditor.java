/*
 * Edits the price lines table and validates it for the prices tab. After an insert or removal it
 * writes the editor's collection back into the view's article and refreshes the table. A line gets
 * an error when it equals another line with a different line number. validateButtons turns the
 * tab's actions off based on the selection and on any errors.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.precos;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigosprecos;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

public class ArtigosRegistoTab3TableEditor extends TableEditor<Artigosprecos> {

	private final ArtigosRegistoTab3 tab;

	public ArtigosRegistoTab3TableEditor(ArtigosRegistoTab3Container tableContainer, ArtigosRegistoTab3 tab) {
		super(tableContainer);
		this.tab = tab;
	}

	// ============================================================================================
	// Interface Methods
	// ============================================================================================

	@Override
	public Object getValueException(Artigosprecos element, String property, Object value) {
		// Returns the value unchanged when reading a cell value fails.
		return value;
	}

	@Override
	public void modifyException(Artigosprecos element, String property, Object value) {
		// After a failed modification the table is redrawn from its data.
		tableContainer.refreshTable();
	}

	@Override
	public void postInsert(int index, Collection<Artigosprecos> col) {
		// Reuses postRemove to store the collection and refresh, then opens the new line for
		// editing.
		postRemove(index, col);
		keyboardSupport.editLine();
	}

	@Override
	public void postRemove(int index, Collection<Artigosprecos> col) {
		Artigos artigo = tab.getView().getParameters().getArtigo();
		// Replaces the article's price list with the editor's collection, which keeps the article
		// and the table the same.
		artigo.setPrecos(col);
		tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Artigosprecos element) {
		for (Artigosprecos linha : tableContainer.getCollection()) {
			// Skips the line being checked by comparing line numbers, then flags the line number
			// field if any other line is equal to it.
			if (element.getNumerolinha() != linha.getNumerolinha() && element.equals(linha)) {
				getProperty(FIELDS.artigosprecos_numerolinha.name).setError(LABELS.erro_campo_existe.toString());
			}
		}
	}

	public void validateButtons() {
		// Starts from the state set by the actions' own validate, then only disables further.
		tab.getActions().validate();
		Artigosprecos element = (Artigosprecos) tableContainer.getSelectionElement();
		if (element == null) {
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
		} else if (element.getNumerolinha() == 1) {
			tab.removerLinhaAction.disable();
		}
		// While the editor reports an error, no new lines can be added or inserted.
		if (hasError()) {
			tab.adicionarLinhaAction.disable();
			tab.inserirLinhaAction.disable();
		}
	}

}
