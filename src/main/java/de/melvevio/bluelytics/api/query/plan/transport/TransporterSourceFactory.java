/*
 * Creates source operators for the query plan. source(...) refers to a named stream in a space,
 * with "master" as the default space, and does no transport setup. file, directoryWatch, http and
 * mqtt create an access operator for a transport, set its pull or push wrapper and options, and
 * return a TransporterSource that the caller finishes with convert. retention builds a data-store
 * reader for a time window and calls convert itself, so it returns a typed Operator directly.
 */
package de.melvevio.bluelytics.api.query.plan.transport;

import de.melvevio.bluelytics.api.Engine;
import de.melvevio.bluelytics.api.common.JSR310TypeAdapter;
import de.melvevio.bluelytics.api.exceptions.BluelyticsException;
import de.melvevio.bluelytics.api.query.plan.Operator;
import de.melvevio.bluelytics.api.query.plan.operators.OperatorFactory;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionList;
import de.melvevio.bluelytics.api.query.plan.options.OperatorOptionString;
import de.melvevio.bluelytics.api.query.plan.source.Protocol;
import de.melvevio.bluelytics.api.query.plan.source.Transport;
import de.melvevio.bluelytics.api.query.plan.source.Wrapper;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TransporterSourceFactory  {

    private Engine engine;

    public TransporterSourceFactory(Engine engine) {
        this.engine = engine;
    }

    public <R> Operator<R> source(String name) {
        return source("master", name);
    }

    /**
     * Unlike the sink factory, nothing is linked as input here; the returned operator starts a
     * chain.
     */
    public <R> Operator<R> source(String space, String name) {
        Operator source = OperatorFactory.createSource(engine, space, name);
        return source;
    }

    public static TransporterSource generic(Engine engine, Transport transport, Wrapper wrapper, Option... options) {
        return generic(engine, transport.getName(), wrapper, options);
    }

    /**
     * Options given here are stored at once as name/value string pairs, and a null or empty array
     * leaves the "options" key unset.
     */
    public static TransporterSource generic(Engine engine, String genericTransporter, Wrapper wrapper, Option... options) {
        Operator access = OperatorFactory.createAccess(engine, genericTransporter);
        access.addOption("wrapper", wrapper.getName());
        if (options != null && options.length > 0) {
            List<OperatorOptionList> optionList = new ArrayList<>();
            for (Option option : options) {
                // For example, new Option("filename", "in.csv") becomes the pair ["filename",
                // "in.csv"].
                OperatorOptionList entry = new OperatorOptionList(new OperatorOptionString(option.getName()), new OperatorOptionString(option.getValue()));
                optionList.add(entry);
            }
            access.addOption("options", optionList);
        }

        return new TransporterSource(access);
    }

    private static TransporterSource prepare(Engine engine, Transport transport, Wrapper wrapper) {
        return prepare(engine, transport.getName(), wrapper);
    }

    /**
     * Sets only the wrapper, so callers can append settings one at a time with withOption.
     */
    private static TransporterSource prepare(Engine engine, String genericTransporter, Wrapper wrapper) {
        Operator access = OperatorFactory.createAccess(engine, genericTransporter);
        access.addOption("wrapper", wrapper.getName());
        return new TransporterSource(access);
    }

    public TransporterSource file(String filename) {
        return generic(engine, Transport.File, Wrapper.Pull,
                new Option("filename", filename));
    }

    /**
     * The one-argument form sends no "preload" option at all.
     */
    public TransporterSource file(String filename, boolean preload) {
        return generic(engine, Transport.File, Wrapper.Pull,
                new Option("filename", filename),
                new Option("preload", preload));
    }

    /**
     * Directory watching pulls, like file and HTTP sources; among these builders only the MQTT
     * sources push.
     */
    public TransporterSource directoryWatch(String directory) {
        TransporterSource tp = prepare(engine, Transport.DirectoryWatcher, Wrapper.Pull);
        tp.withOption("directory", directory);
        return tp;
    }

    public TransporterSource directoryWatch(String directory, String filter) {
        TransporterSource tp = directoryWatch(directory);
        tp.withOption("filter", filter);
        return tp;
    }

    /**
     * Each overload builds on the shorter one, so sub-options appear in the order directory,
     * filter, cachefiles.
     */
    public TransporterSource directoryWatch(String directory, String filter, boolean cachefiles) {
        TransporterSource tp = directoryWatch(directory, filter);
        tp.withOption("cachefiles", cachefiles);
        return tp;
    }

    public TransporterSource http(String uri) {
        TransporterSource tp = prepare(engine, Transport.HTTP, Wrapper.Pull);
        tp.withOption("uri", uri);
        return tp;
    }

    /**
     * The delay goes through the Number overload and is sent as decimal text, so 5000 becomes
     * "5000".
     */
    public TransporterSource http(String uri, long delayInMillis) {
        TransporterSource tp = prepare(engine, Transport.HTTP, Wrapper.Pull);
        tp.withOption("uri", uri);
        tp.withOption("delay", delayInMillis);
        return tp;
    }

    public TransporterSource http(String uri, String method) {
        TransporterSource tp = http(uri);
        tp.withOption("method", method);
        return tp;
    }

    /**
     * Reuses http(uri) and then appends method and delay, giving the order uri, method, delay.
     */
    public TransporterSource http(String uri, String method, long delayInMillis) {
        TransporterSource tp = http(uri);
        tp.withOption("method", method);
        tp.withOption("delay", delayInMillis);
        return tp;
    }

    public TransporterSource mqtt(String topic, String broker) {
        // Each call draws a random UUID, so two sources created this way get different client ids.
        String clientId = "bluelytics_client_" + UUID.randomUUID().toString();
        return mqtt(topic, broker, clientId);
    }

    public TransporterSource mqtt(String topic, String broker, String clientId) {
        TransporterSource tp = prepare(engine, Transport.MQTT, Wrapper.Push);
        tp.withOption("topic", topic);
        tp.withOption("broker", broker);
        tp.withOption("client_id", clientId);
        return tp;
    }

    /**
     * Only "topic" is set here; no broker or client id option is sent.
     */
    public TransporterSource mqtt(String topic) {
        TransporterSource tp = prepare(engine, Transport.MQTT, Wrapper.Push);
        tp.withOption("topic", topic);
        return tp;
    }


    public <R> Operator<R> retention(String name, ZonedDateTime from, Class<R> aClass) throws BluelyticsException {
        return retention("master", name, from, aClass);
    }

    public <R> Operator<R> retention(String name, ZonedDateTime from, ZonedDateTime to, Class<R> aClass) throws BluelyticsException {
        return retention("master", name, from, to, aClass);
    }

    /**
     * The end of the window is the current time at the moment of this call, not when the query
     * runs.
     */
    public <R> Operator<R> retention(String space, String name, ZonedDateTime from, Class<R> aClass) throws BluelyticsException {
        return retention(space, name, from, ZonedDateTime.now(), aClass);
    }

    /**
     * Reads the stored records of the given space and name between from and to, both written as
     * text by JSR310TypeAdapter. Protocol.SizeByteBuffer is fixed here, and because convert runs
     * inside this method, the caller receives a typed Operator rather than a TransporterSource and
     * has no chance to call withOption.
     */
    public <R> Operator<R> retention(String space, String name, ZonedDateTime from, ZonedDateTime to, Class<R> aClass) throws BluelyticsException {
        TransporterSource tp = prepare(engine, Transport.DataStore, Wrapper.Pull);
        tp.withOption("retentionspace", space);
        tp.withOption("retentionname", name);

        tp.withOption("from", JSR310TypeAdapter.toString(from));
        tp.withOption("to", JSR310TypeAdapter.toString(to));

        // convert adds the "source" option from aClass's StreamType name or simple class name.
        Operator<R> op = tp.convert(Protocol.SizeByteBuffer, aClass);
        return op;
    }
}
