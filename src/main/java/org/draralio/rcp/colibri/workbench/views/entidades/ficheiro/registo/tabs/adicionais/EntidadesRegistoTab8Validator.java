package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.adicionais;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/** <p>Validate {@link EntidadesRegistoTab8} tab item.</p> */
public class EntidadesRegistoTab8Validator extends FieldValidator {
    
    /** <p>Tab item.</p> */
    private final EntidadesRegistoTab8 tab;

    /** <p>EntidadesRegistoTab8Validator constructor.</p>
     * @param tab Tab item
     */
    public EntidadesRegistoTab8Validator(final EntidadesRegistoTab8 tab) {
        // Only the tab is kept. isEdited goes through the view on every call, so it reports the
        // entity the view holds at that moment.
        this.tab=tab;
    }//EntidadesRegistoTab8Validator

    /** {@inheritDoc} */
    public boolean isEdited() { return tab.getView().getParameters().getEntidade().isEdited(); }

    public void validateInput() {
    }//validateInput

    public void validateButtons() {
    }//validateButtons

}//EntidadesRegistoTab8Validator
