/*
 * Serializes operator chains with SerializerBQL and parses the JSON plan back to check the
 * operator name, options and inputs that each builder method produces. Each test starts from a CSV
 * file source of Reading on a fresh connection to the shared stub engine. Only the plan text is
 * inspected, and no query is run.
 */
package de.melvevio.bluelytics.api.query.plan.operators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.TestEngine;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.annotations.StreamType;
import de.melvevio.bluelytics.api.query.internal.SerializerBQL;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.BooleanAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.IntegerAttribute;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOption;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;
import de.melvevio.bluelytics.api.query.plan.source.Transport;
import de.melvevio.bluelytics.example.ReadingsExample.Reading;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The options that Operator and OperatorFactory give each operator, as the BQL plan carries them. */
class PlanOptionsTest {

	/**
	 * With generateUniqueName set, sources of this type carry that flag along with the stream name
	 * flags.
	 */
	@StreamType(name = "flags", generateUniqueName = true)
	public interface Flag {
		@StreamAttribute(order = 1)
		BooleanAttribute ok();

		@StreamAttribute(order = 2)
		IntegerAttribute sensor();
	}

	public interface Plain {
		@StreamAttribute(order = 1)
		IntegerAttribute sensor();
	}

	private Engine engine;
	private Operator<Reading> readings;

	@BeforeEach
	void source() throws Exception {
		engine = TestEngine.connect();
		readings = engine.create().from().file("/data/readings.csv").convert(Protocol.CSV, Reading.class);
	}

	/**
	 * Returns the root node of the serialized plan, with its operator name, its options and an in
	 * array of input nodes.
	 */
	private static JsonObject plan(RunnableOperator<?> operator) {
		return JsonParser.parseString(SerializerBQL.build("plan", operator)).getAsJsonObject();
	}

	private static JsonObject options(RunnableOperator<?> operator) {
		return plan(operator).getAsJsonObject("options");
	}

	@Test
	void filterJoinsItsPredicatesWithAnd() {
		Reading r = readings.is();
		// The three predicates become one, joined with && in argument order and with no
		// parentheses.
		JsonObject filter = options(readings.filter(r.value().greaterThan(1), r.value().lessThan(5), r.sensor().equalTo(2)));
		assertEquals("value>1&&value<5&&sensor=2", filter.get("predicate").getAsString());
	}

	@Test
	void sortMarksEveryAttributeWithItsDirection() {
		JsonObject descending = options(readings.sortDesc(readings.is().sensor(), readings.is().value()));
		// Sort options are two parallel arrays, attribute names and directions, matched index for
		// index.
		assertEquals("[\"sensor\",\"value\"]", descending.get("attributes").toString());
		// Directions are serialized as the strings "true" and "false", not as JSON booleans.
		assertEquals("[\"false\",\"false\"]", descending.get("ascending").toString());
		assertEquals("[\"true\"]", options(readings.sortAsc(readings.is().time())).get("ascending").toString());
	}

	@Test
	void windowsCarrySizeAndSlide() {
		JsonObject tumbling = plan(readings.tumblingWindow(1, ChronoUnit.MINUTES, 10, ChronoUnit.SECONDS));
		assertEquals("TIMEWINDOW", tumbling.get("operator").getAsString());
		// Time windows convert both durations to milliseconds: 1 minute becomes 60000 and 10
		// seconds becomes 10000.
		assertEquals("{\"size\":60000,\"slide\":10000}", tumbling.get("options").toString());
		// slideWindow with a single Duration writes only a size, 5 seconds as 5000, and no slide.
		assertEquals("{\"size\":5000}", options(readings.slideWindow(Duration.ofSeconds(5))).toString());

		JsonObject elements = plan(readings.tumblingWindow(100));
		assertEquals("ELEMENTWINDOW", elements.get("operator").getAsString());
		// The count-based form also uses the size as the slide, so a window of 100 elements
		// advances by 100.
		assertEquals("{\"size\":100,\"slide\":100}", elements.get("options").toString());
	}

	@Test
	void joinWithoutPredicatesTakesBothInputsInOrder() throws Exception {
		Operator<Flag> flags = engine.create().from().mqtt("flags").convert(Protocol.JSON, Flag.class);
		JsonObject join = plan(readings.join(flags));
		assertEquals("JOIN", join.get("operator").getAsString());
		assertEquals("{}", join.get("options").toString());
		// The calling operator is the first input and the argument is the second; each input is a
		// complete nested plan node.
		assertEquals("readings", join.getAsJsonArray("in").get(0).getAsJsonObject().getAsJsonObject("options").get("source").getAsString());
		assertEquals("flags", join.getAsJsonArray("in").get(1).getAsJsonObject().getAsJsonObject("options").get("source").getAsString());
	}

	@Test
	void genericSkipsNullOptions() {
		Map<String, OperatorOption> settings = new HashMap<>();
		settings.put("mode", new OperatorOptionString("fast"));
		// A null option value is left out of the options object instead of being written as null.
		settings.put("unset", null);
		JsonObject generic = plan(readings.generic("SMOOTH", settings));
		assertEquals("SMOOTH", generic.get("operator").getAsString());
		assertEquals("{\"mode\":\"fast\"}", generic.get("options").toString());
	}

	@Test
	void renamingABooleanAttributeNamesItsAlias() throws Exception {
		Operator<Flag> flags = engine.create().from().mqtt("flags").convert(Protocol.JSON, Flag.class);
		JsonObject rename = options(flags.rename(flags.is().ok().to("valid")));
		// Each alias entry pairs the new name with the name of the original attribute.
		assertEquals("{\"alias\":\"valid\",\"attribute\":\"ok\"}", rename.getAsJsonArray("aliases").get(0).toString());
	}

	@Test
	void sourceAndSinkNamesComeFromStreamType() throws Exception {
		JsonObject named = options(engine.create().from().http("http://sensors/flags").convert(Protocol.JSON, Flag.class));
		assertEquals("flags", named.get("source").getAsString());
		// The flag is carried as the string "true".
		assertEquals("true", named.get("generateUniqueName").getAsString());

		Operator<Plain> plain = engine.create().from().http("http://sensors/plain").convert(Protocol.JSON, Plain.class);
		// Without StreamType, the source name is the interface's simple name, and the
		// generateUniqueName key is absent altogether.
		assertEquals("Plain", options(plain).get("source").getAsString());
		assertFalse(options(plain).has("generateUniqueName"));

		ZonedDateTime to = ZonedDateTime.now();
		JsonObject retained = options(engine.create().from().retention("flag_log", to.minusDays(1), to, Flag.class));
		// A retention source reads through the DataStore transport under the type's stream name,
		// not under the given label flag_log.
		assertEquals("DataStore", retained.get("transport").getAsString());
		assertEquals("flags", retained.get("source").getAsString());

		// A sink takes the same name as the source of its tuple type: readings for Reading, and
		// Plain for Plain.
		assertEquals("readings", options(readings.to(Transport.MQTT).as(Protocol.JSON)).get("sink").getAsString());
		assertEquals("Plain", options(plain.to(Transport.MQTT).as(Protocol.JSON)).get("sink").getAsString());
	}
}
