/*
 * Drives the articles table: it loads rows through the database manager in dynamic-load mode, and
 * can hide inactive articles. It turns create, copy and edit requests into opening the article
 * registration view with an article object. Copy and edit reload the selected article from the
 * database by its code, instead of passing the table row itself.
 */
package org.draralio.rcp.colibri.workbench.views.artigos.ficheiro;

import java.util.Collection;

import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.RCPcolibri;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableSearchContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

/**
 * TABLE CONTAINER.
 */
public class ArtigosFicheiroContainer extends TableSearchContainer<Artigos> {

  /**
   * CONSTRUCTOR.
   */
  public ArtigosFicheiroContainer(final TableViewer viewer, final SWTTableLayout tableLayout) {
    // TABLE_DINAMIC_LOAD is passed to the search container to select its dynamic loading mode.
    super(viewer, tableLayout, TABLE_DINAMIC_LOAD);
  }

  /**
   * GET NEW OBJECT.
   */
  @Override
  public Artigos getNewObject() {
    // A new article starts with an empty code.
    return new Artigos(ColibriDatabase.getManager(), ""); //$NON-NLS-1$
  }

  /**
   * INSERT OBJECT: not used
   */
  @Override
  public MessageList insertObject() {
    // Calling insertObject always throws.
    throw new UnsupportedOperationException();
  }

  /**
   * REMOVE OBJECT
   */
  @Override
  public MessageList removeObject() {
    // This needs a selected Artigos row. The result of deleting it by code goes to updateTable,
    // which refreshes the table and returns the messages.
    return this.updateTable(ColibriDatabase.getManager().deleteArtigos(((Artigos) getSelectionElement()).getCodigo()));
  }

  /**
   * CREATE A NEW OBJECT
   */
  @Override
  public void createObject() {
    // A blank article is opened in the registration view.
    new ColibriViewAction(new ViewParameters(ArtigosRegistoView.ID, getNewObject())).run();
  }

  /**
   * COPY OBJECT
   */
  @Override
  public void copyObject() {
    // A clean copy of the freshly loaded record is passed on, so the registration view receives a
    // copy rather than the stored article.
    final Artigos ont = ColibriDatabase.getManager().loadArtigos(((Artigos) getSelectionElement()).getCodigo()).cleanCopy();
    new ColibriViewAction(new ViewParameters(ArtigosRegistoView.ID, ont)).run();
  }

  /**
   * EDIT OBJECT
   */
  @Override
  public void editObject() {
    // VERIFY PERMISSIONS
    if(ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.artigos, Utilizadores.COMMANDS.EditarRegisto)) {
      // This runs only when the user has EditarRegisto permission on the artigos table; without it
      // the request does nothing and shows no message.
      final Artigos art= ColibriDatabase.getManager().loadArtigos(((Artigos) getSelectionElement()).getCodigo());
      new ColibriViewAction(new ViewParameters(ArtigosRegistoView.ID, art)).run();
    }
  }

  /**
   * RETRIEVE OBJECTS
   */
  @Override
  public Collection<Artigos> retrieveObjects(final QueryDefinition query) {
    // SET QUERY RULE
    if(RCPcolibri.PREFERENCES.HIDE_INACTIVE_RECORDS.value.getBoolean()) {
      // When the preference is on, a rule is set on the query passed in that keeps only rows whose
      // estado is not 0.
      query.setRule(new FilterMapRule(new FIELDS[]{FIELDS.artigos_estado}).notEqual(Integer.valueOf(0)));
    }
    // The query, possibly carrying the filter rule, is run through the database manager.
    return ColibriDatabase.getManager().getArtigosCollection(query);
  }
}
