/*
 * Supplies the rows for the entity's articles tab and the behaviour behind its table. The base
 * container gets TABLE_DINAMIC_LOAD and a descending sort direction. Every query it runs is
 * limited to link rows whose entity matches the key of the entity held by the owning tab's view.
 * Creating, copying, inserting and removing all throw UnsupportedOperationException. Editing opens
 * the article record view for the selected row's article.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo.tabs.artigos;

import java.util.Collection;

import org.dma.eclipse.swt.widgets.CustomTable;
import org.dma.java.util.MessageList;
import org.eclipse.jface.viewers.TableViewer;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.filter.FilterMapRule;
import org.draralio.api.database.mapper.FIELDS;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Artigos;
import org.draralio.api.database.model.Entidadesartigos;
import org.draralio.api.database.model.Utilizadores;
import org.draralio.api.database.query.QueryDefinition;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.SWTTableLayout;
import org.draralio.rcp.colibri.workbench.support.tables.viewer.TableLayoutContainer;
import org.draralio.rcp.colibri.workbench.support.views.ColibriViewAction;
import org.draralio.rcp.colibri.workbench.support.views.ViewParameters;
import org.draralio.rcp.colibri.workbench.views.artigos.ficheiro.registo.ArtigosRegistoView;

public class EntidadesRegistoTab11Container extends TableLayoutContainer<Entidadesartigos>
{
   /**
    * Tab that owns this container; used only to reach the view and its current entity.
    */
   private final EntidadesRegistoTab11 tab;

   public EntidadesRegistoTab11Container(TableViewer viewer, SWTTableLayout tableLayout, EntidadesRegistoTab11 tab)
   {
      super(viewer, tableLayout, TABLE_DINAMIC_LOAD, CustomTable.SORT_DIRECTION.DESCENDING);
      this.tab = tab;
   }

   @Override
   public Entidadesartigos getNewObject()
   {
      throw new UnsupportedOperationException();
   }

   
   @Override
   public MessageList insertObject()
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public MessageList removeObject()
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public void createObject()
   {
      throw new UnsupportedOperationException();
   }

   @Override
   public void copyObject()
   {
      throw new UnsupportedOperationException();
   }
   
   @Override
   public void editObject()
   {
      // The permission is checked on the artigos table, since the action opens an article record;
      // without it editObject does nothing.
      if (ColibriDatabase.getManager().getUtilizador().hasPermission(TABLES.artigos, Utilizadores.COMMANDS.EditarRegisto))
      {
         // The selection is cast to Entidadesartigos, so it must be a row of this table. The
         // article is then loaded again from the database by its code, not taken from the link
         // row.
         Artigos artigo = ColibriDatabase.getManager().loadArtigos(((Entidadesartigos)getSelectionElement()).getArtigo().getCodigo());
         new ColibriViewAction(new ViewParameters(ArtigosRegistoView.ID, artigo)).run();
      }
   }

   @Override
   public Collection<Entidadesartigos> retrieveObjects(QueryDefinition query)
   {
      // The rule is set on the query at every load, so the filter uses whatever entity key the
      // view holds at that moment.
      query.setRule(new FilterMapRule(FIELDS.entidadesartigos_entidade, FIELDS.entidades_key).equal(tab.getView().getParameters().getEntidade().getKey()));
      return ColibriDatabase.getManager().getEntidadesartigosCollection(query);
   }
}
