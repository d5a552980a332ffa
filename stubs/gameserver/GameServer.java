// Stand-in for the game's server, which is not rebuilt: answers <any path>/getCS with the switch list in
// stubs/gameserver/switches.txt, and /service/getIpInfo2.php with the caller's address.
// Run from the project's root: java stubs/gameserver/GameServer.java <port>
package gameserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class GameServer {
	public static final String SWITCHES = "stubs/gameserver/switches.txt";

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String body = "{}";
				int status = 200;
				if (path.endsWith("/getCS")) {
					body = "{\"object\":\"" + Files.readString(Paths.get(SWITCHES)).trim() + "\"}";
				} else if (path.endsWith("/service/getIpInfo2.php")) {
					body = "{\"code\":\"0\",\"data\":{\"ip\":\""
							+ exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}}";
				} else {
					status = 404;
				}
				System.out.println("GameServer: " + exchange.getRequestURI() + " -> " + status + " " + body);
				byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("GameServer on port " + server.getAddress().getPort());
	}
}
