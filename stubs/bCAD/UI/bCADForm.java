/*
 * Stand-in for the host's bCAD.UI.bCADForm: the form the plug-in's main window extends. The
 * host's own window bookkeeping is not rebuilt; it behaves as a plain Form.
 */
package bCAD.UI;

import com.ms.wfc.ui.Form;

public class bCADForm extends Form {
}
