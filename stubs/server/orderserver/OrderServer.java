/*
 * Replacement for the order server that the app talks to (Connection.URI, a host that can't be had
 * here). One small HTTP server on the JDK's own HttpServer: it holds accounts, agencies, retailers,
 * categories, SKUs, trucks, help text and the latest version from a data file (orders.txt beside
 * it), keeps the orders, new retailers and push ids it accepts, and computes each reply from what
 * the app sends and what it holds, in the framing the app's parsers read (one line, "-E-" after
 * every record).
 *
 * Run:  java stubs/server/orderserver/OrderServer.java [port] [data file]
 * then start the app with -Damul.server=http://127.0.0.1:<port>/insmsapi/insmsapi
 */
package orderserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderServer implements HttpHandler {

	public static final String PATH = "/insmsapi/insmsapi";

	public static class Account {
		public String org, login, password, pushId;
		List<String> agencies = new ArrayList<>();
	}

	static class Retailer {
		String code, agency, type, name, flag;
	}

	static class Sku {
		String code, category, name, info;
		double price;
		int seq;
	}

	static class Order {
		int id;
		String agency, shift, truck, date, key;
		Map<String, Map<String, Integer>> blocks = new LinkedHashMap<>();
		double amount;
		int quantity;
	}

	public final List<Account> accounts = new ArrayList<>();
	final Map<String, String[]> agencies = new LinkedHashMap<>(); // code -> {name, monthly target}
	final List<Retailer> retailers = new ArrayList<>();
	final Map<String, String> categories = new LinkedHashMap<>();
	final Map<String, Sku> skus = new LinkedHashMap<>();
	final Map<String, List<String>> trucks = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final Map<String, String> acceptedRetailers = new HashMap<>(); // submission key -> reply text
	public String latestVersion = "";
	String help = "", download = "";
	boolean mandatory;
	final Path dataDir;
	HttpServer http;

	public OrderServer(Path dataFile) throws IOException {
		dataDir = dataFile.toAbsolutePath().getParent();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			switch (f[0]) {
			case "account":
				Account a = new Account();
				a.org = f[1];
				a.login = f[2];
				a.password = f[3];
				a.agencies.addAll(Arrays.asList(f[4].split(",")));
				accounts.add(a);
				break;
			case "agency":
				agencies.put(f[1], new String[] { f[2], f[3] });
				break;
			case "retailer":
				addRetailer(f[1], f[2], f[3], f[4], f[5]);
				break;
			case "category":
				categories.put(f[1], f[2]);
				break;
			case "sku":
				Sku s = new Sku();
				s.code = f[1];
				s.category = f[2];
				s.name = f[3];
				s.price = Double.parseDouble(f[4]);
				s.seq = Integer.parseInt(f[5]);
				s.info = f[6];
				skus.put(s.code, s);
				break;
			case "truck":
				trucks.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f[2]);
				break;
			case "help":
				help = f[1];
				break;
			case "version":
				latestVersion = f[1];
				mandatory = "Y".equals(f[2]);
				download = f[3];
				break;
			default:
				break;
			}
		}
	}

	private Retailer addRetailer(String code, String agency, String type, String flag, String name) {
		Retailer r = new Retailer();
		r.code = code;
		r.agency = agency;
		r.type = type;
		r.flag = flag;
		r.name = name;
		retailers.add(r);
		return r;
	}

	/** Starts serving on 127.0.0.1; port 0 takes a free one. */
	public OrderServer start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.start();
		return this;
	}

	public String uri() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/orders.txt");
		OrderServer server = new OrderServer(data).start(port);
		System.out.println("Order server at " + server.uri());
	}

	/** Answers the app's requests at PATH and serves the download under /files/. */
	@Override
	public void handle(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().startsWith("/files/")) {
			file(ex);
		} else {
			answer(ex);
		}
	}

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		Path file = dataDir.resolve(name).normalize();
		byte[] body = name.equals(download) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
		ex.close();
	}

	private void answer(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		String reply;
		synchronized (this) {
			try {
				reply = reply(q, host);
			} catch (RuntimeException e) {
				reply = "ERROR=" + e + "-E-";
			}
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
		ex.close();
	}

	/** The reply to one request, from its query parameters. */
	String reply(Map<String, String> q, String host) {
		String pid = q.getOrDefault("ProcessId", "");
		String seq = q.getOrDefault("SequenceNo", "").trim();
		Account account = account(q.get("Orgid"), q.get("LoginId"), q.get("Password"));
		if (pid.equals("GPRS-AUTHR")) {
			return account != null ? "--GPRSAUTH-DONEII-1=OK-E-" : "--GPRSAUTH-DONEII-0=Invalid login-E-";
		}
		String message = q.getOrDefault("Message", "");
		message = message.length() >= 6 ? message.substring(3, message.length() - 3) : "";
		if (!pid.startsWith("AMUL11")) {
			return "UNKNOWN=" + pid + "-E-";
		}
		String task = pid.substring(6);
		switch (task) {
		case "CHK2":
			return version(decrypt(message, seq).split(",")[0], host);
		case "RRET":
		case "RHLP":
		case "ORDE":
		case "RCAT":
		case "RSKU":
		case "RTKN":
		case "RBGA":
		case "RLST":
			return account == null ? "AUTH=FAIL-E-" : reload(task, account, message);
		case "PUSH":
			if (account == null) {
				return "AUTH=FAIL-E-";
			}
			account.pushId = decrypt(message, seq);
			return "PUSHREG=OK-E-";
		default:
			break;
		}
		boolean pending = task.startsWith("PN") || task.startsWith("AU");
		String key = seq;
		String buffer = message;
		if (pending) {
			int comma = message.indexOf(',');
			key = comma > 0 ? message.substring(0, comma).trim() : "";
			buffer = comma > 0 ? message.substring(comma + 1) : "";
		}
		if (!key.matches("\\d+")) {
			return "--SERVERMSG-S-1-No sequence number-E-";
		}
		buffer = decrypt(buffer, key);
		String text;
		boolean accepted;
		if (task.equals("SBPO_v1") || task.equals("PNPO") || task.equals("AUPO_v1")) {
			text = account == null ? "Invalid login" : order(account, key, buffer, task.equals("AUPO_v1") ? 7 : 6);
		} else if (task.equals("SBRT") || task.equals("PNRT") || task.equals("AURT")) {
			text = account == null ? "Invalid login" : retailer(account, key, buffer, task.equals("SBRT") ? 0 : task.equals("PNRT") ? 1 : 2);
		} else {
			return "UNKNOWN=" + pid + "-E-";
		}
		accepted = text.startsWith("Order ") || text.startsWith("Retailer ");
		String ack = "--HSBMT-" + key + "=" + (accepted ? "OK" : "REJ") + "-E-";
		String shown = "--SERVERMSG-S-" + (accepted ? "0" : "1") + "-" + text.replace('-', ' ') + "-E-";
		if (task.startsWith("AU")) {
			return ack;
		}
		// A new retailer sent online has no outbox row, so its reply carries no acknowledgement.
		return task.equals("SBRT") ? shown : ack + shown;
	}

	private Account account(String org, String login, String password) {
		for (Account a : accounts) {
			if (a.org.equalsIgnoreCase(trim(org)) && a.login.equalsIgnoreCase(trim(login)) && a.password.equals(password)) {
				return a;
			}
		}
		return null;
	}

	private static String trim(String s) {
		return s == null ? "" : s.trim();
	}

	private String version(String sent, String host) {
		if (compare(latestVersion, sent) <= 0) {
			return "CHKV=N,,N," + latestVersion + ",";
		}
		String link = "http://" + (host == null ? "127.0.0.1" : host) + "/files/" + download;
		return "CHKV=Y," + link + "," + (mandatory ? "Y-E-" : "N") + "," + latestVersion + ",";
	}

	/** Compares dotted version numbers part by part. */
	static int compare(String a, String b) {
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0, r = i < y.length ? number(y[i]) : 0;
			if (p != r) {
				return Integer.compare(p, r);
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String reload(String task, Account account, String message) {
		List<String> entries = new ArrayList<>();
		switch (task) {
		case "RRET":
			for (String agency : account.agencies) {
				Retailer own = null;
				for (Retailer r : retailers) {
					if (r.agency.equals(agency)) {
						if (r.flag.equals("Y")) {
							own = r;
						} else {
							entries.add(r.code + "=" + agency + "=" + r.name + "=N=" + r.type);
						}
					}
				}
				// The agency's own row goes last: the app appends each truck to the last row's list.
				if (own != null) {
					entries.add(own.code + "=" + agency + "=" + own.name + "=Y=" + own.type);
				}
			}
			break;
		case "RHLP":
			entries.add(help);
			break;
		case "ORDE":
			String[] parts = message.split(",");
			for (Order o : orders) {
				if (account.agencies.contains(o.agency) && (parts.length < 2 || parts[1].trim().equals(o.agency))) {
					entries.add(o.id + "=Order No:SO" + o.id + ";Order Shift:" + o.shift + ";Date:" + o.date + ";Truck:" + o.truck
							+ ";Retailers:" + o.blocks.size() + ";Qty:" + o.quantity + ";Amount:" + money(o.amount));
				}
			}
			break;
		case "RCAT":
			categories.forEach((code, name) -> entries.add(code + "=" + name));
			break;
		case "RSKU":
			for (Sku s : skus.values()) {
				entries.add(s.code + "=" + s.category + "=" + s.name + "=" + money(s.price) + "=" + s.seq + "=" + s.info);
			}
			break;
		case "RTKN":
			int n = 1;
			for (String agency : account.agencies) {
				for (String truck : trucks.getOrDefault(agency, new ArrayList<>())) {
					entries.add(n++ + "=" + agency + "=" + truck);
				}
			}
			break;
		case "RBGA":
			String month = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(new Date());
			for (String agency : account.agencies) {
				String[] a = agencies.get(agency);
				double achieved = 0;
				int count = 0;
				for (Order o : orders) {
					if (o.agency.equals(agency) && o.date.startsWith(month)) {
						achieved += o.amount;
						count++;
					}
				}
				entries.add(agency + "=" + a[0] + "=Target for month:" + a[1] + ";Achieved:" + money(achieved) + ";Orders this month:" + count);
			}
			break;
		default: // RLST: the last accepted order of each retailer in each shift
			Map<String, String> last = new LinkedHashMap<>();
			for (Order o : orders) {
				if (account.agencies.contains(o.agency)) {
					o.blocks.forEach((retailer, items) -> {
						List<String> pairs = new ArrayList<>();
						items.forEach((item, qty) -> pairs.add(item + "-" + qty));
						last.put(o.agency + "=" + o.shift + "=" + retailer, String.join("--", pairs));
					});
				}
			}
			last.forEach((k, items) -> entries.add(k + ":" + items));
			break;
		}
		return task + "~" + String.join(",", entries) + "-E-";
	}

	private static String money(double amount) {
		return String.format(Locale.ENGLISH, "%.2f", amount);
	}

	private boolean known(String agency, String retailer) {
		for (Retailer r : retailers) {
			if (r.agency.equals(agency) && r.code.equals(retailer)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks and keeps an order "type,truck,blocks,<tail fields>", where the tail starts with the
	 * crates and the agency. Returns the text the app shows.
	 */
	private String order(Account account, String key, String buffer, int tail) {
		String[] f = buffer.split(",", -1);
		if (f.length < 2 + tail) {
			return "Incomplete order";
		}
		String agency = f[f.length - tail + 1].trim();
		if (!account.agencies.contains(agency)) {
			return "Agency " + agency + " is not yours";
		}
		String shift = f[0].trim();
		if (!shift.equals("A") && !shift.equals("P")) {
			return "Unknown shift " + shift;
		}
		String submission = agency + "|" + key + "|" + buffer;
		for (Order o : orders) {
			if (o.key.equals(submission)) {
				return "Order SO" + o.id + " received for " + o.blocks.size() + " retailers";
			}
		}
		Order order = new Order();
		String blocks = String.join(",", Arrays.asList(f).subList(2, f.length - tail));
		for (String block : blocks.split("~")) {
			int colon = block.indexOf(':');
			if (colon < 0) {
				return "Malformed order";
			}
			String retailer = block.substring(0, colon).trim();
			Map<String, Integer> items = new LinkedHashMap<>();
			for (String pair : block.substring(colon + 1).split("--")) {
				int dash = pair.indexOf('-');
				if (pair.trim().isEmpty()) {
					continue;
				}
				String item = dash < 0 ? pair.trim() : pair.substring(0, dash).trim();
				Sku sku = skus.get(item);
				if (sku == null) {
					return "Unknown item " + item;
				}
				int qty;
				try {
					qty = (int) Double.parseDouble(pair.substring(dash + 1).trim());
				} catch (RuntimeException e) {
					return "Bad quantity for " + item;
				}
				if (qty > 0) {
					items.merge(item, qty, Integer::sum);
					order.quantity += qty;
					order.amount += qty * sku.price;
				}
			}
			if (items.isEmpty()) {
				continue;
			}
			if (!known(agency, retailer)) {
				return "Unknown retailer " + retailer;
			}
			order.blocks.put(retailer, items);
		}
		if (order.blocks.isEmpty()) {
			return "No items in the order";
		}
		order.id = 1001 + orders.size();
		order.agency = agency;
		order.shift = shift;
		order.truck = f[1].trim();
		order.key = submission;
		order.date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
		orders.add(order);
		return "Order SO" + order.id + " received for " + order.blocks.size() + " retailers";
	}

	/**
	 * Checks and keeps a new retailer "name,address,city,contact,mobile,shop,sap,tin,pan,type,agency"
	 * followed by extra fields (the outbox date, or the timestamp and date); the address may hold
	 * commas. Returns the text the app shows.
	 */
	private String retailer(Account account, String key, String buffer, int extra) {
		String[] f = buffer.split(",", -1);
		int end = f.length - extra;
		if (end < 11) {
			return "Incomplete retailer";
		}
		String agency = f[end - 1].trim(), type = f[end - 2].trim();
		String name = f[0].replace("=", " ").replace("~", " ").trim();
		if (!account.agencies.contains(agency)) {
			return "Agency " + agency + " is not yours";
		}
		if (!type.matches("[APB]")) {
			return "Unknown retailer type " + type;
		}
		if (name.isEmpty() || f[end - 7].trim().length() < 10) {
			return "Name and a 10 digit mobile number are needed";
		}
		String submission = agency + "|" + key + "|" + String.join(",", Arrays.asList(f).subList(0, end));
		String known = acceptedRetailers.get(submission);
		if (known != null) {
			return known;
		}
		Retailer r = addRetailer("N" + (101 + acceptedRetailers.size()), agency, type, "N", name);
		// The agency's own row stays last for RRET, which it builds per agency.
		String text = "Retailer " + name + " registered as " + r.code;
		acceptedRetailers.put(submission, text);
		return text;
	}

	/** Undoes Connection's encrypter: each letter and digit was moved on by the key of seq. */
	static String decrypt(String text, String seq) {
		int k = key(seq);
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c >= 'A' && c <= 'Z') {
				c = (char) ('A' + Math.floorMod(c - 'A' - k, 26));
			} else if (c >= 'a' && c <= 'z') {
				c = (char) ('a' + Math.floorMod(c - 'a' - k, 26));
			} else if (c >= '0' && c <= '9') {
				c = (char) ('0' + Math.floorMod(c - '0' - k, 10));
			}
			out.append(c);
		}
		return out.toString();
	}

	/** The digit sum of seq, summed once more when it is over 9. */
	static int key(String seq) {
		int sum = digits(Integer.parseInt(seq.trim()));
		return sum > 9 ? digits(sum) : sum;
	}

	private static int digits(int n) {
		int sum = 0;
		for (; n > 0; n /= 10) {
			sum += n % 10;
		}
		return sum;
	}
}
