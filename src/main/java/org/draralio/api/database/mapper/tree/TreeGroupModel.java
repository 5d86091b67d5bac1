package org.draralio.api.database.mapper.tree;

/**
 * A group of the main window's tree (articles, entities).
 */
public class TreeGroupModel {

	public enum GROUPS {
		ARTIGOS, ENTIDADES
	}

}
