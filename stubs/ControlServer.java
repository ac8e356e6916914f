package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the control and statistics server, whose host can't be had here. A full control POST
 * gets result "0" and its channel's SwitchControl from stubs/switch.properties, else result "1";
 * statistics are recorded. Run: java stubs/ControlServer.java PORT
 */
public class ControlServer {
	public static final Properties table = new Properties();
	public static final List<Map<String, String>> statis = new CopyOnWriteArrayList<>();
	public static final AtomicInteger controlRequests = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		try (Reader reader = new FileReader("stubs/switch.properties", UTF_8)) {
			table.load(reader);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if (field.length == 2) {
					form.put(field[0], URLDecoder.decode(field[1], UTF_8));
				}
			}
			String answer = "{\"result\":\"0\"}";
			if (exchange.getRequestURI().getPath().contains("statis")) {
				statis.add(form);
			} else {
				controlRequests.incrementAndGet();
				String control = table.getProperty(String.valueOf(form.get("ch")));
				answer = control != null && form.keySet().containsAll(List.of("idg", "env", "version", "ch", "plf"))
						? "{\"result\":\"0\",\"SwitchControl\":" + control + "}" : "{\"result\":\"1\"}";
			}
			byte[] body = answer.getBytes(UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
