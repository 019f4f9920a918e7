package model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * template of Pairing List to be filled
 */
final public class PairingList implements java.io.Serializable {

	/**
	 * Round the PairingList belongs to
	 */
	private Round round;

	/**
	 * returns the Round this belonging to
	 * 
	 * @return the Round
	 */
	public Round getRound() {
		return round;
	}

	/**
	 * creates a PairingList and registers it with the Round
	 * 
	 * @param r
	 *            the round this list is added to
	 */
	public PairingList(Round r) {
		this.round = r;
		this.round.add(this);
	}

	/**
	 * method called to eliminate pairing list from system
	 */
	public void destroy() {
		this.round.remove(this);
		this.round = null;
	}

	/** the pairings, answered by creational association */
	private LinkedList pairings = new LinkedList();

	/**
	 * returns the pairings
	 * 
	 * @return the pairings
	 */
	public LinkedList getPairings() {
		return pairings;
	}

	/**
	 * method for creational Association
	 * 
	 * @param p
	 *            the pairing in question
	 */
	void add(Pairing p) {
		// A new comparator is made on each insert. Pairings with equal numbers keep insertion
		// order.
		Base.doInsert(pairings, p, new PairingComparator());
	}

	/**
	 * method for creational Association
	 * 
	 * @param p
	 *            the pairing in question
	 */
	void remove(Pairing p) {
		// This removes by equals, and Pairing does not override it, so only that same instance is
		// removed.
		pairings.remove(p);
	}

	/**
	 * orders Pairings by pairing number
	 */
	class PairingComparator implements Comparator, Serializable {

		/**
		 * compares two Pairings by their pairing numbers
		 * 
		 * @param p1
		 *            first pairing
		 * @param p2
		 *            second pairing
		 */
		public int compare(Object p1, Object p2) {
			// Subtracting the ints can overflow when the numbers are far apart, for example
			// MAX_VALUE minus -1. A null pairing number throws.
			return ((Pairing) p1).getPairingNumber().intValue()
					- ((Pairing) p2).getPairingNumber().intValue();
		}
	}

	/**
	 * string
	 * 
	 * @return string
	 */
	public String toString() {
		return "PairingList: " + getRound();
	}

}
