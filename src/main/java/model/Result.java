package model;

/**
 * result
 */
final public class Result implements java.io.Serializable {

	/**
	 * the score of A
	 */
	private Integer scoreA;

	/**
	 * the score of Z
	 */
	private Integer scoreZ;

	/**
	 * the pairing in question
	 */
	private Pairing pairing;

	/**
	 * returns the score of A
	 * 
	 * @return score of A
	 */
	public Integer getScoreA() {
		return scoreA;
	}

	/**
	 * returns the score of Z
	 * 
	 * @return score of Z
	 */
	public Integer getScoreZ() {
		return scoreZ;
	}

	/**
	 * returns the pairing in question
	 * 
	 * @return the pairing in question
	 */
	public Pairing getPairing() {
		return pairing;
	}

	/**
	 * creates a Result and registers it with the Pairing
	 * 
	 * @param sa
	 *            score for A
	 * @param sz
	 *            score for Z
	 * @param p
	 *            Pairing
	 */
	public Result(Integer sa, Integer sz, Pairing p) {
		this.scoreA = sa;
		this.scoreZ = sz;
		this.pairing = p;
		// A pairing holds only one result, so a second Result replaces the first in the pairing
		// while the first still points to it.
		this.pairing.add(this);
	}

	/**
	 * method called to eliminate Result from system
	 */
	public void destroy() {
		// This clears the pairing's result even when a newer Result has already replaced this one.
		pairing.remove(this);
		pairing = null;
	}

	/**
	 * returns info
	 * 
	 * @return info
	 */
	public String toString() {
		// Null scores make this throw.
		return "Result: " + scoreA.toString() + ":" + scoreZ.toString();
	}

}
