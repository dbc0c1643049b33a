// A player who answers questions and reads the lines written to him.
interface Listener {
    // whether this player's answers are given on this machine
    boolean isArmed();
}
