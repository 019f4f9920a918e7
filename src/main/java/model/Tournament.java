package model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * template of Tournament to be filled
 */
final public class Tournament implements java.io.Serializable {

	/**
	 * the name attribute
	 */
	private String name;

	/**
	 * the file path attribute - transient, therefore not saved by the
	 * persistence mechanism
	 */
	private transient String filePath;

	/**
	 * returns the name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns the file path attribute - transient, therefore not saved by the
	 * persistence mechanism
	 * 
	 * @return filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * creates a Tournament
	 * 
	 * @param n
	 *            String name
	 */
	public Tournament(String n) {
		this.name = n;
	}

	/**
	 * method called to eliminate Tournament from system
	 */
	public void destroy() {
	}

	/**
	 * sets name
	 * 
	 * @param n
	 *            String name
	 */
	public void setName(String n) {
		this.name = n;
	}

	/**
	 * sets filePath
	 * 
	 * @param f
	 *            String path
	 */
	public void setFilePath(String f) {
		this.filePath = f;
	}

	/** the players, answered by creational association */
	private LinkedList players = new LinkedList();
	/** the rounds, answered by creational association */
	private LinkedList rounds = new LinkedList();

	/**
	 * returns the players
	 * 
	 * @return players
	 */
	public LinkedList getPlayers() {
		return players;
	}

	/**
	 * returns the rounds
	 * 
	 * @return rounds
	 */
	public LinkedList getRounds() {
		return rounds;
	}

	/**
	 * method for creational Association; throws if another Player already
	 * has the same non-empty name
	 * 
	 * @param p
	 *            the players in question
	 */
	void add(Player p) throws PlayerConsistencyException {
		Iterator it = players.iterator();
		while (it.hasNext()) {
			Player q = (Player) it.next();
			String s = q.getName();
			// The check is on names only; players with empty names may repeat. It compares list
			// entries other than the argument itself, so a null name in the list throws.
			if (q != p && s.equals(p.getName()) && !(s.equals("")))
				throw new PlayerConsistencyException();
		}
		// Removing first lets an already listed player be added again without ending up twice.
		players.remove(p);
		// This sorts with the inner comparator, which matches the top-level PlayerComparator.
		Base.doInsert(players, p, new PlayerComparator());
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the round in question
	 */
	void add(Round r) {
		Base.doInsert(rounds, r, new RoundComparator());
	}

	/**
	 * method for creational Association
	 * 
	 * @param p
	 *            the players in question
	 */
	void remove(Player p) {
		players.remove(p);
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the round in question
	 */
	void remove(Round r) {
		rounds.remove(r);
	}

	/**
	 * returns the last Round
	 * 
	 * @return the last Round
	 */
	public Round getLastRound() {
		// This throws NoSuchElementException when there are no rounds.
		return ((Round) rounds.getLast());
	}

	/**
	 * PlayerComparator to sort Players by DWZ (highest first) / name
	 */
	public class PlayerComparator implements Comparator, Serializable {

		/**
		 * Comparator for the sort functions (in base class)
		 * 
		 * @param p1
		 *            first object
		 * @param p2
		 *            second object
		 */
		public int compare(Object p1, Object p2) {
			int i = ((Player) p2).getDwz().intValue()
					- ((Player) p1).getDwz().intValue();
			if (i == 0)
				return ((Player) p1).getName().compareTo(
						((Player) p2).getName());
			else
				return i;
		}
	}

	/**
	 * orders Rounds by round number
	 */
	class RoundComparator implements Comparator, Serializable {

		public int compare(Object p1, Object p2) {
			// Subtracting the ints can overflow for extreme round numbers.
			return ((Round) p1).getRoundNumber().intValue()
					- ((Round) p2).getRoundNumber().intValue();
		}
	}

	public String toString() {
		return "Tournament: " + name;
	}

}
