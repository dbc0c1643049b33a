/**
 * Stage 39: counts the player's keyword cards that carry a counter and offers the rest whose
 * enabled items are met; up to three minus that count are then moved.
 */
class CountItemsTask extends Stage {

    /**
     * Reset and recomputed by each canAdvance call and read by onStart to size the choice, so
     * onStart depends on canAdvance running first against unchanged state.
     */
    int matchCount = 0;

    CountItemsTask(RoundGame game) {
        this.game = game;
        this.count = 39;
        this.world = game.getPlayerTwo();
        this.level = 5;
        this.name = decode("");
        this.ready = true;
    }

    @Override
    boolean canAdvance() {
        matchCount = 0;

        // Candidates from an earlier pass are cleared so that the list reflects only this scan.
        game.getTable().clearCandidates();
        // Slots are numbered from 1 up to and including getSlotCount.
        for (int i = 1; i <= game.getTable().getSlotCount(); i++) {
            Cell cell = game.getSlot(i);
            if (!cell.hasKeyword(decode(""))) continue;
            if (game.getSlot(i).getOwner() != world) continue;
            // Cards with a zero counter may become candidates; each card with a nonzero counter
            // adds one to matchCount.
            if (game.getSlot(i).getCounter() == 0) {
                for (int j = 1; j <= game.getSlot(i).getItemCount(); j++) {
                    if (game.getSlot(i).getItem(j).isEnabled()) {
                        if (game.getSlot(i).getItem(j).isMarked()) {
                            // addCandidate runs once for each enabled and marked item, so a card
                            // with several such items is passed more than once.
                            game.getTable().addCandidate(i);
                        }
                    }
                }
            } else {
                matchCount++;
            }
        }
        // The named slot adds one more to matchCount when player two owns it and it is active.
        if (game.getSlotByName(decode("")).getOwner() == world) {
            if (game.getSlotByName(decode("")).isActive()) matchCount++;
        }
        // Example: two counted cards plus the active named slot make 3, so the stage cannot
        // advance; with a count of 1 it can, if there are candidates.
        return game.getTable().candidateCount() > 0 && matchCount < 3;
    }

    @Override
    void onStart() {
        // Because canAdvance requires matchCount below 3, this asks for between 1 and 3 cards; a
        // count of 1 asks for 2.
        game.getTable().requestChoice(3 - matchCount, decode(""), world);

        if (game.isInteractive()) return;
        game.printTranscript();
        // In non-interactive games the chosen queue is drained, and each card is printed and then
        // moved to 1.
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
        game.print(decode(""));
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 93; break;
                case 1: key = 68; break;
                case 2: key = 43; break;
                case 3: key = 121; break;
                default: key = 9; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
