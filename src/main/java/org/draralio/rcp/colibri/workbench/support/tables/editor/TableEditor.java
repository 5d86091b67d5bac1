/*
 * Makes a table viewer editable by building one cell editor per column of the container's table
 * layout and installing a cell modifier that reads and writes model values by field key. Column
 * properties are the layout keys as strings, so getColumnIndex maps a property to the one position
 * used for both the cell editor array and the layout lookup. Subclasses get each read through
 * getValueException, each accepted write through modifyException, and the position and collection
 * after every insert, move, replace or removal through postInsert or postRemove. Each structural
 * change and each cell editor losing focus runs validateTable. Double click starts editing, and a
 * mouse press cancels editing unless the single-click preference is set.
 */
package org.draralio.rcp.colibri.workbench.support.tables.editor;

import java.util.Collection;

import org.dma.eclipse.swt.input.support.KeyboardSupport;
import org.dma.java.input.FieldFormat;
import org.dma.java.util.ArrayUtils;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedTextCellEditor;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.database.mapper.TableLayout;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;
import org.draralio.rcp.colibri.workbench.support.validators.TableValidator;

public abstract class TableEditor<T extends IDatabaseModel> extends TableValidator<T> {
  protected final TableLayoutContainer<T> tableContainer;
  protected final KeyboardSupport keyboardSupport;

  /**
   * The value returned here is what the cell editor receives, so a subclass can replace the stored
   * value.
   */
  public abstract Object getValueException(T element, String property, Object value);
  
  public abstract void modifyException(T element, String property, Object value);
  
  /**
   * Receives the position reported by the container and the whole collection after the change.
   */
  public abstract void postInsert(int position, Collection<T> collection);
  
  public abstract void postRemove(int position, Collection<T> collection);

  
  public TableEditor(final TableLayoutContainer tableContainer) {
    super(tableContainer.getViewer());
    this.tableContainer = tableContainer;
    // The viewer and table fields come from the superclass, so they exist only after super runs.
    // createCellEditors also sets the column properties that every later getColumnIndex call
    // depends on.
    this.viewer.setCellEditors(createCellEditors(viewer));
    
    this.viewer.setCellModifier(new ICellModifier() {
      
      @Override
      public boolean canModify(Object element, String property) {
        TableFieldKey key = getFieldKey(property);
        // Field definitions are stored under the root key, so a derived key is resolved to its
        // root before the lookup.
        FIELDS fields = tableContainer.getTableLayout().table.map.get(key.root()).field;
        IDatabaseModel databaseElement = (IDatabaseModel) element;
        // Whether a cell can be edited is left to the model element for that field.
        return databaseElement.isEditable(fields);
      }

      @Override
      public Object getValue(Object element, String property) {
        int index = TableEditor.this.getColumnIndex(property);
        // The column is scrolled into view before its editor appears.
        TableEditor.this.table.showColumn(TableEditor.this.table.getColumn(index));
        @SuppressWarnings("unchecked")
        T databaseElement = (T) element;
        TableFieldKey key = TableEditor.this.getFieldKey(property);
        Object value = databaseElement.getValue(key);
        Debug.out(property, value);
        return TableEditor.this.getValueException(databaseElement, property, value);
      }

      @Override
      public void modify(Object element, String property, Object value) {
        @SuppressWarnings("unchecked")
        T databaseElement = (T) (element instanceof Item ? ((Item) element).getData() : element);
        TableFieldKey key = TableEditor.this.getFieldKey(property);
        // modifyException runs only when the model's setValue returns true.
        if (databaseElement.setValue(key, value)) {
          Debug.out(property, value);
          TableEditor.this.modifyException(databaseElement, property, value);
        }
      }
    });

    table.addListener(SWT.MouseDown, new Listener() {
      //cancel single click editing unless enabled in preferences
      public void handleEvent(Event event) {
        if (!RCPcolibri.PREFERENCES.SINGLE_CLICK_EDIT.value.getBoolean()) {
          TableEditor.this.viewer.cancelEditing();
        }
      }
    });
    
    table.addListener(SWT.MouseDoubleClick, new Listener() {
      public void handleEvent(Event event) {
        // Without a selection there is no row to edit.
        if (TableEditor.this.table.getSelectionCount() == 0) {
          return;
        }
        TableItem item = TableEditor.this.table.getSelection()[0];
        // Editing starts in the first column whose cell bounds in the first selected row contain
        // the click point; if none does, nothing happens.
        for (int i = 0;i<TableEditor.this.viewer.getCellEditors().length;i++) {
          if (item.getBounds(i).contains(event.x,event.y)) {
            TableEditor.this.viewer.editElement(item.getData(),i);
            break;
          }
        }
      }
    });
    
    // Keyboard support starts only after the editors and the modifier are installed on the viewer.
    keyboardSupport = new KeyboardSupport(viewer);
    keyboardSupport.startSupport();
  }
  
  @Override
  public void dispose() {
    Debug.out();
    // Active editing is cancelled first so no editor is open while the editors and the container
    // are disposed after it.
    cancelEditing();
    super.dispose();
    for (int c=0;c<viewer.getCellEditors().length;c++) {
      viewer.getCellEditors()[c].dispose();
    }
    tableContainer.dispose();
  }

  private CellEditor[] createCellEditors(TableViewer tableViewer) {
    TableLayout tableLayout = tableContainer.getTableLayout();
    // The order of the layout keys fixes the column indexes used by every lookup in this class.
    tableViewer.setColumnProperties(tableLayout.toStringList().toArray());
    int i = 0;
    CellEditor[] cellEditors = new CellEditor[tableLayout.size()];
    for (TableFieldKey tableKey : tableLayout) {
      // The column label comes from the database field list and is passed to register together
      // with the key name.
      String field = tableLayout.getColumnLabel(i, ColibriDatabase.getManager().getCampos());
      FIELDS fields = tableLayout.table.map.get(tableKey).field;
      // The editor is chosen first by the field's combo kind and, for plain fields, by its data
      // type.
      switch (fields.combo()) {
      case NONE:
        switch (fields.type) {
        case DATE:
          FormattedTextCellEditor dateCellEditor = new FormattedTextCellEditor(table);
          dateCellEditor.setFormatter(FormatFactory.getTextFormatter(fields));
          register(tableKey.name(), field, dateCellEditor.getControl());
          cellEditors[i] = dateCellEditor;
          break;
        case TIME:
          FormattedTextCellEditor timeCellEditor = new FormattedTextCellEditor(table);
          timeCellEditor.setFormatter(FormatFactory.getTextFormatter(fields));
          register(tableKey.name(), field, timeCellEditor.getControl());
          cellEditors[i] = timeCellEditor;
          break;
        case DECIMAL:
        case INTEGER:
          FormattedTextCellEditor textCellEditor = new FormattedTextCellEditor(table);
          textCellEditor.setFormatter(FormatFactory.getTextFormatter(fields));
          register(tableKey.name(), field, textCellEditor.getControl());
          cellEditors[i] = textCellEditor;
          break;
        default:
          // Other types use CustomTextCellEditor, which formats values through the field. register
          // gets the text formatter when FormatFactory supplies one and the field's own format
          // otherwise.
          FormattedTextCellEditor cellEditor = new CustomTextCellEditor(table, fields);
          ITextFormatter formatter = FormatFactory.getTextFormatter(fields);
          if (formatter == null) {
            register(tableKey.name(), field, cellEditor.getControl(), fields.format);
          }
          else {
            register(tableKey.name(), field, cellEditor.getControl(), formatter);
            cellEditor.setFormatter(formatter);
          }
          cellEditors[i] = cellEditor;
          break;
        }
        break;
      case ARRAY:
        // The combo shows fields.values and is made read-only, so only those entries can be
        // picked, with 20 shown at a time.
        ComboBoxCellEditor comboBoxCellEditor = new ComboBoxCellEditor(table, fields.values);
        register(tableKey.name(), field, comboBoxCellEditor.getControl());
        cellEditors[i] = comboBoxCellEditor;
        ((CCombo) comboBoxCellEditor.getControl()).setVisibleItemCount(20);
        // With the open-combos preference set, the list drops down when editing starts
        // programmatically; 0 adds no activation style.
        comboBoxCellEditor.setActivationStyle(RCPcolibri.PREFERENCES.OPEN_CELL_COMBOS.value.getBoolean() ? ComboBoxCellEditor.DROP_DOWN_ON_PROGRAMMATIC_ACTIVATION : 0);
        ((CCombo) comboBoxCellEditor.getControl()).setEditable(false);
        break;
      case TABLE:
        // Items come from the referenced table's getArray(null) and values from getArray with its
        // key, so the combo shows one array and stores matching entries of the other. This combo
        // stays editable.
        ComboBoxCellEditor arrayComboBoxCellEditor = new CustomComboBoxCellEditor(table,
            ColibriDatabase.getManager().getTableManager(fields.table).getArray(null),
            ColibriDatabase.getManager().getTableManager(fields.table).getArray(fields.table.map.getKey()),
            fields.format.isUppercase());
        register(tableKey.name(), field, arrayComboBoxCellEditor.getControl(), new FieldFormat(fields.type.type,
            255, new char[0]));
        cellEditors[i] = arrayComboBoxCellEditor;
        ((CCombo) arrayComboBoxCellEditor.getControl()).setVisibleItemCount(20);
        arrayComboBoxCellEditor.setActivationStyle(RCPcolibri.PREFERENCES.OPEN_CELL_COMBOS.value.getBoolean() ? ComboBoxCellEditor.DROP_DOWN_ON_PROGRAMMATIC_ACTIVATION : 0);
        break;
      }
      // Each editor gets the field's tooltip and a focus listener, and losing focus validates the
      // whole table.
      cellEditors[i].getControl().setToolTipText(fields.label.tooltip());
      cellEditors[i].getControl().addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          Debug.out("CELL");
        }
        public void focusLost(FocusEvent e) {
          Debug.out("CELL");
          validateTable();
        }
      });
      i++;
    }
    return cellEditors;
  }
  
  public void cancelEditing() {
    viewer.cancelEditing();
    // Moving focus to the shell takes it away from the cell editor control.
    table.getShell().setFocus();
  }

  public void addNewElement(boolean columnZeroEditor) {
    // The container returns the position of the new element, which postInsert receives with the
    // whole collection.
    postInsert(tableContainer.addNewElement(), tableContainer.getCollection());
    if (columnZeroEditor) {
      tableContainer.showFirstColumn();
    }
    validateTable();
  }
  
  public void addElements(Collection<T> collection, boolean columnZeroEditor) {
    postInsert(tableContainer.addElements(collection), tableContainer.getCollection());
    if (columnZeroEditor) {
      tableContainer.showFirstColumn();
    }
    validateTable();
  }

  public void insertNewElement(boolean columnZeroEditor) {
    postInsert(tableContainer.insertNewElement(), tableContainer.getCollection());
    if (columnZeroEditor) {
      tableContainer.showFirstColumn();
    }
    validateTable();
  }

  public void replaceSelectedElement(T database, boolean columnZeroEditor) {
    postInsert(tableContainer.replaceSelectedElement(database), tableContainer.getCollection());
    if (columnZeroEditor) {
      tableContainer.showFirstColumn();
    }
    validateTable();
  }

  public boolean canRemoveElement(T value) {
    return true;
  }
  
  public void removeSelectedElements(boolean columnZeroEditor) {
    // Only the single selection element is checked, and the base check always allows removal.
    // Scrolling and validation run even when removal is refused.
    if (canRemoveElement((T) tableContainer.getSelectionElement())) {
      postRemove(tableContainer.removeSelectedElements(), tableContainer.getCollection());
    }
    if (columnZeroEditor) {
      tableContainer.showFirstColumn();
    }
    validateTable();
  }

  public void moveSelectedElementsUp() {
    postInsert(tableContainer.moveSelectedElementsUp(), tableContainer.getCollection());
    validateTable();
  }

  public void moveSelectedElementsDown() {
    postInsert(tableContainer.moveSelectedElementsDown(), tableContainer.getCollection());
    validateTable();
  }

  public void setEnabled(boolean enabled) {
    for (int i=0;i<viewer.getCellEditors().length;i++) {
      viewer.getCellEditors()[i].getControl().setEnabled(enabled);
    }
  }
  
  public int getColumnIndex(String property) {
    // Returns -1 when the property is not one of the column properties.
    return ArrayUtils.indexOf(viewer.getColumnProperties(), property);
  }

  public TableFieldKey getFieldKey(String property) {
    return tableContainer.getTableLayout().get(getColumnIndex(property));
  }

  public void setToolTipText(String property, String toolTipText) {
    int index = getColumnIndex(property);
    viewer.getCellEditors()[index].getControl().setToolTipText(toolTipText);
  }
  
  public CCombo getCCombo (String property) {
    int index = getColumnIndex(property);
    // An unknown property gives null; the cast expects the column to use a combo editor, such as
    // the ARRAY or TABLE kinds.
    return index == -1 ? null : (CCombo) viewer.getCellEditors()[index].getControl();
  }

  public Text getText (String property) {
    int index = getColumnIndex(property);
    // The cast expects the editor's control to be a Text; a combo column would throw
    // ClassCastException.
    return index == -1 ? null : (Text) viewer.getCellEditors()[index].getControl();
  }
}
