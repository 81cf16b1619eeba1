/*
 * Empty configuration holder returned by Engine.configure; it declares no fields or methods.
 */
package de.melvevio.bluelytics.api.config;

public class Configure {

}
