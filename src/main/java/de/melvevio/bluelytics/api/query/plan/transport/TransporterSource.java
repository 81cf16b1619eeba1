/*
 * Turns a wrapped access operator into a typed source. convert first records the source name and,
 * when the type's StreamType asks for it, a "generateUniqueName" flag, then defers to the base
 * convert for protocol, type and schema. The withOption overloads turn strings, numbers and
 * booleans into text sub-options and return this for chaining.
 */
package de.melvevio.bluelytics.api.query.plan.transport;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.annotations.StreamType;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;

public class TransporterSource extends Transporter {

    public TransporterSource(Operator currentOperator) {
        super(currentOperator);
    }

    @Override
    public <R> Operator<R> convert(Protocol protocol, Class<R> to) throws BluelyticsException {
        getCurrentOperator().addOption("source", getSourceName(to));
        // When the flag is false, nothing is written at all rather than a "false" value.
        boolean isUniqueName = getUniqueName(to);
        if (isUniqueName) {
            getCurrentOperator().addOption("generateUniqueName", "true");
        }
        return super.convert(protocol, to);
    }

    public TransporterSource withOption(String name, String value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    public TransporterSource withOption(String name, Number value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    public TransporterSource withOption(String name, Boolean value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    private <R> boolean getUniqueName(Class<R> to) {
        StreamType streamType = to.getDeclaredAnnotation(StreamType.class);
        if (streamType != null && streamType.generateUniqueName()) {
            return true;
        }

        return false;
    }

    /**
     * Only a StreamType declared on the class itself counts; with none or an empty name, a class
     * Reading yields the source name "Reading".
     */
    private <R> String getSourceName(Class<R> to) {
        StreamType streamType = to.getDeclaredAnnotation(StreamType.class);
        if (streamType != null && !streamType.name().isEmpty()) {
            return streamType.name();
        }

        return to.getSimpleName();
    }
}
