package view;

import model.Base;
import model.Ranking;

// Supplies a single score column for the ranking list.
public class ScoreColumnModelSimple implements ScoreColumnModel{     
    public int getScoreColumnsCount(){
        return 1;
    }
    public String getScoreColumnName(int i){
        Base.myAssert(i == 0);
        return "score";
    }
    public String getScoreColumnValue( Ranking r, int col){
        Base.myAssert(col == 0);
        return r.getScore().toString();
    }
}
// End of ScoreColumnModelSimple
