/*
 * Controls a tournament through the StateControl calls made by the Gui. It keeps which round is
 * shown and whether its pairings half or its rankings half is visible. It moves that view by half
 * rounds or whole rounds, and on the last round it computes rankings or creates the next round.
 * The tournament lives in the static Data holder, and pairing and ranking work is handed to the
 * PairingsCreator and RankingsCreator strategies. Navigation methods read the Gui's selected
 * player first, then change nrVisibleRound, re-resolve visibleRound through refreshRound, and
 * repaint.
 */
package control;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import model.Base;
import model.Data;
import model.FileFormatException;
import model.Logger;
import model.Pairing;
import model.PairingBadnessException;
import model.PairingList;
import model.Player;
import model.PlayerConsistencyException;
import model.Ranking;
import model.RankingList;
import model.Round;

import view.Gui;
import view.StateControl;

/**
 * Does al the logic, pressing Buttons in the Gui et cetera.<br>
 */
public class Logic implements StateControl {
    static Logger logger = Logger.getLogger(Logic.class);

    /**
     * Strategy that fills a new round's PairingList; it is used only through fillPairingList,
     * whose PairingBadnessException nextHalfRound handles by dropping the new round.
     */
    private PairingsCreator pairingsCreator;
    /**
     * Strategy that fills ranking lists: for the last round in calculateRankings, and for every
     * round in recomputeAllRankings.
     */
    private RankingsCreator rankingsCreator;
    /**
     * The Round currently shown. refreshRound and renewValues keep it equal to the round numbered
     * nrVisibleRound, and it is compared by identity with Data's last round to decide whether a
     * step changes data or only the view.
     */
    private Round visibleRound;
    /**
     * Number of the shown round; every change to it is followed by refreshRound so that
     * visibleRound matches.
     */
    private int nrVisibleRound;
    /**
     * True when the pairings half of visibleRound is shown and false for its rankings half;
     * isVisibleRankings always returns its negation.
     */
    private boolean isVisiblePairings;
    /**
     * Holds players in consecutive pairs, and processManualPairings places each pair together in
     * the next round's pairings. It is emptied when rankings are calculated and replaced by
     * renewValues.
     */
    private LinkedList manualPairings; //of Players
    /**
     * Player last selected in the Gui; setCurrentPlayer updates it and newTournament clears it.
     */
    private Player currentPlayer = null;
    /* prevents showing the exit dialog more than once at a time */
    private boolean alreadyShown = false;
    /**
     * Window built in the constructor with this object as its StateControl. It is the parent of
     * the confirm dialogs and is repainted after each view change.
     */
    private Gui gui;
    /* reference for displaying some messages ...**/

    private boolean dirtyFlag;
    /**
     * When true, save and HTML export only show the applet dialog, and exitProgram hides the
     * window instead of ending the JVM.
     */
    private boolean isApplet;

    /**
     * Starts clean, sets the view from the tournament Data holds, then builds the Gui. renewValues
     * runs before the Gui is constructed, so every field the getters return already has its value.
     */
    public Logic(PairingsCreator pairingsCreator, RankingsCreator rankingsCreator, boolean isApplet) {
        logger.debug("+++");
        this.isApplet = isApplet;
        clearDirtyFlag();

        this.pairingsCreator = pairingsCreator;
        this.rankingsCreator = rankingsCreator;
        renewValues();
        gui = new Gui(this, isApplet);
        logger.debug("---");
    }

    /**
     * Points the view at the last round, showing its rankings if they are computed and its
     * pairings otherwise. It selects the first player if any exist and starts an empty manual
     * pairing list. It runs after construction, load and new tournament, so earlier navigation is
     * discarded.
     */
    private void renewValues() {
        logger.debug("+++ renewValues()");
        visibleRound = Data.getTournament().getLastRound();
        nrVisibleRound = visibleRound.getRoundNumber().intValue();
        isVisiblePairings = !Data.isLastRoundRankingsComputed();
        if (Data.getTournament().getPlayers().size() != 0) {
            currentPlayer = (Player) Data.getTournament().getPlayers().getFirst();
        }
        logger.debug("" + Data.getTournament().getPlayers().size());
        manualPairings = new LinkedList();
        logger.debug("--- renewValues()");
    }

    /**
     * Linear search for the player named "spielfrei", which nextHalfRound pairs with a player
     * chosen to rest. Without such a player it calls Base.myAssert(false) and returns null.
     */
    Player findSpielfrei() {
        // horrible implementation
        Iterator iterator = Data.getTournament().getPlayers().iterator();
        while (iterator.hasNext()) {
            Player player = (Player) iterator.next();
            if (player.getName().equals("spielfrei")) {
                return player;
            }
        }
        Base.myAssert(false);
        return null;
    }
    //**********************************
    //********* StateControl ***********
    //**********************************

    /**
     *  the user can push buttons to change the visible State<br>
     */
    public int getVisibleRound() {
        logger.debug("+++ getVisibleRound()");
        logger.debug("--- getVisibleRound()");
        return nrVisibleRound;
    }

    public boolean isVisiblePairings() {
        logger.debug("+++ isVisiblePairings()");
        logger.debug("--- isVisiblePairings()");
        return isVisiblePairings;
    }

    public boolean isVisibleRankings() {
        logger.debug("+++ isVisibleRankings()");
        logger.debug("--- isVisibleRankings()");
        return !isVisiblePairings;
    }

    public LinkedList getPairings() {
        logger.debug("+++ getPairings()");
        // Callers may ask only while the matching half is visible. The list comes from the shown
        // round, which need not be the last one; getRankings below follows the same rule.
        Base.myAssert(isVisiblePairings());
        logger.debug("--- getPairings()");
        return visibleRound.getPairingList().getPairings();
    }

    public LinkedList getRankings() {
        logger.debug("+++ getRankings()");
        Base.myAssert(isVisibleRankings());
        logger.debug("--- getRankings()");
        return visibleRound.getRankingList().getRankings();
    }

    public Player getCurrentPlayer() {
        logger.debug("+++ getCurrentPlayer(" + currentPlayer + ")");
        logger.debug("--- getCurrentPlayer(" + currentPlayer + ")");
        return currentPlayer;
    }

    public void setCurrentPlayer() {
        logger.debug("+++ setCurrentPlayer(" + currentPlayer + ")");
        // Reads the name selected in the Gui. The loop keeps the last player with that name, and a
        // name that matches nobody leaves currentPlayer as it was. Every navigation method calls
        // this first so the selection is captured before the view changes.
        String playerName = gui.getSelectedPlayerName();
        for (Player player : (LinkedList<Player>) Data.getTournament().getPlayers()) {
            if (player.getName().equals(playerName)) {
                currentPlayer = player;
            }
        }
        logger.debug("--- setCurrentPlayer(" + currentPlayer + ")");
    }

    public LinkedList getManualPairings() {
        logger.debug("+++ getManualPairings()");
        logger.debug("--- getManualPairings()");
        // Returns the field itself, so players added through it are the ones processManualPairings
        // pairs and isPlayerAbsentFlagEditable checks.
        return manualPairings;
    }

    /**
     * Moves the visible state forward by one half round.<br>
     * If the last round is shown, its rankings are computed or
     * the pairings of the next round are created.
     */
    public void nextHalfRound() {
        logger.debug("+++ nextHalfRound()");
        setCurrentPlayer();

        Round lastRound = Data.getTournament().getLastRound(); //only for readability
        boolean dontChange = false;
        try {
            // Data changes only when the last round is shown. For earlier rounds both inner
            // branches are skipped and the step below only moves the view.
            if (lastRound == visibleRound) { //we will change something in the round
                // Pairings of the last round are shown and it has no rankings, so this step
                // computes them, but only once every result is entered; otherwise dontChange keeps
                // the view. isVisiblePairings is not toggled until the end, so the next branch
                // cannot also run in the same call.
                if (isVisiblePairings() && !Data.isLastRoundRankingsComputed()) {
                    //changing form Pairings to rankings and compute the RankingList
                    if (Data.isLastRoundPairingsCompleted()) {
                        calculateRankings();
                        // Empties the manual pairs, so entries made before this point are not
                        // carried into the next round.
                        manualPairings.clear();
                        setDirtyFlag();
                    } else {
                        dontChange = true;
                        gui.showDialog("at first input all results", "Error");
                    }
                }
                // Rankings of the last round are shown, so this step creates the next round. Any
                // rest player is chosen and confirmed before a Round object is made, so answering
                // No, cancelling or closing the dialog leaves the tournament without a new round.
                if (!isVisiblePairings() && Data.isLastRoundRankingsComputed()) { //take away bonus-point from worst player...
                    //in this case check if there are an even number to pair ...
                    //if not so offer the worst one to be absent ...
                    boolean createPairings = false;
                    Player takeAwayPoint = null;
                    //First Round with all true Persons...
                    for (Player player : (LinkedList<Player>) Data.getTournament().getPlayers()) {
                        if (player.getName().equals("spielfrei")) {
                            if (!player.getAbsent()) //but not if already set TRUE
                                player.setAbsent(new Boolean(true));
                        }
                    }
                    //ask only if the number of players is odd
                    if (!Data.isEvenNumberOfPersonsToPair()) {
                        // Counts present players, which no longer include spielfrei.
                        int amountNotAbsentPlayers = 0;
                        for (Player player : (LinkedList<Player>) Data.getTournament().getPlayers()) {
                            if (!player.getAbsent()) {
                                amountNotAbsentPlayers++;
                            }
                        }
                        //take randomly one of the non-absent players in the ranking, counting from the last one
                        double randValue = Math.random();
                        int maxPosition = Math.max(1, amountNotAbsentPlayers / 2); //take only the lower half of the ranked Player
                        // Picks a 1-based position counted from the end of the ranking, from the
                        // lower half only: randPlayer lies in amountNotAbsentPlayers - maxPosition
                        // + 1 .. amountNotAbsentPlayers. With 7 present players, maxPosition is 3
                        // and randPlayer is 5, 6 or 7. A single present player gives maxPosition 1,
                        // so that player is the one asked to rest.
                        int randPlayer = amountNotAbsentPlayers - ((int) (randValue * 1237538419)) % maxPosition;
                        logger.debug("randValue=" + randValue);
                        logger.debug("maxPosition=" + maxPosition);
                        logger.debug("randPlayer=" + randPlayer);
                        // Walks the ranking order and takes the present entry at which the
                        // countdown reaches zero, so randPlayer 6 picks the sixth present player
                        // in the list. Absent entries, spielfrei among them, are skipped without
                        // counting.
                        for (Ranking ranking : (LinkedList<Ranking>) Data.getTournament().getLastRound().getRankingList().getRankings()) {
                            Player player = ranking.getPlayer();
                            if (!player.getAbsent()) {
                                randPlayer--;
                                logger.debug("randPlayer now =" + randPlayer);
                                if (randPlayer == 0) {
                                    takeAwayPoint = player;
                                }
                            }
                        }
                        Base.myAssert(takeAwayPoint != null);
                        // Yes lets the chosen player rest; No keeps the view and makes no round;
                        // Cancel and closing the dialog return at once.
                        int n = JOptionPane.showConfirmDialog(
                                gui,
                                "needing an even player number.\nMay " + takeAwayPoint.getName() + " rest and get a rest-bonus?",
                                "odd player-number",
                                JOptionPane.YES_NO_CANCEL_OPTION);
                        switch (n) {
                            case JOptionPane.OK_OPTION:
                                logger.debug("Yes");
                                Base.myAssert(!takeAwayPoint.getAbsent());
                                // Making spielfrei present again adds one person to pair, which
                                // should turn the odd count even, as the next assertion checks.
                                findSpielfrei().setAbsent(new Boolean(false));
                                Base.myAssert(Data.isEvenNumberOfPersonsToPair());
                                createPairings = true;
                                break;
                            case JOptionPane.NO_OPTION: //in that case the round is not changed
                                logger.debug("No");
                                dontChange = true;
                                break;
                            // Returns straight away: spielfrei stays marked absent and no round is
                            // created.
                            case JOptionPane.CANCEL_OPTION:
                                logger.debug("Cancel1");
                                dontChange = true;
                                return;
                            case JOptionPane.CLOSED_OPTION:
                                logger.debug("Cancel2");
                                dontChange = true;
                                return;
                            default: //for Compiler
                                Base.myAssert(false);
                                break;
                        }
                    } else {
                        // With an even count, pairings are created with no rest player and with
                        // spielfrei left absent.
                        createPairings = true;
                    }
                    //end if !isEvenNumberOfPersonsToPair
                    if (createPairings) {
                        // Recounts after the dialog, so a spielfrei that was made present is
                        // counted too.
                        int amountNotAbsentPlayers = 0;
                        for (Player player : (LinkedList<Player>) Data.getTournament().getPlayers())
                            if (!player.getAbsent())
                                amountNotAbsentPlayers++;
                        if (amountNotAbsentPlayers != 0) {
                            //could be 0 if all Players are absent !!!!
                            PairingList pairingListNextRound = createPairingList();
                            // The rest player is paired with spielfrei before anything else goes
                            // into the new list.
                            if (takeAwayPoint != null)  {
                                Player spielfrei = findSpielfrei();
                                Base.myAssert(!spielfrei.getAbsent());
                                Base.myAssert(!takeAwayPoint.getAbsent());
                                Base.myAssert(Data.isEvenNumberOfPersonsToPair());
                                new PairingsOrderer().createPairing(takeAwayPoint, spielfrei, pairingListNextRound);
                            }
                            // Manual pairs go in next, and then the strategy fills the rest.
                            // fillPairingList may throw PairingBadnessException, which is handled
                            // below, and by then the new Round already exists.
                            processManualPairings(pairingListNextRound);

                            fillPairingList(pairingListNextRound);

                            setDirtyFlag();
                            if (takeAwayPoint != null) {
                                takeAwayPoint.setAbsent(new Boolean(false));
                            }
                        } else {
                            // Nothing was created, so the view stays where it is.
                            dontChange = true;
                            gui.showDialog("all players absent !?", "Error");
                        }
                    }
                }
            }
            // Applies the view step unless a branch vetoed it. From rankings the round number
            // advances first, so rankings of round 2 become pairings of round 3. From pairings
            // only the half flips, showing the rankings of the same round.
            if (!dontChange){
                if (!isVisiblePairings()) {
                    nrVisibleRound++;
                    refreshRound();
                }
                isVisiblePairings = !isVisiblePairings;
                gui.repaint();
            }
        } catch (PairingBadnessException e) {
            //Don't Exit,but Drop changes in tournament
            PairingList pList =  Data.getTournament().getLastRound().getPairingList();
            // Filling failed after the new Round was built, so its pairings, its pairing list and
            // the Round itself are destroyed. The loop ends only if destroy takes each pairing out
            // of the list. nrVisibleRound was not yet advanced, so refreshRound finds the previous
            // round again and its rankings stay visible.
            while  (pList.getPairings().size()>0) {
                ((Pairing) pList.getPairings().getFirst()).destroy();
            }
            pList.destroy();
            Data.getTournament().getLastRound().destroy();
            this.refreshRound();
            gui.repaint();
            gui.showDialog("no pairings with given criteria possible, sorry", "Error");
        }
        logger.debug("--- nextHalfRound()");
    }


    /**
     * only changes the Displayed Values.
     */
    public void previousHalfRound() {
        logger.debug("+++ previousHalfRound()");
        Base.myAssert(nrVisibleRound != 0);
        setCurrentPlayer();
        // From pairings the view goes back to the rankings of the previous round; from rankings it
        // goes to the pairings of the same round. Round 3 pairings becomes round 2 rankings, and
        // round 3 rankings becomes round 3 pairings. Data is not changed.
        if (isVisiblePairings()) {
            nrVisibleRound--;
            refreshRound();
        }
        //switch always: PairingList if Ranking Shown and vice versa
        isVisiblePairings = !isVisiblePairings;
        gui.repaint();
        logger.debug("--- previousHalfRound()");
    }

    /**
     * only changes the Displayed Values.
     */
    public void nextRound() {
        logger.debug("+++ nextRound()");
        //push only if possible
        Base.myAssert(nrVisibleRound < Data.getTournament().getLastRound().getRoundNumber().intValue());
        // Forbids moving onto the last round's rankings before they exist. With last round 4
        // unranked, round 3 rankings may not step forward, while round 3 pairings may step to
        // round 4 pairings. The shown half is kept.
        Base.myAssert(
                nrVisibleRound < Data.getTournament().getLastRound().getRoundNumber().intValue() - 1 ||
                isVisiblePairings() ||
                Data.isLastRoundRankingsComputed());
        setCurrentPlayer();
        nrVisibleRound++;
        refreshRound();
        gui.repaint();
        logger.debug("--- nextRound()");
    }

    /**
     * only changes the Displayed Values.
     */
    public void previousRound() {
        logger.debug("+++ previousRound");
        //push only if possible
        Base.myAssert(nrVisibleRound > 0);
        // Round 0 may be reached only with rankings shown, so round 1 pairings cannot step back a
        // whole round; previousHalfRound reaches round 0 rankings instead.
        Base.myAssert(nrVisibleRound > 1 || isVisibleRankings());
        setCurrentPlayer();
        nrVisibleRound--;
        refreshRound();
        gui.repaint();
        logger.debug("--- previousRound");
    }

    /**
     * Removes the last visible Halfround, including all Pairings/Resultings yet done.
     * Additionally it changes the visible Round by one.
     */
    public void removeHalfRound() {
        logger.debug("+++ removeHalfRound()");
        setCurrentPlayer();
        Round lastRound = Data.getTournament().getLastRound();
        // With pairings shown on a last round that has no rankings, the whole round is destroyed
        // and the view drops to the previous round's rankings. On an earlier round only the view
        // moves back.
        if (isVisiblePairings()) {
            //to remove an entire round (Rankings+Pairings)
            if ((lastRound == visibleRound) && !Data.isLastRoundRankingsComputed()) {
                PairingList pairingList = lastRound.getPairingList();
                while (pairingList.getPairings().size() > 0) {
                    ((Pairing) pairingList.getPairings().getFirst()).destroy();
                }
                logger.debug("DestroyPairingList :" + pairingList);
                pairingList.destroy();
                logger.debug("DestroyRound :" + lastRound);
                lastRound.destroy();
            }
            nrVisibleRound--;
            refreshRound();
        } else {
            //to remove Rankings, but not the entire Round!
            if (lastRound == visibleRound) {
                RankingList rankingList = lastRound.getRankingList();
                while (rankingList.getRankings().size() > 0) {
                    ((Ranking) rankingList.getRankings().getFirst()).destroy();
                }
                logger.debug("DestroyRankingList :" + rankingList);
                rankingList.destroy();
            }
        }
        //displaying the other one
        isVisiblePairings = !isVisiblePairings;
        gui.repaint();
        // Marked dirty even when only the view moved.
        setDirtyFlag();
        logger.debug("--- removeHalfRound()");
    }

    /**
     * Lets the gui confirm the creation of a new Tournament.
     */
    public void createNewTournament() {
        logger.debug("+++ createNewTournament()");
        // Hands the dirty flag to the Gui along with the request to confirm; newTournament does
        // the actual reset.
        Gui.deprecatedGetInstance().newTournamentConfirmation(dirtyFlag);
        logger.debug("--- createNewTournament()");
    }

    public void newTournament() {
        logger.debug("+++ newTournament()");
        // Data.init replaces the tournament and renewValues resets the view to its last round.
        // currentPlayer is then cleared, overriding the first player renewValues may have picked.
        Data.init();
        renewValues();
        currentPlayer = null;
        Gui.deprecatedGetInstance().repaint();
        clearDirtyFlag();
        logger.debug("--- newTournament()");
    }

    public void showLoadTournamentDialog() {
        logger.debug("+++ showLoadTournamentDialog()");
        if (isDirty()) {
            // Unsaved changes lead to a confirmation dialog before the file dialog.
            Gui.deprecatedGetInstance().showLoadConfirmationDialog();
        } else {
            Gui.deprecatedGetInstance().showLoadTournamentDialog();
        }
        logger.debug("--- showLoadTournamentDialog()");
    }

    public void loadTournament(String filename) {
        logger.debug("+++ loadTournament()");
        try {
            // The view and dirty flag are reset only after a successful load. On
            // FileFormatException the message appears and neither of them is touched.
            Data.load(filename);
            renewValues();
            clearDirtyFlag();
        } catch (FileFormatException e) {
            JOptionPane.showMessageDialog(gui, "wrong file-format: no valid exact-tournament-file");
        }
        logger.debug("--- loadTournament()");
    }

    /**
     *  Saves the tournament, or shows a dialog when running as applet.
     */
    public void saveTournament(String fileName) {
        //fileName may be null
        logger.debug("+++ saveTournament()");
        // A null name calls Data.save() with no argument, and a given name saves to that file;
        // either way the flag is cleared. In an applet nothing is saved and the dirty flag stays
        // set.
        if (!isApplet) {
            if (fileName ==null) {
                Data.save();
            } else {
                Data.save(fileName);
            }
            clearDirtyFlag();
        } else {
            gui.appletDialog();
        }
        logger.debug("--- saveTournament()");
    }



    /**
     * creates a new Player in the current Tournament
     * and recomputes all Rankings
     */
    public void createNewPlayer(String name, String seeding) {
        logger.debug("+++ createNewPlayer()");
        try {
            // seeding must parse as an int, since new Integer(String) throws NumberFormatException
            // otherwise. A PlayerConsistencyException, shown as a non-unique name, is thrown
            // before the ranking rebuild and the dirty flag, so both are skipped.
            new Player(name, new Integer(seeding), new Boolean(false), Data.getTournament());
            // Every existing ranking list is rebuilt after the player is added.
            this.recomputeAllRankings();
            setDirtyFlag();
        } catch (PlayerConsistencyException e) {
            logger.warn("PlayerConsistencyCheck (e)");
            gui.showDialog("playernames must be unique", "Error");
        }
        logger.debug("--- createNewPlayer()");
    }

    /**
     * @return the List of Players of the tournament
     */
    public LinkedList getPlayers() {
        logger.debug("+++ getPlayers()");
        logger.debug("--- getPlayers()");
        return Data.getTournament().getPlayers();
    }

    //**********************************
    //********* KnowhowProcedures ***********
    //**********************************

    /**
    * sets the visible Round to the Round with the visible round number
    */
    private void refreshRound() {
        logger.debug("+++ refreshRound()");
        // Cleared first so that a number matching no round leaves it null and fails the assertion.
        // If two rounds shared a number, the later one in the list would win.
        visibleRound = null;
        for (Round round : (LinkedList<Round>) Data.getTournament().getRounds()) {
            logger.debug(nrVisibleRound + " " + round.getRoundNumber().intValue() );
            if (round.getRoundNumber().intValue() == nrVisibleRound) {
                visibleRound = round;
            }
        }
        Base.myAssert(visibleRound != null);
        logger.debug("--- refreshRound()");
    }

    //****************************************
    //******* controlling of Gui-Elements  ***
    //****************************************

    public boolean nextRoundAllowed() {
        logger.debug("+++ nextRoundAllowed()");
        int lastRoundNumber = Data.getTournament().getLastRound().getRoundNumber().intValue();
        boolean success = false;
        // Stricter than the assertions in nextRound: reaching the last round needs its rankings
        // computed, whichever half is shown. It is false while the last round is 0. With last
        // round 4 unranked, it is true only for rounds 0 to 2.
        if (
            nrVisibleRound < lastRoundNumber &&
            (nrVisibleRound < lastRoundNumber - 1 || Data.isLastRoundRankingsComputed()) &&
            lastRoundNumber != 0) {
            success = true;
        }
        logger.debug("--- nextRoundAllowed()");
        return success;
    }

    public boolean nextHalfRoundAllowed() {
        logger.debug("+++ nextHalfRoundAllowed()");
        // A half round can be stepped only once players exist.
        int playerCount = Data.getTournament().getPlayers().size();
        boolean success = true;
        if (playerCount == 0) {
            success = false;
        }
        logger.debug("--- nextHalfRoundAllowed()");
        return success;
    }


    public boolean previousRoundAllowed() {
        logger.debug("+++ previousRoundAllowed()");
        boolean success = false;
        // Matches previousRound's assertions: round 0 cannot step further back, and round 1 can
        // only when its rankings are shown.
        if ((nrVisibleRound > 1 || !isVisiblePairings) && nrVisibleRound > 0)
            success = true;
        logger.debug("--- previousRoundAllowed()");
        return success;
    }

    public boolean previousHalfRoundAllowed() {
        logger.debug("+++ previousHalfRoundAllowed()");
        boolean success = false;
        // Any round above 0 can step back half a round, since even round 1 pairings lead to round
        // 0 rankings.
        if (nrVisibleRound != 0) {
            success = true;
        }
        logger.debug("--- previousHalfRoundAllowed()");
        return success;
    }

    public boolean removeHalfRoundAllowed() {
        logger.debug("+++ removeHalfRoundAllowed()");
        int lastRoundNumber = Data.getTournament().getLastRound().getRoundNumber().intValue();
        boolean success = false;
        // Only the last round can lose a half: its rankings when they are shown, or its pairings
        // when no rankings exist yet. Shown pairings with computed rankings are refused, because
        // the rankings must go first. Round 0 is never removable.
        if (lastRoundNumber == nrVisibleRound &&
            ((!Data.isLastRoundRankingsComputed() && isVisiblePairings) || !isVisiblePairings)) {
            success = true;
        }
        if (lastRoundNumber == 0) {
            success = false;
        }
        logger.debug("--- removeHalfRoundAllowed()");
        return success;
    }

    public boolean resultsEditable() {
        logger.debug("+++ resultsEditable()");
        int lastRoundNumber = Data.getTournament().getLastRound().getRoundNumber().intValue();
        logger.debug("--- resultsEditable()");
        // Results may be entered only on the last round before its rankings are computed, which
        // matches the check nextHalfRound makes before calculating them.
        return ((lastRoundNumber == nrVisibleRound) && (!Data.isLastRoundRankingsComputed()));
    }

    public boolean isAbsentEditable() {
        logger.debug("+++ isAbsentEditable()");
        int lastRoundNumber = Data.getTournament().getLastRound().getRoundNumber().intValue();
        logger.debug("--- isAbsentEditable()");
        // Absent flags are editable only between computing the last round's rankings and creating
        // the next pairings, the span in which nextHalfRound counts present players.
        return ((lastRoundNumber == nrVisibleRound) && (Data.isLastRoundRankingsComputed()));
    }

    public boolean isPlayerAbsentFlagEditable(Player player) {
        logger.debug("+++ isPlayerAbsentFlagEditable()");
        // Players already in a manual pair keep their absent flag fixed. The test is by identity,
        // not by name.
        Iterator iterator = manualPairings.iterator();
        while (iterator.hasNext()) {
            if (player == iterator.next()) {
                return false;
            }
        }
        logger.debug("--- isPlayerAbsentFlagEditable()");
        return true;
    }

    /**
     * sets a dirty Flag
     */
    public void setDirtyFlag() {
        logger.debug("+++ setDirtyFlag()");
        dirtyFlag = true;
        logger.debug("--- setDirtyFlag()");
    }

    /**
     * clears the dirty Flag
     */
    public void clearDirtyFlag() {
        logger.debug("+++ clearDirtyFlag()");
        dirtyFlag = false;
        logger.debug("--- clearDirtyFlag()");
    }

    public boolean isDirty() {
        logger.debug("+++ isDirty()");
        logger.debug("--- isDirty()");
        return dirtyFlag;
    }

    //**********************************
    //************ app-methods *********
    //**********************************

    public void exportHtml() {
        logger.debug("+++ exportHtml()");
        if (!isApplet) {
            new Export("turnier").exportTournament();
        } else {
            gui.appletDialog();
        }
        logger.debug("--- exportHtml()");
    }

    public void exitProgram() {
        logger.debug("+++ exitProgram()");
        // The guard is set only while the save question is open and reset when it is cancelled or
        // closed, so a second exit request during the dialog does nothing. Without unsaved changes
        // the program ends at once.
        if(!alreadyShown) {   //the exit dialog is shown only once at a time
            if (isDirty()) {
                alreadyShown = true;
                int n = JOptionPane.showConfirmDialog(
                        gui,
                        "save tournament before exit?",
                        "save tournament?",
                        JOptionPane.YES_NO_CANCEL_OPTION);
                switch (n) {
                    case JOptionPane.OK_OPTION:
                        logger.debug("Yes");
                        // Saves through Data.save() with no name; in an applet this shows the
                        // applet dialog instead.
                        saveTournament(null);
                        break;
                    case JOptionPane.NO_OPTION:
                        logger.debug("No");
                        break;
                    case JOptionPane.CANCEL_OPTION:
                        logger.debug("Cancel1");
                        alreadyShown=false;
                        return;
                    case JOptionPane.CLOSED_OPTION:
                        logger.debug("Cancel2");
                        alreadyShown=false;
                        return;
                    default: //for Compiler
                        Base.myAssert(false);
                        break;
                }
            }
            logger.debug("Exit");
            // An applet only hides its window, while a standalone run ends the JVM with status 0.
            if (isApplet) {
                gui.hide();
            } else {
                System.exit(0);
            }
        }
        logger.debug("--- exitProgram()");
    }

    private void fillPairingList(PairingList pairingList) throws PairingBadnessException {
        logger.info("+++ fillPairingList()");
        // Delegates to the strategy; a PairingBadnessException passes through to nextHalfRound.
        pairingsCreator.fillPairingList(pairingList);
        logger.info("--- fillPairingList()");
    }

    /**
     * @return new created and appended to tournament, but not filled.
     */
    public PairingList createPairingList() {
        logger.debug("+++ createPairingList");
        // Round numbers continue from the last one, so last round 3 yields round 4. The Round is
        // built with the tournament and the returned PairingList with that Round, and both stay
        // empty until filled.
        Base.myAssert(Data.isLastRoundRankingsComputed());
        //a new Round has to start...
        int lastRound = Data.getTournament().getLastRound().getRoundNumber().intValue();
        lastRound++;
        Round round = new Round(new Integer(lastRound), Data.getTournament());
        logger.debug("--- createPairingList");
        return new PairingList(round);
    }

    private void processManualPairings(PairingList pairingList) {
        logger.debug("+++ processManualPairings()");
        PairingsOrderer pairingsOrderer = new PairingsOrderer();
        // Takes manualPairings two players at a time, so [A, B, C, D] gives A against B and C
        // against D. An odd length fails the assertion before the second read. The list itself is
        // left unchanged.
        Iterator iterator = manualPairings.iterator();
        while (iterator.hasNext()) {
            Player player1 = (Player) iterator.next();
            Base.myAssert(iterator.hasNext());
            Player player2 = (Player) iterator.next();
            pairingsOrderer.createPairing(player1, player2, pairingList);
        }

        logger.debug("--- processManualPairings()");
    }

    /**
     * (re) computes the RankingsList for <b>all</b> Rounds.
     * Existing Rankings are dropped.
     * So use of carefully advised !
     */
    public void recomputeAllRankings() {
        logger.debug("+++ recomputeAllRankings()");
        // Counts only rounds that have a ranking list, so the first such round gets
        // fillFirstRankingList and every later one gets fillRankingList, in the tournament's round
        // order.
        int roundNumber = 0;
        for (Round round : (LinkedList<Round>) Data.getTournament().getRounds()) {
            RankingList rankingList = round.getRankingList();
            if (rankingList != null) {
                // Each destroy must remove its ranking, because a fresh iterator is asked for the
                // first element on every pass.
                while (rankingList.getRankings().iterator().hasNext())
                    ((Ranking) rankingList.getRankings().iterator().next()).destroy();
                if (roundNumber == 0) {
                    rankingsCreator.fillFirstRankingList(rankingList);
                } else
                    rankingsCreator.fillRankingList(rankingList);
                roundNumber++;
            }
        }
        logger.debug("--- recomputeAllRankings()");
    }

    private void calculateRankings() {
        logger.debug("+++ calculateRankings()");
        // Allowed only while the last round has no rankings. The new RankingList is built for the
        // last round and filled by the strategy.
        Base.myAssert((!Data.isLastRoundRankingsComputed()));
        RankingList rankingList = new RankingList(Data.getTournament().getLastRound());
        rankingsCreator.fillRankingList(rankingList);
        logger.debug("--- calculateRankings()");
    }

}
