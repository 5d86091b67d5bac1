/*
 * Builds, inside a scrolled composite, one grid row per filter field the table mapping knows: a
 * label, then per operand a math-operator combo and a value control, with a logical-operator combo
 * between consecutive operands. Each row's widgets are stored as an SWTFilterFieldMap in the
 * inherited map under the field key, and editable values are registered with SWTFilterValidator.
 * Every value control joins Enter-key traversal and gets an activation listener that scrolls it
 * into view. Construction builds everything and focuses the first control; dispose unregisters
 * validators, listeners and combo viewers, then disposes the content and empties the collections.
 */
package org.draralio.rcp.colibri.workbench.views.filters.swt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.dma.eclipse.swt.input.validation.field.IFieldRules;
import org.dma.java.util.ArrayUtils;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.nebula.widgets.formattedtext.FormattedText;
import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterFieldMap;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterOperandMap;
import org.draralio.api.database.filter.OPERANDS;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.FormatFactory;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;

public class SWTFilter extends SWTFilterMap implements IFieldRules
{
  private static final long serialVersionUID = 1L;
  public static final int MAX_LOGICAL_OPERATORS = 1;
  /**
   * Grid columns per row; shorter rows are padded with empty labels.
   */
  public static final int MAX_INTERFACE_COLUMNS = 6;

  /**
   * On activation, moves the scroll origin just enough to show the whole control, keeping a
   * 50-pixel margin below it. Example: origin y 0, visible height 200, control at y 300 with
   * height 20; since 0 + 200 < 300 + 20 + 50, the new y becomes 300 + 20 - 200 + 50 = 170.
   */
  private final Listener listener = new Listener()
  {
    private static final int MARGIN = 50;

    public void handleEvent(Event event)
    {
      Control currentFocusControl = (Control) event.widget;
      Rectangle controlBounds = currentFocusControl.getBounds();
      Rectangle visibleBounds = sc.getClientArea();
      Point newScrollOrigin = sc.getOrigin();
      // A control left of or above the visible area pulls the origin back to its own position,
      // never below zero.
      if (newScrollOrigin.x > controlBounds.x) newScrollOrigin.x = Math.max(0, controlBounds.x);
      if (newScrollOrigin.y > controlBounds.y) newScrollOrigin.y = Math.max(0, controlBounds.y);
      if (newScrollOrigin.x + visibleBounds.width < controlBounds.x + controlBounds.width) newScrollOrigin.x = Math
          .max(0, controlBounds.x + controlBounds.width - visibleBounds.width);
      if (newScrollOrigin.y + visibleBounds.height < controlBounds.y + controlBounds.height + MARGIN) newScrollOrigin.y = Math
          .max(0, controlBounds.y + controlBounds.height - visibleBounds.height + MARGIN);
      sc.setOrigin(newScrollOrigin);
    }
  };

  private final TraverseSupport traverseSupport = new TraverseSupport(
      RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
  private final SWTFilterValidator validator = new SWTFilterValidator(this);
  /**
   * One value control per operand, in creation order; traversal and the activation listener are
   * attached to these.
   */
  private final Collection<Control> controls = new ArrayList<Control>();
  /**
   * Combo viewers registered with ComboManager for table-backed fields, kept so dispose can
   * unregister them.
   */
  private final Collection<ComboViewer> viewers = new ArrayList<ComboViewer>();
  private final ScrolledComposite sc;
  private final FilterMap filterMap;

  public SWTFilter(final ScrolledComposite sc, final FilterMap filterMap)
  {
    super(filterMap.table);
    this.sc = sc;
    this.filterMap = filterMap;
    createContents();
  }

  public void dispose()
  {
    // Unregistration runs while the widgets still exist; disposing the content comes after, since
    // it destroys every control created here.
    validator.unregisterAll();
    removeKeyListeners();
    unregisterCombos();
    sc.getContent().dispose();
    controls.clear();
    viewers.clear();
    clear();
  }

  private void unregisterCombos()
  {
    for (final ComboViewer viewer : viewers)
      ComboManager.unregister(viewer);
  }

  public void setFocus()
  {
    traverseSupport.selectFirst();
  }

  public boolean hasError()
  {
    return validator.hasError();
  }

  private void createKeyListeners()
  {
    for (final Control control : controls)
    {
      traverseSupport.add(control);
      control.addListener(SWT.Activate, listener);
    }
  }

  private void removeKeyListeners()
  {
    for (final Control control : controls)
    {
      traverseSupport.remove(control);
      control.removeListener(SWT.Activate, listener);
    }
  }

  /**
   * Adds one empty label per position from startPosition to MAX_INTERFACE_COLUMNS inclusive.
   * Example: one operand uses 3 columns (label, operator, value), so it is called with 4 and adds
   * 3 labels; two operands use 6 columns and it adds none.
   */
  private void fillEmptyColumns(final Composite composite, final int startPosition)
  {
    for (int i = startPosition; i <= MAX_INTERFACE_COLUMNS; i++)
      new Label(composite, SWT.NONE);
  }

  private void createContents()
  {
    filterMap.process();
    @SuppressWarnings("resource")
    final Composite composite = new Composite(sc, SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout(MAX_INTERFACE_COLUMNS));
    // Fields the table mapping does not contain get no row and no entry.
    for (final TableFieldKey fieldKey : filterMap.keySet())
      if (table.map.containsKey(fieldKey))
      {
        final List<SWTFilterOperandMap> operands = new ArrayList<SWTFilterOperandMap>();
        final List<Combo> logicalOperators = new ArrayList<Combo>();
        final Label label = new Label(composite, SWT.NONE);
        label.setText(table.map.get(fieldKey).label(ColibriDatabase.getManager().getCampos()));
        label.pack();
        final FIELDS field = table.map.get(fieldKey).field;
        final FilterFieldMap fieldMap = filterMap.get(fieldKey);
        int componentsCount = 1;
        int index = 0;
        for (final FilterOperandMap operand : fieldMap)
        {
          Control control = null;
          ITextFormatter formatter = null;
          // Between operands a read-only combo shows the stored logical operator joining this
          // operand to the previous one, selected by ordinal, so the item order must follow the
          // enum order.
          if (index > 0)
          {
            @SuppressWarnings("resource")
            final Combo combo = new Combo(composite, SWT.READ_ONLY);
            combo.setItems(OPERATORS.LOGICAL.ITEMS);
            combo.setVisibleItemCount(20);
            combo.pack();
            combo.select(fieldMap.getLogicalOperators(index - 1).ordinal());
            logicalOperators.add(combo);
            componentsCount++;
          }
          @SuppressWarnings("resource")
          final Combo mathOperatorCombo = new Combo(composite, SWT.READ_ONLY);
          // Operator choices depend on the field's type; the stored operator is selected by its
          // position in that group.
          mathOperatorCombo.setItems(OPERATORS.MATH.GROUPS.find(field.type).labels);
          mathOperatorCombo.setVisibleItemCount(20);
          mathOperatorCombo.pack();
          mathOperatorCombo.select(OPERATORS.MATH.GROUPS.find(field.type).indexOf(operand.getOperator()));
          // VAR and FIELD operands are shown as disabled, read-only text; only VALUE operands get
          // an editable control.
          switch (operand.getType())
          {
            case VAR:
              final Text text = new Text(composite, SWT.BORDER);
              text.setLayoutData(new GridData(150, SWT.DEFAULT));
              text.setEditable(false);
              text.setEnabled(false);
              control = text;
              final String string = field.format(operand.getConverted());
              text.setText(string);
            break;
            case VALUE:
              switch (field.combo())
              {
                case NONE:
                  Text text2 = new Text(composite, SWT.BORDER);
                  text2.setLayoutData(new GridData(150, SWT.DEFAULT));
                  control = text2;
                  // Date and time fields use a formatted text whose formatter also serves the
                  // validator and is kept in the operand map; the validator key joins the field
                  // name and operand index, so a field's second operand registers under its name
                  // plus 1.
                  switch (field.type)
                  {
                    case DATE:
                    case TIME:
                      FormattedText formattedText = FormatFactory.getFormattedText(field, text2);
                      validator.register(fieldKey.name() + index, label, text2, formattedText.getFormatter(), 0);
                      formatter = formattedText.getFormatter();
                      formatter.setValue(operand.getConverted());
                      // A null converted value leaves the text empty instead of showing the
                      // formatter's display string.
                      text2.setText(operand.getConverted() == null ? "" : formatter.getDisplayString());
                    break;
                    case DECIMAL:
                    case INTEGER:
                    case STRING:
                    case LONGSTRING:
                      validator.register(fieldKey.name() + index, label, text2, field.format, 0);
                      text2.setText(operand.getValue() == null ? "" : operand.getValue());
                    break;
                  }
                break;
                case ARRAY:
                  final Combo combo = new Combo(composite, SWT.READ_ONLY);
                  // A blank first item is inserted, so every stored index shifts by one: a
                  // converted value of 2 selects item 3, and null selects the blank.
                  combo.setItems(ArrayUtils.insert(field.values, 0, new String[] { "" }));
                  combo.setVisibleItemCount(20);
                  combo.pack();
                  if (operand.getConverted() != null) switch (field.type)
                  {
                    case BOOLEAN:
                      combo.select(OPERANDS.VALUES.BOOLEAN.get((Boolean) operand.getConverted()).ordinal() + 1);
                    break;
                    case BINARY:
                      combo.select(OPERANDS.VALUES.BINARY.EMPTY.ordinal() + 1);
                    break;
                    default:
                      combo.select((Integer) operand.getConverted() + 1);
                    break;
                  }
                  else combo.select(0);
                  control = combo;
                break;
                case TABLE:
                  // Table-backed fields use an editable combo filled through ComboManager with an
                  // empty entry enabled; the text is cleared and the item ArrayUtils.startedWith
                  // picks for the stored value is selected.
                  final Combo combo2 = new Combo(composite, SWT.BORDER);
                  combo2.setVisibleItemCount(20);
                  combo2.pack();
                  final ComboViewer comboViewer = new ComboViewer(combo2);
                  ComboManager.register(field.table, comboViewer).get(comboViewer).enableEmpty();
                  combo2.deselectAll();
                  combo2.setText("");
                  combo2.select(ArrayUtils.startedWith(comboViewer.getCombo().getItems(), operand.getValue()));
                  viewers.add(comboViewer);
                  control = combo2;
                break;
              }
            break;
            case FIELD:
              Text text1 = new Text(composite, SWT.BORDER);
              text1.setLayoutData(new GridData(150, SWT.DEFAULT));
              text1.setEditable(false);
              text1.setEnabled(false);
              control = text1;
              text1.setText(operand.getValue());
            break;
          }
          // Each operand contributes one value control and two grid columns.
          controls.add(control);
          // The operand map keeps the operator combo, the original value and type, the control and
          // the formatter, which is null except for date and time fields.
          operands.add(new SWTFilterOperandMap(mathOperatorCombo, operand.getValue(), operand.getType(), control,
              formatter));
          componentsCount += 2;
          index++;
        }
        put(fieldKey, new SWTFilterFieldMap(operands, logicalOperators));
        fillEmptyColumns(composite, componentsCount + 1);
      }
    toMap();
    // Acrescenta a navegação via tecla enter e o scroll até ao controlo ativado.
    createKeyListeners();
    // The minimum size makes the scrollbars appear once the rows outgrow the visible area.
    sc.setContent(composite);
    sc.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
    composite.update();
    // Coloca o cursor no primeiro campo.
    setFocus();
  }
}
