/*
 * Holds a time constant as expression text, either kept verbatim or as an instant wrapped in a
 * toInstant call.
 */
package de.melvevio.bluelytics.api.query.plan.expressions.operands.time;

import java.time.Instant;
import java.time.ZonedDateTime;

public class TimeConstantOperand extends TimeOperand {

	private final String value;
	
	public TimeConstantOperand(final String value) {
		this.value = value;
	}
	
	public TimeConstantOperand(final Instant value) {
		// Instant.toString yields ISO-8601 UTC text, so a ZonedDateTime given to the next
		// constructor loses its zone here.
		this.value = "toInstant(\"" + value.toString() + "\")";
	}
	
	public TimeConstantOperand(final ZonedDateTime value) {
		this(value.toInstant());
	}
	
	@Override
	public String getExpressionString() {
		return value;
	}

}
