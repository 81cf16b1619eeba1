/*
 * Exercises each job of the client library end to end: login, building and deploying plans,
 * sending output, controlling and reading queries, retention reads, and managing spaces, users and
 * roles. Every test starts from connect() and works in the master space unless it names another.
 * Plans are checked by fetching the stored query and parsing its plan text as JSON. Refused calls
 * are checked through status, whose value the tests compare with the HTTP status expected: 400 for
 * bad input, 404 for unknown names, 409 for a conflicting state.
 */
package de.melvevio.bluelytics.api;

import static de.melvevio.bluelytics.api.TestEngine.connect;
import static de.melvevio.bluelytics.api.TestEngine.port;
import static de.melvevio.bluelytics.api.TestEngine.readings;
import static de.melvevio.bluelytics.api.TestEngine.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.melvevio.bluelytics.api.common.QuantityUnit;
import de.melvevio.bluelytics.api.connection.LoginHandler;
import de.melvevio.bluelytics.api.connection.observer.ListCollectorListener;
import de.melvevio.bluelytics.api.domain.Query;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.exceptions.LoginFailedException;
import de.melvevio.bluelytics.api.query.DeployedQuery;
import de.melvevio.bluelytics.api.query.QueryManagement;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.internal.SerializerPQL;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.DoubleAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.IntegerAttribute;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;
import de.melvevio.bluelytics.api.query.plan.source.Transport;
import de.melvevio.bluelytics.api.query.plan.space.SpaceAction;
import de.melvevio.bluelytics.api.query.plan.transport.Option;
import de.melvevio.bluelytics.api.query.plan.transport.TransporterSinkFactory;
import de.melvevio.bluelytics.api.users.Permission;
import de.melvevio.bluelytics.api.users.RoleAction;
import de.melvevio.bluelytics.api.users.UserAction;
import de.melvevio.bluelytics.example.ReadingsExample.Reading;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** One test for each job of the library, against the stand-in engine. */
class JobsTest {

	/**
	 * Lacks Reading's time attribute, so its schema does not match the readings stream;
	 * receiveTypedTuples uses it to get a refused connection.
	 */
	public interface SensorValue {
		@StreamAttribute(order = 1)
		IntegerAttribute sensor();

		@StreamAttribute(order = 2)
		DoubleAttribute value();
	}

	/**
	 * The returned object is the plan's last operator, and its inputs sit under "in".
	 */
	private static JsonObject plan(Query query) {
		return JsonParser.parseString(query.getPlan()).getAsJsonObject();
	}

	private static JsonObject plan(Engine engine, String name) throws BluelyticsException {
		return plan(engine.services().getQueryService().find("master", name));
	}

	private static JsonObject input(JsonObject operator) {
		return operator.getAsJsonArray("in").get(0).getAsJsonObject();
	}

	private static List<Integer> sensors(List<Reading> tuples) {
		return tuples.stream().map(tuple -> tuple.sensor().getValue()).collect(Collectors.toList());
	}

	/**
	 * Reads the collected tuples right after connect returns, without waiting; when the query is
	 * not running, connect fails and status turns that failure into 409.
	 */
	private static List<Reading> received(DeployedQuery<Reading> query) throws BluelyticsException {
		ListCollectorListener<Reading> listener = new ListCollectorListener<>();
		query.connect(listener, true, false);
		return listener.getResults();
	}

	@Test
	void logIn() throws Exception {
		Engine engine = connect();
		assertNotNull(engine.getToken().getIdToken());
		assertThrows(LoginFailedException.class, () -> Engine.connect("localhost", "admin", "wrong", port()));

		// The separate loginOLD path must also yield a token, and one that differs from the
		// engine's.
		String oauthToken = new LoginHandler().loginOLD("admin", "admin", engine.getConnectionData()).getIdToken();
		assertNotNull(oauthToken);
		assertNotEquals(engine.getToken().getIdToken(), oauthToken);
	}

	@Test
	void buildAndDeployQuery() throws Exception {
		Engine engine = connect();
		Operator<Reading> readings = engine.create().from().file("/data/readings.csv").convert(Protocol.CSV, Reading.class);
		// The typed and the raw predicate are joined with && in the given order, as the predicate
		// assertion below shows: value>20&&sensor!=3.
		Operator<Reading> hot = readings.filter(readings.is().value().greaterThan(20), engine.raw().p("sensor!=3"));
		// delayStart, scheduleStop and retention become fields of the stored query; deploy stores
		// the query without starting it, hence isStart is false.
		hot.delayStart(500).scheduleStop("0 0 18 * * ?").retention(2, QuantityUnit.HOURS).deploy("hot_readings");

		Query query = engine.services().getQueryService().find("master", "hot_readings");
		assertEquals("BQL", query.getParser());
		assertFalse(query.isStart());
		assertEquals(500L, query.getScheduleStartDelay());
		assertEquals("0 0 18 * * ?", query.getScheduleStop());
		assertEquals(2L, query.getRetention());
		assertEquals(QuantityUnit.HOURS, query.getRetentionType());

		JsonObject filter = plan(query);
		assertEquals("FILTER", filter.get("operator").getAsString());
		assertEquals("value>20&&sensor!=3", filter.getAsJsonObject("options").get("predicate").getAsString());
		JsonObject access = input(filter).getAsJsonObject("options");
		assertEquals("File", access.get("transport").getAsString());
		// The source name comes from @StreamType on Reading, not from the file name.
		assertEquals("readings", access.get("source").getAsString());
		assertEquals("CSV", access.get("protocol").getAsString());
		// Transport options are kept as a list of [name, value] pairs.
		assertEquals("[[\"filename\",\"/data/readings.csv\"]]", access.get("options").toString());
		// Schema entries follow @StreamAttribute order, and time carries its StartTimestamp
		// marker.
		assertEquals("[{\"name\":\"sensor\",\"type\":\"Integer\"},{\"name\":\"value\",\"type\":\"Double\"},"
				+ "{\"name\":\"time\",\"markers\":[\"StartTimestamp\"],\"type\":\"Timestamp\"}]", access.get("schema").toString());
	}

	@Test
	void sendOutputToTransport() throws Exception {
		Engine engine = connect();
		Operator<Reading> readings = readings(engine, "1,20.5,1000");
		// to together with as builds a SENDER over the readings; its sink option carries the
		// stream type name, readings.
		readings.to(Transport.File, new Option("filename", "/out/readings.csv")).as(Protocol.CSV).run("to_file", false);
		// A named sink instead becomes a SINK operator whose sink option holds the space, here
		// master, and the name.
		new TransporterSinkFactory(engine, readings).sink("archive").run("to_sink", false);

		JsonObject sender = plan(engine, "to_file");
		assertEquals("SENDER", sender.get("operator").getAsString());
		JsonObject options = sender.getAsJsonObject("options");
		assertEquals("File", options.get("transport").getAsString());
		assertEquals("readings", options.get("sink").getAsString());
		assertEquals("[[\"filename\",\"/out/readings.csv\"]]", options.get("options").toString());
		assertEquals("ACCESS", input(sender).get("operator").getAsString());

		JsonObject sink = plan(engine, "to_sink");
		assertEquals("SINK", sink.get("operator").getAsString());
		JsonObject sinkName = sink.getAsJsonObject("options").getAsJsonObject("sink");
		assertEquals("master", sinkName.get("space").getAsString());
		assertEquals("archive", sinkName.get("name").getAsString());
		assertEquals("ACCESS", input(sink).get("operator").getAsString());
	}

	@Test
	void controlDeployedQueries() throws Exception {
		Engine engine = connect();
		QueryManagement queries = engine.queries();
		// deploy stores the query without running it, so the first connect is refused with 409.
		DeployedQuery<Reading> query = readings(engine, "1,20.5,1000").deploy("controlled");
		assertTrue(queries.exists("controlled"));
		assertEquals(409, status(() -> received(query)));

		// Each state change is checked by connecting: start and resume deliver the one tuple,
		// while suspend and stop give 409.
		queries.start("controlled");
		assertEquals(1, received(query).size());
		queries.suspend("controlled");
		assertEquals(409, status(() -> received(query)));
		queries.resume("controlled");
		assertEquals(1, received(query).size());
		queries.stop("controlled");
		assertEquals(409, status(() -> received(query)));

		query.start();
		assertEquals(1, received(query).size());
		query.suspend();
		assertEquals(409, status(() -> received(query)));
		query.resume();
		assertEquals(1, received(query).size());
		query.stop();
		assertEquals(409, status(() -> received(query)));

		queries.drop("controlled");
		assertFalse(queries.exists("controlled"));
		assertEquals(404, status(() -> queries.start("controlled")));
	}

	@Test
	void receiveTypedTuples() throws Exception {
		Engine engine = connect();
		// run deploys and starts the query, so tuples arrive at once; the two lines give sensors 1
		// and 2 in that order.
		DeployedQuery<Reading> query = readings(engine, "1,20.5,1000", "2,-3.25,2000").run("received");

		List<Reading> tuples = received(query);
		assertEquals(List.of(1, 2), sensors(tuples));
		assertEquals(-3.25, tuples.get(1).value().getValue());
		// Values are typed by the schema: -3.25 is read as a double and 2000 as a long.
		assertEquals(2000L, tuples.get(1).time().getValue());

		ListCollectorListener<Reading> listener = new ListCollectorListener<>();
		engine.queries().connect("received", listener, Reading.class);
		// Connecting by name delivers tuples in the background, so the listener is polled every 50
		// ms while it has more, giving up after 100 rounds, about five seconds.
		for (int wait = 0; listener.hasMore() && wait < 100; wait++)
			Thread.sleep(50);
		assertEquals(List.of(1, 2), sensors(listener.getResults()));

		// SensorValue lacks time, so its schema differs from the stream's and connect throws with
		// a message starting with Incompatible types.
		BluelyticsException refused = assertThrows(BluelyticsException.class,
				() -> engine.queries().connect("received", new ListCollectorListener<>(), SensorValue.class));
		assertTrue(refused.getMessage().startsWith("Incompatible types"), refused.getMessage());
	}

	@Test
	void readRetainedData() throws Exception {
		Engine engine = connect();
		// A one-day retention keeps all four tuples, whose times are the third CSV column: 1000,
		// 2000, 3000 and 4000.
		readings(engine, "1,20.5,1000", "2,21.5,2000", "3,22.5,3000", "4,23.5,4000")
				.retention(1, QuantityUnit.DAYS).run("retained");

		// from 2000 to 3000 yields sensors 2 and 3, so both bounds are inclusive.
		assertEquals(List.of(2, 3), sensors(engine.retention().get("retained", Reading.class).from(2000).to(3000).fetch()));

		ListCollectorListener<Reading> listener = new ListCollectorListener<>();
		// Naming the space works the same way; with only from set, the upper side is open and
		// sensors 3 and 4 come back.
		engine.retention().get("master", "retained", Reading.class).from(3000).stream(listener);
		assertEquals(List.of(3, 4), sensors(listener.getResults()));

		readings(engine, "1,20.5,1000").run("not_retained");
		// A query run without retention has no retained data, and reading it gives 404.
		assertEquals(404, status(() -> engine.retention().get("not_retained", Reading.class).fetch()));
	}

	@Test
	void manageSpaces() throws Exception {
		Engine engine = connect();
		SpaceAction space = engine.spaces().space("plant");
		// exists answers false for a missing space instead of throwing, because the space client
		// keeps a 404 as Feign's own exception.
		assertFalse(space.exists());
		assertEquals("plant", space.create().getName());
		assertTrue(space.exists());
		assertEquals(List.of("master", "plant"),
				engine.spaces().list().stream().map(s -> s.getName()).collect(Collectors.toList()));

		// run with a space and a name places the query line in the space plant.
		DeployedQuery<Reading> query = readings(engine, "1,20.5,1000").run("plant", "line");
		// Space-wide calls act on every query of the space; each one is checked by connecting to
		// the single query in it.
		space.queries().stopAll();
		assertEquals(409, status(() -> received(query)));
		space.queries().startAll();
		assertEquals(1, received(query).size());
		space.queries().suspendAll();
		assertEquals(409, status(() -> received(query)));
		space.queries().resumeAll();
		assertEquals(1, received(query).size());
		space.queries().removeAll();
		// removeAll deletes the queries of the space, so line no longer exists there.
		assertFalse(engine.queries().exists("plant", "line"));

		space.drop();
		assertFalse(space.exists());
	}

	@Test
	void manageUsers() throws Exception {
		Engine engine = connect();
		// An empty login with an empty password is rejected as bad input, 400.
		assertEquals(400, status(() -> engine.users().user("").create("")));

		UserAction user = engine.users().user("ada");
		user.create("secret");
		assertNotNull(Engine.connect("localhost", "ada", "secret", port()));
		user.newPassword("better");
		assertThrows(LoginFailedException.class, () -> Engine.connect("localhost", "ada", "secret", port()));
		assertNotNull(Engine.connect("localhost", "ada", "better", port()));

		// rename also updates the login held by the UserAction, so later calls on user address
		// ada_l.
		user.rename("ada_l");
		assertEquals("ada_l", user.getLogin());
		assertNotNull(Engine.connect("localhost", "ada_l", "better", port()));
		engine.users().role("analysts").create();
		// Each add or grant is undone right away; these calls only have to succeed, and adding a
		// role that does not exist gives 404.
		user.roles().add("analysts");
		user.roles().remove("analysts");
		user.grant(Permission.QueryAdd, Permission.QueryRead);
		user.revoke(Permission.QueryRead);
		assertEquals(404, status(() -> user.roles().add("no_such_role")));

		user.delete();
		assertThrows(LoginFailedException.class, () -> Engine.connect("localhost", "ada_l", "better", port()));
		assertEquals(404, status(() -> user.grant(Permission.QueryAdd)));
	}

	@Test
	void manageRoles() throws Exception {
		Engine engine = connect();
		engine.users().user("bob").create("pw");
		RoleAction role = engine.users().role("auditors");
		role.create();
		assertEquals(409, status(role::create));
		role.grant(Permission.QueryRead, Permission.SpaceList);
		role.revoke(Permission.SpaceList);
		role.users().add("bob");
		role.users().remove("bob");
		assertEquals(404, status(() -> role.users().add("nobody")));

		// After delete the role's name is unknown, so both member and permission calls give 404.
		role.delete();
		assertEquals(404, status(() -> role.users().add("bob")));
		assertEquals(404, status(() -> role.grant(Permission.QueryRead)));
	}

	@Test
	void renderPlanAsPql() throws Exception {
		Engine engine = connect();
		Operator<Reading> readings = engine.create().from().file("/data/readings.csv").convert(Protocol.CSV, Reading.class);
		// SerializerPQL renders each operator as NAME({options},input), so PROJECT wraps the
		// ACCESS of the file.
		String pql = SerializerPQL.build(readings.project(readings.is().sensor(), readings.is().value()));

		assertTrue(pql.startsWith("PROJECT({attributes = ['sensor', 'value']},ACCESS({"), pql);
		assertTrue(pql.contains("transport = 'File'"), pql);
		assertTrue(pql.contains("options = [['filename', '/data/readings.csv']]"), pql);
		// PQL schema entries are [name, type] pairs and, unlike the BQL plan, leave out markers.
		assertTrue(pql.contains("schema = [['sensor','Integer'], ['value','Double'], ['time','Timestamp']]"), pql);
		assertTrue(pql.endsWith("}))"), pql);

		Operator<Reading> quoted = engine.create().from().file("/data/o'clock.csv").withOption("quote", "'").convert(Protocol.CSV, Reading.class);
		String quotedPql = SerializerPQL.build(quoted.filter(engine.raw().p("place='hall'")));
		// Single quotes inside values are doubled: place='hall' is written as 'place=''hall''',
		// and a quote option of ' is written as ''''.
		assertTrue(quotedPql.startsWith("FILTER({predicate = 'place=''hall'''},ACCESS({"), quotedPql);
		assertTrue(quotedPql.contains("options = [['filename', '/data/o''clock.csv'], ['quote', '''']]"), quotedPql);
		// A source read by name becomes a STREAM whose sourcename is [space, name].
		assertEquals("STREAM({sourcename = ['master', 'readings']})", SerializerPQL.build(engine.create().from().source("readings")));
	}
}
