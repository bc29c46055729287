// Stand-in for the ironSource SDK's web controller (shrunk name): prints the message it is sent.
package com.ironsource.sdk.controller;

public class v {
    public void k(String message) {
        System.out.println("ironSource controller: " + message);
    }
}
