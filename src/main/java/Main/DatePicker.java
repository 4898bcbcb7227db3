/*
 * Shows a popup beside this component where a year is stepped and a month clicked, then reports
 * the choice. opendate builds the popup, and a month click calls select, which stores the result
 * in date, closes the popup and notifies the listeners from addActionListener; they read the
 * result through getDate.
 */
package Main;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

// a month picker: a popup where the year is stepped and one of the twelve months is clicked
public class DatePicker extends JComponent {

	List<ActionListener> listeners = new ArrayList<>();
	JWindow popup;
	/**
	 * Kept between openings, so a reopened popup starts at the last stepped year.
	 */
	int year = Year.now().getValue();
	String date;
	
	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}
	
	public void opendate(Point point) {
		// Closes any popup still open, so only one exists at a time.
		hidePopup();
		JLabel yearLbl = new JLabel(Integer.toString(year), SwingConstants.CENTER);
		JButton back = new JButton("<");
		back.addActionListener(e -> yearLbl.setText(Integer.toString(--year)));
		JButton next = new JButton(">");
		next.addActionListener(e -> yearLbl.setText(Integer.toString(++year)));
		
		JPanel head = new JPanel(new BorderLayout());
		head.add(back, BorderLayout.WEST);
		head.add(yearLbl, BorderLayout.CENTER);
		head.add(next, BorderLayout.EAST);
		
		JPanel months = new JPanel(new GridLayout(3, 4));
		// getShortMonths has a thirteenth, empty entry, so the loop stops at twelve.
		String[] names = new DateFormatSymbols(Locale.GERMAN).getShortMonths();
		for(int x=0;x<12;x++) {
			int month = x + 1;
			JButton monthBtn = new JButton(names[x]);
			// year is read at click time, so the stored text holds the shown year, then the month
			// number unpadded; for example, x=2 gives month 3.
			monthBtn.addActionListener(e -> select(year + "|" + month));
			months.add(monthBtn);
		}
		
		popup = new JWindow(SwingUtilities.getWindowAncestor(this));
		popup.add(head, BorderLayout.NORTH);
		popup.add(months, BorderLayout.CENTER);
		popup.pack();
		popup.setLocation(point);
		popup.setVisible(true);
	}
	
	void select(String month) {
		date = month;
		hidePopup();
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Date selected");
		for(ActionListener listener : listeners) {
			listener.actionPerformed(event);
		}
	}
	
	public void hidePopup() {
		if(popup != null) {
			popup.dispose();
			popup = null;
		}
	}
	
	public JWindow getpopup() {
		return popup;
	}
	
	public String getDate() {
		return date;
	}
	
}
