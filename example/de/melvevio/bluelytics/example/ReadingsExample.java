/*
 * Writes six readings to a temporary CSV file, deploys a query that reads it into Reading tuples
 * kept for seven days, prints each tuple the query streams, then prints the retained tuples of a
 * two-minute window. The steps depend on their order: the file exists before the query reads it, a
 * leftover query of the same name is dropped before deploying, and retention is read only after
 * the query has run.
 */
package de.melvevio.bluelytics.example;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.common.QuantityUnit;
import de.melvevio.bluelytics.api.query.DeployedQuery;
import de.melvevio.bluelytics.api.query.annotations.StartTimestamp;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.annotations.StreamType;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.DoubleAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.IntegerAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.TimestampAttribute;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;

/**
 * Deploys a query over a small CSV file of readings, prints the tuples it streams, then the ones
 * retained between two times. Expects an engine (or the stand-in of stubs/) on localhost:8181.
 */
public class ReadingsExample {

	/**
	 * Attribute order gives the CSV column each value is read from, and time is the tuple's start
	 * timestamp.
	 */
	@StreamType(name = "readings")
	public interface Reading {
		@StreamAttribute(order = 1)
		IntegerAttribute sensor();

		@StreamAttribute(order = 2)
		DoubleAttribute value();

		@StartTimestamp
		@StreamAttribute(order = 3)
		TimestampAttribute time();
	}

	public static void main(String[] args) throws Exception {
		Engine engine = Engine.connect("localhost", "admin", "admin");

		long start = Instant.parse("2026-01-01T08:00:00Z").toEpochMilli();
		Path csv = Files.createTempFile("readings", ".csv");
		StringBuilder lines = new StringBuilder();
		// Line i holds sensor i % 2 + 1, value 18.5 + i and a time i minutes after start, so i = 0
		// gives 1,18.5,start and i = 5 gives 2,23.5,start+300000.
		for (int i = 0; i < 6; i++)
			lines.append(i % 2 + 1).append(',').append(18.5 + i).append(',').append(start + i * 60_000L).append('\n');
		Files.writeString(csv, lines);
		csv.toFile().deleteOnExit();

		String name = "readings_example";
		// Dropping the query left by an earlier run lets the example run again under the same
		// name.
		if (engine.queries().exists(name))
			engine.queries().drop(name);

		Operator<Reading> readings = engine.create().from().file(csv.toString()).convert(Protocol.CSV, Reading.class);
		DeployedQuery<Reading> query = readings.retention(7, QuantityUnit.DAYS).run(name);

		System.out.println("Tuples of " + name + ":");
		query.connect(reading -> print(reading), true);

		Instant from = Instant.ofEpochMilli(start + 60_000L);
		// The window runs from one to three minutes after start; with both bounds inclusive, as
		// JobsTest.readRetainedData shows, it holds the lines of i = 1, 2 and 3.
		Instant to = Instant.ofEpochMilli(start + 3 * 60_000L);
		System.out.println("Retained from " + from + " to " + to + ":");
		for (Reading reading : engine.retention().get(name, Reading.class).from(from).to(to).fetch())
			print(reading);
	}

	private static void print(Reading reading) {
		System.out.println("  sensor " + reading.sensor().getValue() + ", value " + reading.value().getValue()
				+ ", time " + Instant.ofEpochMilli(reading.time().getValue()));
	}
}
