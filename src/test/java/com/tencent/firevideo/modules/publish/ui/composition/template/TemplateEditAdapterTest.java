package com.tencent.firevideo.modules.publish.ui.composition.template;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.tencent.firevideo.modules.publish.scene.template.api.ITemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplate;
import com.tencent.firevideo.modules.publish.scene.template.model.FreeTemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateItem;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateTimeRange;
import com.tencent.firevideo.modules.publish.scene.template.model.TemplateVideoClip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The template editor's row of parts: the first part still to fill is the one to fill next (the
 * menu opens the chooser for it), filled parts and the parts the template fills itself show as
 * such, and once every part is filled the part now playing is marked.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditAdapterTest {

    @Test
    public void theNextPartToFillTakesTheFocusAndThePlayingPartShowsOnceAllAreFilled() {
        FreeTemplate template = new FreeTemplate();
        template.addItem(part("/sdcard/a.mp4"));
        ITemplateItem empty = template.addItem(part(""));
        template.addItem(part("/sdcard/c.mp4"));
        ((TemplateItem) template.listAllItems().get(2)).mEditable = false;

        List<Integer> focused = new ArrayList<>();
        TemplateEditAdapter adapter = new TemplateEditAdapter(RuntimeEnvironment.getApplication());
        adapter.setItemActionListener(new TemplateEditAdapter.ItemActionListener() {
            @Override
            public void onItemClick(ITemplateItem templateItem, int state, int position) {
            }

            @Override
            public void onItemLongPress(ITemplateItem templateItem, TemplateCompositionItemView itemView) {
            }

            @Override
            public void onItemFocus(ITemplateItem templateItem, int position) {
                focused.add(position);
            }
        });
        adapter.setTemplate(template);
        adapter.setPlayingPosition(2);
        assertEquals(Arrays.asList(1), focused);
        assertEquals(Arrays.asList(2, 3, 4), states(adapter));

        ITemplateItem filled = template.obtainItem(empty.itemId());
        filled.videoClip().localPath = "/sdcard/b.mp4";
        template.updateItem(filled);
        adapter.updateItem(template.obtainItem(empty.itemId()), 1);
        assertEquals(Arrays.asList(1), focused);
        assertEquals(Arrays.asList(2, 2, 5), states(adapter));
    }

    private static FreeTemplateItem part(String path) {
        FreeTemplateItem item = new FreeTemplateItem();
        TemplateVideoClip clip = new TemplateVideoClip();
        clip.localPath = path;
        clip.timeRange = new TemplateTimeRange(0L, 3000L);
        item.setVideoClip(clip);
        return item;
    }

    private static List<Integer> states(TemplateEditAdapter adapter) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        List<Integer> states = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder((TemplateEditAdapter.ItemHolder) holder, i);
            states.add(((TemplateCompositionItemView) holder.itemView).getState());
        }
        return states;
    }
}
