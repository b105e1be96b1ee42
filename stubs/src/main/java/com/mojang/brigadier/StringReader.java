/* Stand-in for Brigadier's StringReader: reads the typed command line, as the library documents. */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public void skip() { cursor++; }

    /** Only 0-9, A-Z, a-z, _, -, . and + may stand in an unquoted string. */
    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A double-quoted string, where a backslash escapes a quote or a backslash, or else an unquoted one. */
    public String readString() throws CommandSyntaxException {
        // Brigadier also opens a quoted string with a single quote; this stub does not.
        if (!canRead() || peek() != '"') return readUnquotedString();
        skip();
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = string.charAt(cursor++);
            if (escaped) {
                if (c != '"' && c != '\\') throw error("Invalid escape sequence '" + c + "' in quoted string");
                out.append(c);
                escaped = false;
            } else if (c == '\\') escaped = true;
            else if (c == '"') return out.toString();
            else out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (Character.isDigit(peek()) || peek() == '-')) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw error("Expected integer");
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Invalid integer '" + number + "'");
        }
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier reads this with readString, also taking quoted true; not here.
        String value = readUnquotedString();
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw error(value.isEmpty() ? "Expected bool" : "Invalid bool, expected true or false but found '" + value + "'");
    }

    public CommandSyntaxException error(String message) {
        // Brigadier shows only the last ten characters before the cursor.
        return new CommandSyntaxException(message + " at position " + cursor + ": " + string.substring(0, Math.min(cursor, string.length())) + "<--[HERE]");
    }
}
