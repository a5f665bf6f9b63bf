/*
 * Stand-in for Microsoft WFC's com.ms.wfc.app.IDataObject: data on the clipboard.
 */
package com.ms.wfc.app;

public interface IDataObject {
	boolean getDataPresent(Class<?> type);
}
