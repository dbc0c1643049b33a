/*
 * Tests of the rule helpers the jobs rely on, each on a fresh Play game seeded with App.NO. They
 * cover map-graph queries and marking on the EntityLayout table, saving and restoring cell and
 * link state, parsing a hand's answer, table lookups and the turn calendar, status and budget
 * updates, commits of moves, reports of renamed spaces, free room on spaces, and the loss and
 * rebuilding of steps.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The rules the jobs rest on: the map graph, the stacks of states, the answers of a
// choice, the tables and the calendar, the commit of moves and the room on spaces.
public class RulesTest {

    @Test
    public void theMapGraphCountsStepsAndLinkCosts() {
        Play g = Play.game(App.NO);
        EntityLayout t = g.getTable();
        // Space 9 must have four neighbours; placing toward 15 fits within 1, but toward 10 it
        // needs 2.
        assertEquals(4, g.getSlot(9).neighbourCount());
        assertTrue(g.getSlot(9).canPlace(g.getSlot(15), 1));
        assertFalse(g.getSlot(9).canPlace(g.getSlot(10), 1));
        assertTrue(g.getSlot(9).canPlace(g.getSlot(10), 2));
        // Inserting space 1 with 2 must mark 3, 8 and 13 but not 4 or 14, and space 1 must reach
        // 30 but not 31.
        t.insertItemAt(g.getSlot(1), 2);
        assertTrue(t.isMarked(3) && t.isMarked(8) && t.isMarked(13));
        assertFalse(t.isMarked(4) || t.isMarked(14));
        assertTrue(g.getSlot(1).canReach(g.getSlot(30)));
        assertFalse(g.getSlot(1).canReach(g.getSlot(31)));
        // the nearest of the marked spaces from space 1
        t.clearMarks();
        t.mark(g.getSlot(30));
        t.mark(g.getSlot(2));
        // Of the two marked spaces, reorderBy from space 1 must keep only the nearer one, space 2.
        t.reorderBy(g.getSlot(1));
        assertEquals(1, t.markedCount());
        assertTrue(t.isMarked(2));
    }

    @Test
    public void statesPushedArePoppedBack() {
        Play g = Play.game(App.NO);
        Cell c = g.getSlot(5);
        // prepare must save these values and reset them to 9999 and false; finish must restore 3
        // and true and clear the link flag that was set in between.
        c.setThreshold(3);
        c.setSelected(true);
        g.getTable().prepare();
        assertEquals(9999, c.getThreshold());
        assertFalse(c.isSelected());
        RoutedLink l = g.getTable().getCell(1);
        l.setSecondFlag(true);
        g.getTable().finish();
        assertEquals(3, c.getThreshold());
        assertTrue(c.isSelected());
        assertFalse(l.isSecondFlag());
    }

    @Test
    public void anAnswerChoosesOnlyWhatMayBeChosen() {
        Play g = Play.game(App.NO).withHands();
        Hand h = g.getPlayerOne().getPool();
        h.deal(2);
        h.deal(5);
        h.deal(9);
        h.limit = 2;
        // Only dealt cards can be chosen, and limit 2 caps the count: of 7, x, 9, 60, 2 and 5, the
        // expected answer keeps 9 and 2 in the order given. takeChosen then returns card 9 first.
        h.setAnswer("7 x 9 60 2 5");
        assertEquals(2, h.chosenCount());
        assertEquals("9 2", h.getAnswer());
        assertSame(h.get(9), h.takeChosen());
        // a card is taken from the hand only once it is chosen, or the first dealt one
        h.setAnswer("");
        assertSame(h.get(2), h.takeTop());
        assertEquals(54, h.size());
    }

    @Test
    public void theTablesAndTheCalendar() {
        Play g = Play.game(App.NO);
        // The false table must give 0 at row 0 with die 1 and 3 at row 7 with die 6; the true
        // table must give 0 at row 1 with die 1 and 6 at row 9 with die 6.
        assertEquals(0, g.tableValue(false, 0, 1));
        assertEquals(3, g.tableValue(false, 7, 6));
        assertEquals(0, g.tableValue(true, 1, 1));
        assertEquals(6, g.tableValue(true, 9, 6));
        // Turn 8 must be a first phase with bonus 6, and turn 17 must be an odd phase; the two
        // years asked for are checked as numbers.
        g.turnCount = 8;
        assertEquals(1943, g.getRoundYear());
        assertTrue(g.isFirstPhase());
        assertEquals(6, g.getPhaseBonus());
        g.turnCount = 17;
        assertEquals(1945, g.getRoundYear());
        assertTrue(g.isOddPhase());
    }

    @Test
    public void aFirstTurnOfTheYearCountsTheObjectivesOfPlayerTwo() {
        Play g = Play.game(App.NO);
        g.turnCount = 4;
        // Both rolls are 1, and player two holds space 5 with one of his units before updateStatus
        // runs.
        g.getPlayerOne().roll = 1;
        g.getPlayerTwo().rollValue = 1;
        g.getSlot(5).setTeam(g.getPlayerTwo());
        g.getSlot(5).addOption(new OptionFirst(g.getEventView(), ""));
        g.updateStatus();
        // +1 and -1 for the statuses, 1 held of 5 needed
        assertEquals(7 - 4, g.budget);
        assertEquals(1, g.countTiles());
    }

    @Test
    public void aMoveOfPlayerTwoFromHisSpaceCostsHimPoints() {
        Play g = Play.game(App.NO).withHands();
        Square s = g.unit(g.getEventView(), 2);
        Turn t = g.getPlayerTwo().turn;
        // Committing player two's move of his unit from space 2 to 3 must leave space 2 unowned
        // and the budget at 6.
        t.addLink(s, g.getSlot(2), g.getSlot(3));
        t.commitMove();
        assertEquals(6, g.budget);
        assertNull(g.getSlot(2).getOwner());
        // a space held with no strength is lost
        g.getSlot(31).setTeam(g.getPlayerTwo());
        // A fresh Turn with no moves still commits, and at strength 0 space 31 loses its owner.
        g.getSlot(31).strength = 0;
        new Turn(g, g.getPlayerTwo()).commitMove();
        assertNull(g.getSlot(31).getOwner());
    }

    @Test
    public void aNationTellsOnlyItsRenamedSpaces() {
        Play g = Play.game(App.NO);
        Cell c = g.getSlot(5);
        // a name equal to the first one is no new name; the lines around the list are told
        c.name = new String(c.getOriginalName());
        int before = g.transcript().split("\n", -1).length;
        c.getSide().broadcastTarget(null);
        c.name = "x";
        c.getSide().broadcastTarget(null);
        // split with limit -1 keeps trailing empty strings, so the counts compare whole transcript
        // lines; only the broadcast after renaming to "x" must add lines, five in all.
        assertEquals(before + 5, g.transcript().split("\n", -1).length);
    }

    @Test
    public void theRoomOnTheSpacesOfAPlayer() {
        Play g = Play.game(App.NO);
        g.unit(g.getStatusView(), 9);
        EntityLayout t = g.getTable();
        // With one unit on space 9, the room returned must be three per marked space minus one;
        // clearing space 9 then unmarks it, and a null team must give 0.
        int n = t.markFree(g.getPlayerOne());
        int spaces = t.markedCount();
        assertEquals(3 * spaces - 1, n);
        t.clearSquare(g.getSlot(9));
        assertEquals(spaces - 1, t.markedCount());
        assertEquals(0, t.markFree(null));
    }

    @Test
    public void stepsAreLostAndRebuilt() {
        Play g = Play.game(App.NO);
        // An OptionSecond starts at 2 steps; each getValueFor on the losses queue must remove one
        // until it is destroyed at 0, and each getCostFor must add one back, up to 2.
        Square s = new OptionSecond(g.getEventView(), "");
        g.getSlot(2).addOption(s);
        ActionQueue losses = new ActionQueue(g);
        assertEquals(2, s.getCount());
        s.getValueFor(losses);
        assertEquals(1, s.getCount());
        s.getValueFor(losses);
        assertTrue(s.isDestroyed());
        assertEquals(0, s.getCount());
        s.getCostFor(losses);
        assertEquals(1, s.getCount());
        s.getCostFor(losses);
        assertEquals(2, s.getCount());
    }

    @Test
    public void aBattleCardMayUseTheBonusTable() {
        Play g = Play.game(App.NO).withHands();
        g.setCurrentSide(g.getPlayerOne());
        Square a = g.unit(g.getStatusView(), 7);
        Square d = g.unit(g.findByName(""), 1);
        // The attacker and target are set on player one directly before runWorker is called;
        // afterwards the defender must be marked as overridden and the worker cleared.
        g.getPlayerOne().activeSquare = a;
        g.getPlayerOne().target = g.getSlot(1);
        // player two plays card 43, the bonus table; strength 2, die 2: one hit
        g.answer("", "43", "2");
        g.runWorker();
        assertTrue(d.hasOverride());
        assertNull(g.getWorker());
    }
}
