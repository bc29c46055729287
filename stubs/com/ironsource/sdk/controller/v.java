package com.ironsource.sdk.controller;

/** Stand-in for the ironSource SDK's web controller (shrunk name): prints the message it is sent. */
public class v {
    public void k(String message) {
        System.out.println("ironSource controller: " + message);
    }
}
