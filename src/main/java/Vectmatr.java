/**
 * Static helpers for 3-component double arrays (subtract, copy, normalize, length, distance) and
 * for reading directions and rotation angles out of a Tform by mapping fixed points through
 * tform_Vector and comparing the results with the mapped origin. Upper- and lower-case variants
 * have the same bodies. Callers supply result arrays, which must have at least three elements.
 */
class Vectmatr
{
    public static final double M_PI = Math.PI;
    public static final double M_PI_2 = Math.PI/2.0;
    
    /**
     * Origin point and unit axis directions, used as inputs to tform_Vector and rotate; callers
     * must not write into them because they are shared.
     */
    static double vect_zero[] = new double[3];
    static double vect_Xdir[] = {1.0, 0.0, 0.0};
    static double vect_Ydir[] = {0.0, 1.0, 0.0};
    static double vect_Zdir[] = {0.0, 0.0, 1.0};

    /**
     * Distance in the XY plane only: z is ignored, so (0,0,0) and (3,4,9) are 5 apart.
     */
    static double mth_dist1(double [] a, double [] b)
    {
        double dx = a[0]-b[0], dy = a[1]-b[1];
        return Math.sqrt(dx*dx+dy*dy);
    }
    static void vect_sub(double [] r,double [] a,double [] b)
    {
        // The difference goes into a temporary and is then copied out, so r may be the same array
        // as a or b.
        double [] rr = new double[3];
        Vectmatr.Vsub(rr, a, b);
        r[0] = rr[0];  r[1] = rr[1];  r[2] = rr[2];
    }
    static void VECT_sub(double [] r,double [] a,double [] b)
    {
        double [] rr = new double[3];
        Vectmatr.Vsub(rr, a, b);
        r[0] = rr[0];  r[1] = rr[1];  r[2] = rr[2];
    }
    /**
     * Writes into r at offsets i, i+1 and i+2, so r needs length at least i+3.
     */
    static void vect_copy(double [] r,double [] a, int i)
    {
        r[i] = a[0];
        r[i+1] = a[1];
        r[i+2] = a[2];
    }
    static void vect_copy(double [] r,double [] a)
    {
        double [] rr = new double[3];
        Vectmatr.Vcopy(rr, a);
        r[0] = rr[0];  r[1] = rr[1];  r[2] = rr[2];
    }
    static void VECT_copy(double [] r,double [] a)
    {
        double [] rr = new double[3];
        Vectmatr.Vcopy(rr, a);
        r[0] = rr[0];  r[1] = rr[1];  r[2] = rr[2];
    }
    static void vect_normal(double [] r,double [] a)
    {
        double l = vect_length(a);        
        // A zero vector leaves r untouched rather than dividing by zero.
        if(l <= 0.0) return;
        r[0] = a[0]/l;
        r[1] = a[1]/l;
        r[2] = a[2]/l;
    }
    static void VECT_normal(double [] r,double [] a)
    {
        double l = VECT_length(a);        
        if(l <= 0.0) return;
        r[0] = a[0]/l;
        r[1] = a[1]/l;
        r[2] = a[2]/l;
    }
    static double vect_length(double a[])
    {
    	return Math.sqrt(a[0]*a[0]+a[1]*a[1]+a[2]*a[2]);
    }
    
    static double VECT_length(double a[])
    {
    	return Math.sqrt(a[0]*a[0]+a[1]*a[1]+a[2]*a[2]);
    }

    static double matr_z_angle(Tform tr)
    {
        Tform invtr = new Tform();
        double v0[] = new double[3];
        double v1[] = {1.0, 0.0, 0.0};
        double tmp[] = new double[3];
        
        // Maps the X axis point and the origin, then gets the mapped Z direction that sets up
        // invtr.
        tr.tform_Vector(v1, v1, true);
        tr.tform_Vector(v0, v0, true);
        double norm[] = new double[3];
        Vectmatr.VECT_get_normal(tr, norm);

        Tform.matrNmatr(invtr.inv, tmp, norm[0], norm[1], norm[2], true);
        invtr.tform_Vector(tmp, v1, true);
        invtr.tform_Vector(v1, v0, true);
        // tmp becomes the mapped X direction minus the mapped origin; acos gives an angle in [0,
        // π], negated when its y component is non-negative.
        tmp[0] -= v1[0];
        tmp[1] -= v1[1];

        if (tmp[1] >= 0.0) return -Math.acos(tmp[0]);
        else return Math.acos(tmp[0]);
    }

    static double vect_dist3(double [] a, double [] b)
    {
        double dx = a[0]-b[0], dy = a[1]-b[1], dz = a[2]-b[2];
        return Math.sqrt(dx*dx+dy*dy+dz*dz);
    }

    // Recovers the three rotation angles of the transform from its transformed Z and Y axes
    static void extract_3ds_angles(Tform tr, double[] angles)
    {
        double[] cur_zero = new double[3];

        double[] x=new double[3];
        double[] y=new double[3];
        double[] z=new double[3];

        double tmp[]=new double[3];

        Tform tr1=new Tform();

        // Direction of the mapped Z axis, found as its image minus the image of the origin.
        tr.tform_Vector(y,Vectmatr.vect_Zdir,false);
        tr.tform_Vector(cur_zero,Vectmatr.vect_zero,false);
        Vectmatr.VECT_sub(y,y,cur_zero);
        Vectmatr.Vcopy(tmp,y);

        // Dropping x projects the direction onto the YZ plane before normalizing.
        tmp[0]=0.0;
        Vectmatr.VECT_normal(tmp,tmp);

        double res1;
        // z at or beyond ±1 is handled without acos; otherwise res1 = acos(z). For (0, -0.6,
        // 0.8) acos gives about 0.6435, and the negative y then turns it into 2π − 0.6435 ≈ 5.640.
        if(tmp[2]<=-1.0)
            res1=Math.PI;
        else if(tmp[2]>=1.0)
            res1=0.0;
        else
            res1=Math.acos(tmp[2]);

        if(tmp[1]<0.0)
            res1=2.0*Math.PI-res1;

        // Applies the first angle alone so the second can be measured from the rotated Z
        // direction.
        tr1.rotate(Vectmatr.vect_zero,res1,0.0,0.0);

        tr1.tform_Vector(z,y,false);
        Vectmatr.VECT_normal(z,z);

        double res2;
        if(z[2]<=-1.0) res2=Math.PI;
        else
            if(z[2]>=1.0) res2=0.0;
        else res2=-Math.acos(z[2]);
        // acos gives no sign, so the sign of x picks the direction of turn.
        if(z[0]<0.0)  res2=-res2;

        tr1.rotate(Vectmatr.vect_zero,res1,res2,0.0);

        // The mapped Y axis, taken relative to the mapped origin and passed through both
        // rotations, gives the third angle.
        tr.tform_Vector(x,Vectmatr.vect_Ydir,false);
        Vectmatr.VECT_sub(x,x,cur_zero);
        tr1.tform_Vector(x,x,false);
        Vectmatr.VECT_normal(x,x);

        double res3;
        if(x[1]<=-1.0) res3=Math.PI;
            else
                if(x[1]>=1.0) res3=0.0;
        else res3=Math.acos(x[1]);
        if(x[0]<0.0)  res3=-res3;

        // Results are written only when the array can hold all three.
        if(angles!=null && angles.length>=3 )
        {
            angles[0]=res1;
            angles[1]=res2;
            angles[2]=res3;
        }
    }
    static void Vsub(double [] r,double [] a,double [] b)
    {
        r[0] = a[0]-b[0]; r[1] = a[1]-b[1]; r[2] = a[2]-b[2];
    }
    /**
     * Not normalized: its length is the length of the mapped unit Z step.
     */
    static void VECT_get_normal(Tform tr,double [] r)
    {
        double [] p0 = {0.0, 0.0, 0.0};
        double [] p1 = {0.0, 0.0, 1.0};
        tr.tform_Vector(p0, p0, true);
        tr.tform_Vector(p1, p1, true);
        r[0] = p1[0]-p0[0];  r[1] = p1[1]-p0[1];  r[2] = p1[2]-p0[2];
    }
    static void vect_get_normal(Tform tr,double [] r)
    {
        double [] p0 = {0.0, 0.0, 0.0};
        double [] p1 = {0.0, 0.0, 1.0};
        tr.tform_Vector(p0, p0, true);
        tr.tform_Vector(p1, p1, true);
        r[0] = p1[0]-p0[0];  r[1] = p1[1]-p0[1];  r[2] = p1[2]-p0[2];
    }
    static void Vcopy(double [] r,double [] a)
    {
        r[0] = a[0]; r[1] = a[1]; r[2] = a[2];
    }
}
