/*
 * Writes one HTML ranking page per round of the tournament held in Data. Each page carries a link
 * bar to every exported round and a crosstable row per ranking. The constructor fixes how many
 * rounds to write. exportTournament then passes each round's ranking list to exportRankingList,
 * which writes head, links, header row, rows and foot in that order. For every row, fillPlayerRow
 * finds the player's pairing in each round up to the page's round, writes the opponent cell, and
 * sums points and expected score into a performance rating. A write failure logs and ends the
 * program.
 */
package control;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;

import model.Base;
import model.Data;
import model.Logger;
import model.Pairing;
import model.PairingList;
import model.Player;
import model.Ranking;
import model.RankingList;
import model.Result;
import model.Round;

public class Export {

	/**
	 * Bounds both the pages written and the link bar, so every page links to the same set of
	 * rounds.
	 */
	private int roundCount;
	/**
	 * Prefix of every file name and link target; a page is named prefix-R-n-RL.html.
	 */
	private String basicFileName;
	static Logger logger = Logger.getLogger(Export.class);

	public Export(String fileName) {
		logger.debug("+++");
		// One is subtracted from the size, so a tournament with 5 round entries gives roundCount
		// 4, and the entry at index 0 is never exported. A last round without rankings yet is
		// left out too.
		roundCount = Data.getTournament().getRounds().size() - (Data.isLastRoundRankingsComputed() ? 1 : 2);
		basicFileName=fileName;
		logger.debug("---");
	}

	public void exportTournament() {
		logger.debug("+++ exportTournament()");
		// Rounds are taken by list index, while the page name comes from the round number stored
		// in each ranking list.
		for (int i = 1; i <=  roundCount; i++) {
			RankingList rankingList = ((Round) Data.getTournament().getRounds().get(i)).getRankingList();

			exportRankingList(rankingList);
		}

		logger.debug("--- exportTournament()");
	}

	private void exportRankingList(RankingList rankingList) {
		logger.debug("+++ exportRankingList()");

		// The round number sets the file name and how many round columns the header and every row
		// get.
		int roundNumber = rankingList.getRound().getRoundNumber();
		String fileName = basicFileName + "-R-" + roundNumber + "-RL" + ".html";
		try
		{
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));

			exportDocumentHead(writer);
			exportLinks(writer);
			writer.println("<table>");
			writer.println(" <tr>");
			writer.println(" <td>&nbsp;</td><td></td><td></td>");
			for (int i = 1; i <= roundNumber; i++)
			{
				writer.println(" <td style=text-align:center> "+ i+"</td>");
			}
			// Leist heads the performance cell that fillPlayerRow writes last, and Keizer heads
			// the score cell that exportRow adds after it.
			writer.println(" <td>Leist</td" + "><td colspan=2>Keizer</td></tr>");
			exportRows(writer, rankingList, roundNumber);
			writer.println("</table>");
			exportDocumentFoot(writer);

			writer.close();
			// PrintWriter keeps its write errors to itself, so they are asked for here.
			if (writer.checkError())
				throw new IOException("write error in " + fileName);
		}
		catch (IOException e) {
			logger.fatal( "exception during save: " + e);
			// A failed page stops the export and the program; pages written before it stay on
			// disk.
			System.exit(0);
		}
		logger.debug("--- exportRankingList()");
	}

	private void exportPairingList(PairingList pairingList) {
		logger.debug("+++ exportPairingList()");
		int roundNumber = pairingList.getRound().getRoundNumber();
		String fileName = basicFileName + "-R-" + roundNumber + "-PL" + ".html";
		try
		{
			PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
			exportDocumentHead(writer);
			exportDocumentFoot(writer);
			writer.close();
			if (writer.checkError())
				throw new IOException("write error in " + fileName);
		}
		catch (IOException e) {
			logger.fatal( "exception during save: " + e);
			System.exit(0);
		}
		logger.debug("--- exportPairingList()");
	}
	private void exportDocumentHead(PrintWriter writer) {
		logger.debug("+++ exportDocumentHead()");

		writer.println("<html>");
		writer.println(" <head>");
		writer.println("  <title>");
		writer.println("   " + Data.getTournament().getName());
		writer.println("  </title>");
		writer.println("  <style type=\"text/css\"><!--");
		writer.println("   td.win  {background-color:green;}");
		writer.println("   td.draw {background-color:yellow;}");
		writer.println("   td.lose {background-color:red;}");
		writer.println("   @media screen { div.printer { display:none } }");
		writer.println("   @media print { div.screen { display:none } }");
		writer.println("   -->");
		writer.println("  </style>");
		writer.println(" </head>");
		writer.println("<body>");
		writer.println("<h1>");
		writer.println(" " + Data.getTournament().getName());
		writer.println("</h1>");
		logger.debug("--- exportDocumentHead()");
	}
	private void exportLinks(PrintWriter writer) {
		logger.debug("+++ exportLinks()");
		writer.println("<table>");
		// Ten links go in each table row. With roundCount 23, i runs 0 to 2 and the rows hold
		// rounds 1-10, 11-20 and 21-23, while the inner check drops j above 23. With roundCount
		// 20, the pass i=2 writes a row with no cells.
		for (int i = 0; i <= roundCount/10;i++) {
		    writer.println(" <tr>");
			for (int j=1+i*10; j<=(i+1)*10 ; j++) {
				if (j<= roundCount) {
				    writer.println("  <td>");
					// Link targets repeat the file name pattern of exportRankingList, including
					// basicFileName exactly as given.
					writer.println("   <a href=\""+ basicFileName	+ "-R-" + j + "-RL" + ".html\">");
				    writer.println("    Round-"	+ j);
					writer.println("   </a>");
				    writer.println("  </td>");
				}
			}
		    writer.println(" </tr>");
		}
		writer.println("</table>");
		logger.debug("--- exportLinks()");
	}
	private void exportDocumentFoot(PrintWriter writer) {
		logger.debug("+++ exportDocumentFoot()");
		writer.println("</body>");
		writer.println("</html>");
		logger.debug("--- exportDocumentFoot()");
	}
	private void exportRows(PrintWriter writer, RankingList rankingList, int roundNumber) {
		logger.debug("+++ exportRows()");
		LinkedList rankings = rankingList.getRankings();
		int rankingCount = rankings.size();
		// Rows follow the order of the ranking list, not the rank values.
		for (int i = 0; i < rankingCount; i++) {
			Ranking ranking = (Ranking) rankings.get(i);
			exportRow(writer,ranking,roundNumber,rankingList);
		}
		logger.debug("--- exportRows()");
	}
	private void exportRow(PrintWriter writer, Ranking ranking, int roundNumber, RankingList rankingList) {
		logger.debug("+++ exportRow(PrintWriter, Ranking ranking)");

		// Cells go rank, name and rating, then one cell per round plus performance from
		// fillPlayerRow, then the score.
		Player player = ranking.getPlayer();
		writer.println("<tr>");
		writer.println("<td style=text-align:right>" + ranking.getRank() + "</td>");
		writer.println("<td style=text-align:left>" + player.getName() + "</td>");
		writer.println("<td style=text-align:center>" + player.getDwz() + "</td>");
		fillPlayerRow(writer, player,roundNumber, rankingList);
		int score = ranking.getScore();
		writer.println("<td style=text-align:right>" + score + "</td>");
		writer.println("</tr>");

		logger.debug("--- exportRow(PrintWriter, Ranking ranking)");
	}

	private void fillPlayerRow(PrintWriter writer, Player player, int roundNumber, RankingList rankingList) {
		logger.debug("+++ fillPlayerRow()");
		Round round = null;
		LinkedList rankings = rankingList.getRankings();
		String result = "";
		String sw="";
		int rankCount = rankings.size();
		int rank = 0;

		int dwz = player.getDwz();
		int numberOfOpponents=0;

		int sumOfOponentDWZ=0;
		float expectWins=0;
		float points=0;
		float tPerformance=0;

		// For round number i+1, the whole round list is searched and the last round with that
		// number wins.
		for (int i = 0; i < roundNumber; i++) {
			Iterator iter = Data.getTournament().getRounds().iterator();
			while (iter.hasNext()) {
				Round actualRound = (Round)(iter.next());
				if (actualRound.getRoundNumber()==i+1) {
					round = actualRound;
				}
			}
			PairingList pairingList = round.getPairingList();
			LinkedList pairings = pairingList.getPairings();
			Player other = null;
			int pairingCount = pairings.size();
			boolean found = false;
			// Takes the first pairing that holds the player on either side; players are matched by
			// identity (==), not by name.
			for (int j = 0; j < pairingCount; j++) {
				Pairing pairing = (Pairing) pairings.get(j);
				if (pairing.getPlayerA() == player) {
					found = true;
					other = pairing.getPlayerZ();
					// An opponent named spielfrei marks a bye: the cell shows "=" with "-", and it
					// adds neither a game nor points.
					if (!other.getName().equals("spielfrei")) {
						Result intermediateResult = pairing.getResult();
						// Scores are stored doubled: 2 is a win worth 1 point, 1 a draw worth 0.5,
						// 0 a loss, and any other value fails the assertion.
						if (intermediateResult.getScoreA().intValue() == 2) {
							result = "1";
							points+=1;
						}
						else if (intermediateResult.getScoreA().intValue() == 1){
							result = "=";
							points+=0.5;
						}
						else if (intermediateResult.getScoreA().intValue() == 0){
							result = "0";
							points+=0;
						}
						else {
							Base.myAssert(false);
						}
						// sw is "w" when the player is side A and "s" when side Z, and it prefixes
						// the opponent's rank in the cell.
						sw="w";
						numberOfOpponents++;
					}
					else {
						result = "=";  // result vs free match
					    sw="-";
					}
				    break;
				}
				else if (pairing.getPlayerZ() == player) {
					found = true;
					other = pairing.getPlayerA();
					Base.myAssert(!other.getName().equals("spielfrei"));
					// On side Z the bye is detected by the player's own name, so a spielfrei entry
					// as player Z gets "=" and "-".
					if (!player.getName().equals("spielfrei")) {
						Result intermediateResult = pairing.getResult();
						if (intermediateResult.getScoreZ().intValue() == 2) {
							result = "1";
							points+=1;
						}
						else if (intermediateResult.getScoreZ().intValue() == 1){
							result = "=";
							points+=0.5;
						}
						else if (intermediateResult.getScoreZ().intValue() == 0){
							result = "0";
							points+=0;
						}
						else {
							Base.myAssert(false);
						}
						sw="s";
						numberOfOpponents++;
					}
					else {
						result = "=";  // result vs free match
						sw="-";
					}
				    break;
				}
			}
			// The opponent is looked up in this page's ranking list, so the rank shown is the
			// opponent's rank after this page's round, not after the round of the game. A round
			// with no pairing for the player yields an empty cell.
			if (found) {
				found = false;
				for (int j=0; j<rankCount; j++) {
					Ranking ranking = (Ranking) rankings.get(j);
					if (ranking.getPlayer()== other) {
						found = true;
						writer.println("<td style=text-align:center class=");
						// Comparing with == works here because result is only ever assigned from
						// string literals, which are interned. The classes pick the colours set in
						// the document head.
						if (result=="1") writer.println("win>");
						else if (result=="0") writer.println("lose>");
						else writer.println("draw>");
						// The screen div shows a compact form such as w:3, and the printer div
						// shows sw, rank and a large result; the media rules in the head hide one
						// of them.
						writer.println("<div class=\"screen\">");
						writer.println(sw + ":" + ranking.getRank());
						writer.println("</div>");
						writer.println("<div class=\"printer\">");
						writer.println("<table>");
						writer.println(" <tr>");
						writer.println("  <td>");
						writer.println(sw);
						writer.println("  </td>");
						writer.println("  <td rowspan=2>");
						writer.println("<h2>"+result+"</h2>");
						writer.println("  </td>");
						writer.println(" </tr>");
						writer.println(" <tr>");
						writer.println("  <td>");
						writer.println(ranking.getRank());
						writer.println("  </td>");
						writer.println("  <td>");
						writer.println("  </td>");
						writer.println(" </tr>");
						writer.println("</table>");
						writer.println("</div>");
						writer.println("</td>");
						// A bye adds no game, so it adds nothing to the expected score or the
						// rating sum either.
						if (!sw.equals("-")) {
							int opponentDWZ=ranking.getPlayer().getDwz();
							expectWins+=calculateWinsExpected(dwz, opponentDWZ);
							sumOfOponentDWZ+=opponentDWZ;
						}
						break;
					}
				}
				Base.myAssert(found);
			}
			else {
				writer.println("<td></td>");
			}
		}
		// Example: own rating 1600, two games against 1600 give an expected score of 1.0; with 1.5
		// points the result is 1600 + (1.5 - 1.0) * 800 / 2 = 1800.
		tPerformance= calculateTournamentPerformance(expectWins, points, numberOfOpponents, dwz);
		float sopd=0;
		// The cast truncates toward zero, so 1799.9 becomes 1799.
		tPerformance=(int)tPerformance;
		logger.debug("fill Player Row ...");
		if (numberOfOpponents==0) {
			logger.debug("numberOfOpponents == 0");

			logger.debug(player.getName());
			logger.debug("Spiele         :"+numberOfOpponents);
			logger.debug("Punkte         :"+points);
			logger.debug("Gewinnerwartung:"+expectWins);
			logger.debug("Eigene DWZ     :"+dwz);
			logger.debug("Leistung       :"+(int)tPerformance);
		}
		else {
			// Integer division, so 3201 / 2 gives 1600; the average is only logged.
			sopd=sumOfOponentDWZ/numberOfOpponents;
			logger.debug(player.getName());
			logger.debug("Spiele         :"+numberOfOpponents);
			logger.debug("Punkte         :"+points);
			logger.debug("Gewinnerwartung:"+expectWins);
			logger.debug("Eigene DWZ     :"+dwz);
			logger.debug("Gegner-Schnitt :"+sopd);
			logger.debug("Leistung       :"+(int)tPerformance);
		}

		writer.println("<td style=text-align:right>" + (int)tPerformance + "</td>");

		logger.debug("--- fillPlayerRow()");
	}

	/**
	 * Expected score from the rating gap, 1 / (1 + 10^((opponent - own) / 400)). Equal ratings
	 * give 0.5; own 1800 against 1600 gives 1 / (1 + 10^-0.5), about 0.76.
	 */
	private float calculateWinsExpected(int dwzOwn,  int dwzOpponent) {
		logger.debug("+++ calculateWinsExpected()");
		float x = (dwzOwn - dwzOpponent) * -1;
		double y = Math.pow(10, x / 400.0);
		float expectedWins = (float) (1 / (1 + y));
		logger.debug("--- calculateWinsExpected()");
		return expectedWins;
	}

	private float calculateTournamentPerformance(float expectedWins, float score, int numberOfOpponents, int dwzOwn) {
		logger.debug("+++ calculateTournamentPerformance()");
		float performance;
		// With no real games, only byes or empty rounds, the performance shown is the player's own
		// rating.
		if (numberOfOpponents==0) {

			logger.debug("numberOfOpponents == 0");
			logger.debug("" + dwzOwn);

			logger.debug("--- calculateTournamentPerformance()");
			return dwzOwn; // dwz of the calling participant
		}
		// Each point above expectation moves the rating by 800 divided by the number of games. One
		// game won at an expected 0.5 adds 400.
		float temp = (score - expectedWins) * 800/numberOfOpponents;
		logger.debug("temp ="+temp);

		logger.debug("float performance = temp + dwzOwn;");
		performance = temp + dwzOwn;
		logger.debug("--- calculateTournamentPerformance()");
		return performance;
	}
}
