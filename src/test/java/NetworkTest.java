import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.junit.Test;

// J14: a host and a client on this machine play the same game.
public class NetworkTest {

    Play host, client;

    // the dialog of a question of a game in a window of its own, with a component of the given type
    static ItemDialog showing(Class<?> type) {
        for (int i = 0; i < 500; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof ItemDialog && !(w instanceof GridPanel) && w.isShowing()
                        && ((ItemDialog) w).owner instanceof Play && ((ItemDialog) w).owner.getFrame() != null) {
                    for (Component c : ((ItemDialog) w).getComponents()) if (type.isInstance(c)) return (ItemDialog) w;
                }
            }
            WindowTest.sleep(20);
        }
        throw new IllegalStateException("no dialog shows");
    }

    static void press(ItemDialog d, Component c) {
        d.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    // the start of turn 2 on one machine: the turn begins, player two rolls and is asked
    static void turnTwo(Play g) {
        g.beginRound();
        g.turnCount = 2;
        g.getPlayerTwo().updateRound();
    }

    @Test
    public void aHostAndAClientJoinPlayAndChat() throws Exception {
        Play.seed = new String[0];
        App.mode = "host";
        Thread h = Play.ask(() -> host = new Play(true));
        while (WindowTest.count() == 0) WindowTest.sleep(20);
        WindowTest.sleep(1000);
        App.mode = "join";
        Thread c = Play.ask(() -> client = new Play(true));
        ItemDialog name = showing(InputField.class);
        // a chat line typed while the game has no players yet is no fault
        name.owner.getInputField().setText("hello");
        EventQueue.invokeAndWait(() -> name.owner.frame.actionPerformed(new ActionEvent(name.owner.getInputField(), 0, "")));
        InputField f = DialogTest.find(name, InputField.class, 1);
        f.setText("localhost");
        press(name, f);
        // the set-up question is asked on the host, player one's machine; no bid
        ItemDialog q = showing(EmptyActionButton.class);
        press(q, q.getComponent(2));
        h.join(20000);
        c.join(20000);
        App.mode = "";
        assertEquals(1, client.getClient().getClientId());
        assertEquals(2, client.getPlayerCount());
        assertEquals(App.NO, client.entry(0));
        assertEquals(1, client.replayed);
        assertEquals(1, host.queue.size());

        // player two chooses his opening card on the client; both games get it
        host.scripted = client.scripted = false;
        h = Play.ask(() -> host.setupBoard());
        c = Play.ask(() -> client.setupBoard());
        ItemDialog choice = showing(ItemCheckbox.class);
        ItemCheckbox second = DialogTest.find(choice, ItemCheckbox.class, 2);
        second.setState(true);
        second.refresh();
        h.join(20000);
        c.join(20000);
        assertEquals(3, host.queue.size());
        Stage a = (Stage) host.getPlayerTwo().getPieces().get(1), b = (Stage) client.getPlayerTwo().getPieces().get(1);
        assertEquals(a.getNumber(), b.getNumber());

        // a chat line typed on the host shows on the client
        host.getInputField().setText("hello");
        EventQueue.invokeAndWait(() -> host.frame.actionPerformed(new ActionEvent(host.getInputField(), 0, "")));
        for (int i = 0; i < 250 && !client.transcript().contains("hello"); i++) WindowTest.sleep(20);
        assertTrue(client.transcript().contains("hello"));

        // in turn 2 player two answers on the client whether he adds 2 to his roll
        h = Play.ask(() -> turnTwo(host));
        c = Play.ask(() -> turnTwo(client));
        ItemDialog more = showing(EmptyActionButton.class);
        assertSame(client, more.owner);
        press(more, more.getComponent(1));
        h.join(20000);
        c.join(20000);
        assertEquals(App.YES, host.entry(4));
        assertEquals(host.queue.size(), client.queue.size());
    }
}
