/*
 * Builds the next round's pairings by a recursive backtracking search over the previous round's
 * ranking list, alternately taking the first unpaired player from the top and from the bottom.
 * Each candidate opponent gets a badness: the larger of their score distance, measured in average
 * score steps per rank, and a penalty for a rematch that came too soon. The search starts at a
 * minimum badness budget derived from the ranking's score gaps and raises it until every active
 * player is paired. initDistance must run first because getDistance and getBadness read the score
 * map and step size it sets up. PairingsOrderer picks colours for each pairing and numbers the
 * pairings once the list is complete.
 */
package control;

import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeMap;

import model.Base;
import model.Data;
import model.Logger;
import model.Pairing;
import model.PairingBadnessException;
import model.PairingList;
import model.Player;
import model.PlayerComparator;
import model.Ranking;
import model.RankingList;
import model.Round;

/**
 * Erzeugt die Paarungen für die nächste Runde nach dem Keizer-System.
 */
public class PairingsCreatorKeizer implements PairingsCreator
{

	/**
	 * Decides which player gets white when a pairing is created, and renumbers the finished list.
	 */
	private PairingsOrderer pairingsOrderer = new PairingsOrderer();
	
	/**
	 * Maps each present player to their score in the previous round's ranking, keyed through
	 * PlayerComparator; it is rebuilt by initDistance on every fillPairingList call.
	 */
	private TreeMap playerScores;
	
	/**
	 * Arbeitet nach der Keizer-Matrix unter Berücksichtigung der zuvor gespielten gegner und der Jeweiligen farben.
	 * Die erlaubte Badness wird so lange erhöht, bis eine vollständige Paarungsliste gefunden ist
	 * oder sie 10 erreicht.
	 */
	public void fillPairingList(PairingList pairingList) throws PairingBadnessException
	{
		logger.debug("+++ fillPairingList()");
		int roundNumber = pairingList.getRound().getRoundNumber(); 
		PairingList lastPairingList = null;
		RankingList lastRankingList = null;
		
		
		// Locates the ranking list of the round just before the one being paired; every later
		// distance and badness calculation is based on it.
		for(Iterator it = Data.getTournament().getRounds().iterator(); it.hasNext(); ) {
			Round round = (Round)it.next();
			if(round.getRoundNumber() == roundNumber - 1)	
				lastRankingList = round.getRankingList();
			
			
		}
		// Must run before the search, since getDistance divides by platzDiff and looks scores up
		// in playerScores.
		initDistance(lastRankingList);
		int maxAllowedBadness = minNeccessaryBadness;
		
		// Budgets are tried from minNeccessaryBadness upward; after a failed try at 9 the
		// increment reaches 10 and the loop ends, so 9 is the largest budget tried unless the
		// start value is already higher.
		do { 
			if(fillRestOfPairingList(true, pairingList, lastRankingList, maxAllowedBadness)) {
				pairingsOrderer.setPairingNumbers(pairingList);
				logger.debug("--- fillPairingList()");
				return;
			}
			else {
				maxAllowedBadness += 1;
				logger.warn("incrementing maxAllowedBadness to " + maxAllowedBadness);
			}
		}
		while (maxAllowedBadness < 10);
		// Reached only when no complete pairing list was found within any budget tried.
		throw new PairingBadnessException();
	}
	
	/**
	 * Pairs one player and recurses on the rest, returning true once all active players are
	 * paired; a failed branch removes the pairing it added, so pairingList is left as it was on
	 * entry when the method returns false.
	 */
	private boolean fillRestOfPairingList(boolean fromTop, PairingList pairingList, RankingList rankingList, int maxAllowedBadness)
	{
		logger.debug("+++ fillRestOfPairingList(" + maxAllowedBadness + ")");
		
		if(allPlayersPaired(pairingList)) {
			logger.debug("--- fillRestOfPairingList()");
			return true;
		}
	
		// The result counts from whichever end fromTop selects, not from the top of the list, so
		// it must go through findPlayer rather than be used to index rankings directly.
		int indexOfNotPaired = findFirstNotPairedPlayer(fromTop, pairingList, rankingList, 0);
		Base.myAssert(indexOfNotPaired != -1);
		Player player = findPlayer(fromTop, pairingList, rankingList, indexOfNotPaired);
		logger.debug("pairing: " + player);	
		// The indices returned are absolute positions in rankings, sorted by ascending badness, so
		// the cheapest opponent is tried first.
		LinkedList possibleOpponentIndices = getPossibleOpponents(player, pairingList, rankingList, fromTop, maxAllowedBadness);
		
		LinkedList rankings = rankingList.getRankings();
	
		for(int n = 0; n < possibleOpponentIndices.size(); n++) {
		
			Player opponent = ((Ranking)rankings.get(((Integer)possibleOpponentIndices.get(n)).intValue())).getPlayer();
			int badness = getBadness(player, opponent, rankingList);
			Base.myAssert(badness <= maxAllowedBadness);
			
			// The pairing is created inside pairingList with pairing number 0 and colours chosen
			// by swapWhite; numbers are assigned only after the full list is found.
			Pairing pairing = pairingsOrderer.setFirstWhite(player, opponent, pairingList);
			
			logger.debug("trying: " + pairing + "(" + badness + ")");
	
			// If this pairing used the whole budget, the rest is retried with budgets 0 up to the
			// maximum; otherwise only the maximum is tried. Example with max 3: badness 3 gives
			// budgets 0,1,2,3, and badness 1 gives only 3.
			int allowedBadness = (badness == maxAllowedBadness) ? 0 : maxAllowedBadness;
				
			for(int i = allowedBadness; i <= maxAllowedBadness; i++) {

			// Flipping fromTop makes the next level pair from the opposite end of the ranking.
			if(fillRestOfPairingList(!fromTop, pairingList, rankingList, i)) {
					logger.debug("--- fillRestOfPairingList()");
					return true;
				}			
			}
			logger.debug("delete pairing: " + pairing);
			// Removes the trial pairing so the next candidate starts from the same state.
			pairing.destroy();
		}
		logger.debug("--- fillRestOfPairingList()");
		return false;
	}
	
	/**
	 * Collects opponents reachable within the budget, scanning unpaired players from the same end
	 * as the player being paired.
	 */
	private LinkedList getPossibleOpponents(Player player, PairingList pairingList, RankingList rankingList, boolean fromTop, int maxAllowedBadness)
	{
		logger.debug("+++ getPossibleOpponents()");
		LinkedList possibleOpponentIndices = new LinkedList();
		LinkedList badnesses = new LinkedList();
		
		LinkedList rankings = rankingList.getRankings();
	
		Player lastOpponent = null;
		for(int n = 0; n < rankings.size(); n++) {

			int indexOfNotPaired = findFirstNotPairedPlayer(fromTop, pairingList, rankingList, n);
			if(indexOfNotPaired == -1)
				break;
			Player opponent = findPlayer(fromTop, pairingList, rankingList, indexOfNotPaired);
			// Jumps the loop counter to the found position so the next search starts just after
			// this candidate.
			n = indexOfNotPaired;
			
			if(lastOpponent == opponent) {
				logger.debug("rejectingOpp (last time)" + opponent);
				continue;
			}
			
			lastOpponent = opponent;
			
			if(opponent == player 
			   || opponent.getAbsent())
		    {
				logger.debug("rejectingOpp (self or absent)" + opponent);
		    	continue;
		    }

			
			// player in rankingList suchen
			int pin = -1;
			// Converts the candidate into its absolute index from the top, which is the index
			// fillRestOfPairingList reads back from rankings.
			for(int i = 0; i < rankings.size(); i++) {
				if(((Ranking)rankings.get(i)).getPlayer() == opponent) {
					pin = i;
				}
			}
			Base.myAssert(pin != -1);
			
			logger.debug("acceptingOpp " + opponent);	
			
			
			int badness = getBadness(player, opponent, rankingList);
			if(badness <= maxAllowedBadness) {
				possibleOpponentIndices.add(new Integer(pin));
				badnesses.add(new Integer(badness));
				continue;
			}

			logger.debug("badness zu gross: " + badness);

			// Stops the whole scan at the first rejected candidate whose score distance alone
			// exceeds the budget, treating later ranks as no closer.
			int platzDifferenz = getDistance(player, opponent, rankingList);
			if(platzDifferenz > maxAllowedBadness) {
				logger.debug("distance zu gross: " + platzDifferenz + " / breaking");
				break;
			}
				
		}


		int l = possibleOpponentIndices.size();
		
		// nach aufsteigender badness sortieren
		if(l != 0) {
			boolean listIsSorted = false;
			while(!listIsSorted) {
				listIsSorted = true;
				// A bubble sort that swaps only on strictly smaller badness, so candidates with
				// equal badness keep their ranking order.
				for(int i = 0; i < l - 1; i++) {
					if(((Integer)badnesses.get(i + 1)).intValue() < ((Integer)badnesses.get(i)).intValue()) {
						Integer temp = (Integer)possibleOpponentIndices.get(i);
						possibleOpponentIndices.remove(i);
						possibleOpponentIndices.add(i + 1, temp);
						Integer tempBadness = (Integer)badnesses.get(i);
						badnesses.remove(i);
						badnesses.add(i + 1, tempBadness);
						listIsSorted = false;
					}
									
				}
			}
		}
		
		logger.debug("--- getPossibleOpponents()");
		return possibleOpponentIndices;
	}
	
	/**
	 * Earlier meetings in rounds t are scored as 5 minus half the games both players played in
	 * rounds t+1 to the ranking's round, floored at 0. Example: met in round 2, ranking round 6,
	 * and each played 4 games: 5 - 8/2 = 1.
	 */
	private int getBadness(Player player1, Player player2, RankingList rankingList)
	{
		logger.debug("+++ getBadness()");
		int platzDifferenz = getDistance(player1, player2, rankingList);
			
		int roundNumber = rankingList.getRound().getRoundNumber();
		LinkedList allPairings = getAllPairings();
		
		int repeatBadness = 0;
		
		int f = 0;
		if(allPairings != null) f = allPairings.size();
		
		for(int i = 0; i < f ; i++) {
			if((((Pairing)allPairings.get(i)).getPlayerA() == player1 && ((Pairing)allPairings.get(i)).getPlayerZ() == player2)
			   || (((Pairing)allPairings.get(i)).getPlayerA() == player2 && ((Pairing)allPairings.get(i)).getPlayerZ() == player1)) {
					int thisRoundNumber = ((Pairing)allPairings.get(i)).getPairingList().getRound().getRoundNumber();
					Base.myAssert(roundNumber >= thisRoundNumber);
					int roundsPlayedP1 = gamesPlayed(player1, thisRoundNumber + 1, roundNumber);
					int roundsPlayedP2 = gamesPlayed(player2, thisRoundNumber + 1, roundNumber);
					int pairingBadness = 5 - ((roundsPlayedP1 + roundsPlayedP2) / 2);
					if(pairingBadness < 0)
						pairingBadness = 0;  
					// Fewer than 5 games between them since the meeting, for example 2 each, makes
					// the badness 1000, far above any budget tried.
					if(roundsPlayedP1 + roundsPlayedP2 < 5) pairingBadness = 1000;
					if(pairingBadness > repeatBadness)
						repeatBadness = pairingBadness;
				} } 

 		// The final badness is the larger of the rematch penalty and the score distance.
 		int badness = (repeatBadness > platzDifferenz) ? repeatBadness : platzDifferenz;
			
		
		logger.debug("--- getBadness()");
	  return badness;
	}
	
	/**
	 * Counts the rounds from fromRound to toRound in which the player appears in at least one
	 * pairing; break keeps a round from being counted twice.
	 */
	private int gamesPlayed(Player player, int fromRound, int toRound)
	{
		logger.debug("+++ gamesPlayed()");
		int result = 0;
		for(int r = fromRound; r <= toRound; r++) {		
			Round round = null;
			for(Iterator it = Data.getTournament().getRounds().iterator(); it.hasNext(); ) {
  			Round candidate = (Round)it.next();
  			if (r == candidate.getRoundNumber()) {
          round = candidate;
 			  }
			}        
			PairingList pairingList = round.getPairingList();
			Base.myAssert(pairingList != null);
			LinkedList pairings = pairingList.getPairings();
			
			for(int i = 0; i < pairings.size(); i++) {
				Pairing pairing = (Pairing)(pairings.get(i));
			
				if(pairing.getPlayerA() == player || pairing.getPlayerZ() == player) {
					result = result + 1;
					break;
				}
			}

		}
		logger.debug("--- gamesPlayed()");
		return result;
	}
	
	/**
	 * liefert ein LinkedList mit allen Paarungen ausser denen der letzten Runde und der Runde 0.
	 */
	private LinkedList getAllPairings()
	{
		logger.debug("+++ getAllPairings()");
		LinkedList result = new LinkedList();
		
		for (Iterator rounds = Data.getTournament().getRounds().iterator(); rounds.hasNext(); )
		{
			Round round = (Round)rounds.next();
			// Skips the tournament's last round and round 0, so only pairings from the rounds in
			// between count as earlier meetings.
			if(round != Data.getTournament().getLastRound()
			   && round.getRoundNumber() != 0)
			{
				for (Iterator pairings = round.getPairingList().getPairings().iterator(); pairings.hasNext(); )
				{
					result.add(pairings.next());
				}
			}
		}
		logger.debug("--- getAllPairings()");
		return result;
	}
	

	/**
	 * Orders the keys of playerScores so that lookups by Player work.
	 */
	private Comparator comparator = new PlayerComparator();
	/**
	 * The starting budget: the widest gap within the top-down pairs 1–2, 3–4 and so on, expressed
	 * in score steps.
	 */
	private int minNeccessaryBadness;
	/**
	 * The average score difference between neighbouring ranks; 0 means all distances count as 0.
	 */
	private int platzDiff;
		
	/**
	 * Example: present scores 100, 90, 80, 50 with 4 active players: platzDiff = 50/3 = 16; the
	 * gaps in pairs 1–2 and 3–4 are 10 and 30, so minNeccessaryBadness = 30/16 = 1.
	 */
	private void initDistance(RankingList groupRankings)
	{
		logger.debug("+++ initDistance()");
		LinkedList rankings = groupRankings.getRankings();
		int highestScore = -1;
		int previousRankingScore = - 1;
		int maximumDistance = -1;
		boolean even = true;
		playerScores = new TreeMap(comparator);
	
		for(int z = 0; z < rankings.size(); z++) {
			Ranking ranking = (Ranking) rankings.get(z);
			if(!ranking.getPlayer().getAbsent()) {
				int rankingScore = ranking.getScore();
				// Only every second present player closes a pair, so only the gaps within those
				// top-down pairs are measured.
				if(!even && previousRankingScore - rankingScore > maximumDistance)
					maximumDistance = previousRankingScore - rankingScore;
			
				even = !even;
			
				if(highestScore == -1)
					highestScore = rankingScore;
			
				previousRankingScore = rankingScore;
			
				logger.debug("adding to map: " + ranking.getPlayer() + " " + rankingScore); 
				playerScores.put(ranking.getPlayer(), new Integer(rankingScore));
			}
		}
		Base.myAssert(highestScore != -1);
		Base.myAssert(previousRankingScore != -1);
		Base.myAssert(previousRankingScore <= highestScore);
		// Uses integer division, with the first present player's score as the highest and the last
		// present player's score as the lowest.
		platzDiff = (highestScore - previousRankingScore) / (getNumberOfActivePlayers() - 1);

		if(platzDiff == 0)
			minNeccessaryBadness = 0;
		else minNeccessaryBadness = maximumDistance / platzDiff;
		logger.debug("--- initDistance()");
	}
	
	/**
	 * Example: scores 100 and 80 with platzDiff 16 give (100-80)/16 = 1; the order of the players
	 * does not matter.
	 */
	private int getDistance(Player player1, Player player2, RankingList rankingList)
	{
		logger.debug("+++ getDistance()");
		if(platzDiff == 0)
		{
			logger.debug("--- getDistance()");
			return 0;
		}
		
		int score1 = ((Integer)playerScores.get(player1)).intValue();
		int score2 = ((Integer)playerScores.get(player2)).intValue();
		
		if(score1 < score2) {
			int swap = score1;
			score1 = score2;
			score2 = swap;
		}
		
		int result = (score1 - score2) / platzDiff;

		logger.debug("--- getDistance()");
		return result;
	}
	
	/**
	 * liefert den n-ten Spieler der Rangliste, von oben oder von unten gezählt
	 */
	private Player findPlayer(boolean fromTop, PairingList pairingList, RankingList rankingList, int n)
	{
		logger.debug("+++ findPlayer()");
		Base.myAssert(rankingList != null);
		Base.myAssert(pairingList != null);
		
		LinkedList rankings = rankingList.getRankings();
	
		Player result;
		if(fromTop) {
			result = ((Ranking)rankings.get(n)).getPlayer();	
		}
		else {
			// From the bottom, n = 0 is the last ranking entry.
			result = ((Ranking)rankings.get(rankings.size() - n - 1)).getPlayer();				
		}
		logger.debug("--- findPlayer()");

	  return result;
	}
	
	/** Liefert den index, in dem ich nachsehen kann, welcher spieler zurzeit dran ist, oder -1.
	*/
	private int findFirstNotPairedPlayer(boolean fromTop, PairingList pairingList, RankingList rankingList, int initialN)
	{
		logger.debug("+++ findFirstNotPairedPlayer()");
		
		Base.myAssert(rankingList != null);
		Base.myAssert(pairingList != null);
		
		LinkedList rankings = rankingList.getRankings();
		LinkedList pairings = pairingList.getPairings();
		
		// The loop counts n from the same end fromTop selects and skips absent players.
		for(int n = initialN; n < rankings.size(); n++) {
			Player player;
			if(fromTop) {
				player = ((Ranking)rankings.get(n)).getPlayer();
			}
			else {
				player = ((Ranking)rankings.get(rankings.size() - n - 1)).getPlayer();
			}			
			if(player.getAbsent()) {
				logger.debug("rejecting (absent)" + player);
				continue;
			}

			boolean ok = true;
			
	    // Scans every existing pairing of the round; a player found as either side is already
	    // taken.
	    for(int i = 0; i < pairings.size(); i++)
      {
			  if(((Pairing)pairings.get(i)).getPlayerA() == player 
			  	 || ((Pairing)pairings.get(i)).getPlayerZ() == player) {
			  	logger.debug("rejecting (paired already)" + player);
			  	ok = false;
			  }
      }    
			if(ok) {
				logger.debug("accepting " + player);
				logger.debug("--- findFirstNotPairedPlayer()");
				return n;
			}
	  }
	  
	  logger.debug("--- findFirstNotPairedPlayer()");
	  return -1;
	}
	
	/**
	 * True only when twice the number of pairings equals the number of present players.
	 */
	private boolean allPlayersPaired(PairingList pairingList)
	{
		logger.debug("+++ allPlayersPaired()");
		int numberOfActivePlayers = getNumberOfActivePlayers();
		
		int numberOfPairings = pairingList.getPairings().size();
		logger.debug("numberOfPairings = " + numberOfPairings);
		logger.debug("--- allPlayersPaired()");
		return (numberOfPairings * 2 == numberOfActivePlayers);
	}

	/**
	 * Counts the tournament's players who are not absent, independent of any ranking list.
	 */
	private int getNumberOfActivePlayers()
	{
		logger.debug("+++ getNumberOfActivePlayers()");
		int sum = 0;
		
		for(Iterator it = Data.getTournament().getPlayers().iterator(); it.hasNext(); ) {
			Player player = (Player)it.next();  
			if(!player.getAbsent())
				sum++;
    }
	  logger.debug("--- getNumberOfActivePlayers()");
  	return sum;
	}

	private static Logger logger = Logger.getLogger("pairings");

}
