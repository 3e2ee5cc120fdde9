/*
 * Shows a grid of tags fetched from the server, lets the user toggle them, and passes the chosen
 * tag ids with the received "file" extra to BabyShowUploadActivity. onCreate reads the file, and
 * init wires the views and buttons, then requests the tags. onSuccess fills the adapter, keeps the
 * list in loadedTags and seeds tagIds with the first id. A grid item click and the adapter's
 * checked listener both flip the checkbox and background, then call updateTag to map the position
 * to an id. Toggles made before loadedTags is set never change tagIds.
 */
package com.melroria.family.ui.babyshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.melroria.family.BaseException;
import com.melroria.family.R;
import com.melroria.family.activity.BasisActivity;
import com.melroria.family.callback.ShowTagsCallback;
import com.melroria.family.model.ShowTag;
import com.melroria.family.model.ShowTags;
import com.melroria.family.ui.babyshow.adapter.ShowTagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

//宝宝秀标签选择
public class BabyShowTagActivity extends BasisActivity {

    private File videoFile;
    private ShowTagAdapter showTagAdapter;
    private GridView labelGrid;
    private TextView tipsText;
    /**
     * Sent as the "tags" extra by the set button. It starts with the first tag's id from onSuccess
     * and follows the user's check toggles afterwards.
     */
    private ArrayList<String> tagIds = new ArrayList<>();
    private ShowTags loadedTags;

    private Button setBtn;
    private Button stripBtn;
    /**
     * Given to the adapter; flips the row's checkbox and background drawable, then syncs tagIds
     * with the new state.
     */
    private ShowTagAdapter.OnItemCheckedListener listener = new ShowTagAdapter.OnItemCheckedListener() {
        @Override
        public void onItemChecked(View view, int pos, CheckBox cb, TextView mText) {
            Toast.makeText(BabyShowTagActivity.this, "show tag adapter!", Toast.LENGTH_SHORT).show();
            if (cb.isChecked()) {
                cb.setChecked(false);
                view.setBackgroundResource(R.drawable.bg_showtag_selector);
            } else {
                cb.setChecked(true);
                view.setBackgroundResource(R.drawable.selector_label_baby_show_selected);
            }
            // Reads the state after the flip, so the stored id matches what the row shows.
            updateTag(pos, cb.isChecked());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyshow_tag);

        // Passed on unchanged by both buttons; null if the extra is absent.
        videoFile = (File) getIntent().getSerializableExtra("file");

        init();
    }

    private void init() {
        tipsText = (TextView) findViewById(R.id.tips);
        labelGrid = (GridView) findViewById(R.id.label_grid);
        showTagAdapter = new ShowTagAdapter(this, listener);
        labelGrid.setAdapter(showTagAdapter);
        // Same toggle as the adapter listener, with setSelection called first.
        labelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTagAdapter.setSelection(position);
                if (((CheckBox) view.findViewById(R.id.checkbox)).isChecked()) {
                    ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(false);
                    view.setBackgroundResource(R.drawable.bg_showtag_selector);
                } else {
                    ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(true);
                    view.setBackgroundResource(R.drawable.selector_label_baby_show_selected);
                }
                updateTag(position, ((CheckBox) view.findViewById(R.id.checkbox)).isChecked());
            }
        });

        setBtn = (Button) findViewById(R.id.set);
        // Sends the tags and the file, and finishes so this screen is not left in the back stack.
        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BabyShowTagActivity.this, BabyShowUploadActivity.class)
                        .putExtra("tags", tagIds)
                        .putExtra("file", videoFile));
                finish();
            }
        });
        // Sends only the file, so the upload screen receives no "tags" extra.
        stripBtn = (Button) findViewById(R.id.strip);
        stripBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BabyShowTagActivity.this, BabyShowUploadActivity.class)
                        .putExtra("file", videoFile));
                finish();
            }
        });

        // Asynchronous; the grid stays empty and updateTag does nothing until onSuccess runs.
        client.babyshowTag(mContext, showTagsCallback);
    }

    /**
     * Walks loadedTags' data to the element at pos and adds or removes its id. For pos 2 the loop
     * advances twice, then next() returns the third tag. If pos is past the end, tagIds is left
     * unchanged. Checking adds an id only when absent, so repeated checks never store it twice.
     */
    private void updateTag(int pos, boolean checked) {
        if (loadedTags == null) return;
        Iterator<ShowTag> iterator = loadedTags.getData().iterator();
        // Stops early when the list is shorter than pos.
        for (int i = 0; i < pos && iterator.hasNext(); i++) iterator.next();
        if (!iterator.hasNext()) return;
        String id = iterator.next().getId();
        if (!checked) {
            tagIds.remove(id);
        } else if (!tagIds.contains(id)) {
            tagIds.add(id);
        }
    }

    private ShowTagsCallback showTagsCallback = new ShowTagsCallback() {
        @Override
        protected void onSuccess(ShowTags showTags) {
            showTagAdapter.setData(showTags.getData());
            // Stored after the adapter gets the data; from here on updateTag can resolve
            // positions.
            loadedTags = showTags;
            Iterator<ShowTag> iterator = showTags.getData().iterator();
            // Only the first tag is preselected
            if (iterator.hasNext()) {
                ShowTag showTag = iterator.next();
                tagIds.add(showTag.getId());
            }
        }

        @Override
        protected void onFailure(BaseException e) {
            // Appending "" turns a null message into the text "null".
            Toast.makeText(BabyShowTagActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
        }
    };

}
