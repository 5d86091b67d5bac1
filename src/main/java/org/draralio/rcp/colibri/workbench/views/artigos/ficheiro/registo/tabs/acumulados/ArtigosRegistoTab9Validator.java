package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.acumulados;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/** <p>Validate {@link ArtigosRegistoTab9} tab item.</p> */
public class ArtigosRegistoTab9Validator extends FieldValidator {
    
    /** <p>Tab item.</p> */
    private final ArtigosRegistoTab9 tab;

    /** <p>ArtigosRegistoTab9Validator constructor.</p>
     * @param tab Tab item
     */
    public ArtigosRegistoTab9Validator(final ArtigosRegistoTab9 tab) {
        this.tab=tab;
    }//ArtigosRegistoTab9Validator

    /** {@inheritDoc} */
    public boolean isEdited() { return tab.getView().getParameters().getArtigo().isEdited(); }

    public void validateInput() {
    }//validateInput

    public void validateButtons() {
    }//validateButtons

}//ArtigosRegistoTab9Validator
