package control;

import java.util.Iterator;
import java.util.LinkedList;

import model.Data;
import model.Logger;
import model.Pairing;
import model.PairingList;
import model.Player;

/**
 * Erzeugt Paarungen für die aktuelle Runde
 */
public class PairingsCreatorSimple implements PairingsCreator
{
  
  static Logger logger = Logger.getLogger(PairingsCreatorSimple.class);

/**
 * Geht die Liste der Spieler durch und fügt je zwei Spieler
 * einer Paarung zu. Ein übrig bleibender Spieler wird nicht gepaart.
 */
  public void fillPairingList(PairingList pairingList) 
  {
    logger.debug("+++ fillPairingList()");
   
    // alle spieler durchgehen
    for(Iterator it = Data.getTournament().getPlayers().iterator(); it.hasNext();) {  
    	Player player1 = (Player)it.next();
      // ein übrig bleibender spieler wird übergangen
      if (it.hasNext()) {
        Player player2 = (Player)it.next();
        // paarung erzeugen und in die PairingList einhängen
        createPairing(player1, player2, pairingList);
      }
    }
    logger.debug("--- fillPairingList()");
  }
   
/**
 * Creates a Pairing and append it to its PairingList 
 */
	private Pairing createPairing(Player player1, Player player2, PairingList pairingList)
	{
		logger.debug("+++ createPairing()");
    // The new number is one more than the number of the last pairing in the list, or 1 if the list
    // is empty.
    int currentPairingNumber = 0;
    for(Iterator it = pairingList.getPairings().iterator(); it.hasNext(); )
    {
      Pairing curPairing = ((Pairing)it.next());
      currentPairingNumber = curPairing.getPairingNumber();
    }
    Pairing pairing = new Pairing(new Integer(currentPairingNumber + 1), player1, player2, pairingList);
    logger.debug("--- createPairing()");
		return pairing;
	}



}
