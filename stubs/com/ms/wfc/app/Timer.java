/*
 * Stand-in for Microsoft WFC's com.ms.wfc.app.Timer, on a Swing timer: while enabled it raises
 * onTimer every interval (100 ms unless set); disposing its container stops it.
 */
package com.ms.wfc.app;

import com.ms.wfc.core.Component;
import com.ms.wfc.core.Container;
import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;

import java.util.ArrayList;
import java.util.List;

public class Timer extends Component {
	private final List<EventHandler> onTimer = new ArrayList<EventHandler>();
	private final javax.swing.Timer timer = new javax.swing.Timer(100, e -> {
		for (EventHandler h : onTimer) h.invoke(this, new Event());
	});

	public Timer(Container container) {
		container.add(this);
	}

	public void addOnTimer(EventHandler h) {
		onTimer.add(h);
	}

	public void setEnabled(boolean on) {
		if (on) timer.start();
		else timer.stop();
	}

	public void dispose() {
		timer.stop();
	}
}
