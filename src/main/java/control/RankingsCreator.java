package control;

import model.RankingList;

/**
 * Erzeugt Ranglisten
 */
public interface RankingsCreator
{

/**
 * Füllt die Rangliste einer Runde.
 */
    public abstract void fillRankingList(RankingList rankingList);
    
/**
 * Füllt die erste Rangliste.
 */
    public abstract void fillFirstRankingList(RankingList rankingList);
    
}
