/*
 * Dialog shell that keeps its own toolbar action map, an optional tab folder and a validation
 * manager. Subclasses call createDefaultButtons to add a separator and a right-aligned save/exit
 * row; the save action is also recorded in the action map. Field validators register through
 * register and are queried through hasError. Validation errors go both to the debug log and to the
 * workbench message area. Closing the shell first clears that message area.
 */
package org.draralio.rcp.colibri.workbench.support.widgets;

import org.dma.eclipse.jface.CustomAction;
import org.dma.eclipse.swt.input.validation.IValidationManager;
import org.dma.eclipse.swt.input.validation.IValidator;
import org.dma.eclipse.swt.input.validation.ValidationManager;
import org.dma.eclipse.swt.widgets.CustomShell;
import org.dma.java.util.Debug;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.draralio.api.Colibri;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.ColibriUI;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.actions.ToolbarActionsMap;

public class ColibriShell extends CustomShell implements IColibriShell {

  private final ToolbarActionsMap actions;

  /**
   * Stays null until createTabFolder is called; getActiveTab and getTabFolder depend on it.
   */
  private TabFolder tabFolder;

  /**
   * Anonymous subclass so every validation error is both logged and shown to the user.
   */
  private final IValidationManager validationManager =
      new ValidationManager() {
        @Override
        public void postError(String message) {
          Debug.err(message);
          ColibriUI.postError(message);
        }
      };

  public ColibriShell(Shell parent, int style) {
    super(parent, style);
    actions = new ToolbarActionsMap();
  }

  protected void createDefaultButtons(CommandAction saveAction) {
    Label separator = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
    separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    Composite buttonHolder = new Composite(this, SWT.NONE);
    buttonHolder.setLayout(LayoutFactory.buttonHolder(2));
    // END alignment with no grab pushes the button row to the right edge without stretching it.
    buttonHolder.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
    new ColibriTextButton(buttonHolder, LABELS.botao_gravar).setSelectionAction(saveAction);
    // Only the save action enters the map; the exit button's action is local and not exposed
    // through getActions.
    actions.add(saveAction);
    new ColibriTextButton(buttonHolder, LABELS.botao_sair).setSelectionAction(new CustomAction() {
      @Override
      public void run() {
        // Goes through the overridden dispose, so the message area is cleared on exit too.
        ColibriShell.this.dispose();
      }
    });
  }

  public TabFolder createTabFolder(Composite parent) {
    tabFolder = new TabFolder(parent, SWT.NONE);
    return tabFolder;
  }

  @Override
  public void register(String property, IValidator validator) {
    validationManager.register(property, validator);
  }

  @Override
  public boolean hasError() {
    return validationManager.hasError();
  }

  public void setImage(Colibri.ICONS icon) {
    setImage(icon.getImage());
  }

  @Override
  public void dispose() {
    // Clears the message before disposal so errors posted by this shell do not remain after it
    // closes.
    ColibriUI.clearMessage();
    super.dispose();
  }

  @Override
  public ToolbarActionsMap getActions() {
    return actions;
  }

  @Override
  public IColibriTabItem getActiveTab() {
    // Needs createTabFolder to have run and a tab to be selected; the first selected item is cast,
    // so every tab in the folder must implement IColibriTabItem.
    return (IColibriTabItem) tabFolder.getSelection()[0];
  }

  public TabFolder getTabFolder() {
    return tabFolder;
  }

}
