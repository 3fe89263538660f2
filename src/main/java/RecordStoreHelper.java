/*
 * Keeps a list of strings in the MIDP record store "YogaCoachRMS", one string per record, each
 * encoded with writeUTF and decoded with readUTF. The constructor opens or creates the store and,
 * when it has no records, seeds it with "0", "YES" and "". In a new store those get record IDs 1
 * to 3. Callers then read them back with readRecords, overwrite one by ID with updateRecord and
 * call closeStore at the end. Errors inside a method are caught and printed, and the method
 * carries on instead of throwing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {

    private RecordStore store = null;
    RecordEnumeration enumeration = null;

    public RecordStoreHelper() {
        try {
            // If opening fails, the exception is swallowed and store stays null, so getStore
            // returns null.
            this.store = RecordStore.openRecordStore("YogaCoachRMS", true);
            enumeration = this.store.enumerateRecords(null, null, true);
            if (!enumeration.hasNextElement()) {
                System.out.println("no previous record");
                // Runs only for an empty store, so the three records are written once, on the
                // first run.
                addDefaultRecords();
            }
        } catch (Exception e) {
        }
    }

    // writes the three initial records of a new store
    final void addDefaultRecords() {
        this.addRecord("0");
        this.addRecord("YES");
        this.addRecord("");
    }

    public final RecordStore getStore() {
        return store;
    }

    /**
     * Reads record IDs 1, 2, 3 and so on, once for each enumerated record, so it expects
     * consecutive IDs starting at 1. If the store holds more records than numRecords, the
     * overflowing write lands in the catch and the slots filled so far are returned. Slots beyond
     * the record count stay null.
     */
    public final String[] readRecords(int numRecords) {
        String[] records = new String[numRecords];
        int i = 0;
        try {
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, true);

            while (enumeration.hasNextElement()) {
                enumeration.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(this.store.getRecord(i + 1));
                DataInputStream dis = new DataInputStream(bais);
                records[i] = dis.readUTF();
                i++;
            }
            enumeration.destroy();
        } catch (Exception e) {
            System.out.println("getData");
        }
        return records;
    }

    public final void updateRecord(String data, int index) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(data);
            byte bytes[] = baos.toByteArray();
            // index is a record ID, starting at 1, not an array position; "YES" is stored as 5
            // bytes, a 2-byte length followed by 3 bytes.
            this.store.setRecord(index, bytes, 0, bytes.length);
            baos.close();
            dos.flush();
        } catch (Exception e) {
            System.out.println("addData");
        }
    }

    public final void addRecord(String data) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(data);
            byte bytes[] = baos.toByteArray();
            this.store.addRecord(bytes, 0, bytes.length);
            baos.close();
            dos.flush();
        } catch (Exception e) {
            System.out.println("setData problem");
        }
    }

    public final int getRecordCount() {
        int i = 0;
        try {
            i = this.store.getNumRecords();
        } catch (Exception e) {
            System.out.println("can not open ");
            // -1 tells failure apart from an empty store, which returns 0.
            i = -1;
        }
        return i;
    }

    public final void closeStore() {
        try {
            enumeration = null;
            store.closeRecordStore();
        } catch (Exception e) {
            System.out.println("cannot close record");
        }
    }

}
