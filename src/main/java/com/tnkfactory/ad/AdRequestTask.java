/*
 * Base for queued ad requests; each gets the next id from a static counter (0, 1, 2...), its queue
 * key, plus a tag.
 */
package com.tnkfactory.ad;

abstract class AdRequestTask implements Runnable {
	
	private static int nextId = 0;
	private int id = 0;
	private String tag = null;
	
	public TnkAdListener listener = null;
	public boolean inUse = false;
	
	public AdRequestTask (String tag) {
		id = nextId++;
		this.tag = tag;
	}
	
	public final int getId() {
		return id;
	}
	
	public final String getTag() {
		return tag;
	}
	
}
