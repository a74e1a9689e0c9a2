/*
 * Checks that ExcelExporter writes a header row from the column keys and then one row per map or
 * bean, taking column width and alignment from the parts of each "label;width;alignment" key. The
 * helpers build ordered column maps and read cell text and styles back from the first sheet.
 */
package app.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class ExcelExporterTest {

	/**
	 * Reads the arguments in pairs as key then field. LinkedHashMap keeps the insertion order,
	 * which the tests rely on for column order. An odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> columns(String... keysAndFields) {
		Map<String, String> columns = new LinkedHashMap<>();
		for (int i = 0; i < keysAndFields.length; i += 2) {
			columns.put(keysAndFields[i], keysAndFields[i + 1]);
		}
		return columns;
	}

	/**
	 * Only the first texts.length cells are read, each as a string, so every exported value is
	 * expected to be text.
	 */
	private static void assertRow(HSSFSheet sheet, int row, String... texts) {
		for (int column = 0; column < texts.length; column++) {
			assertEquals(texts[column], sheet.getRow(row).getCell(column).getStringCellValue());
		}
	}

	private static short alignment(HSSFSheet sheet, int row, int column) {
		return sheet.getRow(row).getCell(column).getCellStyle().getAlignment();
	}

	@Test
	public void exportsMaps() {
		Map<String, Object> first = new HashMap<>();
		first.put("name", "Ann");
		first.put("age", 30);
		Map<String, Object> second = new HashMap<>();
		second.put("name", "Bob");
		HSSFSheet sheet = ExcelExporter.createWorkbook(Arrays.asList(first, second),
				columns("Name;100px;1", "name", "Age;50px;3", "age")).getSheetAt(0);
		assertRow(sheet, 0, "Name", "Age");
		// The expected 4096 and 2304 are the sheet width units for "100px" and "50px".
		assertEquals(4096, sheet.getColumnWidth(0));
		assertEquals(2304, sheet.getColumnWidth(1));
		assertRow(sheet, 1, "Ann", "30");
		// Bob's map has no age key, so the text "null" is expected in that cell.
		assertRow(sheet, 2, "Bob", "null");
		// The alignment part of the key is expected to pass straight through as the data cell's
		// alignment.
		assertEquals(1, alignment(sheet, 2, 0));
		assertEquals(3, alignment(sheet, 2, 1));
		assertEquals(2, sheet.getLastRowNum());
	}

	@Test
	public void exportsBeans() {
		// Book has no shelf getter, so that column is expected to hold "null". An empty width part
		// must not fail.
		HSSFSheet sheet = ExcelExporter.createWorkbook(
				Arrays.asList(new ExportExample.Book("Dune", 412, false), new ExportExample.Book("Emma", 474, true)),
				columns("Title;;1", "title", "Pages;;3", "pages", "Lent;;2", "lent", "Shelf", "shelf")).getSheetAt(0);
		assertRow(sheet, 1, "Dune", "412", "false", "null");
		assertRow(sheet, 2, "Emma", "474", "true", "null");
		assertEquals(1, alignment(sheet, 2, 0));
		assertEquals(3, alignment(sheet, 2, 1));
		assertEquals(2, alignment(sheet, 2, 2));
		assertEquals(2, sheet.getLastRowNum());
	}

	@Test
	public void createsTextStyle() {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFCellStyle style = ExcelExporter.createTextStyle(workbook);
		// "@" is the text data format, so cell values display as written.
		assertEquals("@", style.getDataFormatString());
		assertEquals(HSSFCellStyle.ALIGN_CENTER, style.getAlignment());
		assertEquals(HSSFCellStyle.VERTICAL_CENTER, style.getVerticalAlignment());
		assertEquals(HSSFCellStyle.BORDER_THIN, style.getBorderTop());
		assertEquals(HSSFCellStyle.BORDER_THIN, style.getBorderBottom());
		assertEquals(HSSFCellStyle.BORDER_THIN, style.getBorderLeft());
		assertEquals(HSSFCellStyle.BORDER_THIN, style.getBorderRight());
		assertEquals(11, style.getFont(workbook).getFontHeightInPoints());
		assertTrue(style.getWrapText());
	}

	@Test
	public void writesHeaderAloneForNullOrEmptyData() {
		// getLastRowNum is 0 when the sheet holds only the header row.
		assertEquals(0, ExcelExporter.createWorkbook(null, columns("Name", "name")).getSheetAt(0).getLastRowNum());
		assertEquals(0, ExcelExporter.createWorkbook(Collections.emptyList(), columns("Name", "name"))
				.getSheetAt(0).getLastRowNum());
	}

	@Test
	public void readsEmptyWidthAndAlignmentParts() {
		// The width of a fresh sheet's column is the baseline that an empty width part must leave
		// unchanged.
		int defaultWidth = new HSSFWorkbook().createSheet().getColumnWidth(0);
		HSSFSheet sheet = ExcelExporter.createWorkbook(Collections.singletonList(Collections.singletonMap("name", "Ann")),
				columns("Name;;2", "name", "Age;50px", "age")).getSheetAt(0);
		assertEquals(defaultWidth, sheet.getColumnWidth(0));
		assertEquals(2, alignment(sheet, 1, 0));
		// A key with no alignment part is expected to leave the style default, 0.
		assertEquals(0, alignment(sheet, 1, 1));
	}

	@Test(expected = NumberFormatException.class)
	public void rejectsNonNumericWidth() {
		// The exception is expected even with null data, so the keys are parsed before any data
		// row is written.
		ExcelExporter.createWorkbook(null, columns("Name;wide;1", "name"));
	}
}
