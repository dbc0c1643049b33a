// Card 12 of player two's hand: its text, then the rule it adds.
class ActionRally extends Stage {

    ActionRally(RoundGame game) {
        this.game = game;
        count = 12;
        world = this.game.getPlayerTwo();
        level = 2;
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
