/*
 * Wraps a JFileChooser in a modal dialog for picking a tournament file. The chooser opens at the
 * current tournament's file path and lists only directories and files with an "exa" extension.
 * Approving a file passes its absolute path to StateControl.loadTournament, dumps Data, repaints
 * the main window and hides the dialog. Any other chooser action hides the dialog without loading.
 */
package view;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.WindowConstants;

import model.Data;
import model.Logger;

/**
 * This class encapsulates a dialog for loading a tournament
 */
public class LoadTournamentDialog extends JDialog
{
    static Logger              logger  = Logger
                                               .getLogger(LoadTournamentDialog.class);
    /**
     * Field initialisers run before the constructor body, so the start location is read from Data
     * when the dialog is created, not each time it is shown.
     */
    JFileChooser               chooser = new JFileChooser(Data.getTournament()
                                               .getFilePath());
    view.StateControl          stateControl;

    /**
     * Method for recording the OK button selection
     */
    private void okClicked()
    {
        logger.debug("+++ okClicked()");
        String filename;
        String filepath;

        // The name and path are only logged; the load call reads the selected file from the
        // chooser again.
        filename = this.chooser.getSelectedFile().getName();
        filepath = this.chooser.getSelectedFile().getAbsolutePath();

        logger.debug("ok clicked: " + filename);
        logger.debug("ok clicked: " + filepath);

        // After this call, clicking the window's close button no longer hides the dialog.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.stateControl.loadTournament(this.chooser.getSelectedFile()
                .getAbsolutePath());
        Data.dump();
        Gui.deprecatedGetInstance().repaint();
        hide();
        logger.debug("--- okClicked()");
    }

    /**
     * Method for recording the Cancel button selection
     */
    private void cancelClicked()
    {
        logger.debug("+++ cancelClicked()");
        hide();
        logger.debug("--- cancelClicked()");
    }

    /**
     * The main constructor for the class.
     * 
     * @param frame
     *            parent frame
     * @param statecontrol
     *            object for managing the gui's state
     */
    public LoadTournamentDialog(javax.swing.JFrame frame,
            view.StateControl statecontrol)
    {
        super(frame, "load tournament", true);

        logger.debug("+++");
        this.stateControl = statecontrol;

        this.chooser.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent event)
            {
                logger.debug(event.getActionCommand());
                if (event.getActionCommand() == JFileChooser.APPROVE_SELECTION)
                {
                    okClicked();
                } else
                    cancelClicked();
            }
        });

        java.awt.Container content = this.getContentPane();
        content.setLayout(new java.awt.GridLayout(1, 1));
        content.add(this.chooser);

        // Removes the chooser's accept-all choice, so the filter below is the only one offered.
        this.chooser.setAcceptAllFileFilterUsed(false);
        this.chooser.setFileFilter(new javax.swing.filechooser.FileFilter()
        {
            public boolean accept(java.io.File f)
            {
                // Directories pass the filter so the user can still browse into them.
                if (f.isDirectory())
                {
                    return true;
                }

                String extension = null;
                String s = f.getName();
                int i = s.lastIndexOf('.');

                // The dot must be neither the first nor the last character. "Cup.EXA" yields "exa"
                // and is accepted, while ".exa" and "cup." leave the extension null and are
                // rejected.
                if (i > 0 && i < s.length() - 1)
                {
                    extension = s.substring(i + 1).toLowerCase();
                }
                if ("exa".equals(extension))
                {
                    return true;
                } else
                    return false;
            }

            public String getDescription()
            {
                return "exact-data-files";
            }
        });

        this.setSize(500, 400);
        logger.debug("---");
    }

}
