/*
 * Preference tree node that always carries the given page and builds its id from one of four
 * sources: the page title, a table name, a table name plus a secondary id, or the page title plus
 * an entity type code.
 */
package org.draralio.rcp.colibri.workbench.support.preferences;

import org.eclipse.jface.preference.PreferenceNode;
import org.draralio.api.database.mapper.TABLES;
import org.draralio.api.database.model.Entidadestipos;

public class ColibriPreferenceNode extends PreferenceNode{

  public ColibriPreferenceNode(ColibriPreferencePage preferencePage) {
    super(preferencePage.getTitle(), preferencePage);
  }
  
  public ColibriPreferenceNode(TABLES table, ColibriPreferencePage preferencePage) {
    super(table.name(), preferencePage);
  }

  public ColibriPreferenceNode(TABLES table, Object secondaryId, ColibriPreferencePage preferencePage) {
    // The secondary id is joined by string conversion, so table X with id 3 gives "X:3" and a null
    // id gives "X:null".
    super(table.name() + ":" + secondaryId, preferencePage);
  }
  
  public ColibriPreferenceNode(Entidadestipos tipoentidade, ColibriPreferencePage preferencePage) {
    // Entity type nodes on the same page are told apart only by their code, so two types with
    // equal codes get equal ids.
    super(preferencePage.getTitle() + ":" + tipoentidade.getCodigo(), preferencePage);
  }
}
