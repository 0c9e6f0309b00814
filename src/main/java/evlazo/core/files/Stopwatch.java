/*
 * Measures wall-clock milliseconds from start(). elapsed() gives the live difference while running
 * and stopTime minus startTime otherwise.
 */
package evlazo.core.files;

public class Stopwatch {
	
	private double startTime;
	private double stopTime;
	private boolean running;
	
	public Stopwatch() {
		startTime = 0;
		stopTime = 0;
		running = false;
		
		reset();
	}
	
	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}
	
	public double elapsed() {
		// Values come from currentTimeMillis, so despite the double type the resolution is whole
		// milliseconds.
		return (running) ? (System.currentTimeMillis() - startTime) : (stopTime - startTime);
	}
	
	public void reset() {
		startTime = 0;
		stopTime = 0;
		running = false;
	}
}
