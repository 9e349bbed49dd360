package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the alarm platform (a server that commands alarm devices), answering what the app
 * sends to /service.aspx from its own state, and serving the pictures it took at /pic/<name>.
 * An account is made the first time a user number is seen, with the password hash it came with;
 * a later request with another hash is refused. Commands: 01/02 arm/disarm ("1,..." or "0"),
 * 07 status, 04 take a picture on channel p1 ("1,yyyyMMddHHmmss"), 06 pictures since p1,
 * 05 alarm records since p1 (arming and disarming included), 08 sound the alarm ("1,...").
 *
 * Run: java -cp target/classes platform.PlatformServer [port]   (127.0.0.1, port 8080 by default)
 */
public class PlatformServer {
	static final String ARMED = "\u5e03\u9632";   // the platform's word for armed
	static final String DISARMED = "\u64a4\u9632"; // and for disarmed

	private static class Account {
		String password;
		boolean armed;
		final List<String[]> records = new ArrayList<String[]>();   // fdate, ffq, fmemo
		final List<String[]> pictures = new ArrayList<String[]>();  // fdate, fmemo, channel
	}

	private final HttpServer server;
	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int taken;

	public PlatformServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/service.aspx", this::service);
		server.createContext("/pic/", this::picture);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		PlatformServer s = new PlatformServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("platform on 127.0.0.1:" + s.port());
	}

	private synchronized void service(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String user = q.getOrDefault("user", "");
		String command = q.getOrDefault("command", "");
		Account a = accounts.get(user);
		if (a == null) {
			a = new Account();
			a.password = q.get("password");
			accounts.put(user, a);
		}
		boolean json = command.equals("05") || command.equals("06") || command.equals("07");
		if (user.isEmpty() || a.password == null || !a.password.equals(q.get("password"))) {
			reply(ex, 200, json ? "[]" : "0");
			return;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String p1 = q.getOrDefault("p1", "");
		StringBuilder out = new StringBuilder();
		switch (command) {
		case "01":
		case "02":
			a.armed = command.equals("01");
			a.records.add(new String[] { now, "0", a.armed ? ARMED : DISARMED });
			out.append("1,").append(a.armed ? ARMED : DISARMED);
			break;
		case "07":
			out.append("[{\"fimei\":\"").append(esc(user)).append("\",\"fbcf\":\"").append(a.armed ? ARMED : DISARMED).append("\"}]");
			break;
		case "04":
			int channel = p1.matches("\\d+") ? Integer.parseInt(p1) : 0;
			String name = stamp(now) + "_" + (++taken) + ".png";
			files.put(name, picture(channel));
			a.pictures.add(new String[] { now, name, String.valueOf(channel) });
			out.append("1,").append(stamp(now));
			break;
		case "06":
		case "05":
			out.append('[');
			for (String[] r : command.equals("06") ? a.pictures : a.records) {
				if (stamp(r[0]).compareTo(p1) < 0) {
					continue;
				}
				if (out.length() > 1) {
					out.append(',');
				}
				out.append("{\"fdate\":\"").append(r[0]).append("\",\"fcarName\":\"").append(esc(user)).append("\",\"fimei\":\"").append(esc(user));
				if (command.equals("06")) {
					out.append("\",\"fmemo\":\"").append(r[1]).append("\"}");
				} else {
					out.append("\",\"ffq\":").append(r[1]).append(",\"fmemo\":\"").append(r[2]).append("\"}");
				}
			}
			out.append(']');
			break;
		case "08":
			a.records.add(new String[] { now, "0", "sound" });
			out.append("1,sound");
			break;
		default:
			out.append('0');
		}
		reply(ex, 200, out.toString());
	}

	private synchronized void picture(HttpExchange ex) throws IOException {
		byte[] body = files.get(ex.getRequestURI().getPath().substring("/pic/".length()));
		if (body == null) {
			reply(ex, 404, "not found");
		} else {
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	private static byte[] picture(int channel) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((channel % 8) / 8f, 0.8f, 0.9f);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static String stamp(String date) {
		return date.replaceAll("[^0-9]", "");
	}

	private static String esc(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private static void reply(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
