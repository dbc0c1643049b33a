/**
 * A second-player stage that can advance when the named slot belongs to that player and the rule
 * is absent. onStart prints the transcript, records the description as a rule, and marks the named
 * slot with the character 'x'; onBegin prints text only.
 */
class MarkTask extends Stage {

    MarkTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 55;
        player = game.getPlayerTwo();
        difficulty = 3;
        description = decode("");
        autoTrigger = true;
    }

    @Override
    boolean canAdvance() {
        if (game.hasRule(decode(""))) return false;

        // The comparison is by reference, so the owner must be the same player object, not an
        // equal one.
        return (game.getSlotByName(decode("")).getOwner() == player);
    }

    @Override
    void onStart() {

        game.printTranscript();

        game.addRule(description);

        game.getSlotByName(decode("")).setMark('x');
        game.printLine(decode(""));
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
        game.printLine("");

        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            // The five key values repeat by index; index 5 wraps back to the first value, 23.
            switch (i % 5) {
                case 0: k = 23; break;
                case 1: k = 81; break;
                case 2: k = 71; break;
                case 3: k = 9; break;
                default: k = 16; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
