/**
 * A player-two stage that takes away, and later gives back, every table slot owned by its world.
 * canAdvance scans slots 1 through the table count and succeeds once any slot belongs to the
 * world. onStart moves those slots into the collected list, clears their team and refreshes the
 * view, and onEnter assigns the world back to each collected slot. collected is only created in
 * onStart, so onEnter needs onStart to have run first.
 */
class CollectTask extends Stage {

    /**
     * Holds the slots taken from the world by onStart, in table order; each onStart call builds a
     * new list.
     */
    RoomSeatList collected;

    CollectTask(RoundGame game) {
        this.game = game;
        count = 46;
        world = game.getPlayerTwo();
        level = 3;
        name = decode10("");
        ready = true;
        locked = true;
    }

    @Override
    void onExit() {
        game.showMessage(decode10(""));
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;
        boolean found = false;
        for (int i = 1; i <= game.getTable().getCount(); ++i) {
            // The loop stops at the first owned slot. In debug mode it exits before any check, so
            // the result is false.
            if (debug || found) {
                break;
            }
            if (game.getSlot(i).getTeam() == world) {
                found = true;
            }
        }
        return found;
    }

    @Override
    void onStart() {
        boolean debug = Stage.debug;
        collected = new RoomSeatList(game);
        for (int i = 1; i <= game.getTable().getCount(); ++i) {
            if (debug) {
                break;
            }
            if (game.getSlot(i).getTeam() == world) {
                collected.append(game.getSlot(i));
                // The team is cleared only after the slot is recorded, so onEnter can restore it
                // from the list.
                game.getSlot(i).setTeam(null);
            }
        }
        game.getView().refresh();
    }

    @Override
    void onBegin() {
        game.showMessage(decode10(""));
    }

    @Override
    void onEnter() {
        boolean debug = Stage.debug;
        // List indices start at 1, so the loop runs up to size inclusive; in debug mode only the
        // first entry is restored.
        for (int i = 1; i <= collected.size(); ++i) {
            ((Cell) collected.itemAt(i)).setTeam(world);
            if (debug) {
                break;
            }
        }
    }

    // XOR each character with a repeating five-value key
    private static String decode10(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 51;
            switch (i % 5) {
            case 1:
                j = 96;
                break;
            case 2:
                j = 3;
                break;
            case 3:
                j = 97;
                break;
            case 4:
                j = 73;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
