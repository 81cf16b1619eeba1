/*
 * Turns a failed Feign response into a BluelyticsException that carries the HTTP status, taking
 * the message from an ErrorDTO JSON body.
 */
package de.melvevio.bluelytics.api.connection.error;

import com.google.gson.Gson;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.util.stream.Collectors;

public class BluelyticsErrorDecoder implements ErrorDecoder {

    public Exception decode(String methodKey, Response response) {
        try {
            Gson gson = new Gson();
            ErrorDTO error = gson.fromJson(response.body().asReader(), ErrorDTO.class);
            // Field errors take precedence over the general message. They are joined as "field:
            // message" pairs separated by " ; ", for example "Missing attributes: name: required ;
            // port: invalid".
            if (error.getFieldErrors() != null && error.getFieldErrors().size() > 0) {
                String details = String.join(" ; ",
                        error.getFieldErrors().stream()
                                .map(f -> f.getField() + ": " + f.getMessage())
                                .collect(Collectors.toList()));
                return new BluelyticsException("Missing attributes: " + details, response.status());
            } else {
                return new BluelyticsException(error.getMessage(), response.status());
            }
        } catch (Exception ex) {
            // Any failure while reading or parsing the body, including a body that parses to null,
            // falls back to the status code and reason phrase.
            return new BluelyticsException(
                    "Error " + response.status() + ": " + response.reason(),
                    response.status());
        }
    }
}
