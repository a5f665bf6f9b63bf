/*
 * Draws a drawing sheet as native objects through static bCAD_2 calls, then groups them and
 * attaches the settings. The drawing consists of a border, title blocks, side strips, optional
 * extra boxes and the text filled in from the settings. drawFormat is the entry point. It chooses
 * a frame routine by formatData.formatType, and that routine truncates the shared id stream and
 * draws the lines and fixed labels. A matching string routine then adds the text values. Every
 * created object id is appended as a four-byte int to idObject, and makeNamedGroup reads these ids
 * back to build the group. The routines share ctxt, the pen widths, angle and formatData, and
 * drawFormat sets the last two.
 */
import com.ms.wfc.io.MemoryStream;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every drawing call goes through static bCAD_2 methods with the ctxt handle held here.
 */
public class DrawFormats extends bCAD_2
{
  /**
   * Values of formatData.formatType that drawFormat switches on. Being final with constant
   * initializers, they can serve as case labels.
   */
  public final int FIRST_PAGE_DRAWING=1;
  public final int SECOND_PAGE_DRAWING=2;
  public final int FIRST_PAGE_TEXT=3;
  public final int SECOND_PAGE_TEXT=4;
  public final int FIRST_PAGE_SPECIFICATION=5;
  public final int SECOND_PAGE_SPECIFICATION=6;
  /**
   * Keys used when attaching data: drawFormat stores the serialized settings under GUID and the
   * reference point under GUID_VERT. drawProductString also attaches per-line data under GUID.
   */
  public static final String GUID = "{D8CEE100-573B-11d3-8175-FFB8DD9ADB6F}";
  public static final String GUID_VERT = "{D5B99CC0-F8EB-11d4-9CC5-0000E8DC4855}";
  private byte[] idCode="CHD".getBytes();
  /**
   * Native drawing context handle passed to every bCAD_2 call. It is set once, by whichever
   * constructor runs.
   */
  private long ctxt;
  /**
   * Ids of the objects created for the current sheet, one four-byte int each. The frame routines
   * cut it to length zero before drawing, so the ids of an earlier sheet are not regrouped.
   */
  private MemoryStream idObject=new MemoryStream();
  private Vector dataTags=new Vector();
  /**
   * Scratch holder for the id most recently returned by a create call, before it is written to
   * idObject.
   */
  private int id;
  private int color;
  /**
   * Pen width for outlines. thinLW is used for inner rulings. fontStandardLW scales text strokes
   * as h*fontStandardLW/14, so h=2.5 with factor 1 gives about 0.18.
   */
  private double mainLW;
  private double thinLW;
  private double fontStandardLW;
  /**
   * Text slant of 15 degrees in radians (about 0.262). Its tangent is about 0.268, so delta(3.5,
   * ital) adds about 0.94 to a measured width.
   */
  private double ital=(15*Math.PI)/180;
  /**
   * Set by drawFormat to the negated z rotation of the current transform, and added to every text
   * angle passed to createText2D.
   */
  private double angle;
  /**
   * Index into fontMetr chosen by the most recent findFontHeight call.
   */
  private int fontID=0;
  private DataFormatINI formatData;
  /**
   * Four font sizes ordered smallest to largest. Column 0 is passed as the b argument of
   * createText2D and used for fit height and line spacing; column 1 is passed as h and used for
   * length measurement.
   */
  private double[][] fontMetr={{3.5,2.5},{5,3.5},{7,5},{10,7}};

  /**
   * Returns the id stream field itself, so the caller sees ids appended or truncated by later draw
   * calls.
   */
  public MemoryStream getID() {
    return idObject;
  }
  /**
   * Restores solid pattern, unit scale, main width and color. Text steps change the line width, so
   * each block starts here to draw its outlines at mainLW.
   */
  private void setSolidLine()
  {
    bCAD_2.setLinePattern(ctxt,"Solid");
    bCAD_2.setLineScale(ctxt,1);
    bCAD_2.setLineWidth(ctxt,mainLW);
    bCAD_2.setColor(ctxt,color);
  }
  /**
   * Draws one complete sheet and returns the new group id, or -1 when no object ids were recorded.
   * width and height go to the frame and string routines as the sheet width and height. The frame
   * call must come before the string call, because the frame routine empties idObject.
   */
  public int drawFormat(double[] ref,int width,int height,DataFormatINI formatData)
  {
    this.formatData=formatData;
    int group=-1;
    // The negated transform angle is stored once here and then added to every text angle drawn for
    // this sheet.
    angle=-Vectmatr.matr_z_angle(bCAD_2.getTform(ctxt));
    // Types 5 and 6 overwrite the caller's formatFactor with 0. The specification label then gets
    // no multiplier suffix, and getBytes stores 0.
    if (formatData.formatType==FIRST_PAGE_SPECIFICATION || formatData.formatType==SECOND_PAGE_SPECIFICATION) formatData.formatFactor=0;
    switch(formatData.formatType)
    {
      case FIRST_PAGE_DRAWING:
        drawForm1_Format(ref,width,height);
        drawFirstPageDrawingString(ref,width,height);
        break;
      case SECOND_PAGE_DRAWING:
        drawForm2a_Format(ref,width,height);
        drawSecondPageDrawingString(ref,width,height);
        break;
      case FIRST_PAGE_TEXT:
        drawForm2_Format(ref,width,height);
        drawFirstPageTextString(ref,width,height);
        break;
      case SECOND_PAGE_TEXT:
        drawForm2a_Text_Format(ref,width,height);
        drawSecondPageTextString(ref,width,height);
        break;
      case FIRST_PAGE_SPECIFICATION:
        // Specification sheets ignore width and height: they use a fixed 210 by 297 sheet with
        // rows 8 apart.
        drawSpecification(ref,8);
        drawFirstPageTextString(ref,210,297);
        break;
      case SECOND_PAGE_SPECIFICATION:
        drawSpecification_Page2(ref,8);
        drawSecondPageTextString(ref,210,297);
        break;
    }
    // Collects every id written during this call into one group with an empty comment.
    group=makeNamedGroup(idObject,"");
    // Attaches the settings and the reference point to the group so both travel with it.
    bCAD_2.setObjectData(ctxt,group,GUID,getBytes());
    bCAD_2.setObjectVertices(ctxt,group,GUID_VERT,ref);
    return group;
  }
  /**
   * Draws the strip along the left edge of the sheet. ref is its lower-right corner, and the
   * negative width makes the 12-wide rectangle extend left of ref. Five cells stacked upward are
   * 25, 35, 25, 25 and 35 tall, for 145 in total, and the labels are turned 90 degrees.
   */
  public void drawMainInscriptionVert(double[] ref)
  {
    double h;
    setSolidLine();
    double[] p1={ref[0],ref[1],ref[2]};
    double[] p2={ref[0]-7,ref[1],ref[2]};
    id=bCAD_2.createRect(ctxt,p1,-12,145);
    idObject.writeInt(id);
    // Moves p1 to the top of the strip, 7 left of ref, so the line splits a 7-wide label column
    // from a 5-wide outer column.
    p1[0]-=7;
    p1[1]+=145;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // p1 now sits at ref x minus 12 and p2 at ref x, so each following rule spans the strip's full
    // width.
    p1[0]-=5;
    p2[0]+=7;
    p1[1]=p2[1];
    // Cumulative sums place the cross rules 25, 60, 85 and 110 above ref. The last 35-tall cell is
    // closed by the rectangle top at 145.
    double[] strH={25,35,25,25};
    for (int i=0;i<strH.length;i++) {
      p2[1]=p1[1]+=strH[i];
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    h=2.5;
    double b=3.5;
    p1[0]=ref[0]-7.6;
    p1[1]=ref[1]+0.6;
    // Text stroke width derived from the 2.5 text height.
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    // Each label is centred along its cell by starting it half the unused length above the cell
    // bottom. For example, a cell 25 tall with a label 15 long starts 5 up.
    p1[1]=ref[1]+(25-bCAD_2.textLength(ctxt,"Инв. N° подп","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Инв. N° подп",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+25+(35-bCAD_2.textLength(ctxt,"Подп. и дата","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Подп. и дата",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+60+(25-bCAD_2.textLength(ctxt,"взам инв N°","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"взам инв N°",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+85+(25-bCAD_2.textLength(ctxt,"Инв N° дубл.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Инв N° дубл.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+110+(35-bCAD_2.textLength(ctxt,"Подп. и дата","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Подп. и дата",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * ref is the top-right corner of a block 20 wide and 25 tall that hangs below and to the left of
   * it. The block holds five rows 5 tall, with a label in the lowest row.
   */
  public void drawDrawingMainInscriptionAdd(double[] ref)
  {
    bCAD_2.setLineWidth(ctxt,mainLW);
    double h;
    double b;
    // First line: the left side, from ref y down 25.
    double[] p1=new double[] {ref[0]-20,ref[1],ref[2]};
    double[] p2=new double[] {ref[0]-20,ref[1]-25,ref[2]};
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // Second line: the bottom edge, from ref x back to the left side.
    p1[0]+=20;
    p1[1]=p2[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    bCAD_2.setLineWidth(ctxt,thinLW);
    // Thin rules at 5, 10, 15 and 20 above the bottom; the rule at the top (ref y) is then drawn
    // at main width.
    for (int i=1;i<5;i++) {
      p2[1]=p1[1]+=5;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    bCAD_2.setLineWidth(ctxt,mainLW);
    p2[1]=p1[1]+=5;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    h=2.5;
    b=3.5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    // Label centred in the 20-wide bottom row: the offset is half of 20 minus the label length.
    p1[0]=ref[0]-20+(20-bCAD_2.textLength(ctxt,"Зона","DEFAULT",h))/2;
    p1[1]=ref[1]-25+0.6;
    id=bCAD_2.createText2D(ctxt,p1,"Зона",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Fills the first-page drawing title block, which drawForm1_Format places 5 above the sheet
   * origin. width and height are the sheet's, as passed by drawFormat.
   * All positions are measured from ref, the sheet origin.
   */
  public void drawFirstPageDrawingString(double[] ref,int width,int height)
  {
    double h,b,h1,b1,dW,dW1,dW2;
    String str;
    // The signature column starts 18 right of the block's left edge (sheet width minus 190). Sheet
    // y values 30.6, 25.6, 20.6, 10.6 and 5.6 are 25.6 to 0.6 inside the block, the same rows as
    // the drawn labels.
    double[] p1={ref[0]+width-190+18,ref[1]+30+0.6,ref[2]};
    h=2.5;
    b=3.5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    drawDataString(p1,formatData.develop,h,b); p1[1]-=5;
    drawDataString(p1,formatData.check,h,b); p1[1]-=5;
    drawDataString(p1,formatData.tControl,h,b); p1[1]-=10;
    drawDataString(p1,formatData.nControl,h,b); p1[1]-=5;
    drawDataString(p1,formatData.confirme,h,b);
    p1[0]=ref[0]+width-125;
    p1[1]=ref[1]+20;
    // Product name box: 70 wide, starting 65 into the block, with its bottom edge 15 into the
    // block.
    drawProductString(p1,formatData.product,h,b);
    str=formatData.material1;
    h=2.5;
    b=3.5;
    // The wider of material2 and material3 (slant included) is appended to material1 so the whole
    // line can be tested for fit.
    dW=bCAD_2.textLength(ctxt,formatData.material2,"DEFAULT",h)+delta(b,ital);
    dW1=bCAD_2.textLength(ctxt,formatData.material3,"DEFAULT",h)+delta(b,ital);
    if (dW1>dW) {
      dW2=dW1;
      str=str+formatData.material3;
    }
    else {
      dW2=dW;
      str=str+formatData.material2;
    }
    // If the appended text added nothing, material1 stands alone and may use the full 15 height.
    // Otherwise two lines stack, so the limit drops to 7.5. The width limit is 69.
    if (str.compareTo(formatData.material1)==0) fontID=findFontHeight(str,68+1,15);
    else
      fontID=findFontHeight(str,68+1,7+0.5);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    // Widths are measured again at the chosen size, since the earlier pass used the fixed 2.5
    // size.
    dW=bCAD_2.textLength(ctxt,formatData.material2,"DEFAULT",h1)+delta(b1,ital);
    dW1=bCAD_2.textLength(ctxt,formatData.material3,"DEFAULT",h1)+delta(b1,ital);
    if (dW1>dW) dW2=dW1;
    else dW2=dW;
    // Total width is material1 plus the wider second part. Example: widths 30 and 20 give 50,
    // which is centred in 70 by starting 10 in.
    dW=bCAD_2.textLength(ctxt,formatData.material1,"DEFAULT",h1)+delta(b1,ital)+dW2;
    p1[0]=ref[0]+width-125+(70-dW)/2;
    // The baseline sits half a font height below the middle of the row 5 to 20 above the origin,
    // so material1 is centred vertically.
    p1[1]=ref[1]+5+7.5-b1/2;
    drawDataString(p1,formatData.material1,h1,b1);
    // material2 starts 1 after material1 and half a height higher. material3 goes one full height
    // below it, giving a stacked pair.
    p1[0]+=dW-dW2+1;
    p1[1]+=b1/2;
    drawDataString(p1,formatData.material2,h1,b1);
    p1[1]-=b1;
    drawDataString(p1,formatData.material3,h1,b1);
    // The rule is drawn only when the wider part is longer than the slant allowance alone. p1 is
    // lifted back by b1 so the rule runs along material2's baseline, across dW2.
    if (dW2>delta(b1,ital)) {
      double[] p2={p1[0]+dW2,p1[1]+=b1,p1[2]};
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    str=formatData.document;
    // The document code fills the 120-wide row 45 to 60 above the origin, with a height limit of
    // 15.
    fontID=findFontHeight(str,120,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-125+(120-dW)/2;
    p1[1]=ref[1]+60-7.5-b1/2;
    drawDataString(p1,formatData.document,h1,b1);
    str=formatData.document;
    // A second copy is sized for the 70 by 14 box drawFormat places at the sheet's top left, and
    // is turned 180 degrees.
    fontID=findFontHeight(str,70,14);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    // The box's right edge is 90 from the origin. Upside-down text runs leftward, so its start
    // point is the right edge less half the unused width.
    p1[0]=ref[0]+90-(70-dW)/2;
    // height is the sheet height, so this lands inside the box whose bottom is height
    // minus 19.
    p1[1]=ref[1]+height-19+7+b1/2;
    id=bCAD_2.createText2D(ctxt,p1,formatData.document,h1,b1,Math.PI+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    str=formatData.factory;
    fontID=findFontHeight(str,50,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.factory,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-55+(50-dW)/2;
    p1[1]=ref[1]+20-7.5-b1/2;
    drawDataString(p1,formatData.factory,h1,b1);
    str=formatData.mass;
    // Mass and scale each get a fit index, and the smaller one is used for both so they share one
    // size.
    fontID=findFontHeight(str,17,15);
    int scaleFontID=findFontHeight(formatData.scale.trim(),17,15);
    if (fontID>=scaleFontID) {
      h1=fontMetr[scaleFontID][1];
      b1=fontMetr[scaleFontID][0];
    }
    else {
      h1=fontMetr[fontID][1];
      b1=fontMetr[fontID][0];
    }
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.mass,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-40+(17-dW)/2;
    p1[1]=ref[1]+40-7.5-b1/2;
    drawDataString(p1,formatData.mass,h1,b1);
    dW=bCAD_2.textLength(ctxt,formatData.scale.trim(),"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-23+(18-dW)/2;
    p1[1]=ref[1]+40-7.5-b1/2;
    drawDataString(p1,formatData.scale.trim(),h1,b1);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    // Page numbers are placed just after their printed labels: label width plus slant plus a gap
    // of 4.
    dW=bCAD_2.textLength(ctxt,"Лист","DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-55+dW+4;
    p1[1]=ref[1]+20+0.6;
    drawDataString(p1,formatData.currentPage,h1,b1);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,"Листов","DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-35+dW+4;
    p1[1]=ref[1]+20+0.6;
    drawDataString(p1,formatData.numberPages,h1,b1);
    // The label suffix is 6 minus formatData.format, so format 2 gives "Формат А4". A nonzero
    // formatFactor adds "х" and formatFactor+1; for example, 2 yields the suffix х3.
    str="Формат А"+(6-formatData.format);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    if (formatData.formatFactor!=0)
      str=str+"х"+(formatData.formatFactor+1);
    p1[0]=ref[0]+width-7-30;
    p1[1]=ref[1]+0.6;
    id=bCAD_2.createText2D(ctxt,p1,str,h1,b1,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws the optional outer rectangle at width 0, then the inner frame inset 20 on the left and 5
   * elsewhere. A 210 by 297 sheet gives a 185 by 287 frame starting at (20, 5).
   */
  public void drawMainFrame(double[] ref,double length,double height)
  {
    if (formatData.mainFrame) {
      bCAD_2.setLineWidth(ctxt,0);
      id=bCAD_2.createRect(ctxt,ref,length,height);
      idObject.writeInt(id);
    }
    double[] p={ref[0]+20,ref[1]+5,ref[2]};
    bCAD_2.setLineWidth(ctxt,mainLW);
    id=bCAD_2.createRect(ctxt,p,length-25,height-10);
    idObject.writeInt(id);
  }
  /**
   * Returns a fixed version constant.
   */
  public long getVersion()
  {
    return 0x19981119;
  }
  /**
   * Extra horizontal extent of slanted text: height times the tangent of the slant angle.
   */
  protected double delta(double x,double angle) {return x*Math.tan(angle);}
  /**
   * Draws a 120 by 8 box at ref. extended adds a second row from 8 to 15 split at 14 and 67 from
   * the left.
   */
  public void drawTopInscription(double[] ref,boolean extended)
  {
    setSolidLine();
    id=bCAD_2.createRect(ctxt,ref,120,8);
    idObject.writeInt(id);
    if (extended) {
      double[] p1={ref[0],ref[1]+8,ref[2]};
      double[] p2={ref[0],ref[1]+15,ref[2]};
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
      p1[0]=p2[0]+=14;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
      p1[0]=p2[0]+=53;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
      p1[0]=ref[0];
      p2[0]=ref[0]+120;
      p1[1]=p2[1]=ref[1]+15;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
  }
  // Groups all object ids collected in the stream into one named group.
  public int makeNamedGroup(MemoryStream stream,String comment)
  {
    // An empty stream yields -1 and no group is made.
    if (stream.getLength()==0) return -1;
    stream.setPosition(0);
    // Each id was written as a four-byte int, so length/4 is the id count. The stream is rewound
    // first so reading starts at the first id.
    int count=(int)stream.getLength()/4;
    int[] ids=stream.readInts(count);
    int group=bCAD_2.makeGroup(ctxt,ids);
    bCAD_2.setObjectComment(ctxt,group,comment);
    return group;
  }
  // Returns the index of the largest font that fits the given width and height.
  private int findFontHeight(String str,double maxWidth,double maxHeight)
  {
    for (int i=fontMetr.length-1;i>-1;i--) {
      if (bCAD_2.textLength(ctxt,str,"DEFAULT",fontMetr[i][1])+fontMetr[i][0]*0.7*Math.tan(ital)<=maxWidth && maxHeight>=fontMetr[i][0])
        return i;
    }
    return 0;
  }
  // Serializes the format settings as tagged values, terminated by -1.
  private byte[] getBytes()
  {
    // Layout: a fixed header int, then tag/value pairs with tags 0 to 27 in order, and a -1
    // terminator. The stream is then rewound and its full contents are returned as bytes.
    MemoryStream stream=new MemoryStream();
    stream.writeInt(33693697);
    stream.writeInt(0);
    stream.writeInt(formatData.format);
    stream.writeInt(1);
    stream.writeInt(formatData.formatType);
    stream.writeInt(2);
    stream.writeInt(formatData.formatFactor);
    stream.writeInt(3);
    stream.writeInt(formatData.formatOrientation);
    stream.writeInt(4);
    stream.writeDouble(formatData.formatScale);
    stream.writeInt(5);
    stream.writeString(formatData.develop);
    stream.writeInt(6);
    stream.writeString(formatData.check);
    stream.writeInt(7);
    stream.writeString(formatData.tControl);
    stream.writeInt(8);
    stream.writeString(formatData.nControl);
    stream.writeInt(9);
    stream.writeString(formatData.confirme);
    stream.writeInt(10);
    stream.writeString(formatData.product);
    stream.writeInt(11);
    stream.writeString(formatData.material1);
    stream.writeInt(12);
    stream.writeString(formatData.material2);
    stream.writeInt(13);
    stream.writeString(formatData.material3);
    stream.writeInt(14);
    stream.writeString(formatData.document);
    stream.writeInt(15);
    stream.writeString(formatData.factory);
    stream.writeInt(16);
    stream.writeString(formatData.mass);
    stream.writeInt(17);
    stream.writeString(formatData.scale);
    stream.writeInt(18);
    stream.writeString(formatData.currentPage);
    stream.writeInt(19);
    stream.writeString(formatData.numberPages);
    stream.writeInt(20);
    stream.writeBoolean(formatData.secondVert);
    stream.writeInt(21);
    stream.writeBoolean(formatData.inscriptionUp);
    stream.writeInt(22);
    stream.writeBoolean(formatData.inscriptionAdd);
    stream.writeInt(23);
    stream.writeBoolean(formatData.topFrame);
    stream.writeInt(24);
    stream.writeBoolean(formatData.mainFrame);
    stream.writeInt(25);
    stream.writeDouble(formatData.mainLW);
    stream.writeInt(26);
    stream.writeDouble(formatData.thinLW);
    stream.writeInt(27);
    stream.writeDouble(formatData.fontLW);
    stream.writeInt(-1);
    stream.setPosition(0);
    return stream.readBytes((int)stream.getLength());
  }
  /**
   * Uses mainLW as the main width and half of it as the thin width, with unit font stroke scale, and
   * applies the pen state to the context at once.
   */
  public DrawFormats(long ctxt,double mainLW,int color)
  {
    this.ctxt=ctxt;
    this.mainLW=mainLW;
    this.color=color;
    this.thinLW=mainLW/2;
    fontStandardLW=1;
    bCAD_2.setLinePattern(ctxt,"Solid");
    bCAD_2.setLineScale(ctxt,1);
    bCAD_2.setLineWidth(ctxt,mainLW);
    bCAD_2.setColor(ctxt,color);
  }
  /**
   * As above, but with an explicit thin width.
   */
  public DrawFormats(long ctxt,double mainLW,double thinLW,int color)
  {
    this.ctxt=ctxt;
    this.mainLW=mainLW;
    this.color=color;
    this.thinLW=thinLW;
    fontStandardLW=1;
    bCAD_2.setLinePattern(ctxt,"Solid");
    bCAD_2.setLineScale(ctxt,1);
    bCAD_2.setLineWidth(ctxt,mainLW);
    bCAD_2.setColor(ctxt,color);
  }
  /**
   * As above, but with an explicit font stroke scale as well.
   */
  public DrawFormats(long ctxt,double mainLW,double thinLW,double fontStandardLW,int color)
  {
    this.ctxt=ctxt;
    this.mainLW=mainLW;
    this.color=color;
    this.thinLW=thinLW;
    this.fontStandardLW=fontStandardLW;
    bCAD_2.setLinePattern(ctxt,"Solid");
    bCAD_2.setLineScale(ctxt,1);
    bCAD_2.setLineWidth(ctxt,mainLW);
    bCAD_2.setColor(ctxt,color);
  }
  /**
   * Fills the first-page text title block, which drawForm2_Format places 5 above the sheet origin.
   * Sheet y values 25.6, 20.6, 10.6 and 5.6 fall on the block's label rows at 20.6, 15.6, 5.6 and
   * 0.6.
   */
  public void drawFirstPageTextString(double[] ref,int width,int height)
  {
    double h,b,h1,b1,dW;
    String str;
    double[] p1={ref[0]+width-190+18,ref[1]+25+0.6,ref[2]};
    h=2.5;
    b=3.5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    drawDataString(p1,formatData.develop,h,b); p1[1]-=5;
    drawDataString(p1,formatData.check,h,b); p1[1]-=10;
    drawDataString(p1,formatData.nControl,h,b); p1[1]-=5;
    drawDataString(p1,formatData.confirme,h,b);
    p1[0]=ref[0]+width-125;
    p1[1]=ref[1]+5;
    // The product box here starts at the block bottom, 5 above the origin, and is 25 tall.
    drawProductString(p1,formatData.product,h,b);
    str=formatData.document;
    fontID=findFontHeight(str,120,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-125+(120-dW)/2;
    // The document code is centred in the 120-wide row 30 to 45 above the origin.
    p1[1]=ref[1]+45-7.5-b1/2;
    drawDataString(p1,formatData.document,h1,b1);
    str=formatData.factory;
    fontID=findFontHeight(str,50,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.factory,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-55+(50-dW)/2;
    p1[1]=ref[1]+20-7.5-b1/2;
    drawDataString(p1,formatData.factory,h1,b1);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.currentPage,"DEFAULT",h1)+delta(b1,ital);
    // Page values are centred in their columns, 15 and 20 wide, rather than placed after the
    // labels.
    p1[0]=ref[0]+width-40+(15-dW)/2;
    p1[1]=ref[1]+20+0.6;
    drawDataString(p1,formatData.currentPage,h1,b1);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.numberPages,"DEFAULT",h1)+delta(b1,ital);
    p1[0]=ref[0]+width-25+(20-dW)/2;
    p1[1]=ref[1]+20+0.6;
    drawDataString(p1,formatData.numberPages,h1,b1);
    str="Формат А"+(6-formatData.format);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    // With type 5 the label gets no multiplier suffix.
    if (formatData.formatFactor!=0 && formatData.formatType!=FIRST_PAGE_SPECIFICATION)
      str=str+"х"+(formatData.formatFactor+1);
    p1[0]=ref[0]+width-7-30;
    p1[1]=ref[1]+0.6;
    id=bCAD_2.createText2D(ctxt,p1,str,h1,b1,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a 185 by 40 title block at ref. Left columns are 7, 10, 23, 15 and 10 wide, ending at
   * 65. Right cells start at 135, and five thin rows fill the left part, with fixed labels on top.
   */
  public void drawMainInscription40(double[] ref)
  {
    double[] p1;
    double[] p2={ref[0]+7,ref[1]+25,ref[2]};
    setSolidLine();
    p1=new double[] {ref[0],ref[1],ref[2]};
    id=bCAD_2.createRect(ctxt,p1,185,40);
    idObject.writeInt(id);
    p1[1]+=40;
    p1[0]=p2[0];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // From here the column dividers run the full 40 height, while the first divider stops at 25.
    p1[0]=p2[0]+=10;
    p2[1]=ref[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=23;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]=ref[0]+185-50;
    p1[1]=ref[1]+25;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p2[1]=ref[1]+15;
    p1[0]=p2[0]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // Lowers p1 by 5 and moves both points 25 left, so the next lines split the 10-tall band into
    // smaller cells.
    p1[1]=p1[1]-5;
    p1[0]=p2[0]-=25;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=5;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=ref[0]+185-50;
    p2[0]=ref[0]+185;
    p2[1]=p1[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p1[1]-5;
    p2[1]=p1[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p1[1]+10;
    p2[1]=p1[1];
    p1[0]=ref[0];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    p2[1]=p1[1];
    p2[0]=ref[0]+65;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // Thin rules at 5, 10, 15 and 20 above the block bottom across the 65-wide left part, then one
    // more at 35.
    bCAD_2.setLineWidth(ctxt,thinLW);
    p1[1]=ref[1];
    p2[1]=p1[1];
    for (int i=1;i<5;i++) {
      p1[1]=p1[1]+5;
      p2[1]=p1[1];
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    p1[1]=p1[1]+15;
    p2[1]=p1[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    double h=2.5;
    double b=3.5;
    p1[0]=ref[0]+2;
    p1[1]=ref[1]+0.6;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    id=bCAD_2.createText2D(ctxt,p1,"Утв.",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    id=bCAD_2.createText2D(ctxt,p1,"Н.контр",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+10;
    id=bCAD_2.createText2D(ctxt,p1,"Пров",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    id=bCAD_2.createText2D(ctxt,p1,"Разраб",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0];
    p1[1]=ref[1]+25;
    // Column headings go on the row 25 above the block bottom.
    drawIzm_Data_String(p1,h,b);
    p1[1]=ref[1]+20+0.6;
    p1[0]=ref[0]+135+(15-bCAD_2.textLength(ctxt,"Лит","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Лит",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0]+150+(15-bCAD_2.textLength(ctxt,"Лист","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Лист",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0]+165+(18-bCAD_2.textLength(ctxt,"Листов","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Листов",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a 185 by 15 title block. The same 65-wide left columns hold headings on the bottom row,
   * and a 10-wide sheet-number cell sits at the right end.
   */
  public void drawMainInscription15(double[] ref)
  {
    double[] p1={ref[0],ref[1],ref[2]};
    double[] p2={ref[0]+7,ref[1]+15,ref[2]};
    setSolidLine();
    id=bCAD_2.createRect(ctxt,p1,185,15);
    idObject.writeInt(id);
    p1[0]+=7;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=23;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // The right-hand cell is 10 wide, starting 175 from the left.
    p1[0]=p2[0]=ref[0]+185-10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=ref[0];
    p2[0]=ref[0]+65;
    p1[1]=p2[1]=ref[1]+5;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p2[1]=ref[1]+10;
    p1[0]=ref[0]+185-10;
    p2[0]=p1[0]+10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    bCAD_2.setLineWidth(ctxt,thinLW);
    p1[0]=ref[0];
    p2[0]=ref[0]+65;
    p1[1]=p2[1]=ref[1]+10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=ref[1];
    p1[0]=ref[0];
    double h=2.5;
    double b=3.5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    drawIzm_Data_String(p1,h,b);
    p1[1]=ref[1]+10+0.6;
    // The sheet-number label is centred on the point 5 left of the right edge.
    p1[0]=ref[0]+185-5-bCAD_2.textLength(ctxt,"Лист","DEFAULT",h)/2;
    id=bCAD_2.createText2D(ctxt,p1,"Лист",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a second-page drawing sheet: clears the id stream, then draws the frame, the 70 by 14
   * box at the top left and the 15-tall title block. The side strip is drawn only when height is
   * at least 155.
   */
  public void drawForm2a_Format(double[] point,double width,double height)
  {
    double[] p={0,0,0};
    // Dropping earlier ids keeps the next group to this sheet's objects only.
    idObject.setLength(0);
    setSolidLine();
    p[2]=point[2];
    drawMainFrame(point,width,height);
    p[0]=point[0]+20;
    p[1]=point[1]+height-19;
    id=bCAD_2.createRect(ctxt,p,70,14);
    idObject.writeInt(id);
    // The title block's right edge meets the inner frame's right edge at width minus 5, because
    // the block is 185 wide.
    p[0]=point[0]+width-190;
    p[1]=point[1]+5;
    drawMainInscription15(p);
    p[0]=point[0]+20;
    if (height>=155) drawMainInscriptionVert(p);
  }
  /**
   * Creates one slanted text object at the shared angle and records its id.
   */
  private void drawDataString(double[] point,String str,double h,double b)
  {
    id=bCAD_2.createText2D(ctxt,point,str,h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Writes the five column headings of the change row, 0.6 above point. Each heading is centred in
   * its column of width 7, 10, 23, 15 or 10.
   */
  private void drawIzm_Data_String(double[] point,double h,double b)
  {
    double[] p1={point[0],point[1]+0.6,point[2]};
    p1[0]=point[0]+0.5;
    id=bCAD_2.createText2D(ctxt,p1,"Изм",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+7+(10-bCAD_2.textLength(ctxt,"Лист","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Лист",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+17+(23-bCAD_2.textLength(ctxt,"N°докум","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"N°докум",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+40+(15-bCAD_2.textLength(ctxt,"Подп","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Подп",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+55+(10-bCAD_2.textLength(ctxt,"Дата","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Дата",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  // Wraps the product name into lines, shrinking the font until it fits the box.
  private void drawProductString(double[] point,String str,double h,double b)
  {
    Vector vect=new Vector();
    String word="";
    String line="";
    int count=0;
    double maxWidth=0,widest=0,width=0;
    boolean shrink;
    shrink=true;
    int fontIndex=3;
    while (shrink) {
      h=fontMetr[fontIndex][1];
      b=fontMetr[fontIndex][0];
      line="";
      word="";
      maxWidth=68;
      widest=0;
      StringTokenizer st=new StringTokenizer(str," ");
      count=st.countTokens();
      width=0;
      vect.removeAllElements();
      for (int i=0;i<count;i++) {
        word=st.nextToken();
        width=bCAD_2.textLength(ctxt,line+word,"DEFAULT",h)+delta(b,ital);
        // A word joins the current line only if the line with it stays under 68. Otherwise the
        // current line is closed and the word starts the next one.
        if (width<maxWidth) line=line+word+" ";
        else {
          width=bCAD_2.textLength(ctxt,line,"DEFAULT",h)+delta(b,ital);
          if (width>widest) widest=width;
          vect.addElement(line);
          line=word+" ";
        }
      }
      width=bCAD_2.textLength(ctxt,line,"DEFAULT",h)+delta(b,ital);
      vect.addElement(line);
      if (width>widest) widest=width;
      if ((vect.size()*b)>24||width>maxWidth) {
        if (fontIndex==0) shrink=false;
        fontIndex--;
      }
      else
        shrink=false;
    }
    // Centres the widest line in 70 (plus 2), and centres the line stack in the 25-tall box.
    // Example: two lines at height 5 put the first baseline 12.5 above point, and each later line
    // goes 5 lower.
    double[] p=new double[] {point[0]+2+(70-widest)/2,point[1]+25-(25-b*vect.size())/2-b,point[2]};
    int id2[]=new int[vect.size()];
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    for (int i=0;i<vect.size();i++) {
      id2[i]=bCAD_2.createText2D(ctxt,p,vect.elementAt(i).toString(),h,b,angle,ital,"DEFAULT");
      idObject.writeInt(id2[i]);
      p[1]-=b;
    }
    dataTags.addElement((byte)6);
    // Each line object gets data under GUID: a buffer four bytes longer than the line text,
    // holding the line's encoded bytes after the first four.
    for (int i=0;i<vect.size();i++) {
      byte[] bt1=vect.elementAt(i).toString().getBytes();
      byte[] bt=new byte[4+vect.elementAt(i).toString().length()];
      for (int i1=4;i1<bt.length;i1++)
        bt[i1]=bt1[i1-4];
      bCAD_2.setObjectData(ctxt,id2[i],GUID,bt);
    }
  }
  /**
   * Fills the 15-tall second-page title block for text sheets: the document code is centred in 110
   * width, and the sheet number is fitted to a 10 by 10 cell at the right.
   */
  public void drawSecondPageTextString(double[] ref,int width,int height)
  {
    double h,b,h1,b1,dW;
    String str;
    double[] p={ref[0],ref[1],ref[2]};
    str=formatData.document;
    h=2.5;
    b=3.5;
    fontID=findFontHeight(str,110,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    p[0]=ref[0]+width-125+(110-dW)/2;
    p[1]=ref[1]+20-7.5-b1/2;
    drawDataString(p,formatData.document,h1,b1);
    str=formatData.currentPage;
    fontID=findFontHeight(str,10,10);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.currentPage,"DEFAULT",h1)+delta(b1,ital);
    p[0]=ref[0]+width-15+(10-dW)/2;
    p[1]=ref[1]+10-b1/2;
    drawDataString(p,formatData.currentPage,h1,b1);
    str="Формат А"+(6-formatData.format);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    // With type 6 the label gets no multiplier suffix.
    if (formatData.formatFactor!=0 && formatData.formatType!=SECOND_PAGE_SPECIFICATION)
      str=str+"х"+(formatData.formatFactor+1);
    p[0]=ref[0]+width-7-30;
    p[1]=ref[1]+0.6;
    id=bCAD_2.createText2D(ctxt,p,str,h1,b1,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a first-page drawing sheet: the frame, the top-left box, the 55-tall title block and the
   * side strip when height is at least 155. A second strip is drawn too when secondVert is set
   * and height is at least 297. Optional boxes follow as formatData asks.
   */
  public void drawForm1_Format(double[] point,double width,double height)
  {
    double[] p={0,0,0};
    idObject.setLength(0);
    setSolidLine();
    p[2]=point[2];
    drawMainFrame(point,width,height);
    p[0]=point[0]+20;
    p[1]=point[1]+height-19;
    id=bCAD_2.createRect(ctxt,p,70,14);
    idObject.writeInt(id);
    p[0]=point[0]+width-190;
    p[1]=point[1]+5;
    drawMainInscription55(p);
    p[0]=point[0]+20;
    if (height>=155) {
      drawMainInscriptionVert(p);
      if (this.formatData.secondVert && height>=297) {
        // The second strip is 120 tall, so starting it at 172 puts its top at 292, the inner frame
        // top of a 297-tall sheet.
        p[1]=point[1]+172;
        drawMainInscriptionVert2(p);
      }
    }
    if (this.formatData.topFrame) {
      p[1]=point[1]+height-5;
      drawTopFrame(p);
    }
    if (this.formatData.inscriptionUp) {
      // Both optional boxes sit at 60 above the origin, the top edge of the 55-tall block that
      // starts at 5.
      p[1]=point[1]+45+15;
      p[0]=point[0]+width-125;
      drawTopInscription(p,false);
    }
    // The extra block is drawn only on sheets at least 230 wide. It hangs left of the title block
    // from that top edge.
    if (this.formatData.inscriptionAdd && width>=230) {
      p[1]=point[1]+45+15;
      p[0]=point[0]+width-190;
      drawDrawingMainInscriptionAdd(p);
    }
  }
  /**
   * Fills the 15-tall second-page drawing block. It also draws the upside-down document code in
   * the top-left 70 by 14 box, positioned from the sheet height.
   */
  public void drawSecondPageDrawingString(double[] ref,int width,int height)
  {
    double h,b,h1,b1,dW;
    String str;
    double[] p={ref[0],ref[1],ref[2]};
    str=formatData.document;
    h=2.5;
    b=3.5;
    fontID=findFontHeight(str,110,15);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    p[0]=ref[0]+width-125+(110-dW)/2;
    p[1]=ref[1]+20-7.5-b1/2;
    drawDataString(p,formatData.document,h1,b1);
    str=formatData.document;
    fontID=findFontHeight(str,70,14);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.document,"DEFAULT",h1)+delta(b1,ital);
    p[0]=ref[0]+90-(70-dW)/2;
    p[1]=ref[1]+height-19+7+b1/2;
    id=bCAD_2.createText2D(ctxt,p,formatData.document,h1,b1,Math.PI+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    str=formatData.currentPage;
    fontID=findFontHeight(str,10,10);
    h1=fontMetr[fontID][1];
    b1=fontMetr[fontID][0];
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    dW=bCAD_2.textLength(ctxt,formatData.currentPage,"DEFAULT",h1)+delta(b1,ital);
    p[0]=ref[0]+width-15+(10-dW)/2;
    p[1]=ref[1]+10-b1/2;
    drawDataString(p,formatData.currentPage,h1,b1);
    str="Формат А"+(6-formatData.format);
    h1=2.5;
    b1=3.5;
    bCAD_2.setLineWidth(ctxt,h1*fontStandardLW/14);
    if (formatData.formatFactor!=0 && formatData.formatType!=SECOND_PAGE_SPECIFICATION)
      str=str+"х"+(formatData.formatFactor+1);
    p[0]=ref[0]+width-7-30;
    p[1]=ref[1]+0.6;
    id=bCAD_2.createText2D(ctxt,p,str,h1,b1,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a 185 by 55 title block. It has the same 65-wide left columns, with eight thin rows and
   * headings at 30. The right part is split into material, lettering, mass and scale cells and the
   * sheet-count row.
   */
  public void drawMainInscription55(double[] ref)
  {
    double[] p1={ref[0],ref[1],ref[2]};
    double[] p2={ref[0]+7,ref[1]+30,ref[2]};
    setSolidLine();
    id=bCAD_2.createRect(ctxt,p1,185,55);
    idObject.writeInt(id);
    p1[0]+=7;
    p1[1]+=55;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=10;
    p2[1]=ref[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=23;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=10;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]=ref[0]+185-50;
    p1[1]-=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=15;
    p2[1]+=20;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=17;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]-=12;
    p1[1]=ref[1]+15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=ref[0]+65;
    p2[0]=ref[0]+185;
    p1[1]=p2[1]=ref[1]+40;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p2[1]-=25;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p2[0]=ref[0];
    p1[1]=p2[1]+=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p2[1]+=5;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=ref[0]+185-50;
    p2[0]=ref[0]+185;
    p1[1]=p2[1]=ref[1]+35;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[1]=p2[1]-=15;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    // Thin rules at 5 to 25 above the block bottom, then, after a gap of 10, at 40, 45 and 50,
    // matching the signature rows the string routine fills.
    bCAD_2.setLineWidth(ctxt,thinLW);
    p1[0]=ref[0];
    p2[0]=ref[0]+65;
    p1[1]=p2[1]=ref[1];
    for (int i=1;i<6;i++) {
      p1[1]=p2[1]+=5;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    p1[1]=p2[1]+=10;
    for (int i=1;i<4;i++) {
      p1[1]=p2[1]+=5;
      id=bCAD_2.createLine(ctxt,p1,p2);
      idObject.writeInt(id);
    }
    p1[1]=ref[1]+20;
    p2[1]=ref[1]+35;
    // Two short dividers 140 and 145 from the left, from 20 to 35 above the bottom, split the
    // lettering cell.
    p1[0]=p2[0]=ref[0]+185-45;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]+=5;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    double h=2.5;
    double b=3.5;
    p1[0]=ref[0]+2;
    p1[1]=ref[1]+0.6;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    id=bCAD_2.createText2D(ctxt,p1,"Утв.",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    id=bCAD_2.createText2D(ctxt,p1,"Н.контр",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+10;
    id=bCAD_2.createText2D(ctxt,p1,"Т.контр",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    id=bCAD_2.createText2D(ctxt,p1,"Пров",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=p1[1]+5;
    id=bCAD_2.createText2D(ctxt,p1,"Разраб",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0];
    p1[1]=ref[1]+30;
    drawIzm_Data_String(p1,h,b);
    p1[1]=ref[1]+35+0.6;
    p1[0]=ref[0]+135+(15-bCAD_2.textLength(ctxt,"Лит","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Лит",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0]+150+(17-bCAD_2.textLength(ctxt,"Масса","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Масса",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0]+167+(18-bCAD_2.textLength(ctxt,"Машт","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Машт",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+15+0.6;
    p1[0]=ref[0]+137;
    id=bCAD_2.createText2D(ctxt,p1,"Лист",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=ref[0]+157;
    id=bCAD_2.createText2D(ctxt,p1,"Листов",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a first-page text sheet with the 40-tall title block and the side strips. The extended
   * top box is placed at 45, the top of that block.
   */
  public void drawForm2_Format(double[] point,double width,double height)
  {
    double[] p={0,0,0};
    idObject.setLength(0);
    setSolidLine();
    p[2]=point[2];
    drawMainFrame(point,width,height);
    p[0]=point[0]+width-190;
    p[1]=point[1]+5;
    drawMainInscription40(p);
    p[0]=point[0]+20;
    if (height>=155) {
      drawMainInscriptionVert(p);
      if (this.formatData.secondVert && height>=297) {
        p[1]=point[1]+172;
        drawMainInscriptionVert2(p);
      }
    }
    if (this.formatData.inscriptionUp) {
      p[1]=point[1]+45;
      p[0]=point[0]+width-125;
      drawTopInscription(p,true);
    }
  }
  /**
   * Draws a second-page text sheet: the frame, the 15-tall title block and, when height is at least
   * 155, the side strip.
   */
  public void drawForm2a_Text_Format(double[] point,double width,double height)
  {
    double[] p={0,0,0};
    idObject.setLength(0);
    setSolidLine();
    p[2]=point[2];
    drawMainFrame(point,width,height);
    p[0]=point[0]+width-190;
    p[1]=point[1]+5;
    drawMainInscription15(p);
    p[0]=point[0]+20;
    if (height>=155) drawMainInscriptionVert(p);
  }
  /**
   * Draws a 12 by 120 side strip like the first strip, with the same 7/5 column split. It has two
   * 60-tall cells, each with a centred vertical label.
   */
  public void drawMainInscriptionVert2(double[] ref)
  {
    setSolidLine();
    double[] p1={ref[0],ref[1],ref[2]};
    double[] p2={ref[0]-7,ref[1],ref[2]};
    id=bCAD_2.createRect(ctxt,p1,-12,120);
    idObject.writeInt(id);
    p1[0]-=7;
    p1[1]+=120;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]-=5;
    p2[0]=ref[0];
    p2[1]=p1[1]=ref[1]+60;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=ref[0]-7.6;
    double h=2.5;
    double b=3.5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    p1[1]=ref[1]+(60-bCAD_2.textLength(ctxt,"Справ. N°","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Справ. N°",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=ref[1]+60+(60-bCAD_2.textLength(ctxt,"Перв. прим.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Перв. прим.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Draws a fixed 210 by 297 parts-list sheet with the 40-tall title block and the side strip.
   * Horizontal rows spaced rowSpacing apart run down from the header line.
   */
  public void drawSpecification(double[] point,double rowSpacing)
  {
    double[] p1,p2;
    double[] strW={6,6,8,70,63,10};
    idObject.setLength(0);
    setSolidLine();
    // The sheet width and height are fixed; drawFormat passes 210 by 297 for these types as well.
    double width=210;
    double height=297;
    p1=new double[]{point[0]+width-5,point[1]+height-20,point[2]};
    p2=new double[]{0,0,0};
    p2[2]=point[2];
    drawMainFrame(point,width,height);
    p2[0]=point[0]+width-190;
    p2[1]=point[1]+5;
    drawMainInscription40(p2);
    p2[0]=point[0]+20;
    drawMainInscriptionVert(p2);
    bCAD_2.setLineWidth(ctxt,thinLW);
    // With rowSpacing 8, the loop runs while n is under 29, giving 28 rules. The lowest sits 53
    // above the origin, 8 over the title block top at 45.
    for (int n=1;n<(232/rowSpacing);n++) {
      p2[1]=p1[1]-=rowSpacing;
      id=bCAD_2.createLine(ctxt,p2,p1);
      idObject.writeInt(id);
    }
    bCAD_2.setLineWidth(ctxt,mainLW);
    p1[0]=p2[0]=point[0]+20;
    p1[1]=point[1]+45;
    p2[1]=point[1]+height-5;
    // Column rules at cumulative widths from 20: x = 26, 32, 40, 110, 173 and 183, running from 45
    // up to 5 below the sheet top.
    for (int i=0;i<strW.length;i++) {
      p1[0]=p2[0]+=strW[i];
      id=bCAD_2.createLine(ctxt,p2,p1);
      idObject.writeInt(id);
    }
    p1[0]=point[0]+20;
    p2[0]=point[0]+width-5;
    p1[1]=p2[1]=point[1]+height-20;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    double h=3;
    double b=5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    // Rotated headings start just below the header line and are centred across its 15 height.
    p2[1]=point[1]+height-20.2;
    p1[0]=point[0]+25.5;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Формат","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Формат",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    h=3.5;
    p1[0]=p1[0]+6;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Зона","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Зона",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=p1[0]+7;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Поз.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Поз.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+width-29;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Кол.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Кол.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=point[1]+height-15;
    p1[0]=point[0]+40+(70-bCAD_2.textLength(ctxt,"Обозначение","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Обозначение",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+110+(63-bCAD_2.textLength(ctxt,"Наименование","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Наименование",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=point[1]+height-12.5;
    p1[0]=point[0]+width-27+(22-bCAD_2.textLength(ctxt,"Приме-","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Приме-",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=point[1]+height-17.5;
    id=bCAD_2.createText2D(ctxt,p1,"чание",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * Same layout as drawSpecification, but over the 15-tall block, so rows and columns reach down
   * to 20.
   */
  public void drawSpecification_Page2(double[] point,double rowSpacing)
  {
    double[] p1,p2;
    double[] strW={6,6,8,70,63,10};
    idObject.setLength(0);
    setSolidLine();
    double width=210;
    double height=297;
    p1=new double[]{point[0]+width-5,point[1]+height-20,point[2]};
    p2=new double[]{0,0,0};
    p2[2]=point[2];
    drawMainFrame(point,width,height);
    p2[0]=point[0]+width-190;
    p2[1]=point[1]+5;
    drawMainInscription15(p2);
    p2[0]=point[0]+20;
    drawMainInscriptionVert(p2);
    bCAD_2.setLineWidth(ctxt,thinLW);
    // With rowSpacing 8, 257/8 is 32.125, so there are 32 rules; the lowest sits 21 above the origin.
    for (int n=1;n<(257/rowSpacing);n++) {
      p2[1]=p1[1]-=rowSpacing;
      id=bCAD_2.createLine(ctxt,p2,p1);
      idObject.writeInt(id);
    }
    bCAD_2.setLineWidth(ctxt,mainLW);
    p1[0]=p2[0]=point[0]+20;
    p1[1]=point[1]+20;
    p2[1]=point[1]+height-5;
    for (int i=0;i<strW.length;i++) {
      p1[0]=p2[0]+=strW[i];
      id=bCAD_2.createLine(ctxt,p2,p1);
      idObject.writeInt(id);
    }
    p1[0]=point[0]+20;
    p2[0]=point[0]+width-5;
    p1[1]=p2[1]=point[1]+height-20;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    double h=3;
    double b=5;
    bCAD_2.setLineWidth(ctxt,h*fontStandardLW/14);
    p2[1]=point[1]+height-20.2;
    p1[0]=point[0]+25.5;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Формат","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Формат",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    h=3.5;
    p1[0]=p1[0]+6;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Зона","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Зона",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=p1[0]+7;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Поз.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Поз.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+width-29;
    p1[1]=p2[1]+(15-bCAD_2.textLength(ctxt,"Кол.","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Кол.",h,b,(90*Math.PI)/180+angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=point[1]+height-15;
    p1[0]=point[0]+40+(70-bCAD_2.textLength(ctxt,"Обозначение","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Обозначение",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[0]=point[0]+110+(63-bCAD_2.textLength(ctxt,"Наименование","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Наименование",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    h=3.5;
    p1[1]=point[1]+height-12.5;
    p1[0]=point[0]+width-27+(22-bCAD_2.textLength(ctxt,"Приме-","DEFAULT",h))/2;
    id=bCAD_2.createText2D(ctxt,p1,"Приме-",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
    p1[1]=point[1]+height-17.5;
    id=bCAD_2.createText2D(ctxt,p1,"чание",h,b,angle,ital,"DEFAULT");
    idObject.writeInt(id);
  }
  /**
   * ref is the top-left corner at the inner frame top. Lines drop the left 70 to 24 below ref and
   * the next 67 to 14 below. A cell from 84 to 137 is split by a rule 7 below ref.
   */
  public void drawTopFrame(double[] ref)
  {
    setSolidLine();
    double[] p1={ref[0],ref[1]-24,ref[2]};
    double[] p2={ref[0]+70,ref[1]-24,ref[2]};
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0];
    p1[1]=ref[1]-14;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p2[0]+=67;
    p2[1]=p1[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0];
    p1[1]=ref[1];
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p1[0]=p2[0]-=53;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
    p2[1]=p1[1]-=7;
    p2[0]+=53;
    id=bCAD_2.createLine(ctxt,p1,p2);
    idObject.writeInt(id);
  }
}
