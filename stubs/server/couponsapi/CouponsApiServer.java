/*
 * Small working replacement for the coupons web API (http://api.coupons.example/allCoupons/), a server that
 * cannot be had here. It answers from a data file (coupons.xml beside it, or the one given), read anew for each
 * request, in the XML formats that the app's parsers document, and keeps the votes it takes while it runs.
 * Run from the project's root: java stubs/server/couponsapi/CouponsApiServer.java [port] [data file]
 * The app reaches it through the http.proxyHost and http.proxyPort system properties (127.0.0.1 and its port).
 */
package couponsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CouponsApiServer {

	private static final long DAY = 24 * 3600;

	private final File data;

	/** Votes taken while running, by coupon id: {good, bad}, added to the counts of the data file. */
	private final Map<String, int[]> votes = new HashMap<>();

	private final HttpServer server;

	public CouponsApiServer(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/allCoupons/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/couponsapi/coupons.xml");
		CouponsApiServer server = new CouponsApiServer(port, data);
		System.out.println("Coupons API stand-in on 127.0.0.1:" + server.getPort() + ", data " + data);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body = "";
		try {
			Map<String, String> query = new HashMap<>();
			String rawQuery = exchange.getRequestURI().getRawQuery();
			for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
			Document in = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data);
			Document out = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			String path = exchange.getRequestURI().getPath();
			switch (path.substring(path.lastIndexOf('/') + 1)) {
				case "getPopularStores.php":
					popularStores(in, out, query.get("category_id"));
					break;
				case "getStoreCoupons.php":
				case "getCoupons.php":
					storeCoupons(in, out, query.get("store_id"), Long.parseLong(query.get("max_coupon_id")),
							path.endsWith("getStoreCoupons.php"));
					break;
				case "getVoting.php":
					voting(in, out, query.get("category_id"), Long.parseLong(query.get("max_coupon_id")));
					break;
				case "vote.php":
					status = vote(in, out, query.get("coupon_id"), query.get("vote"));
					break;
				default:
					status = 404;
			}
			if (status == 200) {
				StringWriter text = new StringWriter();
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(out), new StreamResult(text));
				body = text.toString();
			}
		} catch (NumberFormatException | NullPointerException e) {
			status = 400;
		} catch (Exception e) {
			status = 500;
			body = e.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream stream = exchange.getResponseBody()) {
			stream.write(bytes);
		}
	}

	/** The category's stores marked popular, in the data file's order. */
	private void popularStores(Document in, Document out, String categoryId) {
		Element root = (Element) out.appendChild(out.createElement("popular_stores"));
		for (Element store : elements(in, "store")) {
			if (store.getAttribute("category").equals(categoryId) && store.getAttribute("popular").equals("1")) {
				add(root, "store_id", store.getAttribute("id"));
			}
		}
	}

	/** The store's coupons with ids above maxCouponId; the store's id goes on the root when withStoreId. */
	private void storeCoupons(Document in, Document out, String storeId, long maxCouponId, boolean withStoreId) {
		Element root = (Element) out.appendChild(out.createElement("coupons"));
		if (withStoreId) {
			root.setAttribute("id", storeId);
		}
		long now = System.currentTimeMillis() / 1000;
		for (Element coupon : elements(in, "coupon")) {
			Element store = (Element) coupon.getParentNode();
			if (store.getAttribute("id").equals(storeId) && Long.parseLong(coupon.getAttribute("id")) > maxCouponId) {
				int[] counts = counts(coupon);
				Element item = add(root, "coupon", null);
				for (String name : new String[] {"id", "type"}) {
					add(item, name, coupon.getAttribute(name));
				}
				add(item, "store", storeId);
				for (String name : new String[] {"title", "code", "printable_url"}) {
					add(item, name, coupon.getAttribute(name));
				}
				add(item, "good_count", String.valueOf(counts[0]));
				add(item, "bad_count", String.valueOf(counts[1]));
				add(item, "exp_date_unix", String.valueOf(now + Long.parseLong(coupon.getAttribute("days")) * DAY));
				add(item, "link", coupon.getAttribute("link"));
				add(item, "description", coupon.getAttribute("description"));
			}
		}
	}

	/** Vote counts of the category's coupons with ids up to maxCouponId. */
	private void voting(Document in, Document out, String categoryId, long maxCouponId) {
		Element root = (Element) out.appendChild(out.createElement("coupons"));
		for (Element coupon : elements(in, "coupon")) {
			Element store = (Element) coupon.getParentNode();
			if (store.getAttribute("category").equals(categoryId) && Long.parseLong(coupon.getAttribute("id")) <= maxCouponId) {
				countsOf(add(root, "coupon", null), coupon);
			}
		}
	}

	/** Adds one good or bad vote to the coupon and answers with its counts. */
	private int vote(Document in, Document out, String couponId, String vote) {
		int index = "good".equals(vote) ? 0 : "bad".equals(vote) ? 1 : -1;
		if (index < 0) {
			return 400;
		}
		for (Element coupon : elements(in, "coupon")) {
			if (coupon.getAttribute("id").equals(couponId)) {
				votes.computeIfAbsent(couponId, id -> new int[2])[index]++;
				countsOf((Element) out.appendChild(out.createElement("coupon")), coupon);
				return 200;
			}
		}
		return 404;
	}

	private void countsOf(Element item, Element coupon) {
		int[] counts = counts(coupon);
		add(item, "id", coupon.getAttribute("id"));
		add(item, "good", String.valueOf(counts[0]));
		add(item, "bad", String.valueOf(counts[1]));
	}

	private int[] counts(Element coupon) {
		int[] taken = votes.getOrDefault(coupon.getAttribute("id"), new int[2]);
		return new int[] {Integer.parseInt(coupon.getAttribute("good")) + taken[0],
				Integer.parseInt(coupon.getAttribute("bad")) + taken[1]};
	}

	private static Element[] elements(Document in, String name) {
		NodeList nodes = in.getElementsByTagName(name);
		Element[] elements = new Element[nodes.getLength()];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = (Element) nodes.item(i);
		}
		return elements;
	}

	private static Element add(Node parent, String name, String text) {
		Element element = parent.getOwnerDocument().createElement(name);
		if (text != null) {
			element.setTextContent(text);
		}
		parent.appendChild(element);
		return element;
	}
}
