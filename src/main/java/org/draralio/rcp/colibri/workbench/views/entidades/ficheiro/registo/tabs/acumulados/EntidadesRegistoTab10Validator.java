package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.acumulados;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/** <p>Validate {@link EntidadesRegistoTab10} tab item.</p> */
public class EntidadesRegistoTab10Validator extends FieldValidator {
    
    /** <p>Tab item.</p> */
    private final EntidadesRegistoTab10 tab;

    /** <p>EntidadesRegistoTab10Validator constructor.</p>
     * @param tab Tab item
     */
    public EntidadesRegistoTab10Validator(final EntidadesRegistoTab10 tab) {
        // Only the tab is kept. isEdited goes through the view on every call, so it reports the
        // entity the view holds at that moment.
        this.tab=tab;
    }//EntidadesRegistoTab10Validator

    /** {@inheritDoc} */
    public boolean isEdited() { return tab.getView().getParameters().getEntidade().isEdited(); }

    public void validateInput() {
    }//validateInput

    public void validateButtons() {
    }//validateButtons

}//EntidadesRegistoTab10Validator
