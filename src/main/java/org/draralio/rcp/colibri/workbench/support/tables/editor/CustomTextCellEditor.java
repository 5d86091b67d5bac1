/*
 * Multi-line formatted text cell editor that passes each incoming value through its field's format
 * before handing it to the base editor.
 */
package org.draralio.rcp.colibri.workbench.support.tables.editor;

import org.eclipse.nebula.widgets.formattedtext.FormattedTextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.draralio.api.database.mapper.FIELDS;

public class CustomTextCellEditor extends FormattedTextCellEditor {
  private final FIELDS field;

  public CustomTextCellEditor(Composite parent, FIELDS field) {
    super(parent, SWT.MULTI);
    this.field = field;
  }
  
  @Override
  protected void doSetValue (Object value) {
    // The base editor receives field.format(value) rather than the raw value, so it shows and
    // edits the formatted form.
    super.doSetValue(field.format(value));
  }
}
