/*
 * Finishes a sink chain in which the wrapped operator is the sender. as(...) names the sink, runs
 * convert with the input operator's current type and links the input operator as the sender's
 * source, returning the sender as runnable. withOption appends string-valued sub-options and is
 * meant to be called before as.
 */
package de.melvevio.bluelytics.api.query.plan.transport;

import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.annotations.StreamType;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.operators.RunnableOperator;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;

public class TransporterSink<R> extends Transporter {

    private final Operator sinkInputOperator;

    public TransporterSink(Operator sinkOperator, Operator<R> sinkInputOperator) {
        super(sinkOperator);
        this.sinkInputOperator = sinkInputOperator;
    }

    /**
     * The element type comes from the input operator rather than from a parameter, so the sink's
     * schema follows whatever type the upstream chain last set.
     */
    public RunnableOperator<R> as(Protocol protocol, String name) throws BluelyticsException {
        Class<R> to = (Class<R>) sinkInputOperator.getCurrentType();
        getCurrentOperator().addOption("sink", name);

        Operator sender = super.convert(protocol, to);

        sender.setCurrentType(to);

        sender.addSource(sinkInputOperator);
        return sender;
    }

    public RunnableOperator<R> as(Protocol protocol) throws BluelyticsException {
        Class<R> to = (Class<R>) sinkInputOperator.getCurrentType();
        String name = getSinkName(to);
        return as(protocol, name);
    }

    public TransporterSink withOption(String name, String value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    public TransporterSink withOption(String name, Number value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    public TransporterSink withOption(String name, Boolean value) {
        addSubOption(name, String.valueOf(value));
        return this;
    }

    /**
     * Only an annotation declared directly on the class counts; a class Reading with no
     * StreamType, or with an empty name, gives the sink name "Reading".
     */
    private <R> String getSinkName(Class<R> to) {
        StreamType streamType = to.getDeclaredAnnotation(StreamType.class);
        if (streamType != null && !streamType.name().isEmpty()) {
            return streamType.name();
        }

        return to.getSimpleName();
    }
}
