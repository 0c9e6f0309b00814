/*
 * Builds the list of six search sources on the first getItems call and selects from it by name or
 * by SearchListener type.
 */
package evlazo.core;

import java.util.LinkedList;
import java.util.List;

import evlazo.core.sources.DilanDauSource;
import evlazo.core.sources.GoEarSource;
import evlazo.core.sources.GroovesharkSource;
import evlazo.core.sources.Mp3JuicesSource;
import evlazo.core.sources.ProstopleerSource;
import evlazo.core.sources.SoundOwlSource;

public class ItemRegistry {
	
	protected static List items;
	
	public static List getItems(){
		if(items == null){
			items = new LinkedList();
			items.add(new GroovesharkSource());
			items.add(new GoEarSource());
			items.add(new ProstopleerSource());
			items.add(new DilanDauSource());
			items.add(new SoundOwlSource());
			items.add(new Mp3JuicesSource());
		} 
		return items;
	}
	
	/**
	 * The result follows the order of names. A name matching no source adds nothing, and a
	 * repeated name adds its source again.
	 */
	public static List findByNames(List names){
		List found = new LinkedList();
		for(String s: (List<String>)names){
			for(BaseSource item: (List<BaseSource>)getItems()){
				if(item.getName().equals(s)){
					found.add(item);
				}
			}
		}
		return found;
	}
	
	/**
	 * Keeps only the sources that also implement SearchListener, in registry order.
	 */
	public static List getShuffleItems(){
		List w = new LinkedList();
		for(BaseSource item: (List<BaseSource>)getItems()){
			if(item instanceof SearchListener){
				w.add(item);
			}
		}
		return w;
	}

}
