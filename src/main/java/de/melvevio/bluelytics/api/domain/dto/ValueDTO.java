package de.melvevio.bluelytics.api.domain.dto;

/**
 * A request body holding one value, such as a new password or a new login.
 */
public class ValueDTO {

	private final String value;

	public ValueDTO(String value) {
		this.value = value;
	}
}
