package view;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import model.Data;
import model.Logger;

/**
 * Modal dialog that wraps a file chooser and saves the tournament under the chosen file.
 */
public class SaveTournamentDialog extends JDialog{
    
        static Logger logger = Logger.getLogger(ManualPairingDialog.class);

    /**
     * The chooser starts in the tournament's current file path, read once at construction.
     */
    JFileChooser chooser = new JFileChooser( Data.getTournament().getFilePath());    
    
    private void okClicked(){
        logger.debug("+++ okClicked()");
        // The whole path is passed on, so the file lands in the directory chosen.
        String fileName = chooser.getSelectedFile().getAbsolutePath();
        Data.save(fileName);
        Gui.deprecatedGetInstance().repaint();
        this.hide(); 
        logger.debug("--- okClicked()");
    }
    
    private void cancelClicked(){
        logger.debug("+++ cancelClicked()");
        this.hide(); 
        logger.debug("--- cancelClicked()");        
    }
    
    public SaveTournamentDialog(JFrame frame){
    // create a modal dialog
        super (frame, "save tournament", true);
        logger.debug("+++");
        
        // This is the callback mechanism, that actually implements all action
        chooser.addActionListener(
            new ActionListener(){
                public void actionPerformed( ActionEvent event){
                logger.debug(event.getActionCommand());
                    // This compares references with ==, not string contents; any other command,
                    // including cancel, just closes.
                    if (event.getActionCommand() == JFileChooser.APPROVE_SELECTION){
                        okClicked();
                    } else {
                        cancelClicked();
                    }
                }
            }
        );

        // set layout for the dialog window
        Container content = getContentPane();
        
        // A single cell so the chooser fills the whole dialog.
        content.setLayout(new GridLayout(1, 1));
        content.add(chooser);
        
        this.setSize(500,400);
        logger.debug("---");
    }
    
}
// End of SaveTournamentDialog
