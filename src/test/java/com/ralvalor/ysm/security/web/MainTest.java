/*
 * Captures standard output while Main runs and expects a JSON array of the two permissions;
 * restoring System.out in finally keeps later tests printing normally even if main throws.
 */
package com.ralvalor.ysm.security.web;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

    @Test
    public void mainPrintsTheSplitPermissionSet() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("[\"user:edit\",\"user:index\"]", printed.toString().trim());
    }
}
