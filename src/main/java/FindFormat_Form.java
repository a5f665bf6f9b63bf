/*
 * Dialog that lists found format frames and lets the user pick one, then closes with a result that
 * tells the caller which button was pressed. The caller must pass the frame IDs with setIDVector
 * before any list selection, because the selection handler reads the vector at the list index to
 * get the object ID and hands it to a Select object. The constructor calls bCAD_2.holdEditor and
 * dispose calls bCAD_2.fetchEditor with the same context, so the two calls bracket the form's
 * lifetime. On first activation the form registers itself as the root window, and closing undoes
 * that and deselects the object.
 */
import com.ms.wfc.core.Container;
import com.ms.wfc.core.IResourceManager;
import com.ms.wfc.core.ResourceManager;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Point;

import java.util.Vector;

public class FindFormat_Form extends com.ms.wfc.ui.Form {
	private long ctxt;
	private Vector objID;
	/**
	 * One-element array holding the ID of the frame currently selected from the list.
	 */
	private int[] obj = new int[1];
	private Select sel;
	
	///////////////////////////////////////////////////////
	// Make this the top window when activated.
	// See onActivate.
	private boolean m_registered = false;
	private boolean m_topWindow;
	private boolean m_inited = false;
	
	// This is called right before the window is closed, and
	// if this is the top level application window it is unregistered.
	protected void onClosing(com.ms.wfc.core.CancelEvent e) {
		if(m_topWindow) {
			// A top window that is not registered breaks the pairing set up in onActivate, so
			// closing stops with an Error.
			if(!m_registered) throw new Error("Error in bCADForm");
			m_registered = false;
			bCAD_2.unregisterRootWindow(getHandle());
		}
		super.onClosing(e);
	}
	/////////////////////////////////////////////////////////
	Container components = new Container();
	com.ms.wfc.ui.Button butRead = new com.ms.wfc.ui.Button();
	com.ms.wfc.ui.ListBox listBoxFormat = new com.ms.wfc.ui.ListBox();
	com.ms.wfc.ui.Button butNew = new com.ms.wfc.ui.Button();
	com.ms.wfc.ui.Button butChange = new com.ms.wfc.ui.Button();
	com.ms.wfc.ui.Button butCancel = new com.ms.wfc.ui.Button();
	
	public FindFormat_Form(long ctxt) {
		initForm();
		this.ctxt = ctxt;
		bCAD_2.holdEditor(ctxt);
		// The Select object lives until dispose and is what selects and deselects the chosen
		// frame.
		sel=new Select(ctxt,1);
	}

	private void listBoxFormat_selectedIndexChanged(Object sender, com.ms.wfc.core.Event e)
	{
		// The vector element is turned to text and parsed as an int, so list position i must match
		// vector element i, and an element that is not a number throws NumberFormatException.
		obj[0] = Integer.parseInt(objID.elementAt(listBoxFormat.getSelectedIndex()).toString());
		sel.selectObject(obj[0]);
	}
	
	private void initForm() {
		IResourceManager resources =new ResourceManager(this,"FindFormat_Form");

		// butRead
		butRead.setLocation(new Point(8, 152));
		butRead.setSize(new Point(96, 24));
		butRead.setTabIndex(0);
		butRead.setText("Считать данные");
		// The buttons map to OK for read, RETRY for change, YES for new and CANCEL, which is how
		// the caller tells the choices apart.
		butRead.setDialogResult(com.ms.wfc.ui.DialogResult.OK);
		// listBoxFormat
		listBoxFormat.setLocation(new Point(8, 8));
		listBoxFormat.setSize(new Point(304, 134));
		listBoxFormat.setTabIndex(3);
		listBoxFormat.setText("listBox1");
		listBoxFormat.setUseTabStops(true);
		listBoxFormat.addOnSelectedIndexChanged(new com.ms.wfc.core.EventHandler(this,"listBoxFormat_selectedIndexChanged"));
		// butNew
		butNew.setLocation(new Point(216, 152));
		butNew.setSize(new Point(96, 24));
		butNew.setTabIndex(2);
		butNew.setText("Новый");
		butNew.setDialogResult(com.ms.wfc.ui.DialogResult.YES);
		// butChange
		butChange.setLocation(new Point(112, 152));
		butChange.setSize(new Point(96, 24));
		butChange.setTabIndex(1);
		butChange.setText("Изменить");
		butChange.setDialogResult(com.ms.wfc.ui.DialogResult.RETRY);
		// butCancel
		butCancel.setLocation(new Point(72, 184));
		butCancel.setSize(new Point(32, 16));
		butCancel.setTabIndex(4);
		butCancel.setTabStop(false);
		butCancel.setText("");
		butCancel.setDialogResult(com.ms.wfc.ui.DialogResult.CANCEL);
		// FindFormat_Form
		this.setText("Найденные форматы.");
		this.setAutoScaleBaseSize(new Point(5, 13));
		this.setBorderStyle(3);
		this.setCancelButton(butCancel);
		this.setClientSize(new Point(321, 184));
		this.setIcon((com.ms.wfc.ui.Icon) resources.getObject("this_icon"));
		this.setMaximizeBox(false);
		this.setMinimizeBox(false);
		this.setStartPosition(1);
		this.addOnClosing(new com.ms.wfc.core.CancelEventHandler(this,"FindFormat_Form_closing"));

		this.setNewControls(new Control[] {
			butCancel,
			butChange,
			butNew,
			listBoxFormat,
			butRead});
	}

	protected void onActivate(com.ms.wfc.core.Event e) {
		super.onActivate(e);
		// m_inited makes the registration run only on the first activation.
		if(m_inited) return;
		// On the first activation register this form as the root window,
		// unless it is already registered.
		if(m_registered) {
			m_topWindow = false;
		} else {
			m_topWindow = true;
			m_registered =true;
			bCAD_2.registerRootWindow(getHandle());
		}
		m_inited = true;
	}
	
	private void FindFormat_Form_closing(Object sender, com.ms.wfc.core.CancelEvent e)
	{
		// Clears the selection while the form closes, before dispose releases the Select object.
		sel.deselectObject();
	}
	
	public void dispose()
	{
		// The Select object is released and the editor fetched back before the form and its
		// container are disposed.
		sel.dispose();
		bCAD_2.fetchEditor(ctxt);
		super.dispose();
		components.dispose();
	}

	// setIDVector - записать вектор с идентификаторами рамок форматов.
	public void setIDVector(Vector objID)
	{
		this.objID = objID;
	}
}
