package evlazo.core;

public class ItemInfo {
	
	private String name;
	private RemoteSource source;
	
	/**
	 * The source is fixed here. The name stays null until setName is called.
	 */
	public ItemInfo(RemoteSource source){
		this.source = source;
	}
	
	public String getName(){
		return name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public RemoteSource getSource(){
		return source;
	}

}
