/*
 * Each protocol constant carries the name string returned by getName, which may differ from the
 * constant itself.
 */
package de.melvevio.bluelytics.api.query.plan.source;

public enum Protocol {

	/**
	 * The name of None is lowercase, unlike the constant.
	 */
	None("none"),
	Document("Document"),
	Line("Line"),
	Token("Token"),
	HTML("HTML"),
	JSON("JSON"),
	BSON("BSON"),
	CSV("CSV"),
	XML("XML"),

	LMS1xx("LMS1xx"),
	/**
	 * SickLaser is an alias that carries the same name as LMS1xx.
	 */
	SickLaser("LMS1xx"),

	MarkerByteBuffer("MarkerByteBuffer"),
	SizeByteBuffer("SizeByteBuffer"),

	NMEA("NMEA"),

	SVM("SVM"),

	XLS("XLS"),

	/**
	 * The name string differs in case from the constant.
	 */
	SystemLoad("Systemload");

	private final String name;
	Protocol(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
}
