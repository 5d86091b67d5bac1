/*
 * Validator for a filter that always reports itself edited and runs no input or button checks.
 */
package org.draralio.rcp.colibri.workbench.views.filters.swt;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class SWTFilterValidator extends FieldValidator {

    private final SWTFilter filter;

    public SWTFilterValidator(SWTFilter filter) {
        this.filter = filter;
    }

    public boolean isEdited() {
        return true;
    }

    public void validateInput() {}

    public void validateButtons() {}

}
