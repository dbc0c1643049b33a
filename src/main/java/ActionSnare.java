// Card 13 of player two's hand: its text, then the rule it adds.
class ActionSnare extends Stage {

    ActionSnare(RoundGame game) {
        this.game = game;
        count = 13;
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
