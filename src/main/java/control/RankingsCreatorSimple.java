/*
 * Fills a ranking list with one entry per tournament player in the tournament's order, numbered
 * 1..n after any existing entries, with the round number passed as the second constructor
 * argument. Both public methods do the same, with no scoring or sorting.
 */
package control;

import java.util.LinkedList;

import model.Data;
import model.Logger;
import model.Player;
import model.Ranking;
import model.RankingList;

public class RankingsCreatorSimple implements RankingsCreator {
    static Logger logger = Logger.getLogger(RankingsCreatorSimple.class);
    
    
    public void fillFirstRankingList(RankingList rankingList) {
        logger.debug("+++ fillFirstRankingList()");

        // Platzhalter-Einträge in der RankingList
        LinkedList players = Data.getTournament().getPlayers();
        for (Player player:(LinkedList<Player>)players) {
            createRanking(player, rankingList);
        }
        
        logger.debug("--- fillFirstRankingList()");
    }
    
    
    public void fillRankingList(RankingList rankingList) {
        logger.debug("+++ fillRankingList()");
        
        // Platzhalter-Einträge in der RankingList
        LinkedList players = Data.getTournament().getPlayers();
        for (Player player:(LinkedList<Player>)players) {
            createRanking(player, rankingList);
        }
        
        logger.debug("--- fillRankingList()");
    }
    
    
    /**
     * Rank is one more than the last existing entry's rank, or 1 on an empty list, e.g. ranks
     * 1,2,3 give 4.
     */
    private void createRanking (Player player, RankingList rankingList) {
        logger.debug("+++ createRanking()");
        int rank=0;
        LinkedList rankings = rankingList.getRankings();
        for (Ranking ranking:(LinkedList<Ranking>)rankings) {
            rank = ranking.getRank();
        }
        // Each call appends, so filling a list that already has entries continues the numbering.
        new Ranking(new Integer(rank+1), rankingList.getRound().getRoundNumber(), player, rankingList);
        logger.debug("--- createRanking()");
    }

}
