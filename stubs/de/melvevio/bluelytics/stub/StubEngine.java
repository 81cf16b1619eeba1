/*
 * A stand-in for the engine server, for the tests and the example on this machine. It is no stream
 * engine and runs no operator: it keeps users, roles, spaces and queries in memory, serves the REST
 * calls that the library's services make, and plays back a query's CSV file source as the query's
 * result stream.
 */
package de.melvevio.bluelytics.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

public class StubEngine {

	private static final String API = "/api/v1/";

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final Set<String> tokens = new TreeSet<>();
	private final Map<String, User> users = new TreeMap<>();
	private final Map<String, Set<String>> roles = new TreeMap<>();
	private final Map<String, Map<String, Query>> spaces = new TreeMap<>();

	/** Starts the stand-in on the given port, 8181 by default, and serves until it is stopped. */
	public static void main(String[] args) throws Exception {
		StubEngine engine = new StubEngine(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
		System.out.println("Stand-in engine listening on 127.0.0.1:" + engine.getPort() + " (user admin/admin)");
		Thread.currentThread().join();
	}

	/** Listens on loopback; port 0 takes a free one. Requests are served one at a time. */
	public StubEngine(int port) throws IOException {
		users.put("admin", new User("admin"));
		spaces.put("master", new TreeMap<>());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static class User {
		String password;
		final Set<String> roles = new TreeSet<>();
		final Set<String> permissions = new TreeSet<>();

		User(String password) {
			this.password = password;
		}

		@Override
		public String toString() {
			return "roles " + roles + ", permissions " + permissions;
		}
	}

	private static class Query {
		final JsonObject json;
		String state;

		Query(JsonObject json) {
			this.json = json;
			this.state = json.get("start").getAsBoolean() ? "running" : "stopped";
		}
	}

	/** An error answer: a status, a message and the fields left empty. */
	private static class Failure extends RuntimeException {
		final int status;
		final List<Map<String, String>> fieldErrors = new ArrayList<>();

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private static class Request {
		final String method;
		final String[] path;
		final String body;
		String change;

		Request(String method, String path, String body) {
			this.method = method;
			this.path = path.split("/");
			this.body = body;
		}

		/** Matches a route such as "POST spaces/x/queries/x/start", where x stands for any name. */
		boolean is(String route) {
			String[] parts = route.split("[ /]");
			if (!parts[0].equals(method) || parts.length - 1 != path.length)
				return false;
			for (int i = 1; i < parts.length; i++)
				if (!parts[i].equals("x") && !parts[i].equals(path[i - 1]))
					return false;
			return true;
		}

		JsonObject json() {
			return JsonParser.parseString(body).getAsJsonObject();
		}

		List<String> names(String field) {
			List<String> names = new ArrayList<>();
			for (JsonElement element : JsonParser.parseString(body).getAsJsonArray())
				names.add(field == null ? element.getAsString() : element.getAsJsonObject().get(field).getAsString());
			return names;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Request request = new Request(exchange.getRequestMethod(), path.startsWith(API) ? path.substring(API.length()) : path, body);
		int status = 200;
		Object answer;
		try {
			answer = answer(request, path, exchange.getRequestHeaders().getFirst("Authorization"));
		} catch (Failure failure) {
			status = failure.status;
			Map<String, Object> error = new LinkedHashMap<>();
			error.put("message", failure.getMessage());
			error.put("fieldErrors", failure.fieldErrors);
			answer = error;
			request.change = failure.getMessage();
		} catch (RuntimeException | IOException ex) {
			status = 400;
			answer = Map.of("message", "Cannot serve the request: " + ex);
			request.change = answer.toString();
		}
		byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
		System.out.println(request.method + " " + path + " " + status + (request.change == null ? "" : " " + request.change));
	}

	private Object answer(Request r, String path, String authorization) throws IOException {
		if (path.equals("/api/authenticate") && r.method.equals("POST")) {
			JsonObject credentials = r.json();
			return login(credentials.get("username").getAsString(), credentials.get("password").getAsString(), r);
		}
		if (path.equals("/oauth/token") && r.method.equals("POST")) {
			Map<String, String> form = new HashMap<>();
			for (String pair : r.body.split("&")) {
				String[] nameValue = pair.split("=", 2);
				form.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
			}
			return login(form.get("username"), form.get("password"), r);
		}
		if (!path.startsWith(API))
			throw new Failure(404, "No such resource: " + path);
		if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", "")))
			throw new Failure(401, "Unauthorized: log in first");

		String[] p = r.path;
		// spaces
		if (r.is("GET spaces")) {
			List<Map<String, String>> list = new ArrayList<>();
			spaces.keySet().forEach(name -> list.add(Map.of("name", name)));
			return list;
		}
		if (r.is("POST spaces")) {
			String name = required(r.json(), "name").get("name").getAsString();
			if (spaces.containsKey(name))
				throw new Failure(409, "Space " + name + " exists already");
			spaces.put(name, new TreeMap<>());
			r.change = "spaces " + spaces.keySet();
			return Map.of("name", name);
		}
		if (r.is("GET spaces/x")) {
			space(p[1]);
			return Map.of("name", p[1]);
		}
		if (r.is("DELETE spaces/x")) {
			space(p[1]);
			spaces.remove(p[1]);
			r.change = "spaces " + spaces.keySet();
			return Map.of();
		}
		if (r.is("POST spaces/x/queries/x")) {
			String state = state(p[3]);
			space(p[1]).values().forEach(query -> query.state = state);
			r.change = "all queries of " + p[1] + " " + state;
			return Map.of();
		}
		if (r.is("DELETE spaces/x/queries")) {
			space(p[1]).clear();
			r.change = "no queries left in " + p[1];
			return Map.of();
		}
		// queries
		if (r.is("POST queries")) {
			JsonObject json = required(r.json(), "space", "name", "plan");
			Map<String, Query> space = space(json.get("space").getAsString());
			String name = json.get("name").getAsString();
			if (space.containsKey(name))
				throw new Failure(409, "Query " + name + " exists already");
			Query query = new Query(json);
			space.put(name, query);
			r.change = "query " + json.get("space").getAsString() + "/" + name + " " + query.state + ", plan " + json.get("plan").getAsString();
			return Map.of();
		}
		if (r.is("GET spaces/x/queries/x"))
			return query(p[1], p[3]).json;
		if (r.is("DELETE spaces/x/queries/x")) {
			query(p[1], p[3]);
			space(p[1]).remove(p[3]);
			r.change = "query " + p[1] + "/" + p[3] + " removed";
			return Map.of();
		}
		if (r.is("POST spaces/x/queries/x/connect"))
			return stream(query(p[1], p[3]), null, null);
		if (r.is("POST spaces/x/queries/x/x")) {
			Query query = query(p[1], p[3]);
			query.state = state(p[4]);
			r.change = "query " + p[1] + "/" + p[3] + " " + query.state;
			return Map.of();
		}
		if (r.is("POST retention/connect")) {
			JsonObject request = r.json();
			Query query = query(request.get("space").getAsString(), request.get("name").getAsString());
			if (!query.json.has("retention"))
				throw new Failure(404, "Query " + request.get("name").getAsString() + " keeps no retained data");
			return stream(query, millis(request, "from"), millis(request, "to"));
		}
		// users
		if (r.is("POST users")) {
			JsonObject json = required(r.json(), "login", "password");
			String login = json.get("login").getAsString();
			if (users.containsKey(login))
				throw new Failure(409, "User " + login + " exists already");
			users.put(login, new User(json.get("password").getAsString()));
			r.change = "users " + users.keySet();
			return Map.of();
		}
		if (r.is("PUT users/x/password")) {
			user(p[1]).password = r.json().get("value").getAsString();
			r.change = "password of " + p[1] + " changed";
			return Map.of();
		}
		if (r.is("PUT users/x/login")) {
			user(p[1]);
			String login = r.json().get("value").getAsString();
			if (users.containsKey(login))
				throw new Failure(409, "User " + login + " exists already");
			users.put(login, users.remove(p[1]));
			r.change = "users " + users.keySet();
			return Map.of();
		}
		if (r.is("DELETE users/x")) {
			user(p[1]);
			users.remove(p[1]);
			r.change = "users " + users.keySet();
			return Map.of();
		}
		if (r.is("POST users/x/permissions/x")) {
			User user = user(p[1]);
			change(user.permissions, p[3].equals("grant"), r.names(null));
			r.change = "user " + p[1] + ": " + user;
			return Map.of();
		}
		if (r.is("POST users/x/roles/x")) {
			User user = user(p[1]);
			List<String> names = r.names("name");
			names.forEach(this::role);
			change(user.roles, p[3].equals("add"), names);
			r.change = "user " + p[1] + ": " + user;
			return Map.of();
		}
		// roles
		if (r.is("POST roles")) {
			String name = r.json().get("name").getAsString();
			if (roles.containsKey(name))
				throw new Failure(409, "Role " + name + " exists already");
			roles.put(name, new TreeSet<>());
			r.change = "roles " + roles.keySet();
			return Map.of();
		}
		if (r.is("DELETE roles/x")) {
			role(p[1]);
			roles.remove(p[1]);
			users.values().forEach(user -> user.roles.remove(p[1]));
			r.change = "roles " + roles.keySet();
			return Map.of();
		}
		if (r.is("POST roles/x/permissions/x")) {
			Set<String> permissions = role(p[1]);
			change(permissions, p[3].equals("grant"), r.names(null));
			r.change = "role " + p[1] + ": permissions " + permissions;
			return Map.of();
		}
		if (r.is("POST roles/x/users/x")) {
			role(p[1]);
			List<String> logins = r.names("login");
			for (String login : logins)
				user(login);
			for (String login : logins)
				change(user(login).roles, p[3].equals("add"), List.of(p[1]));
			List<String> members = new ArrayList<>();
			users.forEach((login, user) -> { if (user.roles.contains(p[1])) members.add(login); });
			r.change = "role " + p[1] + ": users " + members;
			return Map.of();
		}
		throw new Failure(404, "No such resource: " + r.method + " " + path);
	}

	private Map<String, String> login(String username, String password, Request r) {
		User user = users.get(username);
		if (user == null || !user.password.equals(password))
			throw new Failure(401, "Bad credentials");
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		r.change = username + " logged in";
		return Map.of("idToken", token);
	}

	private static void change(Set<String> set, boolean add, List<String> values) {
		if (add)
			set.addAll(values);
		else
			set.removeAll(values);
	}

	private static JsonObject required(JsonObject json, String... fields) {
		Failure failure = new Failure(400, "Required fields are empty");
		for (String field : fields)
			if (!json.has(field) || json.get(field).getAsString().isEmpty())
				failure.fieldErrors.add(Map.of("field", field, "message", "must not be empty"));
		if (!failure.fieldErrors.isEmpty())
			throw failure;
		return json;
	}

	private static String state(String action) {
		switch (action) {
		case "start":
		case "resume":
			return "running";
		case "stop":
			return "stopped";
		case "suspend":
			return "suspended";
		default:
			throw new Failure(404, "No such action: " + action);
		}
	}

	private Map<String, Query> space(String name) {
		Map<String, Query> space = spaces.get(name);
		if (space == null)
			throw new Failure(404, "Space " + name + " not found");
		return space;
	}

	private Query query(String space, String name) {
		Query query = space(space).get(name);
		if (query == null)
			throw new Failure(404, "Query " + space + "/" + name + " not found");
		return query;
	}

	private User user(String login) {
		User user = users.get(login);
		if (user == null)
			throw new Failure(404, "User " + login + " not found");
		return user;
	}

	private Set<String> role(String name) {
		Set<String> role = roles.get(name);
		if (role == null)
			throw new Failure(404, "Role " + name + " not found");
		return role;
	}

	private static Long millis(JsonObject request, String field) {
		JsonElement time = request.get(field);
		return time == null || time.isJsonNull() ? null : ZonedDateTime.parse(time.getAsString()).toInstant().toEpochMilli();
	}

	/**
	 * Opens a server socket for one client and answers where it is, with the schema of the query's
	 * File source. The client gets each line of the source's CSV file (with from and to, only those
	 * whose StartTimestamp lies in that range), then the socket closes.
	 */
	private Map<String, Object> stream(Query query, Long from, Long to) throws IOException {
		if (!query.state.equals("running"))
			throw new Failure(409, "Query " + query.json.get("name").getAsString() + " is " + query.state);
		JsonObject access = fileSource(JsonParser.parseString(query.json.get("plan").getAsString()).getAsJsonObject());
		Map<String, String> schema = new LinkedHashMap<>();
		List<String[]> tuples = new ArrayList<>();
		if (access != null) {
			JsonObject options = access.getAsJsonObject("options");
			int startTimestamp = -1;
			for (JsonElement attribute : options.getAsJsonArray("schema")) {
				JsonObject descriptor = attribute.getAsJsonObject();
				if (descriptor.has("markers") && descriptor.getAsJsonArray("markers").contains(new JsonPrimitive("StartTimestamp"))
						&& descriptor.get("type").getAsString().equals("Timestamp"))
					startTimestamp = schema.size();
				schema.put(descriptor.get("name").getAsString(), descriptor.get("type").getAsString());
			}
			for (String line : Files.readAllLines(Paths.get(filename(options)))) {
				if (line.isBlank())
					continue;
				String[] values = line.split(",", -1);
				if (startTimestamp >= 0) {
					long time = Long.parseLong(values[startTimestamp].trim());
					if ((from != null && time < from) || (to != null && time > to))
						continue;
				}
				tuples.add(values);
			}
		}
		ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		List<String> types = new ArrayList<>(schema.values());
		Thread sender = new Thread(() -> send(serverSocket, types, tuples));
		sender.setDaemon(true);
		sender.start();
		Map<String, Object> properties = new LinkedHashMap<>();
		properties.put("host", "127.0.0.1");
		properties.put("port", serverSocket.getLocalPort());
		properties.put("schema", schema);
		return properties;
	}

	private static JsonObject fileSource(JsonObject operator) {
		JsonObject options = operator.getAsJsonObject("options");
		if (operator.get("operator").getAsString().equals("ACCESS") && options.has("transport")
				&& options.get("transport").getAsString().equals("File") && options.has("schema"))
			return operator;
		for (JsonElement source : operator.getAsJsonArray("in")) {
			JsonObject found = fileSource(source.getAsJsonObject());
			if (found != null)
				return found;
		}
		return null;
	}

	/** The sub-options come as [name, value] pairs or as {name, value} objects. */
	private static String filename(JsonObject options) {
		for (JsonElement option : options.getAsJsonArray("options")) {
			if (option.isJsonArray() && option.getAsJsonArray().get(0).getAsString().equals("filename"))
				return option.getAsJsonArray().get(1).getAsString();
			if (option.isJsonObject() && option.getAsJsonObject().get("name").getAsString().equals("filename"))
				return option.getAsJsonObject().get("value").getAsString();
		}
		throw new Failure(400, "The File source names no filename");
	}

	private static void send(ServerSocket serverSocket, List<String> types, List<String[]> tuples) {
		try (serverSocket; Socket client = serverSocket.accept();
				DataOutputStream out = new DataOutputStream(client.getOutputStream())) {
			for (String[] tuple : tuples) {
				out.writeInt(0);
				for (int i = 0; i < types.size(); i++)
					write(out, types.get(i), tuple[i].trim());
			}
		} catch (IOException ex) {
			System.out.println("Result stream failed: " + ex);
		}
	}

	private static void write(DataOutputStream out, String type, String value) throws IOException {
		switch (type) {
		case "Boolean":
			out.writeInt(Boolean.parseBoolean(value) ? 1 : 0);
			break;
		case "Byte":
			out.writeByte(Byte.parseByte(value));
			break;
		case "Short":
			out.writeShort(Short.parseShort(value));
			break;
		case "Integer":
			out.writeInt(Integer.parseInt(value));
			break;
		case "Long":
		case "Timestamp":
			out.writeLong(Long.parseLong(value));
			break;
		case "Float":
			out.writeFloat(Float.parseFloat(value));
			break;
		case "Double":
			out.writeDouble(Double.parseDouble(value));
			break;
		case "Char":
			out.writeChar(value.charAt(0));
			break;
		default:
			byte[] text = value.getBytes(StandardCharsets.UTF_8);
			out.writeInt(text.length);
			out.write(text);
		}
	}
}
