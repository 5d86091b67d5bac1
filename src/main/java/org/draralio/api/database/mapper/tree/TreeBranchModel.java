package org.draralio.api.database.mapper.tree;

/**
 * A branch of a group of the main window's tree: the records' file, their documents and
 * movements, and the document types.
 */
public class TreeBranchModel {

	public enum BRANCHES {
		FICHEIRO, DOCUMENTOS, MOVIMENTOS, DOCUMENTOSTIPOS
	}

}
