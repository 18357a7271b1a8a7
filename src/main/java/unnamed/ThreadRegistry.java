/*
 * Maps names to threads so callers can interrupt a thread by name; adding under an existing name
 * replaces the earlier entry, and interrupts skip null or finished threads.
 */
package unnamed;

import java.util.HashMap;

public final class ThreadRegistry {
	
	public ThreadRegistry() {
		super();
		this.threads = new HashMap<String, Thread>();
	}
	
	public HashMap<String, Thread> threads;
    
    public final void addThread(String name, Thread t) {
    	this.threads.put( name, t);
    }
    
    public final void interruptAll() {
    	for (Thread t: threads.values()) {
			interruptThread(t);
        }
    }
   
    public final void interruptNamedThread(String name) {
    	// get returns null for an unknown name, which interruptThread ignores.
    	interruptThread(threads.get(name));
	}

	public static void interruptThread(Thread t) {
		if (t != null && t.isAlive()) {
			t.interrupt();
		}
	}


}
