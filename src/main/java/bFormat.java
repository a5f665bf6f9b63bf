/*
 * Entry class: reports a fixed version value and opens the main window, tracing any exception's
 * class name and message.
 */
import com.ms.wfc.app.Application;

public class bFormat extends bCAD_2 {

	public long getVersion() {
		return 0x19981119;
	}
	public void bcadmain(long hModulInstance)
	{
		
    	try
    	{
    		Format_MainWind mainWind = new Format_MainWind(hModulInstance);
    		// When butPress is 2, the window is disposed instead of run.
    		if(mainWind.butPress!=com.ms.wfc.ui.DialogResult.CANCEL)
    			Application.run(mainWind);
    		else
    			mainWind.dispose(); 
    	}        	
    	catch (Exception e)
    	{
    		String str=e.getClass().getName();
    		traceMessage(str);
    		str=e.getLocalizedMessage();
    		traceMessage(str);
    	}	
	}
}
