/*
 * Hosts a group's album pages. The "page" extra picks the member container or the group container
 * fragment, and both receive the group id from the intent plus the group owner type. The activity
 * owns the toolbar's select/cancel button and the selected-count title: setSelectionMode shows or
 * hides the button, and setEditing switches its text and the count view. A tap on the button goes
 * to the timeline fragment, which is found by tag inside the content fragment.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.fragments.group.CloudalbumGroupContainerFragment;
import com.nd.module_cloudalbum.ui.fragments.group.CloudalbumGroupTimeLineFragment;
import com.nd.module_cloudalbum.ui.fragments.group.member.CloudalbumGroupMemberContainerFragment;

/**
 * 群相册页: 群的相册与时间线 (page 为 "members" 时, 群成员与他们的相册). 时间线页签上可选照片.
 */
public class CloudalbumGroupPageActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String PAGE_MEMBERS = "members";

    /**
     * The title view doubles as the selected-count display, and it is hidden unless editing.
     */
    public TextView selectedCountView;
    private TextView selectionView;
    private boolean editing;
    private CloudalbumAbsFragment content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_group_page);
        String gid = getIntent().getStringExtra("cloudalbum_key_owner_uri");
        boolean members = PAGE_MEMBERS.equals(getIntent().getStringExtra("page"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(members ? R.string.cloudalbum_group_member_album : R.string.cloudalbum_group_album);
        setSupportActionBar(toolbar);
        selectionView = (TextView) findViewById(R.id.tv_main_selection);
        selectionView.setOnClickListener(this);
        selectedCountView = (TextView) findViewById(R.id.tv_title);
        content = members ? new CloudalbumGroupMemberContainerFragment() : new CloudalbumGroupContainerFragment();
        content.setOwnerUri(gid);
        content.setOwnerType(AlbumOwner.OWNER_TYPE_GROUP);
        // On a fresh start the new fragment is added. After recreation the fragment manager has
        // already restored one, so the freshly built fragment is dropped and the owner uri and
        // type set above apply only to a new fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.id_container, content).commit();
        } else {
            content = (CloudalbumAbsFragment) getSupportFragmentManager().findFragmentById(R.id.id_container);
        }
        // The screen starts with the select button hidden.
        setSelectionMode(false);
    }

    /** The timeline tab offers choosing photos. */
    public void setSelectionMode(boolean selectable) {
        selectionView.setVisibility(selectable ? View.VISIBLE : View.GONE);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        selectionView.setText(editing ? android.R.string.cancel : R.string.cloudalbum_select);
        selectedCountView.setVisibility(editing ? View.VISIBLE : View.GONE);
        // The count text resets to 0 whenever editing is toggled, in either direction.
        selectedCountView.setText(String.format(getString(R.string.cloudalbum_timeline_selectedcount), 0));
    }

    @Override
    public void onClick(View v) {
        // Index 1 of the container's tag list names the timeline tab. When that lookup gives null
        // or another type, e.g. on the members page, the tap does nothing.
        Fragment timeline = content.getChildFragmentManager().findFragmentByTag(CloudalbumGroupContainerFragment.fragmentTags[1]);
        if (!(timeline instanceof CloudalbumGroupTimeLineFragment)) {
            return;
        }
        // When editing, a tap clears the selection and leaves edit mode in the fragment; the
        // activity's own editing state is not changed here.
        if (editing) {
            ((CloudalbumGroupTimeLineFragment) timeline).resetSelection();
            ((CloudalbumGroupTimeLineFragment) timeline).exitEditMode();
        } else {
            ((CloudalbumGroupTimeLineFragment) timeline).enterEditMode();
            // Entering edit mode also turns the button into cancel and shows the count at 0.
            setEditing(true);
        }
    }
}
