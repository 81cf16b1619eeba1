/*
 * Feeds hand-built Feign responses to BluelyticsErrorDecoder and checks that the exception keeps
 * the HTTP status. Its message comes from the JSON error body, or from the status and reason when
 * the body is not JSON.
 */
package de.melvevio.bluelytics.api.connection.error;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

import feign.Request;
import feign.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.jupiter.api.Test;

class BluelyticsErrorDecoderTest {

	private static BluelyticsException decode(int status, String reason, String body) {
		Request request = Request.create(Request.HttpMethod.POST, "http://localhost/api/v1/users", Map.of(), null, StandardCharsets.UTF_8, null);
		Response response = Response.builder().status(status).reason(reason).request(request).headers(Map.of())
				.body(body, StandardCharsets.UTF_8).build();
		return (BluelyticsException) new BluelyticsErrorDecoder().decode("UsersService#create(User)", response);
	}

	@Test
	void errorBodiesBecomeMessagesWithTheStatus() {
		// Each field error becomes "field: message", and these are joined by " ; " after a
		// "Missing attributes: " prefix, replacing the top-level message.
		BluelyticsException fields = decode(400, "Bad Request", "{\"message\":\"Required fields are empty\",\"fieldErrors\":"
				+ "[{\"field\":\"login\",\"message\":\"must not be empty\"},{\"field\":\"password\",\"message\":\"is too short\"}]}");
		assertEquals("Missing attributes: login: must not be empty ; password: is too short", fields.getMessage());
		assertEquals(400, fields.getStatus());

		BluelyticsException plain = decode(404, "Not Found", "{\"message\":\"User ada not found\",\"fieldErrors\":[]}");
		assertEquals("User ada not found", plain.getMessage());
		assertEquals(404, plain.getStatus());

		// An HTML body cannot be read as the JSON error shape, so the message falls back to "Error
		// <status>: <reason>".
		BluelyticsException unreadable = decode(502, "Bad Gateway", "<html>proxy error</html>");
		assertEquals("Error 502: Bad Gateway", unreadable.getMessage());
		assertEquals(502, unreadable.getStatus());
	}
}
