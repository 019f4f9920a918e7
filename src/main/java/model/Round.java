package model;

/**
 * Round
 */
final public class Round implements java.io.Serializable {

	/**
	 * the round number
	 */
	private Integer roundNumber;

	/**
	 * the Tournament
	 */
	private Tournament tournament;

	/**
	 * returns the round number
	 * 
	 * @return round number
	 */
	public Integer getRoundNumber() {
		return roundNumber;
	}

	/**
	 * returns the tournament
	 * 
	 * @return tournament
	 */
	public Tournament getTournament() {
		return tournament;
	}

	/**
	 * creates a Round and registers it with the Tournament
	 * 
	 * @param rno
	 *            number int
	 * @param to
	 *            the tournament
	 */
	public Round(Integer rno, Tournament to) {
		this.roundNumber = rno;
		this.tournament = to;
		// Rounds are kept in order of round number, so getLastRound returns the highest number,
		// not the most recently created round.
		this.tournament.add(this);
	}

	/**
	 * method called to eliminate Round from system
	 */
	public void destroy() {
		tournament.remove(this);
		tournament = null;
	}

	/** the PairingList, answered by creational association */
	private PairingList pairingList = null;
	/** the RankingList, answered by creational association */
	private RankingList rankingList = null;

	/**
	 * returns the Pairing List
	 * 
	 * @return pairingList
	 */
	public PairingList getPairingList() {
		return pairingList;
	}

	/**
	 * returns the Ranking List
	 * 
	 * @return rankingList
	 */
	public RankingList getRankingList() {
		return rankingList;
	}

	/**
	 * method for creational Association
	 * 
	 * @param pl
	 *            PairingList
	 */
	void add(PairingList pl) {
		// Only one list is kept. Adding another replaces the first without unlinking it.
		pairingList = pl;
	}

	/**
	 * method for creational Association
	 * 
	 * @param rl
	 *            RankingList
	 */
	void add(RankingList rl) {
		rankingList = rl;
	}

	/**
	 * method for creational Association
	 * 
	 * @param l
	 *            PairingList
	 */
	void remove(PairingList l) {
		// This clears the list whichever instance is passed in.
		pairingList = null;
	}

	/**
	 * method for creational Association
	 * 
	 * @param l
	 *            RankingList
	 */
	void remove(RankingList l) {
		rankingList = null;
	}

	/**
	 * returns info
	 * 
	 * @return info
	 */
	public String toString() {
		// A null round number makes this throw.
		return "Round: " + roundNumber.toString();
	}

}
