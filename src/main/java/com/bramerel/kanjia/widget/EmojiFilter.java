package com.bramerel.kanjia.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that drops emoji and other symbols outside the Basic Multilingual Plane, so names
 * stay plain text.
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean dropped = false;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            int type = Character.getType(cp);
            if (Character.isSupplementaryCodePoint(cp) || type == Character.OTHER_SYMBOL
                    || type == Character.SURROGATE || cp == 0xFE0F || cp == 0x200D) {
                dropped = true;
            } else {
                kept.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        // null keeps the input as typed
        return dropped ? kept : null;
    }
}
