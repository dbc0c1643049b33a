// Card 27 of player two's hand: its text, then the rule it adds.
class ActionHaste extends Stage {

    ActionHaste(RoundGame game) {
        this.game = game;
        count = 27;
        world = this.game.getPlayerTwo();
        level = 5;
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
