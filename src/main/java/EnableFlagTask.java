/**
 * Stage 43: applies when the current worker is controlled by player one and its memory for
 * that player holds a flag.
 */
class EnableFlagTask extends Stage {

    EnableFlagTask(RoundGame game) {
        this.game = game;
        this.count = 43;
        this.world = game.getPlayerTwo();
        this.level = 3;
        this.name = decode("");
        this.paused = true;
        this.ready = true;
    }

    @Override
    boolean canAdvance() {
        // The worker must exist before its controller or memory is read.
        if (game.getWorker() == null) return false;
        // The controller must be player one, even though world holds player two.
        if (game.getWorker().getController() != game.getPlayerOne()) return false;

        // The memory read is player one's, not world's, which differs from stages 41 and 42.
        if (game.getWorker().getMemory(game.getPlayerOne()).hasFlag(decode(""))) return true;
        return false;
    }

    @Override
    void onStart() {
        // This runs without a null check and relies on canAdvance having returned true.
        game.getWorker().setEnabled(true);
    }

    @Override
    void onBegin() {
        game.print(decode(""));
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 62; break;
                case 1: key = 93; break;
                case 2: key = 124; break;
                case 3: key = 123; break;
                default: key = 95; break;
            }
            // Each character is XORed with the key for its position modulo five.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
