package org.draralio.api.services.at.documentos;

import java.util.ArrayList;

import org.draralio.api.database.model.Entidadesdocumentos;

/**
 * The documents waiting to be communicated to the tax authority, in sending order.
 */
public class ATWebserviceQueue extends ArrayList<Entidadesdocumentos> {

	private static final long serialVersionUID = 1L;

}
