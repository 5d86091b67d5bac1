/*
 * Package-private start and stop hooks that only emit a debug trace; start always reports success.
 */
package org.draralio.rcp.birt;

import org.dma.java.util.Debug;

public class RCPbirt {

    static boolean start() {
	Debug.out();
	return true;
    }

    static void stop() {
	Debug.out();
    }
}
