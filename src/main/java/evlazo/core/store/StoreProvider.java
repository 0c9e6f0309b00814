/*
 * Supplies the DataStore that callers use, through its one getStore method.
 */
package evlazo.core.store;

public interface StoreProvider {
	DataStore getStore();
}
