/*
 * Shows one bag item in a dialog and, for gift bags, lottery tickets and gift vouchers, offers a
 * use button. setData looks up the item's type in BackpackSystemData, fills in the icon, title,
 * description and count, and decides whether the button is visible. A click dismisses the dialog,
 * logs a custom event with the item id, and then acts on the type's group: it starts the gift bag
 * task, or goes through AppFactory to the lottery page or the voucher-code page.
 */
package com.nd.android.backpacksystem.widget;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.data.BpContants;
import com.nd.android.backpacksystem.helper.BackpackImageLoader;
import com.nd.android.backpacksystem.helper.CommUtil;
import com.nd.android.backpacksystem.helper.OpenGiftBagTask;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.HashMap;

/**
 * An item of my bag: its icon, title, description and count, and a use button for the items that
 * can be used: a gift bag opens, a lottery ticket goes to the lottery, a gift voucher's code is
 * copied.
 */
public class ClickItemActionDialog extends Dialog {

    private final Activity mActivity;

    public ClickItemActionDialog(Activity activity, int theme) {
        super(activity, theme);
        // Used by the image loader, the custom event and page navigation.
        mActivity = activity;
        setContentView(R.layout.bp_dlg_click_item_action);
    }

    public void setData(final Item item, boolean canUse) {
        // The item's type from BackpackSystemData supplies the icon, texts, group and button flag
        // used below.
        final ItemType type = BackpackSystemData.INSTANCE.getItemType(item.getItemTypeId());
        BackpackImageLoader.loadByDentryId(mActivity, (ImageView) findViewById(R.id.ivGiftImage), type.getIconPath());
        ((TextView) findViewById(R.id.tvGiftName)).setText(type.getTitle());
        ((TextView) findViewById(R.id.tvGiftDescription)).setText(type.getDescription());
        ((TextView) findViewById(R.id.tvGiftCount)).setText("x" + item.getAmount());
        View use = findViewById(R.id.btnUse);
        int group = type.getGroup();
        boolean usable = group == BpContants.ITEM_GROUP.GIFT_BAG || group == BpContants.ITEM_GROUP.LOTTERY_TICKET
                || group == BpContants.ITEM_GROUP.GIFT_VOUCHER;
        // The button shows only when all three hold: the caller allows use, the group is one of
        // the three usable ones, and the type's flag equals FLAG_BUTTON_VISIBLE. For example, a
        // gift bag with canUse false stays hidden.
        use.setVisibility(canUse && usable && type.getUseButtonShowFlag() == BpContants.FLAG_BUTTON_VISIBLE
                ? View.VISIBLE : View.GONE);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before acting, so the dialog is gone by the time a page opens or the
                // task starts.
                dismiss();
                use(item, type);
            }
        });
    }

    private void use(Item item, ItemType type) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("itemId", item.getItemId());
        // The click is reported before the group switch, so it is logged whichever branch runs.
        CommUtil.sendCustomEvent(mActivity, BpContants.EVENT_CLICK_USE_GOOD, map);
        switch (type.getGroup()) {
            case BpContants.ITEM_GROUP.GIFT_BAG:
                new OpenGiftBagTask(mActivity, item.getItemId(), null).execute();
                break;
            case BpContants.ITEM_GROUP.LOTTERY_TICKET:
                // The lottery page receives both the item id and the item type id as query
                // parameters.
                AppFactory.instance().goPage(mActivity, "cmp://com.nd.social.lottery/main?" + BpContants.KEY_ITEM_ID + "="
                        + item.getItemId() + "&" + BpContants.KEY_ITEM_TYPE_ID + "=" + item.getItemTypeId());
                break;
            // Any group other than gift bag and lottery ticket lands here; given the visibility
            // check, a click on the button reaches it only for the gift voucher group.
            default:
                // The code is URI-encoded because it is placed in a query parameter.
                AppFactory.instance().goPage(mActivity, "cmp://com.nd.social.backpack/copyGiftCouponCode?"
                        + BpContants.KEY_ITEM_CODE + "=" + Uri.encode(item.getCode()));
                break;
        }
    }
}
