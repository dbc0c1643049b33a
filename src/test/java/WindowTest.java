/*
 * Starts the program by running RoundGame.main on a daemon thread, then polls the open windows
 * until its MainMenuFrame shows. Menu choices are made by calling the frame's actionPerformed on
 * the event thread. The tests share the static frame and run in name order, a_ to d_, because a_
 * answers the first question and opens the board that b_ zooms. d_ runs this class's own main in a
 * separate JVM, which picks File > Exit, and then checks the exit code.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.ScrollPane;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// J2 the program starts in its window, J12 its menus.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WindowTest {

    /**
     * Set once by start and reused by every later test in the same JVM.
     */
    static MainMenuFrame frame;

    // the program as its start command runs it, until its window and first question show
    static MainMenuFrame start() {
        // A second call returns the window already found instead of starting the program again.
        if (frame != null) return frame;
        Thread t = new Thread(() -> RoundGame.main(new String[0]));
        // A daemon thread lets the test JVM end even while the program is still waiting for input.
        t.setDaemon(true);
        t.start();
        // Polls up to 500 times at 20 ms, about 10 seconds, and returns null if no frame shows in
        // that time.
        for (int i = 0; i < 500 && frame == null; i++) {
            for (Window w : Window.getWindows()) if (w instanceof MainMenuFrame && w.isShowing()) frame = (MainMenuFrame) w;
            sleep(20);
        }
        return frame;
    }

    static void sleep(int ms) {
        // An interrupt only cuts the pause short; callers poll again anyway.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }

    // a menu item chosen: its action runs on the event thread
    static void select(Object item) {
        try {
            // invokeAndWait returns only after the action has run, so the asserts that follow see
            // its effect; any failure is rethrown unchecked.
            java.awt.EventQueue.invokeAndWait(() -> frame.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "")));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    static boolean has(Class<?> type) {
        // Only looks at the frame's direct children, not at nested components.
        for (Component c : frame.getComponents()) if (type.isInstance(c)) return true;
        return false;
    }

    @Test
    public void a_theWindowOpensAndTheGameAsksItsFirstQuestion() {
        assertNotNull(start());
        assertEquals(2, frame.getMenuBar().getMenuCount());
        assertEquals(2, frame.getMenuBar().getMenu(0).getItemCount());
        assertEquals(5, frame.getMenuBar().getMenu(1).getItemCount());
        assertTrue(has(ScrollPane.class) && has(java.awt.Panel.class));
        assertTrue(frame.app.transcript.isShowing() && frame.app.getInputField().isShowing());
        ItemDialog d = frame.app.bound;
        // Waits up to 250 × 20 ms, about 5 seconds, for the game's first dialog to be bound and
        // showing.
        for (int i = 0; i < 250 && (d == null || !d.isShowing()); i++) {
            sleep(20);
            d = frame.app.bound;
        }
        assertTrue(d.isShowing());
        // no bid: the board opens and player two chooses his opening card
        d.actionPerformed(new ActionEvent(d.getComponent(2), ActionEvent.ACTION_PERFORMED, ""));
        for (int i = 0; i < 250 && (frame.app.panel == null || !frame.app.panel.isShowing()); i++) sleep(20);
        assertTrue(frame.app.panel.isShowing());
    }

    @Test
    public void b_theViewMenuZoomsTheBoard() {
        start();
        // Relies on a_ having opened the board; the sizes go 7, 5, back to 7, then 5 for fit.
        BoardPanel b = ((RoundGame) frame.app).getView();
        select(frame.zoomOutItem);
        assertEquals(7, b.getCellSize());
        select(frame.zoomOutItem);
        assertEquals(5, b.getCellSize());
        select(frame.zoomInItem);
        assertEquals(7, b.getCellSize());
        select(frame.fitItem);
        assertEquals(5, b.getCellSize());
    }

    @Test
    public void c_helpAndAboutOpenAListWindow() {
        start();
        for (Object item : new Object[] { frame.helpItem, frame.aboutItem }) {
            // Each item must add exactly one showing GridPanel window.
            int before = count();
            select(item);
            assertEquals(before + 1, count());
        }
    }

    static int count() {
        int n = 0;
        for (Window w : Window.getWindows()) if (w instanceof GridPanel && w.isShowing()) n++;
        return n;
    }

    @Test
    public void d_exitEndsTheProgram() throws Exception {
        // A new java from the same installation and class path, so WindowTest.main runs apart from
        // this JVM.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "WindowTest").inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // An exit code of 0 comes from the Exit item; 3 would mean main's timeout ended the
        // process.
        assertEquals(0, p.exitValue());
    }

    // the program in a process of its own: File > Exit once its window shows
    public static void main(String[] args) {
        start();
        // invokeLater does not wait, so main goes on to its timeout while Exit runs.
        java.awt.EventQueue.invokeLater(() -> frame.actionPerformed(new ActionEvent(frame.exitItem, ActionEvent.ACTION_PERFORMED, "")));
        sleep(30000);
        // Reached only if Exit left the process running after 30 seconds, which makes d_ fail.
        System.exit(3);
    }
}
