/*
 * Replacement for the printer maker's SDK (not served by any registry): the table of GS1
 * application identifiers that EPOSTPrinter.printGS1 walks. Each row is the identifier, its length
 * and the length of its data, VARIABLE (100) for an identifier whose data length varies.
 */
package com.dravalor.jpos.printer;

public class GS1Command {
    public static final int VARIABLE = 100;

    private static final GS1Command INSTANCE = new GS1Command();

    private static final String[] AI = {
            "00", "01", "02", "10", "11", "12", "13", "15", "17", "20", "21", "22", "30", "37",
            "240", "241", "250", "400", "401", "410", "411", "412", "413", "414", "420", "421",
            "3100", "3101", "3102", "3103", "3200", "3201", "3202", "3203", "90", "91", "92"
    };
    private static final int[] DATA_LENGTH = {
            18, 14, 14, VARIABLE, 6, 6, 6, 6, 6, 2, VARIABLE, VARIABLE, VARIABLE, VARIABLE,
            VARIABLE, VARIABLE, VARIABLE, VARIABLE, VARIABLE, 13, 13, 13, 13, 13, VARIABLE, VARIABLE,
            6, 6, 6, 6, 6, 6, 6, 6, VARIABLE, VARIABLE, VARIABLE
    };

    public static GS1Command getInstance() {
        return INSTANCE;
    }

    public int getAiTotalLength() {
        return AI.length;
    }

    public String getAiString(int index) {
        return AI[index];
    }

    public int getAiStringLength(int index) {
        return AI[index].length();
    }

    public int getAiDataLength(int index) {
        return DATA_LENGTH[index];
    }
}
