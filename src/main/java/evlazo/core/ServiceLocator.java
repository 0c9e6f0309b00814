/*
 * Hands out a shared DataStore from a provider, which setProvider must install before getService
 * is first called.
 */
package evlazo.core;

import evlazo.core.store.DataStore;
import evlazo.core.store.StoreProvider;

public class ServiceLocator {
	
	private static StoreProvider provider;
	private static DataStore service;
	
	public static DataStore getService(){
		// A missing store, or one that reports empty, is replaced by a fresh one from the provider
		// on this call.
		if(service == null || service.isEmpty()){
			service = provider.getStore();
		}
		return service;
	}
	
	public static void setProvider(StoreProvider p){
		ServiceLocator.provider = p;
	}
	
	public static boolean hasProvider(){
		return provider != null;
	}
	
	/**
	 * Clears the store but keeps the reference, and wraps any failure in a RuntimeException.
	 */
	public static void shutdown(){
		if(service != null){
			try {
				service.clear();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

}
