/*
 * Interface declaring no methods; it serves only as a type.
 */
package evlazo.core;

public interface SearchListener {}
