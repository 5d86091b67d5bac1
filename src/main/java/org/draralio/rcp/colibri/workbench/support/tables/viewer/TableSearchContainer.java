/*
 * Wires a field combo, an optional operator combo, an operand text and a search button, all handed
 * in through atach, to a table so a user can pick a column, an operator and a value and run a
 * quick filter. Choosing a column rebuilds the operand input: a formatted text for time, date,
 * decimal and integer columns, or a regex matcher for string columns. It also presets the operand
 * and enables or disables the widgets. Enter in the operand runs executeFastSearch, which reads
 * the operand through getValue and passes column, operator and value to updateTable.
 */
package org.draralio.rcp.colibri.workbench.support.tables.viewer;

import java.util.Date;

import org.dma.eclipse.swt.input.support.RegexMatcher;
import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.filter.OPERANDS;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.rcp.colibri.workbench.support.CustomFormattedText;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;

public abstract class TableSearchContainer<T> extends TableLayoutContainer<T> {
	/**
	 * Listeners are kept as fields so removeListeners can detach these exact instances.
	 */
	private final SelectionListener comboSelectionListener = new SelectionAdapter() {
		@Override
		public void widgetSelected(final SelectionEvent e) {
			comboSelectionEvent();
		}
	};
	private final KeyListener textEnterKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(final KeyEvent e) {
			// Both the main and the keypad Enter key start the search.
			if ((e.keyCode == SWT.CR) || (e.keyCode == SWT.KEYPAD_CR))
				executeFastSearch();
		}
	};
	private final KeyListener textCursorKeysListener = new KeyAdapter() {
		@Override
		public void keyPressed(final KeyEvent e) {
			if ((e.keyCode == SWT.ARROW_UP) || (e.keyCode == SWT.ARROW_DOWN))
				forceFocus();
		}
	};

	/**
	 * At most one of regexMatcher and formattedText is set, chosen by the selected column's type;
	 * boolean and binary columns get neither, and detach nulls both.
	 */
	private RegexMatcher regexMatcher;
	private CustomFormattedText formattedText;
	private Combo fieldCombo;
	private Combo operatorCombo;
	private Text operandText;
	private Button searchButton;

	/**
	 * Defaults to a dynamicLoad of 0 and ascending sort.
	 */
	public TableSearchContainer(final TableViewer viewer, final SWTTableLayout tableLayout) {
		this(viewer, tableLayout, 0);
	}

	public TableSearchContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final int dynamicLoad) {
		this(viewer, tableLayout, dynamicLoad, CustomTable.SORT_DIRECTION.ASCENDING);
	}

	public TableSearchContainer(final TableViewer viewer, final SWTTableLayout tableLayout, final int dynamicLoad,
			final CustomTable.SORT_DIRECTION direction) {
		super(viewer, tableLayout, dynamicLoad, direction);
	}

	@Override
	public void dispose() {
		// The operand helpers are released before listeners and the superclass, while the widgets
		// they wrap are still in place.
		detach();
		removeListeners();
		super.dispose();
	}

	/**
	 * Needs a prior atach, because fieldCombo is used directly; it reloads the column labels,
	 * selects fieldIndex, rebuilds the operand input for that column, then resets the table.
	 */
	public void reset(final int fieldIndex) {
		fieldCombo.setItems(getTableLayout().getColumnLabel());
		fieldCombo.select(fieldIndex);
		comboSelectionEvent();
		resetTable();
	}

	public void atach(final Combo fieldCombo, final Text operandText, final Button searchButton) {
		// With no operator combo, executeFastSearch always uses the first operator of the column's
		// group.
		atach(fieldCombo, null, operandText, searchButton);
	}

	public void atach(final Combo fieldCombo, final Combo operatorCombo, final Text operandText, final Button searchButton) {
		// Removing first stops widgets from an earlier atach from still driving this container.
		removeListeners();
		this.fieldCombo = fieldCombo;
		this.operatorCombo = operatorCombo;
		this.operandText = operandText;
		this.searchButton = searchButton;
		addListeners();
	}

	private void detach() {
		// Disposing the previous formatter or matcher ends its hold on operandText before another
		// one is built for it.
		if (regexMatcher != null)
			regexMatcher.dispose();
		regexMatcher = null;
		if (formattedText != null)
			formattedText.dispose();
		formattedText = null;
	}

	private void addListeners() {
		if (fieldCombo != null)
			fieldCombo.addSelectionListener(comboSelectionListener);
		if (operandText != null) {
			operandText.addKeyListener(textEnterKeyListener);
			operandText.addKeyListener(textCursorKeysListener);
		}
	}

	private void removeListeners() {
		if (fieldCombo != null)
			fieldCombo.removeSelectionListener(comboSelectionListener);
		if (operandText != null) {
			operandText.removeKeyListener(textEnterKeyListener);
			operandText.removeKeyListener(textCursorKeysListener);
		}
	}

	private void comboSelectionEvent() {
		// Runs before anything else so the old column's input helper cannot act on operandText
		// alongside the new one.
		detach();
		final int columnIndex = fieldCombo.getSelectionIndex();
		// With no selection, only the old helper is cleared.
		if (columnIndex != -1) {
			// The combo index doubles as the layout column index, which holds because reset fills
			// the combo from the layout's labels in order.
			final TableFieldKey fieldKey = (TableFieldKey) getTableLayout().get(columnIndex);
			final FIELDS field = getTableLayout().table.map.get(fieldKey).field;
			if (operatorCombo != null) {
				// Virtual-format fields cannot be searched: the operator combo, operand text and
				// search button are all disabled for them.
				operatorCombo.setItems(OPERATORS.MATH.GROUPS.find(field.type).labels);
				operatorCombo.setEnabled(!field.format.isVirtual());
				operatorCombo.select(0);
			}
			switch (field.type) {
				case TIME:
				case DATE:
				case DECIMAL:
				case INTEGER:
					formattedText = FormatFactory.getFormattedText(field, operandText);
					break;
				case STRING:
				case LONGSTRING:
					regexMatcher = new RegexMatcher(operandText, field.format);
					break;
				default:
					break;
			}
			// Time and date start at the current date, strings are cleared, and boolean and binary
			// show the first listed operand value; decimal and integer keep their text.
			switch (field.type) {
				case TIME:
				case DATE:
					formattedText.setValue(TimeDateUtils.getCurrentDate());
					break;
				case STRING:
				case LONGSTRING:
					operandText.setText("");
					break;
				case BOOLEAN:
					operandText.setText(OPERANDS.VALUES.BOOLEAN.ITEMS[0]);
					break;
				case BINARY:
					operandText.setText(OPERANDS.VALUES.BINARY.ITEMS[0]);
					break;
				default:
					break;
			}
			// Boolean and binary operands stay disabled because getValue ignores the text for
			// them.
			switch (field.type) {
				case TIME:
				case DATE:
				case DECIMAL:
				case INTEGER:
				case STRING:
				case LONGSTRING:
					operandText.setEnabled(!field.format.isVirtual());
					break;
				case BOOLEAN:
				case BINARY:
					operandText.setEnabled(false);
					break;
				default:
					break;
			}
			// Selecting all lets typing replace the preset value.
			operandText.setFocus();
			operandText.selectAll();
			// set layout
			operandText.getParent().layout();
			searchButton.setEnabled(!field.format.isVirtual());
		}
	}

	public void executeFastSearch() {
		final int columnIndex = fieldCombo.getSelectionIndex();
		if (columnIndex != -1) {
			final TableFieldKey fieldKey = (TableFieldKey) getTableLayout().get(columnIndex);
			final FIELDS field = getTableLayout().table.map.get(fieldKey).field;
			// Operator combo items come from the same group's labels in the same order, so
			// selection index 2 picks operators[2].
			final OPERATORS.MATH operator = OPERATORS.MATH.GROUPS.find(field.type).operators[operatorCombo == null ? 0
					: operatorCombo.getSelectionIndex()];
			final String value = getValue(field);
			// A null value means the formatter holds nothing valid, and no search runs.
			if (value != null)
				updateTable(columnIndex, operator, value);
		}
	}

	private String getValue(final FIELDS field) {
		switch (field.type) {
			// Time and date values are turned into strings with TimeDateUtils; an empty formatter
			// yields null.
			case TIME:
				return formattedText.getFormatter().getValue() == null ? null
						: TimeDateUtils.getTimeFormatted((Date) formattedText.getFormatter().getValue());
			case DATE:
				return formattedText.getFormatter().getValue() == null ? null
						: TimeDateUtils.getDateFormatted((Date) formattedText.getFormatter().getValue());
			case DECIMAL:
			case INTEGER:
				return formattedText.getFormatter().getValue() == null ? null
						: formattedText.getFormatter().getValue().toString();
			// Boolean and binary always search with a fixed operand, whatever the text shows.
			case BOOLEAN:
				return OPERANDS.VALUES.BOOLEAN.FALSE.value;
			case BINARY:
				return OPERANDS.VALUES.BINARY.EMPTY.value;
			default:
				// Strings return the raw text, so an empty text still runs a search.
				return operandText.getText();
		}
	}
}
