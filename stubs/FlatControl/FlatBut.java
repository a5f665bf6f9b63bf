/*
 * Stand-in for the host's FlatControl.FlatBut: a flat button showing an image of an image list;
 * pushed and auto-up change nothing here.
 */
package FlatControl;

import com.ms.wfc.ui.Button;
import com.ms.wfc.ui.ImageList;

public class FlatBut extends Button {
	private ImageList images;
	private int imageIndex = -1;

	public void setImageList(ImageList list) {
		images = list;
		setImage(images, imageIndex);
	}

	public void setImageIndex(int i) {
		imageIndex = i;
		setImage(images, imageIndex);
	}

	public void setTextAlign(int a) {
	}

	public void setImageAlign(int a) {
	}

	public void setPushed(boolean b) {
	}

	public void setAutoUp(boolean b) {
	}
}
