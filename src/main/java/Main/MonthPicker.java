package Main;

// the two month pickers of a range
public class MonthPicker {

	DatePicker fromDatePicker = new DatePicker();
	DatePicker toDatePicker = new DatePicker();
	
	public DatePicker getFromDatePicker() {
		return fromDatePicker;
	}
	
	public DatePicker getToDatePicker() {
		return toDatePicker;
	}
	
}
