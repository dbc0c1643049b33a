// Switches shared by the framework classes.
class Flags {
    static boolean debug = false;
}
