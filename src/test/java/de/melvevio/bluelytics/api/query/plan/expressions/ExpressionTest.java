/*
 * Checks the text that attribute and constant operands render as expression strings: arithmetic
 * and function calls, time comparisons, chained boolean operators and case-insensitive string
 * tests. The attributes are built on their own, with no tuple type or engine.
 */
package de.melvevio.bluelytics.api.query.plan.expressions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.melvevio.bluelytics.api.query.plan.attributes.DoubleAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.StringAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.ZonedDateTimeAttribute;
import de.melvevio.bluelytics.api.query.plan.expressions.operands.numeric.NumericConstantOperand;

import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.junit.jupiter.api.Test;

class ExpressionTest {

	private final DoubleAttribute v = new DoubleAttribute("v");
	private final StringAttribute s = new StringAttribute("s");
	private final StringAttribute u = new StringAttribute("u");
	private final ZonedDateTimeAttribute t = new ZonedDateTimeAttribute("t");

	@Test
	void arithmeticFunctionsAndConstants() {
		// Each call wraps the expression built so far, and the rendering adds no parentheses:
		// first v*2, then +1.
		assertEquals("v*2+1", v.mult(2).plus(1).getExpressionString());
		assertEquals("v^2", v.squared().getExpressionString());
		// Function calls nest in call order, with abs innermost, and round takes its digit count
		// as a second argument.
		assertEquals("round(sqrt(abs(v)), 2)", v.abs().sqrt().round(2).getExpressionString());
		assertEquals("ToRadians(v)", v.toRadians().getExpressionString());
		assertEquals("levenstein(s, u)", s.levenstein(u).getExpressionString());
		assertEquals("colognephonetic(s)", s.colognephonetic().getExpressionString());
		assertEquals("substring(s, 1, length(u))", s.substring(new NumericConstantOperand(1), u.length()).getExpressionString());
		assertEquals("v>=pi()", v.greaterThanOrEquals(Constants.pi()).getExpressionString());
		assertEquals("rnd()", Constants.random().getExpressionString());
	}

	@Test
	void timeConstantsAreWrittenAsInstants() {
		ZonedDateTime nine = ZonedDateTime.of(2026, 1, 1, 9, 0, 0, 0, ZoneId.of("Europe/Berlin"));
		// At 09:00 in Berlin on 1 January the offset is UTC+1, so the constant is rendered as the
		// instant 08:00Z. ZonedDateTime and Instant arguments give the same text.
		assertEquals("t>toInstant(\"2026-01-01T08:00:00Z\")", t.after(nine).getExpressionString());
		assertEquals("t<=toInstant(\"2026-01-01T08:00:00Z\")", t.beforeOrEquals(nine.toInstant()).getExpressionString());
		assertEquals("t<currentDateTime()", t.before(Constants.currentDateTime()).getExpressionString());
		assertEquals("plusDays(t, 2)", t.plusDays(2).getExpressionString());
	}

	@Test
	void andOrNestInCallOrder() {
		// and, then or, are written flat from left to right, with no parentheses around the &&
		// pair.
		assertEquals("v>1&&v<5||isNull(s)", v.greaterThan(1).and(v.lessThan(5)).or(s.isNull()).getExpressionString());
	}

	@Test
	void ignoreCaseFormsLowerBothSides() {
		assertEquals("lower(s)=lower(u)", s.equalsIgnoreCase(u).getExpressionString());
		assertEquals("startsWith(lower(s), lower(u))", s.startsWithIgnoreCase(u).getExpressionString());
		assertEquals("endsWith(lower(s), lower(u))", s.endsWithIgnoreCase(u).getExpressionString());
	}
}
