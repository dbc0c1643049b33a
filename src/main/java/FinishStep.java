/**
 * A stage that can advance only once the round is no longer early. Its only other hook, onBegin,
 * writes intro lines separated by a blank line.
 */
class FinishStep extends Stage {
    FinishStep(RoundGame game) {
        this.game = game;
        this.count = 35;
        this.world = game.getPlayerOne();
        this.level = 5;
        this.name = decodeString("");
        this.ready = true;
        this.locked = true;
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug, bool;
        bool = game.isEarlyRound();
        // Outside debug the flag is inverted, so a true isEarlyRound blocks the stage.
        if (!debug) bool = !bool;
        return bool;
    }

    @Override
    void onBegin() {
        game.writeLine(decodeString(""));
        game.writeLine(decodeString(""));
        game.writeLine("");
        game.writeLine(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal.
    private static String decodeString(String s) {
        // The empty check stops the do-while from indexing an empty array. Each char is XORed with
        // a key picked by its position modulo 5.
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
