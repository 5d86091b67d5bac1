package org.draralio.rcp.tests;

import java.io.File;

import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Display;

/**
 * The tests' hand on the file and folder choosers (GTK dialogs, not SWT shells): the next one the
 * program opens is answered with a path, as a user picking it would.
 */
public final class FileChooser {

	private FileChooser() {
	}

	/** Answers the next chooser with this file or folder (to save: the folder and name typed). */
	public static void answer(File file) {
		final Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				final long chooser = open();
				if (chooser == 0) {
					display.timerExec(100, this);
					return;
				}
				if (file.exists()) {
					GTK3.gtk_file_chooser_set_uri(chooser, bytes(file.toURI().toString()));
				} else {
					final byte[] folder = bytes(file.getParent());
					final long path = OS.g_malloc(folder.length);
					C.memmove(path, folder, folder.length);
					GTK3.gtk_file_chooser_set_current_folder(chooser, path);
					OS.g_free(path);
					GTK.gtk_file_chooser_set_current_name(chooser, bytes(file.getName()));
				}
				// the choice settles in the dialog's loop before it is accepted
				display.timerExec(300, () -> OS.g_signal_emit_by_name(chooser, bytes("response"), (long) GTK.GTK_RESPONSE_ACCEPT));
			}
		});
	}

	/** The chooser dialog shown, 0 when none. */
	private static long open() {
		for (long list = GTK.gtk_window_list_toplevels(); list != 0; list = OS.g_list_next(list)) {
			final long window = OS.g_list_data(list);
			final long name = OS.G_OBJECT_TYPE_NAME(window);
			final byte[] text = new byte[C.strlen(name)];
			C.memmove(text, name, text.length);
			if ("GtkFileChooserDialog".equals(new String(text)) && GTK.gtk_widget_get_visible(window))
				return window;
		}
		return 0;
	}

	private static byte[] bytes(String text) {
		return Converter.wcsToMbcs(text, true);
	}
}
