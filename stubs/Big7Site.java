// Stand-in for the Big7 site (www.selrilio.com), which cannot be reached here. It serves the pages
// that Main.Commands walks (login, statistics menu, month and day statistics), computed from a data file:
//   account|<name>|<password>
//   <name>|<yyyy-MM-dd>|<HH:mm>|<buyer>|<type>|<revenue>|<commission>   (amounts as 12,50 EUR)
// Start: java stubs/Big7Site.java <port> <data file>   (listens on 127.0.0.1)
import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Big7Site {

	static final String[] MONTHS = {"Januar", "Februar", "M\u00e4rz", "April", "Mai", "Juni",
			"Juli", "August", "September", "Oktober", "November", "Dezember"};
	static Map<String, String> passwords = new HashMap<>();
	static List<String[]> sales = new ArrayList<>();
	
	public static void main(String[] args) throws Exception {
		for(String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
			if(line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\\|");
			if(fields[0].equals("account")) {
				passwords.put(fields[1], fields[2]);
			}else {
				sales.add(fields);
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", Big7Site::handle);
		server.start();
		System.out.println("Big7 stand-in on http://127.0.0.1:" + args[0] + "/");
	}
	
	static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for(String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String user = query.getOrDefault("u", "");
		String body;
		switch(exchange.getRequestURI().getPath()) {
		case "/login":
			body = login(query.getOrDefault("nickname", ""), query.getOrDefault("passwort", ""));
			break;
		case "/month":
			body = month(user, query.containsKey("y") ? YearMonth.of(Integer.parseInt(query.get("y")),
					Integer.parseInt(query.get("m"))) : YearMonth.now());
			break;
		case "/day":
			body = day(user, query.get("d"));
			break;
		default:
			body = loginForm("");
		}
		byte[] page = ("<!DOCTYPE html><html><head><meta charset='utf-8'><title>Big7</title></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, page.length);
		exchange.getResponseBody().write(page);
		exchange.close();
	}
	
	static String loginForm(String message) {
		return message + "<form action='/login'><input type='text' name='nickname'>"
				+ "<input type='password' name='passwort'><button type='submit'>Login</button></form>";
	}
	
	static String login(String name, String password) {
		if(!passwords.containsKey(name)) {
			return loginForm("<div>Unbekannter Username</div>");
		}
		if(!passwords.get(name).equals(password)) {
			return loginForm("<div>Passwort falsch</div>");
		}
		StringBuilder html = new StringBuilder();
		// four popups, the last one shown over the page until it is closed
		for(int x=1;x<=4;x++) {
			html.append("<div style='").append(x < 4 ? "display:none" : "position:fixed;inset:0;background:#fff")
				.append("'><button class='close big7' onclick=\"this.parentNode.style.display='none'\">x</button> Willkommen</div>");
		}
		html.append("<button onclick=\"document.getElementById('my_big7').style.display='block'\">Statistiken </button>");
		html.append("<div id='my_big7' style='display:none'><a href='/month?u=").append(encode(name)).append("'> Monats-Statistik</a></div>");
		return html.toString();
	}
	
	static String monthLink(String user, YearMonth month) {
		return "/month?u=" + encode(user) + "&y=" + month.getYear() + "&m=" + month.getMonthValue();
	}
	
	static String month(String user, YearMonth month) {
		StringBuilder html = new StringBuilder("<div><a role='button' href='" + monthLink(user, month.minusMonths(1)) + "'>&lt;</a><h4>"
				+ MONTHS[month.getMonthValue() - 1] + " " + month.getYear() + "</h4><a role='button' href='"
				+ monthLink(user, month.plusMonths(1)) + "'>&gt;</a></div>");
		TreeSet<String> days = new TreeSet<>();
		for(String[] sale : sales) {
			if(sale[0].equals(user) && sale[1].startsWith(month.toString())) {
				days.add(sale[1]);
			}
		}
		if(days.isEmpty()) {
			return html.append("<div>Leider kein Verdienst.</div>").toString();
		}
		html.append("<table id='month'><tr>");
		for(String day : days) {
			html.append("<td><a href='/day?u=").append(encode(user)).append("&d=").append(day).append("'>")
				.append(Integer.parseInt(day.substring(8))).append("</a></td>");
		}
		return html.append("</tr></table>").toString();
	}
	
	static String day(String user, String day) {
		BigDecimal revenue = BigDecimal.ZERO;
		BigDecimal commission = BigDecimal.ZERO;
		String currency = "EUR";
		StringBuilder rows = new StringBuilder();
		for(String[] sale : sales) {
			if(sale[0].equals(user) && sale[1].equals(day)) {
				rows.append("<tr><td>").append(String.join("</td><td>", sale[2], sale[3], sale[4], sale[5], sale[6])).append("</td></tr>");
				revenue = revenue.add(amount(sale[5]));
				commission = commission.add(amount(sale[6]));
				currency = sale[5].split(" ")[1];
			}
		}
		String totals = revenue.toPlainString().replace('.', ',') + " " + currency + "</td><td>"
				+ commission.toPlainString().replace('.', ',') + " " + currency;
		return "<h4>" + day + "</h4><table id='gesamt'><tr><th>Umsatz</th><th>Provision</th></tr><tr><td>" + totals + "</td></tr></table>"
				+ "<table><tr><th>Uhrzeit</th><th>K\u00e4ufer</th><th>Typ</th><th>Umsatz</th><th>Provision</th></tr>" + rows
				+ "<tr><td>Gesamt:</td><td></td><td></td><td>" + totals + "</td></tr></table>";
	}
	
	static BigDecimal amount(String text) {
		return new BigDecimal(text.split(" ")[0].replace(',', '.'));
	}
	
	static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8);
	}
	
}
