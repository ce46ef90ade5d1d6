// Stand-in for the MMT push server that GcmMmtServerRegister posts to: it runs on this
// machine, prints each request it gets, keeps its body in received and answers OK.
// Start: java -cp target/classes com.mmt.server.GcmPushServer [port]
package com.mmt.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GcmPushServer {
	public final List<String> received = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public GcmPushServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			received.add(body);
			byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		GcmPushServer s = new GcmPushServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
		System.out.println("listening at " + s.url());
	}
}
