package model;

import java.util.LinkedList;

/**
 * a Player of the Tournament
 */
final public class Player implements java.io.Serializable {

	/**
	 * the name attribute
	 */
	private String name;

	/**
	 * the DWZ attribute
	 */
	private Integer dwz;

	/**
	 * the absent boolean
	 */
	private Boolean absent;

	/**
	 * the Tournament
	 */
	private Tournament tournament;

	/**
	 * returns the name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * returns the DWZ
	 * 
	 * @return DWZ
	 */
	public Integer getDwz() {
		return dwz;
	}

	/**
	 * returns the absent stage
	 * 
	 * @return absent
	 */
	public Boolean getAbsent() {
		return absent;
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
	 * creates a Player and registers it with the Tournament
	 * 
	 * @param na
	 *            String name
	 * @param dwz
	 *            value
	 * @param ab
	 *            the absent value
	 * @param to
	 *            the tournament this belongs to
	 */
	public Player(String na, Integer dwz, Boolean ab, Tournament to)
			throws PlayerConsistencyException {
		this.name = na;
		this.dwz = dwz;
		this.absent = ab;
		this.tournament = to;
		// The player is registered last. If the tournament rejects a duplicate name, the
		// constructor throws and the half-built player is not in the list.
		this.tournament.add(this);
	}

	/**
	 * method called to eliminate Player from system
	 */
	public void destroy() {
		this.tournament.remove(this);
		this.tournament = null;
	}

	/** the pairing in question, answered by association */
	private LinkedList pairingsA = new LinkedList();
	/** the pairing in question, answered by association */
	private LinkedList pairingsZ = new LinkedList();
	/** the ranking in question, answered by association */
	private LinkedList rankings = new LinkedList();

	/**
	 * ask for pairings A
	 * 
	 * @return the pairings as Player A
	 */
	public LinkedList getPairingsA() {
		return pairingsA;
	}

	/**
	 * ask for pairings Z
	 * 
	 * @return the pairings as Player Z
	 */
	public LinkedList getPairingsZ() {
		return pairingsZ;
	}

	/**
	 * ask for rankings
	 * 
	 * @return the rankings
	 */
	public LinkedList getRankings() {
		return rankings;
	}

	/**
	 * method for creational Association
	 * 
	 * @param pr
	 *            the pairing in question
	 */
	void addA(Pairing pr) {
		pairingsA.add(pr);
	}

	/**
	 * method for creational Association
	 * 
	 * @param pr
	 *            the pairing in question
	 */
	void addZ(Pairing pr) {
		pairingsZ.add(pr);
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the ranking in question
	 */
	void add(Ranking r) {
		rankings.add(r);
	}

	/**
	 * method for creational Association
	 * 
	 * @param pr
	 *            the pairing in question
	 */
	void removeA(Pairing pr) {
		pairingsA.remove(pr);
	}

	/**
	 * method for creational Association
	 * 
	 * @param pr
	 *            the pairing in question
	 */
	void removeZ(Pairing pr) {
		pairingsZ.remove(pr);
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the ranking in question
	 */
	void remove(Ranking r) {
		rankings.remove(r);
	}

	/**
	 * returns String info
	 * 
	 * @return String
	 */
	public String toString() {
		// A null DWZ makes this throw.
		return "Player: " + name + " / " + dwz.toString();
	}

	/**
	 * sets absent
	 * 
	 * @param ab
	 *            is Player absent
	 */
	public void setAbsent(Boolean ab) {
		this.absent = ab;
	}

	/**
	 * sets name, resets Player in Player stack
	 * 
	 * @param na
	 *            the name
	 */
	public void setName(String na) throws PlayerConsistencyException {
		// On a duplicate name the old name is restored and reinserted. That reinsert cannot clash,
		// because the old name was unique before, so the empty catch is never reached.
		String na2 = this.name;
		try {
			this.name = na;
			// The player must come out before it is added again, because add checks names against
			// every listed player, and this one would otherwise clash with itself.
			tournament.remove(this);
			tournament.add(this);
		} catch (PlayerConsistencyException e) {
			this.name = na2;
			tournament.remove(this);
			try {
				tournament.add(this);
			} catch (PlayerConsistencyException f) {
				// can not occur
			}
			throw e;
		}
	}

	/**
	 * sets DWZ , resets Player in Player stack
	 * 
	 * @param dwz
	 *            the DWZ
	 */
	public void setDwz(Integer dwz) {
		this.dwz = dwz;
		// Changing the DWZ moves the player in the sorted list. The name is unchanged, so the
		// duplicate check cannot fail here.
		tournament.remove(this);
		try {
			tournament.add(this);
		} catch (PlayerConsistencyException e) {
			// can not occur
		}
	}

}
