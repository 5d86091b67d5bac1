/*
 * Adapts the document held by the emission view's parameters to the generic model-container
 * contract, so that creating, reloading, browsing, storing and removing a document all go through
 * the database manager. No method caches the document. Each one reads it, or the document type,
 * from view.getParameters() when it is called, so the result always matches whatever document the
 * view holds at that moment.
 */
package org.draralio.rcp.colibri.workbench.views.entidades.documentos.emissao;

import org.dma.java.util.MessageList;
import org.draralio.api.database.ColibriDatabase;
import org.draralio.api.database.IModelContainer;
import org.draralio.api.database.MethodCallback;
import org.draralio.api.database.model.Entidadesdocumentos;

public class EntidadesEmissaoContainer implements IModelContainer<Entidadesdocumentos> {
	private final EntidadesEmissaoView view;

	public EntidadesEmissaoContainer(final EntidadesEmissaoView view) {
		this.view = view;
	}

	@Override
	public Entidadesdocumentos getNewObject() {
        // A new document takes the code of the document type chosen in the view parameters, not
        // the type of the document currently shown.
        return new Entidadesdocumentos(ColibriDatabase.getManager(), view.getParameters().getTipodocumento().getCodigo());
    }

	@Override
	public Entidadesdocumentos getObjectCopy() {
        // The copy is made from a fresh load by key, not from the document in memory, so unsaved
        // edits in the view are not carried into it.
        return getCurrentObject().cleanCopy();
    }

	@Override
	public Entidadesdocumentos getCurrentObject() {
        return ColibriDatabase.getManager().loadEntidadesdocumentos(view.getParameters().getDocumentoentidades().getKey());
    }

	@Override
	public Entidadesdocumentos getPreviousObject() {
	    Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
        // Browsing needs a series: when the document has none, null is returned without querying,
        // and otherwise the lookup uses the type code, series and document number.
        return documento.getSeriedocumento() == null ?
            null : ColibriDatabase.getManager().loadEntidadesdocumentos$Previous(documento.getTipodocumento().getCodigo(), documento.getSeriedocumento().getSerie(), documento.getNumerodocumento());
	}

	@Override
	public Entidadesdocumentos getNextObject() {
        Entidadesdocumentos documento = view.getParameters().getDocumentoentidades();
        // Mirrors getPreviousObject: there is no next document without a series, and the same
        // three keys select it.
        return documento.getSeriedocumento() == null ?
            null : ColibriDatabase.getManager().loadEntidadesdocumentos$Next(documento.getTipodocumento().getCodigo(), documento.getSeriedocumento().getSerie(), documento.getNumerodocumento());
	}

	@Override
	public MessageList insertObject(MethodCallback... preCommit) {
	    return ColibriDatabase.getManager().storeEntidadesdocumentos(view.getParameters().getDocumentoentidades(), preCommit);
	}

	@Override
	public MessageList removeObject() {
		return ColibriDatabase.getManager().deleteEntidadesdocumentos(view.getParameters().getDocumentoentidades().getKey());
	}
}
