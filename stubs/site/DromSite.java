/*
 * Stand-in for the drom.ru site, which can't be reached here: one plain HTTP server on
 * 127.0.0.1:80 that builds, from the records of data.txt, the pages in the shapes the app's
 * parsers read (shared/SITE.md). stubs/site/hosts maps the site's host names to this machine
 * through -Djdk.net.hosts.file. The server is a small socket one of its own: the JDK's HttpServer
 * refuses the raw "|" that the car search sends in colorid.
 */
package site;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class DromSite {

	private static final int PAGE_SIZE = 5;
	/**
	 * Lists here hold five items a page and car searches only three cars a page, so a few records
	 * in data.txt already fill several pages: seven matching cars give pager links 1 to 3, since
	 * (7 + 3 - 1) / 3 = 3. The real site puts far more on each page.
	 */
	private static final int CARS_PAGE_SIZE = 3;
	private static final int FREE_CONTACTS = 2;
	private static final String TRAVEL = "http://travel.drom.ru/";
	private static final String NO_CAR = "http://c.rdrom.ru/img_tpl/no_car_400px.png";
	private static final String[] COLORS = { "", "черный", "фиолетовый", "синий", "серый", "оранжевый", "красный",
			"коричневый", "золотистый", "зеленый", "желтый", "бордовый", "белый", "бежевый", "голубой", "розовый", "серебристый" };
	/** Digits 0-9 as 3x5 pixel rows, for the captcha picture. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	private static DromSite site;

	/** One record of data.txt: its type, id and fields in file order. */
	static final class Rec {
		final String type, id;
		final List<String[]> fields = new ArrayList<String[]>();

		Rec(String type, String id) {
			this.type = type;
			this.id = id;
		}

		String get(String key) {
			for (String[] f : fields)
				if (f[0].equals(key))
					return f[1];
			return "";
		}

		List<String> all(String key) {
			List<String> out = new ArrayList<String>();
			for (String[] f : fields)
				if (f[0].equals(key))
					out.add(f[1]);
			return out;
		}

		boolean flag(String key) {
			return get(key).equals("1");
		}

		int num(String key) {
			return get(key).isEmpty() ? 0 : Integer.parseInt(get(key));
		}
	}

	/** One request read off a connection; the reply goes back on it. */
	static final class Exchange {
		final Map<String, String> headers = new HashMap<String, String>();
		String method, path, query, setCookie = "";
		byte[] body;
		OutputStream out;
	}

	static final class Session {
		final Set<String> contactsSeen = new HashSet<String>();
		String captcha;
	}

	private final Map<String, Map<String, Rec>> records = new HashMap<String, Map<String, Rec>>();
	/**
	 * View counts live only in this map. Each starts from the record's views field the first time
	 * it is counted, so a restart takes them back to data.txt. The real site keeps its counts.
	 */
	private final Map<String, Integer> views = new ConcurrentHashMap<String, Integer>();
	/**
	 * Questions posted to a car are added here at once and kept only in memory, so they are gone
	 * when the server stops. On the real site they stay.
	 */
	private final Map<String, List<String>> questions = new ConcurrentHashMap<String, List<String>>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final SecureRandom random = new SecureRandom();
	private final byte[] picture;

	private DromSite(List<String> lines) throws IOException {
		Rec rec = null;
		for (String line : lines) {
			if (line.startsWith("#") || line.trim().isEmpty())
				continue;
			int colon = line.indexOf(':');
			if (colon < 0) {
				String[] head = line.trim().split(" ");
				rec = new Rec(head[0], head[1]);
				if (!records.containsKey(rec.type))
					records.put(rec.type, new LinkedHashMap<String, Rec>());
				records.get(rec.type).put(rec.id, rec);
			} else {
				rec.fields.add(new String[] { line.substring(0, colon).trim(), line.substring(colon + 1).trim() });
			}
		}
		for (Rec car : list("car"))
			questions.put(car.id, Collections.synchronizedList(new ArrayList<String>(car.all("question"))));
		BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 160; x++)
			for (int y = 0; y < 120; y++)
				image.setRGB(x, y, 0x8fa9c4);
		picture = png(image);
	}

	/** Starts the site on 127.0.0.1:80 unless it already runs there. */
	public static synchronized void start() throws IOException {
		if (site != null)
			return;
		DromSite s = new DromSite(Files.readAllLines(Paths.get("stubs/site/data.txt"), StandardCharsets.UTF_8));
		ServerSocket server;
		try {
			server = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		} catch (BindException e) {
			return;
		}
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "DromSite");
			t.setDaemon(true);
			return t;
		});
		pool.execute(() -> {
			while (true)
				try {
					Socket client = server.accept();
					pool.execute(() -> s.serve(client));
				} catch (IOException e) {
					e.printStackTrace();
				}
		});
		site = s;
	}

	/** The captcha code last drawn for the session, as its picture shows it. */
	public static String captchaOf(String sid) {
		Session session = site.sessions.get(sid);
		return session == null ? null : session.captcha;
	}

	// ---------------------------------------------------------------- requests

	/** Reads one request (request line, headers, body of Content-Length) and answers it; the connection closes after. */
	private void serve(Socket client) {
		try (Socket c = client) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			Exchange ex = new Exchange();
			String[] request = line(in).split(" ");
			for (String h = line(in); !h.isEmpty(); h = line(in))
				ex.headers.put(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), h.substring(h.indexOf(':') + 1).trim());
			ex.body = in.readNBytes(Integer.parseInt(ex.headers.getOrDefault("content-length", "0")));
			ex.method = request[0];
			int q = request[1].indexOf('?');
			ex.path = URLDecoder.decode((q < 0 ? request[1] : request[1].substring(0, q)).replace("+", "%2B"), "UTF-8");
			ex.query = q < 0 ? null : request[1].substring(q + 1);
			ex.out = c.getOutputStream();
			handle(ex);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n' && b != -1; b = in.read())
			if (b != '\r')
				line.write(b);
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private void handle(Exchange ex) throws IOException {
		try {
			String host = ex.headers.get("host").replaceAll(":.*", "").toLowerCase();
			String sid = null;
			String cookie = ex.headers.get("cookie");
			if (cookie != null)
				for (String part : cookie.split("[;,]"))
					if (part.trim().startsWith("sid="))
						sid = part.trim().substring(4);
			if (sid == null) {
				sid = Long.toHexString(random.nextLong());
				ex.setCookie = "Set-Cookie: sid=" + sid + "; Path=/\r\n";
			}
			Session session = sessions.computeIfAbsent(sid, k -> new Session());
			String path = ex.path;
			String query = ex.query;
			if (ex.method.equals("POST") && path.equals("/auto/")) {
				String body = new String(ex.body, StandardCharsets.UTF_8);
				reply(ex, 200, "text/html; charset=windows-1251", question(params(body, "UTF-8")).getBytes("windows-1251"));
				return;
			}
			// Every path on c.rdrom.ru, including NO_CAR's no-photo picture, gets the same flat
			// picture built in the constructor. The real host returns the image that the path
			// names.
			if (host.equals("c.rdrom.ru")) {
				reply(ex, 200, "image/png", picture);
				return;
			}
			if (path.startsWith("/captcha/")) {
				StringBuilder code = new StringBuilder();
				for (int i = 0; i < 5; i++)
					code.append(random.nextInt(10));
				session.captcha = code.toString();
				reply(ex, 200, "image/png", captcha(session.captcha));
				return;
			}
			String page = page(host, path, query, session);
			if (page == null)
				reply(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
			else
				reply(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(Exchange ex, int status, String type, byte[] body) throws IOException {
		ex.out.write(("HTTP/1.1 " + status + " \r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\n"
				+ ex.setCookie + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		ex.out.write(body);
		ex.out.flush();
	}

	private String page(String host, String path, String query, Session session) throws UnsupportedEncodingException {
		Rec city = null;
		for (Rec c : list("city"))
			if (host.equals(c.get("host") + ".drom.ru"))
				city = c;
		if (host.equals("www.drom.ru") && path.equals("/"))
			return mainPage();
		if (host.equals("news.drom.ru")) {
			if (path.matches("/\\d+\\.html"))
				return newsPage(path.replaceAll("\\D", ""));
			return newsList(pageNumber(path));
		}
		// Every path on info.drom.ru gives the article list. An article link such as /12/ has no
		// pageN.html part, so it leads back to page 1 of the list, where the real site shows the
		// article itself.
		if (host.equals("info.drom.ru"))
			return articleList(pageNumber(path));
		// reviews.drom.ru answers only ajax_io.php's model list. The main page's review links
		// (/id/) match no branch here and end in a 404, while the real site shows the review.
		if (host.equals("reviews.drom.ru") && path.equals("/ajax_io.php"))
			return models(params(query, "UTF-8").get("id"));
		if (host.equals("travel.drom.ru") || host.equals("travel.example")) {
			if (path.matches("/post/\\d+/?"))
				return travelPost(path.replaceAll("\\D", ""));
			return travelList(path);
		}
		if (host.equals("auto.drom.ru") && path.equals("/cities/"))
			return cities();
		if (city != null && path.matches("/[^/]+/[^/]+/\\d+\\.html"))
			return card(path.replaceAll(".*/|\\.html", ""));
		Map<String, String> params = params(query, "windows-1251");
		if (city != null && path.equals("/auto/") && "show_contacts".equals(params.get("obj")))
			return contacts(params, session);
		if (city != null && path.equals("/auto/"))
			return search("city", city.id, params, host, path);
		if (host.equals("auto.drom.ru") && path.matches("/region\\d+/"))
			return search("region", path.replaceAll("\\D", ""), params, host, path);
		if ((host.equals("auto.drom.ru") || host.equals("cars.example") || host.equals("auto.example")) && path.equals("/"))
			return search(null, null, params, host, path);
		return null;
	}

	private static Map<String, String> params(String query, String charset) throws UnsupportedEncodingException {
		Map<String, String> out = new HashMap<String, String>();
		if (query != null)
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		return out;
	}

	private static int pageNumber(String path) {
		return path.matches(".*/page\\d+\\.html") ? Integer.parseInt(path.replaceAll(".*/page|\\.html", "")) : 1;
	}

	// ---------------------------------------------------------------- data helpers

	private List<Rec> list(String type) {
		Map<String, Rec> recs = records.get(type);
		return recs == null ? new ArrayList<Rec>() : new ArrayList<Rec>(recs.values());
	}

	private Rec rec(String type, String id) {
		Map<String, Rec> recs = records.get(type);
		return recs == null ? null : recs.get(id);
	}

	/** Newest first, by the "date" field (dd.mm.yyyy with an optional time). */
	private static List<Rec> newest(List<Rec> recs) {
		Collections.sort(recs, Comparator.comparing((Rec r) -> sortableDate(r.get("date"))).reversed());
		return recs;
	}

	private static String sortableDate(String date) {
		String d = date.substring(0, 10);
		return d.substring(6) + d.substring(3, 5) + d.substring(0, 2) + date.substring(10);
	}

	private int views(String kind, Rec r, boolean count) {
		String key = kind + r.id;
		if (count)
			return views.merge(key, r.num("views") + 1, (a, b) -> a + 1);
		return views.getOrDefault(key, r.num("views"));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String html(String title, String body) {
		return "<html><head><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	private static String price(int rub) {
		return String.format(Locale.ROOT, "%,d", rub).replace(',', ' ') + " руб.";
	}

	interface PageLink {
		String of(int page);
	}

	private static <T> List<T> slice(List<T> all, int page, int size) {
		return all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
	}

	private static String pager(int page, int count, int size, PageLink link) {
		int pages = Math.max(1, (count + size - 1) / size);
		StringBuilder sb = new StringBuilder("<div class=\"pager\">");
		for (int i = 1; i <= pages; i++)
			sb.append("<a href=\"").append(link.of(i)).append("\">").append(i).append("</a>");
		if (page < pages)
			sb.append("<a href=\"").append(link.of(page + 1)).append("\">Следующая</a>");
		return sb.append("</div>").toString();
	}

	/** A list item: picture link, title link and "DATE VIEWS COMMENTS". */
	private static String item(String link, Rec r, int views, int comments) {
		return "<div class=\"item\"><a href=\"" + link + "\"><img src=\"" + r.get("img") + "\"></a><a href=\"" + link + "\">"
				+ esc(r.get("title")) + "</a><i>" + r.get("date").substring(0, 10) + " " + views + " " + comments + "</i></div>";
	}

	// ---------------------------------------------------------------- www.drom.ru

	private String mainPage() {
		StringBuilder sb = new StringBuilder();
		sb.append(anons("Статьи об автомобилях", "article", "http://info.drom.ru/%s/"));
		sb.append(anons("Автоновости", "news", "http://news.drom.ru/%s.html"));
		sb.append(anons("Отзывы владельцев авто", "review", "http://reviews.drom.ru/%s/"));
		sb.append(anons("Автопутешествия", "travel", TRAVEL + "post/%s/"));
		return html("Drom.ru", sb.toString());
	}

	private String anons(String header, String type, String linkFormat) {
		StringBuilder sb = new StringBuilder("<div class=\"anons\"><h3>" + header + "</h3><table>");
		for (Rec r : slice(newest(list(type)), 1, 3)) {
			String link = String.format(linkFormat, r.id);
			int comments = comments(r);
			sb.append("<tr><td><a href=\"").append(link).append("\"><img src=\"").append(r.get("img")).append("\"></a></td>")
					.append("<td><span>").append(r.get("date").substring(0, 10)).append("</span><span><a href=\"").append(link)
					.append("\">").append(esc(r.get("title")));
			if (comments > 0)
				sb.append("<span class=\"c\">").append(comments).append("</span>");
			sb.append("</a></span></td></tr>");
		}
		return sb.append("</table></div>").toString();
	}

	private static int comments(Rec r) {
		return r.type.equals("news") ? r.all("comment").size() : r.num("comments");
	}

	// ---------------------------------------------------------------- news and articles

	private String newsList(int page) {
		List<Rec> all = newest(list("news"));
		StringBuilder sb = new StringBuilder();
		for (Rec r : slice(all, page, PAGE_SIZE))
			sb.append(item("http://news.drom.ru/" + r.id + ".html", r, views("news", r, false), comments(r)));
		sb.append(pager(page, all.size(), PAGE_SIZE, p -> "http://news.drom.ru/page" + p + ".html"));
		return html("Новости", sb.toString());
	}

	private String articleList(int page) {
		List<Rec> all = newest(list("article"));
		StringBuilder sb = new StringBuilder();
		for (Rec r : slice(all, page, PAGE_SIZE))
			sb.append(item("/" + r.id + "/", r, r.num("views"), comments(r)));
		sb.append(pager(page, all.size(), PAGE_SIZE, p -> "http://info.drom.ru/page" + p + ".html"));
		return html("Статьи", sb.toString());
	}

	private String newsPage(String id) {
		Rec r = rec("news", id);
		if (r == null)
			return null;
		views("news", r, true);
		StringBuilder sb = new StringBuilder();
		sb.append("<div class=\"news_photo\"><img src=\"").append(r.get("img")).append("\"></div>");
		sb.append("<div class=\"news_date_top\">").append(r.get("date")).append("</div><div id=\"news_text\">");
		for (String[] f : r.fields) {
			if (f[0].equals("p") || f[0].equals("plink"))
				sb.append("<p>").append(f[1]).append("</p>");
			if (f[0].equals("pimg")) {
				String[] parts = f[1].split("\\|");
				sb.append("<p>");
				for (String src : parts[0].trim().split(" "))
					sb.append("<img src=\"").append(src).append("\">");
				sb.append(esc(parts[1].trim())).append("</p>");
			}
			if (f[0].equals("table")) {
				sb.append("<div><table>");
				for (String row : f[1].split("\\|"))
					sb.append("<tr><td>").append(esc(row).replace(";", "</td><td>")).append("</td></tr>");
				sb.append("</table></div>");
			}
		}
		sb.append("</div>");
		for (String photo : r.all("photo")) {
			String[] links = photo.split(" ");
			sb.append("<div class=\"news_img\"><a href=\"").append(links[0]).append("\"><img src=\"").append(links[1]).append("\"></a></div>");
		}
		sb.append("<div class=\"comments\">");
		int n = 0;
		for (String comment : r.all("comment")) {
			String[] c = comment.split("\\|");
			n++;
			// The author link uses the comment's position n as the user number, so /user/1/ is
			// simply this page's first commenter. The real site links each author's own page.
			sb.append("<div class=\"item\"><div class=\"a\"><a name=\"c").append(n).append("\"></a><a href=\"#c").append(n).append("\">")
					.append(c[0].trim()).append("</a> <a href=\"http://www.drom.ru/user/").append(n).append("/\">").append(esc(c[1].trim()))
					.append("</a><span>").append(esc(c[2].trim())).append("</span></div><div class=\"t\"><div>").append(esc(c[3].trim()));
			if (c.length > 4)
				sb.append("<div class=\"qu\"><b>").append(esc(c[4].trim())).append("</b> ").append(esc(c[5].trim())).append("</div>")
						.append(esc(c[6].trim()));
			sb.append("</div></div></div>");
		}
		sb.append("</div>");
		return html(r.get("title"), sb.toString());
	}

	// ---------------------------------------------------------------- travel

	/** Geo paths: the declared ones and those of the posts. */
	private Set<String> geoPaths() {
		Set<String> paths = new LinkedHashSet<String>();
		for (Rec g : list("geo"))
			paths.addAll(g.all("path"));
		for (Rec t : list("travel"))
			paths.add(t.get("geo"));
		return paths;
	}

	private String travelList(String path) {
		int page = pageNumber(path);
		String geo = path.replaceAll("page\\d+\\.html$", "").replaceAll("^/+|/+$", "");
		List<Rec> posts = new ArrayList<Rec>();
		for (Rec t : newest(list("travel")))
			if (geo.isEmpty() || (t.get("geo") + "/").startsWith(geo + "/"))
				posts.add(t);
		String base = TRAVEL + (geo.isEmpty() ? "" : geo + "/");
		StringBuilder sb = new StringBuilder();
		for (Rec t : slice(posts, page, PAGE_SIZE))
			sb.append(item(TRAVEL + "post/" + t.id + "/", t, views("travel", t, false), comments(t)));
		sb.append(pager(page, posts.size(), PAGE_SIZE, p -> base + "page" + p + ".html"));

		Set<String> countries = new LinkedHashSet<String>();
		Set<String> children = new LinkedHashSet<String>();
		for (String p : geoPaths()) {
			countries.add(p.split("/")[0]);
			if (geo.isEmpty())
				children.add(p.split("/")[0]);
			else if (p.startsWith(geo + "/"))
				children.add(p.substring(geo.length() + 1).split("/")[0]);
		}
		sb.append("<div id=\"travel-all-country\">");
		for (String c : countries)
			if (!c.equals("Россия"))
				sb.append("<a href=\"/").append(c).append("/\">").append(c.replace('_', ' ')).append("</a>");
		sb.append("</div><div id=\"id_geo_tags_list\">");
		for (String c : children)
			sb.append("<a href=\"").append(base).append(c).append("/\">").append(c.replace('_', ' ')).append("</a>");
		sb.append("</div>");
		return html("Путешествия", sb.toString());
	}

	private String travelPost(String id) {
		Rec t = rec("travel", id);
		if (t == null)
			return null;
		StringBuilder sb = new StringBuilder("<h1>" + esc(t.get("title")) + "</h1><div class=\"news_date_top\">Просмотров: "
				+ views("travel", t, true) + "</div><div id=\"travel_text\">");
		for (String[] f : t.fields) {
			if (f[0].equals("p"))
				sb.append("<p>").append(f[1]).append("</p>");
			if (f[0].equals("pimg")) {
				String[] parts = f[1].split("\\|");
				String[] links = parts[0].trim().split(" ");
				sb.append("<p><a href=\"").append(links[0]).append("\"><img src=\"").append(links[1]).append("\"></a> ")
						.append(esc(parts[1].trim())).append("</p>");
			}
		}
		return html(t.get("title"), sb.append("</div>").toString());
	}

	// ---------------------------------------------------------------- cars

	private String cities() {
		StringBuilder sb = new StringBuilder("<div class=\"selectCars\">");
		for (Rec region : list("region")) {
			sb.append("<h3><a href=\"#\" region_id=\"").append(region.id).append("\">").append(esc(region.get("name")))
					.append("</a></h3><noscript><a href=\"http://auto.drom.ru/region").append(region.id).append("/\">")
					.append(esc(region.get("name"))).append("</a>");
			for (Rec city : list("city"))
				if (city.get("region").equals(region.id))
					sb.append("<a href=\"http://").append(city.get("host")).append(".drom.ru/auto/\">").append(esc(city.get("name"))).append("</a>");
			sb.append("</noscript>");
		}
		return html("Города", sb.append("</div>").toString());
	}

	private String models(String fid) {
		StringBuilder sb = new StringBuilder("<select><option value=\"0\">Любая модель</option>");
		for (Rec m : list("model"))
			if (m.get("brand").equals(fid))
				sb.append("<option value=\"").append(m.id).append("\">").append(esc(m.get("name"))).append("</option>");
		return html("Модели", sb.append("</select>").toString());
	}

	private Rec model(Rec car) {
		return rec("model", car.get("model"));
	}

	private Rec brand(Rec car) {
		return rec("brand", model(car).get("brand"));
	}

	private Rec city(Rec car) {
		return rec("city", car.get("city"));
	}

	private String carName(Rec car) {
		return brand(car).get("name") + " " + model(car).get("name");
	}

	private String cardUrl(Rec car) {
		return "http://" + city(car).get("host") + ".drom.ru/" + brand(car).get("slug") + "/" + model(car).get("slug") + "/" + car.id + ".html";
	}

	private static String litres(Rec car) {
		return String.format(Locale.ROOT, "%.1f", car.num("volume") / 1000.0);
	}

	private static String fuel(Rec car) {
		return car.num("fuel") == 2 ? "дизель" : "бензин";
	}

	private static String gearbox(Rec car) {
		return car.num("transmission") == 2 ? "автомат" : "механика";
	}

	private static String drive(Rec car) {
		return new String[] { "", "передний", "задний", "4WD" }[car.num("privod")];
	}

	/** Whether the car passes every filter of the query; "0" or empty means any. */
	private boolean matches(Rec car, Map<String, String> q) {
		String[][] equal = { { "fid", brand(car).id }, { "mid", car.get("model") }, { "fueltype", car.get("fuel") },
				{ "transmission", car.get("transmission") }, { "privod", car.get("privod") }, { "pts", car.get("pts") },
				{ "damaged", car.get("damaged") }, { "w", car.get("wheel") }, { "rid", city(car).get("region") }, { "cid", car.get("city") } };
		for (String[] e : equal)
			if (!any(q.get(e[0])) && !q.get(e[0]).equals(e[1]))
				return false;
		if (!any(q.get("colorid")) && !Arrays.asList(q.get("colorid").split("\\|")).contains(car.get("color")))
			return false;
		if (!within(car.num("price"), q.get("minprice"), q.get("maxprice")) || !within(car.num("year"), q.get("minyear"), q.get("maxyear")))
			return false;
		double litres = car.num("volume") / 1000.0;
		if ((!any(q.get("mv")) && litres < Double.parseDouble(q.get("mv"))) || (!any(q.get("xv")) && litres > Double.parseDouble(q.get("xv"))))
			return false;
		String[][] flags = { { "trade", "trade" }, { "new", "new" }, { "gtcars", "gt" }, { "bezpr", "norus" }, { "hybrid", "hybrid" } };
		for (String[] f : flags)
			if ("1".equals(q.get(f[0])) && !car.flag(f[1]))
				return false;
		if (("1".equals(q.get("unsold")) && car.flag("sold")) || ("1".equals(q.get("ph")) && car.all("photo").isEmpty())
				|| ("1".equals(q.get("inomarka")) && brand(car).flag("native")))
			return false;
		boolean anyFrame = false, frameMatch = false;
		for (String key : q.keySet())
			if (key.startsWith("frametype")) {
				anyFrame = true;
				frameMatch |= q.get(key).equals(car.get("frametype"));
			}
		if (anyFrame && !frameMatch)
			return false;
		String words = q.get("keywords");
		if (any(words))
			return true;
		String text = (carName(car) + " " + car.get("more") + " " + car.get("complete")).toLowerCase();
		for (String word : words.toLowerCase().split("\\s+"))
			if (!text.contains(word))
				return false;
		return true;
	}

	private static boolean any(String value) {
		return value == null || value.trim().isEmpty() || value.equals("0");
	}

	private static boolean within(int value, String min, String max) {
		return (any(min) || value >= Integer.parseInt(min)) && (any(max) || value <= Integer.parseInt(max));
	}

	private String search(String scope, String scopeId, Map<String, String> q, String host, String path) {
		List<Rec> found = new ArrayList<Rec>();
		for (Rec car : newest(list("car")))
			if ((scope == null || (scope.equals("city") ? car.get("city") : city(car).get("region")).equals(scopeId)) && matches(car, q))
				found.add(car);
		String order = q.containsKey("order") ? q.get("order") : "date";
		boolean ascending = q.containsKey("order_d") ? q.get("order_d").equals("asc") : order.equals("price") || order.equals("model");
		Comparator<Rec> by = order.equals("price") ? Comparator.comparing((Rec c) -> c.num("price"))
				: order.equals("year") ? Comparator.comparing((Rec c) -> c.num("year"))
				: order.equals("volume") ? Comparator.comparing((Rec c) -> c.num("volume"))
				: order.equals("model") ? Comparator.comparing(this::carName)
				: Comparator.comparing((Rec c) -> sortableDate(c.get("date")));
		Collections.sort(found, ascending ? by : by.reversed());
		if (found.isEmpty())
			return html("Поиск", "<div>Ничего не найдено</div>");

		int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
		StringBuilder sb = new StringBuilder("<table class=\"newCatList\"><tr><th></th><th>Фото</th><th>Модель</th><th>Год</th>"
				+ "<th>Двигатель</th><th>Пробег</th><th></th><th>Цена</th></tr>");
		for (Rec car : slice(found, page, CARS_PAGE_SIZE)) {
			List<String> photos = car.all("photo");
			String name = car.flag("sold") ? "<strike>" + esc(carName(car)) + "</strike>" : esc(carName(car));
			String mileage = car.get("mileage").isEmpty() ? "&nbsp;" : car.get("mileage") + (car.flag("norus") ? ",x" : "");
			sb.append("<tr><td><a href=\"").append(cardUrl(car)).append("\">Подробнее</a></td><td><img src=\"")
					.append(photos.isEmpty() ? NO_CAR : photos.get(0)).append("\"></td><td><span class=\"f14\">").append(name)
					.append("</span></td><td><span class=\"f14\">").append(car.get("year")).append("</span></td><td>").append(litres(car))
					.append(" л, ").append(fuel(car)).append("<br />").append(gearbox(car)).append(", ").append(drive(car)).append("<br />")
					.append("</td><td>").append(mileage).append("</td><td></td><td><span class=\"f14\">").append(price(car.num("price")))
					.append("</span></td></tr>");
		}
		sb.append("</table>");
		StringBuilder again = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet())
			if (!e.getKey().equals("page"))
				try {
					again.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "windows-1251")).append('&');
				} catch (UnsupportedEncodingException x) {
					throw new IllegalStateException(x);
				}
		String base = "http://" + host + path + "?" + again;
		sb.append(pager(page, found.size(), CARS_PAGE_SIZE, p -> base + "page=" + p));
		return html("Поиск", sb.toString());
	}

	private String card(String id) {
		Rec car = rec("car", id);
		if (car == null)
			return null;
		StringBuilder sb = new StringBuilder("<div class=\"price\">" + price(car.num("price")) + "</div>");
		if (car.flag("sold"))
			sb.append("<h3>Автомобиль продан!</h3>");
		sb.append("<h3>").append(esc(carName(car))).append(", ").append(car.get("year")).append(" год</h3><div class=\"img\">");
		if (!car.all("photo").isEmpty()) {
			sb.append("<div class=\"cf\">");
			for (String photo : car.all("photo"))
				sb.append("<a target=\"_blank\" href=\"").append(photo).append("\"><img src=\"").append(photo).append("\"></a>");
			sb.append("</div>");
		}
		sb.append("</div><p>Просмотров: ").append(views("car", car, true)).append("</p>");
		sb.append("<p>Объявление от ").append(car.get("date")).append("</p><p>");
		sb.append(label("Двигатель:", fuel(car) + ", " + litres(car) + " л")).append(label("Трансмиссия:", gearbox(car)))
				.append(label("Привод:", drive(car)));
		if (!car.get("mileage").isEmpty())
			sb.append(label("Пробег, км:", car.get("mileage") + " 000" + (car.flag("norus") ? ", без пробега по РФ" : "")));
		sb.append(label("Цвет:", COLORS[car.num("color")])).append(label("Руль:", car.num("wheel") == 1 ? "правый" : "левый")).append("</p>");
		if (!car.get("complete").isEmpty())
			sb.append("<p>").append(label("Комплектация:", car.get("complete"))).append("</p>");
		sb.append("<p><span class=\"label\">Дополнительно:</span> ").append(car.get("more")).append("</p>");
		if (!car.get("exchange").isEmpty())
			sb.append("<p>").append(label("Обмен:", car.get("exchange"))).append("</p>");
		sb.append("<p>").append(label("Город:", city(car).get("name"))).append("</p><div id=\"questions\">");
		boolean first = true;
		synchronized (questions.get(id)) {
			for (String question : questions.get(id)) {
				String[] q = (question + " | ").split("\\|");
				sb.append(first ? "<div class=\"item itemFirst questionWrapper\">" : "<div class=\"item questionWrapper\">")
						.append("<div class=\"n\">").append(esc(q[0].trim())).append("</div><p>").append(esc(q[1].trim())).append("</p>");
				if (!q[2].trim().isEmpty())
					sb.append("<div class=\"an\">").append(esc(q[2].trim())).append("</div>");
				if (!q[3].trim().isEmpty())
					sb.append("<div class=\"red\">").append(esc(q[3].trim())).append("</div>");
				sb.append("</div>");
				first = false;
			}
		}
		return html(carName(car), sb.append("</div>").toString());
	}

	private static String label(String name, String value) {
		return "<span class=\"label\">" + name + "</span> " + esc(value) + "<br />";
	}

	/** A session sees two cars' contacts freely; then only the captcha it was shown opens more. */
	private String contacts(Map<String, String> q, Session session) {
		Rec car = rec("car", q.get("bull_id"));
		if (car == null)
			return null;
		synchronized (session) {
			if ("1".equals(q.get("captcha"))) {
				if (session.captcha == null || !session.captcha.equals(q.get("captcha_keystring")))
					return "<need_enter_captcha>1</need_enter_captcha>";
				session.captcha = null;
				session.contactsSeen.clear();
			} else if (!session.contactsSeen.contains(car.id)) {
				if (session.contactsSeen.size() >= FREE_CONTACTS)
					return "<need_enter_captcha>1</need_enter_captcha>";
				session.contactsSeen.add(car.id);
			}
		}
		StringBuilder phones = new StringBuilder();
		for (String phone : car.get("phones").split("\\|"))
			phones.append(phones.length() == 0 ? "" : "&lt;br /&gt;").append(esc(phone.trim()));
		return "<contacts>" + phones + "</contacts>";
	}

	private String question(Map<String, String> form) {
		List<String> list = questions.get(String.valueOf(form.get("bull_id")));
		String text = form.get("question");
		if (list == null || text == null || text.trim().isEmpty())
			return "<error>1</error><user_message>Введите текст вопроса</user_message>";
		String name = form.get("name") == null || form.get("name").trim().isEmpty() ? "Гость" : form.get("name").trim();
		// A posted question gets empty answer and note fields, and nothing in this server ever
		// fills them. On the real site the seller can answer.
		list.add(name.replace("|", "/") + " | " + text.trim().replace("|", "/") + " | |");
		return "<error>0</error>";
	}

	// ---------------------------------------------------------------- pictures

	private static byte[] captcha(String code) {
		int scale = 6;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, 0xffffff);
		for (int i = 0; i < code.length(); i++) {
			String glyph = DIGITS[code.charAt(i) - '0'];
			for (int bit = 0; bit < 15; bit++)
				if (glyph.charAt(bit) == '1')
					for (int dx = 0; dx < scale; dx++)
						for (int dy = 0; dy < scale; dy++)
							image.setRGB((1 + i * 4 + bit % 3) * scale + dx, (1 + bit / 3) * scale + dy, 0x202020);
		}
		return png(image);
	}

	private static byte[] png(BufferedImage image) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
