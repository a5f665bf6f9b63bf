/*
 * Small dialog that shows a progress bar under a fixed label and has no control box, so the user
 * cannot close it from the title bar. A timer, when enabled, advances the bar by one step on each
 * tick. The code here never enables the timer and sets no interval; onClosing only disables it. As
 * in the other forms, the first activation registers the window as the root window and closing
 * unregisters it, throwing an Error if a top window was never registered.
 */
import com.ms.wfc.app.Timer;
import com.ms.wfc.core.Container;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Point;

public class Progress_Form extends com.ms.wfc.ui.Form {
	///////////////////////////////////////////////////////
	// Make this the top window when activated.
	// See onActivate.
	private boolean m_registered = false;
	private boolean m_topWindow;
	private boolean m_inited = false;
	
	// This is called right before the window is closed, and
	// We verify that the Timer is disabled, and if this is
	// the top level application window it is unregistered.
	protected void onClosing(com.ms.wfc.core.CancelEvent e) {
		// The timer is turned off first so that no tick reaches the bar while the form is torn
		// down.
		timer.setEnabled(false);
		if(m_topWindow) {
			if(!m_registered) throw new Error("Error in bCADForm");
			m_registered = false;
			bCAD_2.unregisterRootWindow(getHandle());
		}
		super.onClosing(e);
	}
	//////////////////////////////////////////////////////////////////////
	
	Container components = new Container();
	com.ms.wfc.ui.ProgressBar progressBar = new com.ms.wfc.ui.ProgressBar();
	com.ms.wfc.ui.Label lblMainInscription = new com.ms.wfc.ui.Label();
	/**
	 * Built with the components container, so components.dispose in dispose also releases the
	 * timer.
	 */
	Timer timer = new Timer(components);
	
	////////////////////////////////////////////////////////////////////////
	public Progress_Form() {
		initForm();
	}
	
	/**
	* Sets up the form and its controls.
	*/
	private void initForm() {
		// Progress_Form
		this.setText("");
		this.setAutoScaleBaseSize(new Point(5, 13));
		this.setBorderStyle(3);
		this.setClientSize(new Point(302, 55));
		this.setControlBox(false);
		this.setMaximizeBox(false);
		this.setMinimizeBox(false);
		this.setShowInTaskbar(false);
		this.setStartPosition(1);
		// progressBar
		progressBar.setLocation(new Point(8, 32));
		progressBar.setSize(new Point(288, 16));
		progressBar.setTabIndex(0);
		progressBar.setText("progressBar1");
		// lblMainInscription
		lblMainInscription.setLocation(new Point(8, 8));
		lblMainInscription.setSize(new Point(144, 16));
		lblMainInscription.setTabIndex(1);
		lblMainInscription.setTabStop(false);
		lblMainInscription.setText("Поиск основных надписей.");
		// timer
		timer.addOnTimer(new com.ms.wfc.core.EventHandler(this,"timer_timer"));

		this.setNewControls(new Control[] {
			lblMainInscription,
			progressBar});
	}
	
	///////////////////////////////////////////////////
	// On the first activation register this form as the root window,
	// unless it is already registered.
	protected void onActivate(com.ms.wfc.core.Event e) {
		super.onActivate(e);
		if(m_inited) return;
		// Only the first activation gets here, because m_inited returns early on later ones.
		if(m_registered) {
			m_topWindow = false;
		} else {
			m_topWindow = true;
			m_registered =true;
			bCAD_2.registerRootWindow(getHandle());
		}
		m_inited = true;
	}
	////////////////////////////////////////////////////////
	

	public void dispose() {
		super.dispose();
		components.dispose();
	}

	private void timer_timer(Object sender, com.ms.wfc.core.Event e)
	{
		// Advances the bar by its step amount on each tick of the timer.
		progressBar.step();
	}
}
