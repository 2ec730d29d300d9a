import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the questionnaire server that poll talks to: a small working server on localhost.
 * GET /questionnaires/<id>.json answers the template <dir>/<id>.json, or 404 where there is none.
 * POST /questionnaires/<id>/responses.json URL-decodes the form field "data", appends that JSON
 * as one line to <dir>/<id>.responses, prints it and answers 200.
 * Start: java stubs/QuestionnaireServer.java [port [dir]] (by default 8080 and stubs).
 */
public class QuestionnaireServer {
	private static final Pattern PATH = Pattern.compile("/questionnaires/(\\w+)(\\.json|/responses\\.json)");

	public static HttpServer start(int port, final File dir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/questionnaires/", exchange -> {
			Matcher m = PATH.matcher(exchange.getRequestURI().getPath());
			String method = exchange.getRequestMethod();
			byte[] body = null;
			int status = 404;
			if (m.matches() && m.group(2).equals(".json") && method.equals("GET")) {
				File template = new File(dir, m.group(1) + ".json");
				if (template.isFile()) {
					body = Files.readAllBytes(template.toPath());
					status = 200;
				}
			} else if (m.matches() && method.equals("POST")) {
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String field : form.split("&")) {
					if (field.startsWith("data=")) {
						String data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
						try (Writer w = new FileWriter(new File(dir, m.group(1) + ".responses"), StandardCharsets.UTF_8, true)) {
							w.write(data + "\n");
						}
						System.out.println(data);
						status = 200;
					}
				}
			}
			exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
			if (body != null) {
				try (OutputStream os = exchange.getResponseBody()) {
					os.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port, new File(args.length > 1 ? args[1] : "stubs"));
		System.out.println("Questionnaire server on http://localhost:" + port + "/questionnaires/");
	}
}
