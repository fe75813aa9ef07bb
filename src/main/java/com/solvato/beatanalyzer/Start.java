/*
 * Program entry point that hands control to the StartBEATAnalyzer singleton's start method.
 */
package com.solvato.beatanalyzer;

public class Start {

    public static void main(String[] args) {
        StartBEATAnalyzer.getInstance().start();
    }
}
