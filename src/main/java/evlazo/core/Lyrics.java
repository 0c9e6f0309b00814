package evlazo.core;

public class Lyrics {
	
	private String text;
	private RemoteSource source;
	
	/**
	 * The source is fixed here. The text stays null until setText is called.
	 */
	public Lyrics(RemoteSource source){
		this.source = source;
	}
	
	public String getText(){
		return text;
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public RemoteSource getSource(){
		return source;
	}

}
