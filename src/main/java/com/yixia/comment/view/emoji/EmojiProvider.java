package com.yixia.comment.view.emoji;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.yixia.comment.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The emojis are the face drawables of the comment module (R.drawable, those named d_*, o_*, h_*,
 * w_*, f_* or l_*); a "_m" variant is the same face in its small size, used inside
 * text. "[name]" tokens in a text are shown as their images.
 */
public class EmojiProvider {

    private static final Pattern TOKEN = Pattern.compile("\\[([a-z0-9_]+)\\]");
    private static Map<String, Emoji> emojis;
    private static Map<String, Integer> small;

    public static synchronized List<Emoji> getEmojis() {
        load();
        return new ArrayList<>(emojis.values());
    }

    public static synchronized Emoji find(String name) {
        load();
        return emojis.get(name);
    }

    private static void load() {
        if (emojis != null) return;
        emojis = new LinkedHashMap<>();
        small = new LinkedHashMap<>();
        Map<String, Integer> all = new LinkedHashMap<>();
        for (Field field : R.drawable.class.getFields()) {
            String name = field.getName();
            if (!Modifier.isStatic(field.getModifiers()) || !name.matches("[dohwfl]_.+")) {
                continue;
            }
            try {
                all.put(name, field.getInt(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Map.Entry<String, Integer> e : all.entrySet()) {
            String name = e.getKey();
            if (name.endsWith("_m") && all.containsKey(name.substring(0, name.length() - 2))) {
                small.put(name.substring(0, name.length() - 2), e.getValue());
            } else {
                emojis.put(name, new Emoji(name, e.getValue()));
            }
        }
    }

    /** The text with each known "[name]" token shown as its image, sized to the text. */
    public static CharSequence toEmojiText(String text, Context context) {
        return toEmojiText(text, context, 0);
    }

    private static CharSequence toEmojiText(String text, Context context, float textSize) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = TOKEN.matcher(spannable);
        float size = textSize > 0 ? textSize : 16 * context.getResources().getDisplayMetrics().scaledDensity;
        while (matcher.find()) {
            Emoji emoji = find(matcher.group(1));
            if (emoji == null) continue;
            Integer res = small.get(emoji.getName());
            Drawable drawable = context.getResources().getDrawable(res != null ? res : emoji.getResId());
            int side = (int) (size * 1.2f);
            drawable.setBounds(0, 0, side, side);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static void setEmojiText(TextView view, String text, Context context) {
        view.setText(toEmojiText(text, context, view.getTextSize()));
    }

    /** Shows the tokens of an edit field's text as images, keeping the cursor where it was. */
    public static void parseEmojis(EditText editText, String text, Activity activity) {
        int cursor = editText.getSelectionStart();
        editText.setText(toEmojiText(text, activity, editText.getTextSize()));
        editText.setSelection(Math.max(0, Math.min(cursor, editText.length())));
    }
}
