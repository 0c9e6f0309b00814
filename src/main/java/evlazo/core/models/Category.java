/*
 * Holds a named category with a display label, a list of artists and a list of image strings, both
 * added to one item at a time.
 */
package evlazo.core.models;

import java.util.ArrayList;
import java.util.List;

public class Category {
	
	private String name;
	private String label;
	/**
	 * Both lists start empty, so hasImages is false until addImage runs. The getters return
	 * these live lists.
	 */
	private List artists = new ArrayList();
	private List images = new ArrayList();
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String l) {
		this.label = l;
	}

	public void addArtist(Artist a) {
		artists.add(a);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public List getArtists() {
		return artists;
	}
	
	public void addImage(String image){
		images.add(image);
	}
	
	public List getImages(){
		return images;
	}
	
	public boolean hasImages(){
		return !images.isEmpty();
	}
	
	@Override
	public boolean equals(Object o){
		// Two categories are equal when their names match exactly; label, artists and images are
		// ignored.
		return (o instanceof Category) ? 
				((Category)o).getName().equals(this.name) : 
				false;
	}
}
