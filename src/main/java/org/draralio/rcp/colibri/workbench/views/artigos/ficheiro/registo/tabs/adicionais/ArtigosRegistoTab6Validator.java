package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.tabs.adicionais;

import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

/** <p>Validate {@link ArtigosRegistoTab6} tab item.</p> */
public class ArtigosRegistoTab6Validator extends FieldValidator {
    
    /** <p>Tab item.</p> */
    private final ArtigosRegistoTab6 tab;

    /** <p>ArtigosRegistoTab6Validator constructor.</p>
     * @param tab Tab item
     */
    public ArtigosRegistoTab6Validator(final ArtigosRegistoTab6 tab) {
        this.tab=tab;
    }//ArtigosRegistoTab6Validator

    /** {@inheritDoc} */
    public boolean isEdited() { return tab.getView().getParameters().getArtigo().isEdited(); }

    public void validateInput() {
    }//validateInput

    public void validateButtons() {
    }//validateButtons

}//ArtigosRegistoTab6Validator
