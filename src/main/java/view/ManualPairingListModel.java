/*
 * Read-only table model that shows the manual pairings as white, separator and black columns. Each
 * read goes live to StateControl's manual-pairings list, where each two consecutive players make
 * one row.
 */
package view;

import javax.swing.table.AbstractTableModel;

import model.Base;
import model.Logger;
import model.Player;

//*******************************************
//Model for ManualPairingDialog:  Table of manual Pairings
//*******************************************

public class ManualPairingListModel extends AbstractTableModel {
    /**
     * Read on every call instead of caching rows, so changes made by the dialog show up when the
     * table next asks.
     */
    private StateControl stateControl;
    static Logger logger = Logger.getLogger(view.ManualPairingListModel.class);


    ManualPairingListModel(StateControl stateControl) {
        this.stateControl = stateControl;
    }


    public int getColumnCount() {
        logger.debug("+++ getColumnCount()");
        return 3; // white, separator, black
    }

    public int getRowCount() {
        logger.debug("+++ getRowCount()");
        // Integer division, so an odd size drops the last unmatched player, e.g. 5 entries give 2
        // rows.
        return stateControl.getManualPairings().size() / 2; // the list holds two players per pairing
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        logger.debug("+++ getValueAt(" + rowIndex + ", " + columnIndex + ")");
        // only columns 0..2 are relevant here
        if (columnIndex == 1) {
            return "-";
        }
        return ((Player) stateControl.getManualPairings().get(rowIndex * 2 + columnIndex / 2)).getName(); // column 0 => index=2*row, column 2 => index=2*row+1
    }

    public String getColumnName(int columnIndex) {
        logger.debug("+++ getColumnName");
        switch (columnIndex) {
            case 0: {
                return "white";
            }
            case 1: {
                return "-";
            }
            case 2: {
                return "black";
            }
            default: {
                // Only columns 0 to 2 exist; any other index fails the assertion and gets an empty
                // name.
                Base.myAssert(false);
                return "";
            }
        }
    }

    /**
     * Pairings are edited only through the dialog's buttons, never in the table cells.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        logger.debug("+++ isCellEditable()");
        return false;
    }
}
