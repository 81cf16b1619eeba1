/*
 * Checks how SchemaUtil turns an annotated tuple interface into attribute descriptors and how it
 * compares them with a remote schema. buildSchema sorts the attributes by annotation order. It
 * takes each name from the annotation, or else from the method, and derives each datatype from the
 * attribute class. With true as the second argument it also demands an order on every method and a
 * time type under StartTimestamp. checkEquals accepts names that differ only in case, and it fails
 * on an unmatched name or a datatype clash.
 */
package de.melvevio.bluelytics.api.query.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.annotations.StartTimestamp;
import de.melvevio.bluelytics.api.query.annotations.StreamAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDatatype;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.attributes.DoubleAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.StringAttribute;
import de.melvevio.bluelytics.api.query.plan.attributes.TimestampAttribute;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SchemaUtilTest {

	/**
	 * value is renamed to level and placed second, while note carries no annotation at all.
	 */
	public interface Unordered {
		@StreamAttribute(order = 2, name = "level")
		DoubleAttribute value();

		@StreamAttribute(order = 1)
		TimestampAttribute time();

		StringAttribute note();
	}

	public interface MarkedText {
		@StartTimestamp
		@StreamAttribute(order = 1)
		StringAttribute time();
	}

	@Test
	void sourceTypesNeedAnOrderOnEveryAttribute() throws Exception {
		// note has no StreamAttribute, so the build with true refuses the whole type.
		BluelyticsException missing = assertThrows(BluelyticsException.class, () -> SchemaUtil.buildSchema(Unordered.class, true));
		assertTrue(missing.getMessage().startsWith("StreamAttribute Annotation with order is missing!"));

		// Without the flag, the unannotated note is kept and placed after the ordered attributes.
		List<AttributeDescriptor> schema = SchemaUtil.buildSchema(Unordered.class);
		assertEquals(List.of("time", "level", "note"), schema.stream().map(AttributeDescriptor::getName).collect(Collectors.toList()));
		assertEquals(List.of(AttributeDatatype.Timestamp, AttributeDatatype.Double, AttributeDatatype.String),
				schema.stream().map(AttributeDescriptor::getType).collect(Collectors.toList()));
	}

	@Test
	void startTimestampNeedsATimeAttribute() {
		BluelyticsException wrong = assertThrows(BluelyticsException.class, () -> SchemaUtil.buildSchema(MarkedText.class, true));
		// StartTimestamp on a StringAttribute is refused, because the marker needs a time
		// attribute.
		assertTrue(wrong.getMessage().contains("time annotated with StartTimestamp"), wrong.getMessage());
	}

	@Test
	void remoteSchemaMatchesByNameIgnoringCaseAndByDatatype() throws Exception {
		List<AttributeDescriptor> schema = SchemaUtil.buildSchema(Unordered.class);
		Map<String, AttributeDatatype> remote = new LinkedHashMap<>();
		// These names differ from the local ones only in case: TIME against time, Level against
		// level.
		remote.put("TIME", AttributeDatatype.Timestamp);
		remote.put("Level", AttributeDatatype.Double);
		remote.put("note", AttributeDatatype.String);
		SchemaUtil.checkEquals(schema, remote);

		remote.put("note", AttributeDatatype.Integer);
		BluelyticsException incompatible = assertThrows(BluelyticsException.class, () -> SchemaUtil.checkEquals(schema, remote));
		assertTrue(incompatible.getMessage().contains("incompatible datatypes: String and Integer"), incompatible.getMessage());

		// With note removed, the local note attribute has no remote partner.
		remote.remove("note");
		BluelyticsException unmatched = assertThrows(BluelyticsException.class, () -> SchemaUtil.checkEquals(schema, remote));
		assertEquals("Attribute note has no matching attribute in remote schema", unmatched.getMessage());
	}
}
