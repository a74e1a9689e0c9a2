/*
 * Builds a one-sheet HSSF workbook from a list of rows and an ordered column map. It first reads
 * each key as a header spec, which sets the column width and fills header row 0. It then writes
 * one row per data item. Values come from a map lookup when the first item is a Map, and otherwise
 * from CustomFieldParser, and every value is written as a text string. createTextStyle supplies
 * the base style, which the header style and each lazily built column style clone.
 */
package app.excel;

import bap.core.ct.CustomFieldParser;
import bap.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelExporter {

	/**
	 * @param datas rows to export, either maps or beans
	 * @param columns key: title;width;alignment, value: field name of the column
	 * @return the workbook with one header row and one row per data item
	 */
	public static <T> HSSFWorkbook createWorkbook(List<T> datas, Map<String, String> columns) {
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("sheet1");
		HSSFRow row = sheet.createRow(0);
		HSSFCellStyle textStyle = createTextStyle(workbook);
		HSSFCellStyle headerStyle = workbook.createCellStyle();
		headerStyle.cloneStyleFrom(textStyle);
		headerStyle.setWrapText(false);
		int i = 0;
		HSSFCell cell = null;
		HSSFRichTextString richString = null;
		List<String[]> infos = new ArrayList<>();
		// Each key is split on ";" and Arrays.copyOf pads or cuts it to exactly three parts, so
		// "Name" becomes {"Name", null, null}. The counter i is the column index shared by the
		// width, the header cell and the position in infos.
		for (Iterator<String> iterator = columns.keySet().iterator(); iterator.hasNext();) {
			String[] info = iterator.next().split(";");
			info = Arrays.copyOf(info, 3);
			infos.add(info);
			String width = info[1];
			if (!StringUtil.isEmpty(width)) {
				// Drops the last two characters of the width and converts the rest to POI units of
				// 1/256 character. For example, "140px" gives (140+15)/7 = 22 characters, and 22 ×
				// 256 = 5632.
				sheet.setColumnWidth(i, (Integer.parseInt(width.substring(0, width.length() - 2)) + 15) / 7 * 256);
			}
			cell = row.createCell(i++);
			richString = new HSSFRichTextString(info[0]);
			cell.setCellValue(richString);
			cell.setCellStyle(headerStyle);
		}
		// Data rows start at 1 because row 0 holds the headers.
		i = 1;
		Collection<String> values = columns.values();
		// Column j takes its header from infos.get(j) and its field from fieldNames[j]. Both come
		// from the same map, so keySet and values keep the same order.
		String[] fieldNames = values.toArray(new String[values.size()]);
		// one style per column, created on first use
		Map<Integer, HSSFCellStyle> styles = new HashMap<>();
		if (datas != null && datas.size() > 0) {
			// the first item decides how all items are read
			if(Map.class.isAssignableFrom(datas.get(0).getClass())){
				for (Iterator<T> iterator = datas.iterator(); iterator.hasNext();) {
					Map<?, ?> map = (Map<?, ?>) iterator.next();
					row = sheet.createRow(i++);
					for (int j = 0; j < fieldNames.length; j++) {
						cell = row.createCell(j);
						// String.valueOf turns a missing key or a null value into the text "null".
						richString = new HSSFRichTextString(String.valueOf(map.get(fieldNames[j])));
						cell.setCellValue(richString);
						HSSFCellStyle columnStyle = styles.get(j);
						if(columnStyle==null){
							columnStyle = workbook.createCellStyle();
							columnStyle.cloneStyleFrom(textStyle);
							String alignment = infos.get(j)[2];
							// The alignment part must parse as a short, or Short.valueOf throws
							// NumberFormatException. An empty part falls back to 0, which is
							// HSSF's general alignment.
							columnStyle.setAlignment(Short.valueOf(StringUtil.isEmpty(alignment)?"0":alignment));// 设置对齐方式
							styles.put(j, columnStyle);
						}
						cell.setCellStyle(columnStyle);
					}
				}
			} else {
				// One parser instance serves every row, and exec resolves each column's field name
				// against the current item.
				CustomFieldParser fieldParser = new CustomFieldParser();
				for (Iterator<T> iterator = datas.iterator(); iterator.hasNext();) {
					T data = iterator.next();
					row = sheet.createRow(i++);
					for (int j = 0; j < fieldNames.length; j++) {
						String fieldName = fieldNames[j];
						Object value = fieldParser.exec(data, fieldName);
						cell = row.createCell(j);
						richString = new HSSFRichTextString(String.valueOf(value));
						cell.setCellValue(richString);
						
						//get style
						HSSFCellStyle columnStyle = styles.get(j);
						if(columnStyle==null){
							columnStyle = workbook.createCellStyle();
							columnStyle.cloneStyleFrom(textStyle);
							String alignment = infos.get(j)[2];
							columnStyle.setAlignment(Short.valueOf(StringUtil.isEmpty(alignment)?"0":alignment));// 设置对齐方式
							styles.put(j, columnStyle);
						}
						cell.setCellStyle(columnStyle);
					}
				}
			}
		}

		// When datas is null or empty, the workbook holds only the header row.
		return workbook;
	}

	public static HSSFCellStyle createTextStyle(HSSFWorkbook workbook) {
		HSSFCellStyle textStyle = workbook.createCellStyle();
		// 数据格式
		HSSFDataFormat dataFormat = workbook.createDataFormat();
		// "@" is Excel's text format, so cells show values as the strings that were written.
		textStyle.setDataFormat(dataFormat.getFormat("@"));
		// 设置居中对齐
		textStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		// 设置垂直居中
		textStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		// 设置边框
		textStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		textStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		textStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		textStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		// 设置字体
		HSSFFont font = workbook.createFont();
		font.setFontHeightInPoints((short) 11);
		textStyle.setFont(font);
		// 设置自动换行
		textStyle.setWrapText(true);
		return textStyle;
	}
}
