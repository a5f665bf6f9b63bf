/*
 * Stand-in for Microsoft WFC's com.ms.wfc.ui.ToolBarButton: a toolbar's button, shown with the
 * image of its index in the toolbar's image list.
 */
package com.ms.wfc.ui;

public class ToolBarButton {
	int imageIndex = -1;

	public void setImageIndex(int i) {
		imageIndex = i;
	}
}
