/*
 * Shows a read-only table of movement lines for the document open in EntidadesEmissaoView, as one
 * tab of that view. The constructor builds the table and its column layout, then hands the viewer
 * to EntidadesEmissaoTab12Container, which supplies the rows. The tab only decides when the table
 * is filled. reset calls resetTable when the tab is selected and clearTable otherwise. The
 * selection action calls resetTable when the tab is shown with an empty table, so a reset on a
 * hidden tab is carried out once the tab is selected.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.movimentos;

import java.util.Arrays;

import org.dma.eclipse.jface.CustomAction;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.mapper.TableFieldKey;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.LayoutFactory;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.widgets.ColibriTabItem;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.EntidadesEmissaoView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao.tabs.linhas.EntidadesEmissaoTab1LabelProvider;

public class EntidadesEmissaoTab12 extends ColibriTabItem {

  private final EntidadesEmissaoView        view;

  /**
   * Created in createTableContainer during construction, so every later method assumes it is
   * non-null; it is disposed together with the tab.
   */
  private EntidadesEmissaoTab12Container  tableContainer;

  public EntidadesEmissaoView getView() {
    return view;
  }

  public EntidadesEmissaoTab12(final EntidadesEmissaoView view) {
    super(view.getTabFolder());
    this.view = view;

    setText(LABELS.entidadesdocumentos_tab_movimentos.toString());
    setControl(createContents());

    registerBindings();
    registerValidator();

    // Runs when the tab is selected: an empty table, for example one cleared by reset while the
    // tab was hidden, is reset now, and a table that already has rows is left as it is.
    setSelectionAction(new CustomAction() {
      public void run() {
        if (tableContainer.isEmpty())
          tableContainer.resetTable();
      }
    });

  }

  /**
   * Unregisters in the reverse order of the constructor and disposes the container before calling
   * super.dispose().
   */
  @Override
  public void dispose() {
    // unregister the validator for this tab
    unregisterValidator();
    // unregister the bindings
    unregisterBindings();
    // dispose the selectable table
    tableContainer.dispose();
    super.dispose();
  }

  @Override
  public void setFocus() {
    tableContainer.setFocus();
  }

  @Override
  public void reset() {
    if (isSelected())
      tableContainer.resetTable();
    else
      tableContainer.clearTable();
  }

  private Composite createContents() {
    Composite composite = new Composite(getParent(), SWT.NONE);
    composite.setLayout(LayoutFactory.gridLayout());
    createTableContainer(composite);
    return composite;
  }

  // |---------------------------------------------------------------------------|
  // | One Row List TABLE Components |
  // |---------------------------------------------------------------------------|

  private void createTableContainer(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new FillLayout());
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    // Keeps the table at least 100 pixels tall when the grid layout shrinks the tab.
    gd.minimumHeight = 100;
    composite.setLayoutData(gd);

    // create the table for the movement lines
    Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);

    // Columns follow the list order. The first key is a two-field path, from the line's documento
    // to that document's key. Then come numerolinha, descricao, valordesconto, valorliquido and
    // valoriva.
    SWTTableLayout tableLayoutContatos = new SWTTableLayout(
      table,
      TABLES.entidadesdocumentoslinhas,
      ColibriDatabase.getManager().getCampos(),
      Arrays.asList(
        new TableFieldKey(new FIELDS[] {
          FIELDS.entidadesdocumentoslinhas_documento,
          FIELDS.entidadesdocumentos_key }),
        new TableFieldKey(new FIELDS[] {
          FIELDS.entidadesdocumentoslinhas_numerolinha }),
          new TableFieldKey(new FIELDS[] {
            FIELDS.entidadesdocumentoslinhas_descricao }),
            new TableFieldKey(new FIELDS[] {
              FIELDS.entidadesdocumentoslinhas_valordesconto }),
              new TableFieldKey(new FIELDS[] {
                    FIELDS.entidadesdocumentoslinhas_valorliquido }),
                new TableFieldKey(new FIELDS[] {
                      FIELDS.entidadesdocumentoslinhas_valoriva })
    ));

    TableViewer tableViewer = new TableViewer(table);
    // The label provider comes from the lines tab package and is given this same layout, so cell
    // text follows the column keys above.
    tableViewer.setLabelProvider(new EntidadesEmissaoTab1LabelProvider(tableLayoutContatos));

    tableContainer = new EntidadesEmissaoTab12Container(tableViewer, tableLayoutContatos, this);

  }

  /**
   * This tab binds and validates nothing, so these four hooks are empty; they are still called
   * from the constructor and from dispose.
   */
  @Override
  public void registerBindings() {
  }

  @Override
  public void unregisterBindings() {
  }

  @Override
  public void registerValidator() {
  }

  @Override
  public void unregisterValidator() {
  }


}
