/*
 * Serves the entity record view's model by reading everything from the view's parameters and
 * passing each load or store to the manager from ColibriDatabase.getManager(). Creating, copying
 * and removing throw UnsupportedOperationException, so this container can only load the current,
 * previous or next entity and store the one held in the parameters.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.ficheiro.registo;

import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.model.Entidades;

public class EntidadesRegistoContainer implements IModelContainer<Entidades> {
    private final EntidadesRegistoView view;

    public EntidadesRegistoContainer(EntidadesRegistoView view) {
        this.view = view;
    }

    @Override
    public Entidades getNewObject() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Entidades getObjectCopy() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Entidades getCurrentObject() {
        return ColibriDatabase.getManager().loadEntidades(view.getParameters().getEntidade().getKey());
    }

    @Override
    public Entidades getPreviousObject() {
        // Neighbours are found from the current entity type's code and the entity's numero, so
        // both must be set in the parameters before navigating.
        return ColibriDatabase.getManager().loadEntidades$Previous(view.getParameters().getTipoentidade().getCodigo(), view.getParameters().getEntidade().getNumero());
    }

    @Override
    public Entidades getNextObject() {
        return ColibriDatabase.getManager().loadEntidades$Next(view.getParameters().getTipoentidade().getCodigo(), view.getParameters().getEntidade().getNumero());
    }

    @Override
    public MessageList insertObject(MethodCallback... preCommit) {
        // Stores the parameters' entity itself, passes the preCommit callbacks on unchanged and
        // returns the manager's message list.
        return ColibriDatabase.getManager().storeEntidades(view.getParameters().getEntidade(), preCommit);
    }

    @Override
    public MessageList removeObject() {
        throw new UnsupportedOperationException();
    }
}
