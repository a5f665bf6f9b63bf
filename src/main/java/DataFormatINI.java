/**
 * Holds the settings of one drawing sheet format and the text of its title block as
 * package-visible fields with default values and no methods, so other code reads and writes the
 * fields directly.
 */
public class DataFormatINI {
	// Общие данные.
	int format = 2; // Формат листа
	int formatType = 1; // Вертикальный формат (вытянутый или сжатый).
	int formatFactor = 0; // Коэффициент сжатия.
	/**
	 * Only the values 0 and 1 are described; nothing here checks the range.
	 */
	int formatOrientation = 1; // Внутренняя/внешняя рамка - 0; 
								// Внутренняя/рамка - 1.
	// Масштаб вывода документа на печать.
	double formatScale = 1;
	
	// Основная надпись:
	String develop = ""; // Разработал.
	String check = ""; // Проверил.
	String tControl = ""; // Т. Контроль.
	String nControl = ""; // Н. Контроль.
	String confirme = ""; // Утвердил.
	String product = ""; // Наименование изделия.
	String material1 = ""; // Материал.
	String material2 = ""; // Материал.
	String material3 = ""; // Материал.
	String document = ""; // Обозначение документа.
	String factory = ""; // Предприятие.
	String mass = ""; // Масса.
	/**
	 * The default keeps its leading spaces, so code that reads it gets the padded string, not just
	 * "1:1".
	 */
	String scale = "    1:1"; // Масштаб.
	String currentPage = ""; // Текущий лист.
	String numberPages = ""; // Количество листов.
	
	// Дополнительные данные.
	boolean secondVert = false; // Дополнительная вертикальная надпись.
	boolean inscriptionUp = false; // Основная надпись над рамкой.
	boolean inscriptionAdd = false; // Дополнительная надпись.
	boolean topFrame = false; // Обрамление сверху.
	
	boolean mainFrame = true;
	
	/**
	 * By default the thin line is half the width of the main line.
	 */
	double mainLW = 1.0; // Средний стиль линии.
	double thinLW = 0.5; // Тонкий стиль линии.
	double fontLW = 1.0; // Стиль линии для текста.
}
