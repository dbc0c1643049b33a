/*
 * Sets up a side drawn in teal with empty names, whose layout gives interactive units one set of
 * bounds and every other unit another.
 */
import java.awt.Color;

// A nation of the game.
class TealPhase extends Side {

    TealPhase(RoundGame roundGame) {
        super(roundGame);
        label = "";
        caption = "";
        primaryColor = new Color(0, 128, 128);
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
