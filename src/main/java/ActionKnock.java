// Card 30 of player two's hand: its text, then the rule it adds.
class ActionKnock extends Stage {

    ActionKnock(RoundGame game) {
        this.game = game;
        count = 30;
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
