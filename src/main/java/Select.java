/**
 * Draws a highlight rectangle around one drawing object. selectObject takes the object's bounding
 * box, widens it by 10 on every side, deletes any earlier rectangle and creates a new one with
 * line width 5 and the stored color, keeping its id in rectSolid, which is -1 when no rectangle
 * exists. For bounds from (0,0) to (100,50) the rectangle starts at (-10,-10) and is 120 wide and
 * 70 high. deselectObject removes the rectangle and resets the id, while dispose also clears the
 * arrays that selectObject needs, which ends the object's use.
 */
public class Select {
    private long ctxt;
    private int[] obj;
    private double[] low;
    private double[] high;
    private double[] anchor;
    private int rectSolid;
    private double width;
    private double height;
    private int color;
    public Select(long handle, int c) {
        obj = new int[]{-1};
        low = new double[3];
        high = new double[3];
        anchor = new double[3];
        rectSolid = -1;
        ctxt = handle;
        color = c;
        bCAD_2.setLinePattern(ctxt,"Solid");
    }
    public void deselectObject() {
        if (rectSolid != -1) {
            bCAD_2.deleteObject(ctxt,rectSolid);
            rectSolid = -1;
        }
    }
    
    public void dispose () {
        bCAD_2.deleteObject(ctxt,rectSolid);
        obj = null;
        anchor = null;
        high = null;
        low = null;
    }
    
    public void selectObject(int idObject) {
        obj[0] = idObject;
        bCAD_2.setLineWidth(ctxt,5.0);
        bCAD_2.setColor(ctxt,color);     
        bCAD_2.getObjectBound(ctxt,obj,low,high);  
        if (rectSolid == -1) {
            width = high[0] - low[0] + 20;
            height = high[1] - low[1] + 20;
            low[0] = low[0] - 10;
            low[1] = low[1] - 10;
            anchor[0] = low[0];
            anchor[1] = low[1];
            anchor[2] = low[2];
            rectSolid = bCAD_2.createRect(ctxt,low,width,height);
        } else {
            bCAD_2.deleteObject(ctxt, rectSolid);
            width = high[0] - low[0] + 20;
            height = high[1] - low[1] + 20;
            low[0] = low[0] - 10;
            low[1] = low[1] - 10;
            anchor[0] = low[0];
            anchor[1] = low[1];
            anchor[2] = low[2];
            rectSolid = bCAD_2.createRect(ctxt,low,width,height);
        }
        
    }
}
