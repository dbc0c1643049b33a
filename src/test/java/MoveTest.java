import static org.junit.Assert.*;

import org.junit.Test;

// J6 moves and their undo, J7 battles.
public class MoveTest {

    // player one has a unit on space 9; card 1 may not be played as its event, so it
    // gives him four moves
    static Play game() {
        Play g = Play.game(App.NO).withHands();
        g.turnCount = 3;
        g.phase = 1;
        return g;
    }

    @Test
    public void aUnitMovesAndTheCommitMovesTheBudget() {
        Play g = game();
        Square s = g.unit(g.getStatusView(), 9);
        // the unit moves to 15, then nothing more; no move is taken back
        g.answer("1", "1", "15", "", "");
        g.getPlayerOne().startPhase();
        assertSame(g.getSlot(15), s.getEffectivePiece());
        assertFalse(g.getPlayerOne().turn.allEmpty());
        g.getPlayerOne().endPhase();
        assertSame(g.getSlot(15), s.getPiece());
        assertNull(s.getOverlay());
        assertSame(g.getPlayerOne(), g.getSlot(15).getOwner());
        assertNull(g.getSlot(9).getOwner());
        assertEquals(8, g.budget);
    }

    @Test
    public void aMoveTakenBackPutsTheUnitBack() {
        Play g = game();
        Square s = g.unit(g.getStatusView(), 9);
        g.answer("1", "1", "15", "1", "21", "", "1", "");
        g.getPlayerOne().startPhase();
        assertSame(g.getSlot(9), s.getEffectivePiece());
        assertEquals(1, g.getSlot(9).getCount());
        assertEquals(0, g.getSlot(21).getCount());
        assertTrue(g.getPlayerOne().turn.allEmpty());
        g.getPlayerOne().endPhase();
        assertEquals(7, g.budget);
    }

    @Test
    public void aMoveTakenBackGivesBackWhatItCost() {
        Play g = game();
        g.unit(g.getStatusView(), 9);
        g.getSlot(9).addOption(new OptionSecond(g.getStatusView(), ""));
        // of the 4 points the large unit's move to 15 and 21 costs 3, the other's to 15
        // costs 1; both moves are taken back, and the next question finds the 4 points
        g.answer("1", "1", "15", "2", "21", "1", "15", "", "1 2");
        try {
            g.getPlayerOne().startPhase();
        } catch (IllegalStateException ex) {
        }
        assertEquals(g.queue.size(), g.replayed);
        assertEquals(4, g.getPlayerOne().points);
    }

    @Test
    public void aUnitDoesNotMoveAlongALinkThatCostsMore() {
        Play g = game();
        Square s = g.unit(g.getStatusView(), 9);
        // 9 to 10 is a link of type l: the answer is refused and the unit stays
        g.answer("1", "1", "10", "");
        g.getPlayerOne().startPhase();
        assertSame(g.getSlot(9), s.getEffectivePiece());
        assertTrue(s.checkMove(g.getSlot(15)));
        assertFalse(s.checkMove(g.getSlot(10)));
    }

    @Test
    public void theNationsRulesRefuseSpaces() {
        Play g = game();
        Square grey = g.unit(g.getEventView(), 16);
        assertFalse(g.getEventView().isValidMove(g.getSlot(17), grey));
        assertTrue(g.getEventView().isValidMove(g.getSlot(15), grey));
        assertFalse(grey.checkMove(g.getSlot(17)));
    }

    @Test
    public void anAttackCostsTheDefenderStepsFromTheTable() {
        Play g = game();
        Square a = g.unit(g.getStatusView(), 7);
        Square d = g.unit(g.findByName(""), 1);
        // player one attacks space 1 and plays his battle card 20 (+1); player two plays
        // none; the die is 6: strength 3 gives 2 hits, the defender is eliminated and
        // the attacker moves in
        g.answer("1", "1", "1", "20", "", "6", "", "");
        g.getPlayerOne().startPhase();
        assertTrue(d.isDestroyed());
        assertEquals(0, g.getSlot(1).getCount() - 1);
        assertSame(g.getSlot(1), a.getEffectivePiece());
        g.getPlayerOne().endPhase();
        assertSame(g.getPlayerOne(), g.getSlot(1).getOwner());
        assertNull(g.getWorker());
    }

    @Test
    public void aLowRollOnlyReducesTheDefender() {
        Play g = game();
        Square a = g.unit(g.getStatusView(), 7);
        Square d = g.unit(g.findByName(""), 1);
        // the die is 4: strength 2 gives one hit
        g.answer("1", "1", "1", "", "", "4", "");
        g.getPlayerOne().startPhase();
        assertTrue(d.hasOverride());
        assertFalse(d.isDestroyed());
        assertSame(g.getSlot(7), a.getEffectivePiece());
    }
}
