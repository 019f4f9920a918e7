/*
 * Starts the program through Exact.main with no arguments and checks the empty window it opens.
 * The labels helper is shared with LoadStartTest.
 */
import static org.junit.Assert.*;
import static view.Driver.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import view.DataBlock;

/** The program started as its users start it */
public class StartTest {

	@Test
	public void showsTheEmptyStartRankings() {
		Exact.main(new String[0]);
		attach();
		assertTrue(gui.isShowing());
		assertEquals("exact", gui.getTitle());
		assertEquals("[unnamed tournament, start-rankings]", labels().toString());
		assertEquals(0, DataBlock.rankingList.getRowCount());
		assertEquals("rank", DataBlock.rankingList.getColumnName(0));
		assertFalse(button(gui, ">").isEnabled());
	}

	/**
	 * Walks the window's component tree depth first, so the texts come in that order: the
	 * tournament name, then the view's caption.
	 */
	static List<String> labels() {
		List<String> texts = new ArrayList<String>();
		for (JLabel label : all(gui, JLabel.class, new ArrayList<JLabel>()))
			texts.add(label.getText());
		return texts;
	}
}
