// Card 15 of player two's hand: its text, then the rule it adds.
class ActionLure extends Stage {

    ActionLure(RoundGame game) {
        this.game = game;
        count = 15;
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
