/*
 * Shows a saved search (Pesquisas) as an editable filter form inside a scrolled area, with three
 * toolbar actions over it. initialize rebuilds the SWTFilter from the search's stored filter,
 * disposing any previous one, then refreshes action enablement through FilterValidator. The
 * new-record action reloads the search from the database and reinitializes. The save action writes
 * the form back into the search and stores it. The search action opens the list view whose table
 * matches the search and feeds it the form's filter map; all three report themselves valid only
 * while the form has no error.
 */
package org.draralio.rcp.colibri.workbench.views.filters;

import org.dma.eclipse.jface.dialogs.message.QuestionDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.draralio.api.Colibri;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Pesquisas;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.language.LABELS;
import org.draralio.rcp.colibri.workbench.support.actions.CommandAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewPart;
import org.draralio.rcp.colibri.workbench.support.views.IViewTableContainer;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.documentos.ArtigosDocumentosView;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.ArtigosFicheiroView;
import org.draralio.rcp.colibri.workbench.views.artigos.movimentos.ArtigosMovimentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.documentos.EntidadesDocumentosView;
import org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.EntidadesFicheiroView;
import org.draralio.rcp.colibri.workbench.views.entidades.movimentos.EntidadesMovimentosView;
import org.draralio.rcp.colibri.workbench.views.filters.swt.SWTFilter;

public class FilterView extends ColibriViewPart<ViewParameters>
{
  /**
   * Ties each searchable table to the view that lists its rows and to the label used for this
   * view's title.
   */
  private enum VIEWS
  {
    ARTIGOS_FICHEIRO(ArtigosFicheiroView.ID, TABLES.artigos, LABELS.menutree_artigos_ficheiro), ARTIGOS_DOCUMENTOS(ArtigosDocumentosView.ID, TABLES.artigosdocumentos, LABELS.menutree_artigos_documentos), ARTIGOS_MOVIMENTOS(
        ArtigosMovimentosView.ID, TABLES.artigosmovimentos, LABELS.menutree_artigos_movimentos), ENTIDADES_FICHEIRO(
        EntidadesFicheiroView.ID, TABLES.entidades, LABELS.menutree_entidades_ficheiro), ENTIDADES_DOCUMENTOS(
        EntidadesDocumentosView.ID, TABLES.entidadesdocumentos, LABELS.menutree_entidades_documentos), ENTIDADES_MOVIMENTOS(
        EntidadesMovimentosView.ID, TABLES.entidadesmovimentos, LABELS.menutree_entidades_movimentos);
    public final String id;
    public final TABLES table;
    public final LABELS label;

    private VIEWS(final String id, final TABLES table, final LABELS label)
    {
      this.id = id;
      this.table = table;
      this.label = label;
    }

    /**
     * Returns the first constant whose table equals the search's table, or null when none matches.
     */
    public static VIEWS get(final Pesquisas pesquisa)
    {
      final TABLES table = pesquisa.table();
      for (final VIEWS value : values())
        if (table == value.table) return value;
      return null;
    }
  };

  public static final String ID = FilterView.class.getCanonicalName();
  private final FilterValidator validator = new FilterValidator(this);
  private ScrolledComposite sc;
  private SWTFilter SWTfilter;

  public final CommandAction novoRegistoAction = new CommandAction(Utilizadores.COMMANDS.NovoRegisto)
  {
    @Override
    public void run()
    {
      // Reloads the search by its code from the database and rebuilds the form, so unsaved edits
      // in the widgets are discarded.
      initialize(new ViewParameters(ID, getParameters().getTipoentidade(), ColibriDatabase.getManager()
          .loadPesquisas(getParameters().getPesquisa().getCodigo())));
    }

    @Override
    public boolean canRun()
    {
      // Returns the user's answer to the new-record question as the condition for running.
      return QuestionDialog.open(LABELS.operacao_registo_novo.toString());
    }

    @Override
    public boolean isValid()
    {
      return !SWTfilter.hasError();
    }
  };
  public final CommandAction gravarRegistoAction = new CommandAction(Utilizadores.COMMANDS.GravarRegisto)
  {
    @Override
    public void run()
    {
      // Copies the widgets' current values into the search before storing it, so the stored filter
      // matches what is on screen.
      getParameters().getPesquisa().setFiltro(SWTfilter.toMap());
      ColibriDatabase.getManager().storeUtilizadoresfiltros(getParameters().getPesquisa());
    }

    @Override
    public boolean isValid()
    {
      return !SWTfilter.hasError();
    }
  };
  public final CommandAction pesquisarRegistoAction = new CommandAction(Utilizadores.COMMANDS.PesquisarRegisto)
  {
    @Override
    public void run()
    {
      // Opens the list view for the search's table, passing the entity type along only when this
      // view has one.
      final ColibriViewAction action = (getParameters().getTipoentidade() == null)
          ? new ColibriViewAction(new ViewParameters(VIEWS.get(getParameters().getPesquisa()).id))
          : new ColibriViewAction(new ViewParameters(VIEWS.get(getParameters().getPesquisa()).id,
              getParameters().getTipoentidade()));
      // The opened view is cast to a table container, and its table is then filtered with the
      // form's current map.
      final IViewTableContainer view = (IViewTableContainer) action.run(false);
      view.getTableContainer().updateTable(SWTfilter.toMap());
    }

    @Override
    public boolean isValid()
    {
      return !SWTfilter.hasError();
    }
  };

  @Override
  public boolean isBusy()
  {
    return false;
  }

  @Override
  public void createControl()
  {
    // Toolbar order is new, save, search; the scrolled composite is created once here and reused
    // by every later initialize.
    getActions().addToolItem(novoRegistoAction).addToolItem(gravarRegistoAction).addToolItem(pesquisarRegistoAction);
    sc = createComposite();
  }

  private ScrolledComposite createComposite()
  {
    final ScrolledComposite sc = new ScrolledComposite(getParent(), SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    sc.setExpandHorizontal(true);
    sc.setExpandVertical(true);
    sc.getVerticalBar().setIncrement(20);
    sc.setSize(getParent().getSize());
    return sc;
  }

  @Override
  public void initialize(ViewParameters parameters)
  {
    super.initialize(parameters);
    setContentDescription(getParameters().getPesquisa().toString());
    // The old form is disposed first, since SWTFilter's dispose also disposes the scrolled
    // composite's current content before the new form sets its own.
    if (SWTfilter != null) SWTfilter.dispose();
    SWTfilter = new SWTFilter(sc, getParameters().getPesquisa().getFiltroToMap());
    // Runs after the new form exists, because action validity reads its error state.
    validator.validateButtons();
  }

  @Override
  public boolean isInitialized()
  {
    if (getParameters() != null) return true;
    return false;
  }

  @Override
  public void setIcon()
  {
    setTitleImage(Colibri.ICONS.WINDOW_FILTER);
  }

  @Override
  public void setTitle()
  {
    // Without an entity type the label is used as is; with one, the entity type's description is
    // formatted into it.
    setPartName(getParameters().getTipoentidade() == null ? VIEWS.get(getParameters().getPesquisa()).label.toString()
        : VIEWS.get(getParameters().getPesquisa()).label.format(new String[] { getParameters().getTipoentidade()
            .getDescricao() }));
  }

  @Override
  public void setFocus()
  {
    // The form may not exist yet if focus arrives before initialize.
    if (SWTfilter != null) SWTfilter.setFocus();
  }

  @Override
  public void executeOnPartClosed()
  {
    SWTfilter.dispose();
  }
}
