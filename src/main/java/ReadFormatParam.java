/*
 * Reads drawing-format settings stored as binary data on a drawing object and returns them as a
 * DataFormatINI. readDataFromDrawing picks one of two layouts: when the vertices check on the
 * object returns 1 it hands off to the tagged-stream reader, otherwise it parses a fixed byte
 * layout with byte_to_int. In that layout the text fields are stored on other objects, which
 * getField fetches by id. Both readers fill the static dataINI that getField also writes to, so
 * getField only works after a reader has created it; format stays -1 when no usable data is found.
 */
import com.ms.wfc.io.MemoryStream;

public class ReadFormatParam {
    /**
     * Result being built by the current read; each read replaces it with a new object, and
     * getField writes into whatever object it holds at the time of the call.
     */
    private static DataFormatINI dataINI;
    /**
     * Holds the object id of the text field fetched in the current loop step; it carries nothing
     * from one call to the next.
     */
    private static int fieldId;
    

    /**
     * Decodes up to four bytes as a big-endian signed int; shorter arrays are right-aligned behind
     * zero bytes and bytes past the fourth are ignored, so {1, 2} gives 0x00000102 = 258.
     */
    private static int byte_to_int (byte[] bt) {
        int address = 0;
        byte[] new_bt = new byte[4];
        if (bt.length < 4) {
            for (int i = 0;i < bt.length; i++) {
                new_bt[new_bt.length-bt.length+i] = bt[i];
            }
        } else {
            for (int i = 0;i < new_bt.length; i++) {
                new_bt[i] = bt[i];
            }
        }
        String hex = "";
        do {
            // A negative byte widens to a negative int, so -2 prints as fffffffe and the last two
            // digits, fe, are kept below.
            String byteH = Integer.toHexString(new_bt[address++]);       
            if (byteH.length() == 1) {
                byteH = "0" + byteH;
            } else if (byteH.length() > 2) {
                byteH = byteH.substring(byteH.length() - 2,byteH.length());
            }
            hex = hex + byteH;
        } while (address < 4);
        int res;
        try {
            // Integer.decode rejects hex above 7fffffff, so any value whose top bit is set falls
            // into the catch branch.
            res = Integer.decode("0x" + hex).intValue();
        } catch(NumberFormatException esc) {
            Integer i = Integer.decode("0x"+hex.substring(0,2));
            // clear the sign bit so the value fits, then restore it as a negative int
            int ii = i.intValue() ^ 0x80;
            String d = Integer.toHexString(ii) + hex.substring(2);
            Integer iii = Integer.decode("0x" + d);
            // Subtracting 2^31 moves the value back into the negative range: fffffffe becomes
            // 7ffffffe = 2147483646, minus 2147483648 gives -2.
            res = iii.intValue() - Integer.MAX_VALUE - 1;
        }
        return res;
    }
    
    /**
     * Returns a new DataFormatINI, where format equal to -1 tells the caller that nothing usable
     * was read; with all false only format, type, factor and orientation are filled.
     */
    public static DataFormatINI readDataFromDrawing(long ctxt, int idObject,
                                                    boolean all) {
        // A result of 1 selects the tagged-stream layout; any other result falls through to the
        // fixed byte layout below.
        if (bCAD_2.chkObjectVertices(ctxt,idObject,DrawFormats.GUID_VERT) == 1) {
            return readTaggedData(ctxt,idObject,all);
        }
        //read INI fixed data
        dataINI = new DataFormatINI();
        dataINI.format = -1;
        if (bCAD_2.chkObjectData(ctxt,idObject,DrawFormats.GUID) != 1)
            return dataINI;
        byte[] data = bCAD_2.getObjectData(ctxt, idObject, DrawFormats.GUID);
        // The first byte is the header length in three-byte units, accepted only as 1 or 2, and the
        // header must be followed by the four ints.
        if (data == null || data.length < 4 || data[0] < 1 || data[0] > 2 || data.length < 1+data[0]*3+16)
            return dataINI;
        int count = data[0];
        byte[] idHead = new byte[count*3];
        for (int cnt = 1; cnt < 1+count*3; cnt++) {
            idHead[cnt-1] = data[cnt];
        } 
        int cntAddr = 1+count*3;
        String strIdHead = new String(idHead);
        // Only a header text equal to CHD passes; a count of 2 gives six header bytes, which never
        // equals it.
        if (strIdHead.compareTo("CHD") != 0)
            return dataINI;
        // With a three-byte header the four ints start at offsets 4, 8, 12 and 16, each four bytes
        // wide.
        byte[] intBt = new byte[4];
        for (int cnt = cntAddr;cnt < cntAddr+4; cnt++) {
            intBt[cnt-cntAddr] = data[cnt];
        }
        cntAddr += 4;
        dataINI.format = byte_to_int(intBt);
        for (int cnt = cntAddr;cnt < cntAddr+4; cnt++) {
            intBt[cnt-cntAddr] = data[cnt];
        }
        cntAddr += 4;
        dataINI.formatType = byte_to_int(intBt); 
        for (int cnt = cntAddr;cnt < cntAddr+4; cnt++) {
            intBt[cnt-cntAddr] = data[cnt];
        }
        cntAddr += 4;
        dataINI.formatFactor = byte_to_int(intBt); 
        for (int cnt = cntAddr;cnt < cntAddr+4; cnt++) {
            intBt[cnt-cntAddr] = data[cnt];
        }
        cntAddr += 4;
        dataINI.formatOrientation = byte_to_int(intBt); 
        if (!all)
            return dataINI;
        try {
            // Each of up to 15 records is one type byte followed by a four-byte object id; the
            // type picks the target field in getField and that object holds the text.
            for (int i = 0; i < 15; i++) {
                byte type = data[cntAddr];
                cntAddr++;
                for (int cnt = cntAddr;cnt < cntAddr+4; cnt++) {
                    intBt[cnt-cntAddr] = data[cnt];
                }
                cntAddr += 4;
                fieldId = byte_to_int(intBt); 
                getField(ctxt, fieldId, type);
            }
        } catch (IndexOutOfBoundsException ioex) {}
        return dataINI;
    }
    
    /**
     * Every member is static, so no instances are made.
     */
    private ReadFormatParam () {
    
    }

    /**
     * Reads a stream of int tags, each followed by a value whose type the tag fixes: ints for 0 to
     * 3, doubles for 4 and 25 to 27, strings for 5 to 19 and booleans for 20 to 24.
     */
    private static DataFormatINI readTaggedData (long ctxt, int idObject, boolean all) {
        dataINI = new DataFormatINI();
        dataINI.format = -1;
        if (bCAD_2.chkObjectData(ctxt,idObject,DrawFormats.GUID) != 1)
            return dataINI;
        byte[] data = bCAD_2.getObjectData(ctxt, idObject, DrawFormats.GUID);
        MemoryStream datIn = new MemoryStream(data);
        datIn.setPosition(0);
        int formatId = datIn.readInt();
        // The first int must match this value exactly, or the result keeps format -1.
        if (formatId != 33693697)
            return dataINI;
        // without all fields, reading stops at the scale field id
        int endMark = 4;
        if (all)
            endMark = -1;
        int tag;
        // The end tag is read but never stored, and a tag outside 0 to 27 reads no value, so the
        // following int is taken as the next tag.
        while ((tag = datIn.readInt()) != endMark) {
            switch(tag) {
                case 0:
                dataINI.format = datIn.readInt();
                break;
                case 1:
                dataINI.formatType = datIn.readInt();
                break;
                case 2:
                dataINI.formatFactor = datIn.readInt();
                break;
                case 3:
                dataINI.formatOrientation = datIn.readInt();
                break;
                case 4:
                dataINI.formatScale = datIn.readDouble();
                break;
                case 5:
                dataINI.develop = datIn.readString();
                break;
                case 6:
                dataINI.check = datIn.readString();
                break;
                case 7:
                dataINI.tControl = datIn.readString();
                break;
                case 8:
                dataINI.nControl = datIn.readString();
                break;
                case 9:
                dataINI.confirme = datIn.readString();
                break;
                case 10:
                dataINI.product = datIn.readString();
                break;
                case 11:
                dataINI.material1 = datIn.readString();
                break;
                case 12:
                dataINI.material2 = datIn.readString();
                break;
                case 13:
                dataINI.material3 = datIn.readString();
                break;
                case 14:
                dataINI.document = datIn.readString();
                break;
                case 15:
                dataINI.factory = datIn.readString();
                break;
                case 16:
                dataINI.mass = datIn.readString();
                break;
                case 17:
                dataINI.scale = datIn.readString();
                break;
                case 18:
                dataINI.currentPage = datIn.readString();
                break;
                case 19:
                dataINI.numberPages = datIn.readString();
                break;
                case 20:
                dataINI.secondVert = datIn.readBoolean();
                break;
                case 21:
                dataINI.inscriptionUp = datIn.readBoolean();
                break;
                case 22:
                dataINI.inscriptionAdd = datIn.readBoolean();
                break;
                case 23:
                dataINI.topFrame = datIn.readBoolean();
                break;
                case 24:
                dataINI.mainFrame = datIn.readBoolean();
                break;
                case 25:
                dataINI.mainLW = datIn.readDouble();
                break;
                case 26:
                dataINI.thinLW = datIn.readDouble();
                break;
                case 27:
                dataINI.fontLW = datIn.readDouble();
                break;
            }
        }
        return dataINI;
    }
    
    /**
     * Fills one text field of dataINI from the data of object idObject under the shared key; type
     * 1 to 15 chooses the field and any other type changes nothing. It returns -1 on every path,
     * and the caller ignores the result.
     */
    private static int getField(long ctxt, int idObject, int type) {
        String key = DrawFormats.GUID;
        if (bCAD_2.chkObjectData(ctxt,idObject,key) != 1)
            return -1;
        byte[] data = bCAD_2.getObjectData(ctxt, idObject, key);
        // The whole byte array becomes the string; type 6 does not use it, since that case reads
        // the data again chunk by chunk.
        String s = new String(data);
        switch(type) {
           case 1:
                dataINI.develop = s;
                break;
           case 2:
                dataINI.check = s;
                break;
           case 3:
                dataINI.tControl = s;
                break;
           case 4:
                dataINI.nControl = s;
                break;
           case 5:
                dataINI.confirme = s;
                break; 
           case 6:
                   // each chunk starts with the id of the object holding the next chunk (-1 ends the chain)
                   String s1 = "";
                   do {
                       if (bCAD_2.chkObjectData(ctxt,idObject,key) == 1) {
                           data = bCAD_2.getObjectData(ctxt, idObject, key);
                           byte[] buff = new byte[4];
                           byte[] temp1 = new byte[data.length - 4];
                           for (int cnt = 0;cnt < 4; cnt++)
                               buff[cnt] = data[cnt];
                           for (int cnt = 4;cnt < data.length; cnt++)
                               temp1[cnt-4] = data[cnt];
                           idObject = byte_to_int(buff);
                           // Chunks are joined in chain order, so a product text split over three
                           // objects arrives as one string.
                           s1 = s1 + new String(temp1);
                       } else {
                           // An object without data under the key also ends the chain, keeping the
                           // text gathered so far.
                           idObject = -1;
                       }
                   } while (idObject != -1);
                   dataINI.product = s1;
                   break;
           case 7:
                   dataINI.material1 = s;
                   break;
           case 8:
                   dataINI.material2 = s;
                   break;
           case 9:
                   dataINI.material3 = s;
                   break;
           case 10:
                   dataINI.document = s;
                   break;
           case 11:
                   dataINI.factory = s;
                   break;
          case 12:
                   dataINI.mass = s;
                   break;
          case 13:
                  dataINI.scale = s;
                  break;
          case 14:
                  dataINI.currentPage = s;
                  break;
          case 15:
                  dataINI.numberPages = s;
                  break;
        }
        return -1;
    }
}
