/*
 * Preview window that shows product text wrapped to fit a title-block field. convertString joins
 * the input into one line, then splits it into words and breaks lines whenever the width measured
 * by bCAD_2.textLength plus a slant allowance reaches 68 plus that allowance, starting at the
 * fourth font row and moving to smaller rows until the line count times the font height fits in
 * 24. As side effects it fills pS with one entry per line and len with the widest pixel width
 * measured with the label font. The constructor reads those to size the label, the panel and the
 * form.
 */
import com.ms.wfc.core.Container;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.Graphics;
import com.ms.wfc.ui.Point;

import java.util.StringTokenizer;
import java.util.Vector;

public class Format_PreviewWind extends com.ms.wfc.ui.Form {
	private long ctxt;
	private Vector pS = new Vector();
	private double len;
	private double pLen;
	private int size;
	/**
	 * Each row is a pair: column 0 is used as the line height and slant base, and column 1 is the
	 * size passed to bCAD_2.textLength.
	 */
	private double[][] fontMetr = {
								{3.5,2.5},
								{5.0,3.5},
								{7.0,5.0},
								{10.0,7.0},
								{14.0,10.0},
								{20.0,14.0},
								{28.0,20.0}};
	
	private String convertString(String text)
		{
			Graphics g=lblProduct.createGraphics();
			g.setFont(lblProduct.getFont());
			String result="";
			double lenT=0;
			double lenTC=0;
			double factX=0;
			int ist=1;
			int curF=3;
			StringTokenizer lineTokens=new StringTokenizer(text,"\n");
			int maxToken=lineTokens.countTokens();
			String cS="";
			// Newlines become two spaces and then tabs become one space, so the text is a single
			// line of space-separated words; empty tokens are dropped by StringTokenizer.
			for(int i=0;i<maxToken;i++)
			{
				String sEl=lineTokens.nextToken();
				cS=cS+sEl+"  ";
			}
			StringTokenizer tabTokens=new StringTokenizer(cS,"\t");
			int maxToken1=tabTokens.countTokens();
			String s="";
			for(int i1=0;i1<maxToken1;i1++)
			{
				String sl=tabTokens.nextToken();
				s=s+sl+" ";
			}
			String cStroke=s;

			// Разбиваем текст на строки, уменьшая шрифт, пока текст не поместится по высоте.
			while(ist!=0)
			{
				int f=1;
				double cPer=fontMetr[curF][1];
				double cFPer=fontMetr[curF][0];
				// Allowance for text slanted by 15 degrees; at row 3 it is 10 × tan(15°) ≈ 2.68,
				// so the width limit lenTC is about 70.68.
				double slant=cFPer*Math.tan(Math.PI/12);
				String cSt="";
				String SST="";
				lenTC=68+slant;
				StringTokenizer st=new StringTokenizer(cStroke," ");
				maxToken=st.countTokens();
				pS.removeAllElements();
				lenT=0;
				len=0;
				for(int i=0;i<maxToken;i++)
				{
					String sEl=st.nextToken();
					lenT=bCAD_2.textLength(ctxt,cSt+sEl,"DEFAULT",cPer)+slant;
					if(lenTC>lenT)
					{
					cSt=cSt+sEl+" ";
					}
					else
					{
						// f is 1 only until the first break, so the first line gets no leading
						// newline.
						if(f!=0)
						{
							SST=SST+cSt;
							f=0;
						}else
						{
							SST=SST+"\n"+cSt;
						}
						// cSt still holds the finished line, so this width is of that line; len
						// keeps the largest such width.
						double lenW=g.getTextSize(cSt).x;
						bCAD_2.traceMessage(""+lenW);
						if(lenW>len)
							{
								len=lenW;
							}
						cSt=sEl+" ";

						// Each break adds one entry and one more is added after the loop, so
						// pS.size() equals the line count.
						pS.addElement(cSt);
					}
				}
				factX=g.getTextSize(cSt).x;
				pS.addElement(cSt);
				if(f!=0)
				{
					result=SST+cSt;
				}
				else
				{
					result=SST+"\n"+cSt;
				}
				
				if(factX>len) {len=factX;}
				// Example: 3 lines at height 10 give 30, over 24, so the row drops to 7 and 3 × 7
				// = 21 fits; at row 0 the loop stops even if the text is still too tall.
				if(pS.size()*cFPer>24)
				{
					if(curF==0) { ist=0;}
					curF--;
				}else  ist=0;
			}

			pLen=lenT;
			if(lenT>lenTC) pLen=len*lenTC/lenT;
			g.dispose();
			return result;
		}
	
	Container components = new Container();
	com.ms.wfc.ui.Panel panel = new com.ms.wfc.ui.Panel();
	private com.ms.wfc.ui.Button butFinish = new com.ms.wfc.ui.Button();
	com.ms.wfc.ui.Label lblProduct = new com.ms.wfc.ui.Label();
	
	
    public Format_PreviewWind(long ctxt, String r)
    {
	initForm();
	this.ctxt = ctxt;

	lblProduct.setText(convertString(r));
	size=pS.size();
	// The window is at least 224 pixels wide; wider text widens the label, the panel (plus 8) and
	// the form (plus 30).
	int nS=(int)(len+5);
	if(nS<224)
	{
		nS=224;
	}
	panel.setWidth(nS+8);
	lblProduct.setWidth(nS);
	this.setWidth(nS+30);
	// Above 3 lines each line gets 20 pixels: 5 lines give a label of 100, a panel of 116 and a
	// form of 179, and size is then set back to the line count.
	if(size>3)
	{
		size*=20;
		lblProduct.setHeight(size);
		panel.setHeight(size+16);
		this.setHeight(size+79);
		size/=20;
	}
	}
	private void initForm() {
		panel.setEnabled(false);
		panel.setLocation(new Point(8, 8));
		panel.setSize(new Point(288, 88));
		panel.setTabIndex(1);
		panel.setText("panel1");
		panel.setBorderStyle(1);
		butFinish.setAnchor(10);
		butFinish.setLocation(new Point(182, 104));
		butFinish.setSize(new Point(104, 23));
		butFinish.setTabIndex(0);
		butFinish.setText("OK");
		butFinish.addOnClick(new com.ms.wfc.core.EventHandler(this,"butFinish_click"));
		this.setText("Чертёжные форматы - Изделие.");
		this.setAutoScaleBaseSize(new Point(5, 13));
		this.setBorderStyle(3);
		this.setCancelButton(butFinish);
		this.setClientSize(new Point(303, 134));
		this.setMaximizeBox(false);
		this.setMinimizeBox(false);
		this.setShowInTaskbar(false);
		this.setStartPosition(1);
		lblProduct.setFont(new com.ms.wfc.ui.Font("Arial", 12f, 8, 400, true, false, false));
		lblProduct.setLocation(new Point(4, 4));
		lblProduct.setSize(new Point(280, 80));
		lblProduct.setTabIndex(0);
		lblProduct.setTabStop(false);
		lblProduct.setText("label1");

		this.setNewControls(new Control[] {
			panel,
			butFinish});
		panel.setNewControls(new Control[] {
			lblProduct});
	}

	private void butFinish_click(Object sender, com.ms.wfc.core.Event e)
	{
		this.close();
	}
	public void dispose()
	{
		super.dispose();
		components.dispose();
	}
}
