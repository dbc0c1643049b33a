/**
 * Lets the second player advance only when a rule is present and the game is in its first or third
 * phase. onStart sets the player's status 4 to true, while onExit and onBegin print text.
 */
class PowerCheckTask extends Stage {

    PowerCheckTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 53;
        player = game.getPlayerTwo();
        difficulty = 4;
        description = decode("");
        autoTrigger = true;
    }

    @Override
    void onExit() {
        game.printLine(decode(""));
        game.printLine(decode(""));
    }

    @Override
    boolean canAdvance() {
        // Check game task
        if (game.hasRule(decode("")) && (game.isThirdPhase() || game.isFirstPhase())) return true;
        return false;
    }

    @Override
    void onStart() {
        player.setStatus(4, true);
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 90; break;
                case 1: k = 22; break;
                case 2: k = 108; break;
                case 3: k = 80; break;
                default: k = 120; break;
            }
            // XOR is its own inverse, so running decode twice on a string returns the input.
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
