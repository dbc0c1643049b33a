// Card 1 of player two's hand: its text, then the rule it adds.
class ActionCharge extends Stage {

    ActionCharge(RoundGame game) {
        this.game = game;
        count = 1;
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
