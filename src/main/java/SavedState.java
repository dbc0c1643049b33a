// The flags and step distance of a Unit, kept on its stack.
class SavedState {
    boolean selected, expanded, visible;
    int threshold;

    SavedState(boolean sel, boolean exp, boolean vis, int t) {
        selected = sel;
        expanded = exp;
        visible = vis;
        threshold = t;
    }

    boolean isSelected() { return selected; }
    boolean isExpanded() { return expanded; }
    boolean isVisible() { return visible; }
    int getThreshold() { return threshold; }
}
