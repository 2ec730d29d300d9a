package org.netbeans.microedition.util;

/**
 * Stand-in for the NetBeans MIDP components: the work that a SimpleCancellableTask runs.
 */
public interface Executable {
	void execute() throws Exception;
}
