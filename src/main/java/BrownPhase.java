/*
 * A brown nation aimed at player one, whose squares get larger bounds when interactive; its
 * boolean and setter aliases all go through canAct and setFlag.
 */
import java.awt.Color;

// A nation of the game.
class BrownPhase extends Side {

    BrownPhase(RoundGame roundGame) {
        super(roundGame);
        label = "";
        caption = "";
        target = board.getPlayerOne();
        primaryColor = new Color(139, 69, 19);
    }

    @Override
    void applyLayout(Square square) {
        // Interactive squares get bounds one larger in the first, second, fourth and fifth values.
        if (square.isInteractive()) {
            square.setBounds(2, 2, 3, 1, 2, 3);
            return;
        }
        square.setBounds(1, 1, 3, 0, 1, 3);
    }

    boolean isComplete() { return canAct(); }
    boolean isEnabled() { return canAct(); }
    boolean isReady() { return canAct(); }
    boolean isOpen() { return canAct(); }
    void setFinished(boolean b) { setFlag(b); }
    void setEnabled(boolean b) { setFlag(b); }
    void setActive(boolean b) { setFlag(b); }
}
