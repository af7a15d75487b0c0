// Stand-in for the social utilities library (package utils, outside code): text measures.
package utils;

public final class ContentUtils {

    private ContentUtils() {
    }

    /**
     * The length of a text in words: a CJK character is one word, two other characters one word.
     *
     * @return {words, characters}; with cut, only the first limit words are counted
     */
    public static float[] getWordCount(String text, boolean cut, int limit) {
        float words = 0;
        int chars = 0;
        for (int i = 0; i < text.length() && !(cut && words >= limit); i++) {
            char c = text.charAt(i);
            words += Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN ? 1f : 0.5f;
            chars++;
        }
        return new float[]{words, chars};
    }
}
