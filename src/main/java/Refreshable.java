/**
 * Declares a single no-argument refresh callback that implementers supply.
 */
interface Refreshable {
    public void refresh();
}
