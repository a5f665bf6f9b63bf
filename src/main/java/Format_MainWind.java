/*
 * Dialog that inserts a drawing-sheet frame with its title block into the drawing, or replaces one
 * already there, working through the bCAD_2 calls on the context handle ctxt. On construction,
 * readAppINI first lets findFormat search the drawing for existing formats and, if the user picks
 * one, loads its parameters; otherwise the last settings come from Formats.INI. The size, type and
 * multiplier combos, the orientation buttons and the title-block fields all feed createAppINI,
 * which fills the shared DataFormatINI record dINI. butFinish_click draws from that record, either
 * in place of the picked format (butPress 4) or as a new one the user positions. The settings are
 * written back to Formats.INI on closing or on Esc.
 */
import FlatControl.FlatBut;
import FlatControl.FlatButton;

import bCAD.UI.ProgressThread;
import bCAD.UI.bCADForm;

import com.ms.wfc.app.Application;
import com.ms.wfc.app.Clipboard;
import com.ms.wfc.core.CancelEvent;
import com.ms.wfc.core.Container;
import com.ms.wfc.core.Event;
import com.ms.wfc.core.EventHandler;
import com.ms.wfc.core.IResourceManager;
import com.ms.wfc.core.ResourceManager;
import com.ms.wfc.ui.Bitmap;
import com.ms.wfc.ui.Button;
import com.ms.wfc.ui.CheckBox;
import com.ms.wfc.ui.Color;
import com.ms.wfc.ui.ComboBox;
import com.ms.wfc.ui.ContextMenu;
import com.ms.wfc.ui.Control;
import com.ms.wfc.ui.DialogResult;
import com.ms.wfc.ui.Edit;
import com.ms.wfc.ui.Font;
import com.ms.wfc.ui.GroupBox;
import com.ms.wfc.ui.Help;
import com.ms.wfc.ui.Icon;
import com.ms.wfc.ui.ImageList;
import com.ms.wfc.ui.ImageListStreamer;
import com.ms.wfc.ui.KeyEvent;
import com.ms.wfc.ui.KeyEventHandler;
import com.ms.wfc.ui.Keys;
import com.ms.wfc.ui.Label;
import com.ms.wfc.ui.MenuItem;
import com.ms.wfc.ui.MessageBox;
import com.ms.wfc.ui.Panel;
import com.ms.wfc.ui.PictureBox;
import com.ms.wfc.ui.Point;
import com.ms.wfc.ui.RadioButton;
import com.ms.wfc.ui.TabControl;
import com.ms.wfc.ui.TabPage;
import com.ms.wfc.ui.ToolBar;
import com.ms.wfc.ui.ToolBarButton;
import com.ms.wfc.ui.ToolBarButtonClickEvent;
import com.ms.wfc.ui.ToolBarButtonClickEventHandler;
import com.ms.wfc.util.Value;
import com.ms.win32.User32;

import java.util.StringTokenizer;
import java.util.Vector;

public class Format_MainWind extends bCADForm {
    /**
     * Key of the data block a specification format carries. butFinish_click reads it from the old
     * format before deleting it and attaches it to the redrawn one.
     */
    private static final String SPEC_GUID = "{83EA4680-1C37-11d4-8AA8-0000E8DC4855}";//Спецификация

    /**
     * Context handle of the drawing session, passed to the bCAD_2 calls, to Select, to DrawFormats
     * and to the find and preview dialogs.
     */
    private long ctxt;

    /**
     * One-based index of the selected format type, 1 to 6, where 5 and 6 are the specification
     * types. It is set by cboFormatType_selectedIndexChanged and read by setControlEn and by the
     * scale picker for the height margin.
     */
    private int state;
    /**
     * Type before the last change, so setControlEn can skip relaying out the controls when the
     * type stays within the same group.
     */
    private int oldState;
    /**
     * One-based index of the selected sheet size. cboMul_selectedIndexChanged treats value 1, the
     * smallest size, specially.
     */
    private int fState;

    /**
     * Object ID of the format picked in the find dialog, or -1. butFinish_click uses it when
     * replacing that format.
     */
    private int selFormat = -1;

    /**
     * Scale factor applied to the drawn format, rounded to two decimals. It is kept in step with
     * edtScaleF and copied into dINI.formatScale by createAppINI.
     */
    private double scaleF = 1.0;

    /**
     * Result of the find dialog. 1 and 4 mean a format was picked, and 4 also switches
     * butFinish_click into replace mode; it is reset to 0 after a replacement.
     */
    public int butPress = 0;

    private String nameFormat = "";

    /**
     * Background colour of an enabled edit, captured in the constructor so editSetEnabled can
     * restore it after disabling.
     */
    private Color activeBackGround;

    /**
     * Set once edtName's text changes; cMenuEdit_popup uses it to enable the Undo item.
     */
    private boolean edtNameTextCh = false;
    /**
     * Top-most flag handed on to the preview window.
     */
    private boolean topMost = false;

    /**
     * Guards disposal of sel in dispose.
     */
    private boolean canSelect = true;
    private boolean registered = false;

    /**
     * Shared parameter record. It is filled from the drawing, from Formats.INI or from the
     * controls; readAppINI, createName and butFinish_click all read it.
     */
    private DataFormatINI dINI = new DataFormatINI();

    /**
     * Selection helper that highlights the picked format and deselects it before replacement.
     */
    private Select sel;
    /**
     * Find dialog. getAllFormats adds names to its list box, so it must be created before that
     * call.
     */
    private FindFormat_Form fF;

    /**
     * Line widths in millimetres for thick lines, thin lines and the font stroke. edt_leave keeps
     * them positive, and butFinish_click multiplies each by the format scale before drawing.
     */
    private double m_mainLW;
    private double m_thinLW;
    private double m_fontLW;

    Container components = new Container();
    Panel panelAjt = new Panel();
    Edit edtCheck = new Edit();
    Edit edtCurPage = new Edit();
    Panel panelData = new Panel();
    GroupBox grBoxML = new GroupBox();
    ComboBox cboScale = new ComboBox();
    Label lblPages = new Label();
    Edit edtPages = new Edit();
    Label lblCurPage = new Label();
    Edit edtDoc = new Edit();
    Edit edtMat2 = new Edit();
    ComboBox cboFormatType = new ComboBox();
    PictureBox picBoxVert = new PictureBox();
    Label lblFac = new Label();
    FlatBut butData = new FlatBut();
    Edit edtFac = new Edit();
    Label lblDoc = new Label();
    Label lblFormat = new Label();
    Label lblCheck = new Label();
    RadioButton rButVert = new RadioButton();
    RadioButton rButHoriz = new RadioButton();
    Label lblFormatType = new Label();
    Label lblCreate = new Label();
    Label lblConfirm = new Label();
    Edit edtCreate = new Edit();
    Edit edtTContr = new Edit();
    Edit edtNContr = new Edit();
    Edit edtConfirm = new Edit();
    Label lblTContr = new Label();
    GroupBox grBoxAName = new GroupBox();
    Edit edtName = new Edit();
    Label lblNContr = new Label();
    Label lblMassa = new Label();
    Edit edtMassa = new Edit();
    Label lblScale = new Label();
    ComboBox cboFormat = new ComboBox();
    Edit edtScaleF = new Edit();
    Edit edtMat3 = new Edit();
    Button butFinish = new Button();
    PictureBox picBoxHoriz = new PictureBox();
    TabControl tabCtrl = new TabControl();
    Edit edtMat1 = new Edit();
    Label lblName = new Label();
    Label lblMat = new Label();
    GroupBox grBoxFormatSet = new GroupBox();
    ImageList imList = new ImageList();
    ToolBar toolBarScaleF = new ToolBar();
    ContextMenu cMenu = new ContextMenu();
    MenuItem mnuDiameter = new MenuItem();
    MenuItem mnuPlusMinus = new MenuItem();
    MenuItem mnuBackslash = new MenuItem();
    MenuItem mnuDegree = new MenuItem();
    MenuItem mnuRoughness = new MenuItem();
    ContextMenu cMenuEdit = new ContextMenu();
    MenuItem mnuUndo = new MenuItem();
    MenuItem menuItem2 = new MenuItem();
    MenuItem mnuCut = new MenuItem();
    MenuItem mnuCopy = new MenuItem();
    MenuItem mnuInsert = new MenuItem();
    MenuItem mnuDel = new MenuItem();
    MenuItem menuItem7 = new MenuItem();
    MenuItem mnuSelect = new MenuItem();
    MenuItem menuItem9 = new MenuItem();
    MenuItem mnuPreview = new MenuItem();
    GroupBox grBoxName = new GroupBox();
    TabPage tabPage2 = new TabPage();
    TabPage tabPage1 = new TabPage();
    ImageList imList1 = new ImageList();
    FlatButton butHelp = new FlatButton();
    ImageList imList2 = new ImageList();
    Label lblMul = new Label();
    ComboBox cboMul = new ComboBox();
    ToolBarButton tBarButScaleF = new ToolBarButton();
    PictureBox pictureBox1 = new PictureBox();
    GroupBox groupBox1 = new GroupBox();
    Label label1 = new Label();
    Label label2 = new Label();
    Label label3 = new Label();
    Label label4 = new Label();
    Label label5 = new Label();
    Label label6 = new Label();
    Label label7 = new Label();
    Edit edtMainLW = new Edit();
    Edit edtThinLW = new Edit();
    Edit edtFontLW = new Edit();
    GroupBox groupBox2 = new GroupBox();
    CheckBox chBoxInscriptionUp = new CheckBox();
    CheckBox chBoxTopFrame = new CheckBox();
    CheckBox chBoxSecondVert = new CheckBox();
    CheckBox chBoxInscriptionAdd = new CheckBox();
    CheckBox chBoxMainFrame = new CheckBox();


    /**
     * Shared leave handler for the three line-width edits. It parses the text, rounds it to one
     * decimal and stores it in the field whose edit has the same window handle as the sender; a
     * zero, negative or unparsable entry is rejected.
     */
    private void edt_leave(Object sender, Event e) {
        Edit edt = (Edit) sender;
        String text = edt.getText();
        int handle = edt.getHandle();
        boolean valid = false;
        double value = 0.0;
        if (convert(text, true)) {
            // Rounds half up to one decimal: "0.66" gives 6.6 + 0.5 = 7.1, cut to 7, so 0.7.
            value = ((int) (Value.toDouble(text) * 10.0 + 0.5)) / 10.0;
            valid = true;
        }
        // Values that pass convert but round to zero fail here; for example 0.04 gives 0.4 + 0.5 =
        // 0.9, cut to 0.
        if (valid && value > 0.0) {
            if (handle == edtMainLW.getHandle()) {
                m_mainLW = value;
            } else if (handle == edtThinLW.getHandle()) {
                m_thinLW = value;
            } else if (handle == edtFontLW.getHandle()) {
                m_fontLW = value;
            }
            // Writes the rounded value back so the edit shows exactly what is stored.
            edt.setText(round(value, 1));
        } else {
            valid = false;
        }
        if (!valid) {
            // Another tab was selected: restore the previous value silently
            if (tabCtrl.getSelectedIndex() == 0) {
                if (handle == edtMainLW.getHandle()) {
                    edt.setText(round(m_mainLW, 1));
                } else if (handle == edtThinLW.getHandle()) {
                    edt.setText(round(m_thinLW, 1));
                } else if (handle == edtFontLW.getHandle()) {
                    edt.setText(round(m_fontLW, 1));
                }
                return;
            }
            // On the other path, focus returns to the edit with its text selected so the user can
            // retype at once.
            setActiveControl(edt);
            edt.selectAll();
            MessageBox.show(this,
                    "Введите число больше 0.0",
                    "Ошибка ввода",
                    48);
        }
    }

    private void mnuCopy_click(Object sender, Event e) {
        edtName.copy();
    }

    private void mnuInsert_click(Object sender, Event e) {
        edtName.paste();
    }

    private void butData_click(Object sender, Event e) {
        // The x offset is the client width minus the full width, and y is the client height, so
        // the symbol menu opens relative to panelData's client area.
        Point p = new Point((panelData.getClientSize().x - panelData.getWidth()), (panelData.getClientSize().y));
        cMenu.show(panelData, p);
    }

    /**
     * Lists every format object in the drawing in the find dialog and lets the user pick one. It
     * returns 0 when a format was chosen with dialog result 1 or 4, after loading that format's
     * parameters into dINI. It returns -1 when the drawing has no objects, holds no formats, or
     * the dialog ends with any other result.
     */
    private int findFormat() {
        int objNumbers[] = bCAD_2.getAllObjects(ctxt);
        Vector<Integer> selFormatVector = new Vector<Integer>(3, 1);
        if ((objNumbers == null) || (objNumbers.length == 0)) {
            return -1;
        }
        // The dialog must exist before getAllFormats runs, because that method fills its list box.
        fF = new FindFormat_Form(ctxt);
        ProgressThread progr = new ProgressThread();
        progr.Activate("Пожалуйста подождите");
        // Spins until the progress window reports it was created, so that Deactivate comes after
        // creation.
        while (!(progr.isCreated())) {
        }
        getAllFormats(objNumbers, selFormatVector);
        progr.Deactivate();
        if (fF.listBoxFormat.getItemCount() == 0) {
            fF.dispose();
            return -1;
        }
        // IDs and list entries were added in the same order, so the list index picked below maps
        // straight to an object ID.
        fF.setIDVector(selFormatVector);
        fF.listBoxFormat.setSelectedIndex(0);
        butPress = fF.showDialog();
        if ((butPress != DialogResult.OK) && (butPress != DialogResult.RETRY)) {
            fF.dispose();
            return -1;
        }
        selFormat = selFormatVector.elementAt(fF.listBoxFormat.getSelectedIndex()).intValue();
        nameFormat = fF.listBoxFormat.getSelectedItem().toString();
        // Reloads the chosen format's parameters, because getAllFormats left dINI holding
        // whichever format it read last.
        dINI = ReadFormatParam.readDataFromDrawing(ctxt, selFormat, true);
        // Result 4 means replace: the button text changes, the old format is highlighted, and
        // butFinish_click later redraws it in place.
        if (butPress == DialogResult.RETRY) {
            butFinish.setText("Готово");
            sel.selectObject(selFormat);
        }
        fF.dispose();
        return 0;
    }

    /**
     * Switches the title-block edits between three layouts by format type: type 1 enables all
     * fields, types 2, 4 and 6 disable all, and types 3 and 5 enable a subset. A layout method
     * runs only when oldState lies in a different group. Other values of state, such as 0, change
     * nothing.
     */
    private void setControlEn() {
        switch (state) {
            case 1:
                if (oldState != 1) {
                    setForm1();
                }
                break;
            case 2:
            case 4:
            case 6:
                if ((oldState != 2) && (oldState != 4) && (oldState != 6)) {
                    setForm2a();
                }
                break;
            case 3:
            case 5:
                if ((oldState != 3) && (oldState != 5)) {
                    setForm2();
                }
                break;
        }
    }

    //{{ИНИЦИАЛИЗИРОВАТЬ_ФОРМУ
    //ПРИМЕЧАНИЕ. ДЛЯ НАСТРОЙКИ ДАННОГО КОДА ИСПОЛЬЗУЙТЕ РЕДАКТОР ФОРМ
    private void initForm() {
        IResourceManager resources = new ResourceManager(this, "Format_MainWind");
        panelAjt.setLocation(new Point(8, 108));
        panelAjt.setSize(new Point(140, 40));
        panelAjt.setTabIndex(6);
        panelAjt.setText("panel1");
        edtCheck.setLocation(new Point(64, 44));
        edtCheck.setSize(new Point(120, 20));
        edtCheck.setTabIndex(3);
        edtCheck.setText("edtCheck");
        edtCurPage.setLocation(new Point(56, 88));
        edtCurPage.setSize(new Point(64, 20));
        edtCurPage.setTabIndex(5);
        edtCurPage.setText("edtCurPage");
        panelData.setEnabled(false);
        panelData.setLocation(new Point(77, 16));
        panelData.setSize(new Point(21, 32));
        panelData.setTabIndex(11);
        panelData.setText("panel1");
        panelData.setBorderStyle(2);
        grBoxML.setLocation(new Point(320, 160));
        grBoxML.setSize(new Point(136, 168));
        grBoxML.setTabIndex(2);
        grBoxML.setTabStop(false);
        grBoxML.setText("");
        cboScale.setLocation(new Point(56, 56));
        cboScale.setSize(new Point(64, 21));
        cboScale.setTabIndex(3);
        cboScale.setText("");
        // Unlike the other combos, no list-only style is set here. readAppINI fills it through
        // setText with the stored string, and createAppINI reads back whatever text it holds.
        cboScale.setItems(new Object[] {
                "1:100",
                "1:75",
                "1:50",
                "1:40",
                "1:25",
                "1:20",
                "1:15",
                "1:10",
                "1:5",
                "1:4",
                "1:2.5",
                "1:2",
                "    1:1",
                "    2:1",
                " 2.5:1",
                "    4:1",
                "    5:1",
                "  10:1",
                "  20:1",
                "  40:1",
                "  50:1",
                "100:1"});
        lblPages.setLocation(new Point(16, 122));
        lblPages.setSize(new Point(40, 16));
        lblPages.setTabIndex(6);
        lblPages.setTabStop(false);
        lblPages.setText("Листов");
        edtPages.setLocation(new Point(56, 120));
        edtPages.setSize(new Point(64, 20));
        edtPages.setTabIndex(7);
        edtPages.setText("edtPages");
        lblCurPage.setLocation(new Point(16, 92));
        lblCurPage.setSize(new Point(40, 16));
        lblCurPage.setTabIndex(4);
        lblCurPage.setTabStop(false);
        lblCurPage.setText("Лист");
        edtDoc.setLocation(new Point(96, 108));
        edtDoc.setSize(new Point(168, 20));
        edtDoc.setTabIndex(8);
        edtDoc.setText("edtDoc");
        edtMat2.setLocation(new Point(176, 56));
        edtMat2.setSize(new Point(120, 20));
        edtMat2.setTabIndex(5);
        edtMat2.setText("edtMat2");
        cboFormatType.setLocation(new Point(64, 44));
        cboFormatType.setSize(new Point(168, 21));
        cboFormatType.setTabIndex(3);
        cboFormatType.setText("");
        cboFormatType.setStyle(2);
        // Only four types are listed at start. addFormatType appends the two specification types
        // when A4 is selected, making them indexes 4 and 5, which are states 5 and 6.
        cboFormatType.setItems(new Object[] {
                "Чертёж / Схема Лист 1",
                "Чертёж / Схема Лист 2 ... n",
                "Текст Лист 1",
                "Текст Лист 2 ... n"});
        cboFormatType.addOnSelectedIndexChanged(new EventHandler(this, "cboFormatType_selectedIndexChanged"));
        picBoxVert.setLocation(new Point(4, 4));
        picBoxVert.setSize(new Point(32, 32));
        picBoxVert.setTabIndex(0);
        picBoxVert.setTabStop(false);
        picBoxVert.setText("pictureBox1");
        picBoxVert.setImage((Icon)resources.getObject("picBoxVert_image"));
        lblFac.setLocation(new Point(16, 140));
        lblFac.setSize(new Point(72, 16));
        lblFac.setTabIndex(9);
        lblFac.setTabStop(false);
        lblFac.setText("Предприятие");
        edtFac.setLocation(new Point(96, 136));
        edtFac.setSize(new Point(168, 20));
        edtFac.setTabIndex(10);
        edtFac.setText("edtFac");
        lblDoc.setLocation(new Point(16, 112));
        lblDoc.setSize(new Point(64, 16));
        lblDoc.setTabIndex(7);
        lblDoc.setTabStop(false);
        lblDoc.setText("Документ");
        lblFormat.setLocation(new Point(16, 20));
        lblFormat.setSize(new Point(48, 16));
        lblFormat.setTabIndex(0);
        lblFormat.setTabStop(false);
        lblFormat.setText("Формат");
        lblCheck.setLocation(new Point(16, 48));
        lblCheck.setSize(new Point(48, 16));
        lblCheck.setTabIndex(2);
        lblCheck.setTabStop(false);
        lblCheck.setText("Пров");
        rButVert.setLocation(new Point(40, 12));
        rButVert.setSize(new Point(24, 16));
        rButVert.setTabIndex(1);
        rButVert.setTabStop(true);
        rButVert.setText(" ");
        rButVert.setChecked(true);
        rButHoriz.setLocation(new Point(112, 12));
        rButHoriz.setSize(new Point(24, 16));
        rButHoriz.setTabIndex(3);
        rButHoriz.setText(" ");
        lblFormatType.setLocation(new Point(16, 48));
        lblFormatType.setSize(new Point(48, 16));
        lblFormatType.setTabIndex(2);
        lblFormatType.setTabStop(false);
        lblFormatType.setText("Тип");
        lblCreate.setLocation(new Point(16, 20));
        lblCreate.setSize(new Point(48, 16));
        lblCreate.setTabIndex(0);
        lblCreate.setTabStop(false);
        lblCreate.setText("Разраб");
        lblConfirm.setLocation(new Point(16, 132));
        lblConfirm.setSize(new Point(48, 16));
        lblConfirm.setTabIndex(8);
        lblConfirm.setTabStop(false);
        lblConfirm.setText("Утв");
        edtCreate.setLocation(new Point(64, 16));
        edtCreate.setSize(new Point(120, 20));
        edtCreate.setTabIndex(1);
        edtCreate.setText("edtCreate");
        edtTContr.setLocation(new Point(64, 72));
        edtTContr.setSize(new Point(120, 20));
        edtTContr.setTabIndex(5);
        edtTContr.setText("edtTContr");
        edtNContr.setLocation(new Point(64, 100));
        edtNContr.setSize(new Point(120, 20));
        edtNContr.setTabIndex(7);
        edtNContr.setText("edtNContr");
        edtConfirm.setLocation(new Point(64, 128));
        edtConfirm.setSize(new Point(120, 20));
        edtConfirm.setTabIndex(9);
        edtConfirm.setText("edtConfirm");
        lblTContr.setLocation(new Point(16, 76));
        lblTContr.setSize(new Point(48, 16));
        lblTContr.setTabIndex(4);
        lblTContr.setTabStop(false);
        lblTContr.setText("Т. контр");
        grBoxAName.setSize(new Point(200, 160));
        grBoxAName.setTabIndex(3);
        grBoxAName.setTabStop(false);
        grBoxAName.setText("");
        lblNContr.setLocation(new Point(16, 104));
        lblNContr.setSize(new Point(48, 16));
        lblNContr.setTabIndex(6);
        lblNContr.setTabStop(false);
        lblNContr.setText("Н. контр");
        lblMassa.setLocation(new Point(16, 28));
        lblMassa.setSize(new Point(40, 16));
        lblMassa.setTabIndex(0);
        lblMassa.setTabStop(false);
        lblMassa.setText("Масса");
        edtMassa.setLocation(new Point(56, 24));
        edtMassa.setSize(new Point(64, 20));
        edtMassa.setTabIndex(1);
        edtMassa.setText("edtMassa");
        lblScale.setLocation(new Point(16, 59));
        lblScale.setSize(new Point(40, 16));
        lblScale.setTabIndex(2);
        lblScale.setTabStop(false);
        lblScale.setText("Масшт");
        cboFormat.setLocation(new Point(64, 16));
        cboFormat.setSize(new Point(168, 21));
        cboFormat.setTabIndex(1);
        cboFormat.setText("");
        cboFormat.setStyle(2);
        // The index plus one is the format number stored in dINI.format, 1 for A5 up to 6 for A0.
        // createName maps it back as 6 minus that number.
        cboFormat.setItems(new Object[] {
                "А5 148 Х 210 мм",
                "А4 210 Х 297 мм",
                "А3 297 Х 420 мм",
                "А2 420 Х 594 мм",
                "А1 594 Х 841 мм",
                "А0 841 Х 1189 мм"});
        cboFormat.addOnSelectedIndexChanged(new EventHandler(this, "cboFormat_selectedIndexChanged"));
        edtScaleF.setLocation(new Point(192, 118));
        edtScaleF.setSize(new Point(40, 20));
        edtScaleF.setTabIndex(7);
        edtScaleF.setText("10.232");
        edtScaleF.addOnLeave(new EventHandler(this, "edtScaleF_leave"));
        edtMat3.setLocation(new Point(176, 80));
        edtMat3.setSize(new Point(120, 20));
        edtMat3.setTabIndex(6);
        edtMat3.setText("edtMat3");
        butFinish.setLocation(new Point(16, 368));
        butFinish.setSize(new Point(88, 24));
        butFinish.setTabIndex(0);
        butFinish.setText("Вставить");
        butFinish.addOnClick(new EventHandler(this, "butFinish_click"));
        this.setText("Чертёжные форматы");
        // Enter on the form triggers butFinish, which inserts or replaces the format.
        this.setAcceptButton(butFinish);
        this.setAutoScaleBaseSize(new Point(5, 13));
        this.setBorderStyle(3);
        this.setClientSize(new Point(471, 397));
        this.setIcon((Icon)resources.getObject("this_icon"));
        // Key preview lets app_keyDown see Esc and F1 whichever control has focus.
        this.setKeyPreview(true);
        this.setMaximizeBox(false);
        this.setMinimizeBox(false);
        this.setStartPosition(1);
        this.addOnKeyDown(new KeyEventHandler(this, "app_keyDown"));
        picBoxHoriz.setLocation(new Point(72, 4));
        picBoxHoriz.setSize(new Point(32, 32));
        picBoxHoriz.setTabIndex(2);
        picBoxHoriz.setTabStop(false);
        picBoxHoriz.setText("pictureBox2");
        picBoxHoriz.setImage((Icon)resources.getObject("picBoxHoriz_image"));
        tabCtrl.setLocation(new Point(4, 4));
        tabCtrl.setSize(new Point(464, 360));
        tabCtrl.setTabIndex(7);
        tabCtrl.setText("tabControl1");
        // Starts on the format-parameters tab. edt_leave treats leaving a width edit while tab 0
        // is selected as a tab switch and restores the old value without a message.
        tabCtrl.setSelectedIndex(1);
        edtMat1.setLocation(new Point(72, 68));
        edtMat1.setSize(new Point(96, 20));
        edtMat1.setTabIndex(4);
        edtMat1.setText("edtMat1");
        lblName.setLocation(new Point(16, 24));
        lblName.setSize(new Point(56, 16));
        lblName.setTabIndex(1);
        lblName.setTabStop(false);
        lblName.setText("Изделие");
        lblMat.setLocation(new Point(16, 72));
        lblMat.setSize(new Point(56, 16));
        lblMat.setTabIndex(3);
        lblMat.setTabStop(false);
        lblMat.setText("Материал");
        grBoxFormatSet.setLocation(new Point(208, 0));
        grBoxFormatSet.setSize(new Point(248, 160));
        grBoxFormatSet.setTabIndex(1);
        grBoxFormatSet.setTabStop(false);
        grBoxFormatSet.setText("");
        imList.setImageSize(new Point(9, 9));
        imList.setBackColor(Color.LIGHTGRAY);
        imList.setImageStream((ImageListStreamer)resources.getObject("imList_imageStream"));
        butData.setLocation(new Point(79, 18));
        butData.setSize(new Point(17, 28));
        butData.setTabIndex(0);
        butData.setText("");
        butData.setTextAlign(18);
        butData.setImageAlign(18);
        butData.setImageIndex(0);
        butData.setImageList(imList);
        butData.setPushed(false);
        butData.setAutoUp(true);
        butData.addOnClick(new EventHandler(this, "butData_click"));
        mnuDiameter.setText("Диаметр");
        mnuDiameter.addOnClick(new EventHandler(this, "mnuDiameter_click"));
        mnuPlusMinus.setText("Плюс/Минус");
        mnuPlusMinus.addOnClick(new EventHandler(this, "mnuPlusMinus_click"));
        mnuBackslash.setText("Backslash \\");
        mnuBackslash.addOnClick(new EventHandler(this, "mnuBackslash_click"));
        mnuDegree.setText("Градус °");
        mnuDegree.addOnClick(new EventHandler(this, "mnuDegree_click"));
        mnuRoughness.setText("Чистота");
        mnuRoughness.addOnClick(new EventHandler(this, "mnuRoughness_click"));
        // Symbol menu opened by butData. Each item inserts its escape sequence into edtName at the
        // caret through copyTo.
        cMenu.setMenuItems(new MenuItem[] {
                mnuBackslash,
                mnuPlusMinus,
                mnuDiameter,
                mnuDegree,
                mnuRoughness});
        mnuUndo.setText("&Отменить");
        mnuUndo.addOnClick(new EventHandler(this, "mnuUndo_click"));
        menuItem2.setText("-");
        mnuCut.setText("&Вырезать");
        mnuCut.addOnClick(new EventHandler(this, "mnuCut_click"));
        mnuCopy.setText("&Копировать");
        mnuCopy.addOnClick(new EventHandler(this, "mnuCopy_click"));
        mnuInsert.setText("Вст&авить");
        mnuInsert.addOnClick(new EventHandler(this, "mnuInsert_click"));
        mnuDel.setText("&Удалить");
        mnuDel.addOnClick(new EventHandler(this, "mnuDel_click"));
        menuItem7.setText("-");
        mnuSelect.setText("Выделить в&сё");
        mnuSelect.addOnClick(new EventHandler(this, "mnuSelect_click"));
        menuItem9.setText("-");
        mnuPreview.setText("Просмотр");
        mnuPreview.addOnClick(new EventHandler(this, "mnuPreview_click"));
        cMenuEdit.setMenuItems(new MenuItem[] {
                mnuUndo,
                menuItem2,
                mnuCut,
                mnuCopy,
                mnuInsert,
                mnuDel,
                menuItem7,
                mnuSelect,
                menuItem9,
                mnuPreview});
        cMenuEdit.addOnPopup(new EventHandler(this, "cMenuEdit_popup"));
        // Edit menu for edtName. cMenuEdit_popup enables its items just before it opens.
        edtName.setContextMenu(cMenuEdit);
        edtName.setLocation(new Point(96, 16));
        edtName.setSize(new Point(200, 32));
        edtName.setTabIndex(2);
        edtName.setText("edtName");
        // With Return not accepted, Enter reaches the accept button. Any line breaks still in the
        // text are joined into spaces by convertString before storing or previewing.
        edtName.setAcceptsReturn(false);
        edtName.setAutoSize(false);
        edtName.setMultiline(true);
        edtName.setScrollBars(2);
        edtName.addOnTextChanged(new EventHandler(this, "edtName_textChanged"));
        grBoxName.setLocation(new Point(0, 160));
        grBoxName.setSize(new Point(312, 168));
        grBoxName.setTabIndex(0);
        grBoxName.setTabStop(false);
        grBoxName.setText("Наименование / обозначение");
        tabPage2.setLocation(new Point(4, 25));
        tabPage2.setSize(new Point(456, 331));
        tabPage2.setTabIndex(1);
        tabPage2.setText("Параметры форматов");
        tabPage1.setLocation(new Point(4, 25));
        tabPage1.setSize(new Point(456, 331));
        tabPage1.setTabIndex(0);
        tabPage1.setText("Основная надпись");
        imList1.setImageSize(new Point(24, 24));
        imList1.setBackColor(Color.LIGHTGRAY);
        imList1.setImageStream((ImageListStreamer)resources.getObject("imList1_imageStream"));
        imList2.setBackColor(Color.LIGHTGRAY);
        imList2.setImageStream((ImageListStreamer)resources.getObject("imList2_imageStream"));
        butHelp.setLocation(new Point(112, 368));
        butHelp.setSize(new Point(24, 24));
        butHelp.setTabIndex(6);
        butHelp.setText("");
        butHelp.setTextAlign(18);
        butHelp.setImageAlign(18);
        butHelp.setImageIndex(0);
        butHelp.setImageList(imList2);
        butHelp.setPushed(false);
        butHelp.setAutoUp(true);
        butHelp.addOnClick(new EventHandler(this, "butHelp_click"));
        lblMul.setLocation(new Point(16, 76));
        lblMul.setSize(new Point(144, 16));
        lblMul.setTabIndex(4);
        lblMul.setTabStop(false);
        lblMul.setText("Дополнительные форматы");
        cboMul.setLocation(new Point(160, 72));
        cboMul.setSize(new Point(48, 21));
        cboMul.setTabIndex(5);
        cboMul.setText("");
        cboMul.setStyle(2);
        // Multiplier index 0 to 8 is stored as dINI.formatFactor. The short sheet side is
        // multiplied by the index plus one.
        cboMul.setItems(new Object[] {
                "х1",
                "х2",
                "х3",
                "х4",
                "х5",
                "х6",
                "х7",
                "х8",
                "х9"});
        cboMul.addOnSelectedIndexChanged(new EventHandler(this, "cboMul_selectedIndexChanged"));
        tBarButScaleF.setImageIndex(0);
        toolBarScaleF.setDock(0);
        toolBarScaleF.setLocation(new Point(154, 110));
        toolBarScaleF.setSize(new Point(32, 34));
        toolBarScaleF.setTabIndex(8);
        toolBarScaleF.setButtons(new ToolBarButton[] {
                tBarButScaleF});
        toolBarScaleF.setButtonSize(new Point(32, 32));
        toolBarScaleF.setDivider(false);
        toolBarScaleF.setDropDownArrows(true);
        toolBarScaleF.setImageList(imList1);
        toolBarScaleF.setShowToolTips(true);
        toolBarScaleF.addOnKeyDown(new KeyEventHandler(this, "app_keyDown"));
        // The single toolbar button lets the user pick a rectangle in the drawing, from which the
        // scale is derived.
        toolBarScaleF.addOnButtonClick(new ToolBarButtonClickEventHandler(this, "toolBarScaleF_buttonClick"));
        pictureBox1.setLocation(new Point(4, 6));
        pictureBox1.setSize(new Point(232, 320));
        pictureBox1.setTabIndex(0);
        pictureBox1.setTabStop(false);
        pictureBox1.setText("pictureBox1");
        pictureBox1.setImage((Bitmap)resources.getObject("pictureBox1_image"));
        groupBox1.setLocation(new Point(240, 8));
        groupBox1.setSize(new Point(208, 120));
        groupBox1.setTabIndex(1);
        groupBox1.setTabStop(false);
        groupBox1.setText("Толщина линий (мм)");
        label1.setLocation(new Point(8, 27));
        label1.setSize(new Point(100, 16));
        label1.setTabIndex(2);
        label1.setTabStop(false);
        label1.setText("Сплошная толстая");
        label2.setLocation(new Point(8, 58));
        label2.setSize(new Point(100, 16));
        label2.setTabIndex(1);
        label2.setTabStop(false);
        label2.setText("Сплошная тонкая");
        label3.setLocation(new Point(8, 91));
        label3.setSize(new Point(144, 16));
        label3.setTabIndex(0);
        label3.setTabStop(false);
        label3.setText("Для шрифта высотой 14 мм");
        label4.setBackColor(Color.WHITE);
        label4.setFont(new Font("MS Sans Serif", 12.0F));
        label4.setLocation(new Point(98, 84));
        label4.setSize(new Point(16, 16));
        label4.setTabIndex(6);
        label4.setTabStop(false);
        label4.setText("2");
        label4.setTextAlign(2);
        label5.setBackColor(Color.WHITE);
        label5.setFont(new Font("MS Sans Serif", 12.0F, 8, 400, false, false, false, 1, 0));
        label5.setLocation(new Point(80, 140));
        label5.setSize(new Point(16, 16));
        label5.setTabIndex(5);
        label5.setTabStop(false);
        label5.setText("3");
        label6.setBackColor(Color.WHITE);
        label6.setFont(new Font("MS Sans Serif", 12.0F, 8, 400, false, false, false, 1, 0));
        label6.setLocation(new Point(72, 200));
        label6.setSize(new Point(16, 16));
        label6.setTabIndex(4);
        label6.setTabStop(false);
        label6.setText("4");
        label6.setTextAlign(2);
        label7.setBackColor(Color.WHITE);
        label7.setFont(new Font("MS Sans Serif", 12.0F, 8, 400, false, false, false, 1, 0));
        label7.setLocation(new Point(181, 200));
        label7.setSize(new Point(16, 16));
        label7.setTabIndex(2);
        label7.setTabStop(false);
        label7.setText("1");
        label7.setTextAlign(2);
        edtMainLW.setLocation(new Point(120, 24));
        edtMainLW.setSize(new Point(80, 20));
        edtMainLW.setTabIndex(5);
        edtMainLW.setText("edtMainLW");
        // All three width edits share edt_leave, which tells them apart by window handle.
        edtMainLW.addOnLeave(new EventHandler(this, "edt_leave"));
        edtThinLW.setLocation(new Point(120, 56));
        edtThinLW.setSize(new Point(80, 20));
        edtThinLW.setTabIndex(4);
        edtThinLW.setText("edtThinLW");
        edtThinLW.addOnLeave(new EventHandler(this, "edt_leave"));
        edtFontLW.setLocation(new Point(160, 88));
        edtFontLW.setSize(new Point(40, 20));
        edtFontLW.setTabIndex(3);
        edtFontLW.setText("edtFontLW");
        edtFontLW.addOnLeave(new EventHandler(this, "edt_leave"));
        groupBox2.setLocation(new Point(240, 136));
        groupBox2.setSize(new Point(208, 152));
        groupBox2.setTabIndex(7);
        groupBox2.setTabStop(false);
        groupBox2.setText("Дополнительные графы");
        chBoxInscriptionUp.setLocation(new Point(8, 24));
        chBoxInscriptionUp.setSize(new Point(184, 23));
        chBoxInscriptionUp.setTabIndex(3);
        chBoxInscriptionUp.setText("1 (для первых листов)");
        chBoxTopFrame.setLocation(new Point(8, 56));
        chBoxTopFrame.setSize(new Point(184, 23));
        chBoxTopFrame.setTabIndex(2);
        chBoxTopFrame.setText("2 (для первых листов чертежей)");
        chBoxSecondVert.setLocation(new Point(8, 88));
        chBoxSecondVert.setSize(new Point(184, 23));
        chBoxSecondVert.setTabIndex(1);
        chBoxSecondVert.setText("3 (для первых листов)");
        chBoxInscriptionAdd.setLocation(new Point(8, 120));
        chBoxInscriptionAdd.setSize(new Point(184, 23));
        chBoxInscriptionAdd.setTabIndex(0);
        chBoxInscriptionAdd.setText("4 (для первых листов чертежей)");
        chBoxMainFrame.setLocation(new Point(240, 296));
        chBoxMainFrame.setSize(new Point(208, 23));
        chBoxMainFrame.setTabIndex(3);
        chBoxMainFrame.setText("Чертить рамку вокруг формата");
        // From here on, each container receives its child controls, building the parent hierarchy.
        this.setNewControls(new Control[] {
                tabCtrl,
                butHelp,
                butFinish});
        panelAjt.setNewControls(new Control[] {
                picBoxVert,
                picBoxHoriz,
                rButVert,
                rButHoriz});
        grBoxML.setNewControls(new Control[] {
                lblMassa,
                edtMassa,
                lblScale,
                edtCurPage,
                lblCurPage,
                edtPages,
                lblPages,
                cboScale});
        grBoxAName.setNewControls(new Control[] {
                edtCheck,
                edtCreate,
                edtTContr,
                edtNContr,
                edtConfirm,
                lblCreate,
                lblCheck,
                lblTContr,
                lblNContr,
                lblConfirm});
        tabCtrl.setNewControls(new Control[] {
                tabPage1,
                tabPage2});
        grBoxFormatSet.setNewControls(new Control[] {
                cboMul,
                lblMul,
                lblFormat,
                lblFormatType,
                cboFormat,
                cboFormatType,
                panelAjt,
                edtScaleF,
                toolBarScaleF});
        grBoxName.setNewControls(new Control[] {
                butData,
                edtName,
                lblName,
                lblMat,
                edtMat1,
                edtMat2,
                edtMat3,
                lblFac,
                edtFac,
                lblDoc,
                edtDoc,
                panelData});
        tabPage2.setNewControls(new Control[] {
                chBoxMainFrame,
                groupBox2,
                label7,
                label6,
                label5,
                label4,
                groupBox1,
                pictureBox1});
        tabPage1.setNewControls(new Control[] {
                grBoxFormatSet,
                grBoxAName,
                grBoxML,
                grBoxName});
        groupBox1.setNewControls(new Control[] {
                edtFontLW,
                edtThinLW,
                edtMainLW,
                label3,
                label2,
                label1});
        groupBox2.setNewControls(new Control[] {
                chBoxInscriptionAdd,
                chBoxSecondVert,
                chBoxTopFrame,
                chBoxInscriptionUp});
    }//}}

    /**
     * Appends the two specification types. The count check keeps them from being added a second
     * time when A4 is selected again.
     */
    private void addFormatType() {
        if (cboFormatType.getItemCount() < 5) {
            cboFormatType.beginUpdate();
            cboFormatType.addItem("Спецификация  Лист 1");
            cboFormatType.addItem("Спецификация  Лист 2 ... n");
            cboFormatType.endUpdate();
        }
    }

    /**
     * Returns the lower-left corner of a flat x, y, z coordinate array: the smallest x and the
     * smallest y over all points, with z left at 0. For {10, 5, 0, 2, 8, 0} it returns {2, 5, 0}.
     * Fewer than three values give {0, 0, 0}.
     */
    private double[] getEdge(double points[]) {
        double bCorner[] = new double[3];
        if (points.length < 3) return (bCorner);
        bCorner[0] = points[0];
        bCorner[1] = points[1];
        for (int i = 1; i < points.length / 3; i++) {
            if (bCorner[0] > points[i * 3]) bCorner[0] = points[i * 3];
            if (bCorner[1] > points[i * 3 + 1])
                bCorner[1] = points[i * 3 + 1];
        }
        return bCorner;
    }

    /**
     * Copies every control and field into the shared dINI record and returns that same object,
     * which is both saved to Formats.INI and handed to DrawFormats. Format and type become
     * one-based numbers, while the multiplier stays zero-based. Orientation is 1 for vertical and
     * 2 for horizontal.
     */
    private DataFormatINI createAppINI() {
        if (rButVert.getChecked()) {
            dINI.formatOrientation = 1;
        } else {
            dINI.formatOrientation = 2;
        }
        dINI.format = cboFormat.getSelectedIndex() + 1;
        dINI.formatType = cboFormatType.getSelectedIndex() + 1;
        dINI.formatFactor = cboMul.getSelectedIndex();
        dINI.develop = edtCreate.getText();
        dINI.check = edtCheck.getText();
        dINI.tControl = edtTContr.getText();
        dINI.nControl = edtNContr.getText();
        dINI.confirme = edtConfirm.getText();
        // Line breaks in the product name are folded to spaces before storing.
        dINI.product = convertString(edtName.getText());
        dINI.material1 = edtMat1.getText();
        dINI.material2 = edtMat2.getText();
        dINI.material3 = edtMat3.getText();
        dINI.document = edtDoc.getText();
        dINI.factory = edtFac.getText();
        dINI.mass = edtMassa.getText();
        dINI.scale = cboScale.getText();
        dINI.currentPage = edtCurPage.getText();
        dINI.numberPages = edtPages.getText();
        // butFinish_click multiplies the line widths by formatScale, so it must equal scaleF here.
        dINI.formatScale = scaleF;
        dINI.mainLW = m_mainLW;
        dINI.thinLW = m_thinLW;
        dINI.fontLW = m_fontLW;
        dINI.secondVert = chBoxSecondVert.getChecked();
        dINI.inscriptionUp = chBoxInscriptionUp.getChecked();
        dINI.inscriptionAdd = chBoxInscriptionAdd.getChecked();
        dINI.topFrame = chBoxTopFrame.getChecked();
        dINI.mainFrame = chBoxMainFrame.getChecked();
        return dINI;
    }

    /**
     * Enables edit-menu items from edtName's current state. Cut, Copy and Delete need a non-empty
     * selection, Select all and Preview need some text, and Insert needs string data on the
     * clipboard.
     */
    private void cMenuEdit_popup(Object sender, Event e) {
        mnuUndo.setEnabled(edtNameTextCh);
        boolean selLength = false;
        if (edtName.getSelectionStart() != edtName.getSelectionEnd())
            selLength = true;
        mnuCut.setEnabled(selLength);
        mnuCopy.setEnabled(selLength);
        mnuDel.setEnabled(selLength);
        boolean textLength = false;
        if (edtName.getText().length() != 0) textLength = true;
        mnuSelect.setEnabled(textLength);
        mnuPreview.setEnabled(textLength);
        if (Clipboard.getDataObject().getDataPresent(String.class)) {
            mnuInsert.setEnabled(true);
        } else {
            mnuInsert.setEnabled(false);
        }
    }

    /**
     * Accepts a positive scale, rounded by convert to two decimals, and shows the rounded value.
     * Any other entry keeps focus in the edit with a message and leaves scaleF unchanged.
     */
    private void edtScaleF_leave(Object sender, Event e) {
        double curScale = convert(edtScaleF.getText());
        if (Double.isNaN(curScale)) {
            setActiveControl(edtScaleF);
            edtScaleF.selectAll();
            MessageBox.show(this,
                    "Введите число больше 0.0",
                    "Ошибка ввода",
                    48);
        } else {
            scaleF = curScale;
            edtScaleF.setText("" + scaleF);
        }
    }

    private void mnuRoughness_click(Object sender, Event e) {
        // Inserts the literal two-character sequence of a backslash and 3 at the caret. The other
        // symbol items work the same way, each with its own sequence.
        copyTo(edtName, "\\3");
    }

    private void mnuCut_click(Object sender, Event e) {
        edtName.cut();
    }

    /**
     * Adjusts the allowed types and orientations to the chosen size. Index 1 (A4) is the only size
     * offering the specification types, and choosing any other size removes them. A5 with
     * multiplier x1 (both at index 0) may only be horizontal, so vertical is disabled and
     * horizontal is checked.
     */
    private void cboFormat_selectedIndexChanged(Object sender, Event e) {
        fState = cboFormat.getSelectedIndex() + 1;
        if (cboFormat.getSelectedIndex() == 1) {
            addFormatType();
            rButHoriz.setEnabled(true);
            rButVert.setEnabled(true);
        } else {
            removeFormatType();
            if ((cboFormat.getSelectedIndex() == 0) && (cboMul.getSelectedIndex() == 0)) {
                rButHoriz.setEnabled(true);
                rButVert.setEnabled(false);
                rButHoriz.setChecked(true);
            } else {
                rButHoriz.setEnabled(true);
                rButVert.setEnabled(true);
            }
        }
    }

    /**
     * Removes the selected range without touching the clipboard and puts the caret where the range
     * began. For example, "abcdef" with selection 2 to 4 becomes "abef" with the caret at 2.
     */
    private void mnuDel_click(Object sender, Event e) {
        String editText = edtName.getText();
        int selectStart = edtName.getSelectionStart();
        editText = editText.substring(0, selectStart) + editText.substring(edtName.getSelectionEnd());
        edtName.setText(editText);
        edtName.setSelectionStart(selectStart);
    }

    /**
     * Shows edtName's text, folded to one line, in a modal preview window that takes the form's
     * top-most flag, then disposes that window.
     */
    private void mnuPreview_click(Object sender, Event e) {
        Format_PreviewWind wnd = new Format_PreviewWind(ctxt, convertString(edtName.getText()));
        wnd.setTopMost(topMost);
        wnd.showDialog(this);
        wnd.dispose();
    }

    /**
     * Layout for type 1: enables every title-block field and the symbol button.
     */
    private void setForm1() {
        editSetEnabled(edtCreate, true);
        editSetEnabled(edtCheck, true);
        editSetEnabled(edtTContr, true);
        editSetEnabled(edtNContr, true);
        editSetEnabled(edtConfirm, true);
        editSetEnabled(edtName, true);
        butData.setEnabled(true);
        editSetEnabled(edtMat1, true);
        editSetEnabled(edtMat2, true);
        editSetEnabled(edtMat3, true);
        editSetEnabled(edtFac, true);
        editSetEnabled(edtMassa, true);
        cboScale.setEnabled(true);
        editSetEnabled(edtPages, true);
    }

    /**
     * Derives the scale from a rectangle the user picks in the drawing, then inserts the format at
     * once through butFinish_click. The form stays hidden while picking. Afterwards the rubber
     * start is reset and the form is shown again, whether or not both corners were given.
     */
    private void toolBarScaleF_buttonClick(Object sender, ToolBarButtonClickEvent e) {
        double basePoint1[] = new double[3];
        double basePoint2[] = new double[3];
        this.hide();
        // A result of 0 means the point was supplied; any other result ends the pick without
        // changing scaleF.
        if (bCAD_2.getCoord(ctxt, "Первый угол прямоугольника", basePoint1, 0) == 0) {
            bCAD_2.setRubberStart(ctxt, basePoint1);
            if (bCAD_2.getCoord(ctxt, "Другой угол прямоугольника", basePoint2, 2) == 0) {
                double dX = Math.abs(basePoint1[0] - basePoint2[0]);
                double dY = Math.abs(basePoint1[1] - basePoint2[1]);
                int correctFormatX = 0;
                int correctFormatY = 0;
                // Sheet sizes in millimetres per format number, the same table butFinish_click
                // uses.
                switch (cboFormat.getSelectedIndex() + 1) {
                    case 1:
                        correctFormatX = 148;
                        correctFormatY = 210;
                        break;
                    case 2:
                        correctFormatX = 210;
                        correctFormatY = 297;
                        break;
                    case 3:
                        correctFormatX = 297;
                        correctFormatY = 420;
                        break;
                    case 4:
                        correctFormatX = 420;
                        correctFormatY = 594;
                        break;
                    case 5:
                        correctFormatX = 594;
                        correctFormatY = 841;
                        break;
                    case 6:
                        correctFormatX = 841;
                        correctFormatY = 1189;
                        break;
                }
                // The multiplier lengthens the short side, and if that makes it longer than the
                // long side, the two swap roles. For A4 x3, 210 × 3 = 630 > 297, so the sheet
                // becomes 297 by 630; A4 x1 stays 210 by 297.
                int tmp = correctFormatX * (cboMul.getSelectedIndex() + 1);
                if (tmp > correctFormatY) {
                    correctFormatX = correctFormatY;
                    correctFormatY = tmp;
                } else correctFormatX = tmp;
                // Horizontal orientation swaps width and height.
                if (rButHoriz.getChecked()) {
                    tmp = correctFormatX;
                    correctFormatX = correctFormatY;
                    correctFormatY = tmp;
                }
                // Subtract the frame margins of the format
                double kF1 = dX / (correctFormatX - 25);
                double kF2;
                switch (state) {
                    case 1:
                        kF2 = dY / (correctFormatY - 65);
                        break;
                    case 2:
                    case 4:
                    case 6:
                        kF2 = dY / (correctFormatY - 25);
                        break;
                    case 3:
                    case 5:
                        kF2 = dY / (correctFormatY - 55);
                        break;
                    default:
                        kF2 = dY;
                }
                // The larger ratio wins so the picked rectangle fits inside the frame. On vertical
                // A4 x1 with type 1, a 400 by 464 pick gives 400 / 185 ≈ 2.162 and 464 / 232 =
                // 2.0, so scaleF is 2.162, rounded below to 2.16.
                if (kF1 > kF2) {
                    scaleF = kF1;
                } else {
                    scaleF = kF2;
                }
                scaleF = ((int) (scaleF * 100.0 + 0.5)) / 100.0;
                edtScaleF.setText("" + scaleF);
                // Inserts at once with the new scale, through the same insert or replace path as
                // the button.
                butFinish_click(sender, e);
            }
        }
        // Sets the rubber start back to the origin, on every path through this method.
        basePoint1[0] = basePoint1[1] = basePoint1[2] = 0;
        bCAD_2.setRubberStart(ctxt, basePoint1);
        this.show();
    }

    /**
     * Records the new type and keeps the previous one for setControlEn. Specification types 5 and
     * 6 force vertical orientation and disable the horizontal button and the multiplier.
     */
    private void cboFormatType_selectedIndexChanged(Object sender, Event e) {
        oldState = state;
        state = cboFormatType.getSelectedIndex() + 1;
        if ((state == 5) || (state == 6)) {
            rButVert.setChecked(true);
            rButHoriz.setEnabled(false);
            cboMul.setEnabled(false);
        } else {
            rButHoriz.setEnabled(true);
            cboMul.setEnabled(true);
        }
        setControlEn();
    }

    /**
     * Applies to the smallest size only: multiplier x1 allows only horizontal, and any larger
     * multiplier re-enables vertical. This matches the rule in cboFormat_selectedIndexChanged.
     */
    private void cboMul_selectedIndexChanged(Object sender, Event e) {
        if (fState == 1) {
            if (cboMul.getSelectedIndex() != 0) {
                rButVert.setEnabled(true);
            } else {
                rButVert.setEnabled(false);
                rButHoriz.setChecked(true);
            }
        }
    }

    /**
     * Joins the lines of a multiline text with single spaces, so "A\r\nB" gives "A B". Empty lines
     * vanish because the tokenizer skips empty tokens. Single-line text comes back unchanged, and
     * text made only of line breaks gives an empty string.
     */
    private String convertString(String mString) {
        String s = "";
        StringTokenizer tokens = new StringTokenizer(mString, "\r\n");
        int countTokens = tokens.countTokens();
        if (countTokens != 1) {
            for (int i = 0; i < countTokens; i++) {
                s = s + tokens.nextToken() + " ";
            }
        } else {
            s = mString + " ";
        }
        // Drops the trailing space added after the last token.
        if (s.length() != 0) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Builds the controls, then runs the startup search through readAppINI. ctxt and sel are set
     * before readAppINI because findFormat uses both, and the background colour is captured before
     * any edit can be disabled.
     */
    public Format_MainWind(long ctxt) {
        //
        // Требуется для поддержки конструктора Форм Windows
        //
        initForm();
        activeBackGround = edtName.getBackColor();
        this.ctxt = ctxt;
        sel = new Select(ctxt, 58);
        edtNameTextCh = false;
        readAppINI();
    }

    /**
     * Enables or disables an edit and sets its background to the captured active colour or the
     * inactive-border colour. It acts only when the enabled state actually changes.
     */
    private void editSetEnabled(Edit edt, boolean val) {
        if (val) {
            if (!edt.getEnabled()) {
                edt.setBackColor(activeBackGround);
                edt.setEnabled(true);
            }
        } else {
            if (edt.getEnabled()) {
                edt.setBackColor(Color.INACTIVEBORDER);
                edt.setEnabled(false);
            }
        }
    }

    /**
     * Layout for types 2, 4 and 6: disables every title-block field and the symbol button.
     */
    private void setForm2a() {
        editSetEnabled(edtCreate, false);
        editSetEnabled(edtCheck, false);
        editSetEnabled(edtTContr, false);
        editSetEnabled(edtNContr, false);
        editSetEnabled(edtConfirm, false);
        editSetEnabled(edtName, false);
        butData.setEnabled(false);
        editSetEnabled(edtMat1, false);
        editSetEnabled(edtMat2, false);
        editSetEnabled(edtMat3, false);
        editSetEnabled(edtFac, false);
        editSetEnabled(edtMassa, false);
        cboScale.setEnabled(false);
        editSetEnabled(edtPages, false);
    }


    /**
     * Saves the current settings to Formats.INI before the form closes.
     */
    protected void onClosing(CancelEvent e) {
        saveAppINI();
        super.onClosing(e);
    }

    /**
     * Parses a positive number and rounds it half up to two decimals, returning NaN for zero,
     * negative or unparsable text. For example, "1.234" gives 123.4 + 0.5 = 123.9, cut to 123, so
     * 1.23.
     */
    private double convert(String data) {
        double curScale;
        try {
            curScale = Value.toDouble(data);
            if (curScale <= 0) {
                return Double.NaN;
            }
        } catch (ArrayIndexOutOfBoundsException err) {
            return Double.NaN;
        } catch (NumberFormatException err) {
            return Double.NaN;
        }
        return ((int) (curScale * 100.0 + 0.5)) / 100.0;
    }

    /**
     * Removes both specification types. The second removal at index 4 takes the item that moved
     * down after the first. If the selection was one of them, it becomes -1 and is reset to the
     * first type.
     */
    private void removeFormatType() {
        if (cboFormatType.getItemCount() > 4) {
            cboFormatType.beginUpdate();
            cboFormatType.removeItem(4);
            cboFormatType.removeItem(4);
            if (cboFormatType.getSelectedIndex() == -1) cboFormatType.setSelectedIndex(0);
            cboFormatType.endUpdate();
        }
    }

    /**
     * Checks only that the text parses as a number, and with positive true also rejects zero and
     * negatives. The parsed value is not returned.
     */
    private boolean convert(String data, boolean positive) {
        double curScale;
        try {
            curScale = Value.toDouble(data);
            if ((positive) && (curScale <= 0)) {
                return false;
            }
        } catch (ArrayIndexOutOfBoundsException err) {
            return false;
        } catch (NumberFormatException err) {
            return false;
        }
        return true;
    }

    /**
     * Collects the controls into dINI and writes it to Formats.INI.
     */
    private void saveAppINI() {
        ReadSaveFormatINI.saveINI("Formats.INI", createAppINI());
    }

    /**
     * Walks the object list depth first. Each object with the type code tested below is read as a
     * format; when its format number is not -1, its ID goes into the vector and its name into the
     * list box. Its group members are then searched the same way. The vector and the list box grow
     * together, which keeps their indexes aligned.
     */
    private void getAllFormats(int objNumbers[], Vector selFormatVector) {
        int i;
        if ((objNumbers == null) || (objNumbers.length == 0)) {
            return;
        }
        for (i = 0; i < objNumbers.length; i++) {
            if (bCAD_2.getObjectType(ctxt, objNumbers[i]) == 268435456) {
                // Overwrites the shared dINI, which createName below reads to build the list text.
                dINI = ReadFormatParam.readDataFromDrawing(ctxt, objNumbers[i], false);
                if (dINI.format != -1) {
                    selFormatVector.addElement(objNumbers[i]);
                    fF.listBoxFormat.addItem(createName());
                }
                getAllFormats(bCAD_2.analyseGroup(ctxt, objNumbers[i]), selFormatVector);
            }
        }
    }

    /**
     * Inserts text into the edit at the caret through a direct window message; the symbol menu
     * items use it.
     */
    private void copyTo(Edit edt, String data) {
        // EM_REPLACESEL with undo allowed
        User32.SendMessage(edt.getHandle(), 194, 1, data);
    }

    private void mnuDegree_click(Object sender, Event e) {
        copyTo(edtName, "°");
    }

    /**
     * Marks edtName as changed, for the Undo menu item.
     */
    private void edtName_textChanged(Object sender, Event e) {
        edtNameTextCh = true;
    }

    /**
     * Layout for types 3 and 5: keeps the names, product, factory and page count editable, and
     * disables technical control, materials, mass and scale.
     */
    private void setForm2() {
        editSetEnabled(edtCreate, true);
        editSetEnabled(edtCheck, true);
        editSetEnabled(edtTContr, false);
        editSetEnabled(edtNContr, true);
        editSetEnabled(edtConfirm, true);
        editSetEnabled(edtName, true);
        butData.setEnabled(true);
        editSetEnabled(edtMat1, false);
        editSetEnabled(edtMat2, false);
        editSetEnabled(edtMat3, false);
        editSetEnabled(edtFac, true);
        editSetEnabled(edtMassa, false);
        cboScale.setEnabled(false);
        editSetEnabled(edtPages, true);
    }

    private void mnuBackslash_click(Object sender, Event e) {
        // Inserts two backslash characters.
        copyTo(edtName, "\\\\");
    }

    /**
     * Disposes the selection helper, then the form, then the designer container.
     */
    public void dispose() {
        if (canSelect) sel.dispose();
        super.dispose();
        components.dispose();
    }

    private void mnuDiameter_click(Object sender, Event e) {
        copyTo(edtName, "\\0");
    }

    /**
     * Fills all controls from a format found in the drawing, or from Formats.INI when findFormat
     * returns nonzero. butFinish_click also calls it after a replacement, which shows the find
     * dialog again.
     */
    private void readAppINI() {
        if (findFormat() != 0) {
            dINI = ReadSaveFormatINI.readINI("Formats.INI");
        }
        edtCreate.setText(dINI.develop);
        edtCheck.setText(dINI.check);
        edtTContr.setText(dINI.tControl);
        edtNContr.setText(dINI.nControl);
        edtConfirm.setText(dINI.confirme);
        edtName.setText(dINI.product);
        edtMat1.setText(dINI.material1);
        edtMat2.setText(dINI.material2);
        edtMat3.setText(dINI.material3);
        edtDoc.setText(dINI.document);
        edtFac.setText(dINI.factory);
        edtMassa.setText(dINI.mass);
        cboScale.setText(dINI.scale);
        edtCurPage.setText(dINI.currentPage);
        edtPages.setText(dINI.numberPages);
        // Orientation values above 2 also carry the format scale
        if (dINI.formatOrientation > 2) {
            // With 1501 stored, 1501 / 10 = 150.1, cut to 150, so scaleF is 1.5; subtracting 1.5 ×
            // 1000 leaves orientation 1.
            scaleF = ((int) (dINI.formatOrientation / 10.0)) / 100.0;
            dINI.formatOrientation -= (int) (scaleF * 1000);
        } else {
            scaleF = dINI.formatScale;
        }
        if (dINI.formatOrientation == 1) {
            rButVert.setChecked(true);
        } else {
            rButHoriz.setChecked(true);
        }
        edtScaleF.setText("" + scaleF);
        // A format number above the list size falls back to index 1, which is A4.
        if (dINI.format <= cboFormat.getItemCount()) {
            cboFormat.setSelectedIndex(dINI.format - 1);
        } else {
            cboFormat.setSelectedIndex(1);
        }
        // cboFormat is set before cboFormatType. If setting the index runs the change handler, A4
        // will already have added the specification types, so a stored type 5 or 6 fits the item
        // count.
        if (dINI.formatType <= cboFormatType.getItemCount()) {
            cboFormatType.setSelectedIndex(dINI.formatType - 1);
        } else {
            cboFormatType.setSelectedIndex(0);
        }
        // A multiplier outside the nine list entries falls back to x1.
        if ((dINI.formatFactor + 1) <= cboMul.getItemCount()) {
            cboMul.setSelectedIndex(dINI.formatFactor);
        } else {
            cboMul.setSelectedIndex(0);
        }
        m_mainLW = dINI.mainLW;
        m_thinLW = dINI.thinLW;
        m_fontLW = dINI.fontLW;
        edtMainLW.setText(round(m_mainLW, 1));
        edtThinLW.setText(round(m_thinLW, 1));
        edtFontLW.setText(round(m_fontLW, 1));
        chBoxSecondVert.setChecked(dINI.secondVert);
        chBoxInscriptionUp.setChecked(dINI.inscriptionUp);
        chBoxInscriptionAdd.setChecked(dINI.inscriptionAdd);
        chBoxTopFrame.setChecked(dINI.topFrame);
        chBoxMainFrame.setChecked(dINI.mainFrame);
    }

    private void mnuPlusMinus_click(Object sender, Event e) {
        copyTo(edtName, "\\2");
    }

    /**
     * Esc saves the settings and exits the whole application. F1 opens the help file, as butHelp
     * does.
     */
    private void app_keyDown(Object sender, KeyEvent e) {
        if (e.keyData == Keys.ESCAPE) {//Esc
            saveAppINI();
            Application.exit();
        } else if (e.keyData == Keys.F1) {
            Help.showHelp(this, "Support\\Format.chm");
        }
    }

    private void mnuSelect_click(Object sender, Event e) {
        edtName.selectAll();
    }

    /**
     * Formats a number as text with afterPoint digits after delim. It adds half of
     * 10^-(afterPoint+1) away from zero and then cuts off the remaining digits. With afterPoint 1,
     * 0.7 becomes 0.705, integer part 0, then digit 7, giving "0.7"; -1.5 gives "-1.5". With
     * skipZeros, trailing zero digits and the delimiter are dropped, so 2.0 with three digits
     * gives "2". With afterPoint 0, only the integer part is returned.
     */
    private String round(double source, int afterPoint, char delim, boolean skipZeros) {
        StringBuffer t;
        String res;
        double c = Math.pow(0.1, (afterPoint + 1));
        c = 0.5 * c;
        if (source > 0) c = source + c;
        else c = source - c;
        long inc = (long) c;
        res = "";
        if (afterPoint != 0) {
            t = new StringBuffer();
            double mod = Math.abs(c - inc);
            for (int i = 0; i < afterPoint; i++) {
                mod *= 10;
                // Each pass shifts the next decimal digit in front of the point, appends it, and
                // keeps the rest for the next pass.
                t.append((int) mod);
                mod -= ((long) mod);
            }
            res += inc;
            if (skipZeros) {
                int count = t.length();
                for (int i = count - 1; i > -1; i--) {
                    if (t.charAt(i) != '0') {
                        break;
                    }
                    count--;
                }
                if (count != 0) res += delim + t.substring(0, count);
                return res;
            } else {
                res += delim + t.toString();
                return res;
            }
        } else {
            res += inc;
            return res;
        }
    }

    private String round(double source, int afterPoint, char delim) {
        return (round(source, afterPoint, delim, false));
    }

    /**
     * Uses '.' and keeps trailing zeros, so 2.0 with one digit shows as "2.0".
     */
    private String round(double source, int afterPoint) {
        return (round(source, afterPoint, '.'));
    }

    private void mnuUndo_click(Object sender, Event e) {
        edtName.undo();
    }

    /**
     * Draws the format described by the controls. In replace mode it deletes the picked format and
     * redraws it at its old corner; otherwise it draws a new format and lets the user place one or
     * more copies in the drawing.
     */
    private void butFinish_click(Object sender, Event e) {
        int correctFormatX = 0;
        int correctFormatY = 0;
        dINI = createAppINI();
        // Line widths are scaled by formatScale, which createAppINI has just set to scaleF.
        DrawFormats dF = new DrawFormats(ctxt, m_mainLW * dINI.formatScale, m_thinLW * dINI.formatScale, m_fontLW * dINI.formatScale, 0);
        switch (dINI.format) {
            case 1:
                correctFormatX = 148;
                correctFormatY = 210;
                break;
            case 2:
                correctFormatX = 210;
                correctFormatY = 297;
                break;
            case 3:
                correctFormatX = 297;
                correctFormatY = 420;
                break;
            case 4:
                correctFormatX = 420;
                correctFormatY = 594;
                break;
            case 5:
                correctFormatX = 594;
                correctFormatY = 841;
                break;
            case 6:
                correctFormatX = 841;
                correctFormatY = 1189;
                break;
        }
        // Same multiplier and orientation rules as the scale picker, here taken from dINI.
        int tmp = correctFormatX * (dINI.formatFactor + 1);
        if (tmp > correctFormatY) {
            correctFormatX = correctFormatY;
            correctFormatY = tmp;
        } else correctFormatX = tmp;
        if (dINI.formatOrientation == 2) {
            tmp = correctFormatX;
            correctFormatX = correctFormatY;
            correctFormatY = tmp;
        }
        // Scales below 1 are raised to 1 only for the default placement; the drawing itself still
        // uses scaleF.
        double tmpScaleF = scaleF;
        if (tmpScaleF < 1) {
            tmpScaleF = 1;
        }
        Tform screenTform = bCAD_2.getScreenTform(ctxt);
        double basePoint[] = new double[3];
        // The default base point is the sheet size times the scale, subtracted from elements 12
        // and 13 of the inverse screen transform.
        basePoint[0] = screenTform.inv[12] - correctFormatX * tmpScaleF;
        basePoint[1] = screenTform.inv[13] - correctFormatY * tmpScaleF;
        // Replace mode, set by findFormat when the dialog returned 4.
        if (butPress == DialogResult.RETRY) {
            double edgel[];
            double pointArr[];
            this.hide();
            // Uses the corner stored on the format under this key when present. Otherwise it takes
            // the lower-left corner of the shape of the group member with the smaller of the first
            // and last IDs.
            if (bCAD_2.chkObjectVertices(ctxt, selFormat, DrawFormats.GUID_VERT) == 1) {
                edgel = bCAD_2.getObjectVertices(ctxt, selFormat, DrawFormats.GUID_VERT);
            } else {
                int obj[] = bCAD_2.analyseGroup(ctxt, selFormat);
                int member;
                if (obj[0] > obj[obj.length - 1]) member = obj[obj.length - 1];
                else member = obj[0];
                pointArr = bCAD_2.getObjectShape(ctxt, member);
                edgel = getEdge(pointArr);
                if (pointArr.length == 6) {
                    edgel[0] -= 20.0;
                    edgel[1] -= 5.0;
                }
            }
            sel.deselectObject();
            // The specification data is read before deleteObject, since it goes away with the old
            // object.
            byte specData[] = null;
            if (bCAD_2.chkObjectData(ctxt, selFormat, SPEC_GUID) == 1) {
                specData = bCAD_2.getObjectData(ctxt, selFormat, SPEC_GUID);
            }
            bCAD_2.deleteObject(ctxt, selFormat);
            int group[] = {dF.drawFormat(edgel, correctFormatX, correctFormatY, dINI)};
            // The data is reattached only if the new format is again a specification type.
            if ((specData != null) && ((dINI.formatType == dF.SECOND_PAGE_SPECIFICATION) || (dINI.formatType == dF.FIRST_PAGE_SPECIFICATION))) {
                bCAD_2.setObjectData(ctxt, group[0], SPEC_GUID, specData);
            }
            // Scales about the old corner, so the new format keeps the old one's position.
            bCAD_2.scale(ctxt, group, false, edgel, scaleF, scaleF, 1.0);
            butPress = 0;
            butFinish.setText("Вставить");
            // readAppINI reruns the find dialog. If that dialog returns 2, the root window is
            // unregistered and the application exits; otherwise the form is shown again.
            readAppINI();
            if (butPress == DialogResult.CANCEL) {
                bCAD_2.unregisterRootWindow(this.getHandle());
                Application.exit();
            } else {
                this.show();
            }
        } else {
            // Insert mode: draws the format at the default base point, scales it there, and shows
            // it as a phantom for the user to place.
            int group[] = {dF.drawFormat(basePoint, correctFormatX, correctFormatY, dINI)};
            bCAD_2.scale(ctxt, group, false, basePoint, scaleF, scaleF, 1.0);
            this.hide();
            bCAD_2.setFantom(ctxt, basePoint, group);
            double insertPoint[] = new double[3];
            // The first point moves the format there. Each later point moves it again from the
            // previous point with the flag set to true and commits the state, until the input
            // ends.
            if (bCAD_2.getCoord(ctxt, "Базовая точка.", insertPoint, 0) == 0) {
                bCAD_2.translate(ctxt, group, false, basePoint, insertPoint);
                // Updating basePoint makes the next move start from the point just used.
                basePoint[0] = insertPoint[0];
                basePoint[1] = insertPoint[1];
                basePoint[2] = insertPoint[2];
                bCAD_2.fixState(ctxt, 0);
                bCAD_2.setFantom(ctxt, basePoint, group);
                while (bCAD_2.getCoord(ctxt, "Базовая точка.", insertPoint, 0) == 0) {
                    bCAD_2.translate(ctxt, group, true, basePoint, insertPoint);
                    bCAD_2.fixState(ctxt, 0);
                }
            } else {
                // Input ended at the first point, so the drawn format is removed.
                bCAD_2.clearFantom(ctxt);
                bCAD_2.deleteObject(ctxt, group[0]);
            }
            bCAD_2.clearFantom(ctxt);
            bCAD_2.fetchEditor(ctxt);
            this.show();
        }
    }

    private void butHelp_click(Object sender, Event e) {
        Help.showHelp(this, "Support\\Format.chm");
    }

    /**
     * Builds the list text from dINI. For example, format number 2 with factor 2 and type 1 gives
     * "Формат А4х3 (Чертёж / Схема Лист 1)"; factor 0 adds no multiplier.
     */
    private String createName() {
        String tmp = "Формат А" + (6 - dINI.format);
        if (dINI.formatFactor != 0) {
            tmp += "х" + (dINI.formatFactor + 1);
        }
        switch (dINI.formatType) {
            case 1:
                tmp += " (Чертёж / Схема Лист 1)";
                break;
            case 2:
                tmp += " (Чертёж / Схема Лист 2 ... n)";
                break;
            case 3:
                tmp += " (Текст Лист 1)";
                break;
            case 4:
                tmp += " (Текст Лист 2 ... n)";
                break;
            case 5:
                tmp += " (Спецификация  Лист 1)";
                break;
            case 6:
                tmp += " (Спецификация  Лист 2 ... n)";
                break;
        }
        return tmp;
    }
}
