package view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import control.ExactControl;
import control.Logic;
import model.Pairing;
import model.Ranking;

/**
 * Test helper: starts the program as Exact.main does, acts on the event thread as the window
 * does, and answers the modal dialogs that an action opens.
 */
public class Driver {

	public static Gui gui;
	public static Logic logic;

	/** creates the control as Exact.main does, in the working directory of the test JVM */
	public static void start(boolean load) {
		// Builds the program as a user's start does, with its own window, which attach then finds.
		new ExactControl(load, false);
		attach();
	}

	/** takes the window and its Logic, once the program has started */
	public static void attach() {
		// Taken from the program, so a test acts on the window it actually made.
		gui = Gui.deprecatedGetInstance();
		logic = (Logic) gui.stateControl;
		// Lets the window finish showing before the first action.
		idle();
	}

	/** a new empty tournament with these players ("name rating"), the first row selected */
	public static void tournament(String... players) {
		edt(() -> logic.newTournament());
		for (String p : players)
			edt(() -> logic.createNewPlayer(p.split(" ")[0], p.split(" ")[1]));
		// Key and menu actions act on the selected row, so one is always selected.
		edt(() -> DataBlock.rankingList.changeSelection(0, 0, false, false));
		// as the player dialog does after each new player
		edt(() -> gui.repaint());
	}

	/** the ">" button */
	public static void next() {
		edt(() -> logic.nextHalfRound());
	}

	/** the visible pairings as "white-black" */
	public static List<String> pairings() {
		List<String> list = new ArrayList<String>();
		for (Object o : logic.getPairings())
			list.add(((Pairing) o).getPlayerA().getName() + "-" + ((Pairing) o).getPlayerZ().getName());
		return list;
	}

	/** the visible rankings as "name score" */
	public static List<String> rankings() {
		List<String> list = new ArrayList<String>();
		for (Object o : logic.getRankings())
			list.add(((Ranking) o).getPlayer().getName() + " " + ((Ranking) o).getScore());
		return list;
	}

	/** enters the result in that row of the pairings table, as its result column does */
	public static void result(int row, String value) {
		// Column 1 is the result column.
		edt(() -> DataBlock.pairingList.setValueAt(value, row, 1));
	}

	/** enters a win for the player in the visible pairings */
	public static void win(String player) {
		List<String> list = pairings();
		for (int row = 0; row < list.size(); row++)
			for (int side = 0; side < 2; side++)
				if (list.get(row).split("-")[side].equals(player))
					result(row, side == 0 ? "1" : "0");
	}

	/** runs the action on the event thread, then lets the repaints it asked for happen */
	public static void edt(Runnable action) {
		// invokeAndWait throws when called on the event thread, and idle would then wait on
		// itself, so the action just runs.
		if (SwingUtilities.isEventDispatchThread()) {
			action.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(action);
		} catch (Exception e) {
			// The cause is what the action threw, so its assertion or exception reaches the test.
			throw new RuntimeException(e.getCause());
		}
		idle();
	}

	/**
	 * Three empty round trips 20 ms apart let events posted by the action, and the events those
	 * post, run before the test reads the window.
	 */
	public static void idle() {
		try {
			for (int i = 0; i < 3; i++) {
				SwingUtilities.invokeAndWait(() -> { });
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Runs the action on the event thread; each modal dialog that it shows is handed, in turn,
	 * to the next answer. Returns the messages of the dialogs, one for each answer.
	 */
	@SafeVarargs
	public static List<String> dialogs(Runnable action, Consumer<JDialog>... answers) {
		// Synchronized because it is written on the event thread and read by the test thread.
		List<String> seen = Collections.synchronizedList(new ArrayList<String>());
		// A modal dialog blocks edt(action) until it closes, so the answers come from this thread.
		Thread watcher = new Thread(() -> {
			for (Consumer<JDialog> answer : answers) {
				JDialog dialog = null;
				// Up to 500 polls of 20 ms, about 10 s, for each dialog.
				for (int i = 0; i < 500 && dialog == null; i++) {
					dialog = top();
					sleep();
				}
				// No dialog came: the watcher stops and the count check below fails.
				if (dialog == null)
					return;
				JDialog d = dialog;
				// Answered on the event thread, where Swing components must be touched.
				SwingUtilities.invokeLater(() -> {
					JOptionPane pane = find(d, JOptionPane.class);
					seen.add(pane == null ? d.getTitle() : String.valueOf(pane.getMessage()));
					answer.accept(d);
				});
				// Waits until this dialog is closed, so the next answer never goes to it.
				while (top() == d)
					sleep();
			}
		});
		watcher.start();
		edt(action);
		try {
			// Bounded, so an unanswered watcher cannot hang the test.
			watcher.join(10000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (seen.size() != answers.length)
			throw new AssertionError("dialogs shown: " + seen + ", answers: " + answers.length);
		return seen;
	}

	/** the dialog shown last, which is the one that takes the input */
	public static JDialog top() {
		JDialog top = null;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				top = (JDialog) w;
		return top;
	}

	/** an answer that presses the button with that text */
	public static Consumer<JDialog> press(String text) {
		// button throws AssertionError when no button has that text.
		return d -> button(d, text).doClick();
	}

	/** an answer that fills the text fields in their order and then presses the button */
	public static Consumer<JDialog> fill(String text, String... values) {
		return d -> {
			List<JTextField> fields = all(d, JTextField.class, new ArrayList<JTextField>());
			// Fields are filled in depth-first component order; extra fields keep their text.
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
			button(d, text).doClick();
		};
	}

	/** an answer that picks the file in the dialog's file chooser */
	public static Consumer<JDialog> choose(File file) {
		return d -> {
			JFileChooser chooser = find(d, JFileChooser.class);
			chooser.setSelectedFile(file);
			// Closes the chooser as its approve button would.
			chooser.approveSelection();
		};
	}

	/** clicks the menu item, as the mouse or its accelerator does */
	public static void menu(String menu, String item) {
		edt(() -> {
			// Every component of the menu bar is taken to be a JMenu.
			for (Component m : gui.menu.getComponents())
				if (((JMenu) m).getText().equals(menu))
					for (Component i : ((JMenu) m).getMenuComponents())
						if (i instanceof AbstractButton && ((AbstractButton) i).getText().equals(item))
							((AbstractButton) i).doClick();
		});
	}

	/** a key pressed in the main window */
	public static void key(int code, int modifiers) {
		edt(() -> {
			// Sent straight to the window's key listeners, so keyboard focus plays no part.
			KeyEvent e = new KeyEvent(gui, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : gui.getKeyListeners())
				l.keyPressed(e);
		});
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	public static <T> T find(Container c, Class<T> type) {
		List<T> found = all(c, type, new ArrayList<T>());
		// The first match in depth-first order, or null.
		return found.isEmpty() ? null : found.get(0);
	}

	public static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		// Depth-first, each container before its children.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				all((Container) child, type, found);
		}
		return found;
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
