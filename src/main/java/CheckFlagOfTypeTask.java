/**
 * Stage 42: applies when the current worker targets the player and its memory for the player
 * holds a flag.
 */
class CheckFlagOfTypeTask extends Stage {

    /**
     * Unlike stage 4, this constructor sets paused rather than ready.
     */
    CheckFlagOfTypeTask(RoundGame game) {
        this.game = game;
        this.count = 42;
        this.world = game.getPlayerTwo();
        this.level = 3;
        this.name = decode("");
        this.paused = true;
    }

    @Override
    boolean canAdvance() {
        // The null test must come first because both later tests dereference the worker; with no
        // worker the stage never advances.
        if (game.getWorker() == null) return false;
        // Identity comparison: the worker must target exactly the player-two object held in world.
        if (game.getWorker().getTarget() != world) return false;
        if (game.getWorker().getMemory(world).hasFlag(decode(""))) return true;
        return false;
    }

    @Override
    void onStart() {
        // No null check here, so this relies on canAdvance having just confirmed that a worker
        // exists.
        game.getWorker().award(world, 1);
    }

    @Override
    void onBegin() {
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // XOR is its own inverse, so running the same key sequence over an output restores the
            // input.
            switch (i % 5) {
                case 0: key = 5; break;
                case 1: key = 90; break;
                case 2: key = 94; break;
                case 3: key = 112; break;
                default: key = 46; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
