/*
 * Builds an .xlsx workbook with Apache POI. setSheet creates a sheet, adding a counter to a
 * repeated name, and starts a fresh row buffer. setHeaders and addRow store rows under their
 * 1-based position, writeSheet turns that buffer into styled cells, and writeFile saves the whole
 * workbook. Per sheet, the order is setSheet, headers, rows, an optional setCurrencyColumns, then
 * writeSheet; several sheets can be written before one writeFile.
 */
package Main;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Excel {

	XSSFWorkbook workbook;
	XSSFSheet spreadsheet;
	XSSFRow row;
	/**
	 * Keys are "1", "2" and so on. The TreeMap sorts them as strings, but writeSheet looks each
	 * key up by number, so that order does not matter.
	 */
	public Map<String,Object[]> data;
	int[] currencyColumns;
	
	/**
	 * Once set, this stays true for every later sheet of this instance.
	 */
	boolean havingCurrency = false;
		
	HashMap	<String,Integer> duplicateSheetNames = new HashMap	<String,Integer>(); 
	
	public Excel() {
		workbook = new XSSFWorkbook();
	}
	
	/**
	 * For example, three calls with "Mai" create "Mai", "Mai(1)" and "Mai(2)".
	 */
	public void setSheet(String name) {
		if(workbook.getSheet(name) == null) {
			 spreadsheet = workbook.createSheet(name);
		}else {
			if(duplicateSheetNames.get(name)==null) {
				spreadsheet = workbook.createSheet(name+"("+1+")");
				duplicateSheetNames.put(name, 1);
			}else {
				int lastNum = duplicateSheetNames.get(name);
				spreadsheet = workbook.createSheet(name+"("+Integer.toString((lastNum+1))+")");
				duplicateSheetNames.replace(name, lastNum+1);
			}
		}
		data = new TreeMap<String,Object[]>();	
	}
	
	public void setHeaders(Object[] headers) {
		// Call this before addRow; otherwise the first added row takes key "1" and this call
		// overwrites it.
		data.put("1",headers);
	}
	
	public void addRow(Object[] rowData) {
		// The next key is the size plus one, so after the headers the first row gets "2".
		data.put(Integer.toString(data.keySet().size()+1),rowData);
	}
	
	public void writeSheet() {
		
		int rowid = 0;
		// Reads keys 1 through size, which works only while the keys stay contiguous.
		for(int c =0; c < data.keySet().size();c++) {
			row = spreadsheet.createRow(rowid++);
			Object[] objectArr = data.get(Integer.toString((c+1)));
			int cellid = 0;

			for (Object obj : objectArr){
				Cell cell = row.createCell(cellid++);
				// Every value must be a String, or the cast throws a ClassCastException.
				cell.setCellValue((String)obj);
				// rowid has already been incremented, so rowid − 1 is the current row, and row 0
				// is the header.
				if((rowid-1) == 0) {
					//set header style
					cell.setCellStyle(getHeaderStyle());
				}else {
					if(havingCurrency) {
						// set a alignment for currency cells
						for(int x=0;x<currencyColumns.length;x++) {
							// cellid has also been incremented, so cellid − 1 is the zero-based
							// column being compared.
							if(currencyColumns[x] == (cellid-1)) {
								//set currency cell style
								setCellAlignment(cell);
							}
						}
					}
					
				}
			}
		}
		resizeColmns();
	}
	
	public void writeFile(String dest) {
		try {
            // ".xlsx" is appended to dest; any failure is printed rather than thrown.
            FileOutputStream out = new FileOutputStream(new File(dest+".xlsx"));
            workbook.write(out);
            out.close();
        }catch(Exception e) {
        e.printStackTrace();
        }
	}
	
	public void setCurrencyColumns(int[] columns) {
		currencyColumns = columns;
		havingCurrency = true;
	}
	
	private CellStyle getHeaderStyle() {
		// create font
		XSSFFont font = workbook.createFont();
		font.setFontHeightInPoints((short) 13);  
		font.setFontName("Arial");  
		font.setColor(IndexedColors.WHITE.getIndex());
		font.setBold(true);  
		font.setItalic(false);
		
		// create style
		XSSFCellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFillForegroundColor(new XSSFColor(new Color(43, 150, 150)));
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.TOP);
        cellStyle.setFont(font);
 		return cellStyle;
	}
	
	private void setCellAlignment(Cell cell) {
		// A new right-aligned style is created for every currency cell.
		XSSFCellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setAlignment(HorizontalAlignment.RIGHT);
		cell.setCellStyle(cellStyle);
	}
	
	private void resizeColmns() {
		// Widths are fitted only for as many columns as the header row has.
		for(int x=0;x<data.get("1").length;x++) {
			spreadsheet.autoSizeColumn(x);
		}
	}
	
}
