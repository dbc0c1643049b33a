// Card 10 of player two's hand: its text, then the rule it adds.
class ActionSpin extends Stage {

    ActionSpin(RoundGame game) {
        this.game = game;
        count = 10;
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
