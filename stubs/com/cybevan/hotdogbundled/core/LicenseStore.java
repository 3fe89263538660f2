/*
 * Stand-in for the SMS-billing SDK, which cannot be had (see README): the licence record, kept in
 * a record store of its own. The full version counts as paid while its expiry is later than now.
 */
package com.cybevan.hotdogbundled.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class LicenseStore {

    private static final String STORE_NAME = "hotdogLicense";

    private long expiry;
    private long startTime;

    LicenseStore() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                expiry = in.readLong();
                startTime = in.readLong();
            }
            store.closeRecordStore();
        } catch (Exception e) {
            BundledMIDlet.log("licence not read: " + e);
        }
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(expiry);
            out.writeLong(startTime);
            byte[] record = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            BundledMIDlet.log("licence not saved: " + e);
        }
    }

    /** Drops the licence: the full version is locked again. */
    public static void clear() {
        LicenseStore license = ExerciseTexts.getLicense();
        license.setExpiry(0L);
        license.setStartTime(0L);
        license.save();
    }

    boolean isValid() {
        return expiry > System.currentTimeMillis();
    }
}
