/*
 * Attaches input rules to EditText fields: two InputFilters strip emoji or spaces from new input,
 * and two TextWatchers cap amounts at two decimals or show a character counter. Filters are
 * appended after any existing ones, so limits set in the layout keep working alongside them.
 */
package com.alvitra.collection.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框的限制：表情、金额两位小数、字数统计、空格
 */
public class EditUtils {
    /**
     * 字数统计的上限，和布局里说明框的 maxLength 一致
     */
    private static final int MAX_NUM = 200;

    /**
     * 输入框不能输入表情：输入的内容里的表情被去掉
     */
    public static void showEditNoEmoji(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence input = source.subSequence(start, end);
                // Returning null accepts the input unchanged; otherwise the stripped text replaces
                // it, so pasting "a", a surrogate-pair emoji and "b" inserts "ab".
                return isEmojiCharacter(input) ? removeEmoji(input) : null;
            }
        });
    }

    /**
     * 输入框不能输入空格
     */
    public static void setEditTextKonge(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String input = source.subSequence(start, end).toString();
                // Only the ASCII space is removed; tabs and other space characters pass through.
                return input.contains(" ") ? input.replace(" ", "") : null;
            }
        });
    }

    /**
     * 金额输入：小数点后最多两位，多出的去掉；以小数点开头时前面补 0
     */
    public static void showTwoDouBle(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int dot = s.toString().indexOf('.');
                // Editing s inside afterTextChanged fires the watcher again, and the second pass
                // finds nothing to change. Example: "1.234" has three digits after the dot, so
                // index 4 onward is deleted, giving "1.23".
                if (dot >= 0 && s.length() - dot - 1 > 2) {
                    s.delete(dot + 3, s.length());
                } else if (dot == 0) {
                    // Reached only when no trimming happened on this pass: ".123" is first cut to
                    // ".12", then the re-entered pass prepends 0, giving "0.12".
                    s.insert(0, "0");
                }
            }
        });
    }

    /**
     * 字数统计，例如输入 12 个字显示 "12/200"
     */
    public static void showTextNum(EditText editText, final TextView numText) {
        // Set once up front because the watcher fires only on later changes; length counts UTF-16
        // units, so a surrogate-pair emoji counts as 2.
        numText.setText(editText.getText().length() + "/" + MAX_NUM);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                numText.setText(s.length() + "/" + MAX_NUM);
            }
        });
    }

    /**
     * 是否含有表情
     */
    public static boolean isEmojiCharacter(CharSequence source) {
        if (source == null) return false;
        for (int i = 0; i < source.length(); i++) {
            if (isEmoji(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉表情后的文字
     */
    public static String removeEmoji(CharSequence source) {
        StringBuilder builder = new StringBuilder();
        if (source != null) {
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (!isEmoji(c)) {
                    builder.append(c);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 表情在 UTF-16 里是代理对（0xD800-0xDFFF），以及 0x2600-0x27BF 的符号、变体选择符 0xFE0F
     */
    private static boolean isEmoji(char c) {
        // Every surrogate half counts, so any character outside the Basic Multilingual Plane is
        // removed, not only pictographs; removing both halves keeps the text well-formed.
        return (c >= 0xD800 && c <= 0xDFFF) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F;
    }

    /**
     * 保留布局里已有的过滤器（如 maxLength），在后面加上新的
     */
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        // setFilters replaces the whole array, which is why the old filters are copied in first.
        editText.setFilters(filters);
    }
}
