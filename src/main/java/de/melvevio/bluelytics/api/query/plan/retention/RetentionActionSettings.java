package de.melvevio.bluelytics.api.query.plan.retention;

import java.time.ZonedDateTime;

/**
 * What a retention read asks for: the stream by space and name, the tuple type, and the time range.
 * A null from or to leaves that side open.
 */
public class RetentionActionSettings<T> {

    private String space;
    private String streamname;
    private Class<T> type;
    private ZonedDateTime from;
    private ZonedDateTime to;

    public String getSpace() {
        return space;
    }
    public void setSpace(String space) {
        this.space = space;
    }

    public String getStreamname() {
        return streamname;
    }
    public void setStreamname(String streamname) {
        this.streamname = streamname;
    }

    public Class<T> getType() {
        return type;
    }
    public void setType(Class<T> type) {
        this.type = type;
    }

    public ZonedDateTime getFrom() {
        return from;
    }
    public void setFrom(ZonedDateTime from) {
        this.from = from;
    }

    public ZonedDateTime getTo() {
        return to;
    }
    public void setTo(ZonedDateTime to) {
        this.to = to;
    }
}
