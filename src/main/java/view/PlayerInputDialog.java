package view;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import model.Logger;

/**
 * Modal dialog that either adds a new player or edits the name and rating of the row selected in
 * the ranking list when it was built.
 */
public class PlayerInputDialog extends JDialog{
    
    static Logger logger = Logger.getLogger(PlayerInputDialog.class);

    JLabel nameField = new JLabel ("name:");
    JTextField name = new JTextField (25);
    JLabel dwzField = new JLabel ("rating:");
    JTextField dwz = new JTextField (4);

    // for communication with main GUI
    private StateControl stateControl;  
    
    // for modification
    private int x;
    private boolean modify;
    
    /**
     * Both checks always run, so an empty name and a bad rating each show their own error before
     * the dialog decides to stay open.
     */
    private void okClicked(){
        logger.debug("+++ okClicked()");
        boolean okay = true;
        if (name.getText().equals("")){
            Gui.deprecatedGetInstance().showDialog("no playername was given", "Error");
            okay = false;    
        }   
        try{
            // The parsed value is discarded; this only proves the rating text is a whole number,
            // since createNewPlayer and the table take the raw text.
            new Integer(dwz.getText());
        }catch (NumberFormatException number){
            Gui.deprecatedGetInstance().showDialog("invalid format: rating must be a number", "Error");
            okay = false;
        }
        if (okay){
            if (!modify){    
                // important: call order
                stateControl.createNewPlayer(name.getText(), dwz.getText());
                // The player is created before closing, so the repaint and the next dialog already
                // see the new entry.
                this.dispose();
                
                // After each add a fresh dialog opens, so several players can be entered in a row
                // until cancel or escape.
                Gui.deprecatedGetInstance().repaint();
                // create and show a new PlayerInputDialog
                Gui.deprecatedGetInstance().showPlayerInputDialog();
            } else {
                // modify name in rankinglist and Data service
                DataBlock.rankingList.setValueAt(name.getText(), x, 1);
                // Goes through the table model's setValueAt, which validates the name, parses the
                // rating and recomputes rankings for each column.
                DataBlock.rankingList.setValueAt(dwz.getText(), x, 2);
                this.dispose();
                
                // update GUI
                Gui.deprecatedGetInstance().repaint();
            }
        }
        logger.debug("--- okClicked()");
    }
    
    /**
     * Only closes the dialog; nothing entered is written back.
     */
    private void cancelClicked(){
        logger.debug("+++ cancelClicked()");
        this.dispose(); 
        logger.debug("--- cancelClicked()");        
    }
 
    // standard constructor
    public PlayerInputDialog(JFrame frame, StateControl stateControl, boolean modify){
    // create a modal dialog
        super (frame, "input player", true);
        
        logger.debug("+++");
        
        // The row is read once here, so a selection change while the dialog is open does not move
        // the edit target; with no selection it is -1.
        this.stateControl = stateControl;
        
        // row of the player to modify
        this.x = DataBlock.rankingList.getSelectedRow();
        this.modify = modify;
        
        // create input panel
        
        // create input field for the player's name
        // create panel to allow formatting of input field
        JPanel input = new JPanel();
        
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints nameg = new GridBagConstraints();
        GridBagConstraints named = new GridBagConstraints();
        GridBagConstraints dwzg = new GridBagConstraints();
        GridBagConstraints dwzd = new GridBagConstraints();
        
        input.setLayout(layout);
        
        nameg.gridx = 0;
        nameg.gridy = 0;
        nameg.gridwidth = 1;
        nameg.gridheight = 1;
        nameg.fill = GridBagConstraints.BOTH;
        nameg.insets = new Insets( 10, 10, 10, 10);
        nameField.setMinimumSize(new Dimension(50,20));
        // getMinimumSize here is the dialog's own, not the label's, so the setSize calls on
        // components do not use the minimum sizes set just before.
        nameField.setSize(getMinimumSize());
        layout.setConstraints(nameField, nameg);
        
        named.gridx = 1;
        named.gridy = 0;
        named.gridwidth = 1;
        named.gridheight = 1;
        named.fill = GridBagConstraints.BOTH;
        named.insets = new Insets( 10, 10, 10, 10);
        name.setMinimumSize(new Dimension(100,20));
        name.setSize(getMinimumSize());
        // modify: write old playername into text field
        if(modify){
            // read playername from player list
            String new_name = (String) DataBlock.rankingList.getValueAt(x, 1);
            // write playername into text field
            name.setText(new_name);
        }
        layout.setConstraints(name, named);
        
        dwzg.gridx = 2;
        dwzg.gridy = 0;
        dwzg.gridwidth = 1;
        dwzg.gridheight = 1;
        dwzg.fill = GridBagConstraints.BOTH;
        dwzg.insets = new Insets( 10, 10, 10, 10);
        dwzField.setMinimumSize(new Dimension(50,20));
        dwzField.setSize(getMinimumSize());
        layout.setConstraints(dwzField, dwzg);
        
        dwzd.gridx = 3;
        dwzd.gridy = 0;
        dwzd.gridwidth = 1;
        dwzd.gridheight = 1;
        dwzd.fill = GridBagConstraints.BOTH;
        dwzd.insets = new Insets( 10, 10, 10, 10);
        dwz.setMinimumSize(new Dimension(100,20));
        dwz.setSize(getMinimumSize());
        // modify: write old rating into text field
        if(modify){
            // read rating from player list
            String new_dwz = ((Integer)DataBlock.rankingList.
                getValueAt(x, 2)).toString();
            dwz.setText(new_dwz);
        }
        layout.setConstraints(dwz, dwzd);
        
        input.add(nameField);
        input.add(name);
        input.add(dwzField);
        input.add(dwz);
        
        // create button panel
        
        // create ok and cancel buttons
        JButton ok = new JButton ("ok");
        JButton cancel = new JButton ("cancel");
        
        // Warning:
        //  The okayed button only works,
        //  when there are no other buttons with focus, aka Cursor
        this.getRootPane().setDefaultButton(ok);
        
        // Enter triggers ok through the default button unless another button has focus.
        ok.addActionListener(
            new ActionListener(){
                public void actionPerformed( ActionEvent event){
                    okClicked();
                }
            }
        );    
        
        cancel.addActionListener(
            new ActionListener(){
                public void actionPerformed( ActionEvent event){
                    cancelClicked();
                }
            }
        );   
        
        // create panel for input and cancel button
        
        JPanel buttons = new JPanel();
        GridBagLayout button_layout = new GridBagLayout();
        GridBagConstraints okg = new GridBagConstraints();
        GridBagConstraints cancelg = new GridBagConstraints();
        
        buttons.setLayout(button_layout);
        
        okg.gridx = 0;
        okg.gridy = 0;
        okg.gridwidth = 1;
        okg.gridheight = 1;
        okg.fill = GridBagConstraints.BOTH;
            // lower border should be 20
            // left border =< right border
        okg.insets = new Insets( 10, 10, 20, 10);
        ok.setMinimumSize(new Dimension(75,20));
        ok.setSize(getMinimumSize());
        button_layout.setConstraints(ok, okg);
        
        cancelg.gridx = 1;
        cancelg.gridy = 0;
        cancelg.gridwidth = 1;
        cancelg.gridheight = 1;
        cancelg.fill = GridBagConstraints.BOTH;
            // lower border should be 20
            // left border =< right border
        cancelg.insets = new Insets( 10, 10, 20, 10);
        cancel.setMinimumSize(new Dimension(75,20));
        cancel.setSize(getMinimumSize());
        button_layout.setConstraints(cancel, cancelg);
        
        buttons.add(ok);
        buttons.add(cancel);
        
        // set layout for the dialog window
        Container content = getContentPane();
        // Two equal rows: input fields above, buttons below.
        content.setLayout(new GridLayout(2, 1));
        
        content.add(input);
        content.add(buttons);

        // escape keyListener
        // must be added to all child of this Dialog
        name.addKeyListener(new KeyAdapter(){
            public void keyPressed( KeyEvent event){
               captureKeyEvent(event); 
            }    
        });  
        dwz.addKeyListener(new KeyAdapter(){
            public void keyPressed( KeyEvent event){
               captureKeyEvent(event); 
            }    
        });  
         ok.addKeyListener(new KeyAdapter(){
            public void keyPressed( KeyEvent event){
               captureKeyEvent(event); 
            }    
        });  
       cancel.addKeyListener(new KeyAdapter(){
            public void keyPressed( KeyEvent event){
               captureKeyEvent(event); 
            }    
        });  
        setSize(this.getMinimumSize());
        // Focus request is made before the dialog is shown, so it may not take effect.
        name.requestFocus();
        
        logger.debug("---");
    }
   
    // closes the dialog when escape is pressed
    final void captureKeyEvent( KeyEvent event){
        logger.debug("+++ captureKeyEvent()");
        if( event.getKeyCode() == KeyEvent.VK_ESCAPE ){
          // just quit
          this.dispose();
        }
        logger.debug("--- captureKeyEvent()");
    }
    
    /**
     * Only logs a line; it builds no dialog.
     */
    public static void main(String[] args){
        logger.debug("test of PlayerInputDialog");
    };
}
// End of PlayerInputDialog
