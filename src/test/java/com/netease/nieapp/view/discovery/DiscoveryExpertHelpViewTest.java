/*
 * An expert-help block is bound to a section with an empty help list, then refreshed with a
 * section that holds one item. The refresh must not throw, and the block must be GONE afterwards.
 */
package com.netease.nieapp.view.discovery;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.netease.nieapp.model.discovery.ExpertItem;
import com.netease.nieapp.model.discovery.ExpertSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryExpertHelpViewTest {

    @Test
    public void anExpertBlockBoundWithoutHelpTakesACountRefreshForAFilledSection() {
        DiscoveryExpertHelpView view = new DiscoveryExpertHelpView(RuntimeEnvironment.getApplication());
        ExpertSection empty = new ExpertSection();
        empty.helpList = new ExpertItem[0];
        // This empty bind is the state the later refresh starts from.
        view.bindData(empty);

        ExpertItem item = new ExpertItem();
        item.id = "help-1";
        item.viewCount = 7;
        ExpertSection filled = new ExpertSection();
        filled.helpList = new ExpertItem[]{item};
        view.refreshViewCount(filled);

        assertEquals(View.GONE, view.getVisibility());
    }
}
