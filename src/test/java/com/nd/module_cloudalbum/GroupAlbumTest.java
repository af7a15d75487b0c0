package com.nd.module_cloudalbum;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.data.AlbumRepository;
import com.nd.module_cloudalbum.ui.activity.CloudalbumGroupPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A group's album page (its page URL) creates an album owned by the group; the group member page
 * lists the members, and their albums.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupAlbumTest extends AlbumTestBase {

    @Test
    public void theGroupPageCreatesGroupAlbumsAndTheMemberPageListsMembersAndTheirAlbums() throws Exception {
        mHost.addGroup("77", "Class 7", "1001", "2002");
        Intent intent = open("cloudalbum_group_page?gid=77");
        CloudalbumGroupPageActivity page = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        final RecyclerView albums = (RecyclerView) page.findViewById(R.id.recyclerview_albums);
        await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
        layout(albums);
        albums.getChildAt(0).findViewById(R.id.tv_header_create).performClick();
        confirm("Sports day");
        await(() -> mHost.albums().size() == 1 && albums.getAdapter().getItemCount() == 2);
        assertEquals("G:77", mHost.albums().get(0).getString("_owner"));

        AlbumRepository.createAlbum("Pets", 0, AlbumOwner.build("2002", AlbumOwner.OWNER_TYPE_USER));
        intent = open("cloudalbum_group_member_page?gid=77");
        CloudalbumGroupPageActivity members = Robolectric.buildActivity(CloudalbumGroupPageActivity.class, intent).setup().get();
        final RecyclerView memberAlbums = (RecyclerView) members.findViewById(R.id.recyclerview_albums);
        await(() -> memberAlbums.getAdapter() != null && memberAlbums.getAdapter().getItemCount() == 1);
        ((TabLayout) members.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> members.findViewById(R.id.swipeRefreshLayout) != null);
        final RecyclerView people = (RecyclerView) members.findViewById(R.id.swipeRefreshLayout).findViewById(R.id.recyclerView);
        await(() -> people.getAdapter().getItemCount() == 2);
    }
}
