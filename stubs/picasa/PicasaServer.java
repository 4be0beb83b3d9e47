/*
 * Stand-in for Picasa Web Albums, a server that is gone: a small working server, run as its own
 * process. Over HTTPS on 443 it answers the search feed
 * /data/feed/api/all?q=&max-results=&start-index= with an Atom feed of the photos whose title or
 * tags hold a word of q (start-index is 1-based; past the end the feed is empty). Over HTTP on 80
 * it serves each photo at /<path>/<file>, scaled by a size segment before the file name
 * (s144-c: 144x144 centre crop; sNNN: longest side NNN; none: the original), 404 for others.
 * Its photos are plain generated images. Argument: the PKCS12 key store (password changeit).
 */
package picasa;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PicasaServer {
	static final String HOST = "http://lh3.ggpht.com";
	static final Pattern SIZE = Pattern.compile("s(\\d+)(-c)?");

	/** Folder, tags and number of photos of each group of the collection. */
	static final Object[][] GROUPS = {
			{"explore", "girl street explore", 12},
			{"feature", "girl portrait feature", 9},
			{"beach", "beach sea summer", 6},
			{"city", "city night lights", 5},
			{"girl", "girl fashion model", 50},
			{"sunset", "sunset sky", 3},
	};

	record Photo(String path, String title, List<String> words, int width, int height, Color color) {
	}

	static final Map<String, Photo> PHOTOS = new LinkedHashMap<>();

	static {
		int n = 0;
		for (Object[] group : GROUPS) {
			for (int i = 1; i <= (Integer) group[2]; i++, n++) {
				String title = String.format("%s-%02d.jpg", group[0], i);
				List<String> words = new ArrayList<>(Arrays.asList(((String) group[1]).split(" ")));
				words.addAll(words(title));
				boolean portrait = n % 2 == 0;
				PHOTOS.put("/wallpapers/" + group[0] + "/" + title, new Photo("/wallpapers/" + group[0] + "/" + title,
						title, words, portrait ? 768 : 1024, portrait ? 1024 : 768, Color.getHSBColor(n * 0.13f % 1, 0.6f, 0.8f)));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(args[0])) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer feeds = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		feeds.setHttpsConfigurator(new HttpsConfigurator(ssl));
		feeds.createContext("/data/feed/api/all", PicasaServer::feed);
		feeds.setExecutor(Executors.newCachedThreadPool());
		HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		images.createContext("/", PicasaServer::image);
		images.setExecutor(Executors.newCachedThreadPool());
		feeds.start();
		images.start();
		System.out.println("Picasa stand-in: feeds on https 443, photos on http 80");
	}

	static List<String> words(String text) {
		List<String> words = new ArrayList<>();
		for (String word : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		return words;
	}

	static void feed(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		List<String> asked = words(query.getOrDefault("q", ""));
		List<Photo> found = new ArrayList<>();
		for (Photo photo : PHOTOS.values()) {
			if (photo.words().stream().anyMatch(asked::contains)) {
				found.add(photo);
			}
		}
		int start = Integer.parseInt(query.getOrDefault("start-index", "1"));
		int max = Integer.parseInt(query.getOrDefault("max-results", "64"));
		StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:openSearch='http://a9.com/-/spec/opensearch/1.1/'"
				+ " xmlns:media='http://search.yahoo.com/mrss/'>\n<title>Search Results</title>\n"
				+ "<openSearch:totalResults>" + found.size() + "</openSearch:totalResults>\n"
				+ "<openSearch:startIndex>" + start + "</openSearch:startIndex>\n"
				+ "<openSearch:itemsPerPage>" + max + "</openSearch:itemsPerPage>\n");
		for (int i = Math.max(start, 1) - 1; i < Math.min(found.size(), start - 1 + max); i++) {
			Photo photo = found.get(i);
			// Entries carry only a title, content and keywords. Atom requires an id and an updated
			// time in every entry, and Picasa's feeds always had them.
			xml.append("<entry><title type='text'>").append(photo.title())
					.append("</title><content type='image/jpeg' src='").append(HOST).append(photo.path())
					.append("'/><media:group><media:keywords>").append(String.join(", ", photo.words()))
					.append("</media:keywords></media:group></entry>\n");
		}
		xml.append("</feed>\n");
		send(exchange, 200, "application/atom+xml; charset=UTF-8", xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void image(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int slash = path.lastIndexOf('/');
		String dir = path.substring(0, Math.max(slash, 0));
		Matcher size = SIZE.matcher(dir.substring(dir.lastIndexOf('/') + 1));
		boolean sized = size.matches();
		if (sized) {
			dir = dir.substring(0, dir.lastIndexOf('/'));
		}
		Photo photo = PHOTOS.get(dir + path.substring(slash));
		if (photo == null) {
			send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		BufferedImage image = draw(photo);
		if (sized) {
			image = scale(image, Integer.parseInt(size.group(1)), size.group(2) != null);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		send(exchange, 200, "image/jpeg", jpeg.toByteArray());
	}

	/** The original: a background in the photo's colour with one lighter disc. */
	static BufferedImage draw(Photo photo) {
		BufferedImage image = new BufferedImage(photo.width(), photo.height(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(photo.color());
		g.fillRect(0, 0, photo.width(), photo.height());
		g.setColor(photo.color().brighter().brighter());
		int d = Math.min(photo.width(), photo.height()) / 2;
		g.fillOval((photo.width() - d) / 2, (photo.height() - d) / 2, d, d);
		g.dispose();
		return image;
	}

	/** Longest side to size, or with crop the centre square scaled to size by size. */
	static BufferedImage scale(BufferedImage image, int size, boolean crop) {
		int w = image.getWidth(), h = image.getHeight();
		if (crop) {
			int side = Math.min(w, h);
			image = image.getSubimage((w - side) / 2, (h - side) / 2, side, side);
			w = h = side;
		}
		int tw = w >= h ? size : Math.max(1, w * size / h);
		int th = h >= w ? size : Math.max(1, h * size / w);
		BufferedImage scaled = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, tw, th, null);
		g.dispose();
		return scaled;
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
