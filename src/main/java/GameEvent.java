// An answer given by a player, passed to App.receive.
class GameEvent {
    Listener source;
    String text;

    GameEvent(Listener l, String t) {
        source = l;
        text = t;
    }

    String getText() {
        return text;
    }
}
