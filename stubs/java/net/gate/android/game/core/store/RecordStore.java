// Stand-in for the outside 2D layer (net.gate.android.game), written from its callers.
package net.gate.android.game.core.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gate.android.game.GameAndroid2DActivity;

/**
 * A named store of records numbered from 1, kept in one file per store in the app's files folder.
 * Every change is written at once. All stores share one lock, so game threads may use them too.
 */
public class RecordStore {

	private static final Object LOCK = new Object();

	private final File file;
	private final List<byte[]> records;
	private boolean open = true;

	private RecordStore(File file, List<byte[]> records) {
		this.file = file;
		this.records = records;
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		File file = new File(GameAndroid2DActivity.getActivity().getFilesDir(), "recordstore-" + name);
		synchronized (LOCK) {
			List<byte[]> records = new ArrayList<byte[]>();
			if (file.exists()) {
				try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
					int count = in.readInt();
					for (int i = 0; i < count; i++) {
						byte[] data = new byte[in.readInt()];
						in.readFully(data);
						records.add(data);
					}
				} catch (IOException e) {
					throw new RecordStoreException("cannot read record store " + name + ": " + e);
				}
			} else if (!create) {
				throw new RecordStoreException("no record store " + name);
			}
			RecordStore store = new RecordStore(file, records);
			if (!file.exists()) {
				store.write();
			}
			return store;
		}
	}

	public int getNumRecords() throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			return records.size();
		}
	}

	public byte[] getRecord(int id) throws RecordStoreException {
		synchronized (LOCK) {
			checkId(id);
			return records.get(id - 1).clone();
		}
	}

	/** Returns the new record's id. */
	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			records.add(Arrays.copyOfRange(data, offset, offset + length));
			write();
			return records.size();
		}
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		synchronized (LOCK) {
			checkId(id);
			records.set(id - 1, Arrays.copyOfRange(data, offset, offset + length));
			write();
		}
	}

	public void closeRecordStore() throws RecordStoreException {
		synchronized (LOCK) {
			checkOpen();
			open = false;
		}
	}

	private void checkOpen() throws RecordStoreException {
		if (!open) {
			throw new RecordStoreException("record store closed: " + file.getName());
		}
	}

	private void checkId(int id) throws RecordStoreException {
		checkOpen();
		if (id < 1 || id > records.size()) {
			throw new RecordStoreException("no record " + id + " in " + file.getName());
		}
	}

	private void write() throws RecordStoreException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] data : records) {
				out.writeInt(data.length);
				out.write(data);
			}
		} catch (IOException e) {
			throw new RecordStoreException("cannot write " + file.getName() + ": " + e);
		}
	}
}
