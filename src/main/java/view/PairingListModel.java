/*
 * Table model for entering results, where each row is one pairing from StateControl's pairing list
 * showing the white name, the result and the black name. Only the result column can be edited.
 * Typed results become Result objects with doubled scores (2 for a win, 1 each for a draw), and
 * every edit marks StateControl dirty. Most methods assert that pairings are visible; getRowCount
 * instead returns 0 then, so the table shows no rows.
 */
package view;

import javax.swing.table.AbstractTableModel;

import model.Base;
import model.Logger;
import model.Pairing;
import model.Result;

//*******************************************
//Model for EnterResultDialog
//*******************************************

public class PairingListModel extends AbstractTableModel {
    static Logger logger = Logger.getLogger(view.PairingListModel.class);

    private StateControl stateControl;


    PairingListModel(StateControl stateControl) {
        logger.debug("+++");
        this.stateControl = stateControl;
        logger.debug("---");
    }


    public int getColumnCount() {
        logger.debug("+++ getColumnCount()");
        // Column count and names are fixed and require the pairings view to be visible.
        Base.myAssert(this.stateControl.isVisiblePairings());
        logger.debug("--- getColumnCount()");
        return 3; // white, result, black
    }

    public int getRowCount() {
        // Outside the pairings view this answers 0 rows with a warning rather than asserting.
        if (this.stateControl.isVisiblePairings()) {
            return this.stateControl.getPairings().size();
        }
        logger.warn("getRowCount called, while pairingList invisible()");
        return 0;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // here we avoid further destroy's and newly created references from round, pairing etc.
        // data are kept in statecontrol
        Base.myAssert(this.stateControl.isVisiblePairings());
        // Rows come straight from StateControl's pairing list, so row order matches that list.
        Pairing pairing = (Pairing) this.stateControl.getPairings().get(rowIndex);
        switch (columnIndex) {
            case 0: {
                return pairing.getPlayerA().getName();
            }
            case 1: {
                // A pairing without a result shows an empty cell.
                Result result = pairing.getResult();
                if (result == null) {
                    return "";
                } else {
                    // Scores are stored doubled: 2:0 shows as 1:0, 0:2 as 0:1 and 1:1 as =.
                    if (result.getScoreA().intValue() == 2) {
                        return "1:0";
                    } else if (result.getScoreZ().intValue() == 2) {
                        return "0:1";
                    } else if (result.getScoreA().intValue() == 1) {
                        return "=";
                    } else {
                        Base.myAssert(false);
                    }
                }
            }
            // fall through at column 2
            case 2: {
                return pairing.getPlayerZ().getName();
            }
            default: {
                Base.myAssert(false);
                return "";
            }
        }
    }

    public String getColumnName(int columnIndex) {
        logger.debug("+++ getColumnName");
        Base.myAssert(this.stateControl.isVisiblePairings());
        switch (columnIndex) {
            case 0: {
                return "white";
            }
            case 1: {
                return "result";
            }
            case 2: {
                return "black";
            }
            default: {
                Base.myAssert(false);
                logger.debug("--- getColumnName");
                return "";
            }
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        logger.debug("+++ isCellEditable()");
        Base.myAssert(this.stateControl.isVisiblePairings());
        logger.debug("--- isCellEditable()");
        // Only the result cell accepts input, and setValueAt enforces that by assertion.
        return columnIndex == 1; // only result inputable
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        logger.debug("+++ setValueAt()");
        Base.myAssert(this.stateControl.isVisiblePairings());
        Base.myAssert(columnIndex == 1); //otherwise cell should not have been editable
        // The pairing to change is taken by row from the same list getValueAt reads.
        Pairing pairing = (Pairing) this.stateControl.getPairings().get(rowIndex);
        String valueStr = value.toString();
        // shorter forms are accepted as well
        if (valueStr.equals("1:0") || valueStr.equals("10") || valueStr.equals("1")) {
            // The new Result gets the pairing and is not kept here, so getResult later finds it
            // through that link.
            new Result(new Integer(2), new Integer(0), pairing);
        } else if (valueStr.equals("0:1") || valueStr.equals("01") || valueStr.equals("0")) {
            new Result(new Integer(0), new Integer(2), pairing);
        } else if (valueStr.equals("0.5:0.5") || valueStr.equals("=") || valueStr.equals("5") || valueStr.equals("R") || valueStr.equals("r") || valueStr.equals("0.5")) {
            new Result(new Integer(1), new Integer(1), pairing);
        } else {
            if (!valueStr.equals("<none>")) {
                logger.warn("result \"" + valueStr + "\" is not valid!");
            }
            Result result = pairing.getResult();
            if (result != null) { // one result was already there
                result.destroy();
            }
        }
        // Marked dirty after every edit, even when invalid input finds no result to remove.
        this.stateControl.setDirtyFlag();
        logger.debug("--- setValueAt()");
    }
}
