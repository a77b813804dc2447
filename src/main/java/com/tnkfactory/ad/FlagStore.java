/*
 * Keeps boolean flags keyed by the group name joined directly to the item name, so group ab with
 * item c and group a with item bc share one flag. Only register creates a key, always as false,
 * and registering again keeps the current value. enable and disable ignore unregistered keys, and
 * isEnabled reports false for them.
 */
package com.tnkfactory.ad;

import java.util.HashMap;
import java.util.Map;

/** A flag container. 
 *  Each flag group has default value : false.
 */
public final class FlagStore {
	
	private Map flags = new HashMap();
	
	public final void register(String theGroup, String theItem) {
		
		String flagkey = theGroup + theItem;
		
		if ( flags.containsKey(flagkey) == false ) {
			
			flags.put(flagkey, false);  // default
			
		}
	}
	
	public final boolean isEnabled(String theGroup, String theItem) {
		
		String flagkey = theGroup + theItem;
		
		if ( flags.containsKey(flagkey) == true ) {
			
			return (Boolean) flags.get(flagkey);
			
		}else {
			
			return false;
			
		}
	}
	
	public final void enable(String theGroup, String theItem) {

		String flagkey = theGroup + theItem;
		
		if ( flags.containsKey(flagkey) == true ) {
		
			this.flags.put(flagkey, true);  // enable
		}
	}
	
	public final void disable(String theGroup, String theItem) {
		
		String flagkey = theGroup + theItem;
		
		if ( flags.containsKey(flagkey) == true ) {
		
			this.flags.put(flagkey, false);  // disable
		}
	}	
	
}
