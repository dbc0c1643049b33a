/**
 * A second-player stage that can advance only when a tile looked up with two strings exists, its
 * piece is active and the tile is visible, and neither a blocking rule nor an early round applies.
 * Its onStart does nothing; onBegin only prints text.
 */
class FlagCheckTask extends Stage {

    FlagCheckTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 5;
        player = game.getPlayerTwo();
        difficulty = 4;
        description = decode("");
        suppressTaskMessage = true;

    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    boolean canAdvance() {
        // Check whether the target tile is visible
        Square tile = game.findTile(decode(""), decode(""));

        if (game.hasRule(decode("")) || game.isEarlyRound()) return false;

        // The null check comes first, so a missing tile returns false before getPiece is called.
        return tile != null &&
                tile.getPiece().isActive() &&
                tile.isVisible();
    }

    @Override
    void onStart() {

    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
        game.printLine(decode(""));
        game.printLine(decode(""));

        game.printLine("");
        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 89; break;
                case 1: k = 35; break;
                case 2: k = 127; break;
                case 3: k = 49; break;
                default: k = 101; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
