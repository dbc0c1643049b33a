/**
 * A second-player stage whose onStart prints the transcript, adds a rule, adds this player to the
 * first player's known players, and then sends that first player a message; onBegin prints text
 * only.
 */
class ResetTask2 extends Stage {

    ResetTask2(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 50;
        player = game.getPlayerTwo();
        difficulty = 4;
        description = decode("");
        suppressTaskMessage = true;
        autoTrigger = true;
        endsRound = true;
    }

    @Override
    void onStart() {
        game.printTranscript();
        // Unlike most stages here, the rule added is a decoded string rather than the description
        // field.
        game.addRule(decode(""));

        game.getPlayerOne().getKnownPlayers().add(player);
        game.sendMessage(game.getPlayerOne(), decode(""));
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
        game.printLine("");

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
                case 0: k = 32; break;
                case 1: k = 2; break;
                // Indices 2, 7, 12 and so on all share the key value 101.
                case 2: k = 101; break;
                case 3: k = 50; break;
                default: k = 29; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
