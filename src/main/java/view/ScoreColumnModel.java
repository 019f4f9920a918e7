package view;

import model.Ranking;

// Supplies the score columns of the ranking list.
public interface ScoreColumnModel{     
    public int getScoreColumnsCount();
    public String getScoreColumnName(int x);
    public String getScoreColumnValue(Ranking r, int col);
}
// End of ScoreColumnModel
