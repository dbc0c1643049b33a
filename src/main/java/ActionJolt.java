// Card 29 of player two's hand: its text, then the rule it adds.
class ActionJolt extends Stage {

    ActionJolt(RoundGame game) {
        this.game = game;
        count = 29;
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
