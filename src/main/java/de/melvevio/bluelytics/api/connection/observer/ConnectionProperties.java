package de.melvevio.bluelytics.api.connection.observer;

import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;

import java.util.Map;

/**
 * Where a result stream can be read and its schema. Gson fills the schema map in the order the
 * server writes the fields, which is the order the tuples carry them in.
 */
public class ConnectionProperties {

	private String host;
	private int port;
	private Map<String, AttributeDatatype> schema;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public Map<String, AttributeDatatype> getSchema() {
		return schema;
	}
}
