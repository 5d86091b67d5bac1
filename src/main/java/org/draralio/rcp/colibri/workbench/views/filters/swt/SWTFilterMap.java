/*
 * Collects, per table field, the SWT widgets a user fills in to describe a filter, and rebuilds
 * the parent FilterMap's rules from their current state when asked. Widget groups are registered
 * with put, and toMap walks them in insertion order, reading operator combos, logical combos and
 * value controls. toReadable, toText and toString each call toMap first, so their output matches
 * what the widgets show at the moment of the call.
 */
package org.draralio.rcp.colibri.workbench.views.filters.swt;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dma.java.util.StringUtils;
import org.dma.java.util.TimeDateUtils;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.IDatabaseModel;
import org.draralio.api.database.ILabelFormatter;
import org.draralio.api.database.filter.FilterMap;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.filter.FilterOperandMap;
import org.draralio.api.database.filter.OPERANDS;
import org.draralio.api.database.filter.OPERATORS;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.rcp.colibri.workbench.support.combos.ComboManager;

public class SWTFilterMap extends FilterMap {

    private static final long serialVersionUID = 1L;

    /**
     * Field key to widget group; insertion order is kept so rules come out in the order fields
     * were added.
     */
    private final Map<TableFieldKey, SWTFilterFieldMap> map = new LinkedHashMap<TableFieldKey, SWTFilterFieldMap>();

    public SWTFilterMap(TABLES table) {
        super(table);
    }

    @Override
    public void clear() {
        // Both the widget groups and the parent's rules are dropped.
        map.clear();
        super.clear();
    }

    /**
     * A second put for the same key replaces the earlier widget group.
     */
    public void put(TableFieldKey fieldKey, SWTFilterFieldMap SWTFieldFilter) {
        map.put(fieldKey, SWTFieldFilter);
    }

    public FilterMap toMap() {
        // Only the parent's rules are cleared, not the widgets, so repeated calls rebuild the same
        // rules from current widget state instead of piling them up.
        super.clear();

        for (TableFieldKey fieldKey : map.keySet()) {
            FilterMapRule rule = new FilterMapRule(fieldKey);

            // The field definition decides which operator group applies and how the widget value
            // is converted.
            FIELDS field = table.map.get(fieldKey).field;
            SWTFilterFieldMap SWTFilterFieldMap = map.get(fieldKey);
            int i = 0;
            for (SWTFilterOperandMap SWTOperand : SWTFilterFieldMap) {
                // Logical combo i-1 joins operand i-1 to operand i, so three operands give
                // operand, logical, operand, logical, operand.
                if (i > 0) {
                    rule.add(OPERATORS.LOGICAL.get(SWTFilterFieldMap.getLogicalOperators(i - 1).getSelectionIndex()));
                }

                // The operator combo's selection index indexes the operators allowed for the
                // field's type, so the combo items must follow that group's order.
                OPERATORS.MATH mathOperator = OPERATORS.MATH.GROUPS.find(field.type).operators[SWTOperand.getOperator().getSelectionIndex()];

                String value = SWTOperand.getValue();
                switch (SWTOperand.getType()) {
                case VALUE:
                    switch (field.combo()) {
                    case ARRAY:
                        Combo controlArray = (Combo) SWTOperand.getControl();
                        // Entry 0 means no choice and leaves value null; other entries shift by
                        // one, so selection 3 picks the third boolean or binary value, or the
                        // string "2" for other types.
                        if (controlArray.getSelectionIndex() > 0) {
                            switch (field.type) {
                            case BOOLEAN:
                                value = OPERANDS.VALUES.BOOLEAN.values()[controlArray.getSelectionIndex() - 1].value;
                                break;
                            case BINARY:
                                value = OPERANDS.VALUES.BINARY.values()[controlArray.getSelectionIndex() - 1].value;
                                break;
                            default:
                                value = String.valueOf(controlArray.getSelectionIndex() - 1);
                                break;
                            }
                        } else {
                            value = null;
                        }
                        break;
                    case TABLE:
                        Combo controlTable = (Combo) SWTOperand.getControl();

                        // The value comes from the selected model object through its getter named
                        // for the field; if the lookup or call throws, value keeps the operand's
                        // stored string.
                        IDatabaseModel model = ComboManager.getSelectedObject(controlTable);
                        try {
                            Method method = model.getClass().getDeclaredMethod(IDatabaseModel.METHODS.GET.name(field));
                            value = (String) method.invoke(model);
                        } catch (Exception e) {}
                        break;
                    case NONE:
                        switch (field.type) {
                        case TIME:
                            // Time and date use the formatter's Date value rather than the raw
                            // text; a null value stays null.
                            value = SWTOperand.getFormatter().getValue() == null ? null : TimeDateUtils.getTimeFormatted((Date) SWTOperand.getFormatter().getValue());
                            break;
                        case DATE:
                            value = SWTOperand.getFormatter().getValue() == null ? null : TimeDateUtils.getDateFormatted((Date) SWTOperand.getFormatter().getValue());
                            break;
                        case INTEGER:
                        case DECIMAL:
                        case STRING:
                        case LONGSTRING:
                            Text controlText = (Text) SWTOperand.getControl();
                            value = controlText.getText();
                            break;
                        default:
                            break;
                        }
                    default:
                        break;
                    }
                    // A null or empty value yields an operand holding only the operator.
                    rule.add(StringUtils.isEmpty(value) ? new FilterOperandMap(mathOperator) : new FilterOperandMap(mathOperator, value));
                    break;
                case FIELD:
                case VAR:
                    // FIELD and VAR operands keep their stored string and pass their type on, so
                    // they are not read as literal values.
                    rule.add(new FilterOperandMap(mathOperator, value, SWTOperand.getType()));
                    break;
                default:
                    break;
                }
                i++;
            }

            super.put(fieldKey, rule);
        }

        // Returns this object itself, now holding the rebuilt rules.
        return this;
    }

    @Override
    public String toReadable(ILabelFormatter formatter) {
        toMap();
        return super.toReadable(formatter);
    }

    @Override
    public String toText() {
        toMap();
        return super.toText();
    }

    @Override
    public String toString() {
        toMap();
        return super.toString();
    }

}
