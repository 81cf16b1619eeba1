/*
 * Holds the shared REST path pieces and the default space name; API_ENDPOINT joins them to
 * "api/v1".
 */
package de.melvevio.bluelytics.api.common;

public class EngineConstants {

    public static final String API_VERSION = "v1";
    public static final String API_BASEURL = "api";
    public static final String API_ENDPOINT = API_BASEURL + "/" + API_VERSION;
    public static final String SPACE_DEFAULT = "master";

}
