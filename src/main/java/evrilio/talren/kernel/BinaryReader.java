package evrilio.talren.kernel;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lit le flux binaire des résultats du noyau : entiers et réels en ordre big-endian, comme les
 * écrit un DataOutputStream.
 */
public class BinaryReader {

	private final DataInputStream input;

	public BinaryReader(final InputStream inputStream) {
		this.input = new DataInputStream(new BufferedInputStream(inputStream));
	}

	public int readInt() throws IOException {
		return this.input.readInt();
	}

	public double readDouble() throws IOException {
		return this.input.readDouble();
	}
}
