/*
 * Walks a DN string from left to right. Each nextType call reads one type and its value up to the
 * next ',' or ';' outside quotes, and nextValue then returns that value; hasMoreTokens tells
 * whether text is left. For example, cn=a\,b;o="x,y" gives cn with a,b and o with x,y, with the
 * escape and the quotes dropped.
 */
package com.soltato.jcaos.x509;

import com.soltato.jcaos.exception.ParsingException;

/** Splits a DN string ("cn=a,ou=b,o=c,c=kr") into types and values; '\' escapes and quotes are kept to values. */
public class X500NameTokenizer {
    private final String name;
    private int index;
    private String value;

    public X500NameTokenizer(String name) {
        this.name = name;
    }

    public boolean hasMoreTokens() {
        return index < name.length();
    }

    public String nextType() throws ParsingException {
        int equals = name.indexOf('=', index);
        if (equals < 0) {
            throw new ParsingException("bad name: " + name);
        }
        String type = name.substring(index, equals).trim();
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        int i = equals + 1;
        for (; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '\\' && i + 1 < name.length()) {
                // A '\' copies the next character as it is; a '\' at the very end is copied
                // itself.
                out.append(name.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            } else if ((c == ',' || c == ';') && !quoted) {
                break;
            } else {
                out.append(c);
            }
        }
        value = out.toString().trim();
        index = i + 1;
        return type;
    }

    public String nextValue() {
        return value;
    }
}
