// Stand-in for MIDP's javax.microedition.rms.RecordStore: only the members this game calls.
// Each store is one file under the registered context's files dir, written on every change.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordStore {
	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				for (int n = in.readInt(); n > 0; n--) {
					byte[] b = new byte[in.readInt()];
					in.readFully(b);
					records.add(b);
				}
			} finally {
				in.close();
			}
		}
	}

	public static RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		File file = new File(MidpUtil.context.getFilesDir(), "rms_" + name);
		if (!create && !file.exists()) {
			// Throws plain RecordStoreException here, where MIDP throws its subclass
			// RecordStoreNotFoundException.
			throw new RecordStoreException("no record store " + name);
		}
		try {
			return new RecordStore(file);
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	public int getNumRecords() {
		return records.size();
	}

	/** Record ids start at 1. */
	public byte[] getRecord(int id) throws RecordStoreException {
		if (id < 1 || id > records.size()) {
			// MIDP throws the subclass InvalidRecordIDException here; this stub throws plain
			// RecordStoreException.
			throw new RecordStoreException("no record " + id);
		}
		return records.get(id - 1).clone();
	}

	public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		records.add(Arrays.copyOfRange(data, offset, offset + length));
		write();
		return records.size();
	}

	public void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		getRecord(id);
		records.set(id - 1, Arrays.copyOfRange(data, offset, offset + length));
		write();
	}

	/**
	 * Does nothing here, whereas MIDP closes the store so that later calls throw
	 * RecordStoreNotOpenException.
	 */
	public void closeRecordStore() {
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(records.size());
				for (byte[] b : records) {
					out.writeInt(b.length);
					out.write(b);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
