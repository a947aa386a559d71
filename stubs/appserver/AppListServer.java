// Stand-in for the app-list server behind AppHelper's home_static_url, home_top_left_url and
// home_top_right_url, which can't be had here. It answers every request, GET or POST, with the
// JSON catalogue file it is given, on 127.0.0.1 at the port it is given (0 takes a free one).
// By hand: java stubs/appserver/AppListServer.java PORT FILE
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {

	public static HttpServer start(int port, final File catalogue) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] body = Files.readAllBytes(catalogue.toPath());
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Serving " + args[1] + " at http://127.0.0.1:"
				+ server.getAddress().getPort() + "/");
	}
}
