/*
 * Each transport constant carries the transporter name that FromFactory passes on, and that name
 * can differ from the constant.
 */
package de.melvevio.bluelytics.api.query.plan.source;

public enum Transport {
	DataStore("DataStore"),
	HTTP("HTTP"),
	File("File"),
	/**
	 * Several names differ from their constants; for example, DirectoryWatcher gives "Directory"
	 * and HDF5 gives "NcsaHDFFile".
	 */
	DirectoryWatcher("Directory"),
	HDF5("NcsaHDFFile"),
	HDFS("HDFS"),
	Protobuf("ProtobufServer"),

	POP3("POP3"),
	SMTP("SMTP"),
	IMAP("IMAP"),

	ModbusTCP("ModbusTCP"),
	RS232("RS232"),
	OPC_DA("OPC-DA"),
	Speech("Speech"),

	/**
	 * TCPSocket, NonBlockingTcp and FirebaseMessage have no default wrapper and fall back to Push
	 * in FromFactory.
	 */
	TCPSocket("TCPSocket"),

	NonBlockingTcp("NonBlockingTcp"),
	TCPClient("TCPClient"),
	TCPServer("TCPServer"),

	UDPClient("UDPClient"),
	UDPServer("UDPServer"),

	System("System"),

	Timer("Timer"),

	Twitter("Twitter"),
	Facebook("Facebook"),
	FirebaseMessage("FirebaseMessage"),

	MQTT("MQTT"),
	/**
	 * AMQP and RabbitMQ share one name, so they select the same transporter.
	 */
	AMQP("RabbitMQ"),
	RabbitMQ("RabbitMQ"),
	ZeroMQ("ZeroMQ");


	private final String name;
	Transport(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
