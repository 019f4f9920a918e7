package view;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import model.Base;
import model.Logger;
import model.Player;
import model.PlayerConsistencyException;
import model.Ranking;

// Maintains the data representing the rankings.
public class RankingListModel extends AbstractTableModel{

    /**
     * Table model over the rankings: columns are rank, name, rating, the score columns, then
     * absent last.
     */
    static Logger logger = Logger.getLogger(RankingListModel.class);

    private StateControl stateControl;
    private Gui gui;
    
    private ScoreColumnModel scoreColumnModel = new ScoreColumnModelSimple(); 
    
    // get access to the tournament
    RankingListModel( StateControl stateControl, Gui gui){
        
        logger.debug("+++");
        
        this.gui = gui;
        this.stateControl = stateControl;
        
        logger.debug("---");
    }
    
    // compute the number of columns necessary
    public int getColumnCount(){
        logger.debug("+++ getColumnCount()");
        // 0. rank
        // 1. name
        // 2. dwz
        // 3. score
        // 4. absent
        int result = 4 + scoreColumnModel.getScoreColumnsCount();
        
        logger.debug("--- getColumnCount()");
        return result;
    }
    
    public int getRowCount(){
        // when no tournament exists, return 0 rows
        if (stateControl.isVisibleRankings()){
            logger.debug(""+stateControl.getRankings().size());
            return stateControl.getRankings().size();
        }else{
            logger.warn("getRowCount called, while rankingList invisible()");
            return 0;
        }
    }
    
    public Object getValueAt(int x, int y){
        Base.myAssert(stateControl.isVisibleRankings());
        
        Ranking ranking_obj = (Ranking)stateControl.getRankings().get(x);
        switch (y){
            // Score columns start at index 3, so column y maps to score column y - 3.
            case 0: return ranking_obj.getRank();     
            case 1: return ranking_obj.getPlayer().getName();     
            case 2: return ranking_obj.getPlayer().getDwz();             
            default: 
                if (y==getColumnCount() - 1){
                    // LATER: only return true if (stateControl.isAbsentEditable)
                    return ranking_obj.getPlayer().getAbsent();   
                } else {
                    Base.myAssert(0 <= (y - 2)
                        && (y - 2) < (getColumnCount() - 3));
                    return scoreColumnModel.getScoreColumnValue(ranking_obj, y - 3);        
                }
        }
    }
    
    public String getColumnName(int x){
        logger.debug("+++ getColumnName()");
        Base.myAssert(stateControl.isVisibleRankings());
        logger.debug("--- getColumnName()");
        switch (x){
            case 0: return "rank";
            case 1: return "name";
            case 2: return "rating";
            default: 
                if (x==getColumnCount() - 1){
                    return "absent";
                } else {
                    Base.myAssert(0 <= (x - 2)
                            && (x - 2) < (getColumnCount() - 3));
                    return scoreColumnModel.getScoreColumnName(x - 3);  
                }
        }
    }
    
    // all cells in score column are uneditable
    // this changes if more score columns are added
    // LATER: the y==1 case is even more buggy right now, 
    // because it required a double click to 'enter' the text field
    // the first click selects the cell
    // the second click actually enters the text field
    // Of course this sucks, but is made tolerable by a new dialog for playerInput
    public boolean isCellEditable(int x, int y){
        logger.debug("+++ isCellEditable()");
        Base.myAssert(stateControl.isVisibleRankings());
        
        // The absent flag of a single player can be locked even when absent editing is on in
        // general.
        if (y == getColumnCount()-1){
            Ranking r = (Ranking)stateControl.getRankings().get(x);
            if (!stateControl.isPlayerAbsentFlagEditable(r.getPlayer())){
                logger.debug("--- isCellEditable()");
                return false;
            }
        }
            
        if ((stateControl.isAbsentEditable() 
            && y == getColumnCount() - 1)
            || y  == 1 
            || y  == 2){ 
            logger.debug("--- isCellEditable()");
            return true;
        } else {
            logger.debug("--- isCellEditable()");
            return false;
        }   
    }
    
    // changes simply the entry in the list, where redrawing is done
    // performs checking
    public void setValueAt(Object obj, int x, int y){
        logger.debug("+++ setValueAt()");   
        Base.myAssert(y == getColumnCount() - 1
            || y  == 1 
            || y  == 2); 
        
        Ranking     r_obj = (Ranking) stateControl.getRankings().get(x);
        Player      p_obj = r_obj.getPlayer();
        
        if(y == getColumnCount() - 1){
            p_obj.setAbsent((Boolean)obj);
        }else{             
            if (y==1){
                try{
                    // An empty name means delete, allowed only for a player with no pairings on
                    // either side.
                    if (((String)obj).equals("")){
                        // special case - delete player
                        // only if not ranked and not paired
                        // LATER
                        // really delete him? Just hide him? or set him absent?
                        if (p_obj.getPairingsA().size() != 0
                            || p_obj.getPairingsZ().size() != 0){      
                            gui.showDialog( "player already ranked or paired, no deletion possible", "Error");
                        } else {
                            int result = JOptionPane.showConfirmDialog(gui, 
                                "delete player? (no undo)", 
                                "new Tournament", JOptionPane.YES_NO_OPTION); 
                            switch (result){
                                case JOptionPane.YES_OPTION : 
                                    ((Ranking)p_obj.getRankings().get(0)).destroy();
                                    p_obj.destroy();
                                    // Selection is reset to row 0 because the deleted row no
                                    // longer exists.
                                    DataBlock.rankingList.changeSelection(0, 0, false, false);
                                    break;
                                case JOptionPane.NO_OPTION : 
                                case JOptionPane.CLOSED_OPTION : 
                                    break;
                                default: 
                                    Base.myAssert( false);      
                            }
                        }
                    }else{
                        p_obj.setName((String)obj);
                    }
                }catch (PlayerConsistencyException e){
                    // abort writing to datastructure
                    gui.showDialog( "playernames must be unique", "Error");
                }                
            } else {    
                Integer dwz = null;
                try{
                    dwz = new Integer ((String) obj);
                }catch (NumberFormatException e){
                    // abort writing to datastructure
                    gui.showDialog( "invalid format: rating must be a number", "Error");
                    // original value remains unchanged
                    dwz = p_obj.getDwz();                    
                } 
                p_obj.setDwz( dwz);                      
            }
            // update rankings
            stateControl.recomputeAllRankings();
        }
        stateControl.setCurrentPlayer();
        gui.repaint();

        // mark tournament as modified
        stateControl.setDirtyFlag();
        logger.debug("--- setValueAt()");
    }
     
    public Class getColumnClass( int x){
        logger.debug("+++ getColumnClass()");        
        Base.myAssert(stateControl.isVisibleRankings());
        logger.debug("--- getColumnClass()");
        switch (x){
            // Rating reports String class while the cell value is an Integer, so edits arrive as
            // text and are parsed in setValueAt.
            case 0: return String.class;     
            case 1: return String.class;     
            case 2: return String.class;     
            default: {
                if (x==getColumnCount() - 1){
                    return Boolean.class;
                } else {
                    Base.myAssert(0 <= (x - 2)
                            && (x - 2) < (getColumnCount() - 3));
                    return String.class;   
                }
            }
        }
    }
     
}
// End of RankingListModel
