/*
 * Tests the recommend, tag and banner stores against a local ElearningHost on port 18185 that a
 * test fills with answers. For each store, network() fetches from the host, and query() reads back
 * what that fetch left in the store's table. The tests run in order: set up the host, fetch, then
 * query. The second test stops the host and starts a new one to produce an empty answer and then a
 * failed one.
 */
package com.nd.sdp.android.module.fine;

import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;
import com.nd.sdp.android.module.fine.store.BannerInfoStore;
import com.nd.sdp.android.module.fine.store.RecommendInfoStore;
import com.nd.sdp.android.module.fine.store.TagInfoStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.ElearningHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The study home's recommended content (module fine), as the program's e-learning component sets
 * it up: fetched from the recommend service, kept in its tables and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class FineStoresTest {

    private ElearningHost mHost;

    @Before
    public void setUp() throws Exception {
        // Every host in this class, including the ones restarted inside a test, uses this same
        // port so the stores keep reaching the same address.
        mHost = new ElearningHost(18185);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void recommendPlacesAreStoredWithTheirProjectAndContentTypes() throws Exception {
        // custom_type is given only on the recommend config, but the test expects it on each
        // stored content item, so the store copies it down. The config id becomes the project id
        // of both the fetched and the stored info.
        mHost.addRecommend(new JSONObject()
                .put("recommend_config", new JSONObject().put("id", 42).put("custom_type", "auxo-open-course"))
                .put("recommend_content_list", new JSONArray()
                        .put(new JSONObject().put("custom_id", "c1").put("title", "Java 入门"))));
        List<RecommendInfo> fetched = RecommendInfoStore.get().network().toBlocking().single();
        assertEquals(42, fetched.get(0).getProjectId());

        RecommendInfo stored = RecommendInfoStore.get().query().toBlocking().single().get(0);
        assertEquals(42, stored.getProjectId());
        assertEquals("auxo-open-course", stored.getRecommendContentList().get(0).getCustomType());
        assertEquals("Java 入门", stored.getRecommendContentList().get(0).getTitle());
    }

    @Test
    public void anEmptyAnswerKeepsOnePlaceholderRowAndAFailedOneKeepsTheTable() throws Exception {
        mHost.addTag(new JSONObject().put("id", "t1").put("title", "编程").put("sort_number", 3));
        assertEquals(3, TagInfoStore.get().network().toBlocking().single().get(0).getSortNumber());
        // A new host with no tags added answers with an empty list. After that fetch, the table is
        // expected to hold exactly one row whose id is null, not to be left empty.
        mHost.stop();
        mHost = new ElearningHost(18185);
        assertTrue(TagInfoStore.get().network().toBlocking().single().isEmpty());
        List<TagInfo> tags = TagInfoStore.get().query().toBlocking().single();
        assertEquals(1, tags.size());
        assertEquals(null, tags.get(0).getId());

        mHost.addBanner(new JSONObject().put("id", "b1").put("title", "新课").put("image_url", "http://127.0.0.1/b1.png"));
        assertEquals("新课", BannerInfoStore.get().network().toBlocking().single().get(0).getTitle());
        mHost.stop();
        // With the host stopped, the banner fetch is expected to fail. The catch lets the test
        // continue whether or not it throws, because only the table afterwards is checked: it must
        // still hold b1.
        try {
            BannerInfoStore.get().network().toBlocking().single();
        } catch (RuntimeException expected) {
            // the service is gone
        }
        List<BannerInfo> banners = BannerInfoStore.get().query().toBlocking().single();
        assertEquals("b1", banners.get(0).getId());
        // A running host is started again so that tearDown has one to stop.
        mHost = new ElearningHost(18185);
    }
}
