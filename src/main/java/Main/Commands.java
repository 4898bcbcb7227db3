/*
 * Holds the shared Selenium driver, the XPath locators and a five-column Swing table model, and
 * runs the month-by-month crawl. start() reads the month shown on the page and the range stored by
 * setRange, then clicks back or next until the page shows the range's first month. getData() then
 * opens every day link of each month, lets getTableData() append that day's rows to the model, and
 * moves to the next month until the heading equals the range end. Callers read the results through
 * getTableModel(). The driver and wait fields must be assigned before any lookup helper runs.
 */
package Main;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Commands {

	public WebDriver driver;
	public WebDriverWait wait;
	
	/**
	 * Filled by setMonths; a name's index plus one is its month number, so these German names must
	 * match the first word of the page heading.
	 */
	List<String> monthList = new ArrayList<>();
	
	// all xpaths
	//login page
	String username = "//input[@name='nickname' and @type='text']";
	String Password = "//input[@name='passwort' and @type='password']";
	String login = "//input[@name='passwort' and @type='password']/following-sibling::button";
	
	// statistics pages
	String statics = "//button[text()='Statistiken ']";
	String MonthStatic = "//div[@id='my_big7']//a[text()=' Monats-Statistik']";
	String back = "(//h4/../a[@role='button'])[1]";
	String next = "(//h4/../a[@role='button'])[2]";
	String defMonth = "(//a[@role='button']/../h4)[1]";
	String tags = "//table[@id='month']//a";
	String noData = "//div[text()='Leider kein Verdienst.']";
	String closePopup = "(//button[@class='close big7'])[4]";
	String spin = "//div[@class='spin']";
	String wrongPassword = "//div[text()='Passwort falsch']";
	String wrongUsername = "//div[text()='Unbekannter Username']";
	
	// storing date range variable
	String range = null;
	
	// main table
	JTable tbl = new JTable();
	
	/**
	 * Starts empty; only getTableData adds rows, each holding five cell texts in page order.
	 */
	public Commands() {
		tbl.setModel(new DefaultTableModel(
				new Object[][] {
				},
				new String[] {
					"Title 1", "Title 2", "Title 3", "Title 4", "Title 5"
				}
			));
	}
	
	WebElement getElement(String xpath) {
		// Throws a TimeoutException if the element never becomes visible within the wait's
		// timeout.
		wait.until(ExpectedConditions.visibilityOfElementLocated(By.xpath(xpath)));
		return driver.findElement(By.xpath(xpath));
	}
	
	List<WebElement> getElements(String xpath) {
		// An implicit wait is a driver-wide setting, so after the first call every later
		// findElements or findElement on this driver also waits up to 5 seconds for a match.
		driver.manage().timeouts().implicitlyWait(Duration.ofSeconds(5));
		return driver.findElements(By.xpath(xpath));
	}
	
	/**
	 * Waits a fixed 3 seconds, then reports whether the XPath matches; any exception, including an
	 * interrupted sleep, counts as absent.
	 */
	boolean findElement(String xpath) {

		try {
			Thread.sleep(3000);
			driver.findElement(By.xpath(xpath));
		} catch (Exception e) {
			return false;
		}
		return true;
		
	}
	
	void click(String xpath) {
		getElement(xpath).click();
	}
	
	void click(WebElement element) {
		element.click();
	}
	
	void type(String xpath,String text) {
		 getElement(xpath).sendKeys(text);
	}
	
	String getText(String xpath) {
		return getElement(xpath).getText();
	}
	
	String getRange()
	{
		return range;
	}
	
	public void setRange(String from, String to) {
		// Produces, for example, "März 2022||Mai 2022" from "März 2022" and "Mai 2022"; start and
		// getData split on the escaped "||" and then on the space.
		range = from + "||" + to;
	}
	
	//add all months
	void setMonths() {
		monthList.add("Januar");
		monthList.add("Februar");
		monthList.add("März");
		monthList.add("April");
		monthList.add("Mai");
		monthList.add("Juni");
		monthList.add("Juli");
		monthList.add("August");
		monthList.add("September");
		monthList.add("Oktober");
		monthList.add("November");
		monthList.add("Dezember");
	}
	
	/**
	 * Counts the month's day links once and recurses one level per remaining month. It stops when
	 * the heading text equals the range end exactly, so "Mai 2022" must be written just as the
	 * page writes it.
	 */
	void getData() {
		int days = getElements(tags).size();

		if(findElement(noData)) {
			if(!getRange().split("\\|\\|")[1].equals(getText(defMonth))) {
				click(next);
				getData(); // to next month
			}
		}else {
			for(int x=0;x<days;x++) {
				// The list is fetched again on every pass because going back reloads the page and
				// leaves earlier element references stale.
				List<WebElement> tag = getElements(tags);
				click(tag.get(x));
				getTableData();
				driver.navigate().back();
			}
			
			if(!getRange().split("\\|\\|")[1].equals(getText(defMonth))) {
				click(next);
				getData(); // to next month
			}
		}
	}
	
	/**
	 * A count of 0 clicks nothing.
	 */
	void setMonth(int count,boolean past) {
		
		if(past) {
			for(int x=0;x<count;x++) {
				click(back);
			}
		}else {
			for(int x=0;x<count;x++) {
				click(next);
			}
		}
		
	}
	
	/**
	 * The number of clicks is 12 times the year difference plus or minus the month difference. For
	 * example, with "Mai 2023" shown and a range starting "Oktober 2022", fromYr is below nowYr
	 * and fromMonth 10 is above nowMonth 5, so 12 − 5 = 7 back clicks. An unrecognised month name
	 * yields 0, because indexOf returns −1.
	 */
	void start() {
		
		// month currently shown on the page
		int nowMonth = monthList.indexOf(getText(defMonth).split(" ")[0]) + 1;
		// first month of the range
		int fromMonth = monthList.indexOf(getRange().split("\\|\\|")[0].split(" ")[0]) + 1;
		// last month of the range
		int toMonth = monthList.indexOf(getRange().split("\\|\\|")[1].split(" ")[0]) + 1;
		
		// year currently shown on the page
		int nowYr = Integer.parseInt(getText(defMonth).split(" ")[1]);
		// first year of the range
		int fromYr = Integer.parseInt(getRange().split("\\|\\|")[0].split(" ")[1]);
		// last year of the range
		int toYr = Integer.parseInt(getRange().split("\\|\\|")[1].split(" ")[1]);
	
		if(fromYr == nowYr) {
			if(fromMonth == nowMonth) {
				// read first month data
				getData();

			}else {
				if(fromMonth < nowMonth) {
					// call setmonths for past
					setMonth((nowMonth - fromMonth),true);
					getData();
				}else if(fromMonth > nowMonth) {
					// call setmonths for future
					setMonth((fromMonth - nowMonth),false);
					getData();
				}
			}
		}else if(fromYr < nowYr) {
			if(fromMonth == nowMonth) {
				// call setmonths for past
				int setTo = (nowYr - fromYr) * 12;
				setMonth(setTo,true);
				getData();
			}else if(fromMonth < nowMonth) {
				// call setmonths for past
				int setTo = ((nowYr - fromYr) * 12) + (nowMonth - fromMonth);
				setMonth(setTo,true);
				getData();
			}else if(fromMonth > nowMonth) {
				// call setmonths for past
				int setTo = ((nowYr - fromYr) * 12) - (fromMonth - nowMonth);
				setMonth(setTo,true);
				getData();
			}
		}else if(fromYr > nowYr) {
			if(fromMonth == nowMonth) {
				// call setmonths for future
				int setTo = (fromYr - nowYr) * 12;
				setMonth(setTo,false);
				getData();
			}else if(fromMonth < nowMonth) {
				// call setmonths for future
				int setTo = ((fromYr - nowYr) * 12) - (nowMonth - fromMonth);
				setMonth(setTo,false);
				getData();
			}else if(fromMonth > nowMonth) {
				// call setmonths for future
				int setTo = ((fromYr - nowYr) * 12) + (fromMonth - nowMonth);
				setMonth(setTo,false);
				getData();
			}
		}
	}

	public void getTableData() {
		
		String xpath = "//table[@id='gesamt']/following-sibling::table";
		
		// Looks the table up directly rather than waiting for visibility, so it relies on the
		// implicit wait set by getElements.
		WebElement table = driver.findElement(By.xpath(xpath));

		String Uhrzeit = null;
		String Käufer = null;
		String Typ = null;
		String Umsatz = null;
		String Provision = null;
		
		//To locate rows of table it will Capture all list
		List <WebElement> allRows = table.findElements(By.tagName("tr"));
		// loop over the rows
		for (WebElement row : allRows) {
			//To locate columns(cells) of that specific row 
			List <WebElement> cells = row.findElements(By.tagName("td"));
			int col = 0;
			// Reset for each row, so a row with fewer than five td cells, such as a header row,
			// keeps a null and is skipped below.
			Uhrzeit = Käufer = Typ = Umsatz = Provision = null;
			
			for(WebElement cell: cells) {
				
				switch(col) {
				case 0:
					Uhrzeit = cell.getText();
					col++;
					break;
				case 1:
					Käufer = cell.getText();
					col++;
					break;
				case 2:
					Typ = cell.getText();
					col++;
					break;
				case 3:
					Umsatz = cell.getText();
					col++;
					break;
				case 4:
					Provision = cell.getText();
					col++;
					break;
				default:
					// From the sixth cell on, only this message is printed; the first five values
					// are kept.
					System.out.print("error on get table data");	
				}
				
			}
			
			// Skips the totals row, in which one of the cells reads exactly "Gesamt:".
			if(Uhrzeit != null && Käufer != null && Typ != null && Umsatz != null && Provision != null
					&& !Uhrzeit.equals("Gesamt:") && !Käufer.equals("Gesamt:") 
					&& !Typ.equals("Gesamt:") && !Umsatz.equals("Gesamt:") 
					&& !Provision.equals("Gesamt:"))
			{
				DefaultTableModel model = (DefaultTableModel) tbl.getModel();
				model.addRow(new Object[]{Uhrzeit, Käufer, Typ, Umsatz, Provision});
			}
		}
	}
	
	public DefaultTableModel getTableModel() {
		return (DefaultTableModel) tbl.getModel();
	}
	/**
	 * Polls every 3 seconds while the spinner matches. Once nothing matches, findElement throws
	 * and the loop ends in the catch, which prints its message.
	 */
	void waitForSpinDissapier() {
		
		int x=0;
		try {
			while(x==0) {
				if(driver.findElement(By.xpath(spin))!=null) {
					Thread.sleep(3000);
				}else {
					x=5;
				}
			}
		}catch(Exception e) {
			System.out.println("Error on sleep");
		}
	}
	
}
