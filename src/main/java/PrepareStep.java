/**
 * Advances only when a named rule is present and the game is in either an odd phase or the fourth
 * phase. onBegin writes two text lines around a blank one. Unlike the other stages, its
 * constructor leaves ready unset.
 */
class PrepareStep extends Stage {
    PrepareStep(RoundGame game) {
        this.game = game;
        this.count = 32;
        this.world = game.getPlayerOne();
        this.level = 5;
        this.name = decodeString("");
        this.locked = true;
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;
        boolean bool = game.hasRule(decodeString(""));
        if (!debug) {
            if (!bool) {
                return false;
            }
            // With the rule present, an odd phase alone is enough. The fourth-phase check runs
            // only when the phase isn't odd.
            bool = game.isOddPhase();
        }
        if (debug) {
            return bool;
        }
        if (bool) {
            return true;
        }
        bool = game.isFourthPhase();
        if (debug) {
            return bool;
        }
        return bool;
    }

    @Override
    void onBegin() {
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
                    key = 20;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
