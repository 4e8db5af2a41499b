/*
 * Builds in code a grid of emojis ordered most-recent-first, plus a delete key, and reports picks
 * to an EmojiSelectListener. The recent names are read from and written to RecentEmojiManager
 * under one key; reload merges them with EmojiProvider's full list into shown, the list the grid
 * adapter reads. select updates the stored names but not shown, so the new order appears when
 * restoreVisibility reloads.
 */
package com.yixia.comment.view.emoji;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The emoji panel: the recently used emojis first, then all the others, in a grid, and a delete
 * key. A picked emoji is told to the listener and kept as recent.
 */
public class EmojiFragment extends Fragment {

    private static final String RECENT_KEY = "recent";
    /**
     * Most recent names kept; older ones fall off the end.
     */
    private static final int RECENT_MAX = 8;

    private EmojiSelectListener listener;
    /**
     * Refilled in place by reload so the adapter keeps reading the same list.
     */
    private final List<Emoji> shown = new ArrayList<>();
    private BaseAdapter gridAdapter;

    public static EmojiFragment newInstance() {
        return new EmojiFragment();
    }

    public void setListener(EmojiSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the panel again, with the recent emojis brought up to date. */
    public void restoreVisibility() {
        // Before onCreateView, or after the view is destroyed, there is nothing to show and no
        // reload.
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
            reload();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(inflater.getContext());
        // With 8 columns and at most 8 recent emojis, the recent ones all fit in the first row.
        grid.setNumColumns(8);
        gridAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return shown.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                // 32 dp square cells: at density 3 that is 96 pixels.
                int side = (int) (32 * parent.getResources().getDisplayMetrics().density);
                image.setLayoutParams(new GridView.LayoutParams(side, side));
                image.setImageResource(shown.get(position).getResId());
                image.setContentDescription(shown.get(position).getName());
                return image;
            }
        };
        grid.setAdapter(gridAdapter);
        // Grid positions index shown directly, since the grid has no header.
        grid.setOnItemClickListener((parent, view, position, id) -> select(shown.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView delete = new TextView(inflater.getContext());
        delete.setText("删除");
        delete.setGravity(Gravity.END);
        delete.setPadding(24, 12, 24, 12);
        delete.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClick();
        });
        root.addView(delete);
        reload();
        return root;
    }

    private void select(Emoji emoji) {
        // recentNames returns a fresh list, so edits reach storage only through putCollection.
        List<String> recent = recentNames();
        recent.remove(emoji.getName());
        // Removing then re-adding moves a repeat pick to the front without a duplicate: picking b
        // from [a, b, c] gives [b, a, c].
        recent.add(0, emoji.getName());
        while (recent.size() > RECENT_MAX) recent.remove(recent.size() - 1);
        // A failed save is printed and ignored; the listener still hears the pick.
        try {
            RecentEmojiManager.make(getContext()).putCollection(RECENT_KEY, new ArrayList<>(recent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) listener.onEmojiSelected(emoji);
    }

    @SuppressWarnings("unchecked")
    private List<String> recentNames() {
        try {
            Collection<String> names = RecentEmojiManager.make(getContext()).getCollection(RECENT_KEY);
            // A missing entry or a read error both give an empty, mutable list.
            return names == null ? new ArrayList<String>() : new ArrayList<>(names);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void reload() {
        shown.clear();
        // Recent names come first, in stored order; a name EmojiProvider cannot find is skipped.
        for (String name : recentNames()) {
            Emoji emoji = EmojiProvider.find(name);
            if (emoji != null) shown.add(emoji);
        }
        for (Emoji emoji : EmojiProvider.getEmojis()) {
            // Emojis already placed as recent are not added twice.
            if (!shown.contains(emoji)) shown.add(emoji);
        }
        // Null until onCreateView builds the grid.
        if (gridAdapter != null) gridAdapter.notifyDataSetChanged();
    }

    public interface EmojiSelectListener {
        void onDeleteClick();

        void onEmojiSelected(Emoji emoji);
    }
}
