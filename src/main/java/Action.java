// A card that puts new units on the map: the units of queue are placed on spaces
// of its owner, those of nextQueue go to the owner's reserve.
// Its hooks come in two vocabularies: canRun/perform/describe are canAdvance/onStart/onBegin.
class Action extends Stage {

    ActionQueue queue, nextQueue;
    String code, slotName;
    char side;

    Action(RoundGame g, String s1, String s2, char c) {
        game = g;
        code = s1 + c;
        slotName = code;
        description = s2;
        side = c;
        queue = new ActionQueue(g, null);
        nextQueue = new ActionQueue(g, null);
    }

    @Override
    boolean canAdvance() {
        return isComplete();
    }

    @Override
    void onStart() {
        perform();
    }

    @Override
    void onBegin() {
        describe();
    }

    boolean isComplete() {
        return canRun();
    }

    boolean canRun() {
        return true;
    }

    void perform() {
    }

    void describe() {
    }

    // whether the owner has a space with room for a new unit
    boolean checkState() {
        return game.getTable().markFree(getOwner()) > 0;
    }

    boolean checkTarget() {
        return checkState();
    }

    // whether the units of q fit on the owner's spaces
    boolean tryQueue(ActionQueue q) {
        return game.getTable().markFree(getOwner()) >= q.size();
    }

    void setupQueues() {
        queueActions();
        for (int i = 1; i <= nextQueue.size(); i++) getOwner().reserve().add(nextQueue.get(i));
    }

    void finishTurn() {
        setupQueues();
    }

    // the owner puts the units of queue on his spaces, up to three units a space
    void queueActions() {
        queue.prepare();
        while (!game.isOver() && queue.countReady() > 0 && game.getTable().markFree(getOwner()) > 0) {
            game.getTable().prompt(1, "", getOwner());
            if (game.isOver()) return;
            Cell cell = game.getTable().getSelection();
            queue.select(1, 3 - cell.getCount(), "", getOwner());
            if (game.isOver()) return;
            while (queue.countRemaining() > 0) cell.setOption(queue.next());
        }
    }
}
