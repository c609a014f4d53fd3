/*
 * Stand-in for the app's backend (AsyncWebservice.BASE_URL, .../json/*.du, json/sendMessage.action) and for the
 * weather service (/weatherinfo/GetMoreWeather): a small HTTP server on 127.0.0.1 for the tests and the start
 * command. It parses the app's form-encoded and multipart posts, hands them to ShopState and serves the pictures
 * (/img/...) and web pages (/page/...) that the data links to. Never part of the app.
 */
package com.lorverix.company.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServer {
	private final HttpServer server;
	private final ShopState state;

	private ShopServer(HttpServer server) throws IOException {
		this.server = server;
		this.state = new ShopState("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		server.createContext("/", this::handle);
	}

	/** Starts the server on the given port of 127.0.0.1 (0 = any free port). */
	public static ShopServer start(int port) throws IOException {
		ShopServer s = new ShopServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The json base the app's BASE_URL stands for: http://127.0.0.1:PORT/json/ */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/json/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(Integer.parseInt(args[0])).baseUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/img/")) {
				reply(ex, "image/png", state.image(path.substring(5)));
			} else if (path.startsWith("/page/")) {
				reply(ex, "text/html;charset=UTF-8", ("<html><body><h3>" + path.substring(6)
						+ "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
			} else {
				Map<String, String> p = new HashMap<String, String>();
				form(ex.getRequestURI().getRawQuery(), p);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data")) {
					multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], p);
				} else {
					form(new String(body, StandardCharsets.UTF_8), p);
				}
				String name = path.startsWith("/json/") ? path.substring(6).replaceFirst("^/+", "") : path.substring(1);
				String json = state.call(name.replaceFirst("\\.(du|action)$", ""), p).toString();
				reply(ex, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject o = new JsonObject();
			o.addProperty("code", 0);
			o.addProperty("message", e.toString());
			reply(ex, "application/json;charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Form fields; a name sent without "=" (a null value in the app) is left out. */
	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The file part myFile goes to ShopState.upload; its stored URL is put under "path". */
	private void multipart(byte[] body, String boundary, Map<String, String> p) {
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int part = s.indexOf("name=\"myFile\"");
		if (part < 0) {
			return;
		}
		int start = s.indexOf("\r\n\r\n", part) + 4;
		int end = s.indexOf("\r\n--" + boundary, start);
		Matcher m = Pattern.compile("filename=\"[^\"]*(\\.\\w+)\"").matcher(s.substring(part, start));
		p.put("path", state.upload(Arrays.copyOfRange(body, start, end), m.find() ? m.group(1) : ".png"));
	}
}
