/*
 * Checks three backpack rules under Robolectric without going through the pages.
 * BackpackServerMsgParser turns refusals into text, giveItem fails with nothing moved when asked
 * for more than is owned, and the sign-in event keeps local data for the same org. The give test
 * starts its own SocialTestHosts and stops them itself.
 */
package com.nd.android.backpacksystem;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nd.android.backpacksystem.helper.BackpackServerMsgParser;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.helper.DBHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.nd.android.backpacksystem.SocialTestHosts.ME;
import static com.nd.android.backpacksystem.SocialTestHosts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The rules the backpack's jobs rest on: how a server refusal is told, what the give call sends,
 * and when signing in keeps the local data.
 */
@RunWith(RobolectricTestRunner.class)
public class BackpackRulesTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    /** A server's refusal as the REST client reports it. */
    private static DaoException refusal(int status, String body) {
        return new DaoException(new ResourceException(new Status(status, body)));
    }

    @Test
    public void aRefusalIsToldByItsCodesStringTheServersTextOrTheNetworkState() {
        // A known code gets its own text, and the message field "x" is not used.
        assertEquals("You do not have enough of this item", BackpackServerMsgParser.parse(mApp,
                refusal(400, "{\"code\":\"BACKPACK/ITEM_NOT_ENOUGH\",\"message\":\"x\"}")));
        // An unknown code falls back to a generic text with the code appended, its slash turned
        // into an underscore: BACKPACK/NEW_CODE becomes BACKPACK_NEW_CODE.
        assertEquals("Unknown error:BACKPACK_NEW_CODE", BackpackServerMsgParser.parse(mApp,
                refusal(400, "{\"code\":\"BACKPACK/NEW_CODE\",\"message\":\"x\"}")));
        // a service out of service speaks for itself
        assertEquals("Closed for the night", BackpackServerMsgParser.parse(mApp,
                refusal(503, "{\"code\":\"BACKPACK/LOTTERY_OUT_OF_SERVICE\",\"message\":\"Closed for the night\"}")));
        assertEquals("Network connection failed", BackpackServerMsgParser.parse(mApp,
                new DaoException(Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED, null)));
        // A null exception still yields a text, so callers need not check for null first.
        assertEquals("Unknown error", BackpackServerMsgParser.parse(mApp, null));
    }

    @Test
    public void givingMoreThanIsOwnedIsRefusedAndNothingMoves() throws Exception {
        SocialTestHosts hosts = new SocialTestHosts();
        try {
            // Asks to give 6 roses to 1002 while only 5 are owned, as the check after the block
            // shows.
            new BackpackServiceHelper().giveItem(mApp, hosts.roses, 1002, 6, "all of them", "", null, null);
            fail();
        } catch (DaoException e) {
            // The server's code can still be read on the exception through getExtraErrorInfo.
            assertEquals("BACKPACK/ITEM_NOT_ENOUGH", e.getExtraErrorInfo().getCode());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the hosts running.
            hosts.stop();
        }
        // The giver still has all 5 and 1002 has received nothing, so a refused give moves no
        // items.
        assertEquals(5, hosts.backpack.bag(ME).get(0).getInt("amount"));
        assertEquals(0, hosts.backpack.logs(1002).size());
    }

    @Test
    public void theFirstSignInOnlyRecordsTheOrgAndTheSameOrgKeepsTheData() throws Exception {
        final SharedPreferences sp = mApp.getSharedPreferences("im_backpack_system_sp", Context.MODE_PRIVATE);
        DBHelper db = new DBHelper(mApp);
        db.saveItemType(ItemType.fromJson(new JSONObject().put("item_type_id", 10)));
        // On the first sign-in no org is stored yet, so the handler only records org 1, which the
        // wait below expects.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sp.getLong("key_org_id", -1) == 1;
            }
        });
        // A second sign-in with the same org must keep the data; the fixed sleep gives its
        // handling time to run before the check.
        AppFactory.instance().triggerEvent(mApp, ProtocolConstant.KEY_ADAPTER_LONIN_EVENT, new MapScriptable());
        Thread.sleep(200);
        // Item type 10 is still present, so neither sign-in cleared the database.
        assertNotNull(db.getItemType(10));
        db.close();
    }
}
