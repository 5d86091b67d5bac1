package org.draralio.xml.beans.saft;

import java.io.File;

/**
 * An import of records from a SAF-T (PT) file.
 */
public interface ISAFTImport {

	void process(File file) throws Exception;

	/** The file was a valid SAF-T (PT) file */
	boolean isValid();
}
