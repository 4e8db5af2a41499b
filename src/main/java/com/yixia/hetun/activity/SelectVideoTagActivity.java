/*
 * Loads the tag list from the server and shows it in two flow layouts: the full list and a row of
 * chosen tags holding at most three. Each server tag is given its position in the list, and that
 * position is also its child index in allFlowLayout. A chosen tag's view in the full list is
 * hidden rather than removed, so those indices stay valid. Tapping a tag in the full list checks
 * it and appends a chip to the selected row, and tapping a chip reverses both steps. Confirm needs
 * at least one tag and returns the list under "tags".
 */
package com.yixia.hetun.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yixia.base.http.ApiRequest;
import com.yixia.base.http.RequestManager;
import com.yixia.base.view.ToastUtils;
import com.yixia.hetun.R;
import com.yixia.hetun.api.tag.TagListApi;
import com.yixia.hetun.bean.VideoTag;
import com.yixia.base.activity.BasicActivity;
import com.yixia.hetun.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoTagActivity extends BasicActivity implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private FlowLayout selectedFlowLayout;
    private FlowLayout allFlowLayout;
    /**
     * Tags passed in by the caller; they are matched against server tags with contains and
     * indexOf, so matching relies on VideoTag's equals.
     */
    private ArrayList<VideoTag> initialSelectedTags;
    private List<VideoTag> allTags = new ArrayList<>();
    private List<VideoTag> selectedTags = new ArrayList<>();

    @Override protected int getLayoutId() {
        return R.layout.activity_video_select_tag;
    }

    @Override protected void initExtra() {

    }

    @Override protected void initViews() {
        initialSelectedTags = getIntent().getParcelableArrayListExtra("selected_tag");
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton = findViewById(R.id.tv_confirm);
        selectedFlowLayout = findViewById(R.id.flowlayout_selected);
        allFlowLayout = findViewById(R.id.flowlayout_all);
    }

    @Override protected boolean shouldInit() {
        loadTags();
        return true;
    }

    @Override protected void initData() {

    }

    private void loadTags() {
        TagListApi api = new TagListApi();
        api.setCallback(new ApiRequest.ApiCallback<List<VideoTag>>() {
            @Override public void onSuccess(List<VideoTag> data) {
                // A null response closes the screen. Errors show the message and close it too.
                if (data == null) {
                    finish();
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    VideoTag tag = data.get(i);
                    // The index equals the order in which addDefaultTagView adds children, which
                    // updateTagVisibility relies on.
                    tag.setIndex(i);
                    tag.setChecked(initialSelectedTags.contains(tag));
                    addDefaultTagView(tag);
                    allTags.add(tag);
                }

                // The selected row follows the passed-in order, using the matching server objects.
                for (int i = 0; i < initialSelectedTags.size(); i++) {
                    VideoTag tag = initialSelectedTags.get(i);
                    int pos = allTags.indexOf(tag);
                    // When the server list has no equal tag, indexOf gives -1 and the passed-in
                    // object itself is shown.
                    addSelectedTag(pos >= 0 ? allTags.get(pos) : tag);
                }
            }

            @Override public void onComplete() {

            }

            @Override public void onError(int code, String msg) {
                ToastUtils.showToast(SelectVideoTagActivity.this, msg);
                finish();
            }
        });
        disposables.add(RequestManager.getInstance().submit(api));
    }

    private void addSelectedTag(VideoTag tag) {
        selectedTags.add(tag);
        View view = LayoutInflater.from(this).inflate(R.layout.item_video_tag_selected, selectedFlowLayout, false);
        TextView content = view.findViewById(R.id.tv_content);
        content.setText(tag.getTagName());
        selectedFlowLayout.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Unchecks the tag before updating visibility so that its view in the full list
                // becomes visible again.
                tag.setChecked(false);
                updateTagVisibility(tag);
                removeSelectedTag(tag, view);
            }
        });
    }

    private void updateTagVisibility(VideoTag tag) {
        // Finds the tag's view by position; for example, a tag with index 2 is the third child
        // added in onSuccess.
        allFlowLayout.getChildAt(tag.getIndex()).setVisibility(tag.isChecked() ? View.GONE : View.VISIBLE);
        allFlowLayout.requestLayout();
    }

    private void addDefaultTagView(final VideoTag tag) {
        TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.item_video_tag_default, allFlowLayout, false);
        view.setText(tag.getTagName());
        allFlowLayout.addView(view);
        view.setVisibility(tag.isChecked() ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // With three tags already chosen, a tap only shows the tip and changes nothing.
                if (selectedTags.size() >= 3) {
                    ToastUtils.showToast(SelectVideoTagActivity.this, getString(R.string.string_select_tags_tips1));
                } else {
                    tag.setChecked(true);
                    updateTagVisibility(tag);
                    addSelectedTag(tag);
                }
            }
        });
    }

    private void removeSelectedTag(VideoTag tag, View view) {
        // Removes by equals from the list and removes this particular chip view from the row.
        selectedTags.remove(tag);
        selectedFlowLayout.removeView(view);
    }

    @Override protected void initListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            if (selectedTags.size() == 0) {
                ToastUtils.showToast(this, getString(R.string.string_select_tags_empty_tip));
                return;
            }
            Intent intent = new Intent();
            // selectedTags is an ArrayList, which implements Serializable, so the cast picks the
            // Serializable overload of putExtra.
            intent.putExtra("tags", (Serializable) selectedTags);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override protected void onDestroy() {
        // Clears the pending tag request's subscription before the base class tears down.
        disposables.clear();
        super.onDestroy();
    }
}
