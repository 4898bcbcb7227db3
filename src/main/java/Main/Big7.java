/*
 * Drives Chrome through a login form into a monthly statistics page, then hands off to the
 * inherited start() to collect rows month by month. config() must run first because it creates the
 * driver, the wait and the month list; setCredintials() and setRange() must both run before
 * startFetch().
 */
package Main;

import java.time.Duration;

import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.support.ui.WebDriverWait;

public class Big7 extends Commands{
	
	String usernameText,passwordText;
	
	public void config() {
		System.setProperty("webdriver.chrome.driver",System.getProperty("user.dir") + "/src/main/resources/chromedriver");
		driver=new ChromeDriver();
		// The timeout is 15 seconds plus 10 nanoseconds.
		wait = new WebDriverWait(driver,Duration.ofSeconds(15, 10));
		driver.manage().window().maximize();
		setMonths();
	}
	
	public void setCredintials(String username,String password) {
		usernameText = username;
		passwordText = password;
	}
	
	public void startFetch() {
		// The start address can be overridden with the system property big7.url.
		driver.get(System.getProperty("big7.url", "https://www.selrilio.com/"));
		type(username, usernameText);
		type(Password, passwordText);
		
		waitForSpinDissapier();
		click(login);
		
		// Each check pauses 3 seconds, and an error message on the page leaves the browser open on
		// the login page.
		if(findElement(wrongPassword) || findElement(wrongUsername)) {
			return;
		}
	
		click(closePopup);
		click(statics);
		click(MonthStatic);
		start();
	}
	
	public void close() {
		driver.close();
	}
	
	public void finish() {
		driver.quit();
	}

}
