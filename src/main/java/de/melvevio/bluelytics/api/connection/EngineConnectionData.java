package de.melvevio.bluelytics.api.connection;

/**
 * The address of the engine's server: host, port and whether it speaks https.
 */
public class EngineConnectionData {

	private final String host;
	private final int port;
	private final boolean isSSL;

	public EngineConnectionData(String host, int port, boolean isSSL) {
		this.host = host;
		this.port = port;
		this.isSSL = isSSL;
	}

	public String getHost() {
		return host;
	}

	/**
	 * For example "http://localhost:8181", or "https://..." when isSSL is set.
	 */
	public String getServerURL() {
		return (isSSL ? "https" : "http") + "://" + host + ":" + port;
	}
}
