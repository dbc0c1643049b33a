/**
 * Stage 41: applies when the current worker's memory for the player holds a flag.
 */
class CheckFlagTask extends Stage {

    CheckFlagTask(RoundGame game) {
        this.game = game;
        this.count = 41;
        this.world = game.getPlayerTwo();
        this.level = 3;
        this.name = decode("");
        // Only paused is set, as in stage 42.
        this.paused = true;
    }

    @Override
    boolean canAdvance() {
        if (game.getWorker() == null) return false;
        // Unlike stage 42, there is no target test; any worker whose memory of player two holds
        // the flag qualifies.
        if (game.getWorker().getMemory(world).hasFlag(decode(""))) return true;
        return false;
    }

    @Override
    void onStart() {
        // Like stage 42, this dereferences the worker without a check and depends on canAdvance
        // having returned true.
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
            switch (i % 5) {
                // Keys are chosen by position modulo five, so a position like 10 reuses the first
                // key.
                case 0: key = 48; break;
                case 1: key = 45; break;
                case 2: key = 14; break;
                case 3: key = 53; break;
                default: key = 15; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
