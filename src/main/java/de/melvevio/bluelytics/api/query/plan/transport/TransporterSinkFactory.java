/*
 * Builds sink operators fed by one fixed input operator. sink(...) links the input to a named sink
 * in a space, with "master" as the default space. file, http and mqtt instead create a sender
 * operator for a transport, set its wrapper, attach options and return a TransporterSink whose
 * as(...) completes the chain. The generic path passes all options at once as name/value list
 * pairs, whereas prepare starts with no options and its callers append named strings through
 * withOption.
 */
package de.melvevio.bluelytics.api.query.plan.transport;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.operators.OperatorFactory;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;
import de.melvevio.bluelytics.api.query.plan.source.Transport;
import de.melvevio.bluelytics.api.query.plan.source.Wrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TransporterSinkFactory {
    private final Operator inputOperator;
    private Engine engine;

    public TransporterSinkFactory(Engine engine, Operator inputOperator) {
        this.engine = engine;
        this.inputOperator = inputOperator;
    }

    public <R> Operator<R> sink(String name) {
        return sink("master", name);
    }

    /**
     * Creates a sink operator by space and name, with the input operator as its source.
     */
    public <R> Operator<R> sink(String space, String name) {
        Operator sink = OperatorFactory.createSink(engine, space, name);
        sink.addSource(inputOperator);
        return sink;
    }

    /**
     * Converts the Transport to its name and delegates; the String overload also accepts transport
     * names outside that type.
     */
    public static TransporterSink generic(Engine engine, Operator inputOperator, Transport transport, Wrapper wrapper, Option... options) {
        return generic(engine, inputOperator, transport.getName(), wrapper, options);
    }

    public static TransporterSink generic(Engine engine, Operator inputOperator, String genericTransporter, Wrapper wrapper, Option... options) {
        Operator sender = OperatorFactory.createSender(engine, genericTransporter);
        sender.addOption("wrapper", wrapper.getName());
        // A null or empty varargs array adds no "options" entry at all.
        if (options != null && options.length > 0) {
            List<OperatorOptionList> optionList = new ArrayList<>();
            for (Option option : options) {
                // Each option becomes a two-element list of its name and value as strings;
                // filename "out.csv" gives ["filename", "out.csv"].
                OperatorOptionList entry = new OperatorOptionList(new OperatorOptionString(option.getName()), new OperatorOptionString(option.getValue()));
                optionList.add(entry);
            }
            sender.addOption("options", optionList);
        }

        return new TransporterSink(sender, inputOperator);
    }

    private static TransporterSink prepare(Engine engine, Operator inputOperator, Transport transport, Wrapper wrapper) {
        return prepare(engine, inputOperator, transport.getName(), wrapper);
    }

    /**
     * Unlike generic, this sets only the wrapper; callers add their settings afterwards through
     * withOption on the returned sink.
     */
    private static TransporterSink prepare(Engine engine, Operator inputOperator, String genericTransporter, Wrapper wrapper) {
        Operator sender = OperatorFactory.createSender(engine, genericTransporter);
        sender.addOption("wrapper", wrapper.getName());
        return new TransporterSink(sender, inputOperator);
    }


    /**
     * File sinks use the Push wrapper, and the single-argument form sends no "append" option.
     */
    public TransporterSink file(String filename) {
        return generic(engine, inputOperator, Transport.File, Wrapper.Push,
                new Option("filename", filename));
    }

    public TransporterSink file(String filename, boolean append) {
        return generic(engine, inputOperator, Transport.File, Wrapper.Push,
                new Option("filename", filename),
                new Option("append", append));
    }

    /**
     * HTTP sinks use the Pull wrapper, unlike file and MQTT sinks, which push.
     */
    public TransporterSink http(String uri) {
        TransporterSink tp = prepare(engine, inputOperator, Transport.HTTP, Wrapper.Pull);
        tp.withOption("uri", uri);
        return tp;
    }

    public TransporterSink http(String uri, long delayInMillis) {
        TransporterSink tp = prepare(engine, inputOperator, Transport.HTTP, Wrapper.Pull);
        tp.withOption("uri", uri);
        tp.withOption("delay", delayInMillis);
        return tp;
    }

    /**
     * Reuses http(uri), so sub-options land in the order uri, method; the four-argument form adds
     * delay last.
     */
    public TransporterSink http(String uri, String method) {
        TransporterSink tp = http(uri);
        tp.withOption("method", method);
        return tp;
    }

    public TransporterSink http(String uri, String method, long delayInMillis) {
        TransporterSink tp = http(uri);
        tp.withOption("method", method);
        tp.withOption("delay", delayInMillis);
        return tp;
    }

    public TransporterSink mqtt(String topic, String broker) {
        // A random UUID is drawn on each call, so two sinks built this way get different client
        // ids.
        String clientId = "bluelytics_client_" + UUID.randomUUID().toString();
        return mqtt(topic, broker, clientId);
    }

    public TransporterSink mqtt(String topic, String broker, String clientId) {
        TransporterSink tp = prepare(engine, inputOperator, Transport.MQTT, Wrapper.Push);
        tp.withOption("topic", topic);
        tp.withOption("broker", broker);
        tp.withOption("client_id", clientId);
        return tp;
    }

    /**
     * Only "topic" is set; no broker or client id option is sent.
     */
    public TransporterSink mqtt(String topic) {
        TransporterSink tp = prepare(engine, inputOperator, Transport.MQTT, Wrapper.Push);
        tp.withOption("topic", topic);
        return tp;
    }

}
