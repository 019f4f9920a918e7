package model;

/**
 * Ranking
 */
final public class Ranking implements java.io.Serializable {

	/**
	 * the rank
	 */
	private Integer rank;

	/**
	 * the score
	 */
	private Integer score;

	/**
	 * the Player
	 */
	private Player player;

	/**
	 * the RankingList
	 */
	private RankingList rankingList;

	/**
	 * returns the rank
	 * 
	 * @return rank
	 */
	public Integer getRank() {
		return rank;
	}

	/**
	 * returns the score
	 * 
	 * @return score
	 */
	public Integer getScore() {
		return score;
	}

	/**
	 * returns the Player
	 * 
	 * @return Player
	 */
	public Player getPlayer() {
		return player;
	}

	/**
	 * returns the RankingList
	 * 
	 * @return RankingList
	 */
	public RankingList getRankingList() {
		return rankingList;
	}

	/**
	 * creates a Ranking and registers it with the Player and the list
	 * 
	 * @param ra
	 *            rank
	 * @param sc
	 *            score
	 * @param pl
	 *            Player
	 * @param rl
	 *            RankingList
	 */
	public Ranking(Integer ra, Integer sc, Player pl, RankingList rl) {
		this.rank = ra;
		this.score = sc;
		this.player = pl;
		// This registers with the player first, so a null list throws after the player already
		// refers to this ranking.
		this.player.add(this);
		this.rankingList = rl;
		this.rankingList.add(this);
	}

	/**
	 * method called to eliminate Ranking from system
	 */
	public void destroy() {
		player.remove(this);
		player = null;
		rankingList.remove(this);
		rankingList = null;
	}

	/**
	 * returns info
	 * 
	 * @return info
	 */
	public String toString() {
		if (player == null)
			return "Ranking: " + rank.toString() + " / " + score.toString()
					+ " / (no player)";
		else
			return "Ranking: " + rank.toString() + " / " + score.toString()
					+ " / " + player;
	}

	/**
	 * sets score
	 * 
	 * @param s
	 *            score value
	 */
	public void setScore(Integer s) {
		this.score = s;
	}

	/**
	 * sets rank w/ list resort
	 * 
	 * @param s
	 *            rank value
	 */
	public void setRank(Integer s) {
		this.rank = s;
		// The list is kept sorted only on insert, so a changed rank must be removed and reinserted
		// to restore the order.
		rankingList.remove(this);
		rankingList.add(this);
	}

	/**
	 * links player to Ranking
	 * 
	 * @param p
	 *            player to link
	 */
	public void linkPlayer(Player p) {
		// This unregisters from the old player before registering with the new one. The old player
		// must not be null.
		this.player.remove(this);
		this.player = null;
		this.player = p;
		this.player.add(this);
	}

}
