/**
 * A stage that runs an end-of-turn placement loop for the first player. It can advance only once
 * the layout view is complete and, outside debug mode, the table has room. On start it builds an
 * action queue of four options, then repeatedly prompts for a square, requests as many picks as
 * that square has free places, and applies them. If the game is not stopped, it logs every entry,
 * adds four reminders and marks the layout finished; if stopped, each entry is recorded on its
 * square instead. All text passes through decryptString.
 */
class TurnEndScreen extends Stage {

    TurnEndScreen(RoundGame game) {
        this.game = game;

        count = 2;

        // The stage acts on the first player, who also owns the reminders added at the end of
        // onStart.
        world = this.game.getPlayerOne();
        level = 4;

        name = decryptString("");

        ready = true;
    }

    @Override
    boolean canAdvance() {
        // In debug mode only layout completion decides; otherwise the table also needs at least
        // four free rooms, so freeRoom 3 returns false.
        boolean layoutComplete = game.getLayoutView().isComplete();

        if (debug) {
            return layoutComplete;
        }

        if (!layoutComplete) {
            return false;
        }

        return game.getTable().freeRoom() >= 4;
    }

    @Override
    void onStart() {

        ActionQueue history = new ActionQueue(game, world);

        history.addOption(new OptionFirst(game.getLayoutView(), decryptString("")));
        history.addOption(new OptionFirst(game.getLayoutView(), decryptString("")));
        history.addOption(new OptionFirst(game.getLayoutView(), decryptString("")));
        history.addOption(new OptionFirst(game.getLayoutView(), decryptString("")));

        // Called after all options are added and before pendingCount, request or entryAt are used.
        history.prepare();

        if (debug) {
            // Shortened path: records at most one entry, without a null check
            int index;
            if (!game.isStopped()) {
                index = history.pendingCount();
            } else {
                index = game.isStopped() ? 1 : 0;
            }

            if (index <= history.size()) {
                Cell square = history.entryAt(index).getSquare();
                square.record(history.entryAt(index));
            }
            return;
        }

        while (!game.isStopped() && history.pendingCount() > 0) {
            game.getTable().prompt(1, decryptString(""), world);

            // The prompt may stop the game; continue then re-tests the loop condition, which ends
            // the loop.
            if (game.isStopped()) {
                continue;
            }

            Cell square = game.getTable().getSelectedSquare();

            // Free places left in the cell
            int freePlaces = 3 - square.getCount();

            // Example: a square holding 1 gives freePlaces 2, so 1 and 2 are passed as bounds, and
            // 2 is also passed to getPlayerName.
            history.request(1, freePlaces,
                    decryptString("")
                    + game.getPlayerName(freePlaces) + decryptString("")
                    + decryptString("") + square.getName(), world);

            if (game.isStopped()) {
                continue;
            }

            // Applies every pick from this request to the selected square before the next prompt.
            while (history.pending() > 0) {
                square.apply(history.next());
            }

            if (history.pendingCount() > 0) {
                game.getDisplay().refresh();
            }

            // A square that reaches three after the picks is full and is cleared from the table.
            if (square.getCount() == 3) {
                game.getTable().clearSquare(square);
            }
        }

        if (!game.isStopped()) {
            game.printTranscript();

            // Entries are indexed from 1 through size inclusive.
            for (int i = 1; i <= history.size(); i++) {
                game.addMessage(decryptString("") + history.entryAt(i).getLabel() + decryptString("")
                        + history.entryAt(i).getSquare().getName());
            }

            game.addMessage(decryptString(""));

            world.getReminders().add(new OptionSecond(game.getLayoutView(), decryptString("")));
            world.getReminders().add(new OptionSecond(game.getLayoutView(), decryptString("")));
            world.getReminders().add(new OptionSecond(game.getLayoutView(), decryptString("")));
            world.getReminders().add(new OptionSecond(game.getLayoutView(), decryptString("")));

            // Only the unstopped path marks the layout finished.
            game.getLayoutView().setFinished(true);
            return;
        }

        // Stopped early: hand each entry to its square
        for (int i = 1; i <= history.size(); i++) {

            Cell square = history.entryAt(i).getSquare();

            if (square != null) {
                square = history.entryAt(i).getSquare();
                square.record(history.entryAt(i));
            }
        }
    }

    @Override
    void onBegin() {
        game.addMessage(decryptString(""));
        game.addMessage(decryptString(""));
    }

    private static String decryptString(String encrypted) {
        char[] work = encrypted.toCharArray();
        int length = work.length;
        return new String(calc(work, length, work, 0));
    }

    // XOR with a repeating five-value key
    private static char[] calc(char[] data, int length, char[] work, int i) {
        // Works in place: decryptString passes the same array as data and work, so each char is
        // replaced by itself XOR its key, and applying it twice restores the input.
        for (; length > i; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 67;
                    break;

                case 1:
                    key = 106;
                    break;

                case 2:
                    key = 37;
                    break;

                case 3:
                    key = 106;
                    break;

                case 4:
                    key = 63;
                    break;
            }
            work[i] = (char) (data[i] ^ key);
        }

        return work;
    }
}
