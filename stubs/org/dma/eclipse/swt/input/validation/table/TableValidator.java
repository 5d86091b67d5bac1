/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.swt.input.validation.table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Validates a table: the registered columns, then every row's element (validateLine), then the
 * subclass updates its buttons (validateButtons). A selection change or a change of the rows
 * (validateTable) validates again, with the validator's manager (a form's buttons follow its table).
 */
public abstract class TableValidator<T> implements IValidator {

	protected final TableViewer viewer;
	protected final Table table;

	private final Map<String, ColumnBinding> columns = new LinkedHashMap<String, ColumnBinding>();
	private boolean validating = false;

	private final ISelectionChangedListener selectionListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent event) {
			ValidationManager.validate(TableValidator.this);
		}
	};

	public TableValidator(TableViewer viewer) {
		this.viewer = viewer;
		this.table = viewer.getTable();
		viewer.addSelectionChangedListener(selectionListener);
	}

	/** Checks one row's element; errors go on columns with getProperty(property).setError. */
	public abstract void validateLine(T element);

	/** Updates the buttons/actions after each validation. */
	public abstract void validateButtons();

	/** Registers (or replaces) the binding of a column property and returns it. */
	public ColumnBinding register(String property, ColumnBinding binding) {
		final ColumnBinding old = columns.put(property, binding);
		if (old != null && old != binding) {
			old.detach();
		}
		return binding;
	}

	/** The binding of a column property, null when not registered. */
	public ColumnBinding getProperty(String property) {
		return columns.get(property);
	}

	/** Validates after a change of the rows. */
	public void validateTable() {
		ValidationManager.validate(this);
	}

	@SuppressWarnings("unchecked")
	private void check() {
		if (validating || table.isDisposed()) {
			return;
		}
		validating = true;
		try {
			for (final ColumnBinding column : columns.values()) {
				column.check(false);
			}
			for (final TableItem item : table.getItems()) {
				if (item.getData() != null) {
					validateLine((T) item.getData());
				}
			}
			for (final ColumnBinding column : columns.values()) {
				column.show();
			}
			validateButtons();
		} finally {
			validating = false;
		}
	}

	public boolean validateAll() {
		check();
		return !hasError();
	}

	public boolean hasError() {
		for (final ColumnBinding column : columns.values()) {
			if (column.hasError()) {
				return true;
			}
		}
		return false;
	}

	public String getError() {
		for (final ColumnBinding column : columns.values()) {
			if (column.hasError()) {
				return column.getError();
			}
		}
		return null;
	}

	public void dispose() {
		viewer.removeSelectionChangedListener(selectionListener);
		for (final ColumnBinding column : new ArrayList<ColumnBinding>(columns.values())) {
			column.detach();
		}
		columns.clear();
	}

}
