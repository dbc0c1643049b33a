/*
 * A side with empty label and caption and a yellow-green primary colour; interactive squares get
 * one set of bounds, other squares lower values.
 */
import java.awt.Color;

// A nation of the game.
class YellowGreenPhase extends Side {

    YellowGreenPhase(RoundGame roundGame) {
        super(roundGame);
        label = "";
        caption = "";
        primaryColor = new Color(154, 205, 50);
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
