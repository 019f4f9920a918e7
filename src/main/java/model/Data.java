package model;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * contains static data and functions, persistence methods
 */
public class Data {

	/**
	 * The logger is named after the class's toString, for example "class model.Data". Logging is
	 * then switched on by a system property with that prefix.
	 */
	static Logger logger = Logger.getLogger(Data.class);

	/**
	 * saves current data in Tournament file, adds ".exa" if necessary
	 */
	public static void save() {
		logger.debug("+++ save()");
		String s = tournament.getFilePath();
		// This strips every trailing ".exa", so "a.exa.exa" is saved as "a.exa". The suffix is
		// added back exactly once below.
		while (s.endsWith(".exa"))
			s = s.substring(0, s.length() - 4);
		try {
			FileOutputStream fos = new FileOutputStream(s + ".exa");
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// This writes the whole object graph reachable from the tournament, including players,
			// rounds, lists and results. The file path is transient and is not written.
			oos.writeObject(getTournament());
			oos.flush();
			oos.close();
		} catch (java.io.IOException ex) {
			logger.fatal("exception during save: " + ex);
			// A failed save ends the process, so callers never see the error and unsaved changes
			// are lost.
			System.exit(0);
		}
		logger.debug("--- save()");
	}

	/**
	 * saves current data in Tournament file, adds ".exa" if necessary
	 * 
	 * @param filePath
	 *            the file path
	 */
	public static void save(String filePath) {
		logger.debug("+++ save(string)");
		tournament.setFilePath(filePath);
		save();
		logger.debug("--- save(string)");
	}

	/**
	 * loads data from Tournament file, throws a FileFormatException if file is
	 * not of correct format
	 * 
	 * @param filePath
	 *            the file path
	 */

	public static void load(String filePath) throws FileFormatException {
		logger.debug("+++ load()");

		try (FileInputStream fis = new FileInputStream(filePath)) {
			ObjectInputStream ois = new ObjectInputStream(fis);
			// The filter must be set before readObject. It rejects any class outside the model
			// package and the few JDK types listed below, and a rejected class surfaces as an
			// IOException.
			ois.setObjectInputFilter(TOURNAMENT_FILTER);
			tournament = (Tournament) ois.readObject();
			ois.close();
		} catch (IOException ex) {
			logger.fatal("exception during load: " + ex);
			// Any IO or filter failure leaves the previous tournament in place and is reported to
			// the caller as FileFormatException; the file is closed in either case.
			throw new FileFormatException();
		} catch (ClassNotFoundException ex) {
			logger.fatal("exception during load: " + ex);
			throw new FileFormatException();
		}
		// The path is transient and comes back null after reading, so it is restored from the
		// argument here.
		tournament.setFilePath(filePath);
		logger.debug("--- load()");
	}

	/**
	 * initializes the data structure
	 */
	public static void init() {
		logger.debug("+++ init()");
		// The new tournament starts with round 0 and an empty ranking list. Code that calls
		// getLastRound or reads rankings relies on that round existing.
		tournament = new Tournament("unnamed tournament");
		Round round = new Round(new Integer(0), tournament);
		new RankingList(round);
		tournament.setFilePath("tournament.exa");
		logger.debug("--- init()");
	}

	/**
	 * dumps all current data into logger
	 */
	public static void dump() {
		logger.debug("+++ dump()");
		Iterator it;
		Tournament t = getTournament();
		logger.debug("" + t);
		it = t.getPlayers().iterator();
		while (it.hasNext()) {
			logger.debug("" + it.next());
		}
		it = t.getRounds().iterator();
		while (it.hasNext()) {
			Round r = (Round) it.next();
			logger.debug("" + r);
			if (r.getPairingList() != null) {
				logger.debug("" + r.getPairingList());
				Iterator it2 = r.getPairingList().getPairings().iterator();
				while (it2.hasNext()) {
					Pairing p = (Pairing) it2.next();
					logger.debug("" + p);
				}
			}
			if (r.getRankingList() != null) {
				logger.debug("" + r.getRankingList());
				Iterator it3 = r.getRankingList().getRankings().iterator();
				while (it3.hasNext()) {
					Ranking rk = (Ranking) it3.next();
					logger.debug("" + rk);
				}
			}
		}
		logger.debug("--- dump()");
	}

	/**
	 * used to catch the current single Tournament out of static Data
	 * 
	 * @return the tournament
	 */
	public static Tournament getTournament() {
		logger.debug("+++ Tournament()");
		logger.debug("--- Tournament()");
		return tournament;
	}

	/**
	 * Returns whether or not the most recent Pairing has been completed with
	 * Results
	 * 
	 * @return true if every Pairing of the last Round has a Result
	 */
	public static boolean isLastRoundPairingsCompleted() {
		logger.debug("+++ isLastRoundPairingsCompleted()");
		// This needs at least one round with a pairing list; no rounds or a null pairing list
		// throws. An empty pairing list counts as completed.
		Iterator it = tournament.getLastRound().getPairingList().getPairings()
				.iterator();
		boolean result = true;
		while (it.hasNext()) {
			if (((Pairing) it.next()).getResult() == null) {
				result = false;
				break;
			}
		}
		logger.debug("--- isLastRoundPairingsCompleted()");
		return result;
	}

	/**
	 * Returns whether or not an even number of Persons will be paired in the
	 * next round.
	 */
	public static boolean isEvenNumberOfPersonsToPair() {
		logger.debug("+++ isEvenNumberOfPersonsToPair()");
		int count = 0;
		Iterator it = tournament.getPlayers().iterator();
		while (it.hasNext()) {
			// This unboxes Boolean, so a player with a null absent value throws. Zero present
			// players counts as even.
			if (!(((Player) it.next()).getAbsent()))
				count++;
		}
		logger.debug("--- isEvenNumberOfPersonsToPair()");
		return count % 2 == 0;
	}

	/**
	 * returns whether or not the current ranking (RankingList in most recent
	 * Round) has been computed or not
	 * 
	 * @return true if the last Round has a RankingList
	 */
	public static boolean isLastRoundRankingsComputed() {
		logger.debug("+++ isLastRoundRankingsComputed()");
		logger.debug("--- isLastRoundRankingsComputed()");
		// getLastRound throws when the tournament has no rounds.
		return tournament.getLastRound().getRankingList() != null;
	}

	public static void main(String args[]) {
		logger.debug("+++ main()");
		init();
		dump();
		logger.debug("--- main()");
	}

	static private Tournament tournament;

	/**
	 * classes that may occur in a Tournament file
	 */
	private static final ObjectInputFilter TOURNAMENT_FILTER = ObjectInputFilter.Config
			.createFilter("model.*;java.util.LinkedList;java.lang.Integer;"
					+ "java.lang.Number;java.lang.Boolean;java.lang.String;!*");
}
