/*
 * Tests drive a BoardPanel built from a Play game. They paint it into images and check pixel
 * colours, send it synthetic mouse presses built by click, and fire menu ActionEvents at it. Each
 * test builds its own game with the App.NO seed answer, so no state passes between tests.
 */
import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Test;

// J11: the board view draws the whole map and a click answers a question.
public class BoardTest {

    /**
     * The press lands 2 pixels right of and below the top-left corner of the cell's square at the
     * panel's current cell size; for example, column 3 at size 5 gives x = 3 * 5 + 2 = 17. The
     * modifiers pick the mouse button.
     */
    static MouseEvent click(BoardPanel b, int modifiers, Cell c) {
        int x = c.getColumn() * b.getCellSize() + 2, y = c.getRow() * b.getCellSize() + 2;
        return new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false);
    }

    @Test
    public void theBoardDrawsAtEveryScale() {
        Play g = Play.game(App.NO).withHands();
        g.turnCount = 4;
        g.setCurrentSide(g.getPlayerOne());
        Square a = g.unit(g.getStatusView(), 14);
        g.unit(g.findByName(""), 15).setHasOverride(true);
        g.getSlot(9).setHighlighted(true);
        g.getSlot(20).take(2);
        g.getPlayerOne().cards[1] = g.getPlayerOne().getPool().get(14);
        g.getPlayerOne().extras.addItem(g.getPlayerOne().getPool().get(15));
        g.getPlayerOne().move(a, g.getSlot(14), g.getSlot(20));
        BoardPanel b = g.getView();
        BufferedImage image = new BufferedImage(2700, 2700, BufferedImage.TYPE_INT_RGB);
        // The same image is painted at scales 10, 7 and 5 in turn, so the pixel check below reads
        // the last drawing, at scale 5.
        for (int size : new int[] { 10, 7, 5 }) {
            b.setCellSize(size);
            Graphics2D gr = image.createGraphics();
            b.paint(gr);
            gr.dispose();
        }
        // space 29 of player one is drawn in his colour
        Cell c = g.getSlot(29);
        // The point is computed with the scale-5 cell size, and the mask drops the alpha byte so
        // only the RGB value is compared.
        assertEquals(0xf4de7a, image.getRGB(c.getColumn() * 5 + 3, c.getRow() * 5 + 20) & 0xffffff);
    }

    @Test
    public void aCounterOfTheListIsDrawnWithTheLetterOfItsKey() {
        Play g = Play.game(App.NO);
        Square s = g.unit(g.getStatusView(), 1);
        BoardPanel b = g.getView();
        b.setCellSize(5);
        // Holds the full pixel arrays of two drawings that differ only in the counter's key: a
        // space for k = 0, then 'x' for k = 1.
        int[][] drawn = new int[2][];
        for (int k = 0; k < 2; k++) {
            s.key = " x".charAt(k);
            BufferedImage image = new BufferedImage(1500, 1500, BufferedImage.TYPE_INT_RGB);
            Graphics2D gr = image.createGraphics();
            // The background is filled first, so pixels the panel leaves unpainted are equal in
            // both images and cannot show up as differences.
            gr.setColor(b.getBackground());
            gr.fillRect(0, 0, 1500, 1500);
            b.paint(gr);
            drawn[k] = image.getRGB(0, 0, 1500, 1500, null, 0, 1500);
        }
        // the key takes the room of one letter of its font (10 points), not of a number
        int left = 1500, right = 0;
        // Index i of the row-major array lies in column i % 1500; the loop keeps the leftmost and
        // rightmost columns where the two drawings differ.
        for (int i = 0; i < drawn[0].length; i++) {
            if (drawn[0][i] != drawn[1][i]) {
                left = Math.min(left, i % 1500);
                right = Math.max(right, i % 1500);
            }
        }
        // This passes only if some pixel differs and the differing columns span less than 10
        // pixels; on failure the message shows both bounds.
        assertTrue(left + " " + right, left < right && right - left < 10);
    }

    @Test
    public void aClickOnASpaceAnswersAPick() throws Exception {
        Play g = Play.game(App.NO);
        // With scripted false, a question with no queued answer opens its dialog instead of
        // throwing.
        g.scripted = false;
        BoardPanel b = g.getView();
        g.getTable().markFree(g.getPlayerOne());
        // The prompt blocks until it is answered, so it runs on its own daemon thread while this
        // thread clicks.
        Thread t = Play.ask(() -> g.getTable().prompt(1, "", g.getPlayerOne()));
        g.waitForDialog();
        // The left press on space 9 must put its number into the input while the question waits;
        // after the middle press and the join, the table must report space 9 as its selection.
        b.mousePressed(click(b, InputEvent.BUTTON1_MASK, g.getSlot(9)));
        assertEquals("9", g.getInput());
        b.mousePressed(click(b, InputEvent.BUTTON2_MASK, g.getSlot(9)));
        t.join(5000);
        assertSame(g.getSlot(9), g.getTable().getSelection());
    }

    @Test
    public void aRightClickClearsASpace() {
        // with the hidden names every space has the name that is cleared, not toggled
        Play g = Play.game(App.NO);
        BoardPanel b = g.getView();
        // Space 1 is taken at level 2 first, so the right press has an owner and a level to reset
        // to null and 0.
        g.getSlot(1).take(2);
        b.mousePressed(click(b, InputEvent.BUTTON3_MASK, g.getSlot(1)));
        assertNull(g.getSlot(1).getOwner());
        assertEquals(0, g.getSlot(1).getLevel());
    }

    @Test
    public void theHintsItemSwitchesTheRedrawOfTheMoves() {
        // A one-element array lets the anonymous repaint override count calls from inside the
        // inner class.
        int[] repaints = { 0 };
        Play.seed = new String[] { App.NO };
        Play g = new Play() {
            @Override
            boolean needsRepaint() {
                return true;
            }
        };
        g.panel = new BoardPanel(g) {
            @Override
            public void repaint() {
                repaints[0]++;
            }
        };
        g.createSheet();
        // The first createSheet repaints once; after item 1 of rowOne is fired, a second
        // createSheet must leave the count at 1, even though needsRepaint still returns true.
        assertEquals(1, repaints[0]);
        BoardPanel b = g.getView();
        b.actionPerformed(new java.awt.event.ActionEvent(b.rowOne.getItem(1), 0, ""));
        g.createSheet();
        assertEquals(1, repaints[0]);
    }

    @Test
    public void theScaleMenuOfTheBoardSetsTheScale() {
        Play g = Play.game(App.NO);
        BoardPanel b = g.getView();
        // The test expects item 2 of rowThree to set cell size 5, and item 0 of rowOne to turn
        // showNumbers on.
        b.actionPerformed(new java.awt.event.ActionEvent(b.rowThree.getItem(2), 0, ""));
        assertEquals(5, b.getCellSize());
        b.actionPerformed(new java.awt.event.ActionEvent(b.rowOne.getItem(0), 0, ""));
        assertTrue(b.showNumbers);
    }
}
