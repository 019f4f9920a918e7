package control;

import model.PairingBadnessException;
import model.PairingList;

/**
 * Algorithm to create the Pairings of the new PairingList.<br>
 * <p/>
 * This is the Instance to realize the strategy-pattern for this subclass of the Control.<br>
 */
public interface PairingsCreator {
    /**
     * Fills the given PairingList with the Pairings of the new Round.<br>
     *
     * @param pairingList the list to fill
     */
    public void fillPairingList(PairingList pairingList) throws PairingBadnessException;

}
