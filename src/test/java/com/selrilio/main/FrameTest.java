/*
 * Base for the window tests: before each test it writes files/config.properties, with outputPath
 * set to a fresh temp folder and transparency off, and an empty users.txt, and open() sets
 * java.class.path to a jar in that folder before building MainFrame on the event thread. The
 * helpers read private MainFrame fields by reflection, send mouse events on the event thread, and
 * find dialogs by polling the open windows. After each test every window is disposed.
 */
package com.selrilio.main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

// opens MainFrame on files/ of a folder of its own, as the jar in that folder would, and works it as a user does
abstract class FrameTest {

    static {
        // MouseEvent's class set up here, before any window: set up on the event thread it can deadlock with the X toolkit
        MouseEvent.getMouseModifiersText(0);
    }

    @TempDir
    Path dir;

    @BeforeEach
    void files() throws Exception {
        Files.createDirectories(dir.resolve("files"));
        Files.writeString(dir.resolve("files/config.properties"), "outputPath=" + dir + "\ntransparent=false\n");
        Files.writeString(dir.resolve("files/users.txt"), "");
    }

    @AfterEach
    void close() {
        // Dialogs count too, so dialog() in the next test cannot pick up one left showing.
        for(Window window : Window.getWindows()){
            window.dispose();
        }
    }

    MainFrame open() throws Exception {
        System.setProperty("java.class.path", dir + "/big7.jar");
        // One-element array, because the lambda cannot assign a local variable.
        MainFrame[] frame = new MainFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new MainFrame();
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    static <T> T field(MainFrame frame, String name) throws Exception {
        // Finds only fields declared in MainFrame itself; the caller's variable type fixes T, and
        // a wrong type throws ClassCastException there.
        java.lang.reflect.Field field = MainFrame.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(frame);
    }

    static void mouse(Component c, int id, int x, int y) throws Exception {
        // Queued with invokeLater rather than run with invokeAndWait: if the handler opens a modal
        // dialog, dispatchEvent does not return until it closes, and the test thread must stay
        // free to answer it.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
                0, x, y, c.getLocationOnScreen().x + x, c.getLocationOnScreen().y + y, 1, false, MouseEvent.BUTTON1)));
        // A modal dialog's own event loop still runs this empty task, so the call returns once the
        // event has been handled or a dialog has opened.
        SwingUtilities.invokeAndWait(() -> {});
    }

    static void press(MainFrame frame, String label) throws Exception {
        mouse(field(frame, label), MouseEvent.MOUSE_PRESSED, 5, 5);
    }

    // the dialog that shows, waited for
    static JDialog dialog() throws Exception {
        // Polls for up to 30 seconds and returns the first showing dialog found.
        for(int x=0; x<300; x++){
            for(Window window : Window.getWindows()){
                if(window instanceof JDialog && window.isShowing()){
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog");
    }

    // answers the message dialog that shows, gives its message
    static Object answer(int option) throws Exception {
        JOptionPane pane = find(dialog(), JOptionPane.class);
        // Setting the pane's value closes its dialog and becomes the option the dialog call
        // returns.
        SwingUtilities.invokeAndWait(() -> pane.setValue(option));
        return pane.getMessage();
    }

    static <T> T find(Container container, Class<T> type) {
        // Depth-first, each component before its children; gives null when nothing matches.
        for(Component c : container.getComponents()){
            if(type.isInstance(c)){
                return type.cast(c);
            }
            T inner = c instanceof Container ? find((Container) c, type) : null;
            if(inner != null){
                return inner;
            }
        }
        return null;
    }
}
