// A card of a player's hand. Its fields come in three vocabularies of one meaning each:
// count/taskId/priority is the card number, world/player/team the player who owns it,
// level/difficulty/cost its value in operations, name/description/label its name,
// ready/autoTrigger/enabled that it may be played as an event.
class Stage implements Labeled {

    static boolean debug = false;

    RoundGame game;
    int count, taskId, priority;
    Team world, player, team;
    int level, difficulty, cost;
    String name = "", description = "", label = "";
    boolean ready, autoTrigger, enabled;
    // locked: the effect lasts the turn and onEnter undoes it; paused: played during a battle
    boolean locked, paused, hidden, active, suppressTaskMessage, endsRound;
    String text = "";
    // the group of cards 26 to 55; the others have none
    String group = null;

    int getNumber() {
        return count != 0 ? count : (taskId != 0 ? taskId : priority);
    }

    Team getOwner() {
        return world != null ? world : (player != null ? player : team);
    }

    int getValue() {
        return level != 0 ? level : (difficulty != 0 ? difficulty : cost);
    }

    String getName() {
        return name.length() > 0 ? name : (description.length() > 0 ? description : label);
    }

    boolean isReady() {
        return ready || autoTrigger || enabled;
    }

    // whether the event may be played now
    boolean canAdvance() {
        return true;
    }

    // the effect of the event
    void onStart() {
    }

    // the text of the event
    void onBegin() {
    }

    // undoes a turn-long effect at the end of the turn
    void onEnter() {
    }

    // reports the effect once it stands
    void onExit() {
    }

    boolean isLocked() {
        return locked;
    }

    // the rule an event adds is its name
    String getCode() {
        return getName();
    }

    String getHint() {
        return text;
    }

    void setText(String s) {
        text = s;
    }

    void setGroup(String g) {
        group = g;
    }

    void setCategory(String g) { setGroup(g); }

    String buildSummary() {
        return getNumber() + " " + getName() + " " + getValue() + (text.length() > 0 ? " " + text : "");
    }

    public String getLabel() {
        return buildSummary();
    }
}
