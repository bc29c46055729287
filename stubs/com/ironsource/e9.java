// Stand-in for the ironSource SDK's state holder (shrunk name): the SDK runs as its controller.
package com.ironsource;

public class e9 {
    public enum Mode { Controller }

    private static final e9 instance = new e9();

    public static e9 e() {
        return instance;
    }

    public Mode b() {
        return Mode.Controller;
    }
}
