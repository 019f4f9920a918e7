/*
 * Checks that quitting with unsaved changes asks about saving first. The program is started and
 * then given one new player. The test blocks System.exit through a SecurityManager, so the
 * program's exit shows up as an exception instead of ending the JVM. The manager is removed in a
 * finally block whatever the outcome.
 */
package view;

import static java.awt.event.KeyEvent.*;
import static org.junit.Assert.*;
import static view.Driver.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;

import org.junit.Test;

/** Exit asks first when there are unsaved changes */
public class ExitTest {

	/** System.exit throws SecurityException instead of ending the test JVM */
	static void blockExit() {
		// checkPermission allows everything, so only checkExit changes behaviour.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@Test
	public void cancelStaysAndNoQuitsWithoutSaving() {
		new File("tournament.exa").delete();
		start(false);
		edt(() -> logic.createNewPlayer("A", "2000"));
		blockExit();
		try {
			// Escape opens the save question; Cancel keeps the program running.
			assertEquals("[save tournament before exit?]", dialogs(() -> key(VK_ESCAPE, 0), press("Cancel")).toString());
			assertTrue(gui.isShowing());
			// Driver.edt rethrows the exit's SecurityException as the cause of a RuntimeException,
			// which the catch below expects.
			dialogs(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)), press("No"));
			// Reached only if "No" did not try to exit.
			fail("did not quit");
		} catch (RuntimeException e) {
			assertTrue(e.getCause() instanceof SecurityException);
		} finally {
			System.setSecurityManager(null);
		}
		// "No" left no tournament.exa behind; the file was deleted before the start.
		assertFalse(new File("tournament.exa").exists());
	}
}
