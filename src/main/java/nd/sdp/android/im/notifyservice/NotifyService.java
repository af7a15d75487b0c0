/*
 * Android started service that, while it exists, listens to the IM message dispatcher and posts a
 * status-bar notification for each incoming message flagged for notification. onCreate registers
 * it as an observer and onDestroy unregisters it, so messages are only seen between the start and
 * the stop of the service. Notifications are keyed by conversation id with a fixed id of 0, so a
 * newer message replaces the older notification for the same conversation.
 */
package nd.sdp.android.im.notifyservice;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;

/**
 * IM 运行时的服务: 收到要提醒的消息时发出通知(每个会话一条)
 */
public class NotifyService extends Service implements IIMObserver {

    public static void startService(Context context) {
        context.startService(new Intent(context, NotifyService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, NotifyService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MessageDispatcher.instance.addIMObserver(this);
    }

    @Override
    public void onDestroy() {
        MessageDispatcher.instance.removeIMObserver(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound; it only runs through startService.
        return null;
    }

    @Override
    public void onMessageReceived(ISDPMessage message) {
        if (!message.isNeedNotify()) {
            return;
        }
        String text = ((SDPMessageImpl) message).getDisplayText();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(message.getConversationId(), 0, new NotificationCompat.Builder(this, "im")
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(message.getSender())
                .setContentText(text)
                .build());
    }
}
