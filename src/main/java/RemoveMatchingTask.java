/**
 * Stage 38: offers the player's own cards that have no counter and match one of the named
 * slots, then moves two chosen cards.
 */
class RemoveMatchingTask extends Stage {

    RemoveMatchingTask(RoundGame game) {
        this.game = game;
        this.count = 38;
        this.world = game.getPlayerTwo();
        this.level = 3;
        // Like stage 39, this sets ready but not paused.
        this.name = decode("");
        this.ready = true;
    }

    @Override
    boolean canAdvance() {
        // The list is cleared before the rule test, so if either rule is present it stays empty
        // and the stage cannot advance.
        game.getTable().clearCandidates();
        // The scan runs only when both rules are absent.
        if (!game.hasRule(decode("")) && !game.hasRule(decode(""))) {
            for (int slot = 1; slot <= game.getTable().getSlotCount(); slot++) {
                Cell cell = game.getSlot(slot);
                // Only cards owned by player two with a zero counter are tested; all others are
                // skipped before any matching.
                if (cell.getOwner() != world) continue;
                if (game.getSlot(slot).getCounter() != 0) continue;
                // The flag starts false for each slot and turns true on the first of the nine
                // named slots that matches.
                boolean remove = false;
                // The else-if chain stops at the first match, so a card matching several named
                // slots is still tested only until one succeeds.
                if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                else if (game.getSlot(slot).matches(game.getSlotByName(decode("")))) remove = true;
                // Each qualifying slot is added exactly once per pass, unlike stage 39, which can
                // add a card once per qualifying item.
                if (remove) game.getTable().addCandidate(slot);
            }
        }

        return game.getTable().candidateCount() > 0;
    }

    @Override
    void onStart() {
        // Player two is asked for two of the qualifying cards.
        game.getTable().requestChoice(2, decode(""), world);

        if (game.isInteractive()) return;
        game.printTranscript();
        // As in the other stages, non-interactive play drains the chosen queue and moves each card
        // to 1, the same destination that stage 39 uses.
        while (game.getTable().chosenCount() > 0) {
            Cell cell = game.getTable().nextChosen();
            game.print(decode("") + cell.getName());
            cell.moveTo(1);
        }
    }

    @Override
    void onBegin() {
        game.print(decode(""));
        game.print(decode(""));
        game.print("");
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        // The input string is turned into a character array and transformed in place.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Example: position 6 gives 6 % 5 = 1 and uses the second key.
            switch (i % 5) {
                case 0: key = 95; break;
                case 1: key = 65; break;
                case 2: key = 72; break;
                case 3: key = 115; break;
                default: key = 78; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
