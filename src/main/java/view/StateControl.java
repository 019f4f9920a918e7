/*
 * Declares what the ranking table and player dialog call on the tournament state; the table model
 * reads getRankings only while isVisibleRankings holds, and after a name or rating edit calls
 * recomputeAllRankings, then setCurrentPlayer and setDirtyFlag.
 */
package view;

import java.util.LinkedList;

import model.Player;

// Interface
// Allows GUI and Control access to data
//
//    To-dos: encapsulate StateControl further, assign
//        rankingModel and pairingModel objects
public interface StateControl{

    public int getVisibleRound();
    public boolean isVisiblePairings();
    public boolean isVisibleRankings();
    public LinkedList getPairings();
    /**
     * The table model casts each element to Ranking, one table row per element.
     */
    public LinkedList getRankings();
    public LinkedList getPlayers();
    public Player getCurrentPlayer();
    public void setCurrentPlayer();
    public LinkedList getManualPairings();
    
    public void nextHalfRound();
    public void previousHalfRound();
    public void nextRound();
    public void previousRound();
    public void removeHalfRound();
    public boolean nextRoundAllowed();
    public boolean nextHalfRoundAllowed();
    public boolean previousRoundAllowed();
    public boolean previousHalfRoundAllowed();
    public boolean removeHalfRoundAllowed();
    
    public boolean resultsEditable();
    public boolean isAbsentEditable();
    
    public void createNewTournament();
    public void newTournament();
    public void showLoadTournamentDialog();
    public void loadTournament(String filePath);
    public void saveTournament(String filePath);
    /**
     * The player dialog passes dwz as text, and only after it parsed as an integer.
     */
    public void createNewPlayer(String name, String dwz);
    
    public void recomputeAllRankings();
    public void exportHtml();
    public void exitProgram();
        
    public void setDirtyFlag();
    /**
     * Checked per row before isAbsentEditable; false here keeps the absent cell read-only
     * regardless.
     */
    public boolean isPlayerAbsentFlagEditable(Player p);
}
// End of StateControl
