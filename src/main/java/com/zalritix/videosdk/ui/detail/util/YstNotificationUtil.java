/*
 * Posts an ongoing media-control notification whose custom layout shows the programme title, an
 * episode label, actor text, a cover image, and previous, play/pause and next buttons.
 * initNotificationBar rebuilds the RemoteViews through initRemoteView, then builds the
 * notification with a channel on API 26 and later or with NotificationCompat below that. It posts
 * the notification under the id R.string.app_name, then has Glide load the cover into the same
 * RemoteViews and id. The programme data comes from the constructor and the episode index from
 * setCurrentProgramIndex, and both are read at build time.
 */
package com.zalritix.videosdk.ui.detail.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.broadcast.YstNotificationClickReceiver;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;

public class YstNotificationUtil {
    /**
     * Serves as the channel ID, with name as the channel's visible name, when the channel is
     * created on API 26 and later.
     */
    private String channelId = "音频会话";
    /**
     * first and collection wrap the one-based episode number, giving 第1集 for index 0.
     */
    private String first = "第";
    private String collection = "集";
    private String description = "";
    private String name = "音频";

    private YstMediaData mediaData;
    private Context context;
    private RemoteViews contentView;
    private Notification notification;
    /**
     * Zero-based; it must be set before initNotificationBar to appear in the label.
     */
    private int currentProgramIndex;

    public YstNotificationUtil(Context context, YstMediaData data) {
        this.context = context;
        this.mediaData = data;
    }

    /**
     * With this constructor mediaData stays null, so the panel gets no title, episode, actor or
     * cover.
     */
    public YstNotificationUtil(Context context) {
        this.context = context;
    }

    public void setCurrentProgramIndex(int currentProgramIndex) {
        this.currentProgramIndex = currentProgramIndex;
    }

    /**
     * Description:初始化SystemNotification控制面板
     */
    private void initRemoteView() {
        // A new view on every call: a RemoteViews keeps each action set on it, so a reused one
        // would grow with every post. Text, the play/stop icon and the click intents follow.
        contentView = new RemoteViews(context.getPackageName(), R.layout.yst_zt_mediaplayer_item);
        contentView.setImageViewResource(R.id.lastImageView, R.mipmap.yst_top);
        contentView.setImageViewResource(R.id.nextImageView, R.mipmap.yst_next);
        contentView.setImageViewResource(R.id.stopImageView, R.mipmap.yst_stop);
        if (mediaData != null) {
            // Title and actor are written only when non-empty; otherwise the layout's own text
            // remains.
            if (!mediaData.getName().isEmpty()) {
                contentView.setTextViewText(R.id.musicTitleTextView, mediaData.getName());
            }

            contentView.setTextViewText(R.id.tv_collection, first + (currentProgramIndex + 1) + collection);

            if (!mediaData.getActor().isEmpty()) {
                contentView.setTextViewText(R.id.tv_dec, mediaData.getActor());
            }
        }
        // Replaces the stop icon set above: the button shows stop while the shared player is
        // playing and play otherwise.
        if (YstIjkPlayer.getInstance().isPlaying()) {
            contentView.setImageViewResource(R.id.stopImageView, R.mipmap.yst_stop);
        } else {
            contentView.setImageViewResource(R.id.stopImageView, R.mipmap.yst_play);
        }

        String action = "StopAndPlay";
        // The three button broadcasts use implicit actions with request code 0 and no flags;
        // because the actions differ, each yields its own PendingIntent instead of one replacing
        // another.
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        contentView.setOnClickPendingIntent(R.id.stopImageView, pendingIntent);

        action = "next";
        intent = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        contentView.setOnClickPendingIntent(R.id.nextImageView, pendingIntent);

        action = "last";
        intent = new Intent(action);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        contentView.setOnClickPendingIntent(R.id.lastImageView, pendingIntent);

    }

    public void initNotificationBar() {
        initRemoteView();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null) {
            notification = new Notification();
        }

        // Tapping the notification body broadcasts to YstNotificationClickReceiver;
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with this request code before a
        // new one is made.
        Intent intent = new Intent(context, YstNotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, R.string.app_name, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder2 = null;
        NotificationCompat.Builder builder = null;
        // API 26 and later require a channel, and IMPORTANCE_LOW posts without sound; below that,
        // NotificationCompat sets a priority instead.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(description);
            nm.createNotificationChannel(notificationChannel);
            notificationChannel.setSound(null, null);
            builder2 = new Notification.Builder(context, channelId);
            builder2.setContentIntent(pendingIntent)
                    .setCustomContentView(contentView)
                    .setCustomBigContentView(contentView)
                    .setShowWhen(false)
                    .setSmallIcon(R.drawable.exo_icon_circular_play)
                    .build();
            notification = builder2.build();

        } else {
            builder = new NotificationCompat.Builder(context, channelId);
            builder.setCustomBigContentView(contentView).
                    setPriority(Notification.PRIORITY_MAX).
                    setCustomContentView(contentView).
                    setContentIntent(pendingIntent).setSmallIcon(R.drawable.exo_icon_circular_play).
                    build();
            notification = builder.build();

        }
        // Assigning FLAG_NO_CLEAR overwrites the builder's flags and keeps clear-all from removing
        // the panel.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // The same id is handed to the NotificationTarget below, so when the cover loads, Glide
        // re-posts this notification in place rather than adding a second one.
        nm.notify(R.string.app_name, notification);
        if (mediaData != null) {
            NotificationTarget notificationTarget = new NotificationTarget(context, R.id.bgmmMusicImageView, contentView,
                    notification, R.string.app_name);
            Glide.with(context).asBitmap().load(mediaData.getVImg()).into(notificationTarget);

            // These writes go to the contentView already attached to the posted notification, so
            // they appear when it is next posted, for example when the cover image arrives.
            if (!mediaData.getName().isEmpty()) {
                contentView.setTextViewText(R.id.musicTitleTextView, mediaData.getName());
            }
            contentView.setTextViewText(R.id.tv_collection, first + (currentProgramIndex + 1) + collection);

            if (!mediaData.getActor().isEmpty()) {
                contentView.setTextViewText(R.id.tv_dec, mediaData.getActor());
            }
        }


    }

}
