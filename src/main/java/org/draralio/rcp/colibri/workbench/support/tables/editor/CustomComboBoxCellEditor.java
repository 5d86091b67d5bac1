/*
 * Combo cell editor that displays items but reads and writes a parallel array of values, where the
 * item and the value at the same index belong together. doSetValue turns a value into a combo
 * index, and doGetValue turns the combo text back into a value by looking it up first among the
 * values, upper-cased if requested, and then among the items.
 */
package org.draralio.rcp.colibri.workbench.support.tables.editor;

import org.dma.java.util.ArrayUtils;
import org.dma.java.util.Debug;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;

public class CustomComboBoxCellEditor extends ComboBoxCellEditor {
  private final String[] values;
  private final boolean upperCase;
  
  public CustomComboBoxCellEditor(Composite parent, String[] items, String[] values, boolean upperCase) {
    super(parent, items);
    this.values = values;
    this.upperCase = upperCase;
  }
  
  /**
   * Text that is not found among the items falls back to index 0, the first entry.
   */
  private int indexOf(String item) {
    int index = ArrayUtils.indexOf(getItems(), item);
    return index == -1 ? 0 : index;
  }

  @Override
  public void activate() {
    Debug.err("ACTIVATE");
    super.activate();
    getControl().setFocus();
  }

  @Override
  protected void keyReleaseOccured(KeyEvent keyEvent) {
    if (keyEvent.keyCode == SWT.ARROW_DOWN || keyEvent.keyCode == SWT.ARROW_UP) {
      CCombo comboBox = (CCombo) getControl();
      // The key event goes on only when the list was already open, so the first arrow press just
      // opens the list.
      keyEvent.doit = comboBox.getListVisible();
      comboBox.setListVisible(true);
    }
    super.keyReleaseOccured(keyEvent);
  }

  @Override
  protected Object doGetValue() {
    CCombo comboBox = (CCombo) getControl();
    String item = comboBox.getText();
    int index = ArrayUtils.indexOf(values, upperCase ? item.toUpperCase() : item);
    // With values {"A","B"} and items {"Alpha","Beta"}: text "Beta" is not among the values,
    // matches item 1 and gives "B"; text "b" with upperCase matches value 1 directly; unknown text
    // gives "A"; an empty values array gives null.
    return values.length == 0 ? null : values[index != -1 ? index : indexOf(item)];
  }

  @Override
  protected void doSetValue(Object value) {
    Debug.out(value);
    int index = ArrayUtils.indexOf(values, value);
    // A value missing from the values array selects the first item.
    super.doSetValue(index != -1 ? index : 0);
  }
}
