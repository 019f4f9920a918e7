package model;

/**
 * Pairing
 */
final public class Pairing implements java.io.Serializable {

	/**
	 * the pairing number in the round
	 */
	private Integer pairingNumber;

	/**
	 * the Player A
	 */
	private Player playerA;

	/**
	 * the Player Z
	 */
	private Player playerZ;

	/**
	 * the PairingList
	 */
	private PairingList pairingList;

	/**
	 * returns the pairingNumber
	 * 
	 * @return pairingNumber
	 */
	public Integer getPairingNumber() {
		return pairingNumber;
	}

	/**
	 * returns the Player a
	 * 
	 * @return playerA
	 */
	public Player getPlayerA() {
		return playerA;
	}

	/**
	 * returns the Player z
	 * 
	 * @return playerZ
	 */
	public Player getPlayerZ() {
		return playerZ;
	}

	/**
	 * returns the PairingList this pairing is added to
	 * 
	 * @return the PairingList
	 */
	public PairingList getPairingList() {
		return pairingList;
	}

	/**
	 * creates a Pairing and registers it with both Players and the list
	 * 
	 * @param pno
	 *            the pairing number
	 * @param playerA
	 *            Player A
	 * @param playerZ
	 *            Player Z
	 * @param list
	 *            PairingList to insert to
	 */
	public Pairing(Integer pno, Player playerA, Player playerZ, PairingList list) {
		this.pairingNumber = pno;
		this.playerA = playerA;
		// Each link is made from this side only, so passing null for either player or the list
		// throws partway through and leaves earlier links in place.
		this.playerA.addA(this);
		this.playerZ = playerZ;
		this.playerZ.addZ(this);
		this.pairingList = list;
		this.pairingList.add(this);
	}

	/**
	 * method called to eliminate pairing from system
	 */
	public void destroy() {
		// After destroy every reference is null, so calling destroy again or calling
		// setPairingNumber throws.
		this.playerA.removeA(this);
		this.playerA = null;
		this.playerZ.removeZ(this);
		this.playerZ = null;

		this.pairingList.remove(this);
		this.pairingList = null;
	}

	/** the Result for this pairing, answered by association */
	private Result result = null;

	/**
	 * returns the Result for this pairing
	 * 
	 * @return the Result, or null if none yet
	 */
	public Result getResult() {
		return result;
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the result in question
	 */
	void add(Result r) {
		result = r;
	}

	/**
	 * method for creational Association
	 * 
	 * @param r
	 *            the result in question
	 */
	void remove(Result r) {
		// This clears the result whichever Result is passed in.
		result = null;
	}

	/**
	 * returns info
	 * 
	 * @return info
	 */
	public String toString() {
		return "Pairing: "
				+ (pairingNumber == null ? "(null)" : pairingNumber.toString())
				+ ". "
				+ (playerA == null ? "(null)" : playerA.getName())
				+ "<->"
				+ (playerZ == null ? "(null)" : playerZ.getName());
	}

	/**
	 * sets the pairing number w/ list resort
	 * 
	 * @param pno
	 *            the pairing number
	 */
	public void setPairingNumber(Integer pno) {
		this.pairingNumber = pno;
		// The list is kept sorted only on insert, so a changed number must be removed and
		// reinserted to restore the order.
		pairingList.remove(this);
		pairingList.add(this);
	}

}
