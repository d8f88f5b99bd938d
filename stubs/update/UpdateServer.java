package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's update server, on loopback only. A POST to the update address answers
 * the XML that UpdateInfoProvider reads: the version, the file's address (the update address's
 * folder plus the file name) and one description per language ("" is the default, written
 * without a lang attribute). The file answers a POST with "Range: bytes=a-b" with 206 and those
 * bytes, and one without Range with 200 and the whole file. What it offers is what it is started
 * with.
 *
 * Run: java stubs/update/UpdateServer.java UPDATE_URL VERSION FILE [LANGUAGE=DESCRIPTION ...]
 * e.g. java stubs/update/UpdateServer.java http://app.example/hibou/update 2 new.apk "=Faster" "zh=更快"
 */
public final class UpdateServer {

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	public static HttpServer start(String updateUrl, int version, String fileName, byte[] file,
			Map<String, String> descriptions) throws IOException {
		URI update = URI.create(updateUrl);
		String filePath = update.getPath().substring(0, update.getPath().lastIndexOf('/') + 1) + fileName;
		int port = update.getPort() == -1 ? 80 : update.getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
		xml.append("<version>").append(version).append("</version>\n");
		xml.append("<apkurl>").append(update.resolve(filePath)).append("</apkurl>\n");
		for (Map.Entry<String, String> description : descriptions.entrySet()) {
			String lang = description.getKey().isEmpty() ? "" : " lang=\"" + escape(description.getKey()) + "\"";
			xml.append("<description").append(lang).append(">").append(escape(description.getValue()))
					.append("</description>\n");
		}
		byte[] info = xml.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8);
		server.createContext(update.getPath(), exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			send(exchange, 200, info, 0, info.length);
		});
		server.createContext(filePath, exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range == null) {
				send(exchange, 200, file, 0, file.length);
				return;
			}
			Matcher matcher = RANGE.matcher(range);
			long from = matcher.matches() ? Long.parseLong(matcher.group(1)) : file.length;
			if (from >= file.length) {
				send(exchange, 416, new byte[0], 0, 0);
				return;
			}
			long to = matcher.group(2).isEmpty() ? file.length - 1
					: Math.min(Long.parseLong(matcher.group(2)), file.length - 1);
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
			send(exchange, 206, file, (int) from, (int) (to - from + 1));
		});
		// a client that only wants the headers never reads the body: one thread per exchange
		server.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "update-server");
			thread.setDaemon(true);
			return thread;
		}));
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, int status, byte[] body, int offset, int length)
			throws IOException {
		exchange.getRequestBody().readAllBytes();
		exchange.sendResponseHeaders(status, length == 0 ? -1 : length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body, offset, length);
		} catch (IOException e) {
			// the client may stop reading once it has the headers it asked for
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> descriptions = new LinkedHashMap<>();
		for (int i = 3; i < args.length; i++) {
			int split = args[i].indexOf('=');
			descriptions.put(args[i].substring(0, split), args[i].substring(split + 1));
		}
		start(args[0], Integer.parseInt(args[1]), Paths.get(args[2]).getFileName().toString(),
				Files.readAllBytes(Paths.get(args[2])), descriptions);
		System.out.println("update server ready at " + args[0]);
	}
}
