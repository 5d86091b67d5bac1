/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.java.util;

/**
 * Operating system and Java virtual machine information.
 */
public class SystemUtils {

	public static final String OS_NAME = System.getProperty("os.name", "");
	public static final String OS_ARCH = System.getProperty("os.arch", "");
	public static final String JAVA_NAME = System.getProperty("java.vm.name", "") + " " + System.getProperty("java.version", "");
	public static final String JAVA_ARCH = System.getProperty("sun.arch.data.model", "?") + "-bit";

	public static final boolean IS_OS_LINUX = OS_NAME.toLowerCase().startsWith("linux");
	public static final boolean IS_OS_MAC = OS_NAME.toLowerCase().startsWith("mac");

}
