/*
 * Builds transporter sources for the engine. The enum-based calls reduce a transport to its name
 * and, if no wrapper is given, take the default from DefaultWrapperMappings with Push as the
 * fallback. Every path that takes arguments ends in TransporterSourceFactory.generic, while from()
 * with none returns a factory for step-by-step building.
 */
package de.melvevio.bluelytics.api.query.plan.source;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.query.plan.transport.Option;
import de.melvevio.bluelytics.api.query.plan.transport.TransporterSource;
import de.melvevio.bluelytics.api.query.plan.transport.TransporterSourceFactory;

public class FromFactory {

	private final Engine engine;

	public FromFactory(Engine engine) {
		this.engine = engine;
	}

	public TransporterSourceFactory from() {
		return new TransporterSourceFactory(engine);
	}

	public TransporterSource from(Transport transport, Wrapper wrapper, Option ... options) {
		// Only the transport's name is passed on, so AMQP and RabbitMQ produce the same source.
		return from(transport.getName(), wrapper, options);
	}

	public TransporterSource from(Transport transport, Option ... options) {
		Wrapper wrapper = DefaultWrapperMappings.getDefaultWrapper(transport);
		// transports without a default mapping are treated as push sources
		if (wrapper == null) {
			wrapper = Wrapper.Push;
		}
		return from(transport, wrapper, options);
	}

	/**
	 * Accepts any transporter name string, including names not in the Transport enum.
	 */
	public TransporterSource from(String genericTransporter, Wrapper wrapper, Option ... options) {
		return TransporterSourceFactory.generic(engine, genericTransporter, wrapper, options);
	}

}
