/**
 * Marks every triggered slot and allows advancing if the table then counts at least one mark.
 * onStart calls the table's resolve and, unless the game was cancelled, drains its pending queue,
 * printing each cell's name and clearing that cell's triggered flag.
 */
class DrainQueueTask extends Stage {

    DrainQueueTask(RoundGame gameInstance) {
        game = gameInstance;
        taskId = 51;
        player = game.getPlayerTwo();
        difficulty = 2;
        description = decode("");
    }

    @Override
    boolean canAdvance() {
        game.getTable().clearMarks();

        // Mark every slot that has been triggered
        for (int i = 1; i <= game.getTable().getSlotCount(); i++) {
            if (game.getSlot(i).isTriggered()) {
                game.getTable().markSlot(i);
            }
        }

        // Any positive count, even a single marked slot, lets the stage advance.
        int markedCount = game.getTable().getMarkedCount();
        if (markedCount > 0){
            return true;
        } else {
            return false;
        }
    }

    @Override
    void onStart() {

        game.getTable().resolve(2, decode(""), player);

        // A cancelled resolve ends onStart before the transcript is printed or any cell is taken.
        if (game.isCancelled()) {
            return;
        }

        game.printTranscript();

        // Perform reaction
        while (game.getTable().getPendingCount() > 0) {
            Cell cell = game.getTable().takeNext();
            game.printLine(decode("") + cell.getName());

            cell.setTriggered(false);
        }
    }

    @Override
    void onBegin() {
        game.printLine(decode(""));
    }

    // XOR-decodes an obfuscated string with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0, n = chars.length; i < n; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 54; break;
                case 1: k = 7; break;
                case 2: k = 24; break;
                case 3: k = 45; break;
                default: k = 101; break;
            }
            chars[i] ^= k;
        }
        return new String(chars);
    }
}
