/*
 * Maps key presses from the main window onto actions: moving the selection in the pairing and
 * ranking tables held in DataBlock, stepping rounds and half rounds through StateControl, entering
 * results into column 1 of the pairing table, toggling the last ranking column, and opening the
 * manual or the player dialog. Each press reads the current selections and StateControl flags,
 * runs one case of the switch, then rebuilds the selection so the highlighted cells stay visible.
 * Modifier checks compare the whole modifier mask, so Ctrl+Shift+Left, for example, matches none
 * of the Left branches.
 */
package view;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

import model.Logger;

/**
 * This class realizes all the shortkeys and their actions in the application.
 * It provides a central location.
 * Thus the actions are more consistent and readable and are reusable in other
 * occasions
 */
public class Keyboard
{

    // Properties
    static Logger             logger = Logger.getLogger(Keyboard.class);
    private view.Gui          gui;
    private view.StateControl stateControl;

    // Konstruktion:
    public Keyboard(view.Gui gui, view.StateControl statecontrol)
    {
        logger.debug("+++");
        this.gui = gui;
        this.stateControl = statecontrol;
        logger.debug("---");
    }

    public void captureKeyEvent(java.awt.event.KeyEvent evt)
    {
        logger.debug("+++ captureKeyEvent()");
        // shorthand
        JTable pairinglist = DataBlock.pairingList;
        JTable rankinglist = DataBlock.rankingList;

        char ch = evt.getKeyChar();
        int kc = evt.getKeyCode();
        int km = evt.getModifiers();
        // Both flags are read once, before the switch, so a state change caused by this key only
        // affects the next key.
        boolean resultsEditable = this.stateControl.resultsEditable();
        boolean absentEditable = this.stateControl.isAbsentEditable();

        // These stay 0 when a table does not exist; when a table exists but has no selected row,
        // getSelectedRow returns -1.
        int tmpRow = 0;
        int tmpColumn = 0;
        if (pairinglist != null)
        {
            tmpRow = pairinglist.getSelectedRow();
            // Results are only entered into a selected row.
            resultsEditable = resultsEditable && tmpRow != -1;
            // The pairing cursor column is kept at 0 or 2. Any selected column other than 0,
            // including result column 1, is treated as column 2.
            if (pairinglist.getSelectedColumn() == 0)
            {
                tmpColumn = 0;
            } else
                tmpColumn = 2;
        }
        int tmpRankingRow = 0;
        if (rankinglist != null)
        {
            tmpRankingRow = rankinglist.getSelectedRow();
        }

        switch (kc)
        {
        // GENERAL NAVIGATION ITEMS
        case KeyEvent.VK_BACK_SPACE:
            // Ctrl+Backspace
            if (km == KeyEvent.CTRL_MASK
                    && this.stateControl.removeHalfRoundAllowed())
            {
                // A half round is removed only when Ctrl is the sole modifier and
                // removeHalfRoundAllowed agrees.
                this.stateControl.removeHalfRound();
            }
            break;
        case KeyEvent.VK_ESCAPE:
            // Escape has no modifier check, so any Escape press asks the state control to exit the
            // program.
            this.stateControl.exitProgram();
            break;

        case KeyEvent.VK_UP:
            // Up moves only in the table that is shown and stops at row 0. With no selection the
            // row is -1, so nothing moves.
            if (this.stateControl.isVisiblePairings())
            {
                if (tmpRow - 1 >= 0)
                {
                    tmpRow = tmpRow - 1;
                    pairinglist.changeSelection(tmpRow, tmpColumn, false, false);
                }
            } else
            {
                if (tmpRankingRow - 1 >= 0)
                {
                    tmpRankingRow = tmpRankingRow - 1;
                    rankinglist.changeSelection(tmpRankingRow, 0, false, false);
                }
            }

            break;
        case KeyEvent.VK_DOWN:
            // Unlike Up, the two tables are checked separately here. With no selection the row is
            // -1, so Down selects row 0.
            if (this.stateControl.isVisiblePairings()
                    && (tmpRow + 1 < pairinglist.getRowCount()))
            {
                tmpRow = tmpRow + 1;
                pairinglist.changeSelection(tmpRow, tmpColumn, false, false);
            }
            if (this.stateControl.isVisibleRankings()
                    && (tmpRankingRow + 1 < rankinglist.getRowCount()))
            {
                tmpRankingRow = tmpRankingRow + 1;
                rankinglist.changeSelection(tmpRankingRow, 0, false, false);
            }

            break;
        case KeyEvent.VK_LEFT:
            // Shift+<-
            if (km == KeyEvent.SHIFT_MASK)
            {
                // Shift steps half rounds and Ctrl steps whole rounds; each step waits for the
                // matching allowed check.
                if (this.stateControl.previousHalfRoundAllowed())
                {
                    this.stateControl.previousHalfRound();
                }
            }
            // Ctrl+<-
            if (km == KeyEvent.CTRL_MASK)
            {
                if (this.stateControl.previousRoundAllowed())
                {
                    this.stateControl.previousRound();
                }
            }
            // <-
            if (km == 0)
            {
                // Plain Left moves the pairing cursor to column 0 of the same row. The ranking
                // table has no column movement.
                if (this.stateControl.isVisiblePairings())
                {
                    tmpColumn = 0;
                    pairinglist.changeSelection(tmpRow, tmpColumn, false, false);
                }
            }
            break;
        case KeyEvent.VK_RIGHT:
            // Shift+->
            if (km == KeyEvent.SHIFT_MASK)
            {
                if (this.stateControl.nextHalfRoundAllowed())
                {
                    this.stateControl.nextHalfRound();
                }
            }
            // Ctrl+->
            if (km == KeyEvent.CTRL_MASK)
            {
                if (this.stateControl.nextRoundAllowed())
                {
                    this.stateControl.nextRound();
                }
            }
            // ->
            if (km == 0)
            {
                // Plain Right moves the pairing cursor to column 2 of the same row.
                if (this.stateControl.isVisiblePairings())
                {
                    tmpColumn = 2;
                    pairinglist.changeSelection(tmpRow, tmpColumn, false, false);
                }
            }
            break;

        // RESULT REGION
        case KeyEvent.VK_DELETE:
            // Clears column 1 of the selected ranking row; with no selection nothing is cleared.
            if (DataBlock.rankingList.getRowCount() != 0
                    && DataBlock.rankingList.getSelectedRow() != -1)
            {
                int row = DataBlock.rankingList.getSelectedRow();
                DataBlock.rankingList.setValueAt("", row, 1);
            }
            break;
        case KeyEvent.VK_SPACE:
            // The toggle needs absent editing to be enabled, the ranking table to be shown, a
            // selected row, and an editable last column in that row.
            if (absentEditable
                    && this.stateControl.isVisibleRankings()
                    && tmpRankingRow != -1
                    && rankinglist.isCellEditable(
                        rankinglist.getSelectedRow(),
                        rankinglist.getColumnCount() - 1))
            {

                boolean absent;
                // Flips the Boolean in the last column, so true becomes false and false becomes
                // true. The cell must hold a Boolean, because its value is cast directly.
                if (((Boolean) rankinglist.getValueAt(tmpRankingRow, rankinglist
                        .getColumnCount() - 1)).booleanValue())
                {
                    absent = false;
                } else
                    absent = true;
                rankinglist.setValueAt(new Boolean(absent), tmpRankingRow, rankinglist
                        .getColumnCount() - 1);
            }
            break;
        case KeyEvent.VK_R:
            // R enters "r" only with no modifier. The digit keys below ignore modifiers, except 0.
            if (km == 0)
            {
                if (resultsEditable)
                    pairinglist.setValueAt("r", tmpRow, 1);
            }
            break;
        // Numpad keys and main-row keys give the same text: 0 and 1 enter themselves, and 5 enters
        // "r".
        case KeyEvent.VK_NUMPAD0:
            if (resultsEditable)
                pairinglist.setValueAt("0", tmpRow, 1);
            break;
        case KeyEvent.VK_NUMPAD1:
            if (resultsEditable)
                pairinglist.setValueAt("1", tmpRow, 1);
            break;
        case KeyEvent.VK_NUMPAD5:
            if (resultsEditable)
                pairinglist.setValueAt("r", tmpRow, 1);
            break;
        case KeyEvent.VK_0:
            if (resultsEditable)
            {
                if (km == 0)
                {
                    pairinglist.setValueAt("0", tmpRow, 1);
                }
                // Shift+0 enters "r" like the other "r" keys.
                if (km == KeyEvent.SHIFT_MASK)
                {
                    pairinglist.setValueAt("r", tmpRow, 1);
                }
            }
            break;
        case KeyEvent.VK_1:
            if (resultsEditable)
                pairinglist.setValueAt("1", tmpRow, 1);
            break;
        case KeyEvent.VK_5:
            if (resultsEditable)
                pairinglist.setValueAt("r", tmpRow, 1);
            break;

        // REPORTS AND VIEW-CHANGES
        case KeyEvent.VK_F1:
            Gui.deprecatedGetInstance().showManual();
            break;
        case KeyEvent.VK_F2:
            // F2 opens the player dialog only while the pairings are hidden and a ranking row is
            // selected.
            if (!this.stateControl.isVisiblePairings() && tmpRankingRow != -1)
                this.gui.showPlayerModifyDialog();
            break;

        default:
            break;
        }
        // ensure that the cell-selection is always visible!
        if (this.stateControl.isVisiblePairings())
        {
            if (pairinglist != null)
            {
                // The selection is cleared, set to the cursor column, then extended to result
                // column 1. Cursor column 0 highlights columns 0 to 1, and column 2 highlights
                // columns 1 to 2.
                pairinglist.clearSelection();
                pairinglist.changeSelection(tmpRow, tmpColumn, false, false);
                pairinglist.changeSelection(tmpRow, 1, false, true);
            }
        } else
        {
            if (rankinglist != null)
            {
                rankinglist.clearSelection();
                // Ranking rows are reselected from column 0 only, whatever column was selected
                // before.
                rankinglist.changeSelection(tmpRankingRow, 0, false, false);
            }
        }

        logger.debug("KeyChar: " + ch + " KeyCode: " + kc + " Modifier: "
                       + km);
        logger.debug("--- captureKeyEvent()");
    }
}
