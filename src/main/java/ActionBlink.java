// Card 11 of player two's hand: its text, then the rule it adds.
class ActionBlink extends Stage {

    ActionBlink(RoundGame game) {
        this.game = game;
        count = 11;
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
