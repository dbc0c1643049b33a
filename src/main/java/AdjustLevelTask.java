/** Stage 4: adjusts the score depending on a rule and records this stage's rule on exit. */
class AdjustLevelTask extends Stage {
    /**
     * The constructor binds this stage to player two and fixes both its stage number and level at
     * 4; the name set here is what onExit later records as a rule.
     */
    AdjustLevelTask(RoundGame game) {
        this.game = game;
        this.count = 4;
        this.world = game.getPlayerTwo();
        this.level = 4;
        this.name = decode("");
        this.ready = true;
    }

    @Override
    void onExit() {
        // The budget line is printed only while the checked rule is still absent, so what this
        // exit prints depends on rules that earlier stages have added.
        if (!game.hasRule(decode(""))) {
            game.print(decode("") + game.remainingBudget() + decode(""));
        }
        game.print(decode(""));
        game.print("");
        // The rule is added after all printing, so a hasRule check for this stage's name succeeds
        // only once this exit has finished.
        game.addRule(name);
    }

    @Override
    void onStart() {
        // The -1 depends only on the rule check, and flag 4 on player two is set unconditionally
        // on the next line.
        if (!game.hasRule(decode(""))) game.addScore(-1);
        world.setFlag(4, true);

        if (!game.isInteractive()) return;
        // Only interactive games reach this line; when both checks find their rule absent, the -1
        // and the +1 cancel to a net change of 0, while a non-interactive game keeps the -1.
        if (!game.hasRule(decode(""))) game.addScore(1);
    }

    @Override
    void onBegin() {
        game.print(decode(""));
        game.print(decode(""));
        game.print("");
        game.print(decode(""));
        game.print("");
        game.print(decode(""));
        game.print("");
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; index 7 gives 7 % 5 = 2 and uses the third
            // key.
            switch (i % 5) {
                case 0: key = 86; break;
                case 1: key = 48; break;
                case 2: key = 33; break;
                case 3: key = 96; break;
                default: key = 81; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
