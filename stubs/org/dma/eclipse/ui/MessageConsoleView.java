/* Stand-in for the org.dma toolkit (outside code that can't be had here): written from this program's calls. */
package org.dma.eclipse.ui;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Text console of the program's output: from its creation on, what goes to System.out and
 * System.err is also kept here, and open shows it in a window.
 */
public class MessageConsoleView {

	private final String title;
	private final ImageDescriptor imageDescriptor;

	private final PrintStream out = System.out;
	private final PrintStream err = System.err;

	private final StringBuilder buffer = new StringBuilder();

	private Shell shell;
	private Text text;

	public MessageConsoleView(String title, ImageDescriptor imageDescriptor) {
		this.title = title;
		this.imageDescriptor = imageDescriptor;
		System.setOut(new PrintStream(new ConsoleStream(out), true));
		System.setErr(new PrintStream(new ConsoleStream(err), true));
	}

	/** Gives System.out and System.err back their streams. */
	public void restoreOutputStream() {
		System.setOut(out);
		System.setErr(err);
	}

	/**
	 * Shows the console window (on the UI thread), creating it when needed.
	 * @param activate brings the window to the front
	 */
	public void open(boolean activate) {
		if (shell == null || shell.isDisposed()) {
			shell = new Shell(Display.getDefault(), SWT.SHELL_TRIM);
			shell.setText(title);
			if (imageDescriptor != null) {
				final Image image = imageDescriptor.createImage();
				shell.setImage(image);
				shell.addDisposeListener(e -> image.dispose());
			}
			shell.setLayout(new FillLayout());
			synchronized (buffer) {
				text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.H_SCROLL);
				text.setText(buffer.toString());
			}
			shell.setSize(800, 500);
		}
		shell.setVisible(true);
		if (activate) shell.setActive();
	}

	private void append(final String s) {
		final Text t;
		synchronized (buffer) {
			buffer.append(s);
			t = text;
		}
		if (t != null && !t.isDisposed()) t.getDisplay().asyncExec(() -> {
			if (!t.isDisposed()) t.append(s);
		});
	}

	/** Writes to the original stream and to the console. */
	private class ConsoleStream extends OutputStream {

		private final PrintStream original;

		ConsoleStream(PrintStream original) {
			this.original = original;
		}

		@Override
		public void write(int b) throws IOException {
			write(new byte[] { (byte) b }, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			original.write(b, off, len);
			append(new String(b, off, len));
		}

		@Override
		public void flush() {
			original.flush();
		}
	}

}
