// A nation of the game.
class StatusPanel extends Side {

    StatusPanel(RoundGame roundGame) {
        super(roundGame);
        label = "";
        caption = "";
        // The side's target is player one, read from the inherited board field.
        target = board.getPlayerOne();
    }

    @Override
    void applyLayout(Square square) {
        // The early return means only one setBounds call applies.
        if (square.isInteractive()) {
            square.setBounds(2, 2, 3, 1, 2, 3);
            return;
        }
        square.setBounds(1, 1, 3, 0, 1, 3);
    }

    /**
     * update only sets the inherited flag.
     */
    void update() { setFlag(true); }
}
