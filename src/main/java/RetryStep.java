/**
 * On start, prints the transcript, records the stage's own name as a rule and calls addValue with
 * -1 and true. onBegin writes two text lines.
 */
class RetryStep extends Stage {
    RetryStep(RoundGame game) {
        this.game = game;
        this.count = 36;
        this.world = game.getPlayerOne();
        this.level = 3;
        this.name = decodeString("");
        this.ready = true;
    }

    @Override
    void onStart() {
        game.printTranscript();

        // Uses the name set in the constructor, so the rule matches this stage's name.
        game.addRule(name);

        game.addValue(-1, true);
    }

    @Override
    void onBegin() {
        game.writeLine(decodeString(""));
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
                    key = 108;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
