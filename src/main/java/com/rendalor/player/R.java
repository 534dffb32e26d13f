package com.rendalor.player;

public final class R {
    private R() {
    }
}
