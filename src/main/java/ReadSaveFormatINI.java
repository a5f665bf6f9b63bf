/*
 * Loads and stores drawing-format settings as a text file of 28 key=value lines in the fixed order
 * of sINI. readINI checks each line's key against sINI by position and parses the values into the
 * shared static dINI, which it returns. saveINI writes a DataFormatINI in the same order and form,
 * so a saved file can be read back by readINI. A failed check in readINI returns dINI early,
 * keeping the fields already assigned.
 */
import com.ms.wfc.io.File;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class ReadSaveFormatINI {
    /**
     * One object shared by every readINI call; each call updates and returns this same instance,
     * so earlier callers see later changes.
     */
    private static DataFormatINI dINI;
    /**
     * Key names in file order; index i is both the expected key of line i and the slot of its
     * value in readINI.
     */
    private static final String[] sINI;
    static {
        dINI = new DataFormatINI();
        sINI = new String[]{
            "Format",
            "FormatType",
            "FormatFactor",
            "FormatOrientation",
            "FormatScale",
            "Develop",
            "Check",
            "TControl",
            "NControl",
            "Confirme",
            "Product",
            "Material1",
            "Material2",
            "Material3",
            "Document",
            "Factory",
            "Mass",
            "Scale",
            "CurrentPage",
            "NumberPages",
            "DrawSecondVertFrame",
            "DrawInscriptionUp",
            "DrawInscriptionAdd",
            "DrawTopFrame",
            "DrawMainFrame",
            "MainLineWidth",
            "ThinLineWidth",
            "FontLineWidth"
        };
    }
    /*check file ini*/
    public static DataFormatINI readINI(String path) {
        String[] data = new String[sINI.length];
        String[] key = new String[sINI.length];
        String[] value = new String[sINI.length];
        // A missing file returns dINI unchanged, holding defaults or the values of an earlier
        // read.
        if (!File.exists(path)) {
            return dINI;
        } 
        //read file into string
        File f = File.openRead(path);
        int i = (int) f.getLength();
        // The file length sets how many characters are read into the one string.
        String s = f.readStringCharsAnsi(i);
        f.close();
        //check count
        StringTokenizer st = new StringTokenizer(s,"\r\n");
        for (i = 0; i < sINI.length; i++) {
            try {
                data[i] = st.nextToken();
            } catch (NoSuchElementException eee) {       
                return dINI;
            }
        }
        // The first five values are numeric and required; a line such as Format=3 gives key Format
        // and value 3.
        for (i = 0; i < 5; i++) {
            try {
                st = new StringTokenizer(data[i],"=");
                key[i] = st.nextToken();
                if (key[i].compareTo(sINI[i]) != 0)
                    return dINI;
                value[i] = st.nextToken();
            } catch (NoSuchElementException ee) {
                return dINI;
            }
        }
        try {
            // The parses run in order, so if FormatFactor fails, format and formatType already
            // hold the new values when dINI is returned.
            dINI.format = Integer.valueOf(value[0]).intValue();
            dINI.formatType = Integer.valueOf(value[1]).intValue();
            dINI.formatFactor = Integer.valueOf(value[2]).intValue();
            dINI.formatOrientation = Integer.valueOf(value[3]).intValue();
            dINI.formatScale = Double.valueOf(value[4]).doubleValue();
            if (dINI.formatScale <= 0.0)
                dINI.formatScale = 1.0;
        } catch (NumberFormatException ee) {
            return dINI;
        }
        for (i = 5; i < sINI.length; i++) {
            // Splitting on = keeps only the text up to the next =, so Product=A=B gives the value
            // A.
            st = new StringTokenizer(data[i],"=");
            try {
                key[i] = st.nextToken();
                if (key[i].compareTo(sINI[i]) != 0)
                    return dINI;
            } catch (NoSuchElementException ee) {
                return dINI;
            }
            try {
                value[i] = st.nextToken();
            } catch (NoSuchElementException ee) {
                // A line holding only the key, such as Check=, leaves an empty value.
                value[i] = "";
            }
        }
        // write all value(array value) to data ini (class)
        dINI.develop = value[5];
        dINI.check = value[6];
        dINI.tControl = value[7];
        dINI.nControl = value[8];
        dINI.confirme = value[9];
        dINI.product = value[10];
        dINI.material1 = value[11];
        dINI.material2 = value[12];
        dINI.material3 = value[13];
        dINI.document = value[14];
        dINI.factory = value[15];
        dINI.mass = value[16];
        dINI.scale = value[17];
        dINI.currentPage = value[18];
        dINI.numberPages = value[19];
        // Boolean.valueOf gives true only for the text true in any case; any other text, including
        // empty, gives false.
        dINI.secondVert = Boolean.valueOf(value[20]);
        dINI.inscriptionUp = Boolean.valueOf(value[21]);
        dINI.inscriptionAdd = Boolean.valueOf(value[22]);
        dINI.topFrame = Boolean.valueOf(value[23]);
        dINI.mainFrame = Boolean.valueOf(value[24]);
        try {
            dINI.mainLW = Double.valueOf(value[25]).doubleValue();
            dINI.thinLW = Double.valueOf(value[26]).doubleValue();
            dINI.fontLW = Double.valueOf(value[27]).doubleValue();
        } catch (NumberFormatException ee) {
            return dINI;
        }
        return dINI;
    }
    /*write data file*/
    public static void saveINI(String path, DataFormatINI dataINI) {
        String s = "";
        try {            
            // Values are written in sINI order as key=value lines ending in \r\n, which is what
            // readINI expects; a null string field is written as the text null and reads back as
            // that text.
            s = s + sINI[0]+"="+dataINI.format+"\r\n";
            s = s + sINI[1]+"="+dataINI.formatType+"\r\n";
            s = s + sINI[2]+"="+dataINI.formatFactor+"\r\n";
            s = s + sINI[3]+"="+dataINI.formatOrientation+"\r\n";
            s = s + sINI[4]+"="+dataINI.formatScale+"\r\n";
            s = s + sINI[5]+"="+dataINI.develop+"\r\n";
            s = s + sINI[6]+"="+dataINI.check+"\r\n";
            s = s + sINI[7]+"="+dataINI.tControl+"\r\n";
            s = s + sINI[8]+"="+dataINI.nControl+"\r\n";
            s = s + sINI[9]+"="+dataINI.confirme+"\r\n";
            s = s + sINI[10]+"="+dataINI.product+"\r\n";
            s = s + sINI[11]+"="+dataINI.material1+"\r\n";
            s = s + sINI[12]+"="+dataINI.material2+"\r\n";
            s = s + sINI[13]+"="+dataINI.material3+"\r\n";
            s = s + sINI[14]+"="+dataINI.document+"\r\n";
            s = s + sINI[15]+"="+dataINI.factory+"\r\n";
            s = s + sINI[16]+"="+dataINI.mass+"\r\n";
            s = s + sINI[17]+"="+dataINI.scale+"\r\n";
            s = s + sINI[18]+"="+dataINI.currentPage+"\r\n";
            s = s + sINI[19]+"="+dataINI.numberPages+"\r\n";
            s = s + sINI[20]+"="+dataINI.secondVert+"\r\n"; 
            s = s + sINI[21]+"="+dataINI.inscriptionUp+"\r\n";
            s = s + sINI[22]+"="+dataINI.inscriptionAdd+"\r\n";
            s = s + sINI[23]+"="+dataINI.topFrame+"\r\n";
            s = s + sINI[24]+"="+dataINI.mainFrame+"\r\n"; 
            s = s + sINI[25]+"="+dataINI.mainLW+"\r\n";
            s = s + sINI[26]+"="+dataINI.thinLW+"\r\n";
            s = s + sINI[27]+"="+dataINI.fontLW+"\r\n";
            File f = new File(path,2);
            try {
                f.writeStringCharsAnsi(s);
            } finally {
                f.close();
            }
        } catch (Exception ee) {
            // Any failure while building or writing is swallowed, so the caller gets no sign that
            // the file was not written.
            return;
        }
    }
}
