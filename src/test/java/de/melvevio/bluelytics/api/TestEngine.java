package de.melvevio.bluelytics.api;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;
import de.melvevio.bluelytics.example.ReadingsExample.Reading;
import de.melvevio.bluelytics.stub.StubEngine;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.function.Executable;

/**
 * Starts the stand-in engine of stubs/ once, on a free port, for all tests, and holds what they
 * share; their tuple type is the example's Reading.
 */
public final class TestEngine {

	private static StubEngine stub;

	public static synchronized int port() throws IOException {
		if (stub == null)
			stub = new StubEngine(0);
		return stub.getPort();
	}

	public static Engine connect() throws Exception {
		return Engine.connect("localhost", "admin", "admin", port());
	}

	/** Writes the lines to a new CSV file and answers its path. */
	public static String csv(String... lines) throws IOException {
		Path file = Files.createTempFile("tuples", ".csv");
		file.toFile().deleteOnExit();
		Files.write(file, List.of(lines));
		return file.toString();
	}

	public static Operator<Reading> readings(Engine engine, String... lines) throws Exception {
		return engine.create().from().file(csv(lines)).convert(Protocol.CSV, Reading.class);
	}

	/** The HTTP status of the BluelyticsException that the call throws. */
	public static int status(Executable call) {
		try {
			call.execute();
		} catch (BluelyticsException ex) {
			return ex.getStatus();
		} catch (Throwable ex) {
			throw new AssertionError("expected a BluelyticsException", ex);
		}
		throw new AssertionError("expected a BluelyticsException");
	}
}
