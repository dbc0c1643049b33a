import java.awt.Graphics;

// Lines of text drawn on the board, one under the other.
class TextLines extends StringList {

    TextLines(RoundGame game) {
        super(game);
    }

    void draw(Graphics g, int x, int y, int lineHeight) {
        for (int i = 1; i <= size(); i++) {
            g.drawString(getText(i), x, y + (i - 1) * lineHeight);
        }
    }
}
