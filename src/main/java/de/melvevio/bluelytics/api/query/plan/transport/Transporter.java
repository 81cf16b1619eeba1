/*
 * Base for source and sink builders that decorate one wrapped Operator. Subclasses add their own
 * entries and then call convert, which records the protocol name, sets the operator's element type
 * and adds a "schema" option derived from that type. addSubOption collects key/value pairs under a
 * single "options" entry that is created on first use.
 */
package de.melvevio.bluelytics.api.query.plan.transport;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.internal.SchemaUtil;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.attributes.AttributeDescriptor;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionNamedString;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;

import java.util.ArrayList;
import java.util.List;

public class Transporter {
    private Operator currentOperator;

    public Transporter(Operator currentOperator) {
        this.currentOperator = currentOperator;
    }

    protected <R> Operator<R> convert(Protocol protocol, Class<R> to) throws BluelyticsException {
        currentOperator.addOption("protocol", protocol.getName());

        currentOperator.setCurrentType(to);
        List<AttributeDescriptor> schema = SchemaUtil.buildSchema(to, true);
        // An empty schema adds no "schema" key, so a type from which SchemaUtil derives no
        // attributes leaves the operator without one.
        if (!schema.isEmpty()) {
            currentOperator.addOption("schema", schema);
        }

        return currentOperator;
    }

    protected Operator getCurrentOperator() {
        return currentOperator;
    }

    protected void addSubOption(String name, String value) {
        if (!currentOperator.getOptions().containsKey("options")) {
            currentOperator.addOption("options", new ArrayList());
        }
        // The list is read back from the options map, so later calls append to the same entry
        // instead of replacing it; withOption("uri", u) followed by withOption("delay", 5) leaves
        // two named strings in that order.
        OperatorOptionList subOption = (OperatorOptionList) currentOperator.getOptions().get("options");
        OperatorOptionNamedString namedString = new OperatorOptionNamedString(name, value);
        subOption.getValues().add(namedString);
    }
}
