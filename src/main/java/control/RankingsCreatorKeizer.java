/*
 * Builds Keizer-style rankings for one round. Each place in a ranking list has a fixed positional
 * value, and a player's score adds the values of opponents beaten (in full) or drawn against
 * (half), so scores and order depend on each other. The first list takes the tournament's player
 * order. Later lists start from the previous round's order and repeat score-then-sort until a
 * bubble sort makes no swap. Every tenth pass the recorded orders are searched for a repeat, and
 * on a cycle the players who trade places within it share one averaged score. Score ties go to
 * whoever stands earlier in the ranking list at round index roundNumber-1.
 */
package control;

import java.util.LinkedList;

import model.Base;
import model.Data;
import model.Logger;
import model.Pairing;
import model.Player;
import model.Ranking;
import model.RankingList;
import model.Round;

/**
 * Holds no state of its own besides the shared logger; everything is read from the passed lists
 * and from the tournament in Data.
 */
public class RankingsCreatorKeizer implements RankingsCreator {
    static Logger logger = Logger.getLogger(RankingsCreatorKeizer.class);
    
    
    /**
     * Ranks are 1..n in the tournament's player order. Scores are then replaced by the positional
     * values, e.g. with 10 players the first gets 20 and the last 11, and a player named
     * "spielfrei" gets 0.
     */
    public void fillFirstRankingList (RankingList rankingList) {
        logger.debug("+++ fillFirstRankingList()");
        
        int rank=1;
        LinkedList players = Data.getTournament().getPlayers();
        for (Player player:(LinkedList<Player>)players) {
            // The new object is not kept here; the entries are read back through
            // rankingList.getRankings() by setKeizerPoints.
            new Ranking(new Integer(rank), new Integer(0), player, rankingList);
            rank++;
        }
        
        setKeizerPoints(rankingList.getRankings());
        logger.debug("--- fillFirstRankingList()");
    }
    
    
    public void fillRankingList (RankingList rankingList) {
        logger.debug("+++ fillRankingList()");
        Base.myAssert(rankingList != null);
        
        // Round numbers start at 1, and the round list is indexed by roundNumber-1 to reach the
        // previous round's ranking list; for round 1 that is index 0.
        int roundNumber = rankingList.getRound().getRoundNumber();
        Base.myAssert(roundNumber > 0);
        
        // Kopiere Rang + Spieler aus vorhergehender Runde
        Round predecessor = (Round) Data.getTournament().getRounds().get(roundNumber-1);
        Base.myAssert(predecessor != null);
        Base.myAssert(predecessor.getRankingList() != null);
        
        LinkedList rankings = predecessor.getRankingList().getRankings();
        
        for (int i=0; i<rankings.size(); i++) {
            Ranking ranking = (Ranking) rankings.get(i);
            // Only rank and player are carried over, so the starting order equals the previous
            // round's final order; scores are recomputed below.
            new Ranking(ranking.getRank(), new Integer(0), ranking.getPlayer(), rankingList);
        }
        
        LinkedList currentRanking = rankingList.getRankings();
        
        // Setze die Keizerpunke für die übernommene Liste auf die
        // reinen Keizerpunte.
        setKeizerPoints(currentRanking);
        
        logger.debug("starting keizer-iteration");
        
        // iterations keeps one player-order snapshot per pass from the start, so a cycle check
        // compares against every earlier pass, not only the last ten.
        int              iteration      = 0;
        int              iterationCount = 0;
        int              cycleLength    = 10; // Erkenne Zyklen bis zu dieser Länger
        LinkedList       iterations     = new LinkedList();
        
        while (true) {
            //
            // Speichere jede Zwischenreihenfolge zur Zyklenerkennung
            //
            
            LinkedList currents = new LinkedList();
            // Snapshots hold Player references, which vectorsAreEqual compares by identity.
            for (int i=0; i<currentRanking.size(); i++) {
                Ranking current = (Ranking) currentRanking.get(i);
                Player  player  = current.getPlayer();
                currents.add(player);
            }
            
            // Added before the cycle check, so the current order is always the last element
            // handleCycle sees.
            iterations.add(currents);
            
            iterationCount++;
            
            logger.debug("Iteration Nr. "+iterationCount);
            
            //
            // Ist eine Zyklenerkennung nötig ?
            //
            
            if (iterationCount%cycleLength == 0) {
                // Reached on passes 10, 20, 30 and so on; if no earlier snapshot matches,
                // iteration simply continues.
                logger.debug("Iteration konvergiert nicht - Zyklus vorhanden");
                boolean cycleDetected = handleCycle(iterations, currents, rankingList);
                if (cycleDetected) {
                    // fakeRankingList has already written final ranks, scores and player links
                    // into rankingList, so no further sort is done.
                    break;
                }
            }
            
            // Each pass recomputes scores from the current order, then reorders currentRanking in
            // place by those scores.
            logger.debug("before calculation");
            dumpRankingList(currentRanking);
            
            // Berechne keizerpunkte
            calculateKeizerPoints(currentRanking);
            
            logger.debug("after calculation");
            dumpRankingList(currentRanking);
            
            // Sortiere RangListe nach Punkten
            boolean sortedCorrectly = sortRankings(currentRanking);
            
            // Sind alle Paare richtig platziert, sind sie sortiert
            if (sortedCorrectly) {
                // No swap in a whole sort means the order reproduces its own scores, which is the
                // fixed point looked for.
                break;
            }
        }
        logger.debug("--- fillRankingList()");
    }
    
    
    /*
     * Bubblesort
     */
    
    private boolean sortRankings(LinkedList rankings) {
        // Reads the tie-break list at index roundNumber-1, the same previous-round list
        // fillRankingList copied from; rankings must be non-empty because element 0 supplies the
        // round.
        logger.debug("+++ sortRankings()");
        boolean sortedCorrectly = true;
        
        // Suche RundenNr wozu die RankingListe gehört
        int roundNumber = ((Ranking) rankings.get(0)).getRankingList().getRound().getRoundNumber();
        
        // Suche passende Rangliste
        RankingList rankingList = ((Round)Data.getTournament().getRounds().get(roundNumber-1)).getRankingList();
        
        // Bubble sort repeats full passes until one makes no swap; sortedCorrectly stays true only
        // if the list arrived already in order.
        int n = rankings.size();
        boolean done = false;
        while (!done) {
            done = true;
            for (int j=0; j<n-1; j++) {
                // Swaps when the later entry belongs first: higher score, or equal score and
                // earlier in the tie-break list.
                if (isBefore((Ranking) rankings.get(j+1), (Ranking) rankings.get(j), rankingList)){
                    sortedCorrectly = false;
                    Ranking tmp = (Ranking) rankings.get(j);
                    // Swap done as remove then insert one place later, which moves the entry at j
                    // behind its former successor.
                    rankings.remove(j);
                    rankings.add(j+1, tmp);
                    done = false;
                }
            }
        }
        
        // setzte Rang auf 0
        // später wird ein gültiger Rang gesetzt
        logger.debug("before rank set");
        dumpRankingList(rankings);
        
        for (int i=0; i<rankings.size(); i++) {
            // Every entry is expected to carry a rank set by an earlier step before it is cleared.
            Base.myAssert(((Ranking) rankings.get(i)).getRank().intValue() != 0);
            ((Ranking) rankings.get(i)).setRank(new Integer(0));
        }
        
        dumpRankingList(rankings);
        
        // suche einen gültigen Rang für jeden Spieler, von hinten, weil
        // setRank den Eintrag hinter die noch ungesetzten verschiebt
        for (int i=rankings.size()-1; i>=0; i--) {
            ((Ranking) rankings.get(i)).setRank(new Integer(i+1));
        }
        logger.debug("after rank set");
        dumpRankingList(rankings);
        
        logger.debug("--- sortRankings()");
        return sortedCorrectly;
    }
    
    /**
     * Higher score comes first. On equal scores, whichever player appears first in rankingList
     * wins.
     */
    private boolean isBefore(Ranking r1, Ranking r2, RankingList rankingList) {
        logger.debug("+++ isBefore()");
        LinkedList ranking = rankingList.getRankings();
        
        if (r1.getScore().intValue() == r2.getScore().intValue()) {
            // Bei Punktgleichheit entscheidet die Reihenfolge in der Vergleichsliste
            
            for (int i=0; i<ranking.size()-1; i++) {
                // The scan stops before the last entry; that still decides any pair of different
                // players, since at most one of them can be last and the other is then found
                // first.
                if ( ((Ranking) ranking.get(i)).getPlayer() == r1.getPlayer()) {
                    return true;
                }
                
                if ( ((Ranking) ranking.get(i)).getPlayer() == r2.getPlayer()) {
                    return false;
                }
            }
            
            // Reached only when neither player is in the comparison list.
            Base.myAssert(false);
            logger.debug("--- isBefore()");
            return false;
        } else {
            if (r1.getScore().intValue() > r2.getScore().intValue()) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    
    /**
     * Starts every score at its positional value for the current order and accumulates the
     * additions in tmpPoints. Scores in rankings stay at these positional values throughout the
     * loop, so every player's additions are based on the same values.
     */
    private void calculateKeizerPoints(LinkedList rankings) {
        logger.debug("+++ calculateKeizerpoints()");
        
        RankingList rankingList = ((Ranking) rankings.get(0)).getRankingList();
        
        // Setze die Punkte auf die reinen Keizerpunkte
        setKeizerPoints(rankings);
        
        // Legt neue Kopie der Scores an
        LinkedList tmpPoints = new LinkedList();
        // tmpPoints index i matches rankings index i until the results are written back at the
        // end.
        for (int i=0; i<rankings.size(); i++) {
            logger.debug(((Ranking) rankings.get(i)).getPlayer().getName()+" "+((Ranking) rankings.get(i)).getScore());
            Integer score = ((Ranking) rankings.get(i)).getScore();
            tmpPoints.add(new Double(score.doubleValue()));
        }
        
        int roundNumber = rankingList.getRound().getRoundNumber();
        
        //
        // Iteriere über alle Spieler um Ihre Ergebnisse einzusammeln
        //
        
        for (int i=0; i<tmpPoints.size(); i++) {
            
            // Ermittle zu betrachtenden Spieler
            Player player = ((Ranking) rankings.get(i)).getPlayer();
            // The bye entry collects nothing; its score is forced to 0 below.
            if (player.getName().equals("spielfrei")) {
                continue;
            }
            
            // Sammele alle Paarungen von diesem Spieler...
            boolean spielfrei = false;
            LinkedList pairingsA = player.getPairingsA();
            LinkedList pairingsZ = player.getPairingsZ();
            
            // ...werte bis zur aktuellen Gegenwart aus...
            int actualPairingsCount =0;
            
            // ...und erlange...
            int roundOfFirstPairing = roundNumber+1;
            
            
            // Pairings where this player is side A, read through getScoreA. Pairings from rounds
            // after the one being ranked are ignored, so a later recalculation of an earlier round
            // sees only its own past.
            for (int k=0; k<pairingsA.size(); k++) {
                
                logger.debug("checking pairingsA["+k+"]");
                
                Base.myAssert(pairingsA.get(k) != null);
                Base.myAssert(((Pairing) pairingsA.get(k)).getPairingList() != null);
                Base.myAssert(((Pairing) pairingsA.get(k)).getPairingList().getRound() != null);
                
                int roundNr = ((Pairing) pairingsA.get(k)).getPairingList().getRound().getRoundNumber();
                if (roundNr>roundNumber) {
                    continue;
                }
                
                // Fixe Anzahl der Paarungen und erstes Auftreten
                // dieser Paarungen bei diesem Spieler
                actualPairingsCount++;
                if (roundNr<roundOfFirstPairing) {
                    roundOfFirstPairing=roundNr;
                }
                
                Base.myAssert(((Pairing) pairingsA.get(k)).getResult() != null);
                
                // Results 2 and 1 add the opponent's full or half positional value; any other
                // value adds nothing.
                int resultA = ((Pairing) pairingsA.get(k)).getResult().getScoreA();
                logger.debug("resultA = "+resultA);
                
                Player playerZ = ((Pairing) pairingsA.get(k)).getPlayerZ();
                // A pairing against the bye counts as a game against the player themself, so a win
                // adds the player's own current positional value.
                if (playerZ.getName().equals("spielfrei")) {
                    spielfrei = true;
                    playerZ   = player;
                }
                
                // Finds the opponent's current positional value by identity in the ranking list.
                for (int j=0; j<rankings.size(); j++) {
                    if (playerZ==((Ranking) rankings.get(j)).getPlayer()) {
                        if (resultA == 2) {
                            tmpPoints.set(i,new Double (((Double) tmpPoints.get(i)).doubleValue() + ((Ranking) rankings.get(j)).getScore().doubleValue()));
                        }
                        if (resultA == 1) {                            
                            tmpPoints.set(i,new Double (((Double) tmpPoints.get(i)).doubleValue() + ((Ranking) rankings.get(j)).getScore().doubleValue()/2));
                        }
                    }
                }
            }
            
            // Mirror of the loop above for pairings where this player is side Z, with the result
            // read through getScoreZ.
            for (int k=0; k<pairingsZ.size(); k++) {
                logger.debug("checking pairingsZ["+k+"]");
                
                Base.myAssert(pairingsZ != null);
                Base.myAssert(pairingsZ.get(k) != null);
                Base.myAssert(((Pairing) pairingsZ.get(k)).getPairingList() != null);
                Base.myAssert(((Pairing) pairingsZ.get(k)).getPairingList().getRound() != null);
                Base.myAssert(((Pairing) pairingsZ.get(k)).getPairingList().getRound().getRoundNumber() != null);
                
                int roundNr = ((Pairing) pairingsZ.get(k)).getPairingList().getRound().getRoundNumber();
                if (roundNr>roundNumber) {
                    continue;
                }
                
                // Fixe Anzahl der Paarungen und erstes Auftreten
                // dieser Paarungen bei diesem Spieler
                actualPairingsCount++;
                if (roundNr<roundOfFirstPairing) {
                    roundOfFirstPairing=roundNr;
                }
                
                int resultZ = ((Pairing) pairingsZ.get(k)).getResult().getScoreZ();
                logger.debug("resultZ: "+resultZ);
                
                // Same bye rule as above: the bye opponent is replaced by the player.
                Player playerA = ((Pairing) pairingsZ.get(k)).getPlayerA();
                if (playerA.getName().equals("spielfrei")) {
                    spielfrei = true;
                    playerA   = player;
                }
                
                for (int j=0; j<rankings.size(); j++) {
                    if (playerA == ((Ranking) rankings.get(j)).getPlayer()) {
                        if (resultZ == 2) {
                            tmpPoints.set(i,new Double (((Double) tmpPoints.get(i)).doubleValue() + ((Ranking) rankings.get(j)).getScore().doubleValue()));
                        }
                        if (resultZ == 1) {
                            logger.debug("Do something: "+ ((Double) tmpPoints.get(i)).doubleValue());
                            tmpPoints.set(i,new Double (((Double) tmpPoints.get(i)).doubleValue() + ((Ranking) rankings.get(j)).getScore().doubleValue()/2));
                            logger.debug("Do something: "+ ((Double) tmpPoints.get(i)).doubleValue());
                        }
                    }
                }
            }
            
            logger.debug("Für "+player.getName()+" wurden "+ actualPairingsCount+" Paarungen ausgewertet.");
            
            if (spielfrei == true) {
                logger.debug(player.getName()+" was spielfrei ");
            }
            
            // Rounds without a pairing up to now, e.g. round 5 with 3 pairings found gives 2
            // absent rounds, each of which earns an estimated addition below.
            int notActualPairingsCount = roundNumber - actualPairingsCount ;
            
            logger.debug("absent PairingsCount = "+notActualPairingsCount);
            logger.debug("roundOfFirstPairing = "+roundOfFirstPairing);
            
            // roundOfFirstPairing stays at roundNumber+1 when no pairing up to this round was
            // found.
            Base.myAssert(0 < roundOfFirstPairing);
            Base.myAssert(roundOfFirstPairing<=roundNumber+1);
            
            // Anzahl Einsteigerrunden
            logger.debug("einsteigerRunden = "+(roundOfFirstPairing-1));
            
            // Integer average over all tournament players' ratings, rounding down; the bye entry's
            // rating is included if it is a tournament player.
            int durchschnittDwz = 0;
            
            //
            // Jetzt iteriere über alle Spieler um den Durchschnittsdwz und -score zu ermitteln...
            //
            
            LinkedList players = Data.getTournament().getPlayers();
            for (int j = 0; j<players.size(); j++) {
                durchschnittDwz += ((Player) players.get(j)).getDwz().intValue();
            }
            durchschnittDwz = durchschnittDwz/players.size();
            
            //
            // ...um den Durchschnittsscore aller Spieler zu errechnen
            //
            
            int durchschnittScore = 0;
            // Integer average of the positional values, identical for every player in this loop
            // because rankings scores do not change here.
            for (int j = 0; j<rankings.size(); j++) {
                durchschnittScore += ((Ranking) rankings.get(j)).getScore().intValue();
            }
            durchschnittScore = durchschnittScore/rankings.size();
            
            //
            // Jetzt iteriere über die Zahl der nicht gespielten Paarungen
            // um dann im FiDe-Elo-Modus einen Erwartungswert zu errechnen,
            // der mit den effektiven Werten gewichtet gemittelt wird.
            //
            
            for (int j=0; j<notActualPairingsCount; j++) {                
                
                // Berechne Gewinnerwartung gegen Durchschnitt
                double winsExpected = calculateWinsExpected(((Ranking)rankings.get(i)).getPlayer().getDwz(), durchschnittDwz);
                logger.debug("gewinnErwartung = "+winsExpected);
                
                // Berechne erwarteten Score auf Basis der Gewinnerwartung
                double scoreExpected = durchschnittScore * winsExpected;
                
                // Realer Wert
                double scoreActual = ((Ranking)rankings.get(i)).getScore().intValue()*0.5;
                
                
                // Denominator is at least 7, so the weight below grows with the round number until
                // round 7 and then stays fixed.
                int stabiler = 7;
                if (roundNumber>stabiler) {
                    stabiler = roundNumber;
                }
                
                // realitaet runs from 1/3 up to 2/3; e.g. round 3 gives 1/3 + (3/7)/3 ≈ 0.476, and
                // round 7 or later gives 2/3.
                double grundRealitaet = 1.0/3;
                
                double realitaet =
                grundRealitaet + ((double) roundNumber / stabiler) * 1.0/3;
                
                // Each absent round adds two thirds of a blend of the rating-based expectation and
                // half the player's own positional value. E.g. expected 10, actual 9, realitaet
                // 0.5 gives (5 + 4.5) × 2/3 ≈ 6.33.
                tmpPoints.set(i,new Double (
                ((Double) tmpPoints.get(i)).doubleValue() +
                ((1-realitaet) * scoreExpected + realitaet * scoreActual) * 2.0/3));
            }
        }
        
        // Ganzzahliger Anteil als neue Punktzahl
        for (int i=0; i<rankings.size(); i++) {
            // Fractions are dropped when converting, e.g. 17.9 becomes 17.
            Ranking ranking = (Ranking) rankings.get(i);
            int newScore = ((Double) tmpPoints.get(i)).intValue();
            // The bye ends at 0 however its value was accumulated.
            if (ranking.getPlayer().getName().equals("spielfrei")) {
                newScore = 0;
                logger.debug("set spielfrei punkte = 0");
            }
            ranking.setScore(new Integer(newScore));
        }
        
        logger.debug("--- calculateKeizerpoints()");
    }
    
    /**
     * Logs through the list overload.
     */
    private void dumpRankingList(RankingList rankingList) {
        logger.debug("+++ dumpRankingList(RankingList)");
        dumpRankingList(rankingList.getRankings());
        logger.debug("--- dumpRankingList(RankingList)");
    }
    
    /**
     * Writes one debug line per entry: the Ranking's own string form, its score and the player
     * name.
     */
    private void dumpRankingList(LinkedList ranking) {
        logger.debug("+++ dumpRankingList(rankings)");
        for (int j=0; j<ranking.size(); j++) {
            Ranking r = (Ranking) ranking.get(j);
            logger.debug(
            "  Rank: "+r+
            "  Score: "+r.getScore().intValue()+
            "  Player: "+r.getPlayer().getName());
        }
        logger.debug("--- dumpRankingList(rankings)");
    }
    
    /**
     * Elo expected score of rating dwB against dwA: 1/(1+10^((dwA-dwB)/400)). Equal ratings give
     * 0.5; 1600 against 1400 gives 1/(1+10^-0.5) ≈ 0.76.
     */
    private double calculateWinsExpected(int dwB, int dwA) {
        logger.debug("+++ calculateWinsExpected()");
        
        double winsExpected = (1/(1+Math.pow(10,((dwB-dwA)*-1/400.0)))) ;
        
        logger.debug("--- calculateWinsExpected()");
        return winsExpected;
    }
    
    
    /*
     * Durchsucht die gespeicherten Zwischenergebnisse der Iterationen
     * (außer der letzten) rückwärts nach einer Reihenfolge, die der
     * aktuellen gleicht. Wird eine gefunden, wird die Rangliste gefakt.
     */
    
    private boolean handleCycle(LinkedList iterations, LinkedList currents, RankingList rankingList) {
        // Returns true only when a match was found and the list was faked. The match found is the
        // most recent earlier order, so the cycle length passed on is size-1-i.
        logger.debug("+++ handleCycle()");
        boolean cycleFound = false;
        
        // Starts at size-2 because the last snapshot is currents itself.
        for (int i=iterations.size()-2; i>=0; i--) {
            logger.debug("checking iteration "+i);
            if (vectorsAreEqual( (LinkedList) iterations.get(i), currents)) {
                cycleFound = true;
                // Hier werden die Punkte gefakt
                fakeRankingList(iterations, i, iterations.size()-1, rankingList);
                logger.debug("--- handleCycle()");
                return cycleFound;
            }
        }
        logger.debug("--- handleCycle()");
        return false;
    }
    
    
    /**
     * Positions are split into consecutive blocks: a block is the smallest set of places starting
     * at iStart whose occupants are the same group of players in every snapshot of the cycle. Each
     * block's players share one score, and a block of one keeps its positional value.
     */
    private void fakeRankingList(LinkedList iterations, int iFrom, int iTo,
    RankingList rankingList) {
        logger.debug("+++ fakeRankingList()");
        // Number of snapshots in the cycle; snapshots iFrom..iTo-1 are examined, and iTo repeats
        // iFrom.
        int dIteration = iTo-iFrom;
        
        Base.myAssert(rankingList != null);
        
        LinkedList rankings = rankingList.getRankings();
        int n = rankings.size(); 
        
        // intialisiere mögliche Spieler
        // (gleich potentieller Range)
        LinkedList playersFaked = new LinkedList();
        
        // Setze vorläufige Ränge
        
        for (int i=rankings.size()-1; i>=0; i--) {
            // Lifts every rank out of the 1..n range before the final ranks are assigned block by
            // block.
            Base.myAssert(((Ranking) rankings.get(i)).getRank().intValue() != 0);
            ((Ranking) rankings.get(i)).setRank(new Integer(10000+i));
        }
        
        int iStart = 0;
        
        // At the start of each block, playersFaked holds exactly iStart players, those of the
        // earlier blocks.
        while (iStart < n) {
            
            // iPointer is how many places are read per snapshot; iPointerSetzt is how many
            // distinct players the block has collected.
            int iPointer        = 1;
            int iPointerSetzt   = 0;
            
            logger.debug("startPlace = "+iStart+" / placesToProcess = "+iPointer);
            
            // Solange abarbeiten, bis keine neuen
            // Spieler mehr hinzukommen
            while (iPointer != iPointerSetzt) {

                // Nur "1"-Paare initial, dann immer gleich viele
                // wie man setzte
                if (iPointer < iPointerSetzt) {
                    // When reading iPointer places brought in more players, the next pass reads as
                    // many places as there are players, widening the block until no newcomer
                    // appears.
                    iPointer = iPointerSetzt;
                }
                
                logger.debug("placesToProcess = "+iPointer);
                
                // Durchsuche bestimmte Anzahl d von Iterationen
                // und nehme darin jeweils iPointer Plätze
                
                for (int i=0; i<dIteration; i++) {
                    logger.debug("iteration = "+i);
                    for (int k=0; k<iPointer; k++) {
                        logger.debug("offset = "+k);
                        
                        // Reads place iStart+k of each snapshot in the cycle.
                        Player player = (Player) ((LinkedList) iterations.get(iFrom+i)).get(iStart+k);
                        
                        // Stelle fest, ob Spieler in diesem
                        // "Teil" der Rangliste schon vorhanden ist
                        
                        boolean schonEingefuegt = false;
                        
                        // Only this block's part of playersFaked is checked, which starts at index
                        // iStart.
                        for (int l=0; l<iPointerSetzt; l++) {
                            if (player==playersFaked.get(iStart+l)) {
                                schonEingefuegt = true;
                            }
                        }
                        
                        // Nur hinzufügen, wenn Spieler nicht schon vorhanden ist
                        if (schonEingefuegt == false) {
                            logger.debug("pushing back ("+playersFaked.size()+") player "+player.getName());
                            playersFaked.add(player);
                            iPointerSetzt++;
                        }
                    }
                }
            }
            
            // einige Spieler wurden bearbeitet...
            if (iPointerSetzt != 1) {
                
                // With 10 players, places 2 and 3 give (18+17+1)/2 = 18, rounding the average 17.5
                // up.
                logger.debug("processed "+iPointerSetzt+" players");
                
                // Mittelwert (aufgerundet) als gemeinsame Punktzahl der Spieler
                
                int scoreValue = 0;
                
                for (int k=0; k<iPointerSetzt; k++) {
                    scoreValue += getKeizerScore(iStart+k);
                }
                
                scoreValue= (scoreValue+(iPointerSetzt-1))/iPointerSetzt;
                
                int roundIndex = rankingList.getRound().getRoundNumber().intValue() - 1; // Index in Liste von Runden
                // The lookup below reads the ranking list with index roundNumber-1, as isBefore
                // does; for round 1 that is the start ranking list at index 0.
                Base.myAssert(roundIndex >= 0);
                
                Round round = (Round) Data.getTournament().getRounds().get(roundIndex);
                RankingList rankingListPred = round.getRankingList();
                
                // Sortiere temporär anhand der
                // zur Verfügung stehenden Ranking-Liste
                
                // Bubblesort für alle zu berücksichtigen Spieler
                
                boolean sortedCorrectly = false;
                // Orders the block's players by their order in the previous-round list, so the
                // shared score keeps a stable order within the block.
                while (sortedCorrectly == false) {
                    
                    sortedCorrectly = true;
                    
                    for (int i=0; i<iPointerSetzt-1; i++) {
                        Player player1 = (Player) playersFaked.get(iStart+i);
                        Player player2 = (Player) playersFaked.get(iStart+i+1);
                        
                        if (placedRight(player1, player2, rankingListPred)==false) {
                            playersFaked.remove(iStart+i);
                            playersFaked.add(iStart+i+1, player1);
                            sortedCorrectly = false;
                        }
                    }
                }

                // Adds roundNumber × (first value + last value) / 4 with integer division, e.g. 10
                // players in round 3: 3 × (20+11) = 93, /4 = 23.
                int factor = rankingList.getRound().getRoundNumber().intValue();
                int offset = getKeizerScore(0)+getKeizerScore(rankings.size()-1);
                scoreValue = scoreValue+factor * offset/4;
                
                // Ranking objects keep their places; each is relinked to the block's player at
                // that place.
                for (int k=0; k<iPointerSetzt; k++) {
                    
                    logger.debug("processed player "+((Player) playersFaked.get(iStart+k)).getName());
                    
                    // Rang korrigieren
                    // (Rang der Spieler == Rang der Bewertungen)
                    
                    ((Ranking )rankings.get(iStart+k)).setRank(new Integer(iStart+k+1));
                    
                    ((Ranking )rankings.get(iStart+k)).setScore(new Integer(scoreValue));

                    // Setze einen Link der unteren Datenbasis
                    // auf den eigenständigen Spieler
                    
                    ((Ranking )rankings.get(iStart+k)).linkPlayer((Player) playersFaked.get(iStart+k));
                    
                }
            } else {
                // Nur ein Spieler auf diesem Platz
                
                Base.myAssert(playersFaked.size()>iStart);
                
                logger.debug(" pointer:"+playersFaked.get(iStart));
                logger.debug("processed player"+((Player) playersFaked.get(iStart)).getName());
                
                // Single player: keeps the positional value of the place plus the same round-based
                // offset as a block.
                int scoreValue = getKeizerScore(iStart);
                
                int factor = rankingList.getRound().getRoundNumber().intValue();
                int offset = getKeizerScore(0)+getKeizerScore(rankings.size()-1);
                scoreValue = scoreValue+factor * offset/4;
                
                logger.debug(" "+getKeizerScore(iStart));
                logger.debug(" "+getKeizerScore(0));
                logger.debug(" "+getKeizerScore(rankings.size()-1));
                
                ((Ranking )rankings.get(iStart)).setRank(new Integer(iStart+1));
                ((Ranking )rankings.get(iStart)).setScore(new Integer(scoreValue));

                // Setze einen Link der unteren Datenbasis
                // auf den eigenständigen Spieler
                
                ((Ranking )rankings.get(iStart)).linkPlayer((Player) playersFaked.get(iStart));

            }
            
            // Weiter mit dem nächsten noch nicht gesetzten Platz
            iStart = iStart + ((iPointer==iPointerSetzt) ? iPointer:iPointerSetzt);
        }
        logger.debug("--- fakeRankingList()");
    }
    
    
    /**
     * True if player1 appears before player2 in rankingList, false if player2 appears first; if
     * neither is found, it asserts and returns false.
     */
    private boolean placedRight(Player player1, Player player2, RankingList rankingList) {
        logger.debug("+++ placedRight()");
        Base.myAssert(rankingList != null);
        
        LinkedList rankings = rankingList.getRankings();
        
        for (int i=0; i<rankings.size(); i++) {
            Player player = ((Ranking) rankings.get(i)).getPlayer();
            
            if (player == player1) {
                logger.debug("--- placedRight()");
                return true;
            }
            
            if (player == player2) {
                logger.debug("--- placedRight()");
                return false;
            }
        }
        Base.myAssert(false);
        logger.debug("--- placedRight()");
        return false;
    }
    
    
    /**
     * Equal only with the same length and the same Player object at every index.
     */
    private boolean vectorsAreEqual(LinkedList iteration1,LinkedList iteration2) {
        logger.debug("+++ vectorsAreEqual()");
        
        if (iteration1.size() != iteration2.size()) {
            logger.debug("--- vectorsAreEqual()");
            return false;
        }
        
        int n=iteration1.size();
        for (int i=0; i<n; i++) {
            if (iteration1.get(i) != iteration2.get(i)) {
                logger.debug("--- vectorsAreEqual()");
                return false;
            }
        }
        
        logger.debug("--- vectorsAreEqual()");
        return true;
    }
    
    /**
     * Value depends on list position only, so calling this after a reorder gives the new order's
     * values; the bye gets 0.
     */
    private void setKeizerPoints(LinkedList rankings) {
        logger.debug("+++ setKeizerPoints()");
        
        // Position i --> Score(i)
        for (int i=0; i!=rankings.size(); i++) {
            
            // Punkte für den i-ten Spieler gemäß getKeizerScore(i),
            // wobei i zwischen 0 und n-1 liegt
            
            int keizerScore = getKeizerScore(i);
            
            Ranking ranking = (Ranking) rankings.get(i);
            
            // Eines der Ranking-Objekte ist spielfrei
            // diesem weise ich einen Bewertung von 0 zu
            
            if (ranking.getPlayer().getName().equals("spielfrei")) {
                keizerScore = 0;
                logger.debug("set spielfrei kp = 0");
            }
            
            ranking.setScore(new Integer(keizerScore));
        }
        logger.debug("--- setKeizerPoints()");
    }
    
    
    // position (of player in (sorted) ranking list) --> keizerscore
    private int getKeizerScore(int placement) {
        // Count comes from the tournament's players, not the list, e.g. 8 players give 16 for
        // index 0 and 9 for index 7.
        logger.debug("+++ getKeizerScore()");
        
        LinkedList players = Data.getTournament().getPlayers();
        
        int punkte = 2* players.size() - placement;
        
        logger.debug("--- getKeizerScore()");
        
        return punkte;
    }

}
