package de.melvevio.bluelytics.api.common;

/**
 * The type of retention store to be used on an incoming stream
 */
public enum RetentionType {
    /**
     * These constant names are case-sensitive, so valueOf needs "Cassandra", not "CASSANDRA".
     */
    Cassandra,
    File,
    SQL
}
