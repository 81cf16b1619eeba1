package de.melvevio.bluelytics.api.common;

/**
 * configuration of retention storage
 */
public class RetentionUnit {
}
