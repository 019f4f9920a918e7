/*
 * Shows a modal dialog that lets the user edit the current tournament's name and, when the
 * constructor's newT flag is set, its save file name. The constructor pre-fills both text fields
 * from Data's tournament, dropping the last four characters of the stored path, and builds a grid
 * of labels and fields above a row of buttons. OK writes the name back, stores the file field's
 * text with ".exa" appended, repaints the main window and sets the dirty flag on the shared
 * StateControl. Cancel and Escape only hide the dialog.
 */
package view;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import model.Data;
import model.Logger;

/**
 * This class provides a dialog that is used to set the tournament name
 * and the save file.
 */
public class InputTournamentNameDialog extends JDialog
{
    private static Logger        logger          = Logger
                                                         .getLogger(InputTournamentNameDialog.class);
    JLabel                       nameField       = new JLabel("tournament-name:");
    JTextField                   tournamentname  = new JTextField(18);
    JLabel                       fileField       = new JLabel("file:");
    JTextField                   filename        = new JTextField(18);
    /**
     * Added to the file row only when newT is true, so the user sees that ".exa" is appended to
     * what they type.
     */
    JLabel                       extension       = new JLabel(".exa");
    /**
     * Decides whether the file row is shown; when false, the file field is still pre-filled and
     * still read by okClicked, so a stored path ending in ".exa" is written back as it was.
     */
    boolean                      newT;
    view.StateControl            stateControl;

    /**
     * Method for recording the OK button selection
     */
    private void okClicked()
    {
        logger.debug("+++ okClicked()");
        // The name is stored before the path, and both are stored before the repaint, so the main
        // window paints the new values.
        Data.getTournament().setName(this.tournamentname.getText());
        // The file field holds the path without its extension, so ".exa" is added back here; a
        // field reading "cup" is stored as "cup.exa".
        Data.getTournament().setFilePath(
                this.filename.getText() + ".exa");
        // Repaints the main window so the changed tournament data shows there once the dialog
        // closes.
        Gui.deprecatedGetInstance().repaint();
        hide();
        // The dirty flag is set only on OK, after the tournament has been changed; Cancel and
        // Escape never reach this call.
        this.stateControl.setDirtyFlag();
        logger.debug("--- okClicked()");
    }

    /**
     * Method for recording the Cancel button selection
     */
    private void cancelClicked()
    {
        logger.debug("+++ cancelClicked()");
        // Data is not touched here, so whatever was typed in the fields is not stored in the
        // tournament.
        hide();
        logger.debug("--- cancelClicked()");
    }

    /**
     * The main constructor for the class.
     * 
     * @param frame
     *            parent frame
     * @param statecontrol
     *            Pointes to an object for managing the gui's state
     * @param newT
     *            flag for set the tournament-name or input the tournament-name
     */
    public InputTournamentNameDialog(javax.swing.JFrame frame,
            view.StateControl statecontrol, boolean newT)
    {
        // The third argument makes the dialog modal, so while it is visible the parent frame takes
        // no input.
        super(frame, "input tournament-name", true);
        logger.debug("+++ InputTournamentNameDialog()");
        this.stateControl = statecontrol;
        this.newT = newT;
        String filePath = Data.getTournament().getFilePath();
        // Assumes the stored path ends in a four-character extension such as ".exa": "cup.exa"
        // becomes "cup". A path shorter than four characters makes substring throw.
        filePath = filePath.substring(0, filePath.length() - 4);
        this.filename.setText(filePath);
        this.tournamentname.setText(Data.getTournament().getName());
        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        // With OK as the root pane's default button, Enter in either text field runs okClicked,
        // because neither field has its own action listener.
        this.getRootPane().setDefaultButton(okButton);

        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                okClicked();
            }
        });

        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancelClicked();
            }
        });

        javax.swing.JPanel textPanel = new javax.swing.JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints gbcLabel = new GridBagConstraints();
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagConstraints gbc2 = new GridBagConstraints();
        GridBagConstraints gbc3 = new GridBagConstraints();
        // Only used when newT is true, to put the ".exa" label in a third column beside the file
        // field.
        GridBagConstraints gbc4 = new GridBagConstraints(); // this is for the
        // file-extension.
        // define Panel
        textPanel.setLayout(gridbag);

        // define ConstraintLabel
        gbcLabel.gridx = 0;
        gbcLabel.gridy = 0;
        gbcLabel.gridwidth = 1;
        gbcLabel.gridheight = 1;
        gbcLabel.fill = GridBagConstraints.BOTH;
        gbcLabel.insets = new java.awt.Insets(10, 10, 10, 10);
        // Each label and field gets a fixed minimum size, so the grid cells keep a usable width
        // when the dialog is sized to its minimum.
        this.nameField.setMinimumSize(new java.awt.Dimension(100, 20));
        this.nameField.setSize(this.getMinimumSize());
        gridbag.setConstraints(this.nameField, gbcLabel);

        // define Constraint
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new java.awt.Insets(10, 10, 10, 10);
        this.tournamentname.setMinimumSize(new java.awt.Dimension(200, 20));
        this.tournamentname.setSize(this.getMinimumSize());
        gridbag.setConstraints(this.tournamentname, gbc);

        // define Constraint
        gbc2.gridx = 0;
        gbc2.gridy = 1;
        gbc2.gridwidth = 1;
        gbc2.gridheight = 1;
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.insets = new java.awt.Insets(10, 10, 10, 10);
        this.fileField.setMinimumSize(new java.awt.Dimension(100, 20));
        this.fileField.setSize(this.getMinimumSize());
        gridbag.setConstraints(this.fileField, gbc2);

        // define Constraint
        gbc3.gridx = 1;
        gbc3.gridy = 1;
        gbc3.gridwidth = 1;
        gbc3.gridheight = 1;
        gbc3.fill = GridBagConstraints.BOTH;
        gbc3.insets = new java.awt.Insets(10, 10, 10, 10);
        this.filename.setMinimumSize(new java.awt.Dimension(200, 20));
        this.filename.setSize(this.getMinimumSize());
        gridbag.setConstraints(this.filename, gbc3);

        // more constraints for the file-name-extension -> 20 width, 20 height
        if (this.newT)
        {
            // Row 1, column 2, beside the file field; the position comes from these constraints,
            // so adding this label before the name label does not move it.
            gbc4.gridy = 1;
            gbc4.gridwidth = 1;
            gbc4.gridheight = 1;
            gbc4.fill = GridBagConstraints.BOTH;
            gbc4.insets = new java.awt.Insets(10, 10, 10, 10);
            this.extension.setMinimumSize(new java.awt.Dimension(20, 20));
            this.extension.setSize(this.getMinimumSize());
            gbc4.gridx = 2;
            gridbag.setConstraints(this.extension, gbc4);
            textPanel.add(this.extension);
        }

        textPanel.add(this.nameField);
        textPanel.add(this.tournamentname);
        this.tournamentname.selectAll(); // this selects the entire text so
        // that you don't have to delete the
        // content first.

        if (this.newT)
        {
            // Without newT only the name row is added, and the file field stays hidden while still
            // holding its pre-filled text.
            textPanel.add(this.fileField);
            textPanel.add(this.filename);
        }

        javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbcokButton = new GridBagConstraints();
        GridBagConstraints gbccancelButton = new GridBagConstraints();

        buttonPanel.setLayout(gbl);

        gbcokButton.gridx = 0;
        gbcokButton.gridy = 0;
        gbcokButton.gridwidth = 1;
        gbcokButton.gridheight = 1;
        gbcokButton.fill = GridBagConstraints.BOTH;
        // The larger bottom inset leaves extra space below the buttons at the edge of the dialog.
        gbcokButton.insets = new java.awt.Insets(10, 10, 20, 10);
        okButton.setMinimumSize(new java.awt.Dimension(75, 20));
        okButton.setSize(this.getMinimumSize());
        gbl.setConstraints(okButton, gbcokButton);

        gbccancelButton.gridx = 1;
        gbccancelButton.gridy = 0;
        gbccancelButton.gridwidth = 1;
        gbccancelButton.gridheight = 1;
        gbccancelButton.fill = GridBagConstraints.BOTH;
        gbccancelButton.insets = new java.awt.Insets(10, 10, 20, 10);
        cancelButton.setMinimumSize(new java.awt.Dimension(75, 20));
        cancelButton.setSize(this.getMinimumSize());
        gbl.setConstraints(cancelButton, gbccancelButton);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        java.awt.Container content = this.getContentPane();
        // Two rows of equal height: the field panel on top, the button panel below.
        content.setLayout(new java.awt.GridLayout(2, 1));
        content.add(textPanel);
        content.add(buttonPanel);
        // Sizes the dialog from the minimum size of the content that was just added, so this call
        // has to come after both panels are in place.
        this.setSize(getMinimumSize());

        // Escape is handled by each of the four focusable components, because a key listener only
        // receives keys while its own component has focus.
        okButton.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                captureKeyEvent(evt);
            }
        });
        cancelButton.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                captureKeyEvent(evt);
            }
        });
        this.tournamentname.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                captureKeyEvent(evt);
            }
        });
        this.filename.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                captureKeyEvent(evt);
            }
        });
        logger.debug("--- InputTournamentNameDialog()");
    }

    /**
     * Method for capturing Key-events within the dialog to the Escape key when
     * the dialog should close
     * 
     * @param evt
     */
    final void captureKeyEvent(java.awt.event.KeyEvent evt)
    {
        logger.debug("+++ captureKeyEvent()");
        // Only Escape is acted on. Hiding here has the same effect as Cancel and leaves Data
        // unchanged.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            this.hide();
        }
        logger.debug("--- captureKeyEvent()");
    }

}
