/*
 * Edits the rows of an article's composition. Inserts and removals both end in postRemove, which
 * writes the row collection back into the article held by the tab's view parameters and then
 * refreshes the table. validateButtons first lets the tab's actions validate, then disables the
 * line and save actions when no row is selected or a line has an error.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.composicao;

import java.util.Collection;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Artigoscomposicao;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;

public class ArtigosRegistoTab4TableEditor extends TableEditor<Artigoscomposicao> {

	private final ArtigosRegistoTab4 tab;

	/**
	 * Each constant builds a TableFieldKey from its chain of fields, and equals compares that key
	 * with a property string.
	 */
	@Deprecated
	private static enum COLUMNS {
		componente_codigo(FIELDS.artigoscomposicao_componente, FIELDS.artigos_codigo),
		unidademedida_codigo(FIELDS.artigoscomposicao_unidademedida, FIELDS.unidadesmedida_codigo);

		private final TableFieldKey key;

		private COLUMNS(FIELDS... array) {
			key = new TableFieldKey(array);
		}

		public boolean equals(String property) {
			return key.equals(property);
		}
	}

	public ArtigosRegistoTab4TableEditor(TableLayoutContainer tableContainer, ArtigosRegistoTab4 tab) {
		super(tableContainer);
		this.tab = tab;
	}

	@Override
	public Object getValueException(Artigoscomposicao element, String property, Object value) {
		return value;
	}

	@Override
	public void modifyException(Artigoscomposicao element, String property, Object currentValue) {
		tableContainer.refreshTable();
	}

	public void insert(Collection<Artigoscomposicao> col) {
		// One element with exactly one selected row replaces that row in place; every other case,
		// such as two selected rows or a collection of three, appends the elements instead.
		if (col.size() == 1 && tableContainer.getSelectionIndices().length == 1) {
			replaceSelectedElement(col.iterator().next(), false);
		} else {
			addElements(col, true);
		}
	}

	@Override
	public void postInsert(int index, Collection<Artigoscomposicao> col) {
		// Reuses postRemove to store the collection in the article and refresh, then opens the
		// line for editing.
		postRemove(index, col);
		keyboardSupport.editLine();
	}

	@Override
	public void postRemove(int index, Collection<Artigoscomposicao> col) {
		Artigos artigo = tab.getView().getParameters().getArtigo();
		artigo.setComposicao(col);
		tableContainer.refreshTable();
	}

	@Override
	public void validateLine(Artigoscomposicao element) {
		if (!element.hasComponente()) {
			// The error is set on the property named by the component field name and the code
			// field name joined with a dot.
			getProperty(new StringBuilder(String.valueOf(FIELDS.artigoscomposicao_componente.name)).append(".")
					.append(FIELDS.artigos_codigo.name).toString()).setError(LABELS.erro_campo_invalido.toString());
		}
	}

	public void validateButtons() {
		tab.getActions().validate();

		Artigoscomposicao element = (Artigoscomposicao) tableContainer.getSelectionElement();

		if (element == null) {
			tab.inserirLinhaAction.disable();
			tab.removerLinhaAction.disable();
		}

		// This comes after the general validate call, so these disables are the last state this
		// method sets.
		if (hasError()) {
			tab.adicionarLinhaAction.disable();
			tab.inserirLinhaAction.disable();
			tab.actualizarRegistoAction.disable();
		}
	}

}
