/*
 * Pairs a progress item with the exception its load raised, if any.
 */
package evlazo.core;

public class LoadResult {
	
	private ProgressItem item;
	private Exception error;
	
	public LoadResult(ProgressItem item, Exception e){
		this.item = item;
		this.error = e;
	}
	
	public ProgressItem getItem(){
		return item;
	}
	
	public Exception getError(){
		return this.error;
	}

}
