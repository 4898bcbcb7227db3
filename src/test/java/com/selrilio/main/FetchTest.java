/*
 * Opens the frame, fills its account table and presses start, then checks what the fetch thread
 * leaves behind: one workbook in the test folder, one sheet per account that logged in, and the
 * frame's start and load flags reset. Before all tests a local HTTP server is started as a child
 * JVM from stubs/Big7Site.java, on a data file written here, and its address is published as
 * big7.url. All sale dates are counted back from the current month, so the expected rows hold
 * whatever the calendar date.
 */
package com.selrilio.main;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import Main.Big7;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;

// Start, as Automation runs it, against the stand-in of the site (stubs/Big7Site.java) on data of its own
class FetchTest extends FrameTest {

    /**
     * Read once when the class loads; every sale date and every range below is counted from this
     * month.
     */
    static YearMonth now = YearMonth.now();
    static Process site;

    @BeforeAll
    static void startSite() throws Exception {
        // Two accounts, and sales for anna only; the sale three months back lies outside the
        // two-month range used below, and the ones twelve and thirteen months back serve the
        // earlier-year test.
        Path data = Files.createTempFile("big7", ".txt");
        Files.write(data, List.of("account|anna|geheim", "account|ben|passwort1",
                sale(now.minusMonths(13), 5, "alt1", "1,00 EUR"),
                sale(now.minusMonths(12), 6, "alt2", "2,00 EUR"),
                sale(now.minusMonths(3), 7, "outside", "50,00 EUR"),
                sale(now.minusMonths(2), 3, "kunde17", "12,50 EUR"),
                sale(now.minusMonths(2), 3, "lisa_m", "30,00 EUR"),
                sale(now.minusMonths(2), 21, "kunde17", "4,99 EUR"),
                sale(now, 1, "max77", "8,00 EUR")));
        // Binds port 0 to get a free port, then closes the socket so the server process can bind
        // that port.
        int port;
        try(ServerSocket socket = new ServerSocket(0)){
            port = socket.getLocalPort();
        }
        // Runs the server's source file with this test's own JDK; the path is relative, so the
        // tests must run from the project root.
        site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Big7Site.java",
                Integer.toString(port), data.toString()).redirectErrorStream(true).start();
        // Blocks until the first output line, which the server prints only after it has started
        // listening.
        new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
        System.setProperty("big7.url", "http://127.0.0.1:" + port + "/");
    }

    /**
     * The time is "10:0" plus the last digit of the day, so day 21 gives "10:01"; the commission
     * is always 1,00 EUR.
     */
    static String sale(YearMonth month, int day, String buyer, String revenue) {
        return "anna|" + month.atDay(day) + "|10:0" + day % 10 + "|" + buyer + "|Chat|" + revenue + "|1,00 EUR";
    }

    @AfterAll
    static void stopSite() {
        site.destroy();
    }

    /**
     * For month 11 of year Y through month 1 of year Y+1 this gives "Y|11 - Y+1|1", the form the
     * range column holds.
     */
    static String range(YearMonth from, YearMonth to) {
        return from.getYear() + "|" + from.getMonthValue() + " - " + to.getYear() + "|" + to.getMonthValue();
    }

    /**
     * Rows are account, password and range, added on the event thread before start is pressed.
     */
    MainFrame startWith(Object[]... rows) throws Exception {
        MainFrame frame = open();
        JTable table = field(frame, "jTable1");
        SwingUtilities.invokeAndWait(() -> {
            for(Object[] row : rows){
                ((DefaultTableModel) table.getModel()).addRow(row);
            }
        });
        press(frame, "startBtn");
        return frame;
    }

    /**
     * config.properties points outputPath at this folder, so only workbooks written by the test
     * appear.
     */
    File[] workbooks() {
        return dir.toFile().listFiles((d, name) -> name.endsWith(".xlsx"));
    }

    XSSFWorkbook workbook() throws Exception {
        File[] files = workbooks();
        assertEquals(1, files.length);
        return new XSSFWorkbook(files[0]);
    }

    /**
     * Starts at row 1 to skip the header and runs through the last row, so the totals row is
     * included; a missing row or cell throws.
     */
    static List<String> column(XSSFSheet sheet, int col) {
        List<String> cells = new ArrayList<>();
        for(int x=1; x<=sheet.getLastRowNum(); x++){
            cells.add(sheet.getRow(x).getCell(col).getStringCellValue());
        }
        return cells;
    }

    @Test
    void everyDayOfTheRangeLandsInTheSheetOfItsAccount() throws Exception {
        // Ben's password does not match the server's and carl has no range, so anna alone gets a
        // sheet.
        MainFrame frame = startWith(new Object[]{"ben", "falsch", range(now.minusMonths(2), now)},
                new Object[]{"anna", "geheim", range(now.minusMonths(2), now)},
                new Object[]{"carl", "pw", ""});
        // Returns after five minutes even if the thread is still running, in which case the
        // assertions below fail.
        frame.script.thread.join(300000);

        XSSFWorkbook workbook = workbook();
        assertEquals(1, workbook.getNumberOfSheets());
        XSSFSheet sheet = workbook.getSheet("anna");
        assertEquals("K\u00e4ufer", sheet.getRow(0).getCell(1).getStringCellValue());
        // Two months back, day 3 gives two sales and day 21 one; the current month adds max77; the
        // sale three months back is left out; the last entry is the totals row.
        assertEquals(List.of("kunde17", "lisa_m", "kunde17", "max77", ""), column(sheet, 1));
        // 12.50 + 30.00 + 4.99 + 8.00 = 55.49 for the four sales, with four commissions of 1.00
        // giving the 4.0 checked below.
        assertEquals(List.of("12,50 EUR", "30,00 EUR", "4,99 EUR", "8,00 EUR", "55.49 EUR"), column(sheet, 3));
        assertEquals("Gesamt:", sheet.getRow(5).getCell(2).getStringCellValue());
        assertEquals("4.0 EUR", sheet.getRow(5).getCell(4).getStringCellValue());
        assertFalse(frame.start || frame.load);
    }

    @Test
    void aRangeFromAnEarlierYearReachesItsMonths() throws Exception {
        // Thirteen months back always falls in an earlier year, so the fetch must step back across
        // a year boundary.
        MainFrame frame = startWith(new Object[]{"anna", "geheim", range(now.minusMonths(13), now.minusMonths(12))});
        frame.script.thread.join(300000);
        assertEquals(List.of("alt1", "alt2", ""), column(workbook().getSheet("anna"), 1));
    }

    @Test
    void aRowOfOtherCellsTakesNoValuesFromTheRowBefore() throws Exception {
        // A header row and a one-cell row sit between two sale rows; only the two five-cell rows
        // may become table rows.
        Path day = Files.writeString(dir.resolve("day.html"), "<table id='gesamt'></table><table>"
                + "<tr><td>10:01</td><td>kunde17</td><td>Chat</td><td>12,50 EUR</td><td>1,00 EUR</td></tr>"
                + "<tr><th colspan='5'>Abend</th></tr><tr><td colspan='5'>Storniert</td></tr>"
                + "<tr><td>20:02</td><td>lisa_m</td><td>Chat</td><td>30,00 EUR</td><td>1,00 EUR</td></tr></table>");
        Big7 big7 = new Big7();
        big7.config();
        try{
            big7.driver.get(day.toUri().toString());
            big7.getTableData();
        }finally{
            // Closes the browser even when parsing throws.
            big7.finish();
        }
        assertEquals(2, big7.getTableModel().getRowCount());
        assertEquals("lisa_m", big7.getTableModel().getValueAt(1, 1));
    }

    @Test
    void noRangeOrNoAccountIsWarnedAndWritesNoFile() throws Exception {
        // An empty range and an empty table both bring the same warning; the short joins let each
        // start finish before the next.
        MainFrame frame = startWith(new Object[]{"anna", "geheim", ""});
        assertEquals("Please select month range", answer(JOptionPane.OK_OPTION));
        frame.script.thread.join(10000);
        frame = startWith();
        assertEquals("Please select month range", answer(JOptionPane.OK_OPTION));
        frame.script.thread.join(10000);
        assertEquals(0, workbooks().length);
    }

    @Test
    void abortClosesTheBrowserAndResetsStart() throws Exception {
        MainFrame frame = startWith(new Object[]{"anna", "geheim", range(now.minusMonths(2), now)});
        JLabel startBtn = field(frame, "startBtn");
        // Polls for up to 60 seconds until the run has begun.
        for(int x=0; !frame.start && x<600; x++){
            Thread.sleep(100);
        }
        assertTrue(frame.isAlwaysOnTop());
        assertTrue(((ImageIcon) startBtn.getIcon()).getDescription().endsWith("/img/download.png"));
        // Kept so the session can still be reached after the frame ends the run.
        WebDriver driver = frame.big7.driver;

        press(frame, "startBtn");
        assertEquals("Sure want to abort process?", answer(JOptionPane.YES_OPTION));
        frame.script.thread.join(60000);
        // Any call on a closed session throws, which proves the browser was shut.
        assertThrows(WebDriverException.class, driver::getWindowHandles);
        assertFalse(frame.start || frame.load || frame.isAlwaysOnTop());
        assertTrue(((ImageIcon) startBtn.getIcon()).getDescription().endsWith("/img/start.png"));
        // Quits in case the abort left the browser open; an already closed session throws here and
        // is ignored.
        try{
            driver.quit();
        }catch(WebDriverException e){}
    }
}
