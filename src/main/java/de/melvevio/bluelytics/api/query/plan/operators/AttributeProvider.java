/*
 * Seven alternative accessor names that each yield a value of T.
 */
package de.melvevio.bluelytics.api.query.plan.operators;

public interface AttributeProvider<T> {
    T is();
    T of();
    T with();
    T get();
    T rename();
    T map();
    T by();
}
