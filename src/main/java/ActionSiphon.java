// Card 17 of player two's hand: its text, then the rule it adds.
class ActionSiphon extends Stage {

    ActionSiphon(RoundGame game) {
        this.game = game;
        count = 17;
        world = this.game.getPlayerTwo();
        level = 3;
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
