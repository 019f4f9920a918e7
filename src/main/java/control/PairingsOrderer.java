package control;

import java.util.Iterator;
import java.util.LinkedList;

import model.Base;
import model.Data;
import model.Logger;
import model.Pairing;
import model.PairingList;
import model.Player;
import model.Ranking;
import model.Round;

/**
 * Hilfsklasse für allgemeine Paarungen - Aufgaben
 */
public class PairingsOrderer
{

	/**
	 * Welcher der beiden Spieler bekommt die weisse Figur?
	 * Wird boolean swapWhite(player1, player2, pairingList) benutzt, um das rauszubekommen
	 * @return die erzeugte Paarung
	 */
	public Pairing setFirstWhite(Player player1, Player player2, PairingList pairingList)
	{
		logger.debug("+++ setFirstWhite()");
		boolean swapSites = swapWhite(player1, player2, pairingList);
		logger.debug("Farben vertauschen ? " + swapSites);
		if(swapSites)
		{
			Player swap = player1;
			player1 = player2;
			player2 = swap;
		}
		logger.debug("--- setFirstWhite()");
		return createPairing(player1, player2, pairingList);
	}
	
	/**
	 * Creates a Pairing with pairing number 0 and append it to its PairingList 
	 */
	public Pairing createPairing(Player player1, Player player2, PairingList pairingList)
	{
		logger.debug("+++ createPairing()");
		Pairing pairing = new Pairing(new Integer(0), player1, player2, pairingList);
		logger.debug("--- createPairing()");
		return pairing;
	}
	

	/**
	 * lässt die farben besser eingehalten werden.
	 * 
	 * @return	true, falls farben vertauscht werden sollten
	 */
	private boolean swapWhite(Player player1, Player player2, PairingList pairingList)
	{
		logger.debug("+++ swapWhite()");
		Base.myAssert(!player1.getName().equals("spielfrei"));
		// A pairing against "spielfrei" is never swapped, and such pairings are left out of all
		// colour counts below.
		if(player2.getName().equals("spielfrei")) {
			logger.debug("--- swapWhite()");
			return false;
		}
		
		int player1white = 0; 
		int player1black = 0;
		int player2white = 0;
		int player2black = 0;
		boolean player1lastWhite = false;
		boolean player2lastWhite = false;
		int matches = 0;
		boolean player1lastWhiteTheMatch = false;
	
	
		int roundNumber = pairingList.getRound().getRoundNumber();
		LinkedList rounds = Data.getTournament().getRounds();
		// alle paarungen durchgehen
		for (int roundIndex = 1; roundIndex < roundNumber; roundIndex++)
		{
			LinkedList pairings = ((Round)rounds.get(roundIndex)).getPairingList().getPairings();
			for(int pairingIndex = 0; pairingIndex < pairings.size(); pairingIndex++ )
			{
				Pairing pairing = (Pairing)pairings.get(pairingIndex);
				// freilos ?
				if(!(pairing.getPlayerA().getName().equals("spielfrei")
	 				|| pairing.getPlayerZ().getName().equals("spielfrei")))
				{
					if(pairing.getPlayerA() == player1) {
						player1white++;
						player1lastWhite = true;
					}
					if(pairing.getPlayerZ() == player1) {
						player1black++;
						player1lastWhite = false;
					}
					if(pairing.getPlayerA() == player2) {
						player2white++;
						player2lastWhite = true;
					}
					if(pairing.getPlayerZ() == player2) {
						player2black++;
						player2lastWhite = false;
					}
					// direkte begegnungen der beiden zählen
					if(pairing.getPlayerA() == player1  && pairing.getPlayerZ() == player2) {
						matches++;
						player1lastWhiteTheMatch = true;
					}
					if(pairing.getPlayerA() == player2  && pairing.getPlayerZ() == player1) {
						matches++;
						player1lastWhiteTheMatch = false;
					}
				}
			}
		}
	
		
		//-----------------------------------------------------------------
		// Wenn die beiden sich ungerade oft getroffen haben, bekommt derjenige weiss,
		// wer es bei der letzten Begegnung nicht hatte.
		//-----------------------------------------------------------------
		logger.debug("Fall (a)");
		
		if(matches > 0 && matches % 2 != 0) {
			logger.debug("--- swapWhite()");
			return player1lastWhiteTheMatch;
		}
	
		//-----------------------------------------------------------------
		// Sonst bekommt derjenige weiss,
		// wer in den Runden vorher anteilig weniger Weiss-Spiele hatte.
		//-----------------------------------------------------------------
		logger.debug("Fall (b)");
		int gesamtspiele1 = player1white + player1black;
	  int gesamtspiele2 = player2white + player2black;
		logger.debug("Player 1: WEISS = "  + player1white + ", Schwarz = " + player1black);
		logger.debug("Player 2: WEISS = "  + player2white + ", Schwarz = " + player2black);
		
		if(gesamtspiele1 == 0 && gesamtspiele2 != 0) {
			logger.debug("--- swapWhite()");
			// A player with no games is compared against one half: swap if the other player had
			// white in less than half of their games.
			return ((2 * player2white) < gesamtspiele2);
		}
	
		if(gesamtspiele2 == 0 && gesamtspiele1 != 0) {
			logger.debug("--- swapWhite()");
			return ((2 * player1white) > gesamtspiele1);
		}
		
		// Compares white shares by cross-multiplying, to avoid integer division; for example 2/3
		// against 1/2 gives 4 > 3, so player1 gets black.
		if(gesamtspiele1 != 0 && gesamtspiele2 != 0 && player1white * gesamtspiele2 != player2white * gesamtspiele1) {
		  // P1 weiss/gesamt > P2 weiss/gesamt
			logger.debug("--- swapWhite()");
			return player1white * gesamtspiele2 > player2white * gesamtspiele1;  
		}
	
		//-----------------------------------------------------------------
		// Wenn das jeweils eigene Verhältnis gleich steht, dann entscheidet
		// der farbwechsel in den runden. Derjenige bekommt schwarz,
		// der zuletzt weiss gehabt hat.
		//-----------------------------------------------------------------
	
		logger.debug("Fall (c)");
		if(gesamtspiele1 != 0 && gesamtspiele2 != 0 && player1lastWhite != player2lastWhite) {
			logger.debug("--- swapWhite()");
			return player1lastWhite;
		}
		
		
		//-----------------------------------------------------------------
		// im moment ist alles gleich.
		// derjenige bekommt schwarz, der in der tabelle weiter oben steht.
		//-----------------------------------------------------------------
		
		logger.debug("Fall (d)");
	
		// loop through ranking list
		LinkedList rankings = ((Round)rounds.get(pairingList.getRound().getRoundNumber().intValue() - 1)).getRankingList().getRankings();
		// The player ranked higher in the previous round's ranking gets black.
		for(int position = 0; position < rankings.size(); position++) {
			Ranking ranking = ((Ranking)rankings.get(position));
			if(ranking.getPlayer() == player1) {
				logger.debug("--- swapWhite()");
				return true;
			}
			else if(ranking.getPlayer() == player2) {
				logger.debug("--- swapWhite()");
				return false;
			}
		}
		// einer von den beiden muss in der liste stehen !
		Base.myAssert(false);
		logger.debug("--- swapWhite()");
		return false;
	} 

	/**
	 * Numbers pairings 1..n in order of the best-ranked player of each pairing in the previous
	 * round's ranking list. All numbers must be 0 on entry.
	 */
	public void setPairingNumbers(PairingList pl)
	{
		logger.debug("+++ setPairingNumbers()");
		// currentPairingNumber einstellen
		// für preset pairingnumbers nehmen wir derzeit an, dass sie null sind

		
	  for(Iterator it = pl.getPairings().iterator(); it.hasNext(); )
    { 
  	  Pairing pairing = (Pairing)(it.next());
 	    Base.myAssert(pairing.getPairingNumber().intValue() == 0);
    }  
	  
		int roundNumber = pl.getRound().getRoundNumber();
    int currentPairingNumber = 0;
    
	  for(Iterator it2 = ((Round)Data.getTournament().getRounds().get(roundNumber - 1)).getRankingList().getRankings().iterator(); it2.hasNext();)
    {
			Ranking ranking = (Ranking) it2.next();
			Player player = ranking.getPlayer();
			logger.debug("player = " + player);
	  
			for(Iterator it = pl.getPairings().iterator(); it.hasNext();) {
	    	Pairing pairing = ((Pairing)it.next());
				logger.debug("pairing.getPlayerA() = " + pairing.getPlayerA());
				logger.debug("pairing.getPlayerZ() = " + pairing.getPlayerZ());
				logger.debug("pairing.getPairingNumber() = " + pairing.getPairingNumber().intValue());
 			  // Only unnumbered pairings are taken, so a pairing whose other player comes later is
 			  // not numbered twice.
 			  if((pairing.getPlayerA() == player || pairing.getPlayerZ() == player)
 			     && pairing.getPairingNumber().intValue() == 0) {
		 			  pairing.setPairingNumber(new Integer(++currentPairingNumber));
					break;	
	      }
      } 
    }
		logger.debug("currentPairingNumber = " + currentPairingNumber);
		logger.debug("pairingList.getPairings().size() = " + pl.getPairings().size());

	  Base.myAssert(currentPairingNumber == pl.getPairings().size());
	  for(Iterator it = pl.getPairings().iterator(); it.hasNext();) {
	    Pairing pairing = ((Pairing)it.next());
			Base.myAssert(pairing.getPairingNumber().intValue() > 0);
    } 
		logger.debug("--- setPairingNumbers()");
	}
	
	static private Logger logger = Logger.getLogger(PairingsOrderer.class);
}
