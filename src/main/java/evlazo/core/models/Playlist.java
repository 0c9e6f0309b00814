/*
 * Wraps a list of songs as a List, adding a current-position cursor, a lazily summed total weight
 * used for ordering, and a one-way fresh flag. Most List methods forward straight to the wrapped
 * list, while song methods such as songAt, insertSong and removeSongAt carry the casts to Song.
 * The cursor starts at 0 and moves only through advance or nextSong, so inserting or removing
 * songs before it changes which song is current.
 */
package evlazo.core.models;

import ch.boye.httpclientandroidlib.client.HttpClient;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class Playlist implements Comparable, List{

	private List songs;
	private int position;
	private HttpClient client;
	/**
	 * Cached sum of song weights; zero means not yet computed.
	 */
	private double totalWeight;
	/**
	 * Volatile so that a markStale call on one thread is seen by isFresh on others; nothing sets
	 * it back to true.
	 */
	private volatile boolean fresh=true;
	
	public Playlist(List songs, HttpClient client){
		super();
		this.songs = songs;
		this.position = 0;
		this.client = client;
	}
	
	public int compareByTotalWeight(Playlist p) {
		double d = this.getTotalWeight() - p.getTotalWeight();
		// Heavier playlists sort first: totals 3.0 and 2.0 give d = 1.0 and a result of -1.
		return d == 0 ? 0 : d>0 ? -1 : 1;
	}
	
	public String getCurrentArtistName(){
		// The current song's artist, or null for a song without one.
		return getCurrentSong().hasArtist() ? getCurrentSong().getArtist().getName() : null;
	}
	
	public Song songAt(int index){
		return (Song) this.songs.get(index);
	}
	
	public void insertSong(int index,Song s){
		this.songs.add(index,s);
	}
	
	public boolean addSong(Song s){
		return this.songs.add(s);
	}
	
	/**
	 * @see java.util.List#add(int, java.lang.Object)
	 */
	@Override
	public void add(int index, Object element) {
		this.insertSong(index, (Song) element);
	}
	
	/**
	 * @see java.util.List#add(java.lang.Object)
	 */
	@Override
	public boolean add(Object o) {
		return this.addSong((Song) o);
	}

	/**
	 * @see java.util.List#addAll(int, java.util.Collection)
	 */
	@Override
	public boolean addAll(int index, Collection c) {
		return songs.addAll(index, c);
	}

	/**
	 * @see java.util.List#addAll(java.util.Collection)
	 */
	@Override
	public boolean addAll(Collection c) {
		return songs.addAll(c);
	}
	
	public Artist getCurrentArtist(){
		// Returns null when the current song has no artist.
		return getCurrentSong().getArtist();
	}
	
	public Song removeSongAt(int index){
		return (Song) this.songs.remove(index);
	}
	
	public Song replaceSong(int index,Song s){
		return (Song) this.songs.set(index, s);
	}
	
	public Song getFirstSong() {
		return (Song) this.songs.get(0);
	}
	
	@Override
	public void clear() {
		this.songs.clear();
	}
	
	@Override
	public int compareTo(Object o) {
		return this.compareByTotalWeight((Playlist)o);
	}
	
	public boolean contains(Object elem){
		return this.songs.contains(elem);
	}

	/**
	 * @see java.util.List#containsAll(java.util.Collection)
	 */
	@Override
	public boolean containsAll(Collection c) {
		return songs.containsAll(c);
	}
	
	public Song getCurrentSong(){
		// Indexes the wrapped list directly, so an empty playlist or a cursor moved past the end
		// makes the list's get throw.
		return this.songAt(position);
	}
	
	public Song nextSong(){
		// Moves first and then reads, so calling this when hasNext is false reaches past the last
		// song.
		this.advance();
		return getCurrentSong();
	}
	
	/**
	 * Order is ignored and duplicates are not counted: with equal sizes, each song here only needs
	 * some equal song in the other playlist, so [a, a, b] equals [a, b, b].
	 */
	public boolean equals(Object obj){
		if(obj instanceof Playlist){
			Playlist f = (Playlist)obj;
			if(f.size() == this.size()){
				for(Iterator i=this.songs.iterator();i.hasNext();){
					Song s = (Song) i.next();
					boolean c = false;
					for(Iterator j=f.iterator();j.hasNext();){
						Song y = (Song) j.next();
						if(y.equals(s)){
							c=true;
							break;
						}
					}
					if(!c) return false;
				}
				return true;
			}
		}
		return false;
	}

	public void advance() {
		this.position++;
	}
	
	public boolean hasNext(){
		// True while a song follows the current one; with three songs it is true at positions 0
		// and 1.
		return position < this.songs.size() - 1;
	}
	
	/**
	 * @see java.util.List#get(int)
	 */
	@Override
	public Object get(int index) {
		return songAt(index);
	}
	
	public double getTotalWeight(){
		// Sums only when the cached total is zero; songs added after a nonzero total are not
		// counted, and a total of exactly zero is summed again on every call.
		if(totalWeight == 0){
			for(Iterator i=songs.iterator();i.hasNext();){
				Song s = (Song) i.next();
				this.totalWeight += s.getWeight();
			}
		}
		return totalWeight;
	}

	public boolean isFresh() {
		return fresh;
	}
	
	/**
	 * @see java.util.List#indexOf(java.lang.Object)
	 */
	@Override
	public int indexOf(Object o) {
		return this.songs.indexOf(o);
	}
	
	/**
	 * @see java.util.List#isEmpty()
	 */
	@Override
	public boolean isEmpty() {
		return this.songs.isEmpty();
	}
	
	/**
	 * @see java.util.List#iterator()
	 */
	@Override
	public Iterator iterator() {
		return this.songs.iterator();
	}
	
	public void markStale(){
		this.fresh = false;
	}
	
	/**
	 * @see java.util.List#lastIndexOf(java.lang.Object)
	 */
	@Override
	public int lastIndexOf(Object o) {
		return this.songs.lastIndexOf(o);
	}
	
	/**
	 * @see java.util.List#listIterator()
	 */
	@Override
	public ListIterator listIterator() {
		return this.songs.listIterator();
	}
	
	/**
	 * @see java.util.List#listIterator(int)
	 */
	@Override
	public ListIterator listIterator(int index) {
		return this.songs.listIterator(index);
	}

	/**
	 * @see java.util.List#remove(int)
	 */
	@Override
	public Object remove(int index) {
		return removeSongAt(index);
	}
	
	/**
	 * @see java.util.List#remove(java.lang.Object)
	 */
	@Override
	public boolean remove(Object o) {
		return this.songs.remove(o);
	}

	/**
	 * @see java.util.List#removeAll(java.util.Collection)
	 */
	@Override
	public boolean removeAll(Collection c) {
		return this.songs.removeAll(c);
	}
	
	/**
	 * @see java.util.List#retainAll(java.util.Collection)
	 */
	@Override
	public boolean retainAll(Collection c) {
		return this.songs.retainAll(c);
	}
	
	/**
	 * @see java.util.List#set(int, java.lang.Object)
	 */
	@Override
	public Object set(int index, Object element) {
		return replaceSong(index, (Song) element);
	}
	
	/**
	 * @see java.util.List#size()
	 */
	@Override
	public int size() {
		return songs.size();
	}
	
	/**
	 * @see java.util.List#subList(int, int)
	 */
	@Override
	public List subList(int fromIndex, int toIndex) {
		return this.songs.subList(fromIndex, toIndex);
	}

	/**
	 * @see java.util.List#toArray()
	 */
	@Override
	public Object[] toArray() {
		return this.songs.toArray();
	}

	/**
	 * @see java.util.List#toArray(java.lang.Object[])
	 */
	@Override
	public Object[] toArray(Object[] a) {
		return this.songs.toArray(a);
	}
	
	
	
}
