package model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * list of the Rankings of a Round
 */
final public class RankingList implements java.io.Serializable {

	/**
	 * Round the RankingList belongs to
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
	 * creates a RankingList and registers it with the Round
	 * 
	 * @param r
	 *            the round this list is added to
	 */
	public RankingList(Round r) {
		this.round = r;
		this.round.add(this);
	}

	/**
	 * method called to eliminate RankingList from system
	 */
	public void destroy() {
		this.round.remove(this);
		this.round = null;
	}

	/** the rankings, answered by creational association */
	private LinkedList rankings = new LinkedList();

	/**
	 * returns the rankings
	 * 
	 * @return the rankings
	 */
	public LinkedList getRankings() {
		return rankings;
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the rankings in question
	 */
	void add(Ranking r) {
		// Rankings with equal rank keep insertion order.
		Base.doInsert(rankings, r, new RankingComparator());
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the rankings in question
	 */
	public void remove(Ranking r) {
		rankings.remove(r);
	}

	/**
	 * orders Rankings by rank
	 */
	class RankingComparator implements Comparator, Serializable {

		/**
		 * compares two Rankings by their ranks
		 * 
		 * @param p1
		 *            first ranking
		 * @param p2
		 *            second ranking
		 */
		public int compare(Object p1, Object p2) {
			// Subtracting the ints can overflow for extreme ranks, and a null rank throws.
			return ((Ranking) p1).getRank().intValue()
					- ((Ranking) p2).getRank().intValue();
		}
	}

	/**
	 * string
	 * 
	 * @return string
	 */
	public String toString() {
		return "RankingList: " + getRound();
	}

}
