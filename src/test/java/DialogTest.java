/*
 * Tests answer game questions through the AWT dialogs that open when scripted is false. Each
 * question runs on a daemon thread from Play.ask. The test waits for its dialog with
 * waitForDialog, then acts on the components through press or by setting fields and checkboxes. It
 * then joins the thread with a 5-second limit and checks the returned answer or the entry the game
 * recorded.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import org.junit.Test;

// J13: the dialogs of the questions, answered through their buttons, boxes and fields.
public class DialogTest {

    /**
     * The question threads write these fields and the test reads them after join; a lambda cannot
     * assign a local variable, so they are instance fields.
     */
    String answer;
    int number;

    static Play game() {
        Play g = Play.game(App.NO).withHands();
        g.scripted = false;
        return g;
    }

    // presses a component of a dialog, as a click does
    static void press(ItemDialog d, Component c) {
        // Calling actionPerformed directly with the component as source runs the dialog's handler
        // on the test thread rather than through the AWT event queue.
        d.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    /**
     * Returns the k-th direct child of the given type, counting from 1: k is decremented on each
     * match, so k = 2 returns the second match. Nested components are not searched, and fewer than
     * k matches throws.
     */
    static <T> T find(ItemDialog d, Class<T> type, int k) {
        for (Component c : d.getComponents()) {
            if (type.isInstance(c) && --k == 0) return type.cast(c);
        }
        throw new IllegalStateException("no such component");
    }

    @Test
    public void aQuestionIsAnsweredByItsButtons() throws Exception {
        Play g = game();
        Thread t = Play.ask(() -> answer = g.getPlayerOne().ask("", true));
        // The test expects the first EmptyActionButton to give the empty answer, and the second
        // ActionButton to give App.NO without setting cancelled.
        press(g.waitForDialog(), find(g.waitForDialog(), EmptyActionButton.class, 1));
        t.join(5000);
        assertEquals("", answer);
        t = Play.ask(() -> answer = g.getPlayerOne().ask("", true));
        ItemDialog d = g.waitForDialog();
        press(d, find(d, ActionButton.class, 2));
        t.join(5000);
        assertEquals(App.NO, answer);
        assertFalse(g.cancelled);
        t = Play.ask(() -> answer = g.getPlayerOne().ask("", true));
        d = g.waitForDialog();
        // Closing the window must set cancelled, and the answer returned must equal the last
        // recorded entry, the one at index replayed - 1.
        d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        t.join(5000);
        assertTrue(g.cancelled);
        assertEquals(answer, g.entry(g.replayed - 1));
    }

    @Test
    public void aChoiceEndsWhenTheLimitIsChecked() throws Exception {
        Play g = game();
        Hand h = g.getPlayerOne().getPool();
        for (int i = 1; i <= 5; i++) h.deal(i);
        Thread t = Play.ask(() -> h.choose(2, "", g.getPlayerOne(), false));
        ItemDialog d = g.waitForDialog();
        ItemCheckbox first = find(d, ItemCheckbox.class, 1), third = find(d, ItemCheckbox.class, 3);
        // setState fires no item event in AWT, so refresh is called to apply each check. With a
        // limit of 2, one box leaves the game waiting; the second box ends the choice, recorded as
        // "1 3".
        first.setState(true);
        first.refresh();
        assertTrue(g.waiting);
        third.setState(true);
        third.refresh();
        t.join(5000);
        assertEquals("1 3", g.entry(g.replayed - 1));
        assertSame(h.get(1), h.takeChosen());
        assertSame(h.get(3), h.takeChosen());
    }

    @Test
    public void theDefaultButtonGivesWhatIsChecked() throws Exception {
        Play g = game();
        ActionQueue q = new ActionQueue(g, g.getPlayerOne());
        q.add(g.unit(g.getStatusView(), 9));
        q.add(g.unit(g.getStatusView(), 9));
        // prepare is called after the two units are added and before chooseUpTo asks its question.
        q.prepare();
        Thread t = Play.ask(() -> q.chooseUpTo(2, "", g.getPlayerOne()));
        ItemDialog d = g.waitForDialog();
        ItemCheckbox second = find(d, ItemCheckbox.class, 2);
        second.setState(true);
        second.refresh();
        // Only the second box is checked, so the default button must give one chosen unit,
        // q.get(2), which comes out first, and leave one unit pending.
        press(d, find(d, EmptyActionButton.class, 1));
        t.join(5000);
        assertEquals(1, q.chosenCount());
        assertSame(q.get(2), q.next());
        assertEquals(1, q.pendingCount());
    }

    @Test
    public void aNumberIsTypedAndAskedAgainWhenOutOfRange() throws Exception {
        Play g = game();
        Thread t = Play.ask(() -> number = g.askNumber(0, 100, "", g.getPlayerOne()));
        ItemDialog d = g.waitForDialog();
        InputField f = find(d, InputField.class, 1);
        // The field starts at the lower bound, 0. Since 500 is above 100, the question is asked
        // again in a new dialog, which is found by passing the old dialog to waitForDialog.
        assertEquals("0", f.getText());
        f.setText("500");
        press(d, f);
        d = g.waitForDialog(d);
        f = find(d, InputField.class, 1);
        f.setText("42");
        press(d, find(d, EmptyActionButton.class, 1));
        t.join(5000);
        assertEquals(42, number);
    }

    @Test
    public void aTextIsTyped() throws Exception {
        Play g = game();
        Thread t = Play.ask(() -> answer = g.getPlayerOne().askText(""));
        ItemDialog d = g.waitForDialog();
        InputField f = find(d, InputField.class, 1);
        // Pressing the field itself submits its text, with no button press.
        f.setText("two");
        press(d, f);
        t.join(5000);
        assertEquals("two", answer);
    }

    @Test
    public void aListWindowShowsItsLinesAndCloses() {
        Play g = game();
        StringList l = new StringList(g, "a");
        l.addText("b");
        g.showText(null, l);
        GridPanel p = null;
        // All windows are scanned, and the last showing GridPanel found is kept.
        for (Window w : Window.getWindows()) if (w instanceof GridPanel && w.isShowing()) p = (GridPanel) w;
        assertNotNull(p);
        // The lines "a" and "b" are expected as labels, with "b" at child index 1.
        assertEquals("b", ((java.awt.Label) p.getComponent(1)).getText());
        press(p, find(p, DialogButton.class, 1));
        assertFalse(p.isShowing());
    }
}
