/*
 * Both exports share one ordered column map. Its fields are read as map keys for the map rows and
 * as property names for Book, so both files get the same header and rows. write saves the workbook
 * first and then prints each row's cells as text.
 */
package app.excel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Exports a few map rows and a few bean rows, each to an .xls file under the folder named on the
 * command line, and prints what it wrote.
 */
public class ExportExample {

	/** A bean row. */
	public static class Book {
		private final String title;
		private final int pages;
		private final boolean lent;

		public Book(String title, int pages, boolean lent) {
			this.title = title;
			this.pages = pages;
			this.lent = lent;
		}

		public String getTitle() {
			return title;
		}

		public int getPages() {
			return pages;
		}

		/**
		 * The column field "lent" matches this boolean getter, because the bean property is named
		 * lent.
		 */
		public boolean isLent() {
			return lent;
		}
	}

	public static void main(String[] args) throws IOException {
		// args[0] is required. The result of mkdirs is ignored, so a folder that cannot be made
		// shows up when the file is opened.
		File folder = new File(args[0]);
		folder.mkdirs();
		// Each key is "label;width;alignment" and its value is the field to read. The map keeps
		// this column order.
		Map<String, String> columns = new LinkedHashMap<>();
		columns.put("Title;200px;1", "title");
		columns.put("Pages;60px;3", "pages");
		columns.put("Lent;50px;2", "lent");
		List<Map<String, Object>> maps = Arrays.asList(map("Dune", 412, false), map("Emma", 474, true));
		write(ExcelExporter.createWorkbook(maps, columns), new File(folder, "maps.xls"));
		List<Book> books = Arrays.asList(new Book("Dune", 412, false), new Book("Emma", 474, true));
		write(ExcelExporter.createWorkbook(books, columns), new File(folder, "beans.xls"));
	}

	private static Map<String, Object> map(String title, int pages, boolean lent) {
		Map<String, Object> map = new HashMap<>();
		map.put("title", title);
		map.put("pages", pages);
		map.put("lent", lent);
		return map;
	}

	private static void write(HSSFWorkbook workbook, File file) throws IOException {
		// The stream is closed even if writing fails.
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
		System.out.println("wrote " + file);
		// Iterating a sheet or row visits only the rows and cells that were created.
		for (Row row : workbook.getSheetAt(0)) {
			StringBuilder line = new StringBuilder();
			for (Cell cell : row) {
				line.append(" | ").append(cell.getStringCellValue());
			}
			// This drops the leading " | " separator.
			System.out.println(line.substring(3));
		}
	}
}
