package org.draralio.rcp.colibri.workbench.preferences.tabelas.bancos.moedas.shell.tabs.cambios;

import java.util.Collection;

import org.draralio.api.database.model.Moedas;
import org.draralio.api.database.model.Moedascambios;
import org.draralio.rcp.colibri.workbench.support.tables.editor.TableEditor;

/**
 * 
 * Implements a table editor for Moedascambios<br>
 * Extends TableEditor<br>
 *
 */
public class MoedasTab2TableEditor extends TableEditor<Moedascambios> {
	// the owning tab
	private final MoedasTab2 tab;
	/**
	 * Create a MoedasTab2TableEditor<br> 
	 * @param tableContainer MoedasTab2Container
	 * @param tab MoedasTab2
	 */
	public MoedasTab2TableEditor(MoedasTab2Container tableContainer, MoedasTab2 tab) {
		// Works on the collection held by the container.
		super(tableContainer);
		this.tab = tab;
	}
	/**
	 * Get exception value
	 */
	@Override
	public Object getValueException(Moedascambios element, String property, Object value) {	
		// new value
		return value;
	}
	/**
	 * Call in case of exception modifying element<br> 
	 * Refresh table
	 * @param element
	 * @param property
	 * @param currentValue
	 */
	@Override
	public void modifyException(Moedascambios element, String property, Object currentValue) {
		// refresh table
		postRemove(0, tableContainer.getCollection());
	}
	/**
	 * Call after inserting element<br>
	 * Update element reference in Moedas<br>
	 * Edit the line of the table editor (keyboard support)
	 */
	@Override
	public void postInsert(int index, Collection<Moedascambios> col) {
		// update view
		postRemove(index, col);
		// keyboard support
		keyboardSupport.editLine();
	}
	/**
	 * Call after removing element<br>
	 * Update element reference in Moedas<br>
	 * Refresh table
	 * @param index
	 * @param col
	 */
	@Override
	public void postRemove(int index, Collection<Moedascambios> col) {
		// Shared write-back used after insert, removal and modify errors. The index is not used
		// here.
		Moedas moeda = tab.getShell().getMoeda();
		// The editor's collection replaces the Moedas rows, keeping the model in step with the
		// table before the refresh.
		moeda.setCambios(col);
		// reset table
		tableContainer.refreshTable();
	}
	/**
	 * Validates the whole line
	 */
	@Override
	public void validateLine(Moedascambios element) {
	}
	/**
	 * Validate the buttons
	 */
	public void validateButtons() {
		// actions
		tab.getActions().validate();
		// disable remove action
		Moedascambios element = tableContainer.getSelectionElement();
		// This must come after validate(), because removerLinhaAction.isValid() returns true and
		// validate would otherwise leave it enabled.
		if (element==null) 
			tab.removerLinhaAction.disable();
	}
}
