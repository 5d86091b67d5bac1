package org.draralio.api.database.model;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

import org.draralio.api.Colibri;
import org.draralio.api.database.DatabaseModel;
import org.draralio.api.database.manager.DatabaseManager;
import org.imgscalr.Scalr;

/**
 * Icon (icone) a user gave to a node of the menu tree; the views opened from that node show it as
 * their title image.
 */
@PersistenceCapable(detachable = "true")
public class Utilizadoresicones extends DatabaseModel {

	@PrimaryKey
	private String key;
	@Persistent(defaultFetchGroup = "true")
	private byte[] icone;

	/** For JDO. */
	protected Utilizadoresicones() {
	}

	public Utilizadoresicones(DatabaseManager manager, String key) {
		super(manager);
		this.key = key;
	}

	public byte[] getIcone() {
		return icone;
	}

	public void setIcone(byte[] icone) {
		final byte[] oldValue = this.icone;
		this.icone = icone;
		firePropertyChange("icone", oldValue, icone);
	}

	/**
	 * The icon scaled to fit a size x size square; a blank (transparent) image when there is none
	 * or it cannot be read.
	 */
	public BufferedImage getIconeToImage(int size) {
		if (icone != null) {
			try {
				final BufferedImage image = ImageIO.read(new ByteArrayInputStream(icone));
				if (image != null) {
					return Scalr.resize(image, size);
				}
			} catch (IOException e) {
				// unreadable icon: blank image below
			}
		}
		return Colibri.blankBufferedImage(size, size);
	}

}
