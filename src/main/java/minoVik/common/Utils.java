package minoVik.common;

import minoVik.Constants;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Image loading, random picks and the record store.
 */
public final class Utils implements Constants {

    public static Random random = new Random();

    /**
     * Returns null, with the problem printed, when the resource is missing.
     */
    public static Image loadImage(String name) {
        try {
            return Image.createImage(name);
        } catch (IOException e) {
            System.out.println("image problem: " + name);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the state images of man set index: 0 the fighter, type+1 an opponent.
     */
    public static void loadManImages(Image[] images, int index) {
        for (int n = S_STEP1; n <= S_JUMP_KICK; n++) {
            images[n] = loadImage("/man" + index + "_" + n + ".png");
        }
    }

    public static int getRandomIntElement(int[] elements) {
        return elements[random.nextInt(elements.length)];
    }

    /**
     * The one place the store is opened; a new store gets its three empty records, so their ids
     * are SCORES_RECORD_ID, STATUSES_RECORD_ID and SOUND_RECORD_ID.
     */
    private static RecordStore openStore() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore(STORAGE_NAME, true);
        if (store.getNumRecords() == 0) {
            for (int id = SCORES_RECORD_ID; id <= SOUND_RECORD_ID; id++) {
                store.addRecord(null, 0, 0);
            }
        }
        return store;
    }

    /**
     * Returns null while nothing is kept in the record.
     */
    public static DataInputStream readRecord(int id) throws RecordStoreException {
        RecordStore store = openStore();
        try {
            byte[] data = store.getRecord(id);
            return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
        } finally {
            store.closeRecordStore();
        }
    }

    public static void writeRecord(int id, byte[] data) throws RecordStoreException {
        RecordStore store = openStore();
        try {
            store.setRecord(id, data, 0, data.length);
        } finally {
            store.closeRecordStore();
        }
    }
}
