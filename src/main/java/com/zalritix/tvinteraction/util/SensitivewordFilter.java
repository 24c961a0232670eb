package com.zalritix.tvinteraction.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Sensitive word lookup over a word tree built from a word list (one word a line): each character
 * leads to the next level, and a level marked as an end closes a word.
 */
public class SensitivewordFilter {
    /**
     * Stops at the shortest word found.
     */
    public static final int MIN_MATCH_TYPE = 1;
    /**
     * Goes on to the longest word found.
     */
    public static final int MAX_MATCH_TYPE = 2;

    /**
     * A String key cannot equal any Character key, so the end marker never clashes with a child
     * character in the same map.
     */
    private static final String END = "isEnd";

    private final Map<Object, Object> wordMap = new HashMap<>();

    public SensitivewordFilter(InputStream inputStream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped. The reader is closed when reading
                // ends, and that closes the given stream too.
                addWord(line.trim());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void addWord(String word) {
        if (word.isEmpty()) {
            return;
        }
        Map<Object, Object> node = wordMap;
        for (int i = 0; i < word.length(); i++) {
            // Boxed to Character so the key matches the lookup by charAt in checkSensitiveWord.
            // Matching is per UTF-16 char and case-sensitive.
            Character c = word.charAt(i);
            Map<Object, Object> next = (Map<Object, Object>) node.get(c);
            if (next == null) {
                next = new HashMap<>();
                // New levels start as "not an end". An existing level is never reset, so adding
                // "abc" after "ab" keeps "ab" a word.
                next.put(END, "0");
                node.put(c, next);
            }
            node = next;
        }
        node.put(END, "1");
    }

    /**
     * Whether the text holds any listed word.
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        if (txt == null) {
            return false;
        }
        // Tries every start position. The match type changes only the length found, not whether
        // one is found.
        for (int i = 0; i < txt.length(); i++) {
            if (checkSensitiveWord(txt, i, matchType) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Length of the listed word starting at beginIndex, 0 when none starts there.
     */
    @SuppressWarnings("unchecked")
    private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        int matched = 0;
        int length = 0;
        Map<Object, Object> node = wordMap;
        // With words "ab" and "abc" and text "abcd", MIN returns 2 and MAX returns 3. With only
        // "abc" and text "abx" it returns 0.
        for (int i = beginIndex; i < txt.length(); i++) {
            node = (Map<Object, Object>) node.get(txt.charAt(i));
            // The walk stops at the first character with no branch. With no words loaded this
            // happens at once and 0 is returned.
            if (node == null) {
                break;
            }
            length++;
            if ("1".equals(node.get(END))) {
                matched = length;
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return matched;
    }
}
