/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.ResourceManager: getObject(key) loads the
 * classpath file /<name>/<key>.<ext>; the extension gives the type returned: .ico an Icon, .bmp a
 * Bitmap, .ils an ImageListStreamer (a strip of images side by side).
 */
package com.ms.wfc.core;

import com.ms.wfc.ui.Bitmap;
import com.ms.wfc.ui.Icon;
import com.ms.wfc.ui.ImageListStreamer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public class ResourceManager implements IResourceManager {
	private final String name;

	public ResourceManager(Object owner, String name) {
		this.name = name;
	}

	public Object getObject(String key) {
		for (String ext : new String[] {"ico", "bmp", "ils"}) {
			URL url = ResourceManager.class.getResource("/" + name + "/" + key + "." + ext);
			if (url == null) continue;
			java.awt.Image image;
			try (InputStream in = url.openStream()) {
				image = ImageIO.read(in);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read resource " + url, e);
			}
			if (image == null) throw new IllegalStateException("Not an image: " + url);
			if (ext.equals("ico")) return new Icon(image);
			if (ext.equals("bmp")) return new Bitmap(image);
			return new ImageListStreamer(image);
		}
		throw new IllegalArgumentException("No resource " + key + " for " + name);
	}
}
