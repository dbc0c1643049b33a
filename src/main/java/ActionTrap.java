// Card 14 of player two's hand: its text, then the rule it adds.
class ActionTrap extends Stage {

    ActionTrap(RoundGame game) {
        this.game = game;
        count = 14;
        world = this.game.getPlayerTwo();
        level = 4;
        name = "";
        ready = true;
    }

    @Override
    void onStart() {
        game.printTranscript();
        game.addRule(name);
    }

    @Override
    void onBegin() {
        game.print("");
    }
}
