// Stand-in for the SDK's server (a game server, not rebuilt): a JDK HttpServer on 127.0.0.1 that answers init, checkToken and pay.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
	private final HttpServer server;
	private final AtomicInteger orders = new AtomicInteger();
	private final String apexl, apexp, yysqp, qyPy;
	public volatile String lastOrderId;

	/** Listens on the port given (0: a free one); init answers the switches given, each order the qyPy given. */
	public SdkServer(int port, String apexl, String apexp, String yysqp, String qyPy) throws IOException {
		this.apexl = apexl;
		this.apexp = apexp;
		this.yysqp = yysqp;
		this.qyPy = qyPy;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String reply;
				try {
					String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					reply = answer(exchange.getRequestURI().getPath(), new JSONObject(body)).toString();
				} catch (JSONException e) {
					reply = "{\"code\":400,\"message\":\"bad request\"}";
				}
				byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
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

	private JSONObject answer(String path, JSONObject body) throws JSONException {
		JSONObject data = new JSONObject();
		if (path.equals("/init")) {
			data.put("apexl", apexl).put("apexp", apexp).put("yysqp", yysqp);
			return new JSONObject().put("code", 0).put("data", data);
		}
		if (path.equals("/pay")) {
			lastOrderId = "order" + orders.incrementAndGet();
			data.put("orderId", lastOrderId).put("qyPy", qyPy);
			return new JSONObject().put("code", 0).put("data", data);
		}
		if (path.equals("/checkToken")) {
			String[] fields = body.has("uid") ? new String[] {"uid", "session"}
					: new String[] {"userid", "openuid", "nickname", "sex", "logintime", "Sign"};
			boolean valid = true;
			for (String field : fields) {
				valid &= !body.optString(field).isEmpty();
			}
			data.put("args", new JSONObject().put("userId", body.optString(fields[0])));
			return new JSONObject().put("code", valid ? 15 : 16).put("message", valid ? "ok" : "token invalid").put("data", data);
		}
		return new JSONObject().put("code", 404).put("message", "unknown " + path);
	}
}
