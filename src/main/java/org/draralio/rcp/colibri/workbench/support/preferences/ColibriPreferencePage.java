/*
 * Base for preference pages that owns a toolbar manager, an action map bound to it, and a
 * validation manager filled through register. A page built from another page shares that page's
 * validation manager, so validators registered on either page count toward hasError on both. All
 * fields are validated when the dialog gives the page focus and again on OK, and OK succeeds only
 * when that validation passes. The Default and Apply buttons are suppressed on every page.
 */
package org.draralio.rcp.colibri.workbench.support.preferences;

import org.dma.eclipse.swt.input.validation.IValidationManager;
import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.dma.eclipse.swt.input.validation.field.IFieldRules;
import org.dma.java.util.Debug;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.ToolbarActionsMap;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTextButton;

@SuppressWarnings("restriction")
public abstract class ColibriPreferencePage extends PreferencePage implements IColibriPreferencePage, IFieldRules {
  /**
   * createToolBar builds its SWT control from this same manager that the action map is bound to.
   */
  private final ToolBarManager toolBarManager = new ToolBarManager();
  private final ToolbarActionsMap actions = new ToolbarActionsMap(toolBarManager);
  private final IValidationManager validationManager;
  
  public ColibriPreferencePage(String pageTitle) {
    // The default manager sends each error both to the debug error stream and to the workbench
    // message area through ColibriUI.postError.
    this(pageTitle, new ValidationManager() {
      @Override
      public void postError(String message) {
        Debug.err(message);
        ColibriUI.postError(message);
      }
    });
  }
  
  public ColibriPreferencePage(String pageTitle, ColibriPreferencePage preferencePage) {
    // The validation manager instance is reused rather than a new one being created.
    this(pageTitle, preferencePage.validationManager);
  }
  
  private ColibriPreferencePage(String pageTitle, IValidationManager validationManager) {
    super(pageTitle);
    this.validationManager = validationManager;
    // JFace reads this flag when it builds the page control, so it has to be set here in the
    // constructor.
    noDefaultAndApplyButton();
  }

  /**
   * Adds a horizontal separator and, below it, a right-aligned holder with one button that runs
   * the action mapped to command. The parent needs a GridLayout because both new controls get
   * GridData.
   */
  protected void createExecuteButton(Composite parent, Utilizadores.COMMANDS command) {
    Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(LayoutFactory.buttonHolder(1));
    composite.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
    new ColibriTextButton(composite, LABELS.botao_executar).setSelectionAction(actions.get(command));
  }

  protected ToolBar createToolBar(Composite parent) {
    return toolBarManager.createControl(parent);
  }

  protected void register(String field, IValidator validator) {
    validationManager.register(field, validator);
  }
  
  public boolean hasError() {
    return validationManager.hasError();
  }
  
  public ToolbarActionsMap getActions() {
    return actions;
  }

  @Override
  public void setFocus() {
    // Runs full validation and only logs the result; keyboard focus does not move.
    Debug.err(validationManager.validateAll());
  }

  @Override
  public boolean performOk() {
    // Returning false makes JFace keep the dialog open, so OK is refused while any registered
    // validator fails.
    return validationManager.validateAll(); 
  }

  @Override
  public boolean performCancel() {
    Debug.err();
    return super.performCancel();
  }
  
  @Override
  public void dispose() {
    Debug.err();
    super.dispose();
  }
}
