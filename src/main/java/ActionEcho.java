// Card 24 of player two's hand: its text, then the rule it adds.
class ActionEcho extends Stage {

    ActionEcho(RoundGame game) {
        this.game = game;
        count = 24;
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
