/*
 * Drives MainFrame through its account, range, settings and hover behaviour using the FrameTest
 * helpers. The tests for saved data open a second frame on the same folder, so the files the first
 * one wrote are read back by a fresh constructor. The range test opens the month popups by
 * clicking the table's range cell and picks months by index among the popup's buttons.
 */
package com.selrilio.main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import Main.DatePicker;
import Main.MonthPicker;

import org.junit.jupiter.api.Test;

class MainFrameTest extends FrameTest {

    @Test
    void accountsAreSavedEncryptedAndReadAtNextStart() throws Exception {
        MainFrame frame = open();
        JTable table = field(frame, "jTable1");
        press(frame, "userBtn");
        press(frame, "addBtn");
        press(frame, "addBtn");
        press(frame, "addBtn");
        SwingUtilities.invokeAndWait(() -> {
            table.setValueAt("anna", 0, 0);
            table.setValueAt("geheim", 0, 1);
            table.setValueAt("ben", 1, 0);
            table.setValueAt("passwort1", 1, 1);
            table.setValueAt("carl", 2, 0);
            // Selects ben's row so that remove acts on it.
            table.setRowSelectionInterval(1, 1);
        });
        press(frame, "removeBtn");
        assertEquals("Sure want to remove record?", answer(JOptionPane.YES_OPTION));
        press(frame, "backBtn");

        // Read right after back is pressed, so the save must be done by then.
        List<String> lines = Files.readAllLines(dir.resolve("files/users.txt"));
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("anna|P|"));
        assertFalse(lines.get(0).contains("geheim"));

        // A second frame on the same folder must decode the saved password back to its plain text.
        JTable next = field(open(), "jTable1");
        assertEquals(1, next.getRowCount());
        assertEquals("anna", next.getValueAt(0, 0));
        assertEquals("geheim", next.getValueAt(0, 1));
    }

    @Test
    void twoMonthPicksFillTheRange() throws Exception {
        MainFrame frame = open();
        JTable table = field(frame, "jTable1");
        JLabel dateLabel = field(frame, "dateLabel");
        MonthPicker picker = field(frame, "picker");
        press(frame, "userBtn");
        press(frame, "addBtn");
        Rectangle cell = table.getCellRect(0, 2, false);
        // The full press, release, click sequence, as a real click gives it, since the table
        // reacts to more than the press.
        for(int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}){
            mouse(table, id, cell.x + 5, cell.y + 5);
        }
        assertEquals("Select from month", dateLabel.getText());
        // "<" steps the year back before month index 9, so the range starts in month 10 of last
        // year; index 11 then gives month 12 of this year.
        pick(picker.getFromDatePicker(), "<", 9);
        assertEquals("Select to month", dateLabel.getText());
        assertNull(picker.getFromDatePicker().getpopup());
        pick(picker.getToDatePicker(), null, 11);

        int year = Year.now().getValue();
        assertEquals((year - 1) + "|10 - " + year + "|12", table.getValueAt(0, 2));
        assertNull(picker.getToDatePicker().getpopup());
        assertTrue(((JPanel) field(frame, "jPanel4")).isVisible());
    }

    // steps the year with the button of that text, if any, then clicks the month of that index
    void pick(DatePicker picker, String step, int month) throws Exception {
        List<JButton> buttons = new ArrayList<>();
        collect(picker.getpopup().getContentPane(), buttons);
        SwingUtilities.invokeAndWait(() -> {
            if(step != null){
                buttons.stream().filter(b -> b.getText().equals(step)).findFirst().get().doClick();
            }
            // The month is counted from 0 and offset by 2, so month 9 clicks the button at index
            // 11; stepping and picking share one event-thread task and run in that order.
            buttons.get(2 + month).doClick();
        });
    }

    /**
     * Collects in getComponents order, depth-first; a button's own children are not searched.
     */
    static void collect(Container container, List<JButton> buttons) {
        for(Component c : container.getComponents()){
            if(c instanceof JButton){
                buttons.add((JButton) c);
            }else if(c instanceof Container){
                collect((Container) c, buttons);
            }
        }
    }

    @Test
    void settingsAreSavedAndReadAtNextStart() throws Exception {
        File out = Files.createDirectories(dir.resolve("reports")).toFile();
        MainFrame frame = open();
        press(frame, "settingsBtn");
        press(frame, "tBtn");
        // Float opacity, compared with a tolerance.
        assertEquals(0.8f, frame.getOpacity(), 0.01);

        press(frame, "pathBtn");
        JFileChooser chooser = find(dialog(), JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
        });
        // Lets the path button's handler, which resumes once the chooser closes, set the label
        // before it is read.
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals("reports", ((JLabel) field(frame, "pathLbl")).getText());

        MainFrame next = open();
        assertEquals(0.8f, next.getOpacity(), 0.01);
        assertEquals(out.getAbsolutePath(), next.outPath);
        press(next, "settingsBtn");
        press(next, "tBtn");
        // The second toggle turns transparency off again and must write transparent=false to the
        // config.
        assertEquals(1.0f, next.getOpacity(), 0.01);
        assertTrue(Files.readString(dir.resolve("files/config.properties")).contains("transparent=false"));
    }

    @Test
    void buttonsShowHoverImagesAndTheTopStripDragsTheWindow() throws Exception {
        MainFrame frame = open();
        for(String button : new String[]{"closeBtn", "minimizeBtn", "startBtn", "userBtn", "settingsBtn"}){
            hover(frame, button);
        }
        press(frame, "settingsBtn");
        for(String button : new String[]{"backBtn1", "tBtn", "pathBtn"}){
            hover(frame, button);
        }

        press(frame, "backBtn1");
        press(frame, "userBtn");
        for(String button : new String[]{"backBtn", "addBtn", "removeBtn"}){
            hover(frame, button);
        }

        JPanel strip = field(frame, "jPanel5");
        Point start = frame.getLocation();
        // Pressed at (10, 5) and dragged to (50, 45) in strip coordinates: the frame moves so the
        // pressed point stays under the cursor, 50 − 10 = 40 and 45 − 5 = 40 beyond the strip's
        // screen origin.
        mouse(strip, MouseEvent.MOUSE_PRESSED, 10, 5);
        SwingUtilities.invokeAndWait(() -> strip.dispatchEvent(new MouseEvent(strip, MouseEvent.MOUSE_DRAGGED,
                System.currentTimeMillis(), 0, 50, 45, start.x + strip.getX() + 50, start.y + strip.getY() + 45, 0, false, MouseEvent.BUTTON1)));
        assertEquals(new Point(start.x + strip.getX() + 40, start.y + strip.getY() + 40), frame.getLocation());
    }

    static void hover(MainFrame frame, String button) throws Exception {
        JLabel label = field(frame, button);
        // Exits first, so the icon read is the resting one whatever state earlier events left.
        mouse(label, MouseEvent.MOUSE_EXITED, 5, 5);
        String icon = ((ImageIcon) label.getIcon()).getDescription();
        mouse(label, MouseEvent.MOUSE_ENTERED, 5, 5);
        // The button's name is the assertion message, so a failure shows which button it was.
        assertNotEquals(icon, ((ImageIcon) label.getIcon()).getDescription(), button);
        mouse(label, MouseEvent.MOUSE_EXITED, 5, 5);
        assertEquals(icon, ((ImageIcon) label.getIcon()).getDescription(), button);
    }
}
