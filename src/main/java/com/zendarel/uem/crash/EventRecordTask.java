/*
 * Stores one message as a JSON record with TYPE "1" and the given UUID, and only when neither
 * upload switch is 0. As with crash records, the type-909 entries are cleared once they reach 200,
 * but here only for the message "MonkeyC001-begin". Any exception is swallowed, so a failed write
 * drops the record silently.
 */
package com.zendarel.uem.crash;

import android.content.Context;

import org.json.JSONObject;

final class EventRecordTask implements Runnable {
    private Context context;
    private EventCollector eventSource;
    private String message;
    private String uuid;

    EventRecordTask(EventCollector eventCollector, Context context, String format, String uuid) {
        this.eventSource = eventCollector;
        this.context = context;
        this.message = format;
        this.uuid = uuid;
    }

    @Override
    public final void run() {
        try {
            int crashUploadSwitch = UploadSettings.getCrashUploadSwitch(this.context);
            int controlUploadSwitch = UploadSettings.getControlUploadSwitch(this.context);
            if (crashUploadSwitch != 0 && controlUploadSwitch != 0) {
                // Messages other than this one skip the count check entirely, so only this message
                // can trigger the cleanup.
                if ("MonkeyC001-begin".equals(this.message) && EventStore.getInstance(this.context).countByType(909) >= 200) {
                    EventStore.getInstance(this.context).deleteByType(909);
                }
                JSONObject record = new JSONObject();
                record.put("CHTM", System.currentTimeMillis());
                record.put("CHMSG", this.message);
                record.put("TYPE", "1");
                record.put("UUID", this.uuid);
                EventStore.getInstance(this.context).insertCrashRecord(record.toString());
            }
        } catch (Exception unused) {
        }
    }
}
