package com.yixia.comment.view.emoji;

import java.io.Serializable;

/**
 * One emoji: its name, its image, and the token "[name]" that stands for it in a text.
 */
public class Emoji implements Serializable {

    private final String name;
    private final int resId;

    public Emoji(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public CharSequence getContent() {
        return "[" + name + "]";
    }
}
