// A space entered by a move of the turn.
class ViewState {
    Cell view;

    ViewState(Cell c) {
        view = c;
    }

    Cell getView() {
        return view;
    }

    // whether the space is the one being fought for
    boolean isCurrent() {
        return view != null && view.game.getTargetSlot() == view;
    }

    void dispose() {
        view = null;
    }
}
