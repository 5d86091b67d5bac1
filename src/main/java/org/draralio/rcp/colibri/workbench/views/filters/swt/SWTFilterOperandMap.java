/*
 * Groups the widgets behind one filter condition: the operator combo, the input control with its
 * formatter, plus a fixed value string and operand type. SWTFilterMap reads them when building
 * rules. Every field is final and set only by the constructor.
 */
package org.draralio.rcp.colibri.workbench.views.filters.swt;

import org.eclipse.nebula.widgets.formattedtext.ITextFormatter;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.draralio.api.database.filter.OPERANDS;

public class SWTFilterOperandMap {

    private final Combo operator;

    private final String value;

    private final OPERANDS.TYPES type;

    private final Control control;

    private final ITextFormatter formatter;

    public Combo getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    public OPERANDS.TYPES getType() {
        return type;
    }

    public Control getControl() {
        return control;
    }

    public ITextFormatter getFormatter() {
        return formatter;
    }

    public SWTFilterOperandMap(Combo operator, String value, OPERANDS.TYPES type, Control control, ITextFormatter formatter) {
        this.operator = operator;
        // Used as-is for FIELD and VAR operands, and as the fallback value otherwise.
        this.value = value;
        this.type = type;
        this.control = control;
        this.formatter = formatter;
    }

}
