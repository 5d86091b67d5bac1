/*
 * Validator for the contacts tab. isEdited reports the edited state of the entity held by the
 * tab's view. validateInput asks that entity whether each of its two email addresses is valid, and
 * sets an invalid-field error on the matching property when one is not. No button rules are added.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.contactos;

import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.model.Entidades;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.validators.FieldValidator;

public class EntidadesRegistoTab3Validator extends FieldValidator
{
   private final EntidadesRegistoTab3 tab;

   public EntidadesRegistoTab3Validator(EntidadesRegistoTab3 tab)
   {
      this.tab = tab;
   }

   @Override
   public boolean isEdited()
   {
      return tab.getView().getParameters().getEntidade().isEdited();
   }

   @Override
   public void validateInput()
   {
      // The entity is fetched from the view at each call, so validation checks whatever entity the
      // view holds now.
      Entidades entidade = tab.getView().getParameters().getEntidade();
      
      // The two email checks are independent, so both fields can be flagged in one pass.
      if (! entidade.isEmailValid())
         getProperty(FIELDS.entidades_email.name).setError(LABELS.erro_campo_invalido.toString());
      
      if (! entidade.isEmail2Valid())
         getProperty(FIELDS.entidades_email2.name).setError(LABELS.erro_campo_invalido.toString());
   }

   @Override
   public void validateButtons()
   {}
}
