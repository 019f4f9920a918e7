package model;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * quick helpers
 */
public class Base {

	/**
	 * asserts that condition "expr" is TRUE; if FALSE: prints a stack trace
	 * and exits
	 */
	public static void myAssert(boolean expr) {
		// The exit status is 0 even on failure, so callers cannot tell from the exit code that the
		// assertion failed.
		if (!expr) {
			new java.lang.AssertionError().printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * inserts element into list in the order given by the Comparator,
	 * smallest first; equal elements keep insertion order
	 * 
	 * @param list
	 *            the list
	 * @param element
	 *            the element to insert
	 * @param comparator
	 *            needed to sort the objects
	 */
	public static void doInsert(LinkedList list, Object element,
			Comparator comparator) {
		// The scan covers the whole list, so one insert costs O(n). It counts every element not
		// greater than the new one, so an equal element goes after the existing equals.
		Iterator it = list.iterator();
		int index = 0;
		while (it.hasNext()) {
			if (comparator.compare(it.next(), element) <= 0)
				index++;
		}
		// An empty list gives index 0, so the element becomes the only entry.
		list.add(index, element);
	}

}
