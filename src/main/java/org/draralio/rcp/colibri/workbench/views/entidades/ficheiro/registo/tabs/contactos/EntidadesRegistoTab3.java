/*
 * Contacts tab of the entity record view. It holds eight labelled text fields for two phones, a
 * mobile, a fax, two emails, a URL and the person in charge. Each field is bound to the entity
 * property named by its FIELDS constant. The constructor builds the widgets first, then registers
 * the bindings and the validator, because both read the text fields. The validator is registered
 * with the view's validation manager under the tab label's name. dispose removes the validator and
 * every binding before the widgets go.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.contactos;

import org.dma.eclipse.core.bindings.BindingSupport;
import org.dma.eclipse.core.bindings.ValueBindingDefinition;
import org.dma.eclipse.swt.input.support.TraverseSupport;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.EntidadesRegistoView;

public class EntidadesRegistoTab3 extends ColibriTabItem
{
   //////////////
   // INTERFACE
   
   private final BindingSupport bindingSupport;
   
   private final EntidadesRegistoView view;
   
   public EntidadesRegistoView getView()
   {
      return view;
   }
   
   //////////////
   // CONSTRUCT
   
   public EntidadesRegistoTab3(EntidadesRegistoView view)
   {
      super(view.getTabFolder());
      
      // Created before createContents and registerBindings run, because registerBindings adds to
      // it.
      this.bindingSupport = new BindingSupport();
      this.view = view;
      
      setText(LABELS.entidades_tab_contactos.toString());
      setControl(createContents());
      
      // Bindings and validator come after setControl(createContents()), because they use the text
      // fields, which are null until then.
      registerBindings();
      registerValidator();
   }
   
   //////////////
   
   @Override
   public void dispose()
   {
      // Teardown reverses the constructor order: validator, then bindings, then the widget tree in
      // super.dispose.
      unregisterValidator();
      unregisterBindings();
      
      super.dispose();
   }
   
   @Override
   public void reset()
   {}
   
   //////////////
   // CONTENTS
   
   private Label label_telefone;
   private Text text_telefone;
   private Label label_telefone2;
   private Text text_telefone2;
   private Label label_telemovel;
   private Text text_telemovel;
   private Label label_fax;
   private Text text_fax;
   private Label label_email;
   private Text text_email;
   private Label label_email2;
   private Text text_email2;
   private Label label_url;
   private Text text_url;
   private Label label_responsavel;
   private Text text_responsavel;
   
   private Composite createContents()
   {
      Composite composite = new Composite(getParent(), SWT.NONE);
      // Two-column grid: the right-aligned label in the first column and its text in the second,
      // one row per contact field.
      composite.setLayout(LayoutFactory.gridLayout(2));
      // Whether keypad Enter also moves between fields is read from the preference once, when the
      // tab is built.
      TraverseSupport traverseSupport = new TraverseSupport(RCPcolibri.PREFERENCES.TRAVERSE_KEYPAD_ENTER.value.getBoolean());
      
      label_telefone = new Label(composite, SWT.NONE);
      label_telefone.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_telefone.setText(LABELS.entidades_telefone.toString());
      text_telefone = new Text(composite, SWT.BORDER);
      // Width hint of 450 pixels with default height; the same hint is used for every text on this
      // tab.
      text_telefone.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_telefone);
      // Each text joins both the Enter traversal support and the view's focus support.
      view.getFocusSupport().add(text_telefone);
      
      label_telefone2 = new Label(composite, SWT.NONE);
      label_telefone2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_telefone2.setText(LABELS.entidades_telefone2.toString());
      text_telefone2 = new Text(composite, SWT.BORDER);
      text_telefone2.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_telefone2);
      view.getFocusSupport().add(text_telefone2);
      
      label_telemovel = new Label(composite, SWT.NONE);
      label_telemovel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_telemovel.setText(LABELS.entidades_telemovel.toString());
      text_telemovel = new Text(composite, SWT.BORDER);
      text_telemovel.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_telemovel);
      view.getFocusSupport().add(text_telemovel);
      
      label_fax = new Label(composite, SWT.NONE);
      label_fax.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_fax.setText(LABELS.entidades_fax.toString());
      text_fax = new Text(composite, SWT.BORDER);
      text_fax.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_fax);
      view.getFocusSupport().add(text_fax);
      
      label_email = new Label(composite, SWT.NONE);
      label_email.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_email.setText(LABELS.entidades_email.toString());
      text_email = new Text(composite, SWT.BORDER);
      text_email.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_email);
      view.getFocusSupport().add(text_email);
      
      label_email2 = new Label(composite, SWT.NONE);
      label_email2.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_email2.setText(LABELS.entidades_email2.toString());
      text_email2 = new Text(composite, SWT.BORDER);
      text_email2.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_email2);
      view.getFocusSupport().add(text_email2);
      
      label_url = new Label(composite, SWT.NONE);
      label_url.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_url.setText(LABELS.entidades_url.toString());
      text_url = new Text(composite, SWT.BORDER);
      text_url.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_url);
      view.getFocusSupport().add(text_url);
      
      label_responsavel = new Label(composite, SWT.NONE);
      label_responsavel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
      label_responsavel.setText(LABELS.entidades_responsavel.toString());
      text_responsavel = new Text(composite, SWT.BORDER);
      text_responsavel.setLayoutData(new GridData(450, SWT.DEFAULT));
      traverseSupport.add(text_responsavel);
      view.getFocusSupport().add(text_responsavel);
      
      return composite;
   }
   
   @Override
   public void registerBindings()
   {
      // Each binding pairs the text's value, observed on every SWT.Modify, with the bean property
      // of the same name on the entity. That FIELDS name also keys the registration in
      // bindingSupport. The entity is fetched from the view here, so the bindings stay with the
      // instance present at registration.
      bindingSupport.register(FIELDS.entidades_telefone.name, new ValueBindingDefinition(SWTObservables.observeText(text_telefone, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_telefone.name)));
      bindingSupport.register(FIELDS.entidades_telefone2.name, new ValueBindingDefinition(SWTObservables.observeText(text_telefone2, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_telefone2.name)));
      bindingSupport.register(FIELDS.entidades_telemovel.name, new ValueBindingDefinition(SWTObservables.observeText(text_telemovel, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_telemovel.name)));
      bindingSupport.register(FIELDS.entidades_fax.name, new ValueBindingDefinition(SWTObservables.observeText(text_fax, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_fax.name)));
      bindingSupport.register(FIELDS.entidades_email.name, new ValueBindingDefinition(SWTObservables.observeText(text_email, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_email.name)));
      bindingSupport.register(FIELDS.entidades_email2.name, new ValueBindingDefinition(SWTObservables.observeText(text_email2, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_email2.name)));
      bindingSupport.register(FIELDS.entidades_url.name, new ValueBindingDefinition(SWTObservables.observeText(text_url, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_url.name)));
      bindingSupport.register(FIELDS.entidades_responsavel.name, new ValueBindingDefinition(SWTObservables.observeText(text_responsavel, SWT.Modify), BeansObservables.observeValue(view.getParameters().getEntidade(), FIELDS.entidades_responsavel.name)));
   }

   @Override
   public void unregisterBindings()
   {
      bindingSupport.unregisterAll();
   }

   @Override
   public void registerValidator()
   {
      // The validator gets the tab so it can reach the view's entity.
      EntidadesRegistoTab3Validator validator = new EntidadesRegistoTab3Validator(this);
      // Each field is registered with its FIELDS constant, label and text; validateInput later
      // looks properties up by the FIELDS name.
      validator.register(FIELDS.entidades_telefone, label_telefone, text_telefone, 0);
      validator.register(FIELDS.entidades_telefone2, label_telefone2, text_telefone2, 0);
      validator.register(FIELDS.entidades_telemovel, label_telemovel, text_telemovel, 0);
      validator.register(FIELDS.entidades_fax, label_fax, text_fax, 0);
      validator.register(FIELDS.entidades_email, label_email, text_email, 0);
      validator.register(FIELDS.entidades_email2, label_email2, text_email2, 0);
      validator.register(FIELDS.entidades_url, label_url, text_url, 0);
      validator.register(FIELDS.entidades_responsavel, label_responsavel, text_responsavel, 0);
      
      // The key is the contacts tab label's enum name; unregisterValidator must use the same key
      // to remove it.
      view.getValidationManager().register(LABELS.entidades_tab_contactos.name(), validator);
   }
   
   @Override
   public void unregisterValidator()
   {
      view.getValidationManager().unregister(LABELS.entidades_tab_contactos.name());
   }
}
