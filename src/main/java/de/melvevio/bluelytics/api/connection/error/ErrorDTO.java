package de.melvevio.bluelytics.api.connection.error;

import java.util.List;

/**
 * The body of an error response: a message and, for invalid input, one entry per field.
 */
public class ErrorDTO {

	private String message;
	private List<FieldErrorDTO> fieldErrors;

	public String getMessage() {
		return message;
	}

	public List<FieldErrorDTO> getFieldErrors() {
		return fieldErrors;
	}

	public static class FieldErrorDTO {

		private String field;
		private String message;

		public String getField() {
			return field;
		}

		public String getMessage() {
			return message;
		}
	}
}
