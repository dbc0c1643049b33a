/*
 * A nation with an empty label and caption, a dark green colour, and setBounds values that differ
 * for interactive units.
 */
import java.awt.Color;

// A nation of the game.
class DarkGreenPhase extends Side {

    DarkGreenPhase(RoundGame roundGame) {
        super(roundGame);
        label = "";
        caption = "";
        primaryColor = new Color(0, 100, 0);
    }

    @Override
    void applyLayout(Square square) {
        if (square.isInteractive()) {
            square.setBounds(2, 2, 3, 1, 2, 3);
            return;
        }
        square.setBounds(1, 1, 3, 0, 1, 3);
    }
}
